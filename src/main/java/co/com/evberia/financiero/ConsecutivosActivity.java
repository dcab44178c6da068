/*
 * Shows the local CONSECS table as a list and lets the user refresh its current numbers from a web
 * service. onCreate reads every row into an AdapterData list, which ConsecutivosAdapter draws with
 * recycled row views. Tapping a row opens ActualizarConsecsActivity with that row's four values as
 * String extras. The button starts WSkSoap, which makes the SOAP call off the UI thread and then
 * writes each returned number through manager.ActualizarNumero. The list on screen keeps the
 * values read in onCreate.
 */
package co.com.evberia.financiero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ConsecutivosActivity extends AppCompatActivity {
    TextView       tvTipo,tvPrefijo,tvNumero,tvCopias;
    DataBaseManager manager;
    /**
     * Used only while onCreate loads the list, and closed as soon as the loop ends.
     */
    private Cursor tc;
    Button btTraer;
    ListView ListConsecs;

    /**
     * Holds one CONSECS row as read from the cursor.
     */
    public class AdapterData {
        public String TIPO_DOCUMENTO;
        public String PREFIJO;
        public Double NUMERO_ACTUAL;
        public Integer NO_COPIAS;

        public AdapterData() {
        }

        public AdapterData(String TIPO_DOCUMENTO, String PREFIJO, Double NUMERO_ACTUAL, Integer NO_COPIAS) {
            this.TIPO_DOCUMENTO = TIPO_DOCUMENTO;
            this.PREFIJO = PREFIJO;
            this.NUMERO_ACTUAL = NUMERO_ACTUAL;
            this.NO_COPIAS = NO_COPIAS;
        }
    }
    /**
     * The context passed in must be an Activity, because getView casts it to get the layout
     * inflater.
     */
    public class ConsecutivosAdapter extends ArrayAdapter<AdapterData> {
        Context Mycontext;
        int MylayoutResourceId;
        ArrayList<AdapterData> mydata = new ArrayList<AdapterData>();

        public ConsecutivosAdapter(Context context, int layoutResourceId,
                                   ArrayList<AdapterData> data) {
            super(context, layoutResourceId, data);
            this.Mycontext = context;
            this.MylayoutResourceId = layoutResourceId;
            // This is the same list object given to super, so positions here match the positions
            // the ListView reports.
            this.mydata = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView already carries its holder in its tag, so findViewById runs
            // only when a new row is inflated.
            View row = convertView;
            ConsecutivosHolder holder = null;

            if (row == null) {
                LayoutInflater inflater = ((Activity) Mycontext).getLayoutInflater();
                row = inflater.inflate(MylayoutResourceId, parent, false);
                holder = new ConsecutivosHolder();

                holder.TIPO_TEXT = row.findViewById(R.id.TIPO_INT);
                holder.PREFIJO_TEXT = row.findViewById(R.id.PREFIJO_INT);
                holder.NUMERO_TEXT = row.findViewById(R.id.NUMERO_INT);
                holder.NO_COPIAS_TEXT = row.findViewById(R.id.NO_COPIAS_INT);

                row.setTag(holder);
            } else {
                holder = (ConsecutivosHolder) row.getTag();
            }

            AdapterData AdData = mydata.get(position);
            holder.TIPO_TEXT .setText(AdData.TIPO_DOCUMENTO);
            holder.PREFIJO_TEXT.setText(AdData.PREFIJO);
            // "%.0f" rounds to a whole number with no decimals, so 1523.0 shows as "1523" and 41.6
            // as "42".
            holder.NUMERO_TEXT.setText(String.format("%.0f", AdData.NUMERO_ACTUAL));
            holder.NO_COPIAS_TEXT .setText(AdData.NO_COPIAS.toString());
            return row;
        }

        public class ConsecutivosHolder {
            TextView TIPO_TEXT;
            TextView PREFIJO_TEXT;
            TextView NUMERO_TEXT;
            TextView NO_COPIAS_TEXT;
        }
    }
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consecutivos);
        setTitle("Consecutivos");

        manager=new DataBaseManager(this);

        tvTipo = findViewById(R.id.TIPO_INT);
        tvPrefijo = findViewById(R.id.PREFIJO_INT);
        tvNumero = findViewById(R.id.NUMERO_INT);
        tvCopias = findViewById(R.id.NO_COPIAS_INT);
        btTraer=findViewById(R.id.btnConsecsTraer);

        // Declared final because the item click listener reads it, and it is the adapter's list,
        // so a click position indexes the same row.
        final ArrayList<ConsecutivosActivity.AdapterData> DataInter = new ArrayList<ConsecutivosActivity.AdapterData>();

        String sql="SELECT * FROM CONSECS;";
        tc=manager.executeRawSql(sql);
        // On an empty table moveToFirst returns false, the loop is skipped and the list stays
        // empty.
        boolean ok=tc.moveToFirst();
        while (ok){
            // Columns are found by name, so the order of columns in CONSECS does not matter.
            DataInter.add(new ConsecutivosActivity.AdapterData(
                    tc.getString(tc.getColumnIndex("TIPO_DOCUMENTO")),
                    tc.getString(tc.getColumnIndex("PREFIJO")),
                    tc.getDouble(tc.getColumnIndex("NUMERO_ACTUAL")),
                    tc.getInt(tc.getColumnIndex("NO_COPIAS"))
            ));
            ok=tc.moveToNext();
        }
        tc.close();
        ConsecutivosActivity.ConsecutivosAdapter adapter =
                new ConsecutivosActivity.ConsecutivosAdapter(this, R.layout.listview_row_consecutivos, DataInter);
        ListConsecs = findViewById(R.id.ListConsecs);

        ListConsecs.setAdapter(adapter);
        ListConsecs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ConsecutivosActivity.this, ActualizarConsecsActivity.class);
                intent.putExtra("TIPO_DOCUMENTO",DataInter.get(position).TIPO_DOCUMENTO.toString());
                intent.putExtra("PREFIJO",DataInter.get(position).PREFIJO.toString());
                // NUMERO_ACTUAL is formatted the same way as in the row text, so the next screen
                // gets the number without decimals.
                intent.putExtra("NUMERO_ACTUAL",String.format("%.0f",DataInter.get(position).NUMERO_ACTUAL));
                intent.putExtra("NO_COPIAS",DataInter.get(position).NO_COPIAS.toString());
                startActivity(intent);
            }
        });
        btTraer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four Global values are joined with commas into one string; doInBackground
                // reads only the first array element.
                String[] evConsecs = {Global.evCargarConsecs + "," + Global.SERIAL + "," + Global.BaseDatos + "," + Global.PREFIJO};
                new WSkSoap().execute(evConsecs);
            }
        });
    }
    private class WSkSoap extends AsyncTask<String, Integer, String> {
        Soap WSoap=new Soap();

        /**
         * Set to false before the call and to true once the web service has returned.
         */
        private boolean inWait;

        public boolean isInWait() {return inWait;}
        public void setInWait(boolean inWait) {this.inWait = inWait;}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setInWait(false);
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            String[] data_array, data_reg;

            // The reply holds records separated by ';' with fields separated by ','. For example,
            // "X,P,1500;Y,P,20" gives ActualizarNumero("X","P",1500.0) and then
            // ActualizarNumero("Y","P",20.0). A trailing ';' adds no record, because split drops
            // trailing empty strings. A record with fewer than three fields throws
            // ArrayIndexOutOfBoundsException, and a third field that is not a number throws
            // NumberFormatException.
            data_array=result.split(";");
            for(int i=0; i<data_array.length; i++) {
                data_reg=data_array[i].split(",");
                manager.ActualizarNumero(data_reg[0],data_reg[1],Double.parseDouble(data_reg[2]));
            }
            Context context = getApplicationContext();
            // The toast appears only after every record has been applied, and it names
            // Global.PREFIJO.
            CharSequence text = "Consecutivos Actualizados prefijo " + Global.PREFIJO;
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String doInBackground(String... voids) {
            Log.d("Consecutivos","Consumiendo Ws:"+voids[0]);
            // Runs on the background thread and blocks until the service answers or
            // Global.httptransporttime runs out.
            String result=WSoap.CallWebService(voids[0],Global.httptransporttime,ConsecutivosActivity.this);
            Log.d("Consecutivos","Consumiendo Ws Resultado:"+result);
            result.split(",");
            setInWait(true);
            return result;
        }
    }
}
