/*
 * Stand-in for the document scanner library's Utils: the path of a file in the public Downloads
 * folder.
 */
package com.scanlibrary;

import android.os.Environment;

import java.io.File;

public class Utils {
    public static String TarjetFileDownload(String name) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        return new File(folder, name).getPath();
    }
}
