/*
 * Drives the cash reconciliation screen. It fills the user, opening and branch fields from Global,
 * and the user can replace them by picking an opening in BuscarAperturasActivity. The button
 * checks every field and builds the report with BuildCuadre. If the report is invalid, a toast
 * shows its status and the screen closes. If it is valid, it is printed on a separate thread when
 * the device matches, and with cierra set to "S" the process exits. CerrarApertura stamps the
 * close of the open opening and clears the session globals. PopUp reports a difference between a
 * local and a remote total.
 */
package co.com.evberia.financiero;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import co.com.evberia.financiero.Docs.BuildCuadre;
import co.com.evberia.financiero.Printers.SUNMI_CUADRE;

public class CuadreCajaActivity extends AppCompatActivity {
    /**
     * tipo accepts D or O, base accepts L or G and cierra accepts S or N; onCreate sets them to D,
     * L and N.
     */
    EditText usuario,apertura,sucursal,tipo,base,cierra;
    DataBaseManager manager;
    Button consulta,btnApert;
    String Msg,MiSql;

    /**
     * Registered while the field is initialised, because AndroidX requires result launchers to be
     * registered before the activity is started.
     */
    ActivityResultLauncher<Intent> launchAperts = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    // Fields change only on RESULT_OK with data; a cancelled pick leaves them as
                    // they were.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data!=null){
                            // If the NO_APERTURA extra is missing, the value falls back to 0.0.
                            Double NO_APERTURA=data.getDoubleExtra("NO_APERTURA",0.0);
                            String CD_SUCURSAL=data.getStringExtra("CD_SUCURSAL");
                            String CD_USUARIO=data.getStringExtra("CD_USUARIO");
                            usuario.setText(CD_USUARIO);
                            apertura.setText(Global.FormatNumber("#########",NO_APERTURA));
                            sucursal.setText(CD_SUCURSAL);

                        }
                    }
                }
            });

    void CerrarApertura(){
        // single quotes are doubled so the opening number stays inside the SQL literal
        MiSql = "UPDATE APERT SET FECHA_CIERRE = DATE('NOW'), HORA_CIERRE = TIME('NOW') WHERE (FECHA_CIERRE IS NULL) AND (NO_APERTURA = '"+ apertura.getText().toString().trim().replace("'", "''")+"')";
        Log.d("Apertura:",MiSql);
        manager.Sql(MiSql);
        // The session globals are cleared only after the update has been sent.
        Global.CD_USUARIO=null;
        Global.CD_SUCURSAL=null;
        Global.DERECHOS=null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuadre_caja);
        setTitle("Cuadre de Caja");

        usuario=findViewById(R.id.cdUsuario);
        apertura=findViewById(R.id.cdApertura);
        sucursal=findViewById(R.id.cdSucursal);
        tipo=findViewById(R.id.cdTipo);
        base=findViewById(R.id.cdBase);
        cierra=findViewById(R.id.cdCierra);
        consulta=findViewById(R.id.btCuadreCaja);
        btnApert=findViewById(R.id.btnSearchApert);

        manager=new DataBaseManager(this);

        usuario.setText(Global.CD_USUARIO);
        apertura.setText(Global.FormatNumber("#########",Global.NO_APERTURA));
        sucursal.setText(Global.CD_SUCURSAL);
        tipo.setText("D");
        base.setText("L");
        cierra.setText("N");


        btnApert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CuadreCajaActivity.this,BuscarAperturasActivity.class);
                launchAperts.launch(intent);
            }
        });
        consulta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled against repeated taps and enabled again only when
                // validation fails; on the valid path it stays disabled.
                consulta.setEnabled(false);
                // Each failed check adds one line ending in "\n", so one toast lists every
                // problem; an empty user plus tipo "X" gives two lines.
                Msg="";
                if (usuario.getText().toString()==null){
                    Msg+="El usuario no puede estar nulo\n";
                }else {
                    if (usuario.getText().toString().length()<=0){
                        Msg+="El usuario no puede estar vacio\n";
                    }
                }
                if (apertura.getText().toString().length()<=0){
                    Msg+="Campo apertura no puede estar vacio\n";
                }
                if (sucursal.getText().toString().length()<=0){
                    Msg+="sucursal no puede estar vacio\n";
                }
                // The comparisons are exact and case-sensitive, so "d" or "D " is rejected.
                if (!(tipo.getText().toString().equals("D")||tipo.getText().toString().equals("O"))){
                    Msg+="El tipo debe ser D->DUAL, O->OOFLINE\n";
                }
                if (!(base.getText().toString().equals("L")||base.getText().toString().equals("G"))){
                    Msg+="El base debe ser L->TEMPORAL, G->GENERAL\n";
                }
                if (!(cierra.getText().toString().equals("S")||cierra.getText().toString().equals("N"))){
                    Msg+="Campos permitidos S->SI, N->NO\n";
                }
                if (Msg.length()>0){
                    Context context = getApplicationContext();
                    CharSequence text = Msg;
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                    consulta.setEnabled(true);
                }else {
                    String Cierre=cierra.getText().toString();
                    BuildCuadre Cuadre=new BuildCuadre(manager);
                    // The report is built from the raw text of the opening, branch and user
                    // fields.
                    Cuadre.GenBuildCuadre(apertura.getText().toString(),sucursal.getText().toString(),usuario.getText().toString());
                    if (!Cuadre.getValido()){
                        Context context = getApplicationContext();
                        CharSequence text =  Cuadre.getEstado();
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();

                        // An invalid report closes the screen straight after the toast.
                        finish();
                    }else {
                        boolean ok=true;
                        if (!ok) return;

                        // finish runs only after the printing thread has reached TERMINATED.
                        if (Global.DEVICE.equals(Global.PRINTER_SUNMI)) {
                            SUNMI_CUADRE SunmiCuadre = new SUNMI_CUADRE();
                            SunmiCuadre.Cuadre=Cuadre;
                            SunmiCuadre.context=CuadreCajaActivity.this;
                            SunmiCuadre.start();
                            // wait until the printing thread has finished
                            while (SunmiCuadre.getState()!= Thread.State.TERMINATED){

                            }
                            finish();
                        }
                        // The process exits only when cierra is "S", and only after printing when
                        // printing applies. On other devices this is reached without finish having
                        // been called.
                        if (Cierre.equals("S")){
                            System.exit(0);
                        }
                    }
                }
            }
        });


    }


    /**
     * Shows a dialog the user cannot dismiss except with its button. The difference is local minus
     * remoto, so 1000.0 and 950.0 show "Diferencia: 50.0". Aceptar closes the activity.
     */
    public void PopUp(String Seccion,Double local, Double remoto){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Usuario :"+usuario.getText().toString()+"\nApertura:"+apertura.getText().toString()+"\nSucursal:"+sucursal.getText().toString()+
                "\nSerial  :"+Global.SERIAL+
                "\nValor Local:\t"+local+
                "\nValor Remoto:\t"+remoto+
                "\nDiferencia:\t"+(local-remoto)+
                "\nPara Solucionar el problema por favor enviar información habilitando forzar envio\nTambien revise su conexion a Internet!!!!")
                .setTitle("CAJA DESCUADRADA EN "+Seccion)
                .setCancelable(false)
                .setNeutralButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                                dialog.cancel();
                            }
                        });
        final AlertDialog alert = builder.create();
        alert.show();
    }


}
