/*
 * Host stand-in: Robolectric, the app's host here, has no native PdfDocument. Each page is drawn
 * on a bitmap canvas and the document is written with PDFBox, one image per page, with the texts
 * drawn on it laid over as invisible text, so that the PDF's text reads as a device's would.
 */
package co.com.evberia.financiero;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;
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

/**
 * Replaces the native side of PdfDocument. Each page is kept as a bitmap together with the texts
 * drawn on it, and nothing is written out until nativeWriteTo runs.
 */
@Implements(PdfDocument.class)
public class SombraPdfDocument {
    @RealObject
    private PdfDocument real;
    /**
     * paginas and textos grow together in startPage, so the same index selects a page's bitmap and
     * its text list.
     */
    private final List<Bitmap> paginas = new ArrayList<>();
    private final List<List<Texto>> textos = new ArrayList<>();

    /**
     * One drawText call: the string, its baseline position in Android coordinates with y measured
     * down from the top, and the paint's text size.
     */
    private static class Texto {
        final String texto;
        final float x, y, tamano;

        Texto(String texto, float x, float y, float tamano) {
            this.texto = texto;
            this.x = x;
            this.y = y;
            this.tamano = tamano;
        }
    }

    @Implementation
    protected long nativeCreateDocument() {
        // Any handle will do, because the other native methods here ignore it.
        return 1;
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        // The page is a white ARGB bitmap the size of the page info, so untouched areas print
        // white.
        Bitmap pagina = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        pagina.eraseColor(Color.WHITE);
        paginas.add(pagina);
        List<Texto> escritos = new ArrayList<>();
        textos.add(escritos);
        // Only this drawText overload is recorded; text drawn through other canvas calls still
        // appears on the bitmap but not in the text layer.
        Canvas canvas = new Canvas(pagina) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                super.drawText(text, x, y, paint);
                escritos.add(new Texto(text, x, y, paint.getTextSize()));
            }
        };
        // Builds a real Page around the recording canvas and stores it as mCurrentPage, as the
        // framework's own startPage does, so that finishPage finds a current page.
        PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
        ReflectionHelpers.setField(real, "mCurrentPage", page);
        return page;
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        PDType1Font fuente = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        try (PDDocument pdf = new PDDocument()) {
            for (int p = 0; p < paginas.size(); p++) {
                Bitmap pagina = paginas.get(p);
                int w = pagina.getWidth(), h = pagina.getHeight();
                int[] pixeles = new int[w * h];
                pagina.getPixels(pixeles, 0, w, 0, 0, w, h);
                BufferedImage imagen = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                // The pixels go into an RGB image, so alpha is dropped.
                imagen.setRGB(0, 0, w, h, pixeles, 0, w);
                PDPage page = new PDPage(new PDRectangle(w, h));
                pdf.addPage(page);
                try (PDPageContentStream contenido = new PDPageContentStream(pdf, page)) {
                    contenido.drawImage(LosslessFactory.createFromImage(pdf, imagen), 0, 0, w, h);
                    // Rendering mode NEITHER neither fills nor strokes the glyphs, so the text is
                    // invisible over the image but can still be extracted.
                    contenido.setRenderingMode(RenderingMode.NEITHER);
                    for (Texto t : textos.get(p)) {
                        contenido.beginText();
                        contenido.setFont(fuente, t.tamano);
                        // PDF y grows upward from the bottom, so the baseline is flipped: on a
                        // page 800 high, y = 100 becomes 700.
                        contenido.newLineAtOffset(t.x, h - t.y);
                        // The font writes Latin-1 alone
                        contenido.showText(t.texto.replaceAll("[^\\x20-\\x7e\\xa0-\\xff]", "?"));
                        contenido.endText();
                    }
                }
            }
            // Every recorded page is written in one pass, in the order the pages were started.
            pdf.save(out);
        }
    }

    @Implementation
    protected void nativeClose(long document) {
    }
}
