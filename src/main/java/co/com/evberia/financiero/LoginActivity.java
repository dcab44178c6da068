/*
 * Signs a user into a branch against the local SQLite tables and publishes the session data
 * through static fields of Global. The branch field opens a branch picker, which is limited to the
 * user's own branch when the user row has FIJO = "T", and onActivityResult writes the chosen code
 * back into the field. The login button loads company data and runs ValidUser on the user and
 * branch cursors. On success, CrearApertura reuses today's open session or records a new numbered
 * one. The activity then finishes either way, returning RESULT_OK (-1) on success or 0 otherwise.
 */
package co.com.evberia.financiero;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

public class LoginActivity extends AppCompatActivity {
    DataBaseManager manager;
    /**
     * Query text shared by every lookup in this class and overwritten before each call to
     * executeRawSql.
     */
    String MiSql;
    Cursor tcUSR, tcCJBC, tcSUC;

    Cursor tcApertT; // Temporal para obtener Número de Apertura

    Double Numero;  // Para Crear Numero apertura

    // Para Apertura
    Cursor tcApert;
    /**
     * Result code handed to setResult, where -1 equals RESULT_OK and 0 equals RESULT_CANCELED.
     */
    int ResultStatus;
    EditText edLoginUser, edLoginPassword, edLoginSucursal;
    Button btnLogin;
    RelativeLayout rellay1;
    Handler handler = new Handler();
    /**
     * Posted once from onCreate with a 2000 ms delay, so rellay1 becomes visible two seconds after
     * the screen opens.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            rellay1.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        manager = new DataBaseManager(this);

        edLoginUser = findViewById(R.id.edLoginUser);
        edLoginPassword = findViewById(R.id.edLoginPassword);
        edLoginSucursal = findViewById(R.id.edLoginSucursal);
        btnLogin = findViewById(R.id.btLogin);
        rellay1 = findViewById(R.id.rellay1);

        handler.postDelayed(runnable, 2000);

        edLoginSucursal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Stays "%" unless the user row has FIJO equal to "T", in which case the picker
                // receives that user's CD_SUCURSAL instead.
                String SUC = "%";
                // Cleared only when the user row exists, so an unknown user gets a toast and the
                // picker never opens.
                Boolean okExit = true;
                // Obtener el Centro del Usuario
                MiSql = "SELECT A.* FROM USERS A WHERE (A.CD_USUARIO = '" + edLoginUser.getText().toString().replace("'", "''") + "');";
                tcUSR = manager.executeRawSql(MiSql);
                if (tcUSR.moveToFirst()) {
                    okExit = false;
                    if (tcUSR.getString(tcUSR.getColumnIndex("FIJO")).equals("T")) {
                        SUC = tcUSR.getString(tcUSR.getColumnIndex("CD_SUCURSAL"));
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Usuario no existe", Toast.LENGTH_SHORT);
                    toast.show();
                }
                tcUSR.close();
                if (okExit) {
                    return;
                }
                intent = new Intent(LoginActivity.this, BuscarSucursalesActivity.class);
                intent.putExtra("CD_MUNICIPIO", "%");
                intent.putExtra("CD_SUCURSAL", SUC);
                // The chosen code comes back through onActivityResult under the same request code.
                startActivityForResult(intent, Global.RequestSucursal);
                return;
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts as -1 (RESULT_OK) and becomes 0 only when ValidUser fails.
                ResultStatus = -1;
                // Obtener Version de SQLITE
                Global.SQLITE_VERSION = "";
                MiSql = "SELECT SQLITE_VERSION() AS SQLITE_VERSION";
                Cursor tcSQLITE = manager.executeRawSql(MiSql);
                if (tcSQLITE.moveToFirst()) {
                    Global.SQLITE_VERSION = tcSQLITE.getString(tcSQLITE.getColumnIndex("SQLITE_VERSION"));
                }
                tcSQLITE.close();
                // Cargar USR, SUC
                // Obtener Datos de Empresa
                MiSql = "SELECT A.* FROM EMPRESA A LIMIT 1;";
                Cursor tcCIA = manager.executeRawSql(MiSql);
                if (tcCIA.moveToFirst()) {
                    Global.NIT_EMPRESA = tcCIA.getString(tcCIA.getColumnIndex("NIT_EMPRESA"));
                    Global.NOMBRE_EMPRESA = tcCIA.getString(tcCIA.getColumnIndex("NOMBRE_EMPRESA"));
                    Global.OBS_EMPRESA = tcCIA.getString(tcCIA.getColumnIndex("OBS"));
                }
                tcCIA.close();

                // Both cursors stay open through ValidUser and CrearApertura, which reads
                // NOMBRE_USUARIO from tcUSR, so they are closed only after both calls.
                MiSql = "SELECT * FROM SUCS A WHERE (A.CD_SUCURSAL = '" + edLoginSucursal.getText().toString().replace("'", "''") + "');";
                tcSUC = manager.executeRawSql(MiSql);

                MiSql = "SELECT A.* FROM USERS A WHERE (A.CD_USUARIO = '" + edLoginUser.getText().toString().replace("'", "''") + "');";
                tcUSR = manager.executeRawSql(MiSql);
                if (ValidUser(tcUSR, tcSUC)) {
                    CrearApertura();
                    Toast toast = Toast.makeText(getApplicationContext(), "Proceso Exitoso", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // ValidUser may already have stored some session fields before failing, but
                    // only these five are reset, so ID_USUARIO, FIJO and the branch details keep
                    // whatever was last written.
                    ResultStatus = 0;
                    Global.CD_USUARIO = null;
                    Global.CD_SUCURSAL = null;
                    Global.DERECHOS = null;
                    Global.CD_CENTRO = null;
                    Global.CD_OFICINA = null;
                }
                tcUSR.close();
                tcSUC.close();
                Intent result = new Intent();
                setResult(ResultStatus, result);
                // The activity closes on both outcomes, so a failed login does not stay on this
                // screen for another attempt.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick for the branch request updates the field, and a cancelled picker
        // leaves the typed code as it was.
        if (resultCode == RESULT_OK && requestCode == Global.RequestSucursal) {
            String CD_SUCURSAL = data.getStringExtra("CD_SUCURSAL");
            edLoginSucursal.setText(CD_SUCURSAL);
        }

    }

    /**
     * Checks run in order: the user exists, the password matches, a fixed branch matches, and the
     * branch exists. The first failure shows a toast and returns false. Each cursor is read at its
     * first row and left open for the caller to close.
     */
    Boolean ValidUser(Cursor tcUSR, Cursor tcSUC) {
        if (!tcUSR.moveToFirst()) {
            Toast toast = Toast.makeText(getApplicationContext(), "Usuario no existe " + edLoginUser.getText(), Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }
        String clave = tcUSR.getString(tcUSR.getColumnIndex("CLAVE"));
        // The stored CLAVE must equal Global.HashClave of the typed password combined with the
        // text before the first colon of the stored value, so the stored form carries that prefix.
        if (!clave.equals(Global.HashClave(edLoginPassword.getText().toString(), clave.split(":")[0]))) {
            Toast toast = Toast.makeText(getApplicationContext(), "Pasword incorrecta " + edLoginUser.getText(), Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }
        // These fields are set before the branch checks, so a later failure still leaves them
        // written until the caller clears some of them.
        Global.CD_USUARIO = edLoginUser.getText().toString();
        Global.CD_SUCURSAL = edLoginSucursal.getText().toString();
        Global.ID_USUARIO = tcUSR.getString(tcUSR.getColumnIndex("ID_USUARIO"));
        Global.FIJO = tcUSR.getString(tcUSR.getColumnIndex("FIJO"));
        Global.DERECHOS = tcUSR.getString(tcUSR.getColumnIndex("DERECHOS"));
        if (Global.DERECHOS != null) {
            String[] s = Global.DERECHOS.split("-"); // ["1","2","3"]
            // For example, "1-2-3" becomes the set {"1","2","3"}, while a null DERECHOS leaves the
            // previous set in place.
            Global.DERECHOS_ARRAY = new HashSet<>(Arrays.asList(s));
        }
        // A fixed user may only sign into the branch stored in the user row, compared exactly with
        // the typed code.
        if (Global.FIJO.equals("T")) {   // Validar Sucursal de usuario
            if (!tcUSR.getString(tcUSR.getColumnIndex("CD_SUCURSAL")).equals(Global.CD_SUCURSAL)) {
                Toast toast = Toast.makeText(getApplicationContext(), "Usuario tiene sucursal fija " + edLoginUser.getText(), Toast.LENGTH_SHORT);
                toast.show();
                return false;
            }
        }
        if (!tcSUC.moveToFirst()) {
            Toast toast = Toast.makeText(getApplicationContext(), "Sucursal no existe " + edLoginSucursal.getText(), Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }
        Global.CD_CENTRO = tcSUC.getString(tcSUC.getColumnIndex("CD_CENTRO"));
        Global.CD_OFICINA = tcSUC.getInt(tcSUC.getColumnIndex("CD_OFICINA"));
        Global.SUCS_GESTION = tcSUC.getString(tcSUC.getColumnIndex("SUCS_GESTION"));
        Global.DESC_SUCURSAL = tcSUC.getString(tcSUC.getColumnIndex("DESC_SUCURSAL"));
        Global.CD_MUNICIPIO = tcSUC.getString(tcSUC.getColumnIndex("CD_MUNICIPIO"));
        Global.DIRECCION_SUCURSAL = tcSUC.getString(tcSUC.getColumnIndex("DIRECCION"));
        Global.TELS_SUCURSAL = tcSUC.getString(tcSUC.getColumnIndex("TELEFONOS"));
        Global.GRUPO_REF = tcSUC.getString(tcSUC.getColumnIndex("GRUPO_REF"));
        Global.CD_BODEGA = tcSUC.getString(tcSUC.getColumnIndex("CD_BODEGA"));

        String[] data_sucs;
        // Turns the dash list into a quoted SQL list, so "01-02" gives "'01','02'". When
        // SUCS_GESTION is null, the previous SUCS_GESTION_SQL stays.
        if (Global.SUCS_GESTION != null) {
            data_sucs = Global.SUCS_GESTION.split("-");
            for (int w = 0; w < data_sucs.length; w++) {
                if (w == 0) {
                    Global.SUCS_GESTION_SQL = "'" + data_sucs[w] + "'";
                } else {
                    Global.SUCS_GESTION_SQL = Global.SUCS_GESTION_SQL + ",'" + data_sucs[w] + "'";
                }
            }
        }

        // Falls back to "NA" when the branch's municipality has no MUNICIP row.
        Global.NOMBRE_MUNICIPIO = "NA";
        String sql = "SELECT A.* FROM MUNICIP A WHERE (A.CD_MUNICIPIO = '" + Global.CD_MUNICIPIO + "')";
        Cursor tcMUN = manager.executeRawSql(sql);
        if (tcMUN.moveToFirst()) {
            Global.NOMBRE_MUNICIPIO = tcMUN.getString(tcMUN.getColumnIndex("NOMBRE_MUNICIPIO"));
        }
        tcMUN.close();

        return true;
    }

    /**
     * Reuses the session for this user and branch that opened on today's local date and has no
     * FECHA_CIERRE, or else inserts a new one. Either way Global.NO_APERTURA, FECHA_APERTURA and
     * DIA_APERTURA end up set. It must run while the caller's tcUSR cursor is still open.
     */
    void CrearApertura() {
        Date FechaHoy = null;
        String fecha;
        String hora;
        String nombre;

        MiSql = "SELECT * FROM APERT WHERE (CD_USUARIO = '" + edLoginUser.getText().toString().replace("'", "''") + "') AND (CD_SUCURSAL = '" + edLoginSucursal.getText().toString().replace("'", "''") + "') AND (DATE(FECHA_APERTURA) = DATE('now', 'localtime'))" + "AND (FECHA_CIERRE IS NULL);";
        tcApert = manager.executeRawSql(MiSql);
        if (tcApert.moveToFirst()) {
            Global.NO_APERTURA = tcApert.getDouble(tcApert.getColumnIndex("NO_APERTURA"));

            // Obtenemos Fecha de Apertura
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // FechaHoy keeps only the date part for the day number, while FECHA_APERTURA
                // combines the stored date and time.
                FechaHoy = format.parse(tcApert.getString(tcApert.getColumnIndex("FECHA_APERTURA")));
                String ff = tcApert.getString(tcApert.getColumnIndex("FECHA_APERTURA"));
                String hh = tcApert.getString(tcApert.getColumnIndex("HORA_APERTURA"));

                Date d = Global.StringToDate("yyyy-MM-dd HH:mm:ss", ff + " " + hh);
                Global.FECHA_APERTURA = d;
            } catch (ParseException e) {
                Log.e("Error", "Conversión de Fecha");
            }
            // Obtenemos Dia Apertura
            Global.DIA_APERTURA = Integer.parseInt((String) DateFormat.format("dd", FechaHoy));
        } else {
            FechaHoy = new Date();
            Global.FECHA_APERTURA = FechaHoy;
            Global.DIA_APERTURA = Integer.parseInt((String) DateFormat.format("dd", FechaHoy));

            // Next value from the consecutive table for the session document type and prefix.
            Numero = manager.SiguienteNumero(Global.TD_AP, Global.PREFIJO);
            // Verificar Que Exista en Consecutivo
            // Obtener el Ultimo de Aperturas
            MiSql = "SELECT MAX(NO_APERTURA) AS NO_APERTURA FROM APERT WHERE (CD_SUCURSAL = '" + Global.CD_SUCURSAL + "')";
            tcApertT = manager.executeRawSql(MiSql);
            if (tcApertT.moveToFirst()) {
                Double NRO = (tcApertT.getDouble(tcApertT.getColumnIndex("NO_APERTURA"))) + 1.0;
                // For example, Numero 5 with a stored maximum of 7 gives NRO 8, so CONSECS is
                // moved to 8 and the new session takes number 8.
                if (Numero < NRO) {
                    MiSql = "UPDATE CONSECS SET NUMERO_ACTUAL = " + NRO.toString() + " WHERE (TIPO_DOCUMENTO = '" + Global.TD_AP + "') AND (PREFIJO = '" + Global.PREFIJO + "');";
                    manager.Sql(MiSql);
                    Numero = NRO;
                }
            }
            tcApertT.close();

            // Grabar SQL
            fecha = Global.FormatFecha(System.currentTimeMillis(), "yyyy-MM-dd");
            hora = Global.FormatFecha(System.currentTimeMillis(), "HH:mm:ss");
            nombre = tcUSR.getString(tcUSR.getColumnIndex("NOMBRE_USUARIO"));

            manager.InsertarApertura(Numero, Global.CD_SUCURSAL, Global.CD_USUARIO, nombre, fecha, hora, null, null, Global.VERSION_CODE);
            Global.NO_APERTURA = Numero;
        }
        tcApert.close();
    }

}
