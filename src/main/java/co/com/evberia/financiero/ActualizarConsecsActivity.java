/*
 * Edits one row of the CONSECS table. onCreate fills four fields from the launching intent's
 * extras and remembers the type and prefix shown at that moment. The save button builds an UPDATE
 * that rewrites all four columns of the row matching those remembered values, runs it through
 * DataBaseManager.Sql and closes the screen. Both numeric fields are normalised before they go
 * into the SQL, and if either one fails to parse the click does nothing.
 */
package co.com.evberia.financiero;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;

public class ActualizarConsecsActivity extends AppCompatActivity {
    EditText tvTipo,tvPrefijo,tvNumero,tvCopias;
    Button btGrabar;
    String sql;
    /**
     * Assigned in onCreate, but the click listener uses the final local manager created further
     * down, not this field.
     */
    DataBaseManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actualizar_consecs);
        setTitle("Consecutivos");

        tvTipo      = findViewById(R.id.tvTipoDocumento);
        tvPrefijo   = findViewById(R.id.tvPrefijo);
        tvNumero    = findViewById(R.id.tvNumero);
        btGrabar    = findViewById(R.id.btGrabar);
        tvCopias    = findViewById(R.id.tvNoCopias);
        manager     = new DataBaseManager(this);
        Intent intent= getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras the fields keep their layout text, and the WHERE values captured below
        // come from that text.
        if(bundle!=null){//si el bundle trae algo
            tvTipo.setText(bundle.getString("TIPO_DOCUMENTO"));
            tvPrefijo.setText(bundle.getString("PREFIJO"));
            tvNumero.setText(bundle.getString("NUMERO_ACTUAL"));
            tvCopias.setText(bundle.getString("NO_COPIAS"));
        }
        final DataBaseManager manager = new DataBaseManager(this);
        // The row to update is the one with the type and prefix shown when the screen opened
        final String tipo = tvTipo.getText().toString(), prefijo = tvPrefijo.getText().toString();
        btGrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numeroActual, noCopias;
                try {
                    // Each value is parsed and rewritten as a plain number, e.g. " 007 " becomes
                    // "7" and "1e3" becomes "1000"; empty or non-numeric text throws.
                    numeroActual = numericLiteral(tvNumero.getText().toString());
                    noCopias     = numericLiteral(tvCopias.getText().toString());
                } catch (NumberFormatException e) {
                    // A bad number leaves the screen open with nothing written, so the user can
                    // correct it.
                    return;
                }
                // Single quotes are doubled so text values stay inside their SQL literals
                sql = "UPDATE CONSECS " +
                        " SET TIPO_DOCUMENTO  = '"+tvTipo.getText().toString().replace("'", "''")+"',"+
                        " PREFIJO             = '"+tvPrefijo.getText().toString().replace("'", "''")+"',"+
                        " NUMERO_ACTUAL       = "+numeroActual+","+
                        " NO_COPIAS           = "+noCopias+
                        " WHERE ((TIPO_DOCUMENTO = '"+tipo.replace("'", "''")+"') AND         "+
                        "(PREFIJO = '"+prefijo.replace("'", "''")+"'))";
                Log.d("Update Sql",sql);
                // finish follows right away, with no check of how many rows the UPDATE changed.
                manager.Sql(sql);
                Log.d("Update Sqld",sql);
                finish();
            }
        });
    }

    /**
     * Trims, parses with BigDecimal and returns toPlainString so no exponent form reaches the SQL;
     * "1.50" stays "1.50", and "" or "abc" throws NumberFormatException.
     */
    private static String numericLiteral(String value) {
        return new BigDecimal(value.trim()).toPlainString();
    }

}
