/*
 * Robolectric tests that drive the app's session and settings screens: login and the session it
 * fills in, menu entries gated by the user's rights, the configuration and device-serial screens,
 * the backup copy, and the document-number list. Each test builds a MainActivity through helpers
 * inherited from Prueba, taps and types into views, and then checks three things: the static
 * fields of Global, the latest toast, and rows read straight from SQLite through uno. Global keeps
 * its values from one step to the next inside a test, so each step depends on the ones before it.
 */
package co.com.evberia.financiero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SesionYAjustesTest extends Prueba {

    /**
     * Runs the query and returns the first column of the first row as a string, or null when there
     * is no row, closing the cursor either way. For example, COUNT(*) on APERT gives "1".
     * TercerosYProductosTest calls it as well.
     */
    static String uno(DataBaseManager manager, String sql) {
        Cursor tc = manager.executeRawSql(sql);
        // moveToFirst is false on an empty result; that null is what the assertNull on prefix 02
        // further down relies on.
        String valor = tc.moveToFirst() ? tc.getString(0) : null;
        tc.close();
        return valor;
    }

    @Test
    public void ingresoLlenaGlobalYCreaLaAperturaDelDia() throws Exception {
        MainActivity main = conDatos();
        LoginActivity login = ingresar(main, "VENDEDOR", "1234", 0);

        // A successful login ends the login screen with RESULT_OK, which MainActivity receives as
        // the activity result.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        // The five session fields are joined with "|" so a single assertion checks them all and
        // shows every value on failure.
        assertEquals("VENDEDOR|01|100|B01|BOGOTA D.C.", Global.CD_USUARIO + "|" + Global.CD_SUCURSAL + "|" + Global.CD_CENTRO
                + "|" + Global.CD_BODEGA + "|" + Global.NOMBRE_MUNICIPIO);
        assertTrue(Global.DERECHOS_ARRAY.contains(Global.mnuVentas));
        assertEquals("Usuario: VENDEDOR  Sucursal: 01 PRINCIPAL", ((TextView) main.findViewById(R.id.txUsuario)).getText().toString());
        DataBaseManager manager = new DataBaseManager(main);
        // The password is kept as a salt and a hash, not as typed
        assertTrue(uno(manager, "SELECT CLAVE FROM USERS WHERE CD_USUARIO = 'VENDEDOR'").matches("[0-9a-f]{32}:[0-9a-f]{64}"));
        // The first login of the day writes opening number 1 and advances the AP counter of prefix
        // 01 to 1.
        assertEquals("1", uno(manager, "SELECT NO_APERTURA FROM APERT WHERE CD_USUARIO = 'VENDEDOR'"));
        assertEquals("1", uno(manager, "SELECT NUMERO_ACTUAL FROM CONSECS WHERE TIPO_DOCUMENTO = 'AP' AND PREFIJO = '01'"));

        // A second login on the same day reuses the opening
        ingresar(main, "VENDEDOR", "1234", 0);
        // APERT still has one row after the second login, so no second opening was added.
        assertEquals("1", uno(manager, "SELECT COUNT(*) FROM APERT"));
        // NO_APERTURA is a Double, so it is compared against Double.valueOf(1) rather than the int
        // 1.
        assertEquals(Double.valueOf(1), Global.NO_APERTURA);

        // A database of the previous version, with the password as typed, still lets the user in
        manager.Sql("UPDATE USERS SET CLAVE = '1234' WHERE CD_USUARIO = 'VENDEDOR'");
        // Lowering the stored user_version together with the plain password reproduces the older
        // database before the third login.
        manager.Sql("PRAGMA user_version = 21");
        ingresar(main, "VENDEDOR", "1234", 0);
        // The login went through even though CLAVE holds the password as typed.
        assertEquals("VENDEDOR", Global.CD_USUARIO);

        // The rights of the user open the entries with a menu code
        click(main, R.id.btnTerceros);
        // getNextStartedActivity returns the intent fired by the click; its component shows which
        // entry opened.
        assertEquals(TercerosActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ingresoRechazado() throws Exception {
        MainActivity main = conDatos();
        ingresar(main, "VENDEDOR", "mala", 0);
        // A wrong password gives this toast and leaves CD_USUARIO null, so no session is set.
        assertEquals("Pasword incorrecta VENDEDOR", ShadowToast.getTextOfLatestToast());
        assertNull(Global.CD_USUARIO);

        // A user fixed to branch 02 sees only that branch and may not enter another
        LoginActivity login = abrir(main, R.id.btnLogin, LoginActivity.class);
        escribir(login, R.id.edLoginUser, "CAJERO");
        click(login, R.id.edLoginSucursal);
        // Tapping the branch field starts the branch picker, and its intent is already limited to
        // the user's fixed branch, 02.
        assertEquals("02", Shadows.shadowOf(login).getNextStartedActivity().getStringExtra("CD_SUCURSAL"));
        escribir(login, R.id.edLoginPassword, "5678");
        escribir(login, R.id.edLoginSucursal, "01");
        click(login, R.id.btLogin);
        // Typing branch 01 for a user fixed to 02 is refused at login, even with the right
        // password.
        assertEquals("Usuario tiene sucursal fija CAJERO", ShadowToast.getTextOfLatestToast());

        login = abrir(main, R.id.btnLogin, LoginActivity.class);
        escribir(login, R.id.edLoginUser, "NADIE");
        click(login, R.id.btLogin);
        // No password is typed here; the unknown user alone produces this message.
        assertEquals("Usuario no existe NADIE", ShadowToast.getTextOfLatestToast());

        login = abrir(main, R.id.btnLogin, LoginActivity.class);
        escribir(login, R.id.edLoginUser, "VENDEDOR");
        escribir(login, R.id.edLoginPassword, "1234");
        escribir(login, R.id.edLoginSucursal, "99");
        click(login, R.id.btLogin);
        assertEquals("Sucursal no existe 99", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the screen with RESULT_CANCELED, so MainActivity keeps no
        // session.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(login).getResultCode());

        // Without the right, the entry does not open
        click(main, R.id.btnVentas);
        // A null intent means the click started nothing, because no successful login has granted
        // the sales right in this test.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void configuracionConLaClaveDelServidor() throws Exception {
        MainActivity main = lanzador();
        ConfigActivity config = abrir(main, R.id.btnConfig, ConfigActivity.class);
        escribir(config, R.id.bkPassword, "otra");
        click(config, R.id.btBackup);
        // A wrong key shows this toast, and the next assertion confirms the admin screen is never
        // started.
        assertEquals("Clave Incorrecta para configuracion", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(config).getNextStartedActivity());

        config = abrir(main, R.id.btnConfig, ConfigActivity.class);
        escribir(config, R.id.bkPassword, "admin2025");
        click(config, R.id.btBackup);
        // This overload of abrir opens the activity that the configuration screen started, rather
        // than tapping a button.
        AdminActivity admin = abrir(config, AdminActivity.class);
        assertEquals("NA", ((TextView) admin.findViewById(R.id.edAdminBase)).getText().toString());

        escribir(admin, R.id.edAdminBase, "X");
        escribir(admin, R.id.edAdminSucursal, "");
        escribir(admin, R.id.edAdminRFID, "5");
        escribir(admin, R.id.edAdminConnect, "9");
        click(admin, R.id.btnAdmin);
        // All four validation errors come in one toast, each ending in a newline, and the screen
        // stays open.
        assertEquals("Base de Datos debe ser mayor a 2 caracteres\nLa Sucursal no puede estar vacia\n"
                + "RFID debe ser 0 o 1\nEl modo de operacion debe ser 0=>OFF, 1=>ON,2=>DUAL\n", ShadowToast.getTextOfLatestToast());
        assertFalse(admin.isFinishing());

        escribir(admin, R.id.edAdminBase, "DEMO");
        escribir(admin, R.id.edAdminSucursal, "01");
        escribir(admin, R.id.edAdminRFID, "0");
        escribir(admin, R.id.edAdminConnect, "2");
        escribir(admin, R.id.edAdminDevice, "PDF");
        click(admin, R.id.btnAdmin);
        // Valid values close the screen and are copied into Global, as the next assertion shows.
        assertTrue(admin.isFinishing());
        assertEquals("DEMO|01|PDF", Global.BaseDatos + "|" + Global.PREFIJO + "|" + Global.DEVICE);
    }

    @Test
    public void serialDelDispositivo() throws Exception {
        MainActivity main = lanzador();
        DataBaseManager manager = new DataBaseManager(main);
        DeviceActivity device = abrir(main, R.id.btnDevice, DeviceActivity.class);
        // The screen opens showing the serial currently stored in CONFIG.
        assertEquals(uno(manager, "SELECT SERIAL FROM CONFIG"), ((TextView) device.findViewById(R.id.edSerialDevice)).getText().toString());

        escribir(device, R.id.edSerialDevice, "AB");
        click(device, R.id.btSaveSerial);
        // "AB" has two characters and is rejected, so a serial needs at least three.
        assertEquals("Serial debe ser mayor a 2 caracteres\n", ShadowToast.getTextOfLatestToast());
        assertFalse(device.isFinishing());

        escribir(device, R.id.edSerialDevice, "POS-0001");
        click(device, R.id.btSaveSerial);
        // The saved serial is checked in three places: the CONFIG row, Global.SERIAL, and the
        // field of the screen when it is reopened.
        assertEquals("POS-0001", uno(manager, "SELECT SERIAL FROM CONFIG"));
        assertEquals("POS-0001", Global.SERIAL);
        device = abrir(main, R.id.btnDevice, DeviceActivity.class);
        assertEquals("POS-0001", ((TextView) device.findViewById(R.id.edSerialDevice)).getText().toString());
    }

    @Test
    public void copiaDeSeguridadEnDescargas() throws Exception {
        MainActivity main = lanzador();
        BackupActivity backup = abrir(main, R.id.btnBackup, BackupActivity.class);
        click(backup, R.id.btBackup);
        // The toast text is passed as the assertion message, so a failure prints what was actually
        // shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Backup Terminado "));
        // Only files named FINANCIERO_*.SQLITE in the public Downloads folder count as backup
        // copies.
        File[] copias = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .listFiles((d, n) -> n.startsWith("FINANCIERO_") && n.endsWith(".SQLITE"));
        assertEquals(1, copias.length);
        // The copy has the same byte length as the app's database file.
        assertEquals(main.getDatabasePath("FINANCIERO.SQLITE").length(), copias[0].length());
    }

    @Test
    public void consecutivosListaCambiaYTraeDelServidor() throws Exception {
        MainActivity main = conDatos();
        ingresar(main, "VENDEDOR", "1234", 0);
        ConsecutivosActivity consecs = abrir(main, R.id.btnConsecutivos, ConsecutivosActivity.class);
        ListView lista = consecs.findViewById(R.id.ListConsecs);
        // After one login the list has a single row: the AP counter created by the opening.
        assertEquals(1, lista.getAdapter().getCount());
        // Clicking position 0 opens the editor for that row through the list's item-click
        // listener.
        lista.performItemClick(null, 0, 0);
        ActualizarConsecsActivity actualizar = abrir(consecs, ActualizarConsecsActivity.class);
        assertEquals("AP", ((TextView) actualizar.findViewById(R.id.tvTipoDocumento)).getText().toString());
        escribir(actualizar, R.id.tvNumero, "25");
        click(actualizar, R.id.btGrabar);
        DataBaseManager manager = new DataBaseManager(main);
        // The edited number 25 is written to CONSECS.
        assertEquals("25", uno(manager, "SELECT NUMERO_ACTUAL FROM CONSECS WHERE TIPO_DOCUMENTO = 'AP'"));

        click(consecs, R.id.btnConsecsTraer);
        // The fetch from the server is awaited through esperar until the toast names prefix 01.
        esperar(() -> "Consecutivos Actualizados prefijo 01".equals(ShadowToast.getTextOfLatestToast()));
        // The server values replace the local ones (AP goes from 25 to 15, FV for prefix 01
        // becomes 120), and no row of prefix 02 is stored.
        assertEquals("15", uno(manager, "SELECT NUMERO_ACTUAL FROM CONSECS WHERE TIPO_DOCUMENTO = 'AP'"));
        assertEquals("120", uno(manager, "SELECT NUMERO_ACTUAL FROM CONSECS WHERE TIPO_DOCUMENTO = 'FV' AND PREFIJO = '01'"));
        assertNull(uno(manager, "SELECT NUMERO_ACTUAL FROM CONSECS WHERE PREFIJO = '02'"));

        // A new prefix typed: the row opened is the one that takes it
        consecs = abrir(main, R.id.btnConsecutivos, ConsecutivosActivity.class);
        ((ListView) consecs.findViewById(R.id.ListConsecs)).performItemClick(null, 0, 0);
        actualizar = abrir(consecs, ActualizarConsecsActivity.class);
        // The document type is read back from the editor, so the query below looks at the row that
        // was actually opened.
        String tipo = ((TextView) actualizar.findViewById(R.id.tvTipoDocumento)).getText().toString();
        escribir(actualizar, R.id.tvPrefijo, "09");
        click(actualizar, R.id.btGrabar);
        // group_concat joins every prefix of that type. A result of just "09" shows the opened row
        // was re-prefixed and no second row was added.
        assertEquals("09", uno(manager, "SELECT group_concat(PREFIJO) FROM CONSECS WHERE TIPO_DOCUMENTO = '" + tipo + "'"));
    }
}
