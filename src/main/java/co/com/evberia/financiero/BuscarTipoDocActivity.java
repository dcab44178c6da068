/*
 * Lists the TD rows whose CLASE_DOCUMENTO matches any of the patterns in the CLASE_DOCUMENTO
 * extra, sorted by TIPO_DOCUMENTO. Choosing a row returns its code and name and closes the screen.
 * The query is built with one LIKE placeholder per pattern, and the patterns themselves are passed
 * as the bound arguments.
 */
package co.com.evberia.financiero;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import co.com.evberia.financiero.Adapters.TipoDocAdapter;
import co.com.evberia.financiero.Adapters.TipoDocData;

import java.util.ArrayList;

/**
 * Lists the document types in TD whose class matches one of the comma-separated LIKE patterns of
 * the CLASE_DOCUMENTO extra, and returns the chosen one.
 */
public class BuscarTipoDocActivity extends BuscarActivity<TipoDocAdapter> implements TipoDocAdapter.OnTipoDocSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each piece is used verbatim as a LIKE pattern, so % wildcards work and spaces after
        // commas stay in the pattern. A missing extra becomes the single pattern "null".
        String[] clases = String.valueOf(getIntent().getStringExtra("CLASE_DOCUMENTO")).split(",");
        // The leading 0 is false, so each added condition can begin with OR. For example, "A,B"
        // gives WHERE (0 OR (A.CLASE_DOCUMENTO LIKE ?) OR (A.CLASE_DOCUMENTO LIKE ?)).
        StringBuilder sql = new StringBuilder("SELECT A.* FROM TD A WHERE (0");
        for (int i = 0; i < clases.length; i++) {
            sql.append(" OR (A.CLASE_DOCUMENTO LIKE ?)");
        }
        ArrayList<TipoDocData> DataTipoDoc = new ArrayList<>();
        // The clases array holds exactly one argument for each placeholder added above.
        Cursor tc = manager.executeRawSql(sql.append(") ORDER BY A.TIPO_DOCUMENTO").toString(), clases);
        for (boolean ok = tc.moveToFirst(); ok; ok = tc.moveToNext()) {
            DataTipoDoc.add(new TipoDocData(R.drawable.back_normal,
                    tc.getString(tc.getColumnIndex("TIPO_DOCUMENTO")),
                    tc.getString(tc.getColumnIndex("NOMBRE_DOCUMENTO")),
                    tc.getString(tc.getColumnIndex("CLASE_DOCUMENTO"))));
        }
        tc.close();
        Lista("Seleccione el Tipo de Documento", "Buscar Tipo de Documento", new TipoDocAdapter(this, DataTipoDoc, this));
    }

    @Override
    public void OnTipoDocSelected(TipoDocData tipoDoc) {
        Intent result = new Intent();
        result.putExtra("TIPO_DOCUMENTO", tipoDoc.getTIPO_DOCUMENTO());
        result.putExtra("NOMBRE_DOCUMENTO", tipoDoc.getNOMBRE_DOCUMENTO());
        // Only the code and the name go back; the class is not returned.
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
