/*
 * Drives the sales screen through Robolectric to check what happens when a sale is saved. It
 * covers each validation that refuses a sale with a toast, the accounting lines of a credit sale
 * with IVA and self-retention, unit conversions in the saved detail, and barcode entry and
 * deletion under a filter. It also covers the SUNMI, BLUETOOTH and PDF printers set in CONFIG.
 * Each test starts from listo, builds a sale with the steps shared from VentasTest (agregar,
 * pagar, responderImpresion), then reads results back with SQL or from ShadowLog under the
 * printer's tag.
 */
package co.com.evberia.financiero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.zj.btsdk.BluetoothService;

import co.com.evberia.financiero.Adapters.VentasAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class VentasReglasTest extends Prueba {

    /** The launcher with data loaded and the seller logged in, the printer as given. */
    static MainActivity listo(String impresora, String parametros) throws Exception {
        MainActivity main = conDatos();
        DataBaseManager manager = new DataBaseManager(main);
        // The printer type and its parameters go straight into the CONFIG table before the
        // launcher is built again. The MainActivity that is returned therefore starts with this
        // printer already stored.
        manager.Sql("UPDATE CONFIG SET DEVICE = '" + impresora + "', DEVICE_PARAMETERS = '" + parametros + "'");
        main = lanzador();
        // Logging in happens on the new launcher, not on the one from conDatos, because the tests
        // open screens from the returned activity.
        ingresar(main, "VENDEDOR", "1234", 0);
        return main;
    }

    static void grabarSinImprimir(VentasActivity ventas) {
        // The answer is queued before the click because the print question holds the click until
        // it is answered. Passing false saves the sale without printing.
        VentasTest.responderImpresion(false);
        click(ventas, R.id.btnGrabarVenta);
    }

    static List<String> filas(MainActivity main, String sql) {
        return VentasTest.filas(new DataBaseManager(main), sql);
    }

    static void rechaza(VentasActivity ventas, MainActivity main, String mensaje) {
        // Expects the given toast, and TG000000 still holding no rows ("[0]" is the one-row count
        // list). So a rejection writes no sale header.
        click(ventas, R.id.btnGrabarVenta);
        assertEquals(mensaje, ShadowToast.getTextOfLatestToast());
        assertEquals("[0]", filas(main, "SELECT COUNT(*) FROM TG000000").toString());
    }

    @Test
    public void cadaControlDelGrabadoRechazaConSuMensaje() throws Exception {
        // Each block below breaks one precondition, checks its message and restores it before the
        // next. The blocks follow the order in which the save checks things, since a later message
        // can only show once every earlier check passes.
        MainActivity main = listo("SUNMI", "");
        DataBaseManager manager = new DataBaseManager(main);
        VentasActivity ventas = abrir(main, R.id.btnVentas, VentasActivity.class);

        // The company NIT 900123456 is renamed out of TERCEROS, so the invoicing company cannot be
        // found.
        manager.Sql("UPDATE TERCEROS SET ID_TERCERO = 'X' WHERE ID_TERCERO = '900123456'");
        rechaza(ventas, main, "Falta el nit de la empresa facturadora\nCargue los terceros");
        manager.Sql("UPDATE TERCEROS SET ID_TERCERO = '900123456' WHERE ID_TERCERO = 'X'");

        ((TextView) ventas.findViewById(R.id.edIdentidadVta)).setText("55555555");
        rechaza(ventas, main, "Tercero No existe 55555555");
        ((TextView) ventas.findViewById(R.id.edIdentidadVta)).setText(Global.NIT_DEFAULT);

        // No resolution is left for prefix 01, the prefix the sale uses.
        manager.Sql("UPDATE RESOLUCIONES SET PREFIJO = '99'");
        rechaza(ventas, main, "Resolucion no existe para el prefijo  01");
        manager.Sql("UPDATE RESOLUCIONES SET PREFIJO = '01'");

        // An empty sale is refused first; one CORRIENTE unit is then added so later checks are
        // reached.
        rechaza(ventas, main, "Documento sin Información");
        VentasTest.agregar(ventas, 0, "1");  // CORRIENTE

        ((TextView) ventas.findViewById(R.id.edtdVta)).setText("ZZ");
        rechaza(ventas, main, "Tipo de Documento No existe");
        ((TextView) ventas.findViewById(R.id.edtdVta)).setText("FV");

        ((TextView) ventas.findViewById(R.id.edRefVta)).setText("NOHAY");
        rechaza(ventas, main, "Referencia No existe");
        ((TextView) ventas.findViewById(R.id.edRefVta)).setText("0");

        // pagar with 0 takes the first payment form and the first cash box or bank, so the payment
        // check passes from here on.
        rechaza(ventas, main, "No ha seleccionado el medio de pago");
        VentasTest.pagar(ventas, 0);

        // The retention credit of the item is missing: the document does not balance
        manager.Sql("DELETE FROM IMPS WHERE ITEM_RT = 'ARCR'");
        // Worked number: one CORRIENTE at 15000 carries a 0.4% self-retention of 60. ARDB still
        // debits 60, but with the ARCR row gone nothing credits it, so the entry is off by 60.00.
        // The INSERT that follows puts ARCR back with -0.4 and 100.
        click(ventas, R.id.btnGrabarVenta);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Documento Contable Descuadrado"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Diferencia:          60.00"));
        manager.Sql("INSERT INTO IMPS (ITEM_RT, DESCRIPCION_IMPUESTO, CUENTA, PORCENTAJE, MULTIPLO) VALUES ('ARCR', 'AUTORRETENCION', '236575', -0.4, 100)");

        // CJ01 is the cash box pagar chose, so renaming it leaves the sale pointing at a code that
        // no longer exists.
        manager.Sql("UPDATE CJBC SET CD_BANCO = 'CJ99' WHERE CD_BANCO = 'CJ01'");
        rechaza(ventas, main, "Caja y/o banco no existe CJ01");
        manager.Sql("UPDATE CJBC SET CD_BANCO = 'CJ01' WHERE CD_BANCO = 'CJ99'");

        // A sale from the NSX screen whose order was already invoiced
        BuscarVentasNSXActivity nsx = abrir(ventas, R.id.btnNsx, BuscarVentasNSXActivity.class);
        // The first NSX sale brings the order 5001 that the rejection message names.
        elegir(nsx, 0);
        devolver(nsx, ventas);
        // Stores a detail row carrying 5001 for FV prefix 01, as if that order had already been
        // invoiced.
        manager.InsertaDI000000("FV", "01", 90.0, 1.0, "B01", "CORRIENTE", 7.0, 0.0, 0.0, 0.0, "0", null, 0.0, 2.0, 0.0, 0.0,
                30000.0, 0.0, 0.0, 30000.0, 15000.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, null, null, null, null, null, "N",
                "5001", null, "S01", "GL", "L", "0", "0", 0.0, "U", "U", 0.0, "T");
        rechaza(ventas, main, "Orden de la venta ya fue registrado 5001");

        // A credit sale needs the client's receivable account (the NSX set the client)
        fila(ventas, 1).findViewById(R.id.btDelInv).performClick();
        manager.Sql("DELETE FROM PTCLTE");
        // With PTCLTE emptied, payment form 1 (credit) reaches the receivable-account check.
        VentasTest.pagar(ventas, 1);
        rechaza(ventas, main, "El cliente 800200300 no tiene cuentas en cartera");
        // No FV row in CONSECS after all these rejections, so none of them took a document number.
        assertEquals("[]", filas(main, "SELECT NUMERO_ACTUAL FROM CONSECS WHERE TIPO_DOCUMENTO = 'FV'").toString());
    }

    @Test
    public void contabilidadACreditoConIvaYRetenciones() throws Exception {
        MainActivity main = listo("SUNMI", "");
        VentasActivity ventas = abrir(main, R.id.btnVentas, VentasActivity.class);
        TextView cliente = ventas.findViewById(R.id.edIdentidadVta);
        // Client 800200300 is typed so the credit sale has a client with a receivable account.
        cliente.setText("800200300");
        VentasTest.agregar(ventas, 2, "1");  // ACEITE: 35000 + 6650 IVA
        VentasTest.agregar(ventas, 0, "2");  // CORRIENTE: 30000 with 0.4% self-retention
        VentasTest.agregar(ventas, 1, "1");  // ACPM: 12000, same income account as CORRIENTE
        VentasTest.pagar(ventas, 1);
        grabarSinImprimir(ventas);

        // Worked numbers: ACEITE credits 35000 to 413506, and 19% IVA on it gives 6650 to 240805
        // with base 35000. CORRIENTE at 2 × 15000 plus ACPM 12000 gives 42000 to 413505. The 0.4%
        // of 42000 is 168, credited to 236575 and debited to 531595. The receivable 130505 is
        // debited 35000 + 6650 + 42000 = 83650.
        assertEquals("[413506|100|0|0|I02|0|35000|0|, 240805|0|0|800200300|0|0|6650|35000|IVA19, 413505|100|0|0|I01|0|42000|0|, "
                        + "236575|0|0|800200300|0|0|168|42000|ARCR, 531595|100|0|0|0|168|0|42000|ARDB, "
                        + "130505|0|0|800200300|0|83650|0|0|]",
                filas(main, "SELECT CUENTA || '|' || CD_CENTRO || '|' || REF || '|' || NIT_TERCERO || '|' || CD_ITEM || '|' || CAST(DB AS INT)"
                        + " || '|' || CAST(CR AS INT) || '|' || CAST(BASE AS INT) || '|' || ifnull(ITEM_FISCAL, '') FROM TD000000 ORDER BY NO_REGISTRO").toString());
        assertEquals("[800200300|C]", filas(main, "SELECT CD || '|' || PROGRAMA FROM TD000000 WHERE CUENTA = '130505'").toString());
        // The whole 83650 is recorded as one credit payment.
        assertEquals("[CREDITO|CREDITO|83650]", filas(main, "SELECT FORMA_PAGO || '|' || MEDIO_PAGO || '|' || CAST(VALOR AS INT) FROM FP000000").toString());
    }

    @Test
    public void elGrabadoConvierteLasUnidades() throws Exception {
        MainActivity main = listo("SUNMI", "");
        VentasActivity ventas = abrir(main, R.id.btnVentas, VentasActivity.class);
        VentasTest.agregar(ventas, 3, "2");  // FILTRO: 2 boxes of 12 at 11900 with IVA
        // KITLUB: a measure made to order (conversions 999), one kit of 3 units at 59500 with IVA
        Shadows.shadowOf(ventas).clickMenuItem(R.id.action_add);
        BuscarProductosActivity productos = abrir(ventas, BuscarProductosActivity.class);
        // Index 4 is KITLUB, whose measure is entered by hand in the editor.
        elegir(productos, 4);
        devolver(productos, ventas);
        EditarProductoActivity editar = abrir(ventas, EditarProductoActivity.class);
        escribir(editar, R.id.edUnidConv1, "3");
        // 3 units at 59500 each show 178500 before the line is added.
        assertEquals("178500", TercerosYProductosTest.texto(editar, R.id.edTotalProd));
        click(editar, R.id.btCarrito);
        devolver(editar, ventas);
        VentasTest.agregar(ventas, 2, "2");  // ACEITE: units, no conversion
        VentasTest.pagar(ventas, 0);
        grabarSinImprimir(ventas);

        // Worked numbers: FILTRO stores US 24 = 2 × 12, price 991.67 = 11900 / 12 and NETO 23800 =
        // 2 × 11900. KITLUB stores price 50000 = 59500 / 1.19, NETO 3 × 59500 and conversions 3
        // and 999. ACEITE stores 2 units at 35000 with NETO 2 × 41650 = 83300.
        assertEquals("[FILTRO|24.0|991.67|23800|12.0|1.0, KITLUB|3.0|50000.0|178500|3.0|999.0, ACEITE|2.0|35000.0|83300|1.0|0.0]",
                filas(main, "SELECT REFERENCIA || '|' || US || '|' || round(PRECIO_VENTA, 2) || '|' || CAST(NETO AS INT) || '|'"
                        + " || UND_CONVERSION || '|' || UND_CONVERSION_SEC FROM DI000000 ORDER BY NO_REGISTRO").toString());
    }

    @Test
    public void lineaPorCodigoConIvaYBorradoBajoFiltro() throws Exception {
        MainActivity main = listo("SUNMI", "");
        VentasActivity ventas = abrir(main, R.id.btnVentas, VentasActivity.class);
        Shadows.shadowOf(ventas).clickMenuItem(R.id.action_camera);
        BarcodeCaptureActivity camara = abrir(ventas, BarcodeCaptureActivity.class);
        // An EAN-13 image of 400 × 160 pixels for 7701001000046 is fed to the capture screen.
        fotografiar(camara, TercerosYProductosTest.codigo("7701001000046", BarcodeFormat.EAN_13, 400, 160));
        devolver(camara, ventas);  // FILTRO: 10000 plus 19% IVA, as from the search
        assertEquals("11,900.00", ((TextView) fila(ventas, 0).findViewById(R.id.PRECIO_VTA)).getText().toString().trim());
        VentasTest.agregar(ventas, 2, "1");  // ACEITE MOTOR

        // Under the search "motor" only ACEITE shows; its delete button removes it
        ((VentasAdapter) ((RecyclerView) ventas.findViewById(R.id.recycler_view)).getAdapter()).getFilter().filter("motor");
        esperar(() -> VentasTest.lineas(ventas) == 1);
        fila(ventas, 0).findViewById(R.id.btDelInv).performClick();
        // The total falls back to FILTRO alone (11,900), so the delete removed ACEITE from the
        // sale and not just from the filtered view.
        assertEquals("11,900.00", TercerosYProductosTest.texto(ventas, R.id.edTotalVenta).trim());

        // The print question dismissed with back: the sale is saved without printing
        VentasTest.pagar(ventas, 0);
        // Cancelling the latest dialog acts like pressing back on the print question. The header
        // count of 1 shows the sale was saved anyway.
        new Handler(Looper.getMainLooper()).post(() -> ShadowDialog.getLatestDialog().cancel());
        click(ventas, R.id.btnGrabarVenta);
        assertEquals("[1]", filas(main, "SELECT COUNT(*) FROM TG000000").toString());
    }

    @Test
    public void lectorYEditorConLoQueSeEscribe() throws Exception {
        MainActivity main = listo("SUNMI", "");
        VentasActivity ventas = abrir(main, R.id.btnVentas, VentasActivity.class);
        Shadows.shadowOf(ventas).clickMenuItem(R.id.action_add);
        BuscarProductosActivity productos = abrir(ventas, BuscarProductosActivity.class);
        // A scanner gun types the code's digits and a line feed
        ShadowLog.clear();
        for (char c : "7701001000039\n".toCharArray()) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so '7' - '0' = 7 lands on KEYCODE_7. The
            // line feed becomes ENTER, which ends the code.
            int tecla = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + c - '0';
            productos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, tecla));
            productos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, tecla));
        }
        // The search screen logs the code it read from the typed keys under the tag "barcode ".
        assertEquals("7701001000039", impreso("barcode "));
        elegir(productos, 2);  // ACEITE at 41650 with IVA
        devolver(productos, ventas);

        EditarProductoActivity editar = abrir(ventas, EditarProductoActivity.class);
        escribir(editar, R.id.edPrecioProd, ".");
        click(editar, R.id.btCarrito);
        // A lone "." as the price is refused, so the editor stays open.
        assertFalse(editar.isFinishing());
        // The quantity follows the price typed: a total of 100000 at 50000 is 2
        escribir(editar, R.id.edPrecioProd, "50000");
        // With price 50000, a typed total of 100000 gives quantity 100000 / 50000 = 2, and the
        // sale total becomes 100,000.00.
        escribir(editar, R.id.edTotalProd, "100000");
        click(editar, R.id.btCarrito);
        devolver(editar, ventas);
        assertEquals("100,000.00", TercerosYProductosTest.texto(ventas, R.id.edTotalVenta).trim());
    }

    static String impreso(String etiqueta) {
        // Joins the message of each entry logged under the tag, one per line and in logged order.
        // It gives an empty string when nothing was logged.
        return ShadowLog.getLogsForTag(etiqueta).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void impresoraBluetoothDeLaConfiguracion() throws Exception {
        // The MAC address given as DEVICE_PARAMETERS is the one the printer must connect to.
        MainActivity main = listo("BLUETOOTH", "00:11:22:AA:BB:CC");
        VentasActivity ventas = abrir(main, R.id.btnVentas, VentasActivity.class);
        VentasTest.agregar(ventas, 3, "2");  // FILTRO: 2 boxes
        VentasTest.pagar(ventas, 0);
        VentasTest.responderImpresion(true);
        // Cleared so the log holds only this sale's printing.
        ShadowLog.clear();
        click(ventas, R.id.btnGrabarVenta);

        String impreso = impreso(BluetoothService.TAG);
        assertTrue(impreso, impreso.startsWith("[connect 00:11:22:AA:BB:CC]"));
        // Fresh data makes this the first FV with prefix 01, hence number 1.
        assertTrue(impreso, impreso.contains("NUMERO: FV-01-1"));
        assertTrue(impreso, impreso.contains("Nombre: VENTAS DE CONTADO"));
        assertTrue(impreso, impreso.contains("Cantidad:           2.00"));
        // 2 boxes of FILTRO at 11900 give 23,800.00.
        assertTrue(impreso, impreso.contains("Total       23,800.00"));
        // The QR code goes as an ESC/POS raster image: GS v 0
        assertTrue(impreso, impreso.contains(" bytes 1D7630"));
    }

    @Test
    public void impresionEnPdfConSuVisor() throws Exception {
        MainActivity main = listo("PDF", "");
        VentasActivity ventas = abrir(main, R.id.btnVentas, VentasActivity.class);
        VentasTest.agregar(ventas, 0, "2");
        VentasTest.pagar(ventas, 0);
        VentasTest.responderImpresion(true);
        click(ventas, R.id.btnGrabarVenta);

        // Answering yes with the PDF printer starts the viewer with the file path in the "PDF"
        // extra.
        Intent visor = Shadows.shadowOf(ventas).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), visor.getComponent().getClassName());
        File pdf = new File(visor.getStringExtra("PDF"));
        // The file name carries the document number, 1.
        assertEquals("FE_1.pdf", pdf.getName());
        assertTrue(pdf.length() > 0);
        // The viewer is built with the same intent it was started with, so it opens the file just
        // written.
        PdfViewActivity activity = Robolectric.buildActivity(PdfViewActivity.class, visor).setup().get();
        LinearLayout paginas = activity.findViewById(R.id.pdfPages);
        assertEquals(1, paginas.getChildCount());
        Bitmap pagina = ((BitmapDrawable) ((ImageView) paginas.getChildAt(0)).getDrawable()).getBitmap();
        // The single page of the document is rendered as one bitmap 600 pixels wide.
        assertEquals(600, pagina.getWidth());
    }
}
