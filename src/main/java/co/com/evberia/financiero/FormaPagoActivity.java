/*
 * Lets the user edit a payment method and sends the choices back to the activity that launched it.
 * onCreate fills the form-of-payment and medium spinners from string arrays and prefills the
 * fields from the launch extras. Choosing CREDITO forces the medium to CREDITO and clears and
 * disables the entity and number inputs. The search button opens BuscarCajasBancosActivity, and
 * its reply fills the entity code and name in onActivityResult. The pay button returns the current
 * values under the extra keys that onCreate reads, except TOTAL, and then closes the screen.
 */
package co.com.evberia.financiero;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

public class FormaPagoActivity extends AppCompatActivity {
    /**
     * Request code for the entity search screen, matched again in onActivityResult.
     */
    private static final int RC_SELECT_ENTIDAD = 9004;
    /**
     * Passed to setResult as the result code instead of RESULT_OK, so the caller receives 9005 as
     * resultCode.
     */
    private static final int RS_PAGAR_FE = 9005;
    Spinner spFormaPago;
    Spinner spMedioPago;
    Button btnSearchBco;
    Button btnPagarFE;
    EditText edCdEntidad;
    EditText edNombreEntidad;
    EditText edNumeroDoc;
    EditText edVrPago;
    ArrayAdapter<String> ListFormaPagoAdapter;
    ArrayAdapter<String> ListMedioPagoAdapter;
    /**
     * Set from the OK extra when extras exist and stays null otherwise.
     */
    Boolean okPagar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forma_pago);

        setTitle("Forma de Pago");

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        spFormaPago = findViewById(R.id.edFormaPago);
        spMedioPago = findViewById(R.id.edMedioPago);
        btnSearchBco = findViewById(R.id.btnSearchBco);
        edCdEntidad = findViewById(R.id.edCodEntidad);
        edNombreEntidad = findViewById(R.id.edNombreEnt);
        edVrPago = findViewById(R.id.edValorPago);
        edNumeroDoc = findViewById(R.id.edNumeroDoc);
        btnPagarFE = findViewById(R.id.btnPagarFE);
        ListFormaPagoAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.list_formas_pago));
        ListFormaPagoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spFormaPago.setAdapter(ListFormaPagoAdapter);

        ListMedioPagoAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.list_medios_pago));
        ListMedioPagoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spMedioPago.setAdapter(ListMedioPagoAdapter);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras, the spinners keep their first item and the text fields stay empty.
        if (extras != null) {
            // getPosition gives -1 for a value that is not in the array, including a missing
            // extra.
            spFormaPago.setSelection(ListFormaPagoAdapter.getPosition(extras.getString("FORMA_PAGO")));
            spMedioPago.setSelection(ListMedioPagoAdapter.getPosition(extras.getString("MEDIO_PAGO")));
            edCdEntidad.setText(extras.getString("CD_ENTIDAD"));
            edNombreEntidad.setText(extras.getString("NOMBRE_ENTIDAD"));
            edNumeroDoc.setText(extras.getString("NUMERO_PAGO"));
            edVrPago.setText(extras.getString("TOTAL"));
            // getBoolean yields false when the OK extra is absent.
            okPagar = extras.getBoolean("OK");
        }

        btnSearchBco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FormaPagoActivity.this, BuscarCajasBancosActivity.class);
                // The reply comes back to onActivityResult under RC_SELECT_ENTIDAD.
                startActivityForResult(intent, RC_SELECT_ENTIDAD);
            }
        });

        spFormaPago.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                //spMedioPago desactivar si la opcion es credito
                if (ListFormaPagoAdapter.getItem(spFormaPago.getSelectedItemPosition()).equals("CREDITO")) {
                    //Codigo de credito
                    spMedioPago.setSelection(ListMedioPagoAdapter.getPosition("CREDITO"));
                    // While CREDITO is chosen, the medium spinner, code, number and search button
                    // cannot be used, so the entity can only stay empty.
                    spMedioPago.setEnabled(false);
                    edCdEntidad.setEnabled(false);
                    edNumeroDoc.setEnabled(false);
                    btnSearchBco.setEnabled(false);
                    edCdEntidad.setText(null);
                    edNombreEntidad.setText(null);
                    edNumeroDoc.setText(null);
                } else {
                    // Switching away re-enables the inputs but does not restore the cleared
                    // values, and the medium stays on CREDITO until it is changed by hand.
                    spMedioPago.setEnabled(true);
                    edCdEntidad.setEnabled(true);
                    edNumeroDoc.setEnabled(true);
                    btnSearchBco.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnPagarFE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent data = new Intent();
                // Values are read from the adapters at the current positions, so they come back as
                // the exact strings of the arrays.
                data.putExtra("FORMA_PAGO", ListFormaPagoAdapter.getItem(spFormaPago.getSelectedItemPosition()));
                data.putExtra("MEDIO_PAGO", ListMedioPagoAdapter.getItem(spMedioPago.getSelectedItemPosition()));
                data.putExtra("CD_ENTIDAD", edCdEntidad.getText().toString());
                data.putExtra("NOMBRE_ENTIDAD", edNombreEntidad.getText().toString());
                data.putExtra("NUMERO_PAGO", edNumeroDoc.getText().toString());

                // OK is always true on this path; leaving with the back button never reaches this
                // intent.
                data.putExtra("OK", true);
                Log.e("galleta", " XX  " + ListFormaPagoAdapter.getItem(spFormaPago.getSelectedItemPosition()));
                // setResult must come before finish for this intent to reach the caller.
                setResult(RS_PAGAR_FE, data);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode, so a search closed without a reply
        // leaves the entity fields unchanged.
        if (data != null) {
            switch (requestCode) {
                case RC_SELECT_ENTIDAD:
                    // A missing extra is null here, and setText shows null as an empty field.
                    String CD_ENTIDAD = data.getStringExtra("CD_ENTIDAD");
                    String NOMBRE_ENTIDAD = data.getStringExtra("NOMBRE_ENTIDAD");

                    edCdEntidad.setText(CD_ENTIDAD);
                    edNombreEntidad.setText(NOMBRE_ENTIDAD);

                    break;
            }
        }
    }
}
