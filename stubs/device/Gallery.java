package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;

/**
 * Stand-in for the device's picture store (the media store's images, content://media/external/images/media/N), which a
 * picture picker's answer names: it holds the device's one photo (a harbour at dusk, drawn once, a JPEG) and gives its type
 * and content to the app that the picker answered. The start's device picker (tools/start/Start.java) and the tests use it.
 */
public class Gallery extends ContentProvider {
    private static File photo;

    /** Puts the store on the device, and returns the uri of its photo. */
    public static Uri install() throws IOException {
        Robolectric.setupContentProvider(Gallery.class, "media");
        if (photo == null) {
            photo = File.createTempFile("device-photo", ".jpg");
            photo.deleteOnExit();
            BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xF2A65A));
            g.fillRect(0, 0, 640, 300);
            g.setColor(new Color(0xFFE08A));
            g.fillOval(420, 160, 120, 120);
            g.setColor(new Color(0x1F4E79));
            g.fillRect(0, 300, 640, 180);
            g.setColor(new Color(0x3A3A3A));
            g.fillRect(60, 200, 40, 100);
            g.fillRect(120, 170, 50, 130);
            g.fillRect(190, 230, 60, 70);
            g.dispose();
            ImageIO.write(image, "jpg", photo);
        }
        return Uri.parse("content://media/external/images/media/1");
    }

    @Override
    public boolean onCreate() { return true; }

    @Override
    public String getType(Uri uri) { return isPhoto(uri) ? "image/jpeg" : null; }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!isPhoto(uri)) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (!isPhoto(uri)) return null;
        MatrixCursor c = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        c.addRow(new Object[] {"harbour.jpg", photo.length()});
        return c;
    }

    private static boolean isPhoto(Uri uri) { return photo != null && uri.getPath().equals("/external/images/media/1"); }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String selection, String[] args) { return 0; }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
