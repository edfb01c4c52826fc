/*
 * Reports whether path names an existing directory; a plain file gives false.
 */
package com.bl.twd.utils;

import java.io.File;

public class FileUtil {
    public static boolean isExistFolder(String path) {
        return new File(path).isDirectory();
    }
}
