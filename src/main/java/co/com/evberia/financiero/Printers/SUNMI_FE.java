/*
 * Prints an electronic invoice as a receipt through the AidlUtil printer singleton on a background
 * thread. The constructor stores the document and copy count, and starting the thread runs run,
 * which calls PrintDoc once per copy. PrintDoc reads every value from Doc.RecFE and emits, in
 * order: the issuer header, the customer data, one block per item, the totals, payment, the CUFE
 * with its QR bitmap, and a footer. A failure while printing one copy is logged inside PrintDoc,
 * so the remaining copies are still attempted.
 */
package co.com.evberia.financiero.Printers;

import android.content.Context;
import android.util.Log;

import co.com.evberia.financiero.Docs.BuildFE;
import co.com.evberia.financiero.Global;

import com.sunmi.printerhelper.utils.AidlUtil;

public class SUNMI_FE extends Thread
{
    private Context context;
    /**
     * Holds the toString text of the most recent exception caught in PrintDoc; it is written only
     * in that catch block.
     */
    private String Result;
    /**
     * Number of copies to print, unboxed on every loop check in run; a null value throws
     * NullPointerException there, which the catch in run logs.
     */
    private Integer NO_COPIAS;
    private BuildFE Doc;

    public SUNMI_FE(Context context, BuildFE Doc, Integer NO_COPIAS) {
        this.context    = context;
        this.Doc        = Doc;
        this.NO_COPIAS  = NO_COPIAS;
    }

