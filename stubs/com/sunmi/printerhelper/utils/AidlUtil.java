/*
 * Stand-in for the Sunmi printer helper. The printer is a device: this plain stand-in writes every
 * line it is sent to the log under the tag "SUNMI", so a run can read what was printed.
 */
package com.sunmi.printerhelper.utils;

import android.graphics.Bitmap;
import android.util.Log;

public class AidlUtil {
    public static final String TAG = "SUNMI";
    private static final AidlUtil instance = new AidlUtil();
    private boolean connected;

    public static AidlUtil getInstance() {
        return instance;
    }

    public boolean isConnect() {
        return connected;
    }

    public void initPrinter() {
        connected = true;
        Log.i(TAG, "[init]");
    }

    public void printText(String text, float size, boolean bold, boolean underline, int align) {
        Log.i(TAG, String.valueOf(text));
    }

    public void printLines(int lines) {
        Log.i(TAG, "[feed " + lines + "]");
    }

    public void printBitmap(Bitmap bitmap) {
        Log.i(TAG, bitmap == null ? "[no image]" : "[image " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
    }
}
