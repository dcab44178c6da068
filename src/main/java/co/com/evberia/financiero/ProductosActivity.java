/*
 * Creates or updates an inventory product in the local database. The form is filled by hand, by
 * picker screens whose answers arrive in onActivityResult, by a barcode scan that loads an
 * existing TMINV row by PLU or reference, or by a photo capture that is scaled into the shared
 * IMAGEN bitmap. On save, the handler looks up the reference and the PLU to decide the insertar
 * flag, and requires the sales unit, purchase unit and group to exist. It then parses tax and
 * price, calls InsertarProducto, starts a background product send through SoapEnviar and closes
 * the screen. Every SQL text built here passes user values through escaparSql first.
 */
package co.com.evberia.financiero;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.barcode.Barcode;
import com.scanlibrary.ScanActivity;

import java.io.IOException;

public class ProductosActivity extends AppCompatActivity {

    /**
     * The RS_ request codes are shared between the launchers below and onActivityResult, which
     * tells the answering screen only by requestCode, so each must stay distinct.
     */
    private static final int RS_CAPTURE_FOTO=9010 ;
    Button btSearchGrpVta;
    Button btSearchUndVta;
    Button btSearchUndComp;
    Button btScanArt;
    Button btCapture;
    Button btGrabar;
    private static final int RS_SELECT_UND_MEDIDA_COMP=9006;
    private static final int RS_SELECT_UND_MEDIDA_VTA=9007;
    private static final int RS_SCAN_PRODUCT=9008;
    private static final int RS_SELECT_GRUPO_VTA=9009;
    EditText edUnidVtaProd,edTipoMedVta,edUnidConv1Vta,edUnidConv2Vta,edUnidCompProd,edTipoMedComp,edUnidConv1Comp,edUnidConv2Comp;
    EditText edPlu,edREF,edNombre,edGrp,edIva,edPrecio;
    /**
     * Photo stored with the product. It is set by a capture, or on save taken from an existing
     * matching row while still null. It can reach InsertarProducto as null.
     */
    Bitmap IMAGEN=null;

