/*
 * Starts the camera so that it saves a photo into the cache, reads a barcode from that photo with
 * ZXing and returns it to the caller as a Google Vision Barcode. onCreate launches the camera at
 * once. onActivityResult then decodes the file the camera wrote and always finishes, either with
 * the barcode or with RESULT_CANCELED and a toast.
 */
package co.com.evberia.financiero;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Takes a picture with the camera and reads the barcode in it. FORMAT 0 reads any format and
 * 2048 only PDF417. The code read goes back as the Barcode extra "Barcode"; without one the result
 * carries no data.
 */
public class BarcodeCaptureActivity extends AppCompatActivity {

    /**
     * This is the only request this screen makes, so onActivityResult does not check the request
     * code.
     */
    private static final int RC_TAKE_PICTURE = 1;
    /**
     * The same file is written by the camera through the content URI and later read back by
     * onActivityResult.
     */
    private File picture;
    private int format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the caller gives no FORMAT, every format is tried.
        format = getIntent().getIntExtra("FORMAT", Barcode.ALL_FORMATS);
        picture = new File(getCacheDir(), "barcode.jpg");
        // The camera app cannot write into this app's private cache path, so it gets a content URI
        // plus a write grant instead.
        Uri uri = FileProvider.getUriForFile(this, Global.AUTHORITY, picture);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(camera, RC_TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Barcode barcode = null;
        // A cancelled or failed capture leaves barcode null, which leads to the toast and
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            // decodeFile returns null when the file is missing or is not an image; Decode turns
            // that into a null barcode.
            barcode = Decode(BitmapFactory.decodeFile(picture.getPath()));
        }
        if (barcode == null) {
            Toast.makeText(this, "No se leyó ningún código", Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("Barcode", barcode));
        }
        finish();
    }

    private Barcode Decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // One ARGB int per pixel, with a row stride of w, as RGBLuminanceSource expects.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes ZXing search more thoroughly, trading speed for a better chance of
        // reading a blurry photo.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Only an exact Barcode.PDF417 request narrows the search; any other value lets every
        // supported format be tried.
        if (format == Barcode.PDF417) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.PDF_417));
        }
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            // The format is mapped back: PDF_417 becomes Barcode.PDF417 and anything else becomes
            // ALL_FORMATS. The decoded text is used as both the raw and the display value.
            int read = result.getBarcodeFormat() == BarcodeFormat.PDF_417 ? Barcode.PDF417 : Barcode.ALL_FORMATS;
            return new Barcode(read, result.getText(), result.getText());
        } catch (NotFoundException e) {
            Log.d("Barcode", "Sin codigo en la imagen");
            return null;
        }
    }
}