    @Override
    public void run() {
        super.run();
        try {
            // Runs from 1 to NO_COPIAS inclusive, so 2 prints two full receipts, and 0 or a
            // negative count prints nothing.
            for (int s=1; s<=NO_COPIAS; s++)
            {
                PrintDoc();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("Impresion","Falla en Impresion");
        } finally {

        }
    }

    private void PrintDoc()
    {
        try {

            String ln   = "---------------------------";
            String DOC  = "";
            DOC = Doc.RecFE.PREFIJO + "-" + Global.FormatNumber("##########", Doc.RecFE.NUMERO_DOCUMENTO);

            // Initialises the printer only when it is not connected, and checks this again at the
            // start of every copy before any output is sent.
            if( !AidlUtil.getInstance().isConnect())
                AidlUtil.getInstance().initPrinter();

            AidlUtil.getInstance().printLines(3);
            AidlUtil.getInstance().printText(ln, 28, false, false, 0);
            AidlUtil.getInstance().printText(Doc.RecFE.NOMBRE_EMPRESA	, 30, true	, false, 1);
            AidlUtil.getInstance().printText(Doc.RecFE.NIT_EMPRESA		, 32, true	, false, 1);
            AidlUtil.getInstance().printText(Doc.RecFE.DIR_EMPRESA		, 32, true	, false, 1);
            AidlUtil.getInstance().printText(Doc.RecFE.TEL_EMPRESA		, 32, true	, false, 1);
            // The resolution lines print with 1 as the last argument, as the company header does,
            // while the customer and item lines below pass 0.
            AidlUtil.getInstance().printText("Autorización Resolución de Facturación #:" + Doc.RecFE.getNO_RESOLUCION() , 25, true	, false, 1);
            AidlUtil.getInstance().printText("Prefijo "	+ Doc.RecFE.getPREFIJO()  + " " +
                    "Intervalo del #:" 	+ Global.FormatNumber("############",	Doc.RecFE.getDESDE_NRO()) +
                    " a " 				+ Global.FormatNumber("############",	Doc.RecFE.getHASTA_NRO()) , 25, true	, false, 1);
            AidlUtil.getInstance().printText("Fecha Resolución:" + Doc.RecFE.getFECHA_RESOLUCION() , 25, true	, false, 1);
            AidlUtil.getInstance().printLines(1);
            AidlUtil.getInstance().printText(ln, 28, false, false, 0);
            AidlUtil.getInstance().printText(Doc.RecFE.NOMBRE_DOCUMENTO, 24, true, false, 1);
            AidlUtil.getInstance().printText(DOC, 28, true, false, 1);
            AidlUtil.getInstance().printText(ln, 28, false, false, 0);
            AidlUtil.getInstance().printText("Fecha: " + Doc.RecFE.FECHA, 28, false, false, 0);
            AidlUtil.getInstance().printText("Nit: " + Doc.RecFE.NIT, 28, false, false, 0);
            AidlUtil.getInstance().printText("Nombre: " + Doc.RecFE.RAZON_SOCIAL, 28, false, false, 0);
            AidlUtil.getInstance().printText("Ref: " + Doc.RecFE.REF, 28, false, false, 0);
            AidlUtil.getInstance().printText("Fecha Generación: " + Doc.RecFE.getFECHA_HORA(), 20, false, false, 0);
            AidlUtil.getInstance().printText("Fecha Expedición: " + Doc.RecFE.getFECHA_HORA(), 20, false, false, 0);
            AidlUtil.getInstance().printText("Lugar Entrega del Bien: " + Doc.RecFE.DIR_EMPRESA, 20, false, false, 0);
            AidlUtil.getInstance().printText("Detalle: " + Doc.RecFE.getDETALLE(), 20, false, false, 0);
            AidlUtil.getInstance().printText(ln, 28, false, false, 0);
            // These running sums start at zero for each copy and are filled from every item in the
            // loop below, so an empty product list prints zero totals.
            Double Total = 0.0;
            Double Iva   = 0.0;

            for (int i = 0; i < Doc.RecFE.ListProducts.size() ; i++)
            {
                // Numbers items from zero with at least two digits: i=0 gives "00", i=12 gives
                // "12", and i=123 gives "123".
                String ln0 =  String.format("%02d", (i)) + " " +  Doc.RecFE.ListProducts.get(i).getREFERENCIA();
                AidlUtil.getInstance().printText(ln0, 28, false	, true, 0);
                ln0 = "Cantidad:" + Global.FormatNumber("###.####", Doc.RecFE.ListProducts.get(i).getCANTIDAD());
                AidlUtil.getInstance().printText(ln0,28, false	, true, 0);
                ln0 = "%Iva:       " + Global.FormatNumber("##", Doc.RecFE.ListProducts.get(i).getXIVA()) + "%";
                AidlUtil.getInstance().printText(ln0, 28, false	, true, 0);
                ln0 = "V/Unitario: " + Global.FormatNumber("##,###,###.##", Doc.RecFE.ListProducts.get(i).getPRECIO_VENTA());
                AidlUtil.getInstance().printText(ln0, 28, false	, true, 0);
                ln0 = "V/Total:    " + Global.FormatNumber("##,###,###.##", Doc.RecFE.ListProducts.get(i).getTOTAL_VENTA());
                AidlUtil.getInstance().printText(ln0, 28, false	, true, 0);
                AidlUtil.getInstance().printText(Doc.RecFE.ListProducts.get(i).getDESCRIPCION_PRODUCTO(), 28, false, false, 0);
                // Total sums each item's TOTAL_VENTA and Iva sums each getIVA; for items of 1000
                // and 2500, Total becomes 3500.
                Total = Total + Doc.RecFE.ListProducts.get(i).getTOTAL_VENTA();
                Iva   = Iva   + Doc.RecFE.ListProducts.get(i).getIVA();
            }
            AidlUtil.getInstance().printLines(1);

            AidlUtil.getInstance().printText("Total Articulos: " + Doc.RecFE.ListProducts.size(), 30, true, false, 0);
            AidlUtil.getInstance().printLines(1);
            // %-15.15s pads or cuts the label to exactly 15 characters so the amounts line up,
            // e.g. "Total Impuesto" (14 characters) gets one trailing space and "Total a pagar"
            // (13 characters) gets two.
            AidlUtil.getInstance().printText(String.format("%-15.15s", "Total Bruto") + Global.FormatNumber("###,###,###.##", Total),28, false	, false, 0);
            AidlUtil.getInstance().printText(String.format("%-15.15s", "Total Impuesto") + Global.FormatNumber("###,###,###.##", Iva) ,28, false	, false, 0);
            // Prints the same Total accumulated from TOTAL_VENTA, in bold.
            AidlUtil.getInstance().printText(String.format("%-15.15s", "Total a pagar") + Global.FormatNumber("###,###,###.##", Total),28, true	, false, 0);

            AidlUtil.getInstance().printText(ln, 28, false, false, 0);
            AidlUtil.getInstance().printText("Forma Pago:" + Doc.RecFE.getFORMA_PAGO(), 28, false, false, 0);
            AidlUtil.getInstance().printText("Medio Pago:" + Doc.RecFE.getMEDIO_PAGO(), 28, false, false, 0);
            AidlUtil.getInstance().printText(ln, 28, false, false, 0);
            AidlUtil.getInstance().printLines(1);
            AidlUtil.getInstance().printText("CUFE:" + Doc.RecFE.getCUFE(), 28, false, false, 0);
            // Prints the QR image returned by getQRBMP directly below the CUFE text.
            AidlUtil.getInstance().printBitmap(Doc.RecFE.getQRBMP());
            AidlUtil.getInstance().printText(ln, 28, false, false, 0);
            AidlUtil.getInstance().printText("Facturador Electronico", 28, false, false, 0);
            AidlUtil.getInstance().printText("Nit:" + Doc.RecFE.NIT_EMPRESA + "-" +  Doc.RecFE.NOMBRE_EMPRESA, 25, true	, false, 1);
            AidlUtil.getInstance().printText("Integrador:SOFTWARE DEMO SAS NIT:900.000.000", 24, false, false, 0);
            AidlUtil.getInstance().printText(ln, 28, false, false, 0);
            AidlUtil.getInstance().printText("Usuario: " + Doc.RecFE.CD_USUARIO, 28, false, false,1);
            // %.0f needs a floating-point value and rounds half up, so 12.0 prints "12" and 12.6
            // prints "13"; an integer-typed value would throw IllegalFormatConversionException and
            // end this copy in the catch below.
            AidlUtil.getInstance().printText("Apertura: "+ String.format("%.0f", Doc.RecFE.NO_APERTURA), 28, false, false,1);
            // Uses the current clock, so each copy carries its own print time rather than the
            // document's date.
            String DT = Global.FormatFecha(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            AidlUtil.getInstance().printText("Imp: " + DT , 24, false	, false, 1);
            AidlUtil.getInstance().printText("Milenium Android:" + Global.VERSION_NAME, 20, false	, false, 1);
            AidlUtil.getInstance().printText(Global.web, 22, false, false, 1);
            AidlUtil.getInstance().printLines(5);
        } catch (Exception e) {
            e.printStackTrace();
            // Throwable.toString returns the class name followed by ": message" when a message
            // exists, so these equality checks match only exceptions whose message is null.
            Result = e.toString();
            if(Result.equals("com.telpo.tps550.api.printer.NoPaperException"))
                Log.d("Impresion","Fallo: " + Result);
            else if(Result.equals("com.telpo.tps550.api.printer.OverHeatException"))
                Log.d("Impresion","Fallo: " + Result);
            else
                Log.d("Impresion","Fallo: " + Result);
        } finally{

        }
    }
}
