/*
 * Encodes a text as a QR code with ZXing, turns the bit matrix into a black-on-white bitmap and
 * scales it to the configured width and height.
 */
package co.com.evberia.financiero;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * QR code of a text as a bitmap: encoded on a size x size grid and scaled to width x height.
 */
public class QRCode {

    private final int width;
    private final int height;
    private final int size;

    public QRCode(int width, int height, int size) {
        this.width = width;
        this.height = height;
        this.size = size;
    }

    public Bitmap TextToImageEncode(String text) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // The size is read back from the matrix rather than taken as size, because ZXing can
        // return a larger matrix than requested.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row-major: a set module becomes black and an unset one white.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        // Scaling without filtering keeps the module edges sharp instead of blurred.
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }
}
