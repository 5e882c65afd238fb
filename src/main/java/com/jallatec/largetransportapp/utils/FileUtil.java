package com.jallatec.largetransportapp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 下载文件目录
 */
public class FileUtil {

    /**
     * The app's own external Download folder, or files/download when no external storage is
     * mounted. Both lie under the FileProvider paths in xml/filepaths, so the update APK saved here
     * can be handed to the installer. The folder is created if missing.
     */
    public static String getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getDownloadPath(String fileName, Context context) {
        return getDownloadDir(context) + File.separator + fileName;
    }
}
