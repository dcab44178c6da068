/*
 * Main menu. At start it copies the build version and device serial into Global and loads CONFIG.
 * It then validates the device with the server and reloads CONFIG. The label shows the logged-in
 * user, or the serial when nobody is logged in, and is refreshed whenever the login screen
 * returns. Buttons open screens: entries given a menu code check that right for the current user
 * at click time. The update button creates and registers one Receiver lazily, and onDestroy
 * unregisters it.
 */
package co.com.evberia.financiero;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.com.evberia.financiero.Download.Receiver;

/**
 * Main menu. On start it opens the database, loads CONFIG into Global and validates the device
 * with the server; each entry opens one screen, those with a menu code only for a user with that
 * right.
 */
public class MainActivity extends AppCompatActivity {
    DataBaseManager manager;
    TextView txUsuario;
    Receiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The build version is copied into Global so other screens can read it without
        // BuildConfig.
        Global.VERSION_CODE = BuildConfig.VERSION_CODE;
        Global.VERSION_NAME = BuildConfig.VERSION_NAME;
        manager = new DataBaseManager(this);
        // A null serial leaves Global.SERIAL unchanged.
        String serial = Global.GetSerialDevice(this);
        if (serial != null) Global.SERIAL = serial;
        // The order is load, validate, reload, so Global matches CONFIG again after the validation
        // call.
        Global.CargarConfiguracion(manager);
        new SoapEnviar(this, manager, null, null, null).SendValidDeviceGround();
        // The validation may have created or updated CONFIG (URL_APP, URL_WS)
        Global.CargarConfiguracion(manager);

        txUsuario = findViewById(R.id.txUsuario);
        // Before any login this shows the serial.
        MostrarUsuario();

        // The login is started for a result, so onActivityResult can refresh the user label.
        findViewById(R.id.btnLogin).setOnClickListener(v ->
                startActivityForResult(new Intent(this, LoginActivity.class), Global.requestLogin));
        // Rights are checked when the button is clicked, not now, so a login made after start
        // takes effect.
        Opcion(R.id.btnVentas, Global.mnuVentas, VentasActivity.class);
        Opcion(R.id.btnTerceros, Global.mnuTerceros, TercerosActivity.class);
        Opcion(R.id.btnProductos, Global.mnuProductos, ProductosActivity.class);
        Opcion(R.id.btnRecibo, Global.mnuRC, ReciboCajaActivity.class);
        Opcion(R.id.btnEnviar, Global.mnuDocs, EnviarDatosActivity.class);
        Opcion(R.id.btnConsecutivos, Global.mnuConsec, ConsecutivosActivity.class);
        // Cuadre de caja needs only a logged-in user, not a menu right.
        findViewById(R.id.btnCuadre).setOnClickListener(v -> {
            if (Global.CD_USUARIO == null) {
                Global.MessageBox(this, "Error", "No haz realizado el Login");
            } else {
                startActivity(new Intent(this, CuadreCajaActivity.class));
            }
        });
        // With a null menu code the screen always opens.
        Opcion(R.id.btnCargar, null, CargarActivity.class);
        Opcion(R.id.btnConfig, null, ConfigActivity.class);
        Opcion(R.id.btnDevice, null, DeviceActivity.class);
        Opcion(R.id.btnBackup, null, BackupActivity.class);
        Opcion(R.id.btnUsb, null, BusquedaUsbActivity.class);
        findViewById(R.id.btnActualizar).setOnClickListener(v -> {
            // The receiver is created and registered once, on the first tap; later taps reuse it.
            if (receiver == null) {
                receiver = new Receiver(this);
                receiver.registrar(receiver);
            }
            receiver.Descargar();
        });
    }

    /**
     * Opens the screen from the entry; with a menu code, only when the user has that right.
     */
    private void Opcion(int boton, String menu, Class<?> pantalla) {
        findViewById(boton).setOnClickListener(v -> {
            // Global.CD_USUARIO is read at click time, so the right checked belongs to whoever is
            // logged in then.
            if (menu == null || Global.VerificarDerecho(Global.CD_USUARIO, menu, this)) {
                startActivity(new Intent(this, pantalla));
            }
        });
    }

    private void MostrarUsuario() {
        if (Global.CD_USUARIO == null) {
            txUsuario.setText("Sin usuario. Serial: " + Global.SERIAL);
        } else {
            txUsuario.setText("Usuario: " + Global.CD_USUARIO + "  Sucursal: " + Global.CD_SUCURSAL + " " + Global.DESC_SUCURSAL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label is refreshed for any result code, including a cancelled login.
        if (requestCode == Global.requestLogin) {
            MostrarUsuario();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if the update button ever created it.
        if (receiver != null) receiver.borrar(receiver);
        super.onDestroy();
    }
}
