/*
 * Stand-in for the Bluetooth printer SDK's PrintPic: a white canvas to draw on, turned into an
 * ESC/POS raster image (GS v 0), one bit per pixel, dark pixels printed.
 */
package com.zj.btsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

public class PrintPic {
    protected Canvas canvas;
    protected Paint paint;
    protected Bitmap bitmap;
    protected float length;

    public void initCanvas(int width) {
        bitmap = Bitmap.createBitmap(width, 2000, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        length = 0;
    }

    public void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
    }

    public byte[] printDraw() {
        int width = bitmap.getWidth();
        int height = (int) Math.ceil(length);
        int rowBytes = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D); out.write(0x76); out.write(0x30); out.write(0x00);
        out.write(rowBytes & 0xFF); out.write(rowBytes >> 8);
        out.write(height & 0xFF); out.write(height >> 8);
        for (int y = 0; y < height; y++) {
            for (int xb = 0; xb < rowBytes; xb++) {
                int bits = 0;
                for (int b = 0; b < 8; b++) {
                    int x = xb * 8 + b;
                    if (x < width) {
                        int c = bitmap.getPixel(x, y);
                        int gray = (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
                        if (Color.alpha(c) > 127 && gray < 128) bits |= 0x80 >> b;
                    }
                }
                out.write(bits);
            }
        }
        return out.toByteArray();
    }
}
