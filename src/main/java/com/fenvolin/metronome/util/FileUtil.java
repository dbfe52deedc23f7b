/*
 * Reads and writes files under the external storage root. Each path argument is appended to that
 * root as is, so it must start with "/".
 */
package com.fenvolin.metronome.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 外部存储文件工具，路径都相对于存储根目录。
 */
public class FileUtil {

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean sdCardIsAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 创建多级目录，如 "/GuitarSpectrum/Cache/Temp"
     */
    public static void createDirs(String path) {
        new File(getSdCardPath() + path).mkdirs();
    }

    /**
     * 把图片以 JPEG 存到 path（相对路径）。
     */
    public static void saveFile(Bitmap bitmap, String path) {
        // The parent folder must already exist. A failed open or write is only printed, so callers
        // get no sign of failure.
        try (FileOutputStream out = new FileOutputStream(getSdCardPath() + path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
