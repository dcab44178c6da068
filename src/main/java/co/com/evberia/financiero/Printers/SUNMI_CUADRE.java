/*
 * Prints a cash reconciliation ("CUADRE DE CAJA") on a Sunmi printer through the AidlUtil
 * singleton. It prints a header from a BuildCuadre, one row per listed document, a totals row from
 * the sums of those rows and a footer. There is no constructor: Cuadre must be assigned before
 * start(), and run() prints a single copy. Errors are logged inside PrintCuadre and never reach
 * the caller.
 */
package co.com.evberia.financiero.Printers;

import android.content.Context;
import android.util.Log;

import co.com.evberia.financiero.Adapters.CuadreData;
import co.com.evberia.financiero.Docs.BuildCuadre;
import co.com.evberia.financiero.Global;

import com.sunmi.printerhelper.utils.AidlUtil;

import java.util.ArrayList;

public class SUNMI_CUADRE extends Thread {

    /**
     * Read on the printing thread; if it is still null, the first getter call throws and the catch
     * logs it, so only the paper feed is printed.
     */
    public BuildCuadre Cuadre;
    public Context context;

    private void PrintCuadre() {
        String ln = "_____________________";
        try {
            // initPrinter is called only when isConnect reports no connection, so a printer that
            // is already connected is reused.
            if (!AidlUtil.getInstance().isConnect()) {
                AidlUtil.getInstance().initPrinter();
            }

            AidlUtil.getInstance().printLines(3);

            AidlUtil.getInstance().printText(ln, 36, true, false, 1);
            AidlUtil.getInstance().printText("CUADRE DE CAJA", 36, true, false, 1);
            AidlUtil.getInstance().printText(Cuadre.getRAZON_SOCIAL(), 28, false, false, 0);
            AidlUtil.getInstance().printText("Nit: " + Cuadre.getNIT(), 28, false, false, 0);
            AidlUtil.getInstance().printText("Fecha: " + Cuadre.getFecha(), 28, false, false, 0);
            AidlUtil.getInstance().printText("Apertura: " + Cuadre.getApertura() + "-" + Cuadre.getDESC_SUCURSAL(), 28, false, false, 0);
            AidlUtil.getInstance().printText("Usuario: " + Cuadre.getUsuario(), 28, false, false, 0);
            AidlUtil.getInstance().printText(Cuadre.getEstado(), 38, true, false, 0);
            AidlUtil.getInstance().printText(ln, 36, true, false, 0);

            Double tot = 0.00;
            Double unds = 0.00;
            ArrayList<CuadreData> docs = Cuadre.getListDocs();
            // %-12.12s pads or cuts each document name to 12 characters: "FV-A-123456789" prints
            // as "FV-A-1234567", and "RC-1" is followed by 8 spaces. Units and totals are summed
            // for the totals row.
            for (int j = 0; j < docs.size(); j++) {
                AidlUtil.getInstance().printText(
                        String.format("%-12.12s", docs.get(j).getDOC())
                                + Global.FormatNumberFx("###.##", docs.get(j).getUNIDADES()) + " "
                                + Global.FormatNumberFx("######", docs.get(j).getPRECIO_VENTA())
                                + Global.FormatNumberFx("#######.##", docs.get(j).getTOTAL()), 19, true, false, 0);
                tot = tot + docs.get(j).getTOTAL();
                unds = unds + docs.get(j).getUNIDADES();
            }
            AidlUtil.getInstance().printLines(1);
            // "TOTALES" is padded to the same 12 characters so its figures line up under the
            // document rows.
            AidlUtil.getInstance().printText(
                    String.format("%-12.12s", "TOTALES")
                            + Global.FormatNumberFx("######.##", unds)
                            + Global.FormatNumberFx("##,###,###.##", tot), 21, true, false, 0);

            String now = Global.FormatFecha(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");


            AidlUtil.getInstance().printText(" ", 21, true, false, 0);
            AidlUtil.getInstance().printText("Serial: " + Global.SERIAL, 21, true, false, 0);
            AidlUtil.getInstance().printText("Imp: " + now, 21, true, false, 0);
            AidlUtil.getInstance().printText("Milenium Android:" + Global.VERSION_NAME, 21, true, false, 0);
            AidlUtil.getInstance().printText(Global.web, 21, true, false, 0);
            // Feeds blank lines after the footer.
            AidlUtil.getInstance().printLines(4);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Impresion", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void run() {
        // Has no effect, because no Runnable was given to the thread.
        super.run();
        try {
            PrintCuadre();
        } catch (Exception e) {


            e.printStackTrace();
        }
    }


}
