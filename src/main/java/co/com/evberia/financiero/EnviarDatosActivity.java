/*
 * Collects a date range and send options and hands them to SoapEnviar to send documents. onCreate
 * fills both date fields with today's date in yyyy-MM-dd form and makes them editable only through
 * a date picker. The send button then checks the required fields and turns the resend switch into
 * a flag. Only when the documents switch is on does it build one comma-joined request string and
 * pass it to a new SoapEnviar, along with the progress bar and two text views.
 */
package co.com.evberia.financiero;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EnviarDatosActivity extends AppCompatActivity {

    DataBaseManager manager;

    ProgressBar pbEnviar;
    TextView txCargar;
    TextView txMessage;

    EditText edFecha;
    EditText edFechaHasta;
    EditText edApertura;
    Switch edDocs;
    Switch edForzar;
    Button btEnviarInfo;

    /**
     * Gathers validation messages during one click of the send button and decides whether the send
     * is aborted.
     */
    String Msg;
    /**
     * Holds either "%" or "F", set from the resend switch on each click before the request string
     * is built.
     */
    String ForzarEnvio;
    /**
     * Shared by both date fields; each click on either field replaces it with a new dialog.
     */
    DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enviar_datos);
        setTitle("Enviar Informacion");

        manager = new DataBaseManager(this);
        edFecha = findViewById(R.id.edFechaEnvio);
        edFechaHasta = findViewById(R.id.edFechaEnvHasta);
        edApertura = findViewById(R.id.edAperturaEnvio);
        edDocs = findViewById(R.id.edDocsEnvio);
        edForzar = findViewById(R.id.edReenEnvio);
        btEnviarInfo = findViewById(R.id.btEnviarInfo);
        pbEnviar = findViewById(R.id.pbEnviar);
        txCargar = findViewById(R.id.txProgress);
        txMessage = findViewById(R.id.txMessageCargar);

        //Definimos valor para fecha
        Date c = Calendar.getInstance().getTime();
        // Both fields start on the same day, so the default range covers only today, in the same
        // pattern the pickers write back.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
        edFecha.setText(formattedDate);
        edFechaHasta.setText(formattedDate);
        // Starts as "%", so the required-field check on this field passes without typing.
        edApertura.setText("%");

        // Removing the key listener stops keyboard edits, so the picker is the only way to change
        // the date and the format stays fixed.
        edFecha.setKeyListener(null);
        edFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date, not on the date already shown in the field.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(EnviarDatosActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added, then month and day
                        // are zero-padded to two digits; monthOfYear 2 and dayOfMonth 5 end the
                        // text with "-03-05".
                        int mes = monthOfYear + 1;
                        String dias = mes + "";
                        String diasA = dayOfMonth + "";
                        if (mes < 10) {
                            dias = "0" + mes;
                        }
                        if (dayOfMonth < 10) {
                            diasA = "0" + dayOfMonth;
                        }
                        edFecha.setText(year + "-" + dias + "-" + diasA);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Same picker setup as the start date, but the result is written to the end date field.
        edFechaHasta.setKeyListener(null);
        edFechaHasta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(EnviarDatosActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        int mes = monthOfYear + 1;
                        String dias = mes + "";
                        String diasA = dayOfMonth + "";
                        if (mes < 10) {
                            dias = "0" + mes;
                        }
                        if (dayOfMonth < 10) {
                            diasA = "0" + dayOfMonth;
                        }
                        edFechaHasta.setText(year + "-" + dias + "-" + diasA);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        btEnviarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset so that messages from an earlier failed click are not shown again.
                Msg = "";
                if (edApertura.getText().toString().length() <= 0) {
                    Msg += "No apertura no puede  estar vacio\n";
                }
                // Only the start date is checked here; the end date has no check of its own.
                if (edFecha.getText().toString().length() <= 0) {
                    Msg += "Debe registrar una Fecha para el Envio de informacion\n";
                }

                // Any message stops the send and shows every collected message, one per line, in a
                // single short toast.
                if (Msg.length() > 0){
                    Context context = getApplicationContext();
                    CharSequence text = Msg;
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                    btEnviarInfo.setEnabled(true);
                    return;
                }

                // Switch on sends "%", switch off sends "F", as the last field of the request.
                if (edForzar.isChecked()) {
                    ForzarEnvio = "%";
                } else {
                    ForzarEnvio = "F";
                }

                // With the documents switch off, the click does nothing after validation passes.
                if(edDocs.isChecked()){
                    Log.d("002","Consumiendo Ws Docs:");
                    // One string, comma-separated, in this order: Global.evAdicionarDocVta,
                    // Global.SERIAL, Global.BaseDatos, the version code, a literal 0, start date,
                    // end date and the resend flag.
                    String[] evEnviarDocs = {
                            Global.evAdicionarDocVta+"," + Global.SERIAL+"," + Global.BaseDatos
                                    +","+ Global.VERSION_CODE.toString()+","+ 0 +","+
                                    edFecha.getText().toString() +","+edFechaHasta.getText().toString()+","+ForzarEnvio
                    };

                    // A new sender is created on every click and given the database manager plus
                    // the progress bar and both text views.
                    SoapEnviar WSEnviarDocs = new SoapEnviar(EnviarDatosActivity.this, manager, pbEnviar, txCargar, txMessage);
                    WSEnviarDocs.execute(evEnviarDocs);
                }
            }
        });
    }
}
