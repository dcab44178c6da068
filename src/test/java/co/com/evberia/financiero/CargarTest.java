/*
 * Checks the data load screen against the ERP server that the test base starts. cargarTodo opens
 * CargarActivity from the launcher, ticks all its boxes, presses load and waits until no box is
 * ticked. One test compares each table's row count and the CONFIG row with fixed values. The other
 * loads on a launcher without the demo database and expects the server's refusal and an empty
 * USERS table.
 */
package co.com.evberia.financiero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CargarTest extends Prueba {

    /**
     * Collects every CheckBox under the view, depth first, into the given list and returns that
     * same list.
     */
    static List<CheckBox> casillas(View v, List<CheckBox> lista) {
        if (v instanceof CheckBox) lista.add((CheckBox) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) casillas(((ViewGroup) v).getChildAt(i), lista);
        }
        return lista;
    }

    static int filas(DataBaseManager manager, String tabla) {
        // The table name is pasted into the SQL, so it must be a plain name; COUNT(*) always gives
        // exactly one row for moveToFirst.
        Cursor tc = manager.executeRawSql("SELECT COUNT(*) FROM " + tabla);
        tc.moveToFirst();
        int n = tc.getInt(0);
        tc.close();
        return n;
    }

    /** Loads every box of CargarActivity, as the user does from the launcher. */
    static void cargarTodo(MainActivity main) throws InterruptedException {
        CargarActivity cargar = abrir(main, R.id.btnCargar, CargarActivity.class);
        List<CheckBox> todas = casillas(cargar.getWindow().getDecorView(), new ArrayList<>());
        // Fails as soon as the screen gains or loses a box, so adding a table to load means
        // raising this count.
        assertEquals(22, todas.size());
        for (CheckBox c : todas) c.setChecked(true);
        click(cargar, R.id.btCargardatos);
        // Waits, running the main looper, until the load has cleared every box.
        esperar(() -> todas.stream().noneMatch(CheckBox::isChecked));
    }

    @Test
    public void cadaCasillaLlenaSuTabla() throws Exception {
        MainActivity main = conBaseDemo();
        DataBaseManager manager = new DataBaseManager(main);

        cargarTodo(main);

        Map<String, Integer> esperado = new LinkedHashMap<>();
        String[] tablas = {"USERS", "SUCS", "TD", "EMPRESA", "TMINV", "BODEGA", "UNDMEDIDA", "GRPINV", "ITEMS", "ITMIMPS",
                "TERCEROS", "MUNICIP", "TPRINV", "CATCTAS", "CTCLTE", "PTCLTE", "CJBC", "REFS", "IMPS", "PROCAUTO",
                "DETPROCAUTO", "FACTURADOR", "RESOLUCIONES", "TMCONT"};
        // Counts pair with tablas by index, so both arrays must keep the same length and order;
        // e.g. TERCEROS at index 10 expects 5 rows.
        int[] filas = {2, 2, 4, 1, 5, 1, 5, 2, 2, 2, 5, 3, 7, 8, 2, 2, 3, 2, 3, 1, 2, 1, 1, 2};
        Map<String, Integer> cargado = new LinkedHashMap<>();
        for (int i = 0; i < tablas.length; i++) {
            esperado.put(tablas[i], filas[i]);
            cargado.put(tablas[i], filas(manager, tablas[i]));
        }
        // Third parties come in several passes: all of them must remain
        assertEquals(esperado, cargado);
        Cursor cf = manager.executeRawSql("SELECT BD, CD_SUCURSAL, REPORTE, SERVICIO FROM CONFIG");
        assertTrue(cf.moveToFirst());
        // Joined into one string so a failure shows all four CONFIG columns together.
        assertEquals("DEMO|01|N|N", cf.getString(0) + "|" + cf.getString(1) + "|" + cf.getString(2) + "|" + cf.getString(3));
        cf.close();
    }

    @Test
    public void solicitudRechazadaMuestraElMensajeYNoTocaLaTabla() throws Exception {
        // A plain launcher, not conBaseDemo, so the request names a database the server rejects.
        MainActivity main = lanzador();
        CargarActivity cargar = abrir(main, R.id.btnCargar, CargarActivity.class);
        CheckBox usuarios = cargar.findViewById(R.id.chCargarUsuarios);
        usuarios.setChecked(true);
        click(cargar, R.id.btCargardatos);
        esperar(() -> !usuarios.isChecked());
        TextView mensaje = cargar.findViewById(R.id.txMessageCargar);
        assertEquals("35,-1,Base de datos NA no existe", mensaje.getText().toString());
        assertEquals(0, filas(new DataBaseManager(cargar), "USERS"));
        assertFalse(usuarios.isChecked());
    }
}
