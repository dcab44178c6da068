/*
 * Gates AdminActivity behind a password: the typed text is compared with Global.PSW, a match opens
 * AdminActivity and a mismatch shows a toast.
 */
package co.com.evberia.financiero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ConfigActivity extends AppCompatActivity {

    Button btnBackup;
    EditText edPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        setTitle("Configuración del Sistema");

        edPassword = findViewById(R.id.bkPassword);
        btnBackup = findViewById(R.id.btBackup);

        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edPassword.getText().toString().equals(Global.PSW)) {
                    Intent intentConfig = new Intent(ConfigActivity.this, AdminActivity.class);
                    startActivity(intentConfig);
                } else {
                    Toast.makeText(getApplicationContext(), "Clave Incorrecta para configuracion", Toast.LENGTH_SHORT).show();
                }
                // Runs on both outcomes, so after a wrong password the user must reopen this
                // screen to try again.
                finish();
            }
        });

    }

}
