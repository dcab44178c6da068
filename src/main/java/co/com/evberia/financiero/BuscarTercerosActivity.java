/*
 * Lists every row of TERCEROS, sorted by name, in the shared picker screen. When the adapter
 * reports a choice, the municipality name is looked up in MUNICIP and the chosen third party's
 * fields go back to the caller as result extras. The screen then closes.
 */
package co.com.evberia.financiero;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import co.com.evberia.financiero.Adapters.TercerosAdapter;
import co.com.evberia.financiero.Adapters.TercerosData;

import java.util.ArrayList;

/**
 * Lists the third parties in TERCEROS and returns the chosen one, with its municipality name.
 */
public class BuscarTercerosActivity extends BuscarActivity<TercerosAdapter> implements TercerosAdapter.OnTercerosSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<TercerosData> DataTerceros = new ArrayList<>();
        // manager is created in super.onCreate, so that call must come first.
        Cursor tc = manager.executeRawSql("SELECT A.* FROM TERCEROS A ORDER BY A.NOMBRE_TERCERO");
        // The loop reads every row; an empty table gives an empty list.
        for (boolean ok = tc.moveToFirst(); ok; ok = tc.moveToNext()) {
            // Columns are found by name, so a reordered table still works. ID_TERCERO is read as a
            // double.
            DataTerceros.add(new TercerosData(R.drawable.eye_yes,
                    tc.getString(tc.getColumnIndex("TIPO_DOCUMENTO")),
                    tc.getDouble(tc.getColumnIndex("ID_TERCERO")),
                    tc.getString(tc.getColumnIndex("NOMBRE_TERCERO")),
                    tc.getString(tc.getColumnIndex("DIRECCION")),
                    tc.getString(tc.getColumnIndex("TELEFONOS")),
                    tc.getString(tc.getColumnIndex("EMAIL")),
                    tc.getString(tc.getColumnIndex("CD_MUNICIPIO"))));
        }
        tc.close();
        // This activity is the selection listener, so a tap on a row ends in OnTercerosSelected.
        Lista("Seleccione el Tercero", "Buscar Tercero", new TercerosAdapter(this, DataTerceros, this));
    }

    @Override
    public void OnTercerosSelected(TercerosData terceros) {
        // Stays null when the code has no row in MUNICIP, and the NOMBRE_MUNICIPIO extra is then
        // null.
        String NOMBRE_MUNICIPIO = null;
        Cursor tc = manager.executeRawSql("SELECT NOMBRE_MUNICIPIO FROM MUNICIP WHERE (CD_MUNICIPIO = ?)",
                new String[]{String.valueOf(terceros.getCD_MUNICIPIO())});
        if (tc.moveToFirst()) {
            NOMBRE_MUNICIPIO = tc.getString(0);
        }
        tc.close();
        Intent result = new Intent();
        result.putExtra("TIPO_DOCUMENTO", terceros.getTIPO_DOCUMENTO());
        // IDENTIDAD is the double ID_TERCERO. ReciboCajaActivity reads it with getDoubleExtra.
        result.putExtra("IDENTIDAD", terceros.getIDENTIDAD());
        result.putExtra("RAZON_SOCIAL", terceros.getRAZON_SOCIAL());
        result.putExtra("DIRECCION", terceros.getDIRECCION());
        result.putExtra("TELEFONOS", terceros.getTELEFONOS());
        result.putExtra("EMAIL", terceros.getEMAIL());
        result.putExtra("CD_MUNICIPIO", terceros.getCD_MUNICIPIO());
        result.putExtra("NOMBRE_MUNICIPIO", NOMBRE_MUNICIPIO);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
