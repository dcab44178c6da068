package co.com.evberia.financiero;

import android.graphics.Bitmap;

import com.zj.btsdk.PrintPic;

public class PrintPicBmp extends PrintPic {

    public void drawImageBmp(float x, float y, Bitmap bitmap) {
        Bitmap map = bitmap;
        try {
            canvas.drawBitmap(map, x, y, null);
            if (length < map.getHeight() + y)
                length = map.getHeight() + y;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
