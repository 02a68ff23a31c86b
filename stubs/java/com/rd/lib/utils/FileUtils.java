// Stand-in for the video SDK's com.rd.lib.utils.FileUtils (SDK code that can't be had).
package com.rd.lib.utils;

import java.io.File;

public class FileUtils {
    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }
}
