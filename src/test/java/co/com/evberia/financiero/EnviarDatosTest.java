/*
 * Checks that sending data uploads only documents inside the screen's date range and shows the
 * server's reply. One sale header for today, with its payment line, and one dated years earlier
 * are written straight into the local tables. Then the send screen is used and the server's stored
 * documents are checked. After the server stops, a second send must show the failure text instead.
 */
package co.com.evberia.financiero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnviarDatosTest extends Prueba {

    @Test
    public void enviaLosDocumentosDelRangoDeFechas() throws Exception {
        MainActivity main = conBaseDemo();
        DataBaseManager manager = new DataBaseManager(main);
        String hoy = Global.FormatFecha(System.currentTimeMillis(), "yyyy-MM-dd");
        manager.InsertaTG000000("FV", "01", 7.0, 1.0, hoy, "VENTAS POS", null, "222222222222", "0", "VENDEDOR", null, "POS", null,
                "VENTAS DE CONTADO", 0, "PESO", "NA", hoy, "202612", 0, "100", "0", "01", 0.0, 1.0, null, hoy + " 10:00:00");
        manager.InsertaFP000000("FV", "01", 7.0, 1.0, "CONTADO", "EFECTIVO", "CJ01", "0", 30000.0, 30000.0, hoy);
        manager.InsertaTG000000("FV", "01", 3.0, 1.0, "2020-01-01", "VENTA ANTIGUA", null, "222222222222", "0", "VENDEDOR", null, "POS", null,
                "VENTAS DE CONTADO", 0, "PESO", "NA", "2020-01-01", "202001", 0, "100", "0", "01", 0.0, 1.0, null, "2020-01-01 10:00:00");
        // User and rights are set directly, without going through LoginActivity.
        Global.CD_USUARIO = "VENDEDOR";
        Global.DERECHOS = "2154";

        EnviarDatosActivity enviar = abrir(main, R.id.btnEnviar, EnviarDatosActivity.class);
        click(enviar, R.id.btEnviarInfo);
        TextView mensaje = enviar.findViewById(R.id.txMessageCargar);
        // Waits, running the main looper, until the send writes a reply.
        esperar(() -> mensaje.getText().length() > 0);

        assertEquals("111,0,OK", mensaje.getText().toString());
        // Only today's document reaches the server, keyed by type, prefix and number; the older
        // one stays behind.
        assertEquals(1, erp.documentos().size());
        String doc = erp.documentos().get("FV,01,7");
        // The payment line travels inside the document text, with numbers space-padded.
        assertTrue(doc, doc.contains(";FP,FV,01, 7, 1,CONTADO,CJ01,0, 30000, 30000," + hoy));

        // With the service gone, the failure is shown, not an OK
        erp.detener();
        EnviarDatosActivity otra = abrir(main, R.id.btnEnviar, EnviarDatosActivity.class);
        click(otra, R.id.btEnviarInfo);
        TextView fallo = otra.findViewById(R.id.txMessageCargar);
        esperar(() -> fallo.getText().length() > 0);
        assertEquals("111,-1,false,Sin servicio de Internet", fallo.getText().toString());
    }
}
