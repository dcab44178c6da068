/*
 * Draws an electronic invoice held in a BuildFE onto one PDF page 300 px wide, writes it to the
 * path that Utils.TarjetFileDownload returns, then opens PdfViewActivity with that path. The
 * caller sets the context, document and copy count in the constructor and starts the thread. run()
 * then calls PrintDoc once per copy. Each call rebuilds the whole page, asks for the same file
 * name and starts the viewer again. PrintDoc catches its own errors, so a failed copy is logged
 * and the loop goes on to the next one.
 */
package co.com.evberia.financiero.Printers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.util.Log;

import co.com.evberia.financiero.Docs.BuildFE;
import co.com.evberia.financiero.Global;
import co.com.evberia.financiero.PdfViewActivity;

import com.scanlibrary.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PDF_FE extends Thread {

    /**
     * Shared by every copy: each PrintDoc call reads the same RecFE record.
     */
    private BuildFE Doc;
    private String Result;
    /**
     * Unboxed in the run loop, so a null count throws there; run's catch logs it and no copy is
     * made.
     */
    private Integer NO_COPIAS;
    private Context context;


    public PDF_FE(Context context, BuildFE Doc, Integer cant) {
        this.context = context;
        this.Doc = Doc;
        this.NO_COPIAS = cant;
    }

    private void PrintDoc() {
        try {
            //---------- FORMA DOCUMENTO PARA ENVIAR A IMPRIMIR ------------------ //
            int mHeightPx = 4900;
            int mHandler = 10;
            // NUMERO_DOCUMENTO is formatted with %.0f, so it prints with no decimals: 1234.0
            // becomes "/FE_1234.pdf".
            String pdf = "/FE_" + String.format("%.0f", Doc.RecFE.NUMERO_DOCUMENTO) + ".pdf";
            PdfDocument pdfDocument = new PdfDocument();
            PdfDocument.PageInfo pagenfo = new PdfDocument.PageInfo.Builder(300, mHeightPx, 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pagenfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            paint.setTextSize(10);
            paint.setTypeface(Typeface.MONOSPACE);
            paint.setTextAlign(Paint.Align.LEFT);
            // Every draw adds 10 to y before using it, so the first baseline is 30 and each line
            // sits 10 px below the last.
            int y = 20;

            String DOC = Doc.RecFE.TIPO_DOCUMENTO + "-" + Doc.RecFE.PREFIJO + "-" + Global.FormatNumber("##########", Doc.RecFE.NUMERO_DOCUMENTO);
            // The "y = y + 10" argument moves the cursor and hands back the new baseline in one
            // step; reordering these calls reorders the printed lines.
            canvas.drawText("---------------------------", mHandler, y = y + 10, paint);
            canvas.drawText(Doc.RecFE.NOMBRE_DOCUMENTO, mHandler, y = y + 10, paint);

            canvas.drawText(Doc.RecFE.NOMBRE_EMPRESA, mHandler, y = y + 10, paint);
            canvas.drawText("Nit:" + Doc.RecFE.NIT_EMPRESA, mHandler, y = y + 10, paint);
            canvas.drawText(Doc.RecFE.DIR_EMPRESA, mHandler, y = y + 10, paint);
            canvas.drawText(Doc.RecFE.TEL_EMPRESA, mHandler, y = y + 10, paint);
            canvas.drawText("---------------------------", mHandler, y = y + 10, paint);

            canvas.drawText("NUMERO: " + DOC, mHandler, y = y + 10, paint);
            canvas.drawText("Fecha: " + Doc.RecFE.FECHA, mHandler, y = y + 10, paint);
            canvas.drawText("Nit: " + Doc.RecFE.NIT, mHandler, y = y + 10, paint);
            canvas.drawText("Nombre: " + Doc.RecFE.RAZON_SOCIAL, mHandler, y = y + 10, paint);
            canvas.drawText("Ref: " + Doc.RecFE.REF, mHandler, y = y + 10, paint);
            canvas.drawText("Fecha/Hora Generacion:" + Doc.RecFE.getFECHA_HORA(), mHandler, y = y + 10, paint);

            canvas.drawText("---------------------------", mHandler, y = y + 10, paint);


            // Both totals are summed from the product lines as they are drawn rather than read
            // from the record.
            Double Total = 0.00;
            Double Iva = 0.00;
            // Each product takes six lines (60 px). The index is zero-based, so the first product
            // is labelled "00".
            for (int j = 0; j < Doc.RecFE.ListProducts.size(); j++) {
                String ln0 = String.format("%02d", j) + " " + Doc.RecFE.ListProducts.get(j).getREFERENCIA();
                canvas.drawText(ln0, mHandler, y = y + 10, paint);
                canvas.drawText(Doc.RecFE.ListProducts.get(j).getDESCRIPCION_PRODUCTO(), mHandler, y = y + 10, paint);
                String ln1 = "Cantidad:" + Global.FormatNumber("###.####", Doc.RecFE.ListProducts.get(j).getCANTIDAD());
                canvas.drawText(ln1, mHandler, y = y + 10, paint);
                String ln11 = "%Iva:       " + Global.FormatNumber("###.##", Doc.RecFE.ListProducts.get(j).getXIVA());
                canvas.drawText(ln11, mHandler, y = y + 10, paint);
                String ln12 = "V/Unitario: " + Global.FormatNumber("##,###,###.##", Doc.RecFE.ListProducts.get(j).getPRECIO_VENTA());
                String ln13 = "V/Total:    " + Global.FormatNumber("##,###,###.##", Doc.RecFE.ListProducts.get(j).getTOTAL_VENTA());
                canvas.drawText(ln12, mHandler, y = y + 10, paint);
                canvas.drawText(ln13, mHandler, y = y + 10, paint);
                // Total adds each line's TOTAL_VENTA. Iva adds the tax amount from getIVA, not the
                // XIVA percentage printed above it.
                Total = Total + Doc.RecFE.ListProducts.get(j).getTOTAL_VENTA();
                Iva = Iva + Doc.RecFE.ListProducts.get(j).getIVA();
            }
            canvas.drawText("---------------------------", mHandler, y = y + 10, paint);
            canvas.drawText("Forma Pago:" + Doc.RecFE.getFORMA_PAGO(), mHandler, y = y + 10, paint);
            canvas.drawText("Medio Pago:" + Doc.RecFE.getMEDIO_PAGO(), mHandler, y = y + 10, paint);
            canvas.drawText("---------------------------", mHandler, y = y + 10, paint);

            canvas.drawText("Res DIAN " + Doc.RecFE.getNO_RESOLUCION(), mHandler, y = y + 10, paint);
            canvas.drawText("FECHA " + Doc.RecFE.getFECHA(), mHandler, y = y + 10, paint);
            canvas.drawText("Del # " + Global.FormatNumber("############", Doc.RecFE.getDESDE_NRO()) + " a " + Global.FormatNumber("############", Doc.RecFE.getHASTA_NRO()), mHandler, y = y + 10, paint);
            canvas.drawText("---------------------------", mHandler, y = y + 10, paint);
            canvas.drawText("CUFE", mHandler, y = y + 10, paint);
            canvas.drawText(Doc.RecFE.getCUFE(), mHandler, y = y + 10, paint);

            Bitmap bitmap = Doc.RecFE.getQRBMP();
            // The QR image is forced to 100x100 px without filtering, whatever its source size.
            Bitmap bmpScalado = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
            // The image's top edge is at the new y and it covers the next 100 px, so the following
            // line moves y past it before any text is drawn.
            canvas.drawBitmap(bmpScalado, 10, y = y + 10, paint);
            y = y + 100;
            canvas.drawText("---------------------------", mHandler, y = y + 10, paint);
            canvas.drawText("Facturador Electronico", mHandler, y = y + 10, paint);
            canvas.drawText("Nit: " + Doc.RecFE.NIT_EMPRESA, mHandler, y = y + 10, paint);
            canvas.drawText(Doc.RecFE.NOMBRE_EMPRESA, mHandler, y = y + 10, paint);
            canvas.drawText("---------------------------", mHandler, y = y + 10, paint);

            // Used only to move the cursor down one line, leaving a gap before the totals.
            canvas.drawText("\n", mHandler, y = y + 10, paint);
            canvas.drawText("Iva   " + Global.FormatNumber("###,###,###.##", Iva), mHandler, y = y + 10, paint);
            canvas.drawText("Total " + Global.FormatNumber("###,###,###.##", Total), mHandler, y = y + 10, paint);

            canvas.drawText("Usuario: " + Doc.RecFE.CD_USUARIO, mHandler, y = y + 10, paint);
            canvas.drawText("Apertura: " + String.format("%.0f", Doc.RecFE.NO_APERTURA), mHandler, y = y + 10, paint);
            // Taken when each copy is drawn, so each copy shows its own print time.
            String now = Global.FormatFecha(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            canvas.drawText("Imp: " + now, mHandler, y = y + 10, paint);
            canvas.drawText("Milenium Android:" + Global.VERSION_NAME, mHandler, y = y + 10, paint);
            canvas.drawText(Global.web, mHandler, y = y + 10, paint);


            // The page must be finished before writeTo; PdfDocument refuses to write while a page
            // is still open.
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
            // Releases the document's native resources once the bytes are on disk; the failure
            // branch above closes it too.
            pdfDocument.close();
            // ir al visor
            Intent intent = new Intent(context, PdfViewActivity.class);
            intent.putExtra("PDF", targetPdf);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Impresion", "Falla en Ticket");
        }

    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable was passed to the thread.
        super.run();
        try {

            // Runs NO_COPIAS times: 3 gives three calls, and 0 or a negative count gives none.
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
