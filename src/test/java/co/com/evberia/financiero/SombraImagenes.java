/*
 * Host stand-in: Robolectric, the app's host here, answers MediaStore.Images.Media.getBitmap with a
 * blank bitmap and never reads the Uri. As on a device, the picture is decoded from the Uri's stream.
 */
package co.com.evberia.financiero;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(MediaStore.Images.Media.class)
public class SombraImagenes {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream input = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
