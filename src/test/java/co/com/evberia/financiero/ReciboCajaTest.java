/*
 * Exercises the cash receipt screen on data loaded from the ERP server, after logging in through
 * the shared helpers. recibo opens a receipt and picks a third party. cruzar ticks pending
 * documents and hands them back, and pendientes counts what the picker lists. The first test walks
 * the save checks in order, then saves and checks rows, the upload and the PDF. The second serves
 * extra data, ticks across a filtered list and checks that crossed amounts come off the balances.
 */
package co.com.evberia.financiero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import co.com.evberia.financiero.Adapters.PendientesAdapter;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ReciboCajaTest extends Prueba {

    /** Opens the pending documents of the client and returns the ones at the given rows. */
    static void cruzar(ReciboCajaActivity recibo, int... filas) {
        BuscarPendientesActivity pendientes = abrir(recibo, R.id.btnPendientesRC, BuscarPendientesActivity.class);
        // Each given row is ticked by its checkbox; tapping the first one afterwards, with
        // devolver, returns the selection to the receipt.
        for (int f : filas) fila(pendientes, f).findViewById(R.id.CHECK_PEND).performClick();
        fila(pendientes, filas[0]).performClick();
        devolver(pendientes, recibo);
    }

    static int pendientes(ReciboCajaActivity recibo) {
        BuscarPendientesActivity pendientes = abrir(recibo, R.id.btnPendientesRC, BuscarPendientesActivity.class);
        // Counts the adapter's items, then finishes the picker without returning a result.
        int n = ((RecyclerView) pendientes.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
        pendientes.finish();
        return n;
    }

    static ReciboCajaActivity recibo(MainActivity main) {
        ReciboCajaActivity recibo = abrir(main, R.id.btnRecibo, ReciboCajaActivity.class);
        BuscarTercerosActivity terceros = abrir(recibo, R.id.btnTercRC, BuscarTercerosActivity.class);
        // The identity checked in the first test, 800200300, belongs to this row.
        elegir(terceros, 3);  // TRANSPORTES ANDINOS SAS
        devolver(terceros, recibo);
        return recibo;
    }

    @Test
    public void reciboCompletoDesdeElLanzador() throws Exception {
        MainActivity main = conDatos();
        ingresar(main, "VENDEDOR", "1234", 0);
        ReciboCajaActivity recibo = recibo(main);
        assertEquals("800200300", TercerosYProductosTest.texto(recibo, R.id.edIdentidadRC));
        click(recibo, R.id.btnGrabarRC);
        // Saving with nothing crossed is refused first.
        assertEquals("Recibo sin documentos", ShadowToast.getTextOfLatestToast());

        cruzar(recibo, 0, 1);
        // Rows 0 and 1 add up to their balances, 500,000 + 238,000 = 738,000.00, as the ledger
        // rows below show.
        assertEquals("738,000.00", TercerosYProductosTest.texto(recibo, R.id.edTotalRC).trim());
        click(recibo, R.id.btnGrabarRC);
        // With documents but no cash or bank account chosen, the save is refused with this text.
        assertEquals("Caja y/o banco no existe ", ShadowToast.getTextOfLatestToast());
        BuscarCajasBancosActivity cajas = abrir(recibo, R.id.btnCajaRC, BuscarCajasBancosActivity.class);
        elegir(cajas, 0);
        devolver(cajas, recibo);
        escribir(recibo, R.id.edValorRC, "700000");
        click(recibo, R.id.btnGrabarRC);
        // 700000 paid against 738000 crossed leaves the receipt unbalanced, so it is refused.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Recibo Contable Descuadrado"));

        // Matching the crossed total, the save now goes through.
        escribir(recibo, R.id.edValorRC, "738000");
        VentasTest.responderImpresion(true);
        click(recibo, R.id.btnGrabarRC);

        DataBaseManager manager = new DataBaseManager(main);
        assertEquals("[RC|01|1|800200300|TRANSPORTES ANDINOS SAS]", VentasTest.filas(manager, "SELECT TIPO_DOCUMENTO || '|' || PREFIJO"
                + " || '|' || CAST(NUMERO_DOCUMENTO AS INT) || '|' || NIT_TERCERO || '|' || NOMBRE_BENEFICIARIO FROM TG000000").toString());
        // There is one credit per crossed document, with its reference, and one debit of 738000 to
        // the cash account that balances both.
        assertEquals("[130505|800200300|800200300|C|0|500000|FE-01-950-1, 130505|800200300|800200300|C|0|238000|FE-01-987-1, "
                        + "110505|0||N|738000|0|--0-0]",
                VentasTest.filas(manager, "SELECT CUENTA || '|' || NIT_TERCERO || '|' || ifnull(CD, '') || '|' || PROGRAMA || '|' || CAST(DB AS INT)"
                        + " || '|' || CAST(CR AS INT) || '|' || ifnull(TIPO_DOCUMENTO_REF, '') || '-' || ifnull(PREFIJO_REF, '') || '-'"
                        + " || CAST(ifnull(NUMERO_DOCUMENTO_REF, 0) AS INT) || '-' || CAST(ifnull(NO_REGISTRO_REF, 0) AS INT)"
                        + " FROM TD000000 ORDER BY NO_REGISTRO").toString());
        assertTrue(erp.documentos().containsKey("RC,01,1"));

        // The saved receipt opens the PDF viewer, with the file path in the PDF extra and the file
        // named after the receipt number.
        Intent visor = Shadows.shadowOf(recibo).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), visor.getComponent().getClassName());
        File pdf = new File(visor.getStringExtra("PDF"));
        assertEquals("RC_1.pdf", pdf.getName());
        try (PDDocument documento = Loader.loadPDF(pdf)) {
            String texto = new PDFTextStripper().getText(documento);
            // Under the company's name, the company's NIT; the client's goes with the client
            assertTrue(texto, texto.contains("COMERCIAL DEMO SAS\n900123456\n"));
            assertTrue(texto, texto.contains("Nit: 800200300\nNombre: TRANSPORTES ANDINOS SAS\n"));
        }
        // The value field is emptied after a save.
        assertEquals("", TercerosYProductosTest.texto(recibo, R.id.edValorRC));
    }

    @Test
    public void elCruceDescuentaLoYaCruzado() throws Exception {
        MainActivity main = conDatos();
        ingresar(main, "VENDEDOR", "1234", 0);
        ReciboCajaActivity recibo = recibo(main);
        // A pending line from the server with an empty amount is left out; the others load
        erp.detener();
        Path datos = Files.createTempFile("datos", ".txt");
        // The copy differs from the default data only by one line inserted right after the [114]
        // header.
        Files.write(datos, new String(Files.readAllBytes(Paths.get("stubs/erp/datos.txt")), StandardCharsets.UTF_8).replace("[114]\n",
                "[114]\nFE,01,999,1,0,0,2026-11-30,C,800200300,800200300,130505,0,0,0,0,PESO,SIN AJUSTE,2026-11-30,202611,70000,70000,70000,0,1,1,1,1,,2026-12-30\n")
                .getBytes(StandardCharsets.UTF_8));
        // Starting on the copy points the proxy and the online probe at the new port.
        usarErp(datos);
        assertEquals(2, pendientes(recibo));

        // One ticked, then the list filtered to the other: that one shows unticked, and ticking it
        // marks it, not the row that had its place
        BuscarPendientesActivity lista = abrir(recibo, R.id.btnPendientesRC, BuscarPendientesActivity.class);
        RecyclerView filas = lista.findViewById(R.id.recycler_view);
        // Ticks row 0; filtering then leaves the other document alone in row 0.
        fila(lista, 0).findViewById(R.id.CHECK_PEND).performClick();
        ((PendientesAdapter) filas.getAdapter()).getFilter().filter("lubricantes");
        esperar(() -> filas.getAdapter().getItemCount() == 1);
        CheckBox marca = fila(lista, 0).findViewById(R.id.CHECK_PEND);
        assertFalse(marca.isChecked());
        marca.performClick();
        // 500,000 + 238,000 = 738,000.00 shows both ticks counted: the first mark survives the
        // filter.
        assertEquals("738,000.00", TercerosYProductosTest.texto(lista, R.id.TOTAL_CRUZADO).trim());
        lista.finish();

        // Row 0, the 500,000 document, is crossed alone and cleared in full.
        cruzar(recibo, 0);
        // The document crossed in full leaves the list; the other keeps its balance
        BuscarPendientesActivity pendientes = abrir(recibo, R.id.btnPendientesRC, BuscarPendientesActivity.class);
        assertEquals(1, ((RecyclerView) pendientes.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The key and the balance keep their numbers as doubles, hence the .0 parts.
        assertEquals("FE-01-987.0-1.0|238000.0", BuscarPendientesActivity.DataPendientes.get(0).getKEY() + "|"
                + BuscarPendientesActivity.DataPendientes.get(0).getNS());
        pendientes.finish();

        BuscarCajasBancosActivity cajas = abrir(recibo, R.id.btnCajaRC, BuscarCajasBancosActivity.class);
        elegir(cajas, 0);
        devolver(cajas, recibo);
        VentasTest.responderImpresion(false);
        click(recibo, R.id.btnGrabarRC);
        // The server crosses the receipt it was sent: only the other document is pending
        assertEquals(1, pendientes(recibo));
        assertEquals("987.0", String.valueOf(BuscarPendientesActivity.DataPendientes.get(0).getNUMERO_DOCUMENTO()));
    }
}
