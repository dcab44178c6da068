/*
 * Host stand-in: Robolectric, the app's host here, has no native PdfDocument. Each page is drawn
 * on a bitmap canvas and the document is written with PDFBox, one image per page.
 */
package co.com.evberia.financiero;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(PdfDocument.class)
public class SombraPdfDocument {
    @RealObject
    private PdfDocument real;
    private final List<Bitmap> paginas = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        Bitmap pagina = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        pagina.eraseColor(Color.WHITE);
        paginas.add(pagina);
        PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(pagina)), ClassParameter.from(PdfDocument.PageInfo.class, info));
        ReflectionHelpers.setField(real, "mCurrentPage", page);
        return page;
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            for (Bitmap pagina : paginas) {
                int w = pagina.getWidth(), h = pagina.getHeight();
                int[] pixeles = new int[w * h];
                pagina.getPixels(pixeles, 0, w, 0, 0, w, h);
                BufferedImage imagen = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                imagen.setRGB(0, 0, w, h, pixeles, 0, w);
                PDPage page = new PDPage(new PDRectangle(w, h));
                pdf.addPage(page);
                try (PDPageContentStream contenido = new PDPageContentStream(pdf, page)) {
                    contenido.drawImage(LosslessFactory.createFromImage(pdf, imagen), 0, 0, w, h);
                }
            }
            pdf.save(out);
        }
    }

    @Implementation
    protected void nativeClose(long document) {
    }
}
