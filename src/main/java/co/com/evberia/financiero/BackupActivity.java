/*
 * Shows one button that runs Global.Backup with this activity as the context and then closes the
 * screen.
 */
package co.com.evberia.financiero;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class BackupActivity extends AppCompatActivity {
    Button btnBackup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        setTitle("Copia de Seguridad");

        btnBackup=findViewById(R.id.btBackup);
        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.Backup(BackupActivity.this);
                // The screen closes as soon as Backup returns.
                finish();
            }
        });
    }

}
