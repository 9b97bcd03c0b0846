package com.quatador.mobile.ads.sponsoredmoments.panorama;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

/**
 * Helper to retrieve the maximum OpenGL texture size
 */
public class GLMaxTextureSizeHelper {
    /**
     * Log tag
     */
    public static final String TAG = "GLMaxTextureSizeHelper";

    /**
     * Maximum texture size
     */
    public static final int MAX_TEXTURE_SIZE;

    /**
     * Requested width
     */
    public final int requestedWidth;

    /**
     * Requested height
     */
    public final int requestedHeight;

    /**
     * Queries the maximum texture size once, using a temporary EGL context
     */
    static {
        // First, initialize egl and get the maximum texture size
        EGLDisplay eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // Initialize EGL
        int[] major_minor = new int[2];
        // The same array receives both version numbers: major at index 0 and minor at index 1.
        EGL14.eglInitialize(eglDisplay, major_minor, 0, major_minor, 1);
        // The configuration we want
        int[] confSpec = {
                EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                EGL14.EGL_LEVEL, 0,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        // Get a EGL config
        EGLConfig[] allconf = new EGLConfig[1];
        // Only one config is requested; if none matches, allconf[0] stays null and the later
        // surface and context calls get a null config.
        EGL14.eglChooseConfig(eglDisplay, confSpec, 0, allconf, 0, 1, new int[1], 0);
        EGLConfig eglConfig = allconf[0];
        // Create a dummy pbuffer
        int[] surfSpec = {
                EGL14.EGL_WIDTH, 64,
                EGL14.EGL_HEIGHT, 64,
                EGL14.EGL_NONE
        };
        // Create a surface and context
        EGLSurface eglSurfaceDraw = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, surfSpec, 0);
        // The context must request client version 2 to match the ES2 renderable bit chosen above,
        // otherwise GLES20 queries have no valid context.
        int[] contextSpec = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
        EGLContext eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT, contextSpec, 0);
        // GL_MAX_TEXTURE_SIZE can only be read while a context is current, which is why a
        // throwaway 64x64 pbuffer is made first.
        EGL14.eglMakeCurrent(eglDisplay, eglSurfaceDraw, eglSurfaceDraw, eglContext);

        int[] maxsize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxsize, 0);

        String msg = "Max texture size = " + maxsize[0];
        Log.d(TAG, msg);

        // The result is never below 2048, so a failed query that leaves 0 still yields 2048; a
        // larger reported size is kept as is.
        MAX_TEXTURE_SIZE = Math.max(maxsize[0], 2048);

        // De-init egl
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        // The surface and context are released before the display is terminated, leaving no EGL
        // state behind after this one-time query.
        EGL14.eglDestroySurface(eglDisplay, eglSurfaceDraw);
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglTerminate(eglDisplay);
    }

    /**
     * Constructor takes into account the requested width and height of an object that is going to be
     * rendered using OpenGL.
     *
     * @param width  Width of the object
     * @param height Height of the object
     */
    public GLMaxTextureSizeHelper(int width, int height) {
        requestedWidth = width;
        requestedHeight = height;
    }

    /**
     * Returns the minimum height of the object between the maximum texture height and the requested
     * object height.
     */
    public int getMinHeight() {
        // Caps the requested height at the texture limit; for example 3000 with a limit of 2048
        // gives 2048, while 1500 stays 1500.
        return Math.min(requestedHeight, MAX_TEXTURE_SIZE);
    }

    /**
     * Returns the minimum width of the object between the maximum texture width and the requested
     * object width.
     */
    public int getMinWidth() {
        // Caps the requested width in the same way as the height.
        return Math.min(requestedWidth, MAX_TEXTURE_SIZE);
    }
}
