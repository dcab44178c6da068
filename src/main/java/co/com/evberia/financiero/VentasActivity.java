/*
 * Runs a point-of-sale sales screen that gathers sale lines in DataProductos, keeps a running
 * total on screen and, when saved, writes an invoice to the local database. Lines come from three
 * places: the product search followed by the line editor, a barcode scan, or a fuel dispenser sale
 * picked in BuscarVentasNSXActivity. The save handler first checks the company, customer,
 * resolution, document type, reference and unbilled orders. It then calls Contabilidad, which
 * fills DataContab with a balanced set of accounting rows, and writes the header, detail, payment
 * and accounting rows under one consecutive number. Finally it sends the document in the
 * background, optionally prints it and resets the screen. The payment fields and okpagar are
 * shared between the payment result callback, Contabilidad and the save handler, so a payment must
 * be chosen before a save can succeed.
 */
package co.com.evberia.financiero;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.com.evberia.financiero.Adapters.ContabData;
import co.com.evberia.financiero.Adapters.ItemDecoration;
import co.com.evberia.financiero.Adapters.VentasAdapter;
import co.com.evberia.financiero.Adapters.VentasData;
import co.com.evberia.financiero.Docs.BuildFE;
import co.com.evberia.financiero.Printers.BLUETOOTH_FE;
import co.com.evberia.financiero.Printers.PDF_FE;
import co.com.evberia.financiero.Printers.SUNMI_FE;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.ArrayList;

/**
 * Implements the adapter's listener, so taps on a row of the list come back to OnVentasSelected
 * with the row, its position and a process code.
 */
public class VentasActivity extends AppCompatActivity implements VentasAdapter.OnVentasSelectedListener  {

    /**
     * Log tag used by the scan and product-search result branches.
     */
    private static final String TAG = "PRODUCTOS";
    /**
     * The three local request codes share onActivityResult with the Global request codes through
     * independent if blocks, so every code must differ from the others or two branches would run
     * for one result.
     */
    private static final int RS_SELECT_PRODUCT = 9001;
    /**
     * Request code of the line editor, used both for new lines and for edits of existing rows.
     */
    private static final int RS_REGISTER_PRODUCT = 9002;
    /**
     * Request code of the barcode capture screen opened from the camera menu item.
     */
    private static final int RS_SCAN_PRODUCT = 9003;

    /**
     * Shows the sum of line totals, as recomputed by TotalVenta; its text is also passed as the
     * total to the payment screen.
     */
    TextView edTotalVenta;
    EditText edDescVta,edRefVta,edIdVta,edNombreVta;
    TextView edTdVta,edNombreTdVta,edPluVta;
    EditText edDescRefVta;
    Button btnTer,btnTd,btnRef,btnGrabarVta,btnPagar;
    Button btnNsx;
    /**
     * Document type used for the save; it is copied from edTdVta at the start of the save, and
     * Contabilidad reads this field in its TPRINV query, so it must be assigned before
     * Contabilidad runs.
     */
    String TD = null;
    /**
     * Becomes true only through the payment result; Contabilidad refuses to build the accounting
     * while it is false, and the save handler puts it back to false after each document.
     */
    Boolean okpagar=false;
    /**
     * Payment fields start from these defaults, go to FormaPagoActivity as its initial values, are
     * replaced by its result, are written in the payment row and are restored after each save.
     */
    String FORMA_PAGO="CONTADO";
    String MEDIO_PAGO="EFECTIVO";
    String CD_ENTIDAD= Global.CD_ENTIDAD;
    String NOMBRE_ENTIDAD=Global.NOMBRE_ENTIDAD;
    String NUMERO_PAGO="0";
    /**
     * Holds the consecutive of the last dispenser sale picked, or "0" until one is picked; it is
     * written in the header and shown in the already-registered message.
     */
    String NO_PREIMPRESO="0";



    private RecyclerView recyclerView;
    DataBaseManager manager;
    /**
     * Sale lines of the current document; the adapter is built on this same list, so changes
     * appear once the adapter is notified or set again.
     */
    ArrayList<VentasData> DataProductos=new ArrayList<>();
    /**
     * Accounting rows built by Contabilidad and read by the save loop that inserts them;
     * Contabilidad clears it on every call.
     */
    ArrayList<ContabData> DataContab = new ArrayList<>();
    private VentasAdapter mAdapter;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ventas);

        // Keeps the soft keyboard hidden when the screen opens, so the list and totals are visible
        // first.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Seleccione el Producto");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle("Buscar Producto");

        // One database manager serves all queries and inserts of this screen, including those made
        // from the listeners and result callbacks.
        manager=new DataBaseManager(this);

       edTdVta=findViewById(R.id.edtdVta);
        edNombreTdVta=findViewById(R.id.edNombreTdVta);
       edIdVta=findViewById(R.id.edIdentidadVta);
       edNombreVta=findViewById(R.id.edNombreVta);
        edTotalVenta=findViewById(R.id.edTotalVenta);

       edRefVta=findViewById(R.id.edRefVta);
        edDescRefVta=findViewById(R.id.edDescRefVta);
        edDescVta=findViewById(R.id.edDescVta);

        btnTer=findViewById(R.id.btnTercVta);
        btnTd=findViewById(R.id.btnTdVta);
        btnRef=findViewById(R.id.btnRefVta);
        edPluVta=findViewById(R.id.edPluVta);
        btnGrabarVta=findViewById(R.id.btnGrabarVenta);
        btnPagar=findViewById(R.id.btnPagar);
        btnNsx=findViewById(R.id.btnNsx);

        recyclerView = findViewById(R.id.recycler_view);

        // These default customer values are set before the TextWatcher on edIdVta is attached
        // further down, so they start no customer lookup.
        edIdVta.setText(Global.NIT_DEFAULT);
        edNombreVta.setText(Global.NOMBRE_DEFAULT);

        // The adapter gets the activity twice: as context and as the listener that receives row
        // selections.
        mAdapter = new VentasAdapter(this, DataProductos,this);
        whiteNotificationBar(recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds the vertical item decoration with the spacing value passed as its last argument.
        recyclerView.addItemDecoration(new ItemDecoration(this, LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);

        // Asigna valores por defecto

        edRefVta.setText("0");
        // The reference defaults to "0"; the save looks this value up in REFS, so a REFS row with
        // REF '0' is needed or the save stops with "Referencia No existe".
        edDescRefVta.setText("NO APLICA");
        edDescVta.setText("VENTAS POS");

        // Busca el tipo de documento que tenga clase Venta
        String sql="SELECT A.* FROM TD A WHERE (A.CLASE_DOCUMENTO LIKE 'VENTA%');";
        // The first TD row whose class starts with VENTA becomes the default document type; when
        // none exists the activity closes, and the return keeps it from wiring listeners on a
        // finishing screen.
        Cursor tcTD= manager.executeRawSql(sql);
        if (tcTD.moveToFirst()){
            edTdVta.setText(tcTD.getString(tcTD.getColumnIndex("TIPO_DOCUMENTO")));
            edNombreTdVta.setText(tcTD.getString(tcTD.getColumnIndex("NOMBRE_DOCUMENTO")));
        }else{
            Toast.makeText(this,"No tiene configurado la clase de documento VENTA%",
                    Toast.LENGTH_LONG).show();
            tcTD.close();
            finish();
            return;
        }
        tcTD.close();

////  Evento TD
        btnTd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Call the new activity
                Intent intent =
                        new Intent(VentasActivity.this, BuscarTipoDocActivity.class);
                // The type search receives a comma separated list of class patterns, and its
                // choice comes back under Global.RequestTD.
                intent.putExtra("CLASE_DOCUMENTO", "VENTA%,FACTURA%");
                startActivityForResult(intent, Global.RequestTD);
            }
        });

////  Evento REF
btnRef.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {

        // Call the new activity
        Intent intent =
                new Intent(VentasActivity.this, BuscarReferenciasActivity.class);
        // The chosen reference comes back under Global.RequestReferencia and replaces both the
        // reference and the customer fields.
        startActivityForResult(intent, Global.RequestReferencia);
    }
});

