/*
 * File helpers. They read assets as UTF-8 text or as Properties, build paths under external
 * storage, and copy streams. The asset readers close their stream with try-with-resources and turn
 * any IOException into "" or null, so callers test the result instead of catching.
 */
package com.welvevio.libs.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * The file's handle only: nothing is created on disk.
     */
    public static File createFile(String dirPath, String fileName) {
        return new File(dirPath, fileName);
    }

    /**
     * An asset's text (UTF-8); "" when it cannot be read.
     */
    public static String getAssetsJsonFile(Context context, String fileName) {
        // If opening or reading fails, the stream is still closed and "" comes back; an empty
        // asset also gives "".
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * An asset read as properties; null when it cannot be read.
     */
    public static Properties getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get null rather than an empty Properties, so they must check before calling
            // getProperty.
            return null;
        }
    }

    /**
     * 外部存储目录加子路径
     */
    public static String getSDPath(String subPath) {
        // subPath is joined without a separator: with a root of /sdcard, "/logs" gives
        // "/sdcard/logs" but "logs" gives "/sdcardlogs".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + subPath;
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at end of stream. Each pass writes just the bytes read, up to 8192,
        // so a short last chunk is not padded. Neither stream is closed here.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
