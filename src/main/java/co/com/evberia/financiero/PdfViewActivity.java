/*
 * Renders each page of the PDF named by the "PDF" extra into its own bitmap and stacks them in a
 * vertical layout. The file and the renderer close when the loop ends. Any failure is logged and
 * shown in a toast, and the pages added before the failure stay on screen.
 */
package co.com.evberia.financiero;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

/**
 * Shows every page of the PDF whose path arrives in the "PDF" extra.
 */
public class PdfViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        String path = getIntent().getStringExtra("PDF");
        // String.valueOf yields the title "null" for a missing extra. new File(null) below then
        // throws a NullPointerException, which the catch turns into a toast.
        setTitle(new File(String.valueOf(path)).getName());
        LinearLayout pages = findViewById(R.id.pdfPages);
        // Try-with-resources closes the renderer and then the descriptor, even after an error.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next one opens.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The bitmap is twice the page size for sharper text. For example, a 612x792
                    // page gives a 1224x1584 bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    // Rendering draws over the existing pixels, so the background would otherwise
                    // stay transparent.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    // Keeps each page's aspect ratio when the ImageView is scaled to the layout
                    // width.
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e("PdfView", "No se pudo abrir " + path + ": " + e);
            Toast.makeText(this, "No se pudo abrir " + path, Toast.LENGTH_LONG).show();
        }
    }
}