////  Evento Tercero
        btnTer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Call the new activity
                Intent intent =
                        new Intent(VentasActivity.this, BuscarTercerosActivity.class);
                // The chosen customer comes back under Global.RequestTercero with its identity as
                // a number.
                startActivityForResult(intent, Global.RequestTercero);
            }
        });
 ///// Boton Nsx
        btnNsx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =
                        new Intent(VentasActivity.this, BuscarVentasNSXActivity.class);
                // The dispenser sale search uses the registered launcher launchNsx instead of a
                // request code.
                launchNsx.launch(intent);
            }
        });
        ////  Evento Cambio Tercero  x NIT

        edIdVta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only edits made while the field has focus start a lookup, so text set from
                // result callbacks while the field is not focused starts none.
                if(edIdVta.hasFocus()) {
                    // Read The new ID

                    String ID = edIdVta.getText().toString();
                    // The lookup runs on every change once the text is longer than five
                    // characters; typing "1234567" queries "123456" and then "1234567".
                    if (ID.length() > 5){
                        // Buscar el tercero en la tabla local
                        Boolean ok=SetTercero(ID);
                        if (!ok){
                            // Buscar en el WS
                            SoapEnviar WSTercero =new SoapEnviar(VentasActivity.this,manager,
                                    null,null,null);
                            WSTercero.GetTercero(ID,true);
                            SetTercero(ID);
                        }
                     }
                }

            }
            public void afterTextChanged(Editable s) {
            }
        });

        // The key listener only logs and returns false, so every key still reaches the field's
        // normal handling.
        edIdVta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("cabeza","key");
                if (event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT) {
                    Log.d("cabeza","1111");
                }
                return false;
            }
        });


        //   Selecciona la Forma de Pago
        btnPagar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Call the new activity
                Intent intent =
                        new Intent(VentasActivity.this, FormaPagoActivity.class);
                // The total goes to the payment screen as the formatted on-screen text, not as a
                // number.
                intent.putExtra("TOTAL", edTotalVenta.getText().toString());
                // The current payment choice is sent back to the payment screen, so reopening it
                // starts from the previous choice instead of the defaults.
                intent.putExtra("OK", okpagar);
                intent.putExtra("FORMA_PAGO", FORMA_PAGO);
                intent.putExtra("MEDIO_PAGO", MEDIO_PAGO);
                intent.putExtra("CD_ENTIDAD", CD_ENTIDAD);
                intent.putExtra("NOMBRE_ENTIDAD", NOMBRE_ENTIDAD);
                intent.putExtra("NUMERO_PAGO", NUMERO_PAGO);
                launchfP.launch(intent);
            }
        });

        //   Guarda la Factura
        btnGrabarVta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asegura de tener un nit de la empresa
                String sql_t= "SELECT EMPRESA.NIT_EMPRESA, TERCEROS.NOMBRE_TERCERO, TERCEROS.DIRECCION, TERCEROS.TELEFONOS "+
                        "FROM EMPRESA, TERCEROS "+
                        "WHERE (EMPRESA.NIT_EMPRESA = TERCEROS.ID_TERCERO)";
                // Requires a TERCEROS row whose ID matches the company NIT; the cursor stays open
                // until the later checks pass or fail, which is why each early return below also
                // closes it.
                Cursor tcCIA = manager.executeRawSql(sql_t);
                if (!tcCIA.moveToFirst()){
                    Toast.makeText(VentasActivity.this,
                            "Falta el nit de la empresa facturadora\n"+
                                    "Cargue los terceros"
                            ,Toast.LENGTH_LONG).show();
                    tcCIA.close();
                    return;
                }

                // Asegurar que se tenga cargado el tercero
                sql_t= "SELECT A.* FROM TERCEROS A WHERE (A.ID_TERCERO = '"+EscaparSql(edIdVta.getText().toString())+"');";
                // The customer typed on screen must exist in TERCEROS; the value is passed through
                // EscaparSql before being placed in the literal.
                Cursor tcTER = manager.executeRawSql(sql_t);
                if (!tcTER.moveToFirst()){
                    Toast.makeText(VentasActivity.this,
                            "Tercero No existe " + edIdVta.getText().toString()
                            ,Toast.LENGTH_LONG).show();
                    tcTER.close();
                    // Both open cursors are closed on this early return, since the company cursor
                    // is still open at this point.
                    tcCIA.close();
                    return;
                }
                tcTER.close();
                // Asegura de tener Resolucion de Facturacion
                sql_t= "SELECT A.* FROM RESOLUCIONES A WHERE (A.PREFIJO = '"+Global.PREFIJO+"');";
                // A resolution row for the global prefix must exist before any number is taken for
                // it.
                Cursor tcRS = manager.executeRawSql(sql_t);
                if (!tcRS.moveToFirst()){
                    Toast.makeText(VentasActivity.this,
                            "Resolucion no existe para el prefijo  " + Global.PREFIJO
                            ,Toast.LENGTH_LONG).show();
                    tcRS.close();
                    tcCIA.close();
                    return;
                }
                tcRS.close();

                tcCIA.close();
                // Test no haya Documento sin datos
                if (DataProductos.size()==0){
                    // A document without lines stops here, before any row is written.
                    Toast.makeText(VentasActivity.this,
                            "Documento sin Información",Toast.LENGTH_LONG).show();
                    return;
                }

                // Tipo de documento
                TD=edTdVta.getText().toString();

                String NORMA,sql;
               // último numero de documento
                Double NUMERO_DOCUMENTO=0.0;
                String REF;

                Integer COPIAS=0;

                //// read Documento
                sql="SELECT A.* FROM TD A WHERE (A.TIPO_DOCUMENTO = '"+TD+"');";
                // The type is read again from the field value just assigned to TD, since the user
                // may have changed it through the type search after the screen opened.
                Cursor tcTD= manager.executeRawSql(sql);
                if (!tcTD.moveToFirst()){
                    Toast.makeText(VentasActivity.this,"Tipo de Documento No existe",
                            Toast.LENGTH_LONG).show();
                    tcTD.close();
                    return;
                }
                // NORMA is copied into every detail and accounting row of this document, and
                // COPIAS goes to the printer classes.
                NORMA=tcTD.getString(tcTD.getColumnIndex("NORMA"));
                COPIAS=tcTD.getInt(tcTD.getColumnIndex("COPIAS"));
                tcTD.close();

                //// read REF
                sql="SELECT A.* FROM REFS A WHERE (A.REF = '"+ EscaparSql(edRefVta.getText().toString()) +"');";
                // The on-screen reference must exist in REFS; "0" is valid only when REFS holds a
                // row for it.
                Cursor tcTD1= manager.executeRawSql(sql);
                if (!tcTD1.moveToFirst()){
                    Toast.makeText(VentasActivity.this,"Referencia No existe",
                            Toast.LENGTH_LONG).show();
                    tcTD1.close();
                    return;
                }
                tcTD1.close();

                // Verifica que todas las ordenes de ventas no hayan sido facturadas
                for (int i=0;i<DataProductos.size();i++){
                    // Lines from the product search and the scan carry ORDEN_NO "0", so only
                    // dispenser sales are checked against the stored detail.
                    String orden=DataProductos.get(i).getORDEN_NO();
                    if (orden== null || orden.equals("0")){
                        continue;
                    }
                    sql="SELECT A.* FROM DI000000 A WHERE (A.ORDEN_NO = '"+orden+"');";
                    Cursor tcDI = manager.executeRawSql(sql);
                    // Finding the order in DI000000 means that sale was already saved, so the
                    // whole save stops before anything is written.
                    if (tcDI.moveToFirst()){
                        Toast.makeText(VentasActivity.this,
                                "Orden de la venta ya fue registrado " + NO_PREIMPRESO,Toast.LENGTH_LONG).show();
                        tcDI.close();
                        return;
                    }
                    tcDI.close();
                }

                // Verifica contabilidad para que este balanceada
                if (!Contabilidad()){
                    return;
                }

                // Actualiza Consecutivo
                String PREFIJO = Global.PREFIJO;
                // The number returned here, together with TD and PREFIJO, keys the header, every
                // detail row, the payment row and every accounting row written below.
                NUMERO_DOCUMENTO = manager.SiguienteNumero(TD,PREFIJO);


                // Three formats of the current time: FECHA as the document and due date, PERIODO
                // as year and month, and HORA with seconds for the header.
                String FECHA=Global.FormatFecha(System.currentTimeMillis(),"yyyy-MM-dd");
                String PERIODO=Global.FormatFecha(System.currentTimeMillis(),"yyyyMM");
                String HORA=Global.FormatFecha(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss");

                REF=edRefVta.getText().toString();
                String NIT = edIdVta.getText().toString();
                String NOMBRE_BENEFICIARIO = edNombreVta.getText().toString();
                String DETALLE = edDescVta.getText().toString();

                // Guarda el encabezado
                Double TOTAL=0.0;

                // The header is inserted first and carries no total; totals live in the detail and
                // payment rows written next.
                manager.InsertaTG000000(TD,
                        PREFIJO,
                        NUMERO_DOCUMENTO,
                        Global.NO_APERTURA, //NO_APERTURA
                        FECHA,
                        DETALLE,
                        null, // DETALLE_OBSERVACIONES Varchar 250,
                        NIT,
                        NO_PREIMPRESO, //NO_PREIMPRESO
                        Global.CD_USUARIO,
                        null, //CD = null;
                        "POS",
                        null, //BENEFICIARIO
                        NOMBRE_BENEFICIARIO,
                        0, //OK Integer,
                        "PESO",
                        "NA",
                        FECHA, // FECHA_VENCIMIENTO Date,
                        PERIODO,
                        0, //FECHA_VALIDA Integer,
                        Global.CD_CENTRO, // CD_CENTRO Varchar 10,
                        REF, //REF Varchar 10,
                        "01", //MONEDA Varchar 5,
                        0.00,//TASA Currency,
                        1.00, // FACTOR Decimal,
                        null, // CD_SICO Varchar 10,
                        HORA///HORA
                );


                // Guarda detalle del documento
                Double PRECIO_VENTA=0.0;
                // Working values for each detail row; BRUTO and PRECIO_VENTA lose their tax below
                // while IVA and NETO keep the values stored on the line.
                Double BRUTO,IVA,NETO,XIVA;
                Double UND_CONV1;
                Double UND_CONV2;
                String TIPO_MEDIDA_IN;
                String TIPO_MEDIDA_OUT;
                String UNIDAD_EMPAQUE;

                Double UND_CONV1_OUT;
                Double UND_CONV2_OUT;
                // One detail row per sale line, numbered from 1.0 in list order.
                for (int i = 0; i < DataProductos.size(); i++) {
                    String PLU=DataProductos.get(i).getPLU();
                    PRECIO_VENTA=DataProductos.get(i).getPRECIO_VENTA();
                    BRUTO=DataProductos.get(i).getTOTAL_VENTA();
                    IVA=DataProductos.get(i).getIVA();
                    NETO=DataProductos.get(i).getTOTAL_VENTA();
                    XIVA = DataProductos.get(i).getXIVA();
                    // TOTAL adds up NETO before any tax is removed, so it is the tax-included sum
                    // of the lines. That same sum is written as the payment value in FP000000, and
                    // the same figure is used as the debit in Contabilidad.
                    TOTAL = TOTAL+NETO;
                    // Si el precio de venta tiene impuestos, lo estrae y lo deja sin IVA
                    if (XIVA > 0) {
                        // Dividing by one plus the rate removes the tax: a price of 11900 with
                        // XIVA 19 becomes 11900 / 1.19 = 10000, and BRUTO changes the same way.
                        PRECIO_VENTA = PRECIO_VENTA / (1 + XIVA / 100);
                        BRUTO = BRUTO / (1 + XIVA / 100);
                    }

                    // Conversion factors of the line; the OUT pair decides below whether the
                    // quantity is converted to inventory units.
                    UND_CONV1=DataProductos.get(i).getUND_CONV1();
                    UND_CONV2=DataProductos.get(i).getUND_CONV2();
                    TIPO_MEDIDA_IN=DataProductos.get(i).getTIPO_MEDIDA();
                    TIPO_MEDIDA_OUT=DataProductos.get(i).getTIPO_MEDIDA_OUT();
                    UNIDAD_EMPAQUE=DataProductos.get(i).getUNIDAD_EMPAQUE();

                    UND_CONV1_OUT=DataProductos.get(i).getUND_CONV1_OUT();
                    UND_CONV2_OUT=DataProductos.get(i).getUND_CONV2_OUT();

                    Double Cant=DataProductos.get(i).getCANTIDAD();
                    Double NO_PROCESO=DataProductos.get(i).getNO_PROCESO();
                    String ORDEN_NO=DataProductos.get(i).getORDEN_NO();
                    // Se convierte la Cantidad a Unidad de Inventario y el Precio de Venta

                    if ((UND_CONV1_OUT > 0) && (UND_CONV2_OUT > 0)) {
                        // When both OUT factors equal 999.0, the quantity is multiplied by
                        // UND_CONV1 if the in and out measure types match and by UND_CONV2 if not,
                        // and the price is left unchanged.
                        if (UND_CONV1_OUT==999.0 && UND_CONV2_OUT==999.0){
                            // Si la medida de salida = Medida Entrada
                            if (TIPO_MEDIDA_OUT.equals(TIPO_MEDIDA_IN)){
                                Cant = Cant * UND_CONV1;
                            }else{
                                Cant = Cant * UND_CONV2;
                            }
                        }else {
                            // In all other cases the quantity is multiplied by UND_CONV1 and the
                            // price is recomputed from NETO; for example NETO 20000, quantity 2
                            // and UND_CONV1 12 give quantity 24 and a price of about 833.33.
                            Cant = Cant * UND_CONV1;
                            PRECIO_VENTA = NETO / Cant;
                        }
                    }

                    // TURNO stays null for lines without EQUIPO, which are the product-search and
                    // scan lines; dispenser lines carry their turn.
                    String TURNO=null;
                    if (DataProductos.get(i).getEQUIPO() != null ) {
                        TURNO = DataProductos.get(i).getTURNO().toString();
                    }

                    // The detail row takes the converted quantity, the tax-free BRUTO, the line's
                    // IVA and NETO, and the price worked out above, plus the order number so later
                    // saves can detect it.
                    manager.InsertaDI000000(TD,
                            PREFIJO,
                            NUMERO_DOCUMENTO,
                            i + 1.0,
                            Global.CD_BODEGA, //CD_BODEGA
                            DataProductos.get(i).getREFERENCIA(),
                            NO_PROCESO,
                            0.0,
                            0.0,
                            0.0,
                            "0",
                            null,
                            0.0,
                            Cant, // @cant
                            DataProductos.get(i).getXIVA(), // @porc_iva
                            0.0,
                            BRUTO, // @valor antes IVA
                            0.0,
                            IVA, // @iva
                            NETO, // @valor
                            PRECIO_VENTA, // @prevta
                            0.0,
                            0.0,
                            0.0,
                            0.0,
                            0.0,
                            0.0,
                            UND_CONV1,
                            0.0,
                            null,
                            null,
                            null,
                            null,
                            PLU, // @PLU
                            "N",
                            ORDEN_NO,
                            TURNO,
                            DataProductos.get(i).getCD_SURTIDOR(),
                            UNIDAD_EMPAQUE,
                            NORMA,
                            "0",
                            "0",
                            UND_CONV2,
                            TIPO_MEDIDA_IN,
                            TIPO_MEDIDA_OUT,
                            0.0,
                            "T"

                    );

                }

                // Guarda Forma de Pago
                manager.InsertaFP000000(TD,
                        PREFIJO,
                        NUMERO_DOCUMENTO,
                        1.0,
                        FORMA_PAGO,
                        MEDIO_PAGO,
                        CD_ENTIDAD,
                        NUMERO_PAGO,
                        TOTAL, // valor
                        TOTAL,
                        FECHA
                );
                // Guarda la Contabilidad del Documento
                double REGISTRO=0.0;
                // Accounting rows are written in DataContab order, numbered from 1; the list was
                // filled by Contabilidad during this same click, with the payment row last.
                for (int i = 0; i < DataContab.size(); i++) {
                    REGISTRO = i+1;
                    manager.InsertaTD000000(TD,
                            PREFIJO,
                            NUMERO_DOCUMENTO,
                            REGISTRO,
                            "0",
                            DataContab.get(i).getCD_ITEM(),
                            DataContab.get(i).getCUENTA(),
                            DataContab.get(i).getCD_CENTRO(),
                            DataContab.get(i).getDETALLE(),
                            DataContab.get(i).getNIT(),
                            DataContab.get(i).getCD(),
                            "N",
                            DataContab.get(i).getDB(),
                            DataContab.get(i).getCR(),
                            0.0,
                            0.0,
                            DataContab.get(i).getITEM_FISCAL(),
                            DataContab.get(i).getBASE(),
                            DataContab.get(i).getPROGRAMA(),
                            DataContab.get(i).getREF(),
                            0.0,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            "01",
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            "0",
                            PERIODO,
                            "NA",
                            0.0,
                            NORMA,
                            FECHA,
                            "0"
                    );
                }
                // Se envia el documento en Segundo Plano
                String POS = TD+"-"+PREFIJO +"-" + String.format(" %.0f",NUMERO_DOCUMENTO);
                // The key sent in the background has a space before the number because of the
                // format string: type "X", prefix "P" and number 15.0 give "X-P- 15".
                EnviarVentaSegundoPlano(POS,FECHA,FECHA);

                // The list is cleared and a new adapter set, so the next sale starts empty and the
                // total shows zero.
                DataProductos.clear();
                mAdapter = new VentasAdapter(VentasActivity.this, DataProductos,VentasActivity.this);
                recyclerView.setAdapter(mAdapter);
                edTotalVenta.setText(Global.FormatNumber("###,###,###.##",0.00));


                // The confirmation shows the same key as the one sent in the background.
                Toast.makeText(VentasActivity.this,
                        "Documento Grabado:" + TD+"-"+PREFIJO+"-"+String.format(" %.0f",NUMERO_DOCUMENTO),
                        Toast.LENGTH_LONG).show();

                // Imprime el documento si asi se decide
                if (Global.getDialog(VentasActivity.this,"Impresión","Quiere Imprimir")){
                    BuildFE Doc = new BuildFE(manager);
                    Doc.GenBuildFE(TD,PREFIJO,NUMERO_DOCUMENTO);
                    // The printer class is chosen by Global.DEVICE, and the handler polls the
                    // thread state until it has terminated before going on to reset the payment.
                    if (Global.DEVICE.equals(Global.PRINTER_SUNMI)) {
                        SUNMI_FE SunmiDoc = new SUNMI_FE(VentasActivity.this, Doc, COPIAS);
                        SunmiDoc.start();
                        while (SunmiDoc.getState() != Thread.State.TERMINATED) {
                        }
                    }
                    if (Global.DEVICE.equals(Global.PRINTER_BLUETOOTH)) {
                        BLUETOOTH_FE BluetoothDoc = new BLUETOOTH_FE(VentasActivity.this, Doc, COPIAS);
                        BluetoothDoc.start();
                        while (BluetoothDoc.getState() != Thread.State.TERMINATED) {
                        }
                    }
                    if (Global.DEVICE.equals(Global.PRINTER_PDF)) {
                        PDF_FE PdfDoc = new PDF_FE(VentasActivity.this, Doc, COPIAS);
                        PdfDoc.start();
                        while (PdfDoc.getState() != Thread.State.TERMINATED) {
                        }
                    }
                }

                // Payment values go back to their defaults and okpagar to false, so the next
                // document must pass through the payment screen again before it can be saved.
                okpagar=false;
                FORMA_PAGO="CONTADO";
                MEDIO_PAGO="EFECTIVO";
                CD_ENTIDAD= Global.CD_ENTIDAD;
                NOMBRE_ENTIDAD=Global.NOMBRE_ENTIDAD;
                NUMERO_PAGO="0";

                  // Reset Data
                edIdVta.setText(Global.NIT_DEFAULT);
                edNombreVta.setText(Global.NOMBRE_DEFAULT);


            }
        });

    }

    /**
     * Builds the accounting rows for the current lines and returns whether they balance. For each
     * line it adds credits for income and tax from TPRINV, debits or credits for withholdings from
     * ITMIMPS and IMPS, then one debit for the payment account. Rows with the same account and
     * dimensions are merged. Any failure shows a toast and returns false.
     */
    Boolean Contabilidad(){
        Double DB,CR,BASE;
        DB=0.0;
        CR=0.0;
        BASE=0.0;
        Double TOTAL=0.0;
        Double BRUTO,IVA,XIVA;
        String GRUPO;

        // The reference is read once from the screen and used for every account that requires one.
        String REF_GRAL=edRefVta.getText().toString();
        // borra la contabilidad
        DataContab.clear();

        // Verifica datos de pago
        if (!okpagar){
            Toast.makeText(this,"No ha seleccionado el medio de pago",
                    Toast.LENGTH_LONG).show();
            return false;
        }

        // The customer identity fills NIT and CD for accounts whose CATCTAS flags require them.
        String NIT_TERCERO = edIdVta.getText().toString();

        String DETALLE,CUENTA,CD_CENTRO,REF,NIT,CD,PROGRAMA,CD_ITEM,ITEM_FISCAL;
        String sql,ITEM_INVENTARIO,CD_ITEM_GRP;

        // Recorre la factura crea el vector contable
        for (int i=0;i<DataProductos.size();i++){
            // BRUTO is the line total with tax and IVA its tax, so BRUTO minus IVA is the tax-free
            // amount used for income, tax base and withholdings.
            BRUTO=DataProductos.get(i).getTOTAL_VENTA();
            IVA=DataProductos.get(i).getIVA();
            XIVA=DataProductos.get(i).getXIVA();
            GRUPO=DataProductos.get(i).getGRUPO();
            CR=0.0;
            DB=0.0;
            BASE=0.0;
            CD=null;
            PROGRAMA="N";

            // TOTAL adds the line total with tax: a line of 11900 with IVA 1900 adds (11900 -
            // 1900) + 1900 = 11900, the same sum the save writes as payment.
            TOTAL = TOTAL + (BRUTO-IVA) + IVA;

            // Lee la Bodega
            sql="SELECT A.* FROM BODEGA A WHERE (A.CD_BODEGA = '"+Global.CD_BODEGA+"');";
            Cursor tcBDG= manager.executeRawSql(sql);
            if (tcBDG.moveToFirst()){
            }
            tcBDG.close();
            // lee el tipo documento producto
            sql="SELECT A.* FROM TPRINV A WHERE (A.GRUPO_CONTABLE = '"+GRUPO+"') "+
                    "AND (A.TIPO_DOCUMENTO = '"+TD+"') "+
                    "AND((A.ITEM_INVENTARIO = 'ING X VENTAS') OR (A.ITEM_INVENTARIO = 'IVA'));";
            // Takes the income and tax accounts for the line's group under the current TD; when
            // there are none only a toast is shown, the line adds no credits, and the final
            // balance check then reports the difference.
            Cursor tcPRT= manager.executeRawSql(sql);
            Boolean ok=tcPRT.moveToFirst();
            if (!ok){
                Toast.makeText(this,"El tipo de Documento " + TD +
                        " no tiene especificadas cuentas de Ingreso e iva para el grupo "+GRUPO,
                        Toast.LENGTH_LONG).show();
            }

            Boolean okI;
            while (ok){
                String DETALLE1,ITEM_FISCAL1;
                Double VALOR;
                DETALLE=null;
                DB=0.0;
                CR=0.0;
                BASE=0.0;
                CUENTA = tcPRT.getString(tcPRT.getColumnIndex("CUENTA"));
                ITEM_INVENTARIO = tcPRT.getString(tcPRT.getColumnIndex("ITEM_INVENTARIO"));
                // The group's raw CD_ITEM is kept apart for the withholding lookup, while CD_ITEM
                // becomes "0" when the column is null.
                CD_ITEM_GRP=tcPRT.getString(tcPRT.getColumnIndex("CD_ITEM"));
                CD_ITEM=CD_ITEM_GRP;
                if (CD_ITEM==null){CD_ITEM="0";}
                ITEM_FISCAL=null;
                Boolean bCENTRO,bREF,bNIT,bITEM;
                bCENTRO=false;bREF=false;  bNIT=false; bITEM=false;
                // Buscar cuenta contable
                sql="SELECT A.* FROM CATCTAS A WHERE (A.CUENTA = '"+CUENTA+"');";
                // The CATCTAS flags decide which dimensions the row keeps; an account missing here
                // leaves all flags false, so every dimension becomes "0" without stopping.
                Cursor tcCTA= manager.executeRawSql(sql);
                if (!tcCTA.moveToFirst()){
                }else{
                    bCENTRO = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_CENTRO")).equals("SI");
                    bREF = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_REF")).equals("SI");
                    bNIT = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_NIT")).equals("SI");
                    bITEM = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_ITEM")).equals("SI");
                }
                tcCTA.close();
                // An account that requires a cost center gets Global.CD_CENTRO and one that does
                // not gets "0"; reference, NIT and item follow the same rule.
                CD_CENTRO = bCENTRO ? Global.CD_CENTRO : "0";
                REF = bREF ? REF_GRAL : "0";
                NIT = bNIT ? NIT_TERCERO : "0";
                CD_ITEM = bITEM ? CD_ITEM : "0";

                //// Item Inventario
                if (ITEM_INVENTARIO.equals("ING X VENTAS")){
                    DETALLE="VENTAS";
                    CR = BRUTO-IVA;
                    CR=Double.parseDouble(Global.FormatNumber("##########",CR));
                }
                /// item Impuesto
                if (ITEM_INVENTARIO.equals("IVA") && IVA>0){
                    ITEM_FISCAL = tcPRT.getString(tcPRT.getColumnIndex("ITEM_FISCAL"));
                    if (ITEM_FISCAL.equals("")){
                        ITEM_FISCAL=null;
                    }
                    DETALLE="IVA "+Global.FormatNumber("##",XIVA)+"%";
                    CR = IVA;
                    CR=Double.parseDouble(Global.FormatNumber("##########",CR));
                    // The tax base stored with the credit is the tax-free line amount.
                    BASE = BRUTO-IVA;
                }

                // Agregar Item contable

                if (CR>0){
                    // Consolidar Contabilidad
                    String KEY = CUENTA+"-"+CD_CENTRO+"-"+REF+"-"+NIT+"-"+CD_ITEM;
                    // Rows merge on the key account-center-reference-NIT-item compared with each
                    // row's getKEY(); when found, the old DB, CR and BASE are added and the row
                    // replaced, so two lines crediting one income account with 10000 and 5000
                    // leave one row with 15000.
                    int w=-1;
                    for (int i1=0;i1<DataContab.size();i1++) {
                        // Busca cuentas iguales y la afecta
                        if (!DataContab.get(i1).getKEY().equals(KEY)) {
                            continue;
                        }
                        w=i1;
                        break;

                    }
                    if (w>=0){
                        DB=DB+DataContab.get(w).getDB();
                        CR=CR+DataContab.get(w).getCR();
                        BASE=BASE + DataContab.get(w).getBASE();
                    }

                    ContabData RecCtb = new ContabData(CUENTA, CD_CENTRO, REF, NIT, CD, PROGRAMA,
                            CD_ITEM,
                            DB, CR, BASE, ITEM_FISCAL, DETALLE,
                            null, null, null, null);

                    if (w<0) {
                        DataContab.add(RecCtb);
                    }else{
                        DataContab.set(w, RecCtb);
                    }
                }

                /// Calcular retenciones Iniciar por item Fiscal
                if (!CD_ITEM_GRP.equals("0")) {
                    // Each ITMIMPS row for the item names an ITEM_RT, whose account, description,
                    // percentage and multiple come from IMPS.
                    sql="SELECT A.* FROM ITMIMPS A WHERE (A.ITEM = '"+CD_ITEM_GRP+"');";
                    Cursor tcITM= manager.executeRawSql(sql);
                    okI = tcITM.moveToFirst();
                    while (okI) {
                        DETALLE1 = null;
                        VALOR = 0.0;
                        ITEM_FISCAL1 = tcITM.getString(tcITM.getColumnIndex("ITEM_RT"));
                        sql = "SELECT A.* FROM IMPS A WHERE (A.ITEM_RT = '" + ITEM_FISCAL1 + "');";
                        Cursor tcIMP = manager.executeRawSql(sql);
                        if (tcIMP.moveToFirst()) {
                            CUENTA = tcIMP.getString(tcIMP.getColumnIndex("CUENTA"));
                            DETALLE1 = tcIMP.getString(tcIMP.getColumnIndex("DESCRIPCION_IMPUESTO"));
                            Double PORCENTAJE = tcIMP.getDouble(tcIMP.getColumnIndex("PORCENTAJE"));
                            Double MULTIPLO = tcIMP.getDouble(tcIMP.getColumnIndex("MULTIPLO"));
                            // The withholding is the tax-free amount times PORCENTAJE over
                            // MULTIPLO, formatted with the pattern ########## and parsed back:
                            // base 10000, PORCENTAJE 2.5 and MULTIPLO 100 give 250.
                            VALOR = Double.parseDouble(Global.FormatNumber("##########",
                                    (BRUTO - IVA) * (PORCENTAJE / MULTIPLO)));
                        }
                        tcIMP.close();
                        CR=0.0;DB=0.0;BASE=0.0;
                        // A positive value is a debit and a negative one a credit of its absolute
                        // value, so -250 becomes CR 250.
                        if (VALOR > 0) {
                            DB = VALOR;
                        } else {
                            CR = -VALOR;
                        }
                        BASE=BRUTO-IVA;

                        bCENTRO = false;bREF = false; bNIT = false; bITEM = false;

                            // Unlike the income path, a withholding account missing from CATCTAS
                            // stops the whole method with false.
                            sql = "SELECT A.* FROM CATCTAS A WHERE (A.CUENTA = '" + CUENTA + "');";
                            Cursor tcCTA1 = manager.executeRawSql(sql);
                            if (!tcCTA1.moveToFirst()) {
                                Toast.makeText(VentasActivity.this, "Cuenta Contable no existe " + CUENTA,
                                        Toast.LENGTH_LONG).show();
                                tcCTA1.close();
                                return false;
                            } else {
                                bCENTRO = tcCTA1.getString(tcCTA1.getColumnIndex("REQUIERE_CENTRO")).equals("SI");
                                bREF = tcCTA1.getString(tcCTA1.getColumnIndex("REQUIERE_REF")).equals("SI");
                                bNIT = tcCTA1.getString(tcCTA1.getColumnIndex("REQUIERE_NIT")).equals("SI");
                                bITEM = tcCTA1.getString(tcCTA1.getColumnIndex("REQUIERE_ITEM")).equals("SI");
                            }
                            tcCTA1.close();
                        CD_CENTRO = bCENTRO ? Global.CD_CENTRO : "0";
                        REF = bREF ? REF_GRAL : "0";
                        NIT = bNIT ? NIT_TERCERO : "0";
                        CD_ITEM = bITEM ? CD_ITEM : "0";

                        // Consolidar Contabilidad
                        String KEY = CUENTA + "-" + CD_CENTRO + "-" + REF + "-" + NIT + "-" + CD_ITEM;
                        int w = -1;
                        for (int i1 = 0; i1 < DataContab.size(); i1++) {
                            // Busca cuentas iguales y la afecta
                            if (!DataContab.get(i1).getKEY().equals(KEY)) {
                                continue;
                            }
                            w = i1;
                            break;
                        }
                        if (w >= 0) {
                            DB = DB + DataContab.get(w).getDB();
                            CR = CR + DataContab.get(w).getCR();
                            BASE = BASE + DataContab.get(w).getBASE();
                        }

                        // The withholding row carries the IMPS description as detail and the
                        // ITEM_RT as fiscal item.
                        ContabData RecCtb = new ContabData(CUENTA, CD_CENTRO, REF, NIT, CD, PROGRAMA,
                                CD_ITEM,
                                DB, CR, BASE, ITEM_FISCAL1, DETALLE1,
                                null, null, null, null);

                        if (w < 0) {
                            DataContab.add(RecCtb);
                        } else {
                            DataContab.set(w, RecCtb);
                        }
                        // Siguiente impuesto
                        okI = tcITM.moveToNext();
                    }
                    tcITM.close();
                }

                /////////////////////////

                // Sig linea
                ok=tcPRT.moveToNext();
            }
            // Quita el CURSOR
            tcPRT.close();
        }
        // Revisa que valor y Cuenta tiene la Forma de Pago
        String REF_GRAL1=edRefVta.getText().toString();
        // The payment side is a single debit for the full TOTAL, with no credit or base.
        CD_ITEM = "0";
        PROGRAMA="N";
        DB=TOTAL;
        CR=0.0;
        BASE=0.0;
        ITEM_FISCAL=null;
        DETALLE="VENTAS " + FORMA_PAGO;

        // Cash sales take their account from the CJBC row of the chosen entity; any other form of
        // payment takes the CARTERA account the customer has in PTCLTE.
        if (FORMA_PAGO.equals("CONTADO")){
            sql="SELECT A.* FROM CJBC A WHERE (A.CD_BANCO = '"+CD_ENTIDAD+"');";
            Cursor tcCJBC= manager.executeRawSql(sql);
            if (!tcCJBC.moveToFirst()){
                Toast.makeText(this,"Caja y/o banco no existe " + CD_ENTIDAD,
                        Toast.LENGTH_LONG).show();
                return false;
            }else{
                CUENTA = tcCJBC.getString(tcCJBC.getColumnIndex("CUENTA"));
                CD_ITEM=tcCJBC.getString(tcCJBC.getColumnIndex("CD_ITEM"));
                // An empty item in CJBC becomes "0" before the item flag is applied.
                if (CD_ITEM.equals("")) {
                    CD_ITEM="0";
                }

                Boolean bCENTRO,bREF,bNIT,bITEM;
                bCENTRO=false;bREF=false;  bNIT=false; bITEM=false;
                // Buscar cuenta contable
                sql="SELECT A.* FROM CATCTAS A WHERE (A.CUENTA = '"+CUENTA+"');";
                Cursor tcCTA= manager.executeRawSql(sql);
                // Here a missing account stops the method, since the payment row cannot be posted
                // without it.
                if (!tcCTA.moveToFirst()){
                    Toast.makeText(this,"Cuenta Contable no existe "+CUENTA,
                            Toast.LENGTH_LONG).show();
                    tcCTA.close();
                    return false;
                }else{
                    bCENTRO = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_CENTRO")).equals("SI");
                    bREF = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_REF")).equals("SI");
                    bNIT = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_NIT")).equals("SI");
                    bITEM = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_ITEM")).equals("SI");
                }
                tcCTA.close();
                CD_CENTRO = bCENTRO ? Global.CD_CENTRO : "0";
                REF = bREF ? REF_GRAL1 : "0";
                NIT = bNIT ? NIT_TERCERO : "0";
                CD_ITEM = bITEM ? CD_ITEM : "0";

                tcCJBC.close();
            }
        }else{
            // The customer identity is escaped because it comes from the editable field.
            sql="SELECT A.* FROM PTCLTE A WHERE ((A.PROGRAMA = 'CARTERA') AND (A.CD = '"+EscaparSql(NIT_TERCERO)+"'));";
            Cursor tcPTCLTE= manager.executeRawSql(sql);
            if (!tcPTCLTE.moveToFirst()){
                Toast.makeText(this,"El cliente "+NIT_TERCERO+" no tiene cuentas en cartera",
                        Toast.LENGTH_LONG).show();
                return false;
            }else{
                CUENTA = tcPTCLTE.getString(tcPTCLTE.getColumnIndex("CUENTA"));
            }
            tcPTCLTE.close();
        }
        // Busca las condiciones de la cuenta contable
        Boolean bCENTRO,bREF,bNIT,bITEM,bCD;
        bCENTRO=false;bREF=false;  bNIT=false; bITEM=false;bCD=false;
        // This second CATCTAS read serves both payment branches and also reads REQUIERE_CD, which
        // the earlier reads do not.
        sql="SELECT A.* FROM CATCTAS A WHERE (A.CUENTA = '"+CUENTA+"');";
        Cursor tcCTA= manager.executeRawSql(sql);
        if (tcCTA.moveToFirst()){
            bCENTRO = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_CENTRO")).equals("SI");
            bREF = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_REF")).equals("SI");
            bNIT = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_NIT")).equals("SI");
            bITEM = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_ITEM")).equals("SI");
            bCD = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_CD")).equals("SI");
        }
        tcCTA.close();
        CD_CENTRO = bCENTRO ? Global.CD_CENTRO : "0";
        REF = bREF ? REF_GRAL1 : "0";
        // An account that requires a reference refuses the on-screen default "0", so the user must
        // pick a real reference first.
        if (bREF && REF.equals("0")){
            Toast.makeText(VentasActivity.this, "Requiere una referencia diferente de 0 para la cuenta " + CUENTA,
                    Toast.LENGTH_LONG).show();
            return false;
        }
        NIT = bNIT ? NIT_TERCERO : "0";
        CD_ITEM = bITEM ? CD_ITEM : "0";
        // When the account requires CD, the customer identity goes in CD and PROGRAMA becomes "C";
        // otherwise CD stays null and PROGRAMA "N".
        CD = bCD ? NIT_TERCERO : null;
        if (bCD){
            PROGRAMA="C";
        }

        ContabData RecCtb = new ContabData(CUENTA, CD_CENTRO, REF, NIT, CD, PROGRAMA,
                CD_ITEM,
                DB, CR, BASE, ITEM_FISCAL, DETALLE,
                null, null, null, null);
        // The payment row is added after all line rows, which makes it the last REGISTRO written
        // by the save.
        DataContab.add(RecCtb);

        // Valida y Balancea Contabilidad
        Double TOTAL_DB=0.0;
        Double TOTAL_CR=0.0;
        Double TOTAL_DIF=0.0;
        // Debits and credits are summed over every row, merged rows included.
        for (int i=0;i<DataContab.size();i++){
             TOTAL_DB=TOTAL_DB+DataContab.get(i).getDB();
             TOTAL_CR=TOTAL_CR+DataContab.get(i).getCR();
        }
        TOTAL_DIF=TOTAL_DB-TOTAL_CR;
        // The doubles are compared exactly, so any nonzero difference, however small, refuses the
        // document and shows both sums and the difference.
        if (TOTAL_DIF!=0){
            Toast.makeText(VentasActivity.this,"Documento Contable Descuadrado\n"+
                            "Tipo :"+TD+"\n"+
                            "Debitos   :"+Global.FormatNumber("##,###,###,###.##",TOTAL_DB)+"\n"+
                            "Creditos  :"+Global.FormatNumber("##,###,###,###.##",TOTAL_CR)+"\n"+
                            "Diferencia:"+Global.FormatNumber("##,###,###,###.##",TOTAL_DIF)
                    ,Toast.LENGTH_LONG).show();
            return false;
        }

         return true;
    }

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, as the
     * activity result API requires.
     */
    ActivityResultLauncher<Intent> launchNsx= registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only an OK result with data adds a line; a cancel leaves the sale unchanged.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        Intent data = result.getData();
                        if (data != null) {
                            Integer CONSECUTIVO = 0;
                            String REFERENCIA;
                            String CD_SURTIDOR;
                            Double CANTIDAD = 0.0;
                            Double PRECIO_VENTA = 0.0;
                            String DESC_PRODUCTO = null;
                            String NIT = null;
                            String RAZON_SOCIAL = null;
                            String REF = null;
                            String DESC_REFERENCIA = "NA";
                            Integer CORTE_NO=0;
                            Integer TURNO=0;
                            Integer EQUIPO=0;
                            Integer CARA=0;
                            Integer POSICION=0;
                            Integer MANGERA=0;
                            Integer ISLA=0;


                            // Missing integer extras read as 0 and a missing quantity or price as
                            // 0.0.
                            CONSECUTIVO = data.getIntExtra("CONSECUTIVO", 0);
                            REFERENCIA = data.getStringExtra("REFERENCIA");
                            CD_SURTIDOR = data.getStringExtra("CD_SURTIDOR");
                            DESC_PRODUCTO = data.getStringExtra("DESC_PRODUCTO");
                            CANTIDAD = data.getDoubleExtra("CANTIDAD",0.0);
                            PRECIO_VENTA = data.getDoubleExtra("PRECIO_VENTA",0.0);
                            NIT = data.getStringExtra("NIT");
                            RAZON_SOCIAL = data.getStringExtra("RAZON_SOCIAL");
                            REF = data.getStringExtra("REF");
                            CORTE_NO = data.getIntExtra("CORTE_NO", 0);
                            TURNO = data.getIntExtra("TURNO", 0);
                            EQUIPO = data.getIntExtra("EQUIPO", 0);
                            CARA = data.getIntExtra("CARA", 0);
                            POSICION = data.getIntExtra("POSICION", 0);
                            MANGERA = data.getIntExtra("MANGERA", 0);
                            ISLA = data.getIntExtra("ISLA", 0);

                            Log.d("galleta","XXCorte:"+CORTE_NO);
                            Log.d("galleta","XXConsecu:"+CONSECUTIVO);
                            Log.d("galleta","XXManguera:"+MANGERA);
                            Log.d("galleta","XXEquipo:"+EQUIPO);


                            Double XIVA =0.0;
                            String GRUPO=null, PLU=null;
                            String sql;
                            // The dispenser consecutive becomes the preprinted number written in
                            // the header of the next save.
                            NO_PREIMPRESO = CONSECUTIVO.toString();

                            // An empty reference becomes "0", and an empty NIT becomes the default
                            // identity with the name "CONSUMIDOR FINAL".
                            if (REF.equals("")){
                                REF = "0";
                                DESC_REFERENCIA="NA";
                            }
                            if (NIT.equals("")){
                                NIT = Global.NIT_DEFAULT;
                                RAZON_SOCIAL = "CONSUMIDOR FINAL";
                            }
                           // A reference not found in REFS is replaced by "0", so the save check
                           // on the reference can pass.
                           sql="SELECT A.* FROM REFS A WHERE (A.REF = '"+REF+"');";
                            Cursor tcREFS= manager.executeRawSql(sql);
                            if (!tcREFS.moveToFirst()){
                                REF = "0";
                                DESC_REFERENCIA="NA";
                            }
                            tcREFS.close();

                            // Caja de la sucursal
                            sql="SELECT A.* FROM CJBC A WHERE (A.SUCS_GESTION = '"+Global.CD_SUCURSAL+"');";
                            Cursor tcCJ= manager.executeRawSql(sql);
                            if (tcCJ.moveToFirst()){
                                CD_ENTIDAD=tcCJ.getString(tcCJ.getColumnIndex("CD_BANCO"));
                                NOMBRE_ENTIDAD=tcCJ.getString(tcCJ.getColumnIndex("NOMBRE_ENTIDAD"));
                            }
                            tcCJ.close();

                            // The product's group, PLU and tax rate come from TMINV; when the
                            // reference is not found they stay null, null and 0.0.
                            sql="SELECT A.* FROM TMINV A WHERE (A.REFERENCIA = '"+REFERENCIA+"');";
                            Cursor tcPROD= manager.executeRawSql(sql);
                            if (tcPROD.moveToFirst()){
                                GRUPO=tcPROD.getString(tcPROD.getColumnIndex("GRUPO_CONTABLE"));
                                PLU = tcPROD.getString(tcPROD.getColumnIndex("PLU"));
                                XIVA=tcPROD.getDouble(tcPROD.getColumnIndex("XIVA"));
                            }
                            tcPROD.close();

                            // Setting the identity can start the TextWatcher lookup only if the
                            // field has focus at that moment.
                            edIdVta.setText(NIT);
                            edNombreVta.setText(RAZON_SOCIAL);
                            edRefVta.setText(REF);
                            edDescRefVta.setText(DESC_REFERENCIA);

                            // The description reads like "VENTA # 57 POSICION:3 CORTE:12 PLACA:0";
                            // REF is never null here, so the PLACA part is always added.
                            String DESC = "VENTA # " + CONSECUTIVO +" POSICION:"+POSICION+" CORTE:"+CORTE_NO.toString();
                            if (REF!=null){
                                DESC= DESC + " PLACA:"+REF;
                            }
                            edDescVta.setText(DESC);

                            // The line carries factors 1.0 and 0.0, so the save skips its
                            // conversion; NO_PROCESO takes the cut number as a double and ORDEN_NO
                            // the consecutive, which the save checks against stored detail.
                            VentasData dt = new VentasData(R.drawable.back_normal, REFERENCIA,
                                    DESC_PRODUCTO, GRUPO,
                                    PLU, // PLU
                                    XIVA, // XIVA
                                    PRECIO_VENTA, // PRECIO_VENTA
                                    "P", // TIPO_PRODUCTO
                                    "T", // TIPO_INVENTARIO
                                    CANTIDAD, // CANTIDAD
                                    "NA", // UNIDAD_EMPAQUE
                                    1.0, // UND_CONV1
                                    0.0, // UND_CONV2
                                    "U", // TIPO_MEDIDA
                                    "U", // TIPO_MEDIDA_IN
                                    1.0, // UND_CONV1_IN
                                    0.0, // UND_CONV2_IN
                                    "U", // TIPO_MEDIDA_OUT
                                    1.0, // UND_CONV1_OUT
                                    0.0, // UND_CONV2_OUT
                                    0.0+CORTE_NO, // NO_PROCESO
                                    CONSECUTIVO.toString(), // ORDEN_NO
                                    CD_SURTIDOR,
                                    EQUIPO, // EQUIPO
                                    CARA, // CARA
                                    POSICION, // POSICION
                                    MANGERA, // MANGERA
                                    ISLA,//Integer ISLA,
                                    CORTE_NO,//Integer CORTE_NO,
                                    TURNO,
                                    "NSX",
                                    false

                            );

                            // The line is added to the adapter's own list, then the total is
                            // recomputed and the same adapter set again to redraw.
                            DataProductos.add(dt);
                            TotalVenta();
                            recyclerView.setAdapter(mAdapter);
                        }
                    }
                }});

    /**
     * Runs for any result with data, whatever the result code, and overwrites every payment field;
     * okpagar becomes true only when the payment screen returns OK as true.
     */
    ActivityResultLauncher<Intent> launchfP= registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Log.d("galleta","antes");
                    Log.d("galleta","antes ok-1");
                    Intent data = result.getData();
                    if (data != null) {
                        CD_ENTIDAD = data.getStringExtra("CD_ENTIDAD");
                        NOMBRE_ENTIDAD = data.getStringExtra("NOMBRE_ENTIDAD");
                        NUMERO_PAGO = data.getStringExtra("NUMERO_PAGO");
                        FORMA_PAGO = data.getStringExtra("FORMA_PAGO");
                        MEDIO_PAGO = data.getStringExtra("MEDIO_PAGO");
                        okpagar = data.getBooleanExtra("OK",false);
                        Log.d("galleta","pagando");
                        Log.d("galleta",FORMA_PAGO);
                        Log.d("galleta",MEDIO_PAGO);
                        Log.d("galleta",CD_ENTIDAD);
                    }
                }});

 //// Detecta Cuando regrasa otros Activitys
