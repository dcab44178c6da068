/*
 * Shows the device serial for editing and saves it into CONFIG. On open, the serial comes from
 * Global.GetSerialDevice or, when that returns null, from the SERIAL column of the first CONFIG
 * row. Saving writes the serial to CONFIG, reloads the configuration through
 * Global.CargarConfiguracion and closes the screen.
 */
package co.com.evberia.financiero;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class DeviceActivity extends AppCompatActivity {
    String SERIAL; String Msg;
    EditText edSerial;
    Button  btSave;
    DataBaseManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        setTitle("Configuración Restrictiva");

        manager = new DataBaseManager(this);

        edSerial = findViewById(R.id.edSerialDevice);
        btSave = findViewById(R.id.btSaveSerial);

        SERIAL = Global.GetSerialDevice(this);
        if (SERIAL==null) {
            String sql = "SELECT * FROM CONFIG;";
            Cursor tc = manager.executeRawSql(sql);
            // If CONFIG is empty, SERIAL stays null and the field below shows empty.
            if (tc.moveToFirst())
                SERIAL = tc.getString(tc.getColumnIndex("SERIAL"));
            tc.close();
        }

        edSerial.setText(SERIAL);

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Msg = "";
                SERIAL = edSerial.getText().toString();

                // "ab" is rejected with a toast and the screen stays open, while "abc" is saved.
                if (SERIAL.length()<=2) {
                    Msg= "Serial debe ser mayor a 2 caracteres\n";
                    Toast.makeText(DeviceActivity.this, Msg, Toast.LENGTH_SHORT).show();
                } else {
                    // Doubling single quotes keeps the serial inside the SQL literal, so O'X is
                    // written as 'O''X'. With no WHERE clause, every CONFIG row gets the serial.
                    String sql= "UPDATE CONFIG SET SERIAL = '" + SERIAL.replace("'", "''") + "';";
                    manager.Sql(sql);

                    Global.CargarConfiguracion(manager);
                    finish();
                }
            }
        });
    }
}
