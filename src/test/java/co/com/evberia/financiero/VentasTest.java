/*
 * Walks one full sale from login to saved records and printed ticket, and holds the steps the
 * rules tests reuse. agregar adds a product through search and editor, pagar picks the payment,
 * responderImpresion queues the answer to the print question, and filas and lineas read the
 * database and the list. A saved sale is checked in TG000000, DI000000, FP000000, TD000000 and
 * CONSECS, in erp's documents under "FV,01,1", and in the ticket logged under AidlUtil.TAG.
 */
package co.com.evberia.financiero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VentasTest extends Prueba {

    static String texto(android.app.Activity a, int id) {
        return TercerosYProductosTest.texto(a, id);
    }

    /** Adds a product through the search and the line editor. */
    static void agregar(VentasActivity ventas, int producto, String cantidad) {
        Shadows.shadowOf(ventas).clickMenuItem(R.id.action_add);
        BuscarProductosActivity productos = abrir(ventas, BuscarProductosActivity.class);
        elegir(productos, producto);
        devolver(productos, ventas);
        EditarProductoActivity editar = abrir(ventas, EditarProductoActivity.class);
        // With null, the quantity the editor opens with is kept.
        if (cantidad != null) escribir(editar, R.id.edCantidadProd, cantidad);
        click(editar, R.id.btCarrito);
        devolver(editar, ventas);
    }

    /** Chooses the payment, with the first cash box or bank of the branch. */
    static void pagar(VentasActivity ventas, int formaPago) {
        FormaPagoActivity pago = abrir(ventas, R.id.btnPagar, FormaPagoActivity.class);
        ((Spinner) pago.findViewById(R.id.edFormaPago)).setSelection(formaPago);
        // Only form 0 asks for a cash box or bank. Any other form (1 is credit in the rules tests)
        // goes straight to confirming.
        if (formaPago == 0) {
            BuscarCajasBancosActivity cajas = abrir(pago, R.id.btnSearchBco, BuscarCajasBancosActivity.class);
            elegir(cajas, 0);
            devolver(cajas, pago);
        }
        click(pago, R.id.btnPagarFE);
        devolver(pago, ventas);
    }

    /** Answers the print question, which waits in a nested loop, as soon as it shows. */
    static void responderImpresion(boolean imprimir) {
        // Must be called before the click that shows the question: that click does not return
        // until the dialog is answered, so the answer has to be waiting on the main looper
        // already.
        new Handler(Looper.getMainLooper()).post(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            ((AlertDialog) d).getButton(imprimir ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        });
    }

    static List<String> filas(DataBaseManager manager, String sql) {
        List<String> filas = new ArrayList<>();
        // Only the first column of each row is read, as a string, which is why queries join their
        // columns with '|'. The cursor is closed once every row is read.
        android.database.Cursor tc = manager.executeRawSql(sql);
        while (tc.moveToNext()) filas.add(tc.getString(0));
        tc.close();
        return filas;
    }

    static int lineas(VentasActivity ventas) {
        // This is the adapter's item count, so under an active filter it counts only the rows
        // shown.
        return ((RecyclerView) ventas.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void ventaCompletaDesdeElLanzador() throws Exception {
        MainActivity main = conDatos();
        ingresar(main, "VENDEDOR", "1234", 0);
        VentasActivity ventas = abrir(main, R.id.btnVentas, VentasActivity.class);
        assertEquals("FV", texto(ventas, R.id.edtdVta));

        BuscarTipoDocActivity tipos = abrir(ventas, R.id.btnTdVta, BuscarTipoDocActivity.class);
        assertEquals(2, ((RecyclerView) tipos.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Of the two document types, index 1 is FACTURA DE VENTA POS.
        elegir(tipos, 1);
        devolver(tipos, ventas);
        assertEquals("FACTURA DE VENTA POS", texto(ventas, R.id.edNombreTdVta));

        // The customer typed: found locally
        EditText cliente = ventas.findViewById(R.id.edIdentidadVta);
        // The client is looked up from the typed identity, so its name fills in without opening a
        // search.
        cliente.requestFocus();
        cliente.setText("1020304050");
        assertEquals("MARIA PEREZ GOMEZ", texto(ventas, R.id.edNombreVta));
        BuscarReferenciasActivity referencias = abrir(ventas, R.id.btnRefVta, BuscarReferenciasActivity.class);
        elegir(referencias, 1);
        devolver(referencias, ventas);
        assertEquals("ABC123", texto(ventas, R.id.edRefVta));
        BuscarTercerosActivity terceros = abrir(ventas, R.id.btnTercVta, BuscarTercerosActivity.class);
        elegir(terceros, 2);
        devolver(terceros, ventas);
        assertEquals("1020304050", texto(ventas, R.id.edIdentidadVta));

        // 2 × 41650 (35000 plus 19% IVA) = 83300.
        agregar(ventas, 2, "2");  // ACEITE at 35000 plus 19% IVA
        agregar(ventas, 3, null); // FILTRO
        Shadows.shadowOf(ventas).clickMenuItem(R.id.action_camera);
        BarcodeCaptureActivity camara = abrir(ventas, BarcodeCaptureActivity.class);
        fotografiar(camara, TercerosYProductosTest.codigo("7701001000015", BarcodeFormat.EAN_13, 400, 160));
        devolver(camara, ventas);  // CORRIENTE
        assertEquals(3, lineas(ventas));

        // Delete the filter, then edit the fuel line to 3 gallons
        fila(ventas, 1).findViewById(R.id.btDelInv).performClick();
        assertEquals(2, lineas(ventas));
        fila(ventas, 1).findViewById(R.id.btnEditInv).performClick();
        EditarProductoActivity editar = abrir(ventas, EditarProductoActivity.class);
        escribir(editar, R.id.edCantidadProd, "3");
        click(editar, R.id.btCarrito);
        devolver(editar, ventas);
        // Worked number: 83300 + 3 × 15000 = 128300.
        assertEquals("128,300.00", texto(ventas, R.id.edTotalVenta).trim());

        // The NSX sale of the branch, from the server
        BuscarVentasNSXActivity nsx = abrir(ventas, R.id.btnNsx, BuscarVentasNSXActivity.class);
        assertEquals(2, ((RecyclerView) nsx.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        elegir(nsx, 0);
        devolver(nsx, ventas);
        assertEquals("800200300", texto(ventas, R.id.edIdentidadVta));
        // The NSX sale adds CORRIENTE 2 × 15000 = 30000, so 128300 + 30000 = 158300, and it sets
        // the client to 800200300.
        assertEquals("158,300.00", texto(ventas, R.id.edTotalVenta).trim());

        click(ventas, R.id.btnGrabarVenta);
        assertEquals("No ha seleccionado el medio de pago", ShadowToast.getTextOfLatestToast());
        pagar(ventas, 0);
        // Queued before the click that shows the question. The log is cleared so the ticket read
        // later is only this sale's.
        responderImpresion(true);
        ShadowLog.clear();
        click(ventas, R.id.btnGrabarVenta);

        DataBaseManager manager = new DataBaseManager(main);
        // NO_PREIMPRESO takes 5001, the order of the NSX sale, and the number is 1 as the first
        // FV.
        assertEquals("[FV|01|1|800200300|TRANSPORTES ANDINOS SAS|5001|VENDEDOR|1]", filas(manager,
                "SELECT TIPO_DOCUMENTO || '|' || PREFIJO || '|' || CAST(NUMERO_DOCUMENTO AS INT) || '|' || NIT_TERCERO || '|' || NOMBRE_BENEFICIARIO"
                        + " || '|' || NO_PREIMPRESO || '|' || CD_USUARIO || '|' || CAST(NO_APERTURA AS INT) FROM TG000000").toString());
        // Only the NSX line keeps its order 5001. ACEITE's IVA is 2 × 6650 = 13300.
        assertEquals("[ACEITE|2|83300|13300|7701001000039|0, CORRIENTE|3|45000|0|7701001000015|0, CORRIENTE|2|30000|0|7701001000015|5001]",
                filas(manager, "SELECT REFERENCIA || '|' || CAST(US AS INT) || '|' || CAST(NETO AS INT) || '|' || CAST(round(IVA) AS INT) || '|' || PLU || '|' || ORDEN_NO"
                        + " FROM DI000000 ORDER BY NO_REGISTRO").toString());
        assertEquals("[CONTADO|EFECTIVO|CJ01|158300]", filas(manager,
                "SELECT FORMA_PAGO || '|' || MEDIO_PAGO || '|' || CD_BANCO || '|' || CAST(VALOR AS INT) FROM FP000000").toString());
        // Worked numbers: credits are 70000 (ACEITE net), 13300 IVA, 75000 = 45000 + 30000 of
        // CORRIENTE, and 300 = 0.4% of 75000. Debits are the matching 300 and the cash 158300.
        // Both sides total 158600.
        assertEquals("[413506|0|70000, 240805|0|13300, 413505|0|75000, 236575|0|300, 531595|300|0, 110505|158300|0]",
                filas(manager, "SELECT CUENTA || '|' || CAST(DB AS INT) || '|' || CAST(CR AS INT) FROM TD000000 ORDER BY NO_REGISTRO").toString());
        assertEquals("1", SesionYAjustesTest.uno(manager, "SELECT NUMERO_ACTUAL FROM CONSECS WHERE TIPO_DOCUMENTO = 'FV'"));
        assertTrue(erp.documentos().containsKey("FV,01,1"));
        String impreso = VentasReglasTest.impreso(com.sunmi.printerhelper.utils.AidlUtil.TAG);
        assertTrue(impreso, impreso.contains("Total Articulos: 3"));
        // The taxed line without conversion prints what was saved: NETO 83300, IVA 13300
        assertTrue(impreso, impreso.contains("00 ACEITE\nCantidad:           2.00\n%Iva:       19%\nV/Unitario:       41,650.00\nV/Total:          83,300.00\n"));
        assertTrue(impreso, impreso.contains("Total Impuesto       13,300.00\nTotal a pagar       158,300.00"));

        // A new sale starts
        assertEquals(0, lineas(ventas));
        assertEquals(Global.NIT_DEFAULT, texto(ventas, R.id.edIdentidadVta));
        click(ventas, R.id.btnGrabarVenta);
        assertEquals("Documento sin Información", ShadowToast.getTextOfLatestToast());
        // The refused empty sale reaches erp with no second document.
        assertNull(erp.documentos().get("FV,01,2"));
    }
}