    DataBaseManager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productos);
        setTitle("Crear/Modificar Producto");
        manager= new DataBaseManager(this);
        btSearchUndComp=findViewById(R.id.btnSearchUndComp);
        btSearchUndVta=findViewById(R.id.btnSearchUnd);
        btSearchGrpVta=findViewById(R.id.btnSearchGrp);
        btScanArt=findViewById(R.id.btnScanArt);
        btCapture=findViewById(R.id.btnCapture);
        edUnidVtaProd=findViewById(R.id.edUnidEmpProd);
        edTipoMedVta=findViewById(R.id.edTipoMedVta);
        edUnidConv1Vta=findViewById(R.id.edUnidConv1Vta);
        edUnidConv2Vta=findViewById(R.id.edUnidConv2Vta);
        edUnidCompProd=findViewById(R.id.edUnidCompProd);
        edTipoMedComp=findViewById(R.id.edTipoMedComp);
        edUnidConv1Comp=findViewById(R.id.edUnidConv1_comp);
        edUnidConv2Comp=findViewById(R.id.edUnidConv2_comp);
        edPlu=findViewById(R.id.edplu);
        edREF=findViewById(R.id.edReferencia_Prod);
        edNombre=findViewById(R.id.edNombreProd);
        edGrp=findViewById(R.id.edgrupo_contable);
        edIva=findViewById(R.id.edXivaProd);
        edPrecio=findViewById(R.id.edPrecioProd);
        btGrabar=findViewById(R.id.btAdProducto);
        // Both the sales and purchase unit groups start from the UNDMEDIDA row whose code is 'NA'.
        // Without that row the fields stay empty, and saving is refused until the user picks real
        // units.
        String sql="SELECT A.* FROM UNDMEDIDA A WHERE (A.UND_MEDIDA = 'NA');";
        Cursor tc=manager.executeRawSql(sql);
        if (tc.moveToFirst()){
            final String UNIDAD_EMPAQUE=tc.getString(tc.getColumnIndex("UND_MEDIDA"));
            final String TIPO_MEDIDA=tc.getString(tc.getColumnIndex("TIPO_MEDIDA"));
            final Double VALOR_MEDIDA=tc.getDouble(tc.getColumnIndex("VALOR_MEDIDA"));
            final Double PESO=tc.getDouble(tc.getColumnIndex("PESO"));
            edUnidVtaProd.setText(UNIDAD_EMPAQUE);
            edTipoMedVta.setText(TIPO_MEDIDA);
            edUnidConv1Vta.setText(VALOR_MEDIDA.toString());
            edUnidConv2Vta.setText(PESO.toString());
            edUnidCompProd.setText(UNIDAD_EMPAQUE);
            edTipoMedComp.setText(TIPO_MEDIDA);
            edUnidConv1Comp.setText(VALOR_MEDIDA.toString());
            edUnidConv2Comp.setText(PESO.toString());
        }
        tc.close();
        // The purchase and sales unit buttons open the same picker. Only the request code decides
        // which group of four fields onActivityResult fills.
        btSearchUndComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ProductosActivity.this,BuscarUndMedidaActivity.class);
                startActivityForResult(intent,RS_SELECT_UND_MEDIDA_COMP);
            }
        });
        btSearchUndVta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ProductosActivity.this,BuscarUndMedidaActivity.class);
                startActivityForResult(intent,RS_SELECT_UND_MEDIDA_VTA);
            }
        });
        btSearchGrpVta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ProductosActivity.this,BuscarGruposContActivity.class);
                startActivityForResult(intent,RS_SELECT_GRUPO_VTA);
            }
        });
        btCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ProductosActivity.this, ScanActivity.class);
                intent.putExtra("selectContent",4);
                startActivityForResult(intent,RS_CAPTURE_FOTO);

            }
        });
        btScanArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the barcode reader with autofocus, flash and every barcode format enabled.
                // The decoded Barcode comes back under the "Barcode" extra.
                Intent intent=new Intent(ProductosActivity.this,BarcodeCaptureActivity.class);
                intent.putExtra("AutoFocus",true);
                intent.putExtra("UseFlash",true);
                intent.putExtra("FORMAT",Barcode.ALL_FORMATS);
                startActivityForResult(intent,RS_SCAN_PRODUCT);
            }
        });
        btGrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save flow: two existence lookups set insertar, three validations may abort with
                // a toast, then number parsing, the write, the background send and finish. No
                // database write happens before every check has passed.
                Boolean ok=true;
                Boolean insertar=true;
                String REFERENCIA=edREF.getText().toString();
                // A row with this REFERENCIA marks the product as existing, so insertar becomes
                // false. If no photo was taken, that row's stored image is decoded and kept so the
                // save does not drop it.
                String sql="SELECT A.* FROM TMINV A WHERE (A.REFERENCIA = '"+escaparSql(REFERENCIA)+"');";
                Cursor tc=manager.executeRawSql(sql);
                if(tc.moveToFirst()){
                    if (IMAGEN==null){
                        byte[] imagearray=tc.getBlob(tc.getColumnIndex("IMAGEN"));
                        if (imagearray!=null){
                            IMAGEN=BitmapFactory.decodeByteArray(imagearray, 0, imagearray.length);
                        }
                    }
                    ok=false;
                    insertar=false;
                }
                tc.close();
                // ok is reset after each existence lookup, so finding the reference or the PLU
                // never blocks the save. Only insertar carries that result forward.
                ok=true;
                String PLU=edPlu.getText().toString();
                // Same check by PLU; a match on either key sets insertar to false. When both
                // match, the image from the reference row wins, because IMAGEN is no longer null
                // here.
                sql="SELECT A.* FROM TMINV A WHERE (A.PLU = '"+escaparSql(PLU)+"');";
                tc=manager.executeRawSql(sql);
                if(tc.moveToFirst()){
                    if (IMAGEN==null){
                        byte[] imagearray=tc.getBlob(tc.getColumnIndex("IMAGEN"));
                        if (imagearray!=null){
                            IMAGEN=BitmapFactory.decodeByteArray(imagearray, 0, imagearray.length);
                        }

                    }
                    ok=false;
                    insertar=false;
                }
                tc.close();
                ok=true;
                // The sales unit must exist in UNDMEDIDA. Otherwise a toast names the missing code
                // and the handler returns before writing anything.
                String UND_VTA=edUnidVtaProd.getText().toString();
                sql="SELECT A.* FROM UNDMEDIDA A WHERE (A.UND_MEDIDA = '"+escaparSql(UND_VTA)+"');";
                tc=manager.executeRawSql(sql);
                if (!tc.moveToFirst()){
                    Toast.makeText(ProductosActivity.this,"Unidad de medida no existe "+UND_VTA,Toast.LENGTH_LONG).show();
                    ok=false;
                }
                tc.close();
                if (!ok) return;
                ok=true;
                String UND_COMP=edUnidCompProd.getText().toString();
                sql="SELECT A.* FROM UNDMEDIDA A WHERE (A.UND_MEDIDA = '"+escaparSql(UND_COMP)+"');";
                tc=manager.executeRawSql(sql);
                if (!tc.moveToFirst()){
                    Toast.makeText(ProductosActivity.this,"Unidad de medida no existe "+UND_COMP,Toast.LENGTH_LONG).show();
                    ok=false;
                }
                tc.close();
                if (!ok) return;
                ok=true;
                // The group typed or picked must exist in GRPINV as a GRUPO_CONTABLE.
                String GRUPO=edGrp.getText().toString();
                sql="SELECT A.* FROM GRPINV A WHERE (A.GRUPO_CONTABLE = '"+escaparSql(GRUPO)+"');";
                tc=manager.executeRawSql(sql);
                if (!tc.moveToFirst()){
                    Toast.makeText(ProductosActivity.this,"Grupo contable no existe "+GRUPO,Toast.LENGTH_LONG).show();
                    ok=false;
                }
                tc.close();
                if (!ok) return;

                String  DESC_PRODUCTO=edNombre.getText().toString();
                Double XIVA, PRECIO;
                // Empty or non-numeric text makes parseDouble throw, which is reported as a toast.
                // For example "12.5" parses, but "12,5" or "" is rejected and nothing is saved.
                try {
                    XIVA= Double.parseDouble(edIva.getText().toString());
                    PRECIO= Double.parseDouble(edPrecio.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(ProductosActivity.this,"El iva y el precio deben ser números",Toast.LENGTH_LONG).show();
                    return;
                }
                // The literal arguments are the same for every product saved from this screen.
                // insertar is true only when neither the reference nor the PLU matched a TMINV
                // row.
                manager.InsertarProducto(REFERENCIA,DESC_PRODUCTO,XIVA,PRECIO,PLU,GRUPO,
                        "NO","SI","PROMEDIO","T",UND_COMP,UND_VTA,"P","F",
                        IMAGEN,"F",insertar);
                // The background send is started after the local write, so it can pick up the
                // product just saved. finish then returns to the previous screen.
                EnviarProdSegundoPlano();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent leaves every field unchanged. resultCode is not read; only
        // the presence of data matters.
        if(data!=null) {
            if (requestCode == RS_SELECT_UND_MEDIDA_VTA || requestCode == RS_SELECT_UND_MEDIDA_COMP) {
                String UNIDAD_EMPAQUE = data.getStringExtra("UND_MEDIDA");
                String TIPO_MEDIDA = data.getStringExtra("TIPO_MEDIDA");
                // Missing conversion extras default to 0, which then shows as "0.0".
                Double UND_CONV1 = data.getDoubleExtra("UND_CONV1", 0);
                Double UND_CONV2 = data.getDoubleExtra("UND_CONV2", 0);
                if(requestCode==RS_SELECT_UND_MEDIDA_VTA){
                    edUnidVtaProd.setText(UNIDAD_EMPAQUE);
                    edTipoMedVta.setText(TIPO_MEDIDA);
                    edUnidConv1Vta.setText(UND_CONV1.toString());
                    edUnidConv2Vta.setText(UND_CONV2.toString());
                }
                else{
                    edUnidCompProd.setText(UNIDAD_EMPAQUE);
                    edTipoMedComp.setText(TIPO_MEDIDA);
                    edUnidConv1Comp.setText(UND_CONV1.toString());
                    edUnidConv2Comp.setText(UND_CONV2.toString());
                }
            }
            if(requestCode==RS_SELECT_GRUPO_VTA){
                String GRUPO=data.getStringExtra("CD_GRUPO");
                edGrp.setText(GRUPO);
            }
            // IMAGEN is cleared before reading, so if the read fails the product has no image
            // rather than the previous photo. The picture file is deleted once loaded.
            if (requestCode == RS_CAPTURE_FOTO) {
                Uri uri = data.getExtras().getParcelable("scannedResult");
                IMAGEN=null;
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    getContentResolver().delete(uri, null, null);
                    // Scale the captured picture down to 20% of its size
                    int width = bitmap.getWidth() * 20 / 100;
                    int height = bitmap.getHeight() * 20 / 100;
                    IMAGEN = Bitmap.createScaledBitmap(bitmap, width, height, false);

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(ProductosActivity.this,"No se pudo leer la foto",Toast.LENGTH_LONG).show();
                }
            }
            if (requestCode==RS_SCAN_PRODUCT){
                Barcode barcode = data.getParcelableExtra("Barcode");
                String PLU = barcode.displayValue;
                // The pip tone plays for 1000 ms. Releasing the generator is posted 1000 ms later
                // on the main looper, so it is freed only after the tone ends.
                ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_MUSIC, 500);
                toneG.startTone(ToneGenerator.TONE_CDMA_PIP,1000);
                new Handler(Looper.getMainLooper()).postDelayed(toneG::release, 1000);
                edPlu.setText(PLU);
                // The scanned code also becomes the reference, but only when no reference has been
                // typed.
                if (edREF.getText().toString().equals("")) {
                    edREF.setText(PLU);
                }
                // Looks the code up as a PLU first, and then as a REFERENCIA. The first match
                // fills the whole form, including that row's own reference.
                String sql="SELECT A.* FROM TMINV A WHERE (A.PLU = '"+escaparSql(PLU)+"');";
                Cursor tc=manager.executeRawSql(sql);
                Boolean ok=tc.moveToFirst();
                if (!ok){
                    tc.close();
                    sql="SELECT A.* FROM TMINV A WHERE (A.REFERENCIA = '"+escaparSql(PLU)+"');";
                    tc=manager.executeRawSql(sql);
                    ok=tc.moveToFirst();
                }
                if(ok){
                    String  DESC_PRODUCTO=tc.getString(tc.getColumnIndex("DESCRIPCION_PRODUCTO"));
                    String GRUPO=tc.getString(tc.getColumnIndex("GRUPO_CONTABLE"));
                    Double XIVA=tc.getDouble(tc.getColumnIndex("XIVA"));
                    Double PRECIO=tc.getDouble(tc.getColumnIndex("PRECIO_VENTA"));
                    String  UND_COMPRA = tc.getString(tc.getColumnIndex("UNIDAD_COMPRA"));
                    String  UND_VTA = tc.getString(tc.getColumnIndex("UNIDAD_MANEJO"));
                    edREF.setText(tc.getString(tc.getColumnIndex("REFERENCIA")));
                    edNombre.setText(DESC_PRODUCTO);
                    edGrp.setText(GRUPO);
                    edIva.setText(XIVA.toString());
                    edPrecio.setText(PRECIO.toString());
                    edUnidCompProd.setText(UND_COMPRA);
                    edUnidVtaProd.setText(UND_VTA);
                    // The purchase unit's conversion values and measure type are reloaded from
                    // UNDMEDIDA. If the unit row is missing, those fields keep their earlier text.
                    String sql1="SELECT A.* FROM UNDMEDIDA A WHERE (A.UND_MEDIDA = '"+ escaparSql(UND_COMPRA) +"');";
                    Cursor tcUND=manager.executeRawSql(sql1);
                    if (tcUND.moveToFirst()){
                        Double UND1=tcUND.getDouble(tcUND.getColumnIndex("VALOR_MEDIDA"));
                        Double UND2=tcUND.getDouble(tcUND.getColumnIndex("PESO"));
                        String TIPO_MEDIDA=tcUND.getString(tcUND.getColumnIndex("TIPO_MEDIDA"));
                        edUnidConv1Comp.setText(UND1.toString());
                        edUnidConv2Comp.setText(UND2.toString());
                        edTipoMedComp.setText(TIPO_MEDIDA);

                    }
                    tcUND.close();
                    // Same refresh for the sales unit, into the sales group of fields.
                    String sql2="SELECT A.* FROM UNDMEDIDA A WHERE (A.UND_MEDIDA = '"+ escaparSql(UND_VTA) +"');";
                    Cursor tcUND1=manager.executeRawSql(sql2);
                    if (tcUND1.moveToFirst()){
                        Double UND1=tcUND1.getDouble(tcUND1.getColumnIndex("VALOR_MEDIDA"));
                        Double UND2=tcUND1.getDouble(tcUND1.getColumnIndex("PESO"));
                        String TIPO_MEDIDA=tcUND1.getString(tcUND1.getColumnIndex("TIPO_MEDIDA"));
                        edUnidConv1Vta.setText(UND1.toString());
                        edUnidConv2Vta.setText(UND2.toString());
                        edTipoMedVta.setText(TIPO_MEDIDA);
                    }
                    tcUND1.close();
                }
                tc.close();
            }
        }
    }
    /**
     * Builds a SoapEnviar over this activity and the shared manager, and asks it to send products
     * in the background. Returns true in every case.
     */
    boolean EnviarProdSegundoPlano (){
        SoapEnviar send=new SoapEnviar(this,manager,null,null,null);
        send.SendProdsBackGround(true);
        return true;
    }
    // Doubles single quotes so the value can be placed inside a SQL string literal
    private static String escaparSql(String valor){
        // String.valueOf turns a null value into the text "null" instead of throwing. Example:
        // O'Neil becomes O''Neil.
        return String.valueOf(valor).replace("'","''");
    }
}
