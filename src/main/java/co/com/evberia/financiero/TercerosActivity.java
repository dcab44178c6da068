/*
 * Lets a user enter a third party's ID type, number, name, address, phone, email and municipality
 * code, then save it to the local database and start a background send. The form can be filled in
 * three ways: picking a stored record in another screen, scanning a PDF417 barcode, or typing an
 * ID of six or more characters, which triggers a local lookup with a web service fallback. Typed
 * and scanned IDs both go through SetTercero, which reads the TERCEROS and MUNICIP tables through
 * the shared DataBaseManager. A separate municipality picker fills the code and its display name.
 * Saving checks the fields first and closes the screen only after a successful insert.
 */
package co.com.evberia.financiero;

import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.barcode.Barcode;

public class TercerosActivity extends AppCompatActivity {
    /**
     * Created once in onCreate and used by every lookup, the insert and both SoapEnviar instances.
     */
    DataBaseManager manager;
    EditText edID;
    Spinner edTId;
    EditText edNombreMun;
    /**
     * Holds the ID type labels so they can both feed the spinner and be searched with getPosition
     * when a record's one-letter code is mapped back to a label.
     */
    ArrayAdapter<String> ListTipDocAdapter;
    EditText edDir;
    EditText edEMail;
    EditText edTel;
    Button btnGrabar;
    Button btnTer;
    Button btnScanCC;
    EditText edMun;
    EditText edNombre;
    Button btnMun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terceros);
        setTitle("Terceros");

        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        edTId=findViewById(R.id.rm_tid);
        edID=findViewById(R.id.rm_id);
        edNombre=findViewById(R.id.rm_nombre);
        edDir=findViewById(R.id.rm_dir);
        edTel=findViewById(R.id.rm_tel);
        edEMail=findViewById(R.id.rm_email);
        edMun=findViewById(R.id.rm_municipio);

        // Only shows the municipality name from lookups; it is never validated or passed to the
        // insert.
        edNombreMun=findViewById(R.id.rm_nombre_municipio);

        btnTer=findViewById(R.id.btnTercRem);
        btnScanCC=findViewById(R.id.btnScanCC);
        btnMun=findViewById(R.id.btnSearchMun);
        btnGrabar=findViewById(R.id.btnGrabarTercero);


        // Entries are expected to start with a code followed by a dash, because saving keeps only
        // the text before the first "-" and ConvertTipoDoc builds labels in that same form.
        ListTipDocAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.list_tipos_id));
        ListTipDocAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        edTId.setAdapter(ListTipDocAdapter);

        manager = new DataBaseManager(this);

        btnScanCC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TercerosActivity.this, BarcodeCaptureActivity.class);
                intent.putExtra("AutoFocus", true);
                intent.putExtra("UseFlash", true);
                // The scanner is asked for PDF417 only; the result comes back under the
                // RequestScanPDF427 request code.
                intent.putExtra("FORMAT", Barcode.PDF417);

                startActivityForResult(intent, Global.RequestScanPDF427);

            }
        });


        btnTer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TercerosActivity.this, BuscarTercerosActivity.class);
                startActivityForResult(intent, Global.RequestTercero);
            }
        });


        btnMun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TercerosActivity.this, BuscarMunicipiosActivity.class);
                startActivityForResult(intent, Global.RequestMunicipio);
            }
        });


        btnGrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Msg stays null while every check passes, so a non-null value later means at
                // least one error; each failure is appended on a new line so all problems appear
                // in a single toast.
                String Msg = null;
                String MsgTmp = "";

                String TIPO_DOCUMENTO = edTId.getSelectedItem().toString().split("-")[0];
                String ID = edID.getText().toString();
                String RAZON_SOCIAL = edNombre.getText().toString();
                String DIRECCION = edDir.getText().toString();
                String TELEFONOS = edTel.getText().toString();
                String EMAIL = edEMail.getText().toString();
                String CD_MUNICIPIO = edMun.getText().toString();

                if (ID == null || ID.length() == 0) {
                   MsgTmp="La identificación del Tercero no puede ser Nula";

                   if(Msg==null) {
                       Msg = MsgTmp;
                   }else{
                       Msg+="\n"+MsgTmp;
                   }

                }

                // Three characters or fewer is rejected, so "ABC" fails and "ABCD" passes.
                if (RAZON_SOCIAL.length() <= 3) {

                    MsgTmp="La Razon Social no puede ser nula o menor a 3 caracteres";

                    if(Msg==null) {
                        Msg = MsgTmp;
                    }else{
                        Msg+="\n"+MsgTmp;
                    }
                }


                // Five characters or fewer is rejected, so "12345" fails and "123456" passes.
                if (TELEFONOS.length() <=5) {
                    MsgTmp="El telefono no puede ser menor a 5 digitos";

                    if(Msg==null) {
                        Msg = MsgTmp;
                    }else{
                        Msg+="\n"+MsgTmp;
                    }
                }


                // Both bounds together require exactly five characters, e.g. "05001" goes to the
                // lookup while "5001" gets the length error.
                if (CD_MUNICIPIO.length()>=5 && CD_MUNICIPIO.length() <=5) {

                    // Single quotes are doubled so a quote typed into the code stays inside the
                    // SQL string literal; a matching row only proves the code exists.
                    String sql = "SELECT * FROM MUNICIP WHERE (CD_MUNICIPIO = '" + CD_MUNICIPIO.replace("'", "''") + "');";
                    Cursor tc = manager.executeRawSql(sql);
                    if (tc.moveToFirst()) {
                        String NOMBRE_MUNICIPIO = tc.getString(tc.getColumnIndex("NOMBRE_MUNICIPIO"));

                    }else {
                        MsgTmp="Municipio no existe "+ CD_MUNICIPIO;

                        if(Msg==null) {
                            Msg = MsgTmp;
                        }else{
                            Msg+="\n"+MsgTmp;
                        }
                    }
                    tc.close();
                } else {
                    MsgTmp="El codigo del municipio debe ser de 5 digitos";

                    if(Msg==null) {
                        Msg = MsgTmp;
                    }else{
                        Msg+="\n"+MsgTmp;
                    }
                }


                if(Msg!=null){
                    Toast.makeText(TercerosActivity.this, Msg, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only when Msg is still null.
                manager.InsertarTercero(ID,RAZON_SOCIAL,TIPO_DOCUMENTO,DIRECCION,TELEFONOS,CD_MUNICIPIO,EMAIL,"F");

                // The send is started before finish so the record just inserted is included.
                EnviarTercSegundoPlano();
                finish();

            }
        });


        edID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int i2) {

                // The lookup runs only while the user is editing this field, so text set from code
                // while the field has no focus does not start a search.
                if(!edID.hasFocus()){
                    return;
                }

                String ID = edID.getText().toString();

                // IDs of five characters or fewer are ignored, so the search starts at the sixth
                // character typed.
                if (ID.length()<=5) {
                    return;
                }

                Boolean ok = SetTercero(ID);

                // Not found locally: fetch it from the web service and try again
                if(!ok){
                    // On a local miss the web service is asked for the ID, and SetTercero then
                    // reads the local table again to fill the form.
                    SoapEnviar WSTercero = new SoapEnviar(TercerosActivity.this, manager, null, null, null);
                    WSTercero.GetTercero(ID,true);
                    ok = SetTercero(ID);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled results are handled like successful ones, so any returned Intent is applied;
        // the null checks skip returns that carry no data.
        if (resultCode == RESULT_OK || resultCode== RESULT_CANCELED) {

            if (requestCode ==Global.RequestTercero && data !=null) {

                // The picker returns a one-letter code, which is turned back into the full label
                // so getPosition can find it; a result of -1 leaves the spinner unchanged.
                String TIPO_DOCUMENTO = ConvertTipoDoc(data.getStringExtra("TIPO_DOCUMENTO"));
                // The identity number arrives as a double and is 0 when the extra is missing; it
                // is passed through Global.FormatNumberDec before being shown.
                Double IDENTIDAD = data.getDoubleExtra("IDENTIDAD",0);
                String RAZON_SOCIAL = data.getStringExtra("RAZON_SOCIAL");
                String DIRECCION = data.getStringExtra("DIRECCION");
                String TELEFONOS = data.getStringExtra("TELEFONOS");
                String EMAIL = data.getStringExtra("EMAIL");
                String CD_MUNICIPIO = data.getStringExtra("CD_MUNICIPIO");
                String NOMBRE_MUNICIPIO = data.getStringExtra("NOMBRE_MUNICIPIO");

                int selectionPosition= ListTipDocAdapter.getPosition(TIPO_DOCUMENTO);
                if (selectionPosition >= 0) {
                    edTId.setSelection(selectionPosition);
                }

                edID.setText(Global.FormatNumberDec("############",IDENTIDAD));
                edNombre.setText(RAZON_SOCIAL);
                edDir.setText(DIRECCION);
                edTel.setText(TELEFONOS);
                edEMail.setText(EMAIL);
                edMun.setText(CD_MUNICIPIO);
                edNombreMun.setText(NOMBRE_MUNICIPIO);

            }

            if (requestCode ==Global.RequestMunicipio && data !=null) {

                String CD_MUNICIPIO = data.getStringExtra("CD_MUNICIPIO");
                String NOMBRE_MUNICIPIO = data.getStringExtra("NOMBRE_MUNICIPIO");
                edMun.setText(CD_MUNICIPIO);
                edNombreMun.setText(NOMBRE_MUNICIPIO);

            }

            if (requestCode ==Global.RequestScanPDF427 && data !=null) {
                Barcode barcode = data.getParcelableExtra("Barcode");

                DecodePDF417 InfoDoc = new DecodePDF417();
                // Decodes the scanned text into NO_DOCUMENTO and NOMBRE.
                InfoDoc.DataCode__CC_TI(barcode.displayValue);

                ToneGenerator toneGen1 = new ToneGenerator(AudioManager.STREAM_MUSIC, 500);
                toneGen1.startTone(88,1000);
                // Releases the tone generator once the 1000 ms tone has played, on the main
                // thread.
                new Handler(Looper.getMainLooper()).postDelayed(toneGen1::release, 1000);

                edID.setText(InfoDoc.NO_DOCUMENTO.toString());
                edNombre.setText(InfoDoc.NOMBRE);
                // The scanned number and name are shown first; a stored record with that ID then
                // fills the other fields and replaces the scanned name.
                SetTercero(InfoDoc.NO_DOCUMENTO.toString());
            }
        }

    }

    /**
     * Maps a one-letter document type to its spinner label, e.g. "N" becomes "N-Nit"; any other
     * letter returns null, which matches no entry.
     */
    private String ConvertTipoDoc(String TIPO_DOCUMENTO) {
        String TD = null;
        switch (TIPO_DOCUMENTO){
            case "C":
                TD = "C-Cédula Ciudadania";
                break;
            case "N":
                TD = "N-Nit";
                break;
            case "E":
                TD = "E-Cédula Extranjería";
                break;
            case "T":
                TD = "T-Tarjeta Identidad";
                break;
            case "P":
                TD = "P-Pasaporte";
                break;
            case "R":
                TD = "R-Registro Civil";
                break;
        }

        return TD;
    }

    /**
     * Fills every field except the ID from the stored record with this ID and returns whether a
     * record was found; on a miss the form is left as it is.
     */
    private Boolean SetTercero(String ID) {

        String sql = "SELECT A.* FROM TERCEROS A WHERE (A.ID_TERCERO = '"+ID.replace("'", "''")+"');";

        Cursor tc = manager.executeRawSql(sql);

        Boolean ok= tc.moveToFirst();

        if(ok)
        {

            String TIPO_DOCUMENTO=  tc.getString(tc.getColumnIndex("TIPO_DOCUMENTO"));
            String RAZON_SOCIAL= tc.getString(tc.getColumnIndex("NOMBRE_TERCERO"));
            String DIRECCION= tc.getString(tc.getColumnIndex("DIRECCION"));
            String TELEFONOS= tc.getString(tc.getColumnIndex("TELEFONOS"));
            String EMAIL= tc.getString(tc.getColumnIndex("EMAIL"));
            String CD_MUNICIPIO= tc.getString(tc.getColumnIndex("CD_MUNICIPIO"));

            String NOMBRE_MUNICIPIO = null;

            // A null code is written into the SQL as the text null, which normally finds no
            // municipality, so the name field is cleared.
            sql = "SELECT * FROM MUNICIP WHERE (CD_MUNICIPIO = '"+(CD_MUNICIPIO == null ? null : CD_MUNICIPIO.replace("'", "''"))+"');";
            Cursor tcMUN = manager.executeRawSql(sql);
            if (tcMUN.moveToFirst()) {

                 NOMBRE_MUNICIPIO = tcMUN.getString(tcMUN.getColumnIndex("NOMBRE_MUNICIPIO"));

            }
            tcMUN.close();

            int selectionPosition= ListTipDocAdapter.getPosition(ConvertTipoDoc(TIPO_DOCUMENTO));
            if (selectionPosition >= 0) {
                edTId.setSelection(selectionPosition);
            }

            edNombre.setText(RAZON_SOCIAL);
            edDir.setText(DIRECCION);
            edTel.setText(TELEFONOS);
            edEMail.setText(EMAIL);
            edMun.setText(CD_MUNICIPIO);
            edNombreMun.setText(NOMBRE_MUNICIPIO);
        }
        // Both cursors are closed whether or not rows were found.
        tc.close();
        return ok;
    }

    /**
     * Hands pending third-party records to SoapEnviar for sending in the background; it always
     * returns true.
     */
    boolean EnviarTercSegundoPlano(){
        SoapEnviar send = new SoapEnviar(this, manager, null, null, null);
        send.SendTercerosBackGround(true);
        return true;
    }
}
