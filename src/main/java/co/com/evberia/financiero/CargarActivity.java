/*
 * Lets the user pull reference data from a web service into local SQLite tables, with one
 * background task per selected data category. The button handler first starts a task that sends
 * the device's identification, then one task for each checked box. Each request is a comma-joined
 * string of event code, serial and database name, plus optional extra fields. Each WSkSoap task
 * calls the service and splits the reply into a header and records. It clears the matching local
 * tables through DeleteData just before the first record, inserts each record through AddData into
 * the shared DataBaseManager, and reports percent, count and error totals to a progress bar. When
 * a task finishes, the event code at the front of its returned string unchecks the matching box.
 */
package co.com.evberia.financiero;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Screen that gathers the user's choice of data categories and drives the download tasks; all
 * tasks write through the single manager created in onCreate.
 */
public class CargarActivity extends AppCompatActivity {

    /**
     * Database helper shared by every WSkSoap task; AddData and DeleteData reach it through the
     * enclosing activity, so it must be set before the button can be pressed.
     */
    DataBaseManager manager;
    Button btCargar;

    /**
     * One checkbox per downloadable category; onClick reads them to decide which tasks to start,
     * and onPostExecute unchecks them, so a category that has loaded is not loaded again on the
     * next press.
     */
    CheckBox chCargarUsers, chCargarSucursales, chCargarTd, chCargarEmpresas, chCargarParametros;
    CheckBox chCargarProductos, chCargarBodegas, chCargarUndMed, chCargarItems, chCargarGrpInv;
    CheckBox chCargarTerceros, chCargarMunicipios, chCargarPrtInv, chCargarCtas, chCargarClientes, chCargarCajasBcos, chCargarRefs, chCargarImps, chCargarProcAuto, chCargarFacturador, chCargarResoluciones, chCargarContadores;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Orientation is fixed to portrait, so a rotation cannot recreate the activity while tasks
        // still hold references to its views.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle("Cargar Datos Servidor");

        // Created before the listener is attached, so any task started from the button finds the
        // manager ready.
        manager = new DataBaseManager(this);

        chCargarParametros = findViewById(R.id.chCargarParametros);
        chCargarUsers = findViewById(R.id.chCargarUsuarios);
        chCargarTd = findViewById(R.id.chCargarTD);
        chCargarEmpresas = findViewById(R.id.chCargarEmpresas);
        chCargarProductos = findViewById(R.id.chCargarProductos);
        chCargarUndMed = findViewById(R.id.chCargarUndMed);
        chCargarGrpInv = findViewById(R.id.chCargarGrpInv);
        chCargarItems = findViewById(R.id.chCargarItems);
        chCargarSucursales = findViewById(R.id.chCargarSucursales);
        chCargarBodegas = findViewById(R.id.chCargarBodegas);
        chCargarTerceros = findViewById(R.id.chCargarTerceros);
        chCargarMunicipios = findViewById(R.id.chCargarMunicipios);
        chCargarPrtInv = findViewById(R.id.chCargarPrtInv);
        chCargarCtas = findViewById(R.id.chCargarCtas);
        chCargarClientes = findViewById(R.id.chCargarClientes);
        chCargarCajasBcos = findViewById(R.id.chCargarCajasBcos);
        chCargarRefs = findViewById(R.id.chCargarRefs);
        chCargarImps = findViewById(R.id.chCargarImps);
        chCargarProcAuto = findViewById(R.id.chCargarProcAuto);
        chCargarFacturador = findViewById(R.id.chCargarFacturador);
        chCargarResoluciones = findViewById(R.id.chCargarResoluciones);
        chCargarContadores = findViewById(R.id.chCargarContadores);

        btCargar = findViewById(R.id.btCargardatos);
        // Each press builds fresh tasks, because an AsyncTask instance can only be executed once.
        // On current Android, execute() queues tasks on one serial executor, so they run one after
        // another in the order started here: identification first, then the categories in this
        // order.
        btCargar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ENVIA LA IDENTIFICACION DEL EQUIPO
                WSkSoap WSId = new WSkSoap();
                // The identification request is always sent, even when no box is checked. Its
                // event code matches no branch in AddData, DeleteData or onPostExecute, so it
                // changes no table and no checkbox.
                String[] evId = {Global.evEnviarID + "," + Global.SERIAL + "," + Global.BaseDatos + "," + Global.SERIAL_SIMCARD + "," + Global.IMEI + "," + Global.NUMERO_TELEFONO + "," + Global.VERSION_CODE};
                WSId.execute(evId);

