/*
 * Lists every unit in UNDMEDIDA, sorted by code, in the shared picker screen. Choosing a unit
 * returns its code, its type and two numeric values, then closes the screen.
 */
package co.com.evberia.financiero;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import co.com.evberia.financiero.Adapters.UndMedidaAdapter;
import co.com.evberia.financiero.Adapters.UndMedidaData;

import java.util.ArrayList;

/**
 * Lists the units of measure in UNDMEDIDA and returns the chosen one with its type and conversions.
 */
public class BuscarUndMedidaActivity extends BuscarActivity<UndMedidaAdapter> implements UndMedidaAdapter.OnUndMedidaSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<UndMedidaData> DataUnidades = new ArrayList<>();
        // manager is created in super.onCreate, so that call must come before this query.
        Cursor tc = manager.executeRawSql("SELECT A.* FROM UNDMEDIDA A ORDER BY A.UND_MEDIDA");
        for (boolean ok = tc.moveToFirst(); ok; ok = tc.moveToNext()) {
            // VALOR_MEDIDA and PESO are read as doubles and passed to UndMedidaData after the
            // code, description and type. An empty table gives an empty list.
            DataUnidades.add(new UndMedidaData(R.drawable.crear_rod_menu,
                    tc.getString(tc.getColumnIndex("UND_MEDIDA")),
                    tc.getString(tc.getColumnIndex("DESC_MEDIDA")),
                    tc.getString(tc.getColumnIndex("TIPO_MEDIDA")),
                    tc.getDouble(tc.getColumnIndex("VALOR_MEDIDA")),
                    tc.getDouble(tc.getColumnIndex("PESO"))));
        }
        tc.close();
        // This activity is the listener, so a tap on a row ends in OnUndMedidaSelected.
        Lista("Seleccione la Unidad", "Buscar Unidad de Medida", new UndMedidaAdapter(this, DataUnidades, this));
    }

    @Override
    public void OnUndMedidaSelected(UndMedidaData unidad) {
        Intent result = new Intent();
        result.putExtra("UND_MEDIDA", unidad.getUND_MEDIDA());
        result.putExtra("TIPO_MEDIDA", unidad.getTIPO_MEDIDA());
        // The two numbers returned are whatever the data object exposes as UND_CONV1 and
        // UND_CONV2.
        result.putExtra("UND_CONV1", unidad.getUND_CONV1());
        result.putExtra("UND_CONV2", unidad.getUND_CONV2());
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
