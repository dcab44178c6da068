/*
 * Shows one product line for editing and returns it to the calling screen. onCreate copies the
 * Intent extras into fields and widgets, computes a first total and attaches the listeners.
 * Editing the quantity, price, unit type or conversions recomputes the total through
 * CalculoPrecio, while leaving the total field recomputes the quantity through CalculoCantidad.
 * The unit search button opens BuscarUndMedidaActivity, and onActivityResult writes its reply into
 * the unit and output conversion fields. The cart button runs CalculoCantidad, parses the fields,
 * checks them with ValidarUnidades and, if they pass, returns every value and finishes; output
 * conversions of 999 and 999 lock the quantity at 1 and open the unit type and conversions for
 * typing instead.
 */
package co.com.evberia.financiero;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class EditarProductoActivity extends AppCompatActivity {
    EditText edReferencia;
    EditText edNombre;
    EditText edUnidEmp;
    Button btSearchUnd;
    Spinner edTipoMed;
    EditText edUndConv1;
    EditText edUndConv2;
    EditText edCantidad;
    EditText edXiva;
    EditText edPrecio;
    EditText edTotal;
    Button btCarrito;

    /**
     * Sent back as the result code itself rather than RESULT_OK, so the caller has to compare
     * against this value to accept the edited line.
     */
    private static final int RS_REGISTER_PRODUCT = 9002;
    /**
     * Request code for the unit search screen; onActivityResult reads the reply only when it
     * arrives with this code.
     */
    private static final int RS_SELECT_UND_MEDIDA = 9006;

    /**
     * Row index supplied by the caller and returned unchanged so the caller knows which line the
     * result replaces; getInt yields 0 when the extra is absent.
     */
    Integer POSITION;
    String REFERENCIA;
    String DESC_REFERENCIA;
    String PLU;
    Double CANTIDAD;
    Double XIVA;
    Double PRECIO_VENTA;
    String TIPO_PRODUCTO;
    String TIPO_INVENTARIO;
    String GRUPO_CONTABLE;
    String UNIDAD_EMPAQUE;
    String TIPO_MEDIDA;
    Double UND_CONV1;
    Double UND_CONV2;
    /**
     * Purchase-side unit; ValidarUnidades rejects the line unless it equals TIPO_MEDIDA_OUT.
     */
    String TIPO_MEDIDA_IN;
    Double UND_CONV1_IN;
    Double UND_CONV2_IN;
    /**
     * Output-side unit and conversions, taken from the extras and overwritten by a unit search
     * reply; 999 in both conversions switches the screen to the locked-quantity mode.
     */
    String TIPO_MEDIDA_OUT;
    Double UND_CONV1_OUT;
    Double UND_CONV2_OUT;
    /**
     * Result of the last validation: null just before the check, "OK" when it passes, otherwise
     * the text shown in the Toast.
     */
    String OBS;
    ArrayAdapter<String> ListUndMedidaAdapter;
    DataBaseManager manager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_producto);
        setTitle("Registrar Producto");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        edReferencia=findViewById(R.id.edReferencia_Prod);
        edNombre=findViewById(R.id.edNombreProd);
        edUnidEmp=findViewById(R.id.edUnidEmpProd);
        btSearchUnd=findViewById(R.id.btnSearchUnd);
        edTipoMed=findViewById(R.id.edTipoMed);
        edUndConv1=findViewById(R.id.edUnidConv1);
        edUndConv2=findViewById(R.id.edUnidConv2);
        edCantidad=findViewById(R.id.edCantidadProd);
        edXiva=findViewById(R.id.edXivaProd);
        edPrecio=findViewById(R.id.edPrecioProd);
        edTotal=findViewById(R.id.edTotalProd);
        btCarrito=findViewById(R.id.btCarrito);

        manager = new DataBaseManager(this);
        // Spinner entries come from the list_unidad_medida array; getPosition on this adapter maps
        // a stored unit type back to its index for setSelection.
        ListUndMedidaAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.list_unidad_medida));
        ListUndMedidaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        edTipoMed.setAdapter(ListUndMedidaAdapter);
        //Recibe La informacion Enviada
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras no field is filled and no listener is attached, so the cart button does
        // nothing.
        if ( extras != null )  {
            POSITION = extras.getInt("POSITION");
            REFERENCIA = extras.getString("REFERENCIA");
            DESC_REFERENCIA = extras.getString("DESC_REFERENCIA");
            PLU = extras.getString("PLU");
            // getDouble returns 0.0 for a missing key, so absent numbers arrive as zero.
            CANTIDAD = extras.getDouble("CANTIDAD");
            XIVA = extras.getDouble("XIVA");
            PRECIO_VENTA = extras.getDouble("PRECIO_VENTA");
            TIPO_PRODUCTO = extras.getString("TIPO_PRODUCTO");
            TIPO_INVENTARIO = extras.getString("TIPO_INVENTARIO");
            GRUPO_CONTABLE = extras.getString("GRUPO_CONTABLE");
            UNIDAD_EMPAQUE = extras.getString("UNIDAD_EMPAQUE");
            TIPO_MEDIDA = extras.getString("TIPO_MEDIDA");
            UND_CONV1 = extras.getDouble("UND_CONV1");
            UND_CONV2 = extras.getDouble("UND_CONV2");
            TIPO_MEDIDA_IN = extras.getString("TIPO_MEDIDA_IN");
            UND_CONV1_IN = extras.getDouble("UND_CONV1_IN");
            UND_CONV2_IN = extras.getDouble("UND_CONV2_IN");
            TIPO_MEDIDA_OUT = extras.getString("TIPO_MEDIDA_OUT");
            UND_CONV1_OUT = extras.getDouble("UND_CONV1_OUT");
            UND_CONV2_OUT = extras.getDouble("UND_CONV2_OUT");
            edReferencia.setText(REFERENCIA);
            edNombre.setText(DESC_REFERENCIA);
            edCantidad.setText(CANTIDAD.toString());
            edXiva.setText(XIVA.toString());
            edPrecio.setText(Global.FormatNumberDec("###########", PRECIO_VENTA));
            edUnidEmp.setText(UNIDAD_EMPAQUE);
            edTipoMed.setSelection(ListUndMedidaAdapter.getPosition(TIPO_MEDIDA));
            edUndConv1.setText(UND_CONV1.toString());
            edUndConv2.setText(UND_CONV2.toString());
            //------CALCULAR TOTAL
            Double Cant = CANTIDAD;
            if (UND_CONV1_OUT == 999 && UND_CONV2_OUT == 999){
                if (TIPO_MEDIDA.equals("U")) {
                    Cant = Cant * UND_CONV1;
                }
                else {
                    Cant = Cant * UND_CONV2;
                }
            }
            Double Total = Cant*PRECIO_VENTA;
            // The pattern has no decimal part.
            edTotal.setText(Global.FormatNumberDec("###########", Total));
            // Default mode: quantity editable, unit type and conversions read-only.
            edCantidad.setEnabled(true);
            edTipoMed.setEnabled(false);
            edUndConv1.setEnabled(false);
            edUndConv2.setEnabled(false);
            if (UND_CONV1_OUT == 999 && UND_CONV2_OUT == 999 ) {
                // The quantity is reset after the total above was computed, so that total still
                // reflects the incoming quantity; ValidarUnidades later demands exactly 1 in this
                // mode.
                CANTIDAD = 1.0;
                edCantidad.setEnabled(false);
                edCantidad.setText(CANTIDAD.toString());
                edTipoMed.setEnabled(true);
                edUndConv1.setEnabled(true);
                edUndConv2.setEnabled(true);
            }

            //Metodo de Escritura para calcular el precio
            edCantidad.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The focus check limits recalculation to the user's typing, so setText calls
                    // made by code, such as CalculoCantidad writing the quantity, do not feed back
                    // into the total.
                    if (edCantidad.hasFocus()) {
                        CalculoPrecio();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            edPrecio.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (edPrecio.hasFocus()) {
                        CalculoPrecio();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            edTipoMed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // There is no focus guard here, so setSelection from code also recalculates;
                    // CalculoPrecio records the chosen entry in TIPO_MEDIDA.
                    CalculoPrecio();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            edUndConv1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (edUndConv1.hasFocus()) {
                        CalculoPrecio();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            edUndConv2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (edUndConv2.hasFocus()) {
                        CalculoPrecio();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            edTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus == true) {
                        Log.d("Galletaxxx", "Entro al Foco");
                    } else {
                        Log.d("Galletaxxx", "Salio del Foco");
                        // Leaving the total derives the quantity from it.
                        CalculoCantidad();
                    }
                }
            });


            btSearchUnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EditarProductoActivity.this, BuscarUndMedidaActivity.class);
                    // The reply is handled in onActivityResult under RS_SELECT_UND_MEDIDA.
                    startActivityForResult(intent, RS_SELECT_UND_MEDIDA);
                }
            });

            //Function para Agregar un Nuevo Item a la Cuadricula
            btCarrito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //------CALCULAR CANTIDAD
                    CalculoCantidad();
                    // Any empty field stops the save without a message.
                    if (edCantidad.getText().length() == 0 || edPrecio.getText().length() == 0 || edUndConv1.getText().length() == 0 || edUndConv2.getText().length() == 0){
                        return;
                    }
                    UNIDAD_EMPAQUE = edUnidEmp.getText().toString();
                    // A field that is not a number, such as "." alone, keeps the screen open
                    try {
                        // The entered conversions replace the received ones, so ValidarUnidades
                        // checks what the user typed.
                        UND_CONV1 = Double.parseDouble(edUndConv1.getText().toString());
                        UND_CONV2 = Double.parseDouble(edUndConv2.getText().toString());
                        CANTIDAD = Double.parseDouble(edCantidad.getText().toString());
                        PRECIO_VENTA = Double.parseDouble(edPrecio.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // A zero quantity is also rejected without a message.
                    if (CANTIDAD == 0) return;
                    //------Validar Unidades
                    OBS = null;
                    // The entered values are compared with the output conversions; on failure the
                    // method shows its own Toast.
                    Boolean ok = ValidarUnidades(REFERENCIA, TIPO_MEDIDA_IN,TIPO_MEDIDA_OUT,
                            UND_CONV1_OUT, UND_CONV2_OUT,
                            UND_CONV1, UND_CONV2,CANTIDAD);
                    if (ok == false) return;
                    Intent data = new Intent();
                    data.putExtra("POSITION", POSITION);
                    data.putExtra("REFERENCIA", edReferencia.getText().toString());
                    data.putExtra("DESC_REFERENCIA", edNombre.getText().toString());
                    data.putExtra("XIVA", XIVA);
                    // Price and quantity are parsed again from the widgets and equal the values
                    // just validated.
                    data.putExtra("PRECIO_VENTA", Double.parseDouble(edPrecio.getText().toString()));
                    data.putExtra("CANTIDAD", Double.parseDouble(edCantidad.getText().toString()));
                    data.putExtra("UNIDAD_EMPAQUE",edUnidEmp.getText().toString());
                    data.putExtra("PLU",PLU);
                    data.putExtra("TIPO_PRODUCTO",TIPO_PRODUCTO);
                    data.putExtra("TIPO_INVENTARIO",TIPO_INVENTARIO);
                    data.putExtra("GRUPO_CONTABLE",GRUPO_CONTABLE);
                    // Carries the spinner choice recorded by the last CalculoPrecio, or the
                    // received unit if it never ran.
                    data.putExtra("TIPO_MEDIDA",TIPO_MEDIDA);
                    data.putExtra("UND_CONV1", UND_CONV1);
                    data.putExtra("UND_CONV2", UND_CONV2);
                    data.putExtra("TIPO_MEDIDA_IN",TIPO_MEDIDA_IN);
                    data.putExtra("UND_CONV1_IN", UND_CONV1_IN);
                    data.putExtra("UND_CONV2_IN", UND_CONV2_IN);
                    data.putExtra("TIPO_MEDIDA_OUT",TIPO_MEDIDA_OUT);
                    data.putExtra("UND_CONV1_OUT", UND_CONV1_OUT);
                    data.putExtra("UND_CONV2_OUT", UND_CONV2_OUT);

                    setResult(RS_REGISTER_PRODUCT, data);
                    finish();
                }
            });

        }
    }


    //Función para recalcular la cantidad al tocar la pantalla saliendo del Campo TOTAL
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap on a view that does not take focus leaves the total focused, so its focus listener
        // would not fire; each press while the total holds focus recalculates the quantity
        // instead.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (edTotal.isFocused()) {
                Log.d("Galletaxxxx","Saliendo de Total");
                CalculoCantidad();
            }
        }
        // The event always continues to normal dispatch, so the tap still reaches its target.
        return super.dispatchTouchEvent( ev );
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted; only a missing reply Intent stops the update.
        if (data == null) return;
        if (requestCode == RS_SELECT_UND_MEDIDA) {
            UNIDAD_EMPAQUE = data.getStringExtra("UND_MEDIDA");
            TIPO_MEDIDA = data.getStringExtra("TIPO_MEDIDA");
            // Missing conversions default to 0.
            UND_CONV1 = data.getDoubleExtra("UND_CONV1", 0);
            UND_CONV2 = data.getDoubleExtra("UND_CONV2", 0);
            // Current and output values are read from the same extras, so after a pick the entered
            // conversions equal the output ones and pass the matching checks in ValidarUnidades.
            TIPO_MEDIDA_OUT = data.getStringExtra("TIPO_MEDIDA");
            UND_CONV1_OUT = data.getDoubleExtra("UND_CONV1", 0);
            UND_CONV2_OUT = data.getDoubleExtra("UND_CONV2", 0);
            edUnidEmp.setText(UNIDAD_EMPAQUE);
            edTipoMed.setSelection(ListUndMedidaAdapter.getPosition(TIPO_MEDIDA));
            edUndConv1.setText(UND_CONV1.toString());
            edUndConv2.setText(UND_CONV2.toString());
            //---HABILITAR LOS CAMPOS DE UNIDAD SI LA LLAVE ES 999
            edCantidad.setEnabled(true);
            edTipoMed.setEnabled(false);
            edUndConv1.setEnabled(false);
            edUndConv2.setEnabled(false);
            if (UND_CONV1_OUT == 999 && UND_CONV2_OUT == 999){
                CANTIDAD = 1.0;
                edCantidad.setEnabled(false);
                edCantidad.setText(CANTIDAD.toString());
                edTipoMed.setEnabled(true);
                edUndConv1.setEnabled(true);
                edUndConv2.setEnabled(true);
            }
        }
    }

    //Función Para Realizar el calculo del total al momento de escribir cantidad, precio o unidades
    Boolean CalculoPrecio(){
        // Returns false and leaves the total untouched when a needed field is empty.
        if (edCantidad.getText().length() == 0 || edPrecio.getText().length() == 0 || edUndConv1.getText().length() == 0 || edUndConv2.getText().length() == 0){
            return false;
        }
        try {
            Double Cant = Double.parseDouble(edCantidad.getText().toString());
            Double undCv1 = Double.parseDouble(edUndConv1.getText().toString());
            Double undCv2 = Double.parseDouble(edUndConv2.getText().toString());
            //---CALCULAR CANTIDAD COMPUESTA
            String TipoMed = ListUndMedidaAdapter.getItem(edTipoMed.getSelectedItemPosition());
            TIPO_MEDIDA = TipoMed;
            // In 999 mode a unit equal to TIPO_MEDIDA_OUT multiplies by the first conversion and
            // any other by the second; with quantity 1, conversions 12 and 1 and price 100, the
            // matching unit gives 1200 and another gives 100.
            if (UND_CONV1_OUT == 999 && UND_CONV2_OUT == 999){
                if (TIPO_MEDIDA_OUT.equals(TipoMed)) {
                    Cant = Cant * undCv1;
                }
                else {
                    Cant = Cant * undCv2;
                }
            }
            Double Total = Cant * Double.parseDouble(edPrecio.getText().toString());
            edTotal.setText(Global.FormatNumberDec("###########", Total));
            return true;
        } catch (Exception e) {
            // Any failure, such as an unparseable field or a null TIPO_MEDIDA_OUT, is logged and
            // yields false with the total left as it was.
            Log.e("Error","Calculando precio "+e.getMessage());
            return false;
        }
    }

    //Función Para Realizar el calculo de la cantidad cuando se afecta el Total desde la UI
    Boolean CalculoCantidad(){
        // The quantity is the total divided by the price field, as the total is the quantity times
        // it; PRECIO_VENTA stored in TMINV for the reference, with its tax added, stands in when
        // the field is empty. A locked quantity (conversions 999) is left as it is.
        if (edReferencia.getText().length() == 0 || edTotal.getText().length() == 0 || edUndConv1.getText().length() == 0 || edUndConv2.getText().length() == 0){
            // Returns false without touching the quantity when a needed field is empty.
            return false;
        }
        Double pv=0.0;
        // Single quotes are doubled so a reference containing one stays inside the SQL string
        // literal.
        String ref = edReferencia.getText().toString().replace("'", "''");
        String sql = "SELECT A.* FROM TMINV A WHERE (A.REFERENCIA = '"+ref+"');";
        Cursor tc = manager.executeRawSql(sql);
        if (tc.moveToFirst()){
            // With no matching row pv stays 0.0; a stored price of 1000 with XIVA 19 gives 1000 ×
            // 1.19 = 1190.
            pv = tc.getDouble(tc.getColumnIndex("PRECIO_VENTA")) * (1 + XIVA / 100);
        }
        // The cursor is closed before the parsing below, so a parse failure does not leave it
        // open.
        tc.close();
        try {
            if (edPrecio.getText().length() > 0) pv = Double.parseDouble(edPrecio.getText().toString());
            Double Tot = Double.parseDouble(edTotal.getText().toString());
            Double Cant = 0.0;
            // Requiring pv above zero avoids a division by zero; total 2380 with price 1190 gives
            // quantity 2, written with up to six decimal places.
            if (pv > 0 && edCantidad.isEnabled()) {
                Cant = Tot / pv;
                edCantidad.setText(Global.FormatNumberDec("###########.######", Cant));
            }
            // Returns true even when the quantity was left unchanged.
            return true;
        } catch (Exception e) {
            Log.e("Error","Calculando precio "+e.getMessage());
            return false;
        }
    }

    //Función para Validar las Unidades de Medida de la Referencia
    Boolean ValidarUnidades(String REFERENCIA, String TIPO_MEDIDA_IN, String TIPO_MEDIDA_OUT, Double UND_CONV1_OUT,
                         Double UND_CONV2_OUT, Double UND_CONV1,  Double UND_CONV2, Double CANTIDAD){

        // The parameters shadow the fields of the same names, so the checks use the values passed
        // in; only OBS and UNIDAD_EMPAQUE in the last message are fields.
        OBS = "OK";
        //Comprobar que la unidad de salida e entrada sea igual >> TIPO_MEDIDA_IN = TIPO_MEDIDA_OUT
        if (TIPO_MEDIDA_IN.equals(TIPO_MEDIDA_OUT) == false) {
            // Checked before any conversion rule, so a unit mismatch is reported first.
            OBS = "Producto mal configurado las unidad de compra debe ser similar a la unidad de salida";
            Toast.makeText(EditarProductoActivity.this, OBS, Toast.LENGTH_LONG).show();
            return false;
        }

        //---Validacion para cuando en la unidad de conversion 2 esta en Cero = UNIDADES
        if (UND_CONV1_OUT > 0 && UND_CONV2_OUT == 0){
            // Output in units only (second conversion 0): the first conversion must equal the
            // output one and the second must be 0.0; output 12/0 accepts 12/0 and rejects 12/1.
            if (UND_CONV1_OUT.equals(UND_CONV1) == false || UND_CONV2.equals(0.0) == false) {
                OBS = "Unidad de Conversion 1 = (Unidades) debe ser igual a la unidad de medida del empaque  y 2 = 0";
                Toast.makeText(EditarProductoActivity.this, OBS, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        //---Validacion para cuando la unidad de conversion 1 y 2 son mayor a cero
        else if (UND_CONV1_OUT>0 && UND_CONV2_OUT>0) {
            if (UND_CONV1_OUT == 999 && UND_CONV2_OUT == 999) {
                // In 999 mode any non-zero conversions are accepted, but the quantity must be
                // exactly 1.
                if (UND_CONV1==0 || UND_CONV2==0){
                    OBS = "Las unidades de Conversión deben ser mayores a cero";
                    Toast.makeText(EditarProductoActivity.this, OBS, Toast.LENGTH_LONG).show();
                    return false;
                }
                if (CANTIDAD != 1){
                    OBS = "La cantidad de salidas para este tipo de conversión debe ser 1.00";
                    Toast.makeText(EditarProductoActivity.this, OBS, Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            else if (UND_CONV1_OUT.equals(UND_CONV1) == false || UND_CONV2_OUT.equals(UND_CONV2) == false) {
                // Other positive pairs must match the output conversions exactly; Double.equals
                // compares by value, so 6.0 against 6.0 passes.
                OBS = "Configuracion de Unidades de Medida Incorrectas";
                Toast.makeText(EditarProductoActivity.this, OBS, Toast.LENGTH_LONG).show();
                return false;
            }

        }
        else if (UND_CONV1_OUT.equals(UND_CONV1) == false || UND_CONV2_OUT.equals(UND_CONV2) == false) {
            // Remaining cases, a first output conversion of zero or less or a negative second one,
            // also need exact matches; the message names the packing unit, the output conversions
            // and the reference.
            OBS = "Unidad de Conversion (1 y 2) "+UNIDAD_EMPAQUE+ "=" +UND_CONV1_OUT.toString()+"-"+UND_CONV2_OUT.toString() +
                    " debe ser igual a la unidad de medida del empaque Ref:"+REFERENCIA;
            Toast.makeText(EditarProductoActivity.this, OBS, Toast.LENGTH_LONG).show();
            return false;
        }
        // Passing every check leaves OBS as "OK".
        return true;
    }

}