@Override
protected void onActivityResult( int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A picked product does not become a line yet; it opens the editor with POSITION -1 and
    // quantity 1.0, and the line is added when the editor returns.
    if (requestCode == RS_SELECT_PRODUCT) {
        if (data != null) {
            String REFERENCIA = data.getStringExtra("REFERENCIA");
            String DESC_REFERENCIA = data.getStringExtra("DESC_REFERENCIA");
            String PLU = data.getStringExtra("PLU");
            Double XIVA = data.getDoubleExtra("XIVA",0.0);
            Double PRECIO_VENTA = data.getDoubleExtra("PRECIO_VENTA",0.0);
            String UNIDAD_EMPAQUE = data.getStringExtra( "UNIDAD_EMPAQUE");
            String TIPO_PRODUCTO = data.getStringExtra("TIPO_PRODUCTO");
            String TIPO_INVENTARIO = data.getStringExtra("TIPO_INVENTARIO");
            String GRUPO_CONTABLE = data.getStringExtra("GRUPO_CONTABLE");
            String TIPO_MEDIDA_IN=data.getStringExtra("TIPO_MEDIDA_IN");
            Double UND_CONV1_IN=data.getDoubleExtra("UND_CONV1_IN",0.0);
            Double UND_CONV2_IN=data.getDoubleExtra("UND_CONV2_IN",0.0);
            String TIPO_MEDIDA_OUT=data.getStringExtra("TIPO_MEDIDA_OUT");
            Double UND_CONV1_OUT=data.getDoubleExtra("UND_CONV1_OUT",0.0);
            Double UND_CONV2_OUT=data.getDoubleExtra("UND_CONV2_OUT",0.0);

            Intent intentEdVenta =
                    new Intent(this, EditarProductoActivity.class);
            intentEdVenta.putExtra("POSITION", -1);
            intentEdVenta.putExtra("REFERENCIA", REFERENCIA);
            intentEdVenta.putExtra("DESC_REFERENCIA", DESC_REFERENCIA);
            intentEdVenta.putExtra("PLU", PLU);
            intentEdVenta.putExtra("CANTIDAD", 1.0);
            intentEdVenta.putExtra("XIVA", XIVA);
            intentEdVenta.putExtra("PRECIO_VENTA", PRECIO_VENTA);
            intentEdVenta.putExtra("UNIDAD_EMPAQUE", UNIDAD_EMPAQUE);
            intentEdVenta.putExtra("TIPO_PRODUCTO", TIPO_PRODUCTO);
            intentEdVenta.putExtra("TIPO_INVENTARIO", TIPO_INVENTARIO);
            intentEdVenta.putExtra("GRUPO_CONTABLE", GRUPO_CONTABLE);
            // The line's measure and factors are the output unit values, which are also sent
            // separately as the OUT set.
            intentEdVenta.putExtra("TIPO_MEDIDA", TIPO_MEDIDA_OUT);
            intentEdVenta.putExtra("UND_CONV1", UND_CONV1_OUT);
            intentEdVenta.putExtra("UND_CONV2", UND_CONV2_OUT);
            intentEdVenta.putExtra("TIPO_MEDIDA_IN", TIPO_MEDIDA_IN);
            intentEdVenta.putExtra("UND_CONV1_IN", UND_CONV1_IN);
            intentEdVenta.putExtra("UND_CONV2_IN", UND_CONV2_IN);
            intentEdVenta.putExtra("TIPO_MEDIDA_OUT", TIPO_MEDIDA_OUT);
            intentEdVenta.putExtra("UND_CONV1_OUT", UND_CONV1_OUT);
            intentEdVenta.putExtra("UND_CONV2_OUT", UND_CONV2_OUT);

            startActivityForResult(intentEdVenta, RS_REGISTER_PRODUCT);

        } else {
            Log.d(TAG, "No selecciono el producto");
        }
    }

    // A scanned code is searched first as a PLU and then as a reference; when found, a line with
    // quantity 1 is added at once without the editor.
    if (requestCode == RS_SCAN_PRODUCT) {
        if (data != null) {
            // The barcode's display value is used as the search key, and a tone confirms the read.
            Barcode barcode = data.getParcelableExtra("Barcode");
            Log.d(TAG, "Barcode read: " + barcode.displayValue);
            String PLU=barcode.displayValue;

                ToneGenerator toneGen1 = new ToneGenerator(AudioManager.STREAM_MUSIC, 500);
                toneGen1.startTone(88, 1000); // 1 sec totally
                // The tone generator is released on the main looper after the same 1000 ms the
                // tone lasts.
                new Handler(Looper.getMainLooper()).postDelayed(toneGen1::release, 1000);

                // TMINV is joined twice with UNDMEDIDA: B for the purchase unit, giving the IN
                // values, and C for the handling unit, giving the OUT values.
                String sql="SELECT A.*,\n" +
                        "B.TIPO_MEDIDA AS TIPO_MEDIDA_IN, B.VALOR_MEDIDA AS UND_CONV1_IN, B.PESO AS UND_CONV2_IN,\n" +
                        "C.TIPO_MEDIDA AS TIPO_MEDIDA_OUT, C.VALOR_MEDIDA AS UND_CONV1_OUT, C.PESO AS UND_CONV2_OUT\n" +
                        "  FROM TMINV A, UNDMEDIDA B, UNDMEDIDA C\n" +
                        "  WHERE ((A.UNIDAD_COMPRA = B.UND_MEDIDA) AND (A.UNIDAD_MANEJO = C.UND_MEDIDA)) AND " +
                        "       (A.PLU = '"+EscaparSql(PLU)+"')";
                Cursor tcPLU= manager.executeRawSql(sql);
                Boolean ok=tcPLU.moveToFirst();
                // When no PLU matches, the first cursor is closed and the same query is run
                // against REFERENCIA.
                if (!ok){
                    tcPLU.close();
                    sql="SELECT A.*,\n" +
                            "B.TIPO_MEDIDA AS TIPO_MEDIDA_IN, B.VALOR_MEDIDA AS UND_CONV1_IN, B.PESO AS UND_CONV2_IN,\n" +
                            "C.TIPO_MEDIDA AS TIPO_MEDIDA_OUT, C.VALOR_MEDIDA AS UND_CONV1_OUT, C.PESO AS UND_CONV2_OUT\n" +
                            "  FROM TMINV A, UNDMEDIDA B, UNDMEDIDA C\n" +
                            "  WHERE ((A.UNIDAD_COMPRA = B.UND_MEDIDA) AND (A.UNIDAD_MANEJO = C.UND_MEDIDA)) AND " +
                            "       (A.REFERENCIA = '"+EscaparSql(PLU)+"')";
                    tcPLU= manager.executeRawSql(sql);
                    ok=tcPLU.moveToFirst();
                }
                if (ok){
                    String REFERENCIA=tcPLU.getString(tcPLU.getColumnIndex("REFERENCIA"));
                    String DESC_REFERENCIA = tcPLU.getString(tcPLU.getColumnIndex("DESCRIPCION_PRODUCTO"));
                    String UNIDAD_EMPAQUE = tcPLU.getString(tcPLU.getColumnIndex("UNIDAD_MANEJO"));
                    String TIPO_PRODUCTO  = tcPLU.getString(tcPLU.getColumnIndex("TIPO_PRODUCTO"));
                    String TIPO_INVENTARIO  = tcPLU.getString(tcPLU.getColumnIndex("TIPO_INVENTARIO"));
                    String GRUPO  = tcPLU.getString(tcPLU.getColumnIndex("GRUPO_CONTABLE"));
                    Double XIVA = tcPLU.getDouble(tcPLU.getColumnIndex("XIVA"));

                    // The line's price holds the tax, as from the product search
                    Double PRECIO_VENTA = tcPLU.getDouble(tcPLU.getColumnIndex("PRECIO_VENTA")) * (1 + XIVA / 100);
                    String TIPO_MEDIDA_IN=tcPLU.getString(tcPLU.getColumnIndex("TIPO_MEDIDA_IN"));
                    Double UND_CONV1_IN=tcPLU.getDouble(tcPLU.getColumnIndex("UND_CONV1_IN"));
                    Double UND_CONV2_IN=tcPLU.getDouble(tcPLU.getColumnIndex("UND_CONV2_IN"));
                    String TIPO_MEDIDA_OUT=tcPLU.getString(tcPLU.getColumnIndex("TIPO_MEDIDA_OUT"));
                    Double UND_CONV1_OUT=tcPLU.getDouble(tcPLU.getColumnIndex("UND_CONV1_OUT"));
                    Double UND_CONV2_OUT=tcPLU.getDouble(tcPLU.getColumnIndex("UND_CONV2_OUT"));
                    // As with lines from the editor, the line's own measure and factors are the
                    // OUT values.
                    String TIPO_MEDIDA=TIPO_MEDIDA_OUT;
                    Double UND_CONV1=UND_CONV1_OUT,UND_CONV2=UND_CONV2_OUT;

                    Double CANTIDAD=1.0;

                    // The line gets ORDEN_NO "0" and NO_PROCESO 0.0, so the save's
                    // already-registered check skips it.
                    DataProductos.add(new VentasData(R.drawable.back_normal,REFERENCIA,DESC_REFERENCIA, GRUPO,PLU,XIVA,
                            PRECIO_VENTA,
                            TIPO_PRODUCTO,
                            TIPO_INVENTARIO,
                            CANTIDAD,UNIDAD_EMPAQUE,UND_CONV1,UND_CONV2,TIPO_MEDIDA,
                            TIPO_MEDIDA_IN,UND_CONV1_IN,UND_CONV2_IN,TIPO_MEDIDA_OUT,UND_CONV1_OUT,UND_CONV2_OUT,
                            0.0,"0",null,null,null,null,null,null,null,null,null,false
                    ));
                    mAdapter = new VentasAdapter(this, DataProductos,this);
                    recyclerView.setAdapter(mAdapter);

                    TotalVenta();
                }

                // Whichever cursor is current is closed here; when neither query matched, no line
                // is added and no message is shown.
                tcPLU.close();
        } else {
            Log.d(TAG, "No barcode captured, intent data is null");
        }
    }
    ////// Fin scan

if (requestCode == Global.RequestTD) {
    // The chosen type only changes the screen; TD itself is taken from this field when the save
    // runs.
    if (data != null) {
        edTdVta.setText(data.getStringExtra("TIPO_DOCUMENTO"));
        edNombreTdVta.setText(data.getStringExtra("NOMBRE_DOCUMENTO"));
    }
}

        if (requestCode == Global.RequestReferencia) {
            if (data != null) {
                String NIT = data.getStringExtra("NIT");
                String NOMBRE = data.getStringExtra("DESC_REFERENCIA");
                String REF = data.getStringExtra("REF");
                String DESC_REFERENCIA = data.getStringExtra("DESC_REFERENCIA");
                Log.d("Galleta","Ref:<"+REF+">");
                // An empty reference becomes "0" with description "NA", and the customer identity
                // and name are replaced by the values returned with the reference.
                if (REF.equals("")){
                    REF = "0";
                    DESC_REFERENCIA="NA";
                }

                edRefVta.setText(REF);
                edDescRefVta.setText(DESC_REFERENCIA);
                if (REF.equals("0")){
                }
                edIdVta.setText(NIT);
                edNombreVta.setText(NOMBRE);
            }
        }
        if (requestCode == Global.RequestTercero) {
            if (data != null) {
                // The identity arrives as a double and is formatted with the pattern ############
                // before it is shown.
                Double IDENTIDAD = data.getDoubleExtra("IDENTIDAD",0.0);
                String RAZON_SOCIAL = data.getStringExtra("RAZON_SOCIAL");
                edIdVta.setText(Global.FormatNumberDec("############",IDENTIDAD));
                edNombreVta.setText(RAZON_SOCIAL);
            }
        }
    ////// Actualiza el Producto
    if (requestCode == RS_REGISTER_PRODUCT) {
        if (data != null) {
            Integer POSITION = data.getIntExtra("POSITION",0);
            String REFERENCIA = data.getStringExtra("REFERENCIA");
            String DESC_REFERENCIA = data.getStringExtra("DESC_REFERENCIA");
            String PLU = data.getStringExtra("PLU");
            String UNIDAD_EMPAQUE = data.getStringExtra( "UNIDAD_EMPAQUE");
            String TIPO_PRODUCTO = data.getStringExtra("TIPO_PRODUCTO");
            String TIPO_INVENTARIO = data.getStringExtra("TIPO_INVENTARIO");
            String GRUPO_CONTABLE = data.getStringExtra("GRUPO_CONTABLE");
            Double XIVA = data.getDoubleExtra("XIVA",0.0);
            Double PRECIO_VENTA = data.getDoubleExtra("PRECIO_VENTA",0.0);
            Double CANTIDAD = data.getDoubleExtra("CANTIDAD",0.0);
            String TIPO_MEDIDA=data.getStringExtra("TIPO_MEDIDA");
            Double UND_CONV1=data.getDoubleExtra("UND_CONV1",0.0);
            Double UND_CONV2=data.getDoubleExtra("UND_CONV2",0.0);
            String TIPO_MEDIDA_IN=data.getStringExtra("TIPO_MEDIDA_IN");
            Double UND_CONV1_IN=data.getDoubleExtra("UND_CONV1_IN",0.0);
            Double UND_CONV2_IN=data.getDoubleExtra("UND_CONV2_IN",0.0);
            String TIPO_MEDIDA_OUT=data.getStringExtra("TIPO_MEDIDA_OUT");
            Double UND_CONV1_OUT=data.getDoubleExtra("UND_CONV1_OUT",0.0);
            Double UND_CONV2_OUT=data.getDoubleExtra("UND_CONV2_OUT",0.0);

            if (POSITION>=0) {
                // Edited lines get ORDEN_NO "0" and NO_PROCESO 0.0, so any dispenser data on the
                // replaced row is not kept.
                DataProductos.set(POSITION,
                    new VentasData(R.drawable.back_normal, REFERENCIA, DESC_REFERENCIA,
                            GRUPO_CONTABLE, PLU, XIVA , PRECIO_VENTA,
                            TIPO_PRODUCTO, TIPO_INVENTARIO, CANTIDAD , UNIDAD_EMPAQUE,
                            UND_CONV1,UND_CONV2,TIPO_MEDIDA,
                                TIPO_MEDIDA_IN,UND_CONV1_IN,UND_CONV2_IN,TIPO_MEDIDA_OUT,UND_CONV1_OUT,UND_CONV2_OUT,
                                0.0,"0",null,null,null,null,
                                null,null,null,null,null,false)
            );}else
            {
                DataProductos.add(new VentasData(R.drawable.back_normal,REFERENCIA,DESC_REFERENCIA, GRUPO_CONTABLE,PLU,XIVA,
                        PRECIO_VENTA, TIPO_PRODUCTO, TIPO_INVENTARIO,
                          CANTIDAD,UNIDAD_EMPAQUE,UND_CONV1,UND_CONV2,TIPO_MEDIDA,
                        TIPO_MEDIDA_IN,UND_CONV1_IN,UND_CONV2_IN,TIPO_MEDIDA_OUT,UND_CONV1_OUT,UND_CONV2_OUT,
                        0.0,"0",null,null,null,null,
                        null,null,null,null,null,false
                ));
            }
            // A new adapter is set and the total recomputed so the list and the on-screen sum
            // match the edited lines.
            mAdapter = new VentasAdapter(this, DataProductos,this);
            recyclerView.setAdapter(mAdapter);
            TotalVenta();
        }
    }
}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ventas_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search view filters the current adapter on both submit and every text change.
        searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false leaves the search view's own handling of the query in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The camera item opens barcode capture, the add item opens the product search, and the
        // customer item opens the customer screen without waiting for a result.
        switch (item.getItemId()) {
            case R.id.action_camera:
                // launch barcode activity.
                Intent intent = new Intent(this, BarcodeCaptureActivity.class);
                intent.putExtra("AutoFocus", true);
                intent.putExtra("UseFlash", true);

                // The capture screen is asked to accept every barcode format.
                intent.putExtra("FORMAT", Barcode.ALL_FORMATS);
                startActivityForResult(intent, RS_SCAN_PRODUCT);

                return true;
            case R.id.action_add:
                // Add item
                // Call the new activity
                Intent intentProd =
                        new Intent(VentasActivity.this, BuscarProductosActivity.class);
                startActivityForResult(intentProd, RS_SELECT_PRODUCT);

                return true;
            case R.id.action_tercero:
                // Add Tercero
                // Call the new activity
                Intent intentTerc =
                        new Intent(VentasActivity.this, TercerosActivity.class);
                startActivity(intentTerc);

                return true;
            default:
        }
        // Other items, such as home, go to the default handling, and onSupportNavigateUp routes
        // home to onBackPressed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // close search view on back button pressed
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like the back key, including closing the search view
        // first.
        onBackPressed();
        return true;
    }


    //// From Adapter
    @Override
    public void OnVentasSelected(VentasData reg, Integer position, Integer proceso) {

        // The position is the row's in the list as filtered: the line is found in DataProductos by
        // identity, since lines of the same product are equal to each other
        for (int i = 0; i < DataProductos.size(); i++) if (DataProductos.get(i) == reg) position = i;
        // Si proceso == 22 eliminar linea
        if (proceso==22){
            // A process code of 22 removes the row found by identity and recomputes the total; any
            // other code opens the editor.
            VentasData vta = new VentasData();
            vta = DataProductos.get(position);
            // intValue makes this the index form of remove; passing the Integer would call
            // remove(Object) and remove nothing.
            DataProductos.remove(position.intValue());
            mAdapter.notifyDataSetChanged();
            TotalVenta();
            recyclerView.setAdapter(mAdapter);
            return;
        }


        Intent intentEdVenta =
                new Intent(this, EditarProductoActivity.class);
        // The position found by identity goes to the editor and comes back with its result, so the
        // RS_REGISTER_PRODUCT branch replaces that same entry.
        intentEdVenta.putExtra("POSITION", position);
        intentEdVenta.putExtra("REFERENCIA", reg.getREFERENCIA());
        intentEdVenta.putExtra("DESC_REFERENCIA", reg.getDESCRIPCION_PRODUCTO());
        intentEdVenta.putExtra("GRUPO_CONTABLE", reg.getGRUPO());
        intentEdVenta.putExtra("CANTIDAD", reg.getCANTIDAD());
        intentEdVenta.putExtra("PLU", reg.getPLU() );
        intentEdVenta.putExtra("XIVA", reg.getXIVA() );
        intentEdVenta.putExtra("PRECIO_VENTA", reg.getPRECIO_VENTA() );
        intentEdVenta.putExtra("CANTIDAD", reg.getCANTIDAD() );
        // The stored measure and both factor sets go to the editor, so it returns them unchanged
        // unless the user edits them.
        intentEdVenta.putExtra("TIPO_MEDIDA", reg.getTIPO_MEDIDA() );
        intentEdVenta.putExtra("UND_CONV1", reg.getUND_CONV1());
        intentEdVenta.putExtra("UND_CONV2", reg.getUND_CONV2());
        intentEdVenta.putExtra("TIPO_MEDIDA_IN",reg.getTIPO_MEDIDA_IN());
        intentEdVenta.putExtra("UND_CONV1_IN", reg.getUND_CONV1_IN());
        intentEdVenta.putExtra("UND_CONV2_IN", reg.getUND_CONV2_IN());
        intentEdVenta.putExtra("TIPO_MEDIDA_OUT", reg.getTIPO_MEDIDA_OUT());
        intentEdVenta.putExtra("UND_CONV1_OUT", reg.getUND_CONV1_OUT());
        intentEdVenta.putExtra("UND_CONV2_OUT", reg.getUND_CONV2_OUT());
        intentEdVenta.putExtra("TIPO_PRODUCTO", reg.getTIPO_PRODUCTO() );
        intentEdVenta.putExtra("TIPO_INVENTARIO", reg.getTIPO_INVENTARIO() );
        intentEdVenta.putExtra("UNIDAD_EMPAQUE", reg.getUNIDAD_EMPAQUE() );
        intentEdVenta.putExtra("UNIDAD_EMPAQUE", reg.getUNIDAD_EMPAQUE() );

        startActivityForResult(intentEdVenta, RS_REGISTER_PRODUCT);

    }


    /**
     * On API level 23 and above, the light status bar flag is added to the view's current flags
     * and the bar turned white, so its icons draw dark.
     */
    private void whiteNotificationBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }


    //// Obtiene el Tercero
    private  Boolean SetTercero(String ID){
        // Returns whether the customer exists locally; only NOMBRE_TERCERO reaches the screen,
        // written to the name field.
        String sql="SELECT A.* FROM TERCEROS A WHERE (A.ID_TERCERO = '"+ EscaparSql(ID) +"');";
        Cursor tc = manager.executeRawSql(sql);
        Boolean ok=tc.moveToFirst();
        if (ok){
            tc.getString(tc.getColumnIndex("TIPO_DOCUMENTO"));
            String RAZON_SOCIAL = tc.getString(tc.getColumnIndex("NOMBRE_TERCERO"));
            tc.getString(tc.getColumnIndex("DIRECCION"));
            tc.getString(tc.getColumnIndex("TELEFONOS"));
            tc.getString(tc.getColumnIndex("EMAIL"));
            String CD_MUNICIPIO = tc.getString(tc.getColumnIndex("CD_MUNICIPIO"));

            // The municipality code read from the customer row is used in this second query.
            sql="SELECT * FROM MUNICIP WHERE (CD_MUNICIPIO = '"+CD_MUNICIPIO+"');";
            Cursor tcMUN= manager.executeRawSql(sql);
            if (tcMUN.moveToFirst()){
                tcMUN.getString(tcMUN.getColumnIndex("NOMBRE_MUNICIPIO"));
            }
            tcMUN.close();
            edNombreVta.setText(RAZON_SOCIAL);
        }
        tc.close();
        return ok;
    }

    /**
     * Sums getTOTAL_VENTA over all lines, the same values the save uses as NETO; lines of 11900
     * and 5950 show 17850.
     */
    private void TotalVenta(){
        Double total=0.0;
        for(int j=0;j<DataProductos.size();j++){
            total = total + DataProductos.get(j).getTOTAL_VENTA();
        }
        // The total is formatted with grouping and up to two decimals.
        edTotalVenta.setText(Global.FormatNumber("###,###,###.##",total));
    }

    /**
     * Always returns true and the caller ignores the result; the send runs through SoapEnviar with
     * the document key and the date range.
     */
    boolean EnviarVentaSegundoPlano(String DOC,String DESDE,String HASTA){
        SoapEnviar EnvDoc =new SoapEnviar(this,manager,
                null,null,null);
        EnvDoc.SendDocBackGround(DOC,DESDE,HASTA,true);
        return true;
    }

    // Duplica las comillas simples para usar el valor dentro de un literal SQL
    private static String EscaparSql(String valor){
        // Doubles each single quote so the value can sit inside a quoted SQL literal, so AB'C
        // becomes AB''C; null stays null.
        return valor == null ? null : valor.replace("'", "''");
    }


}
