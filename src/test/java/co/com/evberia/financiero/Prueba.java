package co.com.evberia.financiero;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import erp.ErpServidor;

/**
 * Base of the tests: a fresh ERP stand-in per test, reached by the app through the JVM's HTTP proxy
 * settings, with the online probe pointed at it, and the app's static state as after install.
 */
public abstract class Prueba {
    protected ErpServidor erp;
    /** The intent that started each activity opened by abrir, to hand its result back. */
    private static final Map<Activity, Intent> pedidos = new HashMap<>();

    @Before
    public void iniciarErp() throws Exception {
        usarErp(Paths.get("stubs/erp/datos.txt"));
        Global.CD_USUARIO = null;
        Global.DERECHOS = null;
        Global.CD_SUCURSAL = null;
        Global.NO_APERTURA = null;
        Global.SERIAL = null;
        Global.BaseDatos = null;
        Global.PSW = null;
        Global.mService = null;
        Global.mUsbManager = null;
        Global.mUsbPort = null;
        Global.mEscPos = null;
        // FileProvider keeps the folders of its first use; each test has new ones
        ((Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** Starts the ERP stand-in on the records of the file and points the app at it. */
    protected void usarErp(Path datos) throws IOException {
        erp = ErpServidor.iniciar(0, datos);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(erp.puerto()));
        Global.ONLINE_HOST = "127.0.0.1";
        Global.ONLINE_PORT = erp.puerto();
    }

    @After
    public void detenerErp() {
        erp.detener();
        pedidos.clear();
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    protected static void esperar(BooleanSupplier condicion) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (condicion.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("La condicion no se cumplio a tiempo");
    }

    /** Starts the launcher, as the user does. */
    protected static MainActivity lanzador() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the view and starts, as the system would, the activity it asked for. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T abrir(Activity desde, int boton, Class<T> pantalla) {
        desde.findViewById(boton).performClick();
        return abrir(desde, pantalla);
    }

    /** Starts the activity that desde asked for last, which must be of the given class. */
    protected static <T extends Activity> T abrir(Activity desde, Class<T> pantalla) {
        Intent intent = Shadows.shadowOf(desde).getNextStartedActivity();
        org.junit.Assert.assertEquals(pantalla.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(pantalla, intent).setup().get();
        pedidos.put(activity, intent);
        return activity;
    }

    /** Hands the result of the finished activity back to the one that started it. */
    protected static void devolver(Activity hija, Activity padre) {
        org.junit.Assert.assertTrue(hija.isFinishing());
        ShadowActivity resultado = Shadows.shadowOf(hija);
        Shadows.shadowOf(padre).receiveResult(pedidos.get(hija), resultado.getResultCode(), resultado.getResultIntent());
    }

    /** Lays out the list of the screen and gives the view of its row. */
    protected static View fila(Activity a, int fila) {
        RecyclerView lista = a.findViewById(R.id.recycler_view);
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 4000);
        return lista.findViewHolderForAdapterPosition(fila).itemView;
    }

    /** Taps the row of a picker. */
    protected static void elegir(Activity a, int fila) {
        fila(a, fila).performClick();
    }

    /** Answers the camera intent that the activity started with the picture. */
    protected static void fotografiar(Activity conCamara, Bitmap foto) throws Exception {
        Intent camara = Shadows.shadowOf(conCamara).getNextStartedActivity();
        org.junit.Assert.assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        Uri destino = camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = conCamara.getContentResolver().openOutputStream(destino)) {
            foto.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(conCamara).receiveResult(camara, Activity.RESULT_OK, null);
    }

    /** Types the text in the field, which takes the focus as under the user's finger. */
    protected static void escribir(Activity a, int id, String texto) {
        EditText campo = a.findViewById(id);
        campo.requestFocus();
        campo.setText(texto);
    }

    /** The launcher, configured for the stand-in's demo database. */
    protected static MainActivity conBaseDemo() {
        MainActivity main = lanzador();
        DataBaseManager manager = new DataBaseManager(main);
        manager.Sql("UPDATE CONFIG SET BD = 'DEMO'");
        Global.CargarConfiguracion(manager);
        return main;
    }

    /** The launcher on the demo database, with every table loaded from the stand-in. */
    protected static MainActivity conDatos() throws InterruptedException {
        MainActivity main = conBaseDemo();
        CargarTest.cargarTodo(main);
        // The parameters load rewrote CONFIG: the launcher reads it on its next start
        return lanzador();
    }

    /** Logs in through LoginActivity and its branch picker, as the user does. */
    protected static LoginActivity ingresar(MainActivity main, String usuario, String clave, int sucursal) {
        LoginActivity login = abrir(main, R.id.btnLogin, LoginActivity.class);
        escribir(login, R.id.edLoginUser, usuario);
        escribir(login, R.id.edLoginPassword, clave);
        BuscarSucursalesActivity sucursales = abrir(login, R.id.edLoginSucursal, BuscarSucursalesActivity.class);
        elegir(sucursales, sucursal);
        devolver(sucursales, login);
        click(login, R.id.btLogin);
        devolver(login, main);
        return login;
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }
}
