/*
 * Starts the launcher once and checks what a first start leaves behind. The sales button is shown
 * with no user logged in. sqlite_master has a table for each CREATE_TB_ constant of
 * DataBaseManager. The CONFIG row and the Global fields hold the server's answer to the device
 * check.
 */
package co.com.evberia.financiero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class InicioTest extends Prueba {

    @Test
    public void lanzadorCreaTodasLasTablasYValidaElDispositivo() throws Exception {
        MainActivity main = lanzador();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnVentas).getVisibility());
        assertTrue(((android.widget.TextView) main.findViewById(R.id.txUsuario)).getText().toString().startsWith("Sin usuario"));

        DataBaseManager manager = new DataBaseManager(main);
        Set<String> tablas = new HashSet<>();
        Cursor tc = manager.executeRawSql("SELECT name FROM sqlite_master WHERE type = 'table'");
        while (tc.moveToNext()) tablas.add(tc.getString(0));
        tc.close();
        // getFields returns only public fields, and f.get(null) needs them static, so each
        // CREATE_TB_ constant must be public static.
        for (Field f : DataBaseManager.class.getFields()) {
            if (!f.getName().startsWith("CREATE_TB_")) continue;
            // Keeps the word after CREATE TABLE IF NOT EXISTS; (?s) lets .* cross line breaks. A
            // statement in another form stays whole and fails the lookup.
            String tabla = ((String) f.get(null)).replaceAll("(?s)CREATE TABLE IF NOT EXISTS (\\w+).*", "$1");
            assertTrue("Falta la tabla " + tabla, tablas.contains(tabla));
        }

        // The stand-in refuses the licence but hands the admin password and the addresses
        Cursor cf = manager.executeRawSql("SELECT AUTORIZADO, OBS, URL_APP, URL_WS FROM CONFIG");
        assertTrue(cf.moveToFirst());
        assertEquals("F", cf.getString(0));
        assertTrue(cf.getString(1).contains("sin licencia activa"));
        assertEquals("http://ws.example/app/financiero.apk", cf.getString(2));
        assertEquals("http://ws.example/consultas", cf.getString(3));
        cf.close();
        assertEquals("admin2025", Global.PSW);
        assertEquals("http://ws.example/app/financiero.apk", Global.URL_APP);
    }
}
