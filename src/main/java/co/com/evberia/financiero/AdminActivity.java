/*
 * Shows and edits the application settings kept in the CONFIG table. onCreate copies the first
 * CONFIG row into six fields. The button checks them, writes them back as the row with ID_CONFIG 1
 * using INSERT OR REPLACE, and sets Global.BaseDatos. It then reloads the global settings through
 * Global.CargarConfiguracion and shows a toast with either the list of errors or a success
 * message. The screen closes only when every check passed.
 */
package co.com.evberia.financiero;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AdminActivity extends AppCompatActivity {
    EditText edAdminBase,edAdminSucursal,edAdminRFID,edAdminConnect,edAdminDevice,edAdminBaseAlt;
    Button btnAdmin;
    /**
     * Msg collects one line per failed check. When it ends up empty the input is valid, and after
     * a save it is replaced by the success text.
     */
    String sql,Msg;
    /**
     * Recomputed on every click from whether Msg is empty. It decides both whether the row is
     * written and whether the screen closes.
     */
    boolean ok;
    Cursor tc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        edAdminBase         = findViewById(R.id.edAdminBase);
        edAdminSucursal     = findViewById(R.id.edAdminSucursal);
        edAdminRFID         = findViewById(R.id.edAdminRFID);
        edAdminConnect      = findViewById(R.id.edAdminConnect);
        edAdminDevice       = findViewById(R.id.edAdminDevice);
        edAdminBaseAlt      = findViewById(R.id.edAdminBaseAlt);
        btnAdmin            = findViewById(R.id.btnAdmin);
        final DataBaseManager manager = new DataBaseManager(this);
        sql="SELECT * FROM CONFIG;";
        Log.d("Consulta Config editar ",sql);
        tc = manager.executeRawSql(sql);
        // If CONFIG has no rows the fields stay blank. The cursor is closed either way.
        if (tc.moveToFirst()){
            edAdminBase.setText(tc.getString(tc.getColumnIndex("BD")));
            edAdminSucursal.setText(tc.getString(tc.getColumnIndex("CD_SUCURSAL")));
            edAdminRFID.setText(tc.getString(tc.getColumnIndex("RFID")));
            edAdminConnect.setText(tc.getString(tc.getColumnIndex("CONECTIVIDAD")));
            edAdminDevice.setText(tc.getString(tc.getColumnIndex("DEVICE")));
            edAdminBaseAlt.setText(tc.getString(tc.getColumnIndex("BASE_ALT")));
        }
        tc.close();
        btnAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Msg="";
                // The name needs at least three characters: "abc" passes, "ab" fails.
                if (edAdminBase.getText().toString().length()<=2){
                    Msg="Base de Datos debe ser mayor a 2 caracteres\n";
                }
                if (edAdminSucursal.getText().toString().length()<=0){
                    Msg=Msg+"La Sucursal no puede estar vacia\n";
                }
                // Only the exact text "0" or "1" is accepted; nothing is trimmed, so " 1" fails.
                if (!(edAdminRFID.getText().toString().equals("0")||edAdminRFID.getText().toString().equals("1"))){
                    Msg=Msg+"RFID debe ser 0 o 1\n";
                }
                // CONECTIVIDAD accepts only the exact strings of CON_OFF, CON_ON or CON_DUAL.
                if (!(edAdminConnect.getText().toString().equals(Global.CON_OFF)||edAdminConnect.getText().toString().equals(Global.CON_ON)||edAdminConnect.getText().toString().equals(Global.CON_DUAL))){
                    Msg=Msg+"El modo de operacion debe ser 0=>OFF, 1=>ON,2=>DUAL\n";
                }
                if (Msg.length()==0){
                    ok=true;
                }else{
                    ok=false;
                }

                if (ok){
                    // Single quotes are doubled so values stay inside their SQL literals
                    sql = "INSERT OR REPLACE INTO CONFIG (ID_CONFIG, BD, CD_SUCURSAL, RFID, CONECTIVIDAD, DEVICE, BASE_ALT) VALUES (1,'"+
                            edAdminBase.getText().toString().replace("'", "''")+"','"+
                            edAdminSucursal.getText().toString().replace("'", "''")+"','"+
                            edAdminRFID.getText().toString().replace("'", "''")+"','"+
                            edAdminConnect.getText().toString().replace("'", "''")+"','"+
                            edAdminDevice.getText().toString().replace("'", "''")+"','"+
                            edAdminBaseAlt.getText().toString().replace("'", "''")+"');";
                    // The statement above always uses ID_CONFIG 1 as the row key.
                    manager.Sql(sql);
                    Log.d("Update Sql",sql);
                    // Set straight from the field so the new name is in place before the reload
                    // below.
                    Global.BaseDatos = edAdminBase.getText().toString();
                    Msg="Actualizaci\u00f3n Realizada con exito";
                }
                // Runs on every click, valid or not, so the globals are reloaded from the database
                // even when nothing was written.
                Global.CargarConfiguracion(manager);

                Context context = getApplicationContext();
                CharSequence text = Msg;
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
                // On failure the screen stays open with the typed values kept for correction.
                if (ok){finish();}
            }
        });
    }
}