                if (chCargarParametros.isChecked()) {
                    WSkSoap WSParametros = new WSkSoap();
                    // Some requests carry extra trailing fields (here -1, elsewhere 14, the
                    // version code, "0,M" or "%"). They are passed through as they stand;
                    // doInBackground appends two more fields after them.
                    String[] evParametros = {Global.evCargarParametros + "," + Global.SERIAL + "," + Global.BaseDatos + ",-1"};
                    WSParametros.execute(evParametros);
                }

                if (chCargarUsers.isChecked()) {
                    WSkSoap WSUsers = new WSkSoap();
                    String[] evUsers = {Global.evCargarUsers + "," + Global.SERIAL + "," + Global.BaseDatos + ",14"};
                    WSUsers.execute(evUsers);
                }

                if (chCargarSucursales.isChecked()) {
                    WSkSoap WSSucs = new WSkSoap();
                    String[] evSucs = {Global.evCargarSucursales + "," + Global.SERIAL + "," + Global.BaseDatos + "," + Global.VERSION_CODE};
                    WSSucs.execute(evSucs);
                }

                if (chCargarTd.isChecked()) {
                    WSkSoap WSTD = new WSkSoap();
                    String[] evTD = {Global.evCargarTD + "," + Global.SERIAL + "," + Global.BaseDatos + ",-1"};
                    WSTD.execute(evTD);
                }

