/*
 * Draws a record held in a BuildRC, with its list of accounting entries, onto one PDF page 200 px
 * wide and opens PdfViewActivity on the saved file. The caller sets the context, document and copy
 * count in the constructor and starts the thread. run() then calls PrintDoc once per copy,
 * rebuilding the page, saving under the same name and launching the viewer each time. The page
 * height grows with the number of entries, and PrintDoc logs its own errors so the copy loop
 * continues.
 */
package co.com.evberia.financiero.Printers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.util.Log;

import co.com.evberia.financiero.Docs.BuildRC;
import co.com.evberia.financiero.Global;
import co.com.evberia.financiero.PdfViewActivity;

import com.scanlibrary.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PDF_RC extends Thread {

    private BuildRC Doc;
    private String Result;
    /**
     * Unboxed in the run loop, so a null count throws there; run's catch logs it and no copy is
     * made.
     */
    private Integer NO_COPIAS;
    private Context context;


    public PDF_RC(Context context, BuildRC Doc, Integer cant) {
        this.context = context;
        this.Doc = Doc;
        this.NO_COPIAS = cant;
    }

    private void PrintDoc() {

        try {
            //---------- FORMA DOCUMENTO PARA ENVIAR A IMPRIMIR ------------------ //
            int mHeightPx = Math.max(900, 250 + 65 * Doc.RecRC.ListCtb.size());
            int mHandler = 10;
            // With %.0f, 1234.0 becomes "/RC_1234.pdf".
            String pdf = "/RC_" + String.format("%.0f", Doc.RecRC.NUMERO_DOCUMENTO) + ".pdf";
            PdfDocument pdfDocument = new PdfDocument();
            // Text takes 230 px plus 45 to 65 px per entry (three to five lines of 10, plus a 15
            // px gap), so the page grows past 900 px with the entries.
            PdfDocument.PageInfo pagenfo = new PdfDocument.PageInfo.Builder(200, mHeightPx, 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pagenfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            paint.setTextSize(10);
            paint.setTypeface(Typeface.MONOSPACE);
            paint.setTextAlign(Paint.Align.LEFT);
            // Each draw adds 10 before use, so the first baseline is 30.
            int y = 20;

            String DOC = Doc.RecRC.TIPO_DOCUMENTO + "-" + Doc.RecRC.PREFIJO + "-" + Global.FormatNumber("##########", Doc.RecRC.NUMERO_DOCUMENTO);
            canvas.drawText("---------------------------", mHandler, y = y + 10, paint);
            canvas.drawText(Doc.RecRC.NOMBRE_DOCUMENTO, mHandler, y = y + 10, paint);
            canvas.drawText(Doc.RecRC.NOMBRE_EMPRESA, mHandler, y = y + 10, paint);
            canvas.drawText(Doc.RecRC.NIT_EMPRESA, mHandler, y = y + 10, paint);
            canvas.drawText(Doc.RecRC.DIR_EMPRESA, mHandler, y = y + 10, paint);
            canvas.drawText(Doc.RecRC.TEL_EMPRESA, mHandler, y = y + 10, paint);
            canvas.drawText("---------------------------", mHandler, y = y + 10, paint);

            canvas.drawText("NUMERO: " + DOC, mHandler, y = y + 10, paint);
            canvas.drawText("Fecha: " + Doc.RecRC.FECHA, mHandler, y = y + 10, paint);
            canvas.drawText("Nit: " + Doc.RecRC.NIT, mHandler, y = y + 10, paint);
            canvas.drawText("Nombre: " + Doc.RecRC.RAZON_SOCIAL, mHandler, y = y + 10, paint);
            canvas.drawText("---------------------------", mHandler, y = y + 10, paint);


            Double Total = 0.00;

            // The two optional lines depend on each entry's data, which is why an entry takes 30
            // to 50 px of text before the gap.
            for (int j = 0; j < Doc.RecRC.ListCtb.size(); j++) {

                // Built for every entry but drawn only when the referenced number is above 0.
                // Numbering uses the list index, so entries without a reference leave gaps in the
                // printed numbers.
                String DOC_REF = Doc.RecRC.ListCtb.get(j).getTIPO_DOCUMENTO_REF() + "-" + Doc.RecRC.ListCtb.get(j).getPREFIJO_REF() + "-" + Global.FormatNumber("#########", Doc.RecRC.ListCtb.get(j).getNUMERO_DOCUMENTO_REF());
                if (Doc.RecRC.ListCtb.get(j).getNUMERO_DOCUMENTO_REF() > 0) {
                    canvas.drawText(String.format("%02d",j) + " " + DOC_REF, mHandler, y = y + 10, paint);
                }
                canvas.drawText(Doc.RecRC.ListCtb.get(j).getDETALLE(), mHandler, y = y + 10, paint);
                canvas.drawText(Doc.RecRC.ListCtb.get(j).getCUENTA(), mHandler, y = y + 10, paint);

                // The text "0" means no reference and prints nothing. A null REF throws here, the
                // outer catch ends the page, and no file is written.
                if (!Doc.RecRC.ListCtb.get(j).getREF().equals("0")) {
                    canvas.drawText(Doc.RecRC.ListCtb.get(j).getREF(), mHandler, y = y + 10, paint);
                }
                Double DB = Doc.RecRC.ListCtb.get(j).getDB();
                Double CR = Doc.RecRC.ListCtb.get(j).getCR();
                // Shows the debit when it is positive and otherwise the credit, so an entry with
                // both at 0 prints "$" and the credit.
                if (DB > 0) {
                    canvas.drawText("$" + Global.FormatNumber("##,###,###.##", DB), mHandler, y = y + 10, paint);

                } else {
                    canvas.drawText("$" + Global.FormatNumber("##,###,###.##", CR), mHandler, y = y + 10, paint);
                }
                // Only entries that reference a document add to the total, and they always add the
                // credit. An entry with CR 50000 and reference 1234 adds 50000; an entry with no
                // reference adds nothing even if it has a credit.
                if (Doc.RecRC.ListCtb.get(j).getNUMERO_DOCUMENTO_REF() > 0) {
                    Total = Total + Doc.RecRC.ListCtb.get(j).getCR();
                }
                // Extra 15 px gap separating entries.
                y = y + 15;
            }
            // Only moves the cursor down one line before the closing block.
            canvas.drawText("\n", mHandler, y = y + 10, paint);
            canvas.drawText("---------------------------", mHandler, y = y + 10, paint);
            canvas.drawText("Total " + Global.FormatNumber("###,###,###.##", Total), mHandler, y = y + 10, paint);
            canvas.drawText("---------------------------", mHandler, y = y + 10, paint);

            canvas.drawText("Usuario: " + Doc.RecRC.CD_USUARIO, mHandler, y = y + 10, paint);
            canvas.drawText("Apertura: " + String.format("%.0f", Doc.RecRC.NO_APERTURA), mHandler, y = y + 10, paint);
            String now = Global.FormatFecha(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");

            canvas.drawText("Imp: " + now, mHandler, y = y + 10, paint);
            canvas.drawText("Milenium Android:", mHandler, y = y + 10, paint);
            canvas.drawText(Global.web, mHandler, y = y + 10, paint);


            // The page must be finished before writeTo accepts the document.
            pdfDocument.finishPage(page);
            String targetPdf = Utils.TarjetFileDownload(pdf);
            File filePath = new File(targetPdf);
            // The file is closed after the write; when the write fails the viewer is not opened
            try (FileOutputStream salida = new FileOutputStream(filePath)) {
                pdfDocument.writeTo(salida);
            } catch (IOException e) {
                e.printStackTrace();
                pdfDocument.close();
                return;
            }
            pdfDocument.close();

            // ir al visor
            Intent intent = new Intent(context, PdfViewActivity.class);
            intent.putExtra("PDF", targetPdf);
            context.startActivity(intent);


        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null exception message into the text "null" before logging.
            Log.e("Impresion", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void run() {

        // Does nothing: the thread was built without a Runnable.
        super.run();
        try {
            // One PrintDoc per copy; a count of 0 or less prints nothing.
            int x = 1;
            while (x <= this.NO_COPIAS) {
                PrintDoc();
                x++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Impresion", "Falla en Impresion");
        }
    }

}
