package co.com.evberia.financiero;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import erp.ErpServidor;

/**
 * Base of the tests: a fresh ERP stand-in per test, reached by the app through the JVM's HTTP proxy
 * settings, with the online probe pointed at it, and the app's static state as after install.
 */
public abstract class Prueba {
    protected ErpServidor erp;

    @Before
    public void iniciarErp() throws Exception {
        erp = ErpServidor.iniciar(0, Paths.get("stubs/erp/datos.txt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(erp.puerto()));
        Global.ONLINE_HOST = "127.0.0.1";
        Global.ONLINE_PORT = erp.puerto();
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
    }

    @After
    public void detenerErp() {
        erp.detener();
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
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }
}
