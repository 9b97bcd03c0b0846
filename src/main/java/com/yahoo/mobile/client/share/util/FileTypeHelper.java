package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * Utility for getting the filetype of a Uri. <br>
 * Note: If you already have a path to the given content, and don't have to
 * consider cloud-based Uris, then you should use {@link #getType(String)},
 * which avoids a content resolver query. <br>
 * The methods defined here will first try to determine the type from the mime
 * type and fall back to the extension of the file name.
 * <p>
 *
 */
public class FileTypeHelper {
    /**
     * Each value lists the lowercase extensions mapped to it. FOLDER instead holds mime-type
     * strings, which the mime check below matches.
     */
    public static enum FileType {
        DOC("doc", "docx", "docm", "dot", "dotx"),
        TEXT("txt", "rtf", "pages", "indd", "indt", "idml", "odt", "pmd", "qxd",
                "qxp", "sdw", "wpd", "wps"),
        PDF("pdf"),
        XLS("xls", "xlsx", "xlsb", "xlsm", "xltm", "xlam", "xlt"),
        /**
         * Some extensions are listed twice. The duplicate map puts are harmless because they map
         * to the same type.
         */
        PPT("ppt", "pptm", "pptx", "potx", "pot", "pps", "ppsx", "pps", "pptm", "potm", "ppsm","ppam", "ppa"),
        IMG("ai", "arw", "bmp", "cdr", "cr2", "crw", "dcm", "dcr", "dng",
                "dpx", "eps", "fh11", "gif", "jpeg", "jpg", "mef", "mrw",
                "nef", "orf", "pct", "pef", "png", "ps", "psb", "psd", "pxn",
                "raf", "raw", "sr2", "tga", "thm", "tif", "tiff", "vsd", "x937"),
        /**
         * "CDG" is in upper case, but lookups lower-case the extension first, so this entry is
         * never matched.
         */
        AUD("aif", "aiff", "amr", "asf", "asx", "cda", "CDG", "dm", "ds2",
                "dss", "dvf", "flac", "gp4", "kfn", "m3u", "m4a", "m4b", "m4p",
                "mid", "mp2", "mp3", "mpa", "msv", "mus", "ogg", "ptf", "ptx",
                "ra", "ram", "rns", "sib", "trm", "ult", "w4a", "wav", "wma", "wpl"),
        MOV("3g2", "3gp", "aaf", "aep", "arf", "avb", "avi", "bup", "camrec",
                "cp", "divx", "dv", "f4v", "fcp", "flv", "ifo", "m1v", "m2t",
                "m2ts", "m2v", "m4v", "mov", "mp4", "mpeg", "mpg", "mswmm",
                "mts", "mxf", "omf", "qt", "r3d", "rm", "rmvb", "srt", "veg",
                "war", "wlmp", "wmv"),
        ZIP("7z", "ace", "cbr", "gz", "lzh", "rar", "sit", "sitx", "tar",
                "tgz", "z01", "z02", "zip", "zipx"),
        FOLDER("vnd.android.cursor.dir",
                "application/vnd.pachyderm.folder");

        final String[] extensions;

        FileType(String...extensions) {
            this.extensions = extensions;
        }

        public String[] getExtensions() {
            return this.extensions;
        }
    }

    /**
     * Extension map for looking up file types
     */
    public final static HashMap<String, FileType> extensionMap = new HashMap<String, FileType>();

    static {
        // A later put wins, so an extension listed under two types maps to the type declared
        // later.
        for (FileType fileType : FileType.values()) {
            for (String extension : fileType.extensions) {
                extensionMap.put(extension, fileType);
            }
        }
    }

    public static FileType getType(Context context, Uri uri) {
        // first try to determine file type from its mime type
        String contentType = context.getContentResolver().getType(uri);

        // get the display name, for the extension fallback
        Cursor cursor = null;
        String displayName = null;
        try {
            // This query may return null or an empty cursor. Util.hasData guards the reads below.
            cursor = context.getContentResolver().query(uri, new String[]{
                    OpenableColumns.DISPLAY_NAME }, null, null, null);
            if (Util.hasData(cursor)) {
                cursor.moveToFirst();
                int displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                displayName = cursor.getString(displayNameIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // determine type
        FileType type = getTypeFromMimeType(contentType);
        if (type == null) {
            // type could not be determined, check file name
            String extension = extractFileExtension(displayName);
            if (extension == null) {
                return null;
            }
            // Locale.US keeps the lower-casing independent of the device locale, for example the
            // Turkish dotless i.
            extension = extension.toLowerCase(Locale.US);
            type = extensionMap.get(extension);
        }
        return type;
    }

    public static FileType getType(File f) {
        if (f == null) {
            return null;
        }
        return getType(f.getName());
    }

    public static FileType getType(String fileName) {
        // first try to determine file type from its mime type
        FileType type = getTypeFromMimeType(AndroidUtil.getMimeType(fileName));
        if (type == null) {
            // type could not be determined, check file name
            String extension = extractFileExtension(fileName);
            if (extension == null) {
                return null;
            }
            extension = extension.toLowerCase(Locale.US);
            type = extensionMap.get(extension);
        }
        return type;
    }

    /**
     * Null is returned for empty names, names without a dot, a leading dot only (".bashrc"), or a
     * trailing dot. "a.tar.gz" gives "gz".
     */
    public static String extractFileExtension(String fileName) {
        if(Util.isEmpty(fileName)) {
            return null;
        }
        final String fileNameTrimmed = fileName.trim();
        final int dotPosition = fileNameTrimmed.lastIndexOf('.');
        return (dotPosition > 0 && dotPosition != fileNameTrimmed
                .length() - 1) ? (fileNameTrimmed.substring(dotPosition + 1)) : null;
    }

    public static FileType getTypeFromMimeType(String mimeType) {
        if(Util.isEmpty(mimeType)) {
            return null;
        }
        // The checks are substring tests in a fixed order, so the first match wins. A mime type
        // containing "text/" and "word" counts as DOC.
        if (mimeType.contains("image/")) {
            return FileType.IMG;
        } else if (mimeType.contains("audio/")) {
            return FileType.AUD;
        } else if (mimeType.contains("video/")) {
            return FileType.MOV;
        } else if (mimeType.contains("word")
                || mimeType.contains("pages")
                || mimeType.contains(".document")) {
            return FileType.DOC;
        } else if (mimeType.contains("text/")) {
            return FileType.TEXT;
        } else if (mimeType.contains("pdf")) {
            return FileType.PDF;
        } else if (mimeType.contains("excel")
                || mimeType.contains("spreadsheet")) {
            return FileType.XLS;
        } else if (mimeType.contains("powerpoint")
                || mimeType.contains("presentation")) {
            return FileType.PPT;
        } else if (mimeType.contains("zip")
                || mimeType.contains("archive")
                || mimeType.contains("compressed")) {
            return FileType.ZIP;
        } else if(mimeType.contains("vnd.android.cursor.dir") // Android-returned mime type for folder
                || mimeType.contains("application/vnd.pachyderm.folder")) {
            return FileType.FOLDER;
        }
        return null;
    }
}