                if (chCargarEmpresas.isChecked()) {
                    WSkSoap WSEmpresa = new WSkSoap();
                    String[] evEmpresa = {Global.evCargarEmpresas + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSEmpresa.execute(evEmpresa);
                }

                if (chCargarProductos.isChecked()) {
                    WSkSoap WSProductos = new WSkSoap();
                    String[] evProductos = {Global.evCargarProductos + "," + Global.SERIAL + "," + Global.BaseDatos + ",0,M"};
                    WSProductos.execute(evProductos);
                }

                if (chCargarBodegas.isChecked()) {
                    WSkSoap WSBodegas = new WSkSoap();
                    String[] evBodegas = {Global.evCargarBodegas + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSBodegas.execute(evBodegas);
                }

                if (chCargarUndMed.isChecked()) {
                    WSkSoap WSUndMed = new WSkSoap();
                    String[] evUndMed = {Global.evCargarUndMed + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSUndMed.execute(evUndMed);
                }

                if (chCargarGrpInv.isChecked()) {
                    WSkSoap WSGrpInv = new WSkSoap();
                    String[] evGrpInv = {Global.evCargarGruposInv + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSGrpInv.execute(evGrpInv);
                }


                if (chCargarItems.isChecked()) {
                    WSkSoap WSItems = new WSkSoap();
                    // The items request ends with a literal percent sign as its last field, passed
                    // to the service unchanged.
                    String[] evItems = {Global.evCargarItems + "," + Global.SERIAL + "," + Global.BaseDatos + ",%"};
                    WSItems.execute(evItems);
                }

                if (chCargarTerceros.isChecked()) {
                    WSkSoap WSTerceros = new WSkSoap();
                    String[] evTerceros = {Global.evCargarTerceros + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSTerceros.execute(evTerceros);
                }

                if (chCargarMunicipios.isChecked()) {
                    WSkSoap WSMunicipios = new WSkSoap();
                    String[] evMunicipios = {Global.evCargarMunicipios + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSMunicipios.execute(evMunicipios);
                }

                if (chCargarPrtInv.isChecked()) {
                    WSkSoap WSCargarPrtI = new WSkSoap();
                    String[] evCargarPrtI = {Global.evCargarPrtInv + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSCargarPrtI.execute(evCargarPrtI);
                }

                if (chCargarCtas.isChecked()) {
                    WSkSoap WSCargarCtas = new WSkSoap();
                    String[] evCargarCtas = {Global.evCargarCtas + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSCargarCtas.execute(evCargarCtas);
                }

                if (chCargarClientes.isChecked()) {
                    WSkSoap WSCargarClientes = new WSkSoap();
                    String[] evCargarClientes = {Global.evCargarClientes + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSCargarClientes.execute(evCargarClientes);
                }

                if (chCargarCajasBcos.isChecked()) {
                    WSkSoap WSCargarCajasBcos = new WSkSoap();
                    String[] evCargarCajasBcos = {Global.evCargarCajasBcos + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSCargarCajasBcos.execute(evCargarCajasBcos);
                }

                //EVENTO CARGAR REFERENCIAS
                if (chCargarRefs.isChecked()) {
                    WSkSoap WSCargarRefs = new WSkSoap();
                    String[] evCargarRefs = {Global.evCargarRefs + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSCargarRefs.execute(evCargarRefs);
                }

                //EVENTO CARGAR IMPUESTOS
                if (chCargarImps.isChecked()) {
                    WSkSoap WSCargarImps = new WSkSoap();
                    String[] evCargarImps = {Global.evCargarImps + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSCargarImps.execute(evCargarImps);
                }


                //EVENTO PROCESOS AUTOMATICOS
                if (chCargarProcAuto.isChecked()) {
                    WSkSoap WSCargarProcAuto = new WSkSoap();
                    String[] evCargarProcAuto = {Global.evCargarProcAuto + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSCargarProcAuto.execute(evCargarProcAuto);
                }


                //EVENTO FACTURADOR
                if (chCargarFacturador.isChecked()) {
                    WSkSoap WSCargarFact = new WSkSoap();
                    String[] evCargarFact = {Global.evCargarFact + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSCargarFact.execute(evCargarFact);
                }

                //EVENTO RESOLUCIONES
                if (chCargarResoluciones.isChecked()) {
                    WSkSoap WSCargarResol = new WSkSoap();
                    String[] evCargarResol = {Global.evCargarResol + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSCargarResol.execute(evCargarResol);
                }

                //EVENTO CARGAR CONTADORES
                if (chCargarContadores.isChecked()) {
                    WSkSoap WSCargarCont = new WSkSoap();
                    String[] evCargarCont = {Global.evCargarCont + "," + Global.SERIAL + "," + Global.BaseDatos};
                    WSCargarCont.execute(evCargarCont);
                }

            }
        });
    }

    //AsyncTask<parametros enviados,esquema progressbar,tipo de dato devuelto>
    private class WSkSoap extends AsyncTask<String, Integer, String> {

        /**
         * Views are looked up again in each task's onPreExecute instead of being shared, so every
         * task resets the same bar and labels when it starts.
         */
        ProgressBar pbCargar;
        TextView txCargar, txMessage;

        //SOAP
        Soap WSoap = new Soap();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground. The bar is set to a 0 to 100 range and
            // the message label is cleared, so text left by the previous task disappears when the
            // next queued one begins.
            pbCargar = findViewById(R.id.pbCargar);
            txCargar = findViewById(R.id.txProgress);
            txMessage = findViewById(R.id.txMessageCargar);
            pbCargar.setMax(100);
            pbCargar.setProgress(0);
            txMessage.setText("");

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The values array is always [percent, total records, errors so far], as filled in
            // doInBackground; index 0 drives the bar and all three go into the label.
            pbCargar.setProgress(values[0]);
            txCargar.setText("Cargando: " + values[0] + "% Cantidad:" + values[1] + " Errores:" + values[2]);
            pbCargar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The returned string starts with the event code, followed by a status and a message
            // ("0,OK" on success, "-1,<server message>" when the server reported no data). Only
            // field 0 is used to choose the checkbox.
            String res[] = result.split(",");
            txMessage.setText(result);
            Log.d("001", "Terminando Proceso " + result);

            // Both outcomes uncheck the box, so a category the server answered with no data is
            // also cleared from the selection.
            if (res[0].equals(Global.evCargarParametros)) {
                chCargarParametros.setChecked(false);
            }

            if (res[0].equals(Global.evCargarUsers)) {
                chCargarUsers.setChecked(false);
            }

            if (res[0].equals(Global.evCargarSucursales)) {
                chCargarSucursales.setChecked(false);
            }

            if (res[0].equals(Global.evCargarTD)) {
                chCargarTd.setChecked(false);
            }

            if (res[0].equals(Global.evCargarEmpresas)) {
                chCargarEmpresas.setChecked(false);
            }

            if (res[0].equals(Global.evCargarProductos)) {
                chCargarProductos.setChecked(false);
            }

            if (res[0].equals(Global.evCargarUndMed)) {
                chCargarUndMed.setChecked(false);
            }

            if (res[0].equals(Global.evCargarItems)) {
                chCargarItems.setChecked(false);
            }

            if (res[0].equals(Global.evCargarGruposInv)) {
                chCargarGrpInv.setChecked(false);
            }

            if (res[0].equals(Global.evCargarBodegas)) {
                chCargarBodegas.setChecked(false);
            }

            if (res[0].equals(Global.evCargarTerceros)) {
                chCargarTerceros.setChecked(false);
            }

            if (res[0].equals(Global.evCargarMunicipios)) {
                chCargarMunicipios.setChecked(false);
            }

            if (res[0].equals(Global.evCargarPrtInv)) {
                chCargarPrtInv.setChecked(false);
            }

            if (res[0].equals(Global.evCargarCtas)) {
                chCargarCtas.setChecked(false);
            }

            if (res[0].equals(Global.evCargarClientes)) {
                chCargarClientes.setChecked(false);
            }

            if (res[0].equals(Global.evCargarCajasBcos)) {
                chCargarCajasBcos.setChecked(false);
            }

            if (res[0].equals(Global.evCargarRefs)) {
                chCargarRefs.setChecked(false);
            }

            if (res[0].equals(Global.evCargarImps)) {
                chCargarImps.setChecked(false);
            }

            if (res[0].equals(Global.evCargarProcAuto)) {
                chCargarProcAuto.setChecked(false);
            }

            if (res[0].equals(Global.evCargarFact)) {
                chCargarFacturador.setChecked(false);
            }

            if (res[0].equals(Global.evCargarResol)) {
                chCargarResoluciones.setChecked(false);
            }

            if (res[0].equals(Global.evCargarCont)) {
                chCargarContadores.setChecked(false);
            }


            // The bar goes back to 0 after the final message is shown, ready for the next task in
            // the queue.
            pbCargar.setProgress(0);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }


        /**
         * Loops over service calls until the data for the event has been received. Most events
         * make one call. The third-party event makes several calls, each carrying the pass count
         * and an id from the previous reply, until the number of passes reaches the count the
         * server returned.
         */
        @Override
        protected String doInBackground(String... voids) {
            String result;
            // Scratch array for progress values; it is reused on every record, which is why each
            // publishProgress gets a clone.
            Integer[] ev = new Integer[3];
            int w;
            // Counts completed calls. It stays 0 for single-call events, which matters to the
            // delete condition below, where pasadas <= 1 holds both for them and for the first
            // pass of the multi-pass event.
            int pasadas = 0;
            Boolean loop = true;
            Integer porcent, errores;

            // Field 0 of the request is the event code that picks the insert and delete branches
            // and heads the returned string.
            String[] evento = voids[0].split(",");

            // The first call always appends "0,0" as pass count and id; for the third-party event
            // the later calls replace these with values from the reply.
            String Prt = voids[0] + ",0,0";

            while (loop) {
                Log.d("Evento", "Iniciando Ws:" + Prt);
                // Blocking network call made on the background thread.
                result = WSoap.CallWebService(Prt, Global.httptransporttime, CargarActivity.this);
                Log.d("Evento", "Resultado:" + result);

                // Records are separated by ';'. Element 0 is a header whose comma-separated fields
                // hold a status flag and, for the third-party event, the pass count at index 2 and
                // an id at index 3. Elements 1 onward are the data rows.
                String[] data_array = result.split(";");
                String[] data_info = data_array[0].split(",");
                // A header whose first field is "false" ends the task at once, with its second
                // field as the message. No delete runs, so the local tables keep their previous
                // rows.
                if (data_info[0].equals("false")) {
                    Log.d("Evento", "Sin datos:" + data_info[1]);
                    // Progress is pushed to 100 with zero records and zero errors, so the bar
                    // shows completion even though nothing was loaded.
                    ev[0] = 100;
                    ev[1] = 0;
                    ev[2] = 0;
                    publishProgress(ev.clone());
                    return evento[0] + ",-1," + data_info[1];
                } else {

                    //SOLO EL EVENTO 81 SE CARGA EN VARIAS PASADAS
                    if (evento[0].equals(Global.evCargarTerceros)) {
                        // Taken from each reply and sent back in the next request, so the server
                        // can tell where the following pass should start.
                        String id = data_info[3];
                        // The total pass count is read again on every reply, and the loop ends
                        // when the local counter reaches it. For example, a value of 3 gives
                        // requests with "0,0", then "3,<id1>", then "3,<id2>", and the third reply
                        // ends the loop.
                        int procesos = Integer.parseInt(data_info[2]);
                        // Rebuilt from the original request, so the extra fields do not pile up
                        // from pass to pass.
                        Prt = voids[0] + "," + String.format("%d", procesos) + "," + id;
                        pasadas++;
                        Log.d("pasadas", Prt + " Cant:" + String.format("%d", pasadas));
                        if (pasadas == procesos) {
                            loop = false;
                        }
                    } else {
                        // Every other event ends after this single response has been inserted.
                        loop = false;
                    }

                    // Errors restart at 0 for each pass, so for the multi-pass event the reported
                    // error count covers only the current pass.
                    errores = 0;
                    for (w = 1; w < data_array.length; w++) {
                        // Percent is computed with integer division over all array elements,
                        // header included. With 4 records (length 5), w = 1..4 gives 40, 60, 80
                        // and 100, so the last record always reports 100.
                        porcent = (w + 1) * 100 / data_array.length;
                        Log.d("Evento:" + evento[0] + "-" + w, data_array[w]);
                        // Old rows are deleted only when at least one record came back, and only in
                        // the first pass of event 81. A response holding just the header leaves the
                        // local tables as they were.
                        if (w == 1 && pasadas <= 1) {
                            DeleteData(evento[0]);
                        }
                        // String.split drops trailing empty strings. Appending ",*" keeps empty
                        // trailing fields in place: "A,B," splits to [A, B] but "A,B,,*" splits to
                        // [A, B, "", *], so fixed field indexes in AddData stay valid when the
                        // last columns are blank.
                        data_array[w] = data_array[w] + ",*";
                        // AddData returns 0 or 1 per record, so the running sum is the number of
                        // records that failed to insert; a failed record does not stop the loop.
                        errores = errores + AddData(evento[0], data_array[w]);
                        ev[0] = porcent;
                        ev[1] = data_array.length - 1;
                        ev[2] = errores;
                        // Cloned because the UI thread handles the update later, while the loop
                        // keeps changing ev; without the copy a progress call could show values
                        // from a later record.
                        publishProgress(ev.clone());
                    }

                }
            }

            // Reached only when the server did not answer "false"; the status "0,OK" is returned
            // even if some records were counted as errors.
            return evento[0] + ",0,OK";
        }

        //FUNCION PARA AGREGAR LOS DATOS A LAS TABLAS SQLITE
        Integer AddData(String ev, String data_array) {
            // Fields are picked by fixed position, and each branch must match the column layout
            // the server sends for that event.
            String[] data_reg = data_array.split(",");

            // At most 1, because the first exception leaves the try block; a record counts as one
            // error however many of its fields are bad.
            Integer errores = 0;

            // Any exception from a short record, a number that will not parse or a failed insert
            // is caught below, logged with the raw record, and counted, so one bad row does not
            // end the task.
            try {

                // Parameters are handed over as the whole record string, including the ",*"
                // suffix, not as split fields.
                if (ev.equals(Global.evCargarParametros)) {
                    manager.InsertarParametros(data_array);
                }

                if (ev.equals(Global.evCargarEmpresas)) {
                    manager.InsertarEmpresa(data_reg[0], data_reg[1], data_reg[2], data_reg[3], data_reg[4], data_reg[5]);
                }

                if (ev.equals(Global.evCargarBodegas)) {
                    manager.InsertarBodega(data_reg[0], data_reg[1], data_reg[2]);
                }

                if (ev.equals(Global.evCargarUndMed)) {
                    manager.InsertarUndMedida(data_reg[0], data_reg[1], data_reg[2], Float.parseFloat(data_reg[3]), Float.parseFloat(data_reg[4]));
                }

                if (ev.equals(Global.evCargarGruposInv)) {
                    manager.InsertarGrpInv(data_reg[0], data_reg[1]);
                }

                if (ev.equals(Global.evCargarUsers)) {
                    // Fields 3 and 2 are passed in swapped order relative to their position in the
                    // record.
                    manager.InsertarUsuario(data_reg[0], data_reg[1], data_reg[3], data_reg[2], data_reg[4], data_reg[5], data_reg[6], Integer.parseInt(data_reg[7]));
                }

                if (ev.equals(Global.evCargarTD)) {
                    manager.InsertarTD(data_reg[0], data_reg[1], data_reg[2], data_reg[3], data_reg[4], Integer.parseInt(data_reg[5]), data_reg[6]);
                }

                if (ev.equals(Global.evCargarProductos)) {
                    Bitmap image = null;
                    // Field 14 is either "NA" for no picture or Base64 data that is decoded into a
                    // Bitmap; undecodable bytes leave the image null.
                    if (!data_reg[14].equals("NA")) {
                        byte[] imagearray = Base64.decode(data_reg[14], Base64.DEFAULT);
                        image = BitmapFactory.decodeByteArray(imagearray, 0, imagearray.length);
                    }
                    // The record's field order differs from the argument order of
                    // InsertarProducto; the last two arguments are fixed values, not taken from
                    // the record.
                    manager.InsertarProducto(data_reg[0], data_reg[1], Double.parseDouble(data_reg[5]), Double.parseDouble(data_reg[6]), data_reg[7], data_reg[8], data_reg[9], data_reg[10], data_reg[11], data_reg[13], data_reg[3], data_reg[4], data_reg[2], data_reg[12], image, "T", true);
                }

                if (ev.equals(Global.evCargarItems)) {
                    // The item row is inserted before its tax links, so it exists even if linking
                    // later throws.
                    manager.InsertarItems(data_reg[0], data_reg[1], data_reg[2], data_reg[3]);
                    if (data_reg.length >= 4) {
                        if (data_reg[4].length() > 2) {
                            // Field 4 holds dash-separated codes, each linked to the item in field
                            // 0; a field of two or fewer characters (for example the empty string
                            // left by ",*") is skipped.
                            String[] data_itm = data_reg[4].split("-");
                            for (int l = 0; l < data_itm.length; l++) {
                                manager.InsertarItmImps(data_reg[0], data_itm[l]);
                            }
                        }
                    }
                }

                if (ev.equals(Global.evCargarSucursales)) {
                    manager.InsertarSucursal(data_reg[0], data_reg[1], data_reg[2], data_reg[3], data_reg[4], data_reg[5], data_reg[6], data_reg[7], data_reg[8], data_reg[9]);
                }

                if (ev.equals(Global.evCargarTerceros)) {
                    manager.InsertarTercero(data_reg[0], data_reg[1], data_reg[2], data_reg[3], data_reg[4], data_reg[5], data_reg[6], "T");
                }

                if (ev.equals(Global.evCargarMunicipios)) {
                    manager.InsertarMunicipio(data_reg[0], data_reg[1], data_reg[2]);
                }

                if (ev.equals(Global.evCargarPrtInv)) {
                    manager.InsertarPrtInv(data_reg[0], data_reg[1], data_reg[2], data_reg[3], data_reg[4], data_reg[5]);
                }

                if (ev.equals(Global.evCargarCtas)) {
                    manager.InsertarCuentas(data_reg[0], data_reg[1], data_reg[2], Integer.parseInt(data_reg[3]), Integer.parseInt(data_reg[4]), data_reg[5], data_reg[6], data_reg[7], data_reg[8], data_reg[9], data_reg[10], data_reg[11], data_reg[12], Double.parseDouble(data_reg[13]), data_reg[14], data_reg[15], data_reg[16], data_reg[17], data_reg[18], data_reg[19], data_reg[20], data_reg[21]);
                }

                if (ev.equals(Global.evCargarClientes)) {
                    // Nineteen fields are mapped, with five parsed as numbers; a parse failure
                    // counts the whole client as one error.
                    manager.InsertarCliente(data_reg[0], data_reg[1], data_reg[2], data_reg[3], data_reg[4], data_reg[5], data_reg[6], data_reg[7], Double.parseDouble(data_reg[8]), data_reg[9], Integer.parseInt(data_reg[10]), Double.parseDouble(data_reg[11]), data_reg[12], Double.parseDouble(data_reg[13]), data_reg[14], Double.parseDouble(data_reg[15]), data_reg[16], data_reg[17], data_reg[18]);
                    if (data_reg.length >= 20) {
                        // Field 19 holds colon-separated pairs of the form "a-b", each stored
                        // against the client code in field 0.
                        String[] data_pt = data_reg[19].split(":");
                        for (int l = 0; l < data_pt.length; l++) {
                            String[] data_reg_pt = data_pt[l].split("-");
                            // An empty or absent field holds no pair
                            if (data_reg_pt.length < 2) continue;
                            manager.InsertarPrtCliente(data_reg[0], data_reg_pt[0], data_reg_pt[1]);
                        }
                    }
                }

                if (ev.equals(Global.evCargarCajasBcos)) {
                    manager.InsertarCaja(data_reg[0], data_reg[1], data_reg[2], data_reg[3], data_reg[4], data_reg[5], data_reg[6], data_reg[7], data_reg[8], data_reg[9], data_reg[10], Double.parseDouble(data_reg[11]), data_reg[12], data_reg[13], data_reg[14], data_reg[15], data_reg[16], data_reg[17], data_reg[18], data_reg[19], data_reg[20], data_reg[21], data_reg[22], data_reg[23]);
                }

                if (ev.equals(Global.evCargarRefs)) {
                    manager.InsertarRef(data_reg[0], data_reg[1], data_reg[2], data_reg[3], data_reg[4]);
                }

                if (ev.equals(Global.evCargarImps)) {
                    manager.InsertarImps(data_reg[0], data_reg[1], data_reg[2], Double.parseDouble(data_reg[3]), Double.parseDouble(data_reg[4]), data_reg[5], Double.parseDouble(data_reg[6]), data_reg[7], data_reg[8], data_reg[9], data_reg[10], data_reg[11]);
                }

                if (ev.equals(Global.evCargarProcAuto)) {
                    // The header row is inserted first; its detail rows follow from field 12.
                    manager.InsertarProcAuto(data_reg[0], data_reg[1], data_reg[2], data_reg[3], data_reg[4], data_reg[5], data_reg[6], data_reg[7], data_reg[8], data_reg[9], data_reg[10], data_reg[11]);

                    if (data_reg.length >= 12) {
                        //DETPROCAUTO
                        if (data_reg[12].length() > 2) {
                            // Field 12 holds detail records separated by '/', each with seven
                            // '#'-separated fields, the second parsed as an integer.
                            String[] data_regs_pa = data_reg[12].split("/");
                            for (int l = 0; l < data_regs_pa.length; l++) {
                                String[] data_pa = data_regs_pa[l].split("#");
                                manager.InsertarDetProcAuto(data_pa[0], Integer.parseInt(data_pa[1]), data_pa[2], data_pa[3], data_pa[4], data_pa[5], data_pa[6]);
                            }
                        }
                    }


                }

                if (ev.equals(Global.evCargarFact)) {
                    manager.InsertarFacturador(data_reg[0], data_reg[1], data_reg[2], data_reg[3],
                            data_reg[4], data_reg[5], data_reg[6], data_reg[7], data_reg[8], data_reg[9]);
                }

                if (ev.equals(Global.evCargarResol)) {
                    manager.InsertarResolucion(data_reg[0], data_reg[1], data_reg[2], Double.parseDouble(data_reg[3]), Double.parseDouble(data_reg[4]), data_reg[5], data_reg[6], data_reg[7], data_reg[8], data_reg[9], data_reg[10], data_reg[11], data_reg[12], data_reg[13], data_reg[14]);
                }

                if (ev.equals(Global.evCargarCont)) {
                    manager.InsertarContadores(data_reg[0], data_reg[1], Double.parseDouble(data_reg[2]), Double.parseDouble(data_reg[3]), Integer.parseInt(data_reg[4]), Integer.parseInt(data_reg[5]), Integer.parseInt(data_reg[6]), Integer.parseInt(data_reg[7]), Integer.parseInt(data_reg[8]), data_reg[9]);
                }

            } catch (Exception e) {
                // Logs the raw record with the exception message so the failing row can be found
                // in the log.
                Log.e("Cargando", data_array + " #:" + e.getMessage());
                errores++;
            }

            return errores;
        }

        //FUNCION PARA BORRAR DATOS ANTES DE UNA CARGA DE DATOS
        Boolean DeleteData(String ev) {
            // Most events choose a single statement that runs at the end. Events with two tables
            // run both deletes inside their branch and set this back to null, so the final step
            // does nothing more.
            String SqlDel = null;

            if (ev.equals(Global.evCargarUsers)) {
                // The ADMIN user row is kept, so the local admin account survives a user reload.
                SqlDel = "DELETE FROM USERS WHERE (CD_USUARIO <> 'ADMIN');";
            }

            if (ev.equals(Global.evCargarSucursales)) {
                SqlDel = "DELETE FROM SUCS;";
            }

            if (ev.equals(Global.evCargarTD)) {
                SqlDel = "DELETE FROM TD;";
            }

            if (ev.equals(Global.evCargarEmpresas)) {
                SqlDel = "DELETE FROM EMPRESA;";
            }

            if (ev.equals(Global.evCargarBodegas)) {
                SqlDel = "DELETE FROM BODEGA;";
            }

            if (ev.equals(Global.evCargarUndMed)) {
                SqlDel = "DELETE FROM UNDMEDIDA;";
            }

            if (ev.equals(Global.evCargarGruposInv)) {
                SqlDel = "DELETE FROM GRPINV;";
            }

            if (ev.equals(Global.evCargarProductos)) {
                // Only product rows flagged 'T' are removed; any other product rows stay and sit
                // beside the newly inserted ones.
                SqlDel = "DELETE FROM TMINV WHERE (ENVIADO = 'T');";
            }

            // Items and their tax links are cleared together, since AddData rebuilds both from the
            // same records.
            if (ev.equals(Global.evCargarItems)) {
                SqlDel = "DELETE FROM ITEMS;";
                manager.Sql(SqlDel);
                SqlDel = "DELETE FROM ITMIMPS;";
                manager.Sql(SqlDel);
                SqlDel = null;
            }

            if (ev.equals(Global.evCargarTerceros)) {
                SqlDel = "DELETE FROM TERCEROS;";
            }

            if (ev.equals(Global.evCargarMunicipios)) {
                SqlDel = "DELETE FROM MUNICIP;";
            }

            if (ev.equals(Global.evCargarPrtInv)) {
                SqlDel = "DELETE FROM TPRINV;";
            }

            if (ev.equals(Global.evCargarCtas)) {
                SqlDel = "DELETE FROM CATCTAS;";
            }

            if (ev.equals(Global.evCargarRefs)) {
                SqlDel = "DELETE FROM REFS;";
            }

            //IMPS
            if (ev.equals(Global.evCargarImps)) {
                SqlDel = "DELETE FROM IMPS;";
            }

            if (ev.equals(Global.evCargarClientes)) {
                SqlDel = "DELETE FROM CTCLTE;";
                manager.Sql(SqlDel);
                SqlDel = "DELETE FROM PTCLTE;";
                manager.Sql(SqlDel);
                SqlDel = null;
            }

            if (ev.equals(Global.evCargarCajasBcos)) {
                SqlDel = "DELETE FROM CJBC;";
            }

            if (ev.equals(Global.evCargarFact)) {
                SqlDel = "DELETE FROM FACTURADOR;";
            }

            if (ev.equals(Global.evCargarResol)) {
                SqlDel = "DELETE FROM RESOLUCIONES;";
            }

            //PROCAUTO
            if (ev.equals(Global.evCargarProcAuto)) {
                SqlDel = "DELETE FROM PROCAUTO;";
                manager.Sql(SqlDel);
                SqlDel = "DELETE FROM DETPROCAUTO;";
                manager.Sql(SqlDel);
                SqlDel = null;
            }

            if (ev.equals(Global.evCargarCont)) {
                SqlDel = "DELETE FROM TMCONT;";
            }

            // Events with no branch here, such as parameters or device identification, delete
            // nothing before their inserts.
            if (SqlDel != null) {
                manager.Sql(SqlDel);
            }
            // Always returns true; doInBackground ignores the value.
            return true;
        }
    }
}
