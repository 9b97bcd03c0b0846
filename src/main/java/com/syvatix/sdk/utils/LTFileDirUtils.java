/*
 * Locates the SDK's cache, config and CA directories under the app's Context storage, creating
 * missing parents, and appends text or log lines to files. writeLog creates the folder and file on
 * first use and then appends through WriteText. The delete helpers remove a tree children first.
 * Directories are built segment by segment with mkDir.
 */
package com.syvatix.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class LTFileDirUtils {

  public final static String LT_DIR_NAME = "Android/Data/";
  public final static String LT_CACHE_NAME = "Caches";

  public static final String DIR_CONFIG = "Config";

  public static final String DIR_CA = "CA";
  public static final String LT_DIR_CA = "LTSDK/" + DIR_CA;

  // 取得Cache目錄位置
  public static File getCacheDir(Context context) {

    File dir = null;

    try {
      // The external cache is used only while external storage is mounted; an exception or a null
      // result falls back to the internal cache, which is then created if absent.
      if (isExternalExists()) {
        dir = context.getExternalCacheDir();
      } else {
        dir = context.getCacheDir();
      }
    } catch (Exception ex) {
      dir = context.getCacheDir();
    }

    if (dir == null) {
      dir = context.getCacheDir();
    }

    if (!dir.exists()) {
      dir.mkdirs();
    }

    return dir;
  }

  /**
   * 取得配置檔設定目錄
   */
  public static File getConfigFile(Context context, String subFileFolder) {

    // No separator is added between DIR_CONFIG and subFileFolder, so the caller supplies it, e.g.
    // "/app.json" gives <filesDir>/Config/app.json; only the parent directory is created, not the
    // file.
    File path = new File(context.getFilesDir(), File.separator + DIR_CONFIG + subFileFolder);

    if (!path.getParentFile().exists()) {
      FileUtils.mkDir(path.getParentFile().getPath());
    }

    return path;
  }

  public static File getDeviceIDFile(Context context, String subFileFolder) {

    // Resolves to <filesDir>/LTSDK/CA/<subFileFolder>; the parent is created but the file itself
    // is not.
    File path = new File(context.getFilesDir(), File.separator + LT_DIR_CA + File.separator + subFileFolder);

    if (!path.getParentFile().exists()) {
      FileUtils.mkDir(path.getParentFile().getPath());
    }

    return path;
  }

  public static String getDeviceIDPath(Context context) {

    // Returns the CA directory path, creating it first when missing.
    File path = new File(context.getFilesDir(), File.separator + LT_DIR_CA);

    if (!path.exists()) {
      FileUtils.mkDir(path.getPath());
    }

    return path.getPath();
  }

  // 外部儲存是否已掛載
  public static boolean isExternalExists() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  // 建目錄
  public static String mkDir(String dir) {

    // Each non-empty segment between slashes or backslashes is created in turn, and the joined
    // path is returned with a trailing slash, e.g. "logs//app" yields "logs/app/".
    String[] dirs = dir.split("[/]|\\\\");

    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < dirs.length; i++) {
      if (dirs[i].equals("")) {
        continue;
      }
      sb.append(dirs[i] + "/");
      File f = new File(sb.toString());
      if (!f.isDirectory()) {
        f.mkdir();
      }
    }

    return sb.toString();

  }

  // 寫入一行日誌
  public static void writeLog(final String filePath, final String folderPath, final String logText) {

    // Folder and file are set up only on the first write; later calls just append, so each call
    // adds one line ending in a newline.
    if (!exists(filePath)) {
      mkDir(folderPath);
      createNewFile(filePath);
    }

    WriteText(logText + "\n", filePath, "utf8", true);
  }

  public static void createNewFile(String path) {

    try {
      File filePath = new File(path);
      // An existing file is deleted and recreated empty, so calling this on a present file
      // discards its content.
      if (filePath.exists()) {
        filePath.delete();
      }
      filePath.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static boolean exists(final String filePath) {
    File file = new File(filePath);
    return file.exists();
  }

  /**
   * 寫入檔案
   *
   * @param strContent 文字內容
   * @param strFilePath 檔案名稱(全路徑)
   * @param strEncode 編碼
   * @param bAppend 是否繼續寫
   */
  public static boolean WriteText(String strContent, String strFilePath, String strEncode, boolean bAppend) {
    // Empty content returns false before the file is opened, so nothing is created or touched.
    if (strContent.equals("")) {
      return false;
    }

    File file = new File(strFilePath);
    FileOutputStream fos = null;
    BufferedWriter writer = null;

    try {
      // bAppend true keeps existing content and writes at the end; false truncates the file first.
      fos = new FileOutputStream(file, bAppend);
      writer = new BufferedWriter(
          new OutputStreamWriter(fos, strEncode));
      writer.write(strContent);
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } finally {
      try {
        if (writer != null) {
          writer.close();
        }
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        // A return in finally overrides the earlier outcome, so a failed close reports false even
        // after a successful write.
        return false;
      }
    }

    return true;
  }

  public static void deleteDirectory(File directory) throws IOException {
    // Non-directories, including missing paths, are ignored without error; children are removed
    // first because a directory must be empty to be deleted.
    if (directory.isDirectory()) {
      String[] children = directory.list();
      for (int i = 0; i < children.length; i++) {
        forceDelete(new File(directory, children[i]));
      }
      if (!directory.delete()) {
        throw new IOException("Unable to delete directory: " + directory);
      }
    }
  }

  public static void forceDelete(File file) throws IOException {
    if (file.isDirectory()) {
      deleteDirectory(file);
    } else {
      // Existence is checked before deleting, so a failure tells a missing file apart from one
      // that cannot be removed.
      boolean filePresent = file.exists();
      if (!file.delete()) {
        if (!filePresent) {
          throw new FileNotFoundException("File does not exist: " + file);
        }
        String message =
                "Unable to delete file: " + file;
        throw new IOException(message);
      }
    }
  }

}
