/*
 * Adds bitmap drawing to the inherited printer image canvas, growing the recorded length so the
 * image's bottom edge is included.
 */
package co.com.evberia.financiero;

import android.graphics.Bitmap;

import com.zj.btsdk.PrintPic;

public class PrintPicBmp extends PrintPic {

    public void drawImageBmp(float x, float y, Bitmap bitmap) {
        try {
            canvas.drawBitmap(bitmap, x, y, null);
            if (length < bitmap.getHeight() + y)
                length = bitmap.getHeight() + y;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
