/*
 * Host stand-in: Robolectric, the app's host here, has no native PdfRenderer. PDFBox opens the
 * document and renders its pages.
 */
package co.com.evberia.financiero;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Replaces the native side of PdfRenderer with PDFBox. The whole file is loaded into one
 * PDDocument at construction, and each page shadow reads from it.
 */
@Implements(PdfRenderer.class)
public class SombraPdfRenderer {
    @RealObject
    private PdfRenderer real;
    private PDDocument documento;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Reads the rest of the file from the descriptor's current position into memory, then
        // parses it.
        documento = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getPageCount() {
        return documento.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Builds a real Page so its shadow constructor below receives the renderer and the page
        // index.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        // Releases the PDFBox document; doClose is left empty, so the native close path has
        // nothing to do.
        documento.close();
    }

    @Implementation
    protected void doClose() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class SombraPagina {
        private SombraPdfRenderer renderer;
        private int indice;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // Keeps the renderer's shadow, which holds the shared documento.
            this.renderer = Shadow.extract(renderer);
            this.indice = index;
        }

        private PDRectangle caja() {
            return renderer.documento.getPage(indice).getMediaBox();
        }

        @Implementation
        protected int getWidth() {
            // The media box is in points and is truncated to whole pixels, so 595.3 becomes 595.
            return (int) caja().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) caja().getHeight();
        }

        @Implementation
        protected void render(Bitmap destino, Rect clip, Matrix transform, int renderMode) throws IOException {
            // PDFBox renders the page at its default scale, and the result is then scaled to the
            // destination bitmap's size. The clip, matrix and render mode are not used.
            BufferedImage pagina = new PDFRenderer(renderer.documento).renderImage(indice);
            int w = destino.getWidth(), h = destino.getHeight();
            BufferedImage escalada = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            escalada.getGraphics().drawImage(pagina.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
            int[] pixeles = escalada.getRGB(0, 0, w, h, null, 0, w);
            // The scaled ARGB pixels overwrite the whole destination bitmap.
            destino.setPixels(pixeles, 0, w, 0, 0, w, h);
        }

        @Implementation
        protected void close() {
        }
    }
}
