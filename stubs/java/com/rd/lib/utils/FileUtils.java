package com.rd.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the video SDK's file helpers (outside code that can't be had).
 */
public class FileUtils {

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Also finds "asset://" paths in the app's assets. */
    public static boolean isExist(Context context, String path) {
        if (!TextUtils.isEmpty(path) && path.startsWith("asset://") && context != null) {
            try {
                context.getAssets().open(path.replaceFirst("asset:///?", "")).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return isExist(path);
    }

    /** Copies source to target; onCopied, when given, runs after a copy that succeeded. */
    public static boolean syncCopyFile(File source, File target, Runnable onCopied) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return false;
        }
        if (onCopied != null) {
            onCopied.run();
        }
        return true;
    }
}
