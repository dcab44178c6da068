/*
 * Runs the Lanzador test through JUnit from a main method, prints the trace of each failure and
 * exits with 0 on success, 1 otherwise. The test starts MainActivity under Robolectric and drains
 * the main looper. It then prints the title and every shown, non-empty TextView in depth-first
 * order. Finally it draws the decor view into a bitmap and writes it as PNG.
 */
package co.com.evberia.financiero;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Start command: runs the launcher under Robolectric against the ERP stand-in, prints the texts
 * its screen shows and saves a PNG of it (the path in the system property "png", by default
 * target/lanzador.png).
 */
public class Arranque {

    public static void main(String[] args) {
        Result r = new JUnitCore().run(Lanzador.class);
        for (Failure f : r.getFailures()) System.out.println("FALLO: " + f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Lanzador extends Prueba {
        @Test
        public void iniciar() throws Exception {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            // Runs pending main-thread work first, so the texts and the drawing reflect the
            // settled screen.
            ShadowLooper.idleMainLooper();
            View raiz = main.getWindow().getDecorView();
            System.out.println("== " + main.getTitle());
            imprimir(raiz);
            Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
            raiz.draw(new Canvas(imagen));
            // The png system property overrides the output path; the default is relative to the
            // working directory.
            String png = System.getProperty("png", "target/lanzador.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                imagen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== PNG: " + png);
        }

        private static void imprimir(View v) {
            // A TextView under a hidden parent is not shown and is skipped, though the walk still
            // descends into hidden groups.
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                System.out.println(((TextView) v).getText());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) imprimir(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
