/*
 * Static helpers: a one-second click guard shared by all callers, extraction of a zip asset into a
 * directory, and a choice of storage root.
 */
package com.garlelio.sdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CommonUtil {
    /**
     * Time of the last accepted click; it is shared by every caller, so the guard is app-wide.
     */
    private static long lastClickTime;

    /**
     * 防止快速点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Inside (0, 1000) ms the click is rejected without moving lastClickTime, so clicks at t,
        // t+500 and t+1200 give false, true, false. A zero or negative gap counts as a new click.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void unZip(Context context, String assetName, String outputDirectory) throws IOException {
        File file = new File(outputDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        InputStream inputStream = context.getAssets().open(assetName);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            // One 1 MiB buffer is reused for every entry.
            byte[] buffer = new byte[1024 * 1024];
            int count;
            while (zipEntry != null) {
                if (zipEntry.isDirectory()) {
                    // mkdir creates only one level. File entries need their parent to exist
                    // already, and createNewFile throws IOException otherwise.
                    file = new File(outputDirectory + File.separator + zipEntry.getName());
                    file.mkdir();
                } else {
                    file = new File(outputDirectory + File.separator + zipEntry.getName());
                    file.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // read returns bytes of the current entry only and stops at its end, so
                        // each file gets exactly its entry's data.
                        while ((count = zipInputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, count);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                }
                zipEntry = zipInputStream.getNextEntry();
            }
        } finally {
            zipInputStream.close();
        }
    }
    /**
     * 获取SD卡根目录，未挂载时为应用的缓存目录（Android 把 java.io.tmpdir 设为该目录）
     */
    public static String getSDPath() {
        File sdDir = new File(System.getProperty("java.io.tmpdir"));
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdDir.toString();

    }

}
