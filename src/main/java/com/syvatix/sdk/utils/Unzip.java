/*
 * Extracts zip archives onto disk. unZipFile streams every entry of an input stream into a
 * destination directory. It checks each name with validateEntryName so the resolved path stays
 * under that directory, and it skips top-level names starting with a dot or __MACOSX. The File
 * overload and unZipPasswordFile feed it a plain file stream, or a decrypting stream aimed at the
 * app's files directory. unzip is a separate path: it copies one named entry, flat and up to a
 * size limit, into a directory, then returns.
 */
package com.syvatix.sdk.utils;

import android.content.Context;

import com.alutam.ziputils.ZipDecryptInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzip {

    private final static String TAG = Unzip.class.getSimpleName();
    private static final long TOO_BIG = 104857600L; // 100MB
    private static final int TOO_MANY = 1024;
    private static final int BUFFER = 512;

    public static void unZipFile(Context context, File zipFilePath, String destinationPath) throws FileNotFoundException {
        FileInputStream zippedFile = new FileInputStream(zipFilePath);
        unZipFile(context, zippedFile, destinationPath);
    }

    public static void unZipPasswordFile(Context context, InputStream zippedFile) {
        // The password passed to ZipDecryptInputStream comes from
        // MessageEncryptUtil.messageDecode; extracted files go under context.getFilesDir().
        unZipFile(context, new ZipDecryptInputStream(zippedFile, MessageEncryptUtil.messageDecode("fyQwREis4jFLUuoVjMcbNJbyj95eK790VAVaH4/zYos=")),
                context.getFilesDir().getAbsolutePath());
    }

    public static final void unzip(String source, String filename, String destinationDirectory) throws IOException {

        // try-with-resources closes both streams on every exit, including the early return once
        // the target entry is written.
        try (FileInputStream inputStream = new FileInputStream(source); ZipInputStream zip = new ZipInputStream(new BufferedInputStream(inputStream))) {
            ZipEntry entry;
            int fileCount = 0;
            while ((entry = zip.getNextEntry()) != null) {
                LTLog.d(TAG, "Extracting: " +entry);
                byte[] data = new byte[BUFFER];

                // Names are resolved against the process working directory, not
                // destinationDirectory, so outPath is an absolute canonical path and filename must
                // be in that same form to match below.
                String outPath = validateFilename(entry.getName(), ".");
                // Write the files to the disk, but ensure that the entry_name are valid,
                // and that the file are not insanely big
                if (entry.isDirectory()) {
                    LTLog.d(TAG, "Creating directory " + outPath);
                    File file = new File(outPath);
                    file.mkdir();
                    continue;
                } else if (!entry.isDirectory() && filename.equals(outPath)) {
                    LTLog.d(TAG, "filePath = " + outPath);
                    // Only the last path segment is kept, so the file lands directly in
                    // destinationDirectory whatever folder held it in the archive; "/x/img/a.png"
                    // becomes destinationDirectory + "/a.png".
                    int index = outPath.lastIndexOf(File.separator);
                    if (index > -1) {
                        outPath = outPath.substring(index + 1, outPath.length());
                    }
                    outPath = destinationDirectory + File.separator + outPath;
                    try (FileOutputStream outStream = new FileOutputStream(outPath);
                         BufferedOutputStream bufferedStream = new BufferedOutputStream(outStream, BUFFER)) {

                        long total = 0;
                        int count;
                        // Stops once another full buffer could pass TOO_BIG, so at most
                        // 104,857,600 bytes are written and a longer entry is cut short without an
                        // error.
                        while (total + BUFFER <= TOO_BIG && (count = zip.read(data, 0, BUFFER)) != -1) {
                            bufferedStream.write(data, 0, count);
                            total += count;
                        }

                        // flushing output
                        bufferedStream.flush();
                        // close Stream
                        bufferedStream.close();
                        // Only the first matching entry is extracted; entries after it are never
                        // read.
                        return;
                    }
                }
                zip.closeEntry();
                // Counts only non-directory entries that did not match, since directories skip
                // here through continue; the 1025th such entry throws IllegalStateException.
                fileCount++;
                if (fileCount > TOO_MANY) {
                    throw new IllegalStateException("Too many files to unzip.");
                }

            }
        }
    }

    public static String validateFilename(String filename, String intendedDir)
            throws IOException {
        File f = new File(filename);
        String canonicalPath = f.getCanonicalPath();

        File iD = new File(intendedDir);
        String canonicalID = iD.getCanonicalPath();

        // Canonical paths have ".." segments and symbolic links resolved, so the prefix test
        // compares real locations.
        if (canonicalPath.startsWith(canonicalID) || canonicalPath.startsWith("__MACOSX") || canonicalPath.startsWith(".DS_STORE")) {
            return canonicalPath;
        } else {
            throw new IllegalStateException("File is outside extraction target directory.");
        }
    }

    private static String validateEntryName(String entryName, String destinationPath) throws IOException {
        // Canonicalizing both sides resolves ".." and links before comparing; an entry that
        // resolves to the destination itself maps to File.separator.
        String canonicalDestination = new File(destinationPath + File.separator).getCanonicalPath();
        String canonicalEntry = new File(destinationPath + File.separator + entryName).getCanonicalPath();
        if (canonicalEntry.equals(canonicalDestination)) {
            return File.separator;
        }
        // The trailing separator stops a sibling such as "/data/outX" from passing as inside
        // "/data/out".
        String prefix = canonicalDestination.endsWith(File.separator) ? canonicalDestination : canonicalDestination + File.separator;
        if (!canonicalEntry.startsWith(prefix)) {
            throw new IllegalStateException("File is outside extraction target directory.");
        }
        // Example: destination "/data/out" and entry "img/a.png" give "/img/a.png", with the
        // leading separator kept; entry "../x" resolves to "/data/x" and throws above.
        return canonicalEntry.substring(prefix.length() - 1);
    }

    /**
     * Errors are logged rather than thrown; on failure, the partly written file of the current
     * entry is deleted from destinationPath.
     */
    public static void unZipFile(Context context, InputStream zippedFile, String destinationPath) {
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(zippedFile));
        ZipEntry ze = null;
        File partialFile = null;
        FileUtils.mkDir(destinationPath);
        try {
            while ((ze = zipInputStream.getNextEntry()) != null) {
               String validatefName =  validateEntryName(ze.getName(), destinationPath);
                // Returned names start with a separator, so "/__MACOSX/..." and "/.DS_Store" are
                // caught here, while a dotted name deeper down such as "/img/.x" is still
                // extracted.
                if (validatefName.startsWith("__MACOSX") || validatefName.startsWith("/__MACOSX") || validatefName.startsWith(".DS_STORE") || validatefName.startsWith(".") || validatefName.startsWith(File.separator + ".")) {
                    continue;
                }
                // validatefName starts with a separator, so plain concatenation yields a path
                // inside destinationPath.
                File file = new File(destinationPath + validatefName);
                if (ze.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are created here because an archive may list a file before
                    // its directory entry, or without one.
                    file.getParentFile().mkdirs();
                    byte[] buffer = new byte[BUFFER];
                    // Remembered so a failure during the copy can delete the half-written file; it
                    // is cleared once the copy finishes, so a later failure never deletes a
                    // completed file.
                    partialFile = file;
                    try (FileOutputStream fout = new FileOutputStream(destinationPath + "/" + validatefName);
                         BufferedOutputStream bufferedStream = new BufferedOutputStream(fout, BUFFER)) {
                        int i;
                        // read returns -1 at the end of the current entry, which ends the copy.
                        while ((i = zipInputStream.read(buffer)) > 0) {
                            bufferedStream.write(buffer, 0, i);
                        }

                        bufferedStream.flush();
                        bufferedStream.close();
                        fout.close();
                    }
                    partialFile = null;
                    zipInputStream.closeEntry();
                }
            }
            zipInputStream.close();
        }
        catch (FileNotFoundException fileNotFoundException) {
            // ze is still null if getNextEntry itself failed on the first entry, so its name is
            // only read when set.
            LTLog.i(TAG, "unZipPasswordFile FileNotFoundException ze.getName() " + (ze != null ? ze.getName() : null) + " messgae=" + fileNotFoundException.getMessage());
            // Runs only if the failure struck while partialFile was set, meaning mid-copy.
            File file = partialFile;
            if(file != null && file.exists()){
                file.delete();
            }

            fileNotFoundException.printStackTrace();
        }
        catch (IOException e) {
            LTLog.i(TAG, "unZipPasswordFile IOException ze.getName() " + (ze != null ? ze.getName() : null) + " messgae=" + e.getMessage());
            e.printStackTrace();
            File file = partialFile;
            if(file != null && file.exists()){
                file.delete();
            }
        }
        finally {
            try {
                // Also reached after a normal run, which has already closed the stream once.
                zipInputStream.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
        }
    }
}
