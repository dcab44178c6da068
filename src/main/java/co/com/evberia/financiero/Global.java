/*
 * Keeps the app's shared state in public static fields and supplies the helpers that fill and use
 * it. CargarConfiguracion reads the first CONFIG row through DataBaseManager into fields such as
 * BaseDatos, CONECTIVIDAD, PREFIJO and the web-service address list. VerificarDerecho checks the
 * logged-in user's rights string before a menu opens. The other helpers stand alone: dialogs and
 * toasts, date and number formatting, network and NFC checks, hex hashing and salted password
 * hashing, and a copy of the SQLite file into Downloads. Static fields keep their values for the
 * life of the process, so every caller sees what the last assignment left.
 */
package co.com.evberia.financiero;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.com.evberia.financiero.UsbInt.ESC_POS;
import co.com.evberia.financiero.UsbInt.USBPort;

import com.zj.btsdk.BluetoothService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Global {

    public static String IMEI;
    public static String CONECTIVIDAD;
    public static String OPERADOR_SIMCARD;
    /**
     * Device serial; CargarConfiguracion replaces it with the value stored in CONFIG, or writes
     * this value into CONFIG when none is stored there.
     */
    public static String SERIAL;
    public static String SHA_256="SHA-256";
    public static String SHA_384="SHA-384";
    /**
     * Database name read from the BD column of CONFIG.
     */
    public static String BaseDatos;
    public static String web = "www.vendor.example";

    public static String TIENE_IMEI=null;
    public static String NUMERO_TELEFONO=null;
    public static String SERIAL_SIMCARD=null;
    public static Integer VERSION_CODE=null;
    public static String VERSION_NAME=null;
    public static String CD_USUARIO = null;
    public static String CD_SUCURSAL = null;
    public static String BASE_ALT = null;
    public static String ID_USUARIO = null;
    public static String SUCS_GESTION=null;
    public static Integer DIA_APERTURA=null;
    public static String SUCS_GESTION_SQL=null;
    public static String CD_BODEGA=null;
    public static String CD_ENTIDAD=null;
    public static String NOMBRE_ENTIDAD=null;
    public static String NIT_EMPRESA=null;
    public static String NOMBRE_EMPRESA=null;
    public static String OBS_EMPRESA=null;
    public static String NIT_DEFAULT="222222222222";
    public static String NOMBRE_DEFAULT="VENTAS DE CONTADO";
    public static String CD_CENTRO=null;
    public static Integer CD_OFICINA=null;
    public static String GRUPO_REF = null;
    /**
     * Filled from the CD_SUCURSAL column of CONFIG, not from the CD_SUCURSAL field.
     */
    public static String PREFIJO;
    public static String DEVICE=null;
    public static String DEVICE_PARAMETERS=null;
    public static Integer RFID;
    public static String FIJO=null;
    public static String DESC_SUCURSAL=null;
    public static String CD_MUNICIPIO=null;
    public static String NOMBRE_MUNICIPIO=null;
    public static String DIRECCION_SUCURSAL=null;
    public static String TELS_SUCURSAL=null;
    public static Integer httptransporttime=600000;
    public static Integer httptransporttime1=5000;
    // Address that isOnline probes to tell whether the internet is reachable
    public static String ONLINE_HOST = "8.8.8.8";
    /**
     * Port paired with ONLINE_HOST; if a connect to it fails within the 1500 ms timeout in
     * isOnline, the device is reported as offline.
     */
    public static Integer ONLINE_PORT = 53;
    /**
     * Rights text of the logged-in user; VerificarDerecho grants a menu when its code occurs
     * anywhere in this text, and null denies every menu.
     */
    public static String DERECHOS;


    public static String SQLITE_VERSION=null;
    public static String URL_APP=null;
    /**
     * Null until CargarConfiguracion runs; after that it holds at least one address, either the
     * CONFIG list or URL_WS_DEFAULT.
     */
    public static List<String> URL_WS=null;
    /**
     * Replaced by the URL_WS_DEFAULT column of CONFIG when that column is not null, before it
     * serves as the fallback entry of URL_WS.
     */
    public static String URL_WS_DEFAULT="http://ws.vendor.example";
    public static String AUTHORITY = "co.com.evberia.financiero.GenericFileProvider";

    /**
     * Request code passed to requestPermissions; the answer reaches the activity's
     * onRequestPermissionsResult with this value.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 1;
    public static Set<String> DERECHOS_ARRAY=null;
    public static String CON_OFF="0";
    public static String CON_ON="1";
    public static String CON_DUAL="2";
    public static Date FECHA_APERTURA;
    public static Double NO_APERTURA;
    public static String PSW = null;
    public static NfcAdapter nfcAdapter=null; //Lectura Tarjeta
    /**
     * True only after InitNFC has found an adapter that is enabled; every InitNFC call first
     * resets it to false.
     */
    public static boolean NFC_OK=false;
    public static String evEnviarID="00";
    public static String evCargarUsers="35";
    public static String evCargarSucursales="42";
    public static String evCargarEmpresas="28";
    public static String evCargarProductos="29";
    public static String evCargarUndMed="30";
    public static String evCargarItems="14";
    public static String evCargarGruposInv="56";
    public static String evCargarBodegas="31";
    public static String evCargarTD="58";
    public static String evCargarPrtInv="59";
    public static String evCargarCtas="60";
    public static String evCargarClientes="61";
    public static String evCargarCajasBcos="62";
    public static String evCargarRefs="63";
    public static String evCargarImps="64";
    public static String evCargarParametros="100";
    public static String evValidarMovil="106";
    public static String evCargarMunicipios="108";
    public static String evAdicionarDocVta="111";
    public static String evAddProducto="112";
    public static String evAddTercero="113";
    public static String evRC="114";
    public static String evCargarProcAuto="115";
    public static String evCargarNsx="117";
    public static String evCargarFact="118";
    public static String evCargarResol="119";
    public static String evCargarCont="120";
    public static String evCargarConsecs="121";
    public static String evValidarMovil_2021="127";

    public static String evCargarTerceros="81";

    public static String mnuTerceros="2150";
    public static String mnuProductos="2151";
    public static String mnuVentas="2152";
    public static String mnuRC="2153";
    public static String mnuDocs="2154";
    public static String mnuConsec="2155";

    public static String TD_TK="TK";
    public static String TD_AP="AP";
    public static String TD_RD="RD";
    public static String TD_DS="DS";
    public static String TD_AN="AN";
    public static String TD_RM="RM";
    public static String TD_RV="RV";
    public static String TD_CN="CN";
    public static String TD_RC="RC";
    public static String TD_CE="CE";


    public static Integer RequestCodeLeerNFC=10;
    public static Integer RequestCodeFindVehiculo=11;
    public static Integer RequestCodeCancelFindVehiculo=12;
    public static Integer RequestCodeConductor=13;
    public static Integer RequestScanPDF427=14;

        public static int  requestLogin=101;
        public static int  requestItem=102;
        public static int  RequestTD=103;
        public static int  RequestRuta=104;
        public static int  RequestPasajero=105;
        public static int  RequestTercero=106;
        public static int  RequestMunicipio=107;
        public static int  RequestSucursal=108;
        public static int  RequestReferencia=109;

    public static BluetoothService mService = null;
    public static BluetoothDevice con_dev = null;

    public static UsbManager mUsbManager=null;
    public static USBPort mUsbPort = null;
    public static ESC_POS mEscPos=null;

    public static String PRINTER_NAME=null;
    public static String PRINTER_OCOM8000S="OCOMP8000S";
    public static String PRINTER_TPS390="TPS390";
    public static String PRINTER_BLUETOOTH="BLUETOOTH";
    public static String PRINTER_SUNMI="SUNMI";
    public static String PRINTER_USB="USB";
    public static String PRINTER_PDF="PDF";



    /**
     * Shows a one-button dialog and returns at once, so the caller is not held until the user taps
     * OK.
     */
    public static void MessageBox(Context context, String Titulo,String Mensaje){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(Titulo);
        alertDialog.setMessage(Mensaje);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                }
        );

        alertDialog.show();
    }

    /**
     * The CD_USUARIO parameter hides the field of the same name, so the caller's value decides the
     * login check. Every failure shows an error dialog and returns false; true means DERECHOS
     * contains menu as a substring. Example: with DERECHOS "2150,2152", menu "2152" passes and
     * "2153" fails.
     */
    public static boolean VerificarDerecho(String CD_USUARIO,String menu,Context context){

        if(CD_USUARIO==null){
            MessageBox(context,"Error","No haz realizado el Login");
            return false;
        }

        if ( DERECHOS==null){
            MessageBox(context,"Error","El usuario "+CD_USUARIO+" no tiene ningun derecho #"+menu);
            return false;
        }else if (!DERECHOS.contains(menu) ){
            MessageBox(context,"Error","El usuario "+CD_USUARIO+" no tiene autorizacion "+menu);
            return false;
        } else return true;
    }



    /**
     * True when both dates fall on the same year, month and day in the device's default time zone,
     * whatever their times of day. A null fecha1 returns false without a toast; any other mismatch
     * also shows a long toast.
     */
    public static Boolean isAperturaDelDia(Context context, Date fecha1, Date fecha2){

        if(fecha1==null) return false;

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(fecha1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(fecha2);
        Boolean ok=false;
        if ((cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
                &&
                (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH))
                &&
                (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH))) ok=true;

        if(!ok){
            Toast.makeText(context,"Su Apertura esta vencida",Toast.LENGTH_LONG).show();
        }

        return ok;

    }

    /**
     * Returns null when the query yields no row; the cursor is closed either way.
     */
    public static String SqliteVersion(DataBaseManager manager){
        String Version=null;
        String sql="select sqlite_version() AS sqlite_version";
        Cursor tc = manager.executeRawSql(sql);
        if (tc.moveToFirst()) {
            Version=tc.getString(tc.getColumnIndex("sqlite_version"));
        }
        tc.close();

        return Version;
    }
    /**
     * Reads only the first CONFIG row. When the table has no row, URL_WS gets only URL_WS_DEFAULT
     * and every other field keeps its previous value.
     */
    public static void CargarConfiguracion(DataBaseManager manager){
        DecimalFormatSymbols.getInstance().setDecimalSeparator('.');

        String MiSql="SELECT * FROM CONFIG;";
        Log.d("Consulta","Configuracion:"+MiSql);
        // Creates a fresh list on each call, so a second call does not add the addresses twice.
        URL_WS=new ArrayList<String>();

        Cursor tc = manager.executeRawSql(MiSql);
        if (tc.moveToFirst()) {

            SQLITE_VERSION=SqliteVersion(manager);

            BaseDatos=tc.getString(tc.getColumnIndex("BD"));
            CONECTIVIDAD=tc.getString(tc.getColumnIndex("CONECTIVIDAD"));
            PREFIJO=tc.getString(tc.getColumnIndex("CD_SUCURSAL"));
            RFID=tc.getInt(tc.getColumnIndex("RFID"));
            DEVICE=tc.getString(tc.getColumnIndex("DEVICE"));
            DEVICE_PARAMETERS=tc.getString(tc.getColumnIndex("DEVICE_PARAMETERS"));

            URL_APP=tc.getString(tc.getColumnIndex("URL_APP"));
            if (tc.getString(tc.getColumnIndex("URL_WS_DEFAULT"))!=null) URL_WS_DEFAULT=tc.getString(tc.getColumnIndex("URL_WS_DEFAULT"));
            if (tc.getString(tc.getColumnIndex("URL_WS"))!=null ){

                // URL_WS holds several addresses separated by '-'
                String[] ii=tc.getString(tc.getColumnIndex("URL_WS")).split("-");
                for (int i=0; i<ii.length;i++) {
                    URL_WS.add(ii[i]);
                }
            } else {
                URL_WS.add(URL_WS_DEFAULT);
            }


            // A stored serial wins over the device serial; the current SERIAL is saved into CONFIG
            // only when CONFIG has none.
            if (tc.getString(tc.getColumnIndex("SERIAL"))==null) {
                if (SERIAL!=null) {
                    // Doubling each single quote stops a quote inside the serial from ending the
                    // SQL string. The UPDATE has no WHERE clause, so it sets every CONFIG row.
                    String sql = "UPDATE CONFIG SET SERIAL = '" + SERIAL.replace("'", "''") + "';";
                    manager.Sql(sql);
                }
            } else {
                SERIAL = tc.getString(tc.getColumnIndex("SERIAL"));
            }

            BASE_ALT=tc.getString(tc.getColumnIndex("BASE_ALT"));
        } else {
            // Closed here because the early return skips the close at the end of the method.
            tc.close();
            URL_WS.add(URL_WS_DEFAULT);
            return;
        }
        tc.close();
    }



    /**
     * Asks only when the permission is missing and does not wait for the answer; the grant reaches
     * the activity later.
     */
    public static void requestPermission(Activity activity){


        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION);
    }
    /**
     * Copies FINANCIERO.SQLITE from the app's databases folder, byte for byte, into the public
     * Downloads folder. Errors are caught and logged, then reported in the final toast together
     * with the source and destination paths.
     */
    public static void Backup(Activity activity){

        String  currentDBPath = null,backupDBPath = null, Msg=null,	Database="FINANCIERO";


        requestPermission(activity);


        try {
            File sd = Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_DOWNLOADS);
            //Open a folder
            File destinationFolder = new File(sd.toString());
            //Specify the path for the current SQLite database.
            currentDBPath=activity.getApplicationContext().getApplicationInfo().dataDir +"/databases/"+Database+".SQLITE";
            Log.d("Copia:","Origen:"+currentDBPath+"Destino:"+destinationFolder.toString());

            //Gives the path for the backup database
            Date date= new Date();
            // The name carries the time down to the minute (yyyyMMddHHmm), so two backups made in
            // the same minute write to the same file.
            backupDBPath =destinationFolder.toString()+"/"+Database+"_"+new SimpleDateFormat("yyyyMMddHHmm").format(date)+".SQLITE";
            Log.d("Copia", " Backup:"+backupDBPath  );
            //Define your database file in the current system
            File currentDB = new File(currentDBPath);
            //Initialize the backup database file
            File backupDB = new File(backupDBPath);

            //An existing backup file is only logged and then overwritten
            if (backupDB.exists()) { Log.d("Copia", "Backup Existe"+backupDBPath  ); }

            //If the source database exists create the backup database
            if (currentDB.exists()) {
                // Both channels are closed even when the copy fails
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    // Copies src.size() bytes in one call, starting at position 0 of the
                    // destination.
                    dst.transferFrom(src, 0, src.size());
                }
                Msg="Backup Terminado ";
                Log.d("Copia", Msg+backupDBPath  );
            } else {
                Log.d("Copia", "No encontro la base de datos "+currentDBPath  );
            }
        } catch (Exception e) {
            Msg="Error realizando Copia "+e.getMessage();
            Log.e("Copia ",Msg);
        }

        Toast toast = Toast.makeText(activity.getApplicationContext(),"Copia de Seguridad....\nOrigen:"+currentDBPath+"\nDestino:"+backupDBPath+"\n"+Msg, Toast.LENGTH_LONG);
        toast.show();

    }
    /**
     * The pattern is parsed on every call, using the default locale and time zone; an invalid
     * pattern throws IllegalArgumentException.
     */
    public static String SimpleDateFormatString(Date c,String Format){
        SimpleDateFormat df = new SimpleDateFormat(Format);
        return df.format(c);
    }
    /**
     * fecha is a count of milliseconds since the epoch, the same unit that Date.getTime returns.
     */
    public static String FormatFecha(long fecha,String Formato){
        Date fec= new Date(fecha);
        DateFormat df = new SimpleDateFormat(Formato);
        return df.format(fec);
    }
    /**
     * Returns null when FECHA does not match FORMAT, so callers must check the result before using
     * it. Parsing is lenient by default, so an out-of-range field such as day 32 rolls over into
     * the next month.
     */
    public static Date StringToDate(String FORMAT,String FECHA){
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat(FORMAT);
        try {
            date = format.parse(FECHA);
        } catch (ParseException e) {
            Log.e("Error",e.getMessage());
        }
        return date;
    }
    /**
     * Never truncates: a string already at or beyond length comes back unchanged. Example: ("42",
     * 5, '0') adds three pad characters and gives "00042".
     */
    public static String leftPad(String originalString, int length,
                                 char padCharacter) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() + originalString.length() < length) {
            sb.append(padCharacter);
        }
        sb.append(originalString);
        return sb.toString();
    }
    /**
     * A mask containing '.' forces at least two decimals and pads the result on the left with
     * spaces to 15 characters; a mask without '.' is formatted as written, with no padding.
     * Example: mask "0.00" and 3.5 give "3.50" preceded by 11 spaces.
     */
    public static String FormatNumber(String mask,Double Valor){
        Boolean point= mask.contains(".");
        // Only the decimal separator is fixed here; the grouping separator stays that of the
        // default locale.
        DecimalFormatSymbols simbols = new DecimalFormatSymbols();
        simbols.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat(mask, simbols);
        if(point)
        {
            format.setDecimalSeparatorAlwaysShown(true);
            format.setMinimumFractionDigits(2);
        }
        String vr=format.format(Valor);
        if(point) vr=Global.leftPad(vr, 15, ' ');

        return vr;
    }
    /**
     * Pads to the mask's own length instead of 15, and fixes ',' for grouping and '.' for decimals
     * whatever the locale. Example: mask "###,##0.00" (10 characters) and 1234.5 give "1,234.50"
     * preceded by two spaces; longer results are not cut.
     */
    public static String FormatNumberFx(String mask,Double Valor){
        int len= mask.length();
        Boolean point= mask.contains(".");
        DecimalFormatSymbols simbols = new DecimalFormatSymbols();
        simbols.setDecimalSeparator('.');
        simbols.setGroupingSeparator(',');
        DecimalFormat format = new DecimalFormat(mask, simbols);
        if(point)
        {
            format.setDecimalSeparatorAlwaysShown(true);
            format.setMinimumFractionDigits(2);
        }
        String vr=format.format(Valor);
        return Global.leftPad(vr, len, ' ');
    }

    /**
     * Formats exactly as the mask says, with '.' as the decimal separator, no padding and no
     * forced decimals.
     */
    public static String FormatNumberDec(String mask,Double Valor){
        DecimalFormatSymbols simbols = new DecimalFormatSymbols();
        simbols.setDecimalSeparator('.');


        DecimalFormat format = new DecimalFormat(mask, simbols);
        return format.format(Valor);
    }

    /**
     * Stores the adapter in nfcAdapter even when NFC is switched off, so callers can tell a
     * missing reader (null) from a disabled one.
     */
    public static boolean InitNFC(Context context){
        NFC_OK=false;
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if(nfcAdapter == null){
            Log.w("TARJETA","NFC no detectado");
        }else{
            if(!nfcAdapter.isEnabled()){
                Log.w("TARJETA","NFC detectado pero deshabilitado");
            }else{
                Log.w("TARJETA","NFC detectado y habilitado");
                NFC_OK=true;
            }
        }
        return NFC_OK;
    }

    /**
     * Before Android O the serial is read from Build.SERIAL and returned. An exception from either
     * read, such as a SecurityException when the phone-state permission is missing, is logged and
     * leaves the result as it was.
     */
    public static String GetSerialDevice(Context context){
        String SERIAL=null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                SERIAL = Build.SERIAL;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Global.SERIAL = Build.getSerial();
            }
        } catch (Exception e) {
            Log.e("Error","Detectando Serial "+e.getMessage());

        }
        return SERIAL;
    }
    /**
     * Treats a TCP connect to ONLINE_HOST:ONLINE_PORT within 1500 ms as proof of internet access.
     * A refusal, an unreachable route or a timeout all arrive as IOException and give false. The
     * call blocks for up to the timeout, so it belongs off the main thread.
     */
    public static boolean isOnline() {
        int timeoutMs=1500;
        try {
            Socket sock = new Socket();
            SocketAddress sockaddr = new InetSocketAddress(ONLINE_HOST, ONLINE_PORT);
            sock.connect(sockaddr, timeoutMs);
            sock.close();
            Log.d("Conexion","Servicio Internet Exitoso");
            return true;
        } catch (IOException e) {
            Log.d("Conexion","Servicio Internet No exitoso "+e.getMessage());
            return false;
        }
    }
    /**
     * Reports only that an active network is connected, not that the internet answers; isOnline
     * makes that second check.
     */
    public static Boolean isConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConn = activeNetwork != null && activeNetwork.isConnected();
        if(isConn) {
            Log.d("Conexion","Red Disponible Conectada");
        } else {
            Log.d("Conexion","Red no Disponible desconectada");
        }
        return isConn;
    }
    /**
     * Gives lowercase hex with two digits per byte; masking with 0xFF turns each signed byte into
     * 0..255. Example: {0x0A, (byte) 0xFF} gives "0aff".
     */
    public static String bin2hex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);

        for (byte b: data) {
            hex.append(String.format("%02x", b & 0xFF));
        }

        return hex.toString();
    }
    /**
     * Returns the lowercase hex digest of message, encoded in the platform default charset: 64
     * characters for SHA_256 and 96 for SHA_384. Returns null when the algorithm is unknown or
     * hashing fails.
     */
    public static String getShaHash(String algorithm, String message) {
        try {

            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            }
            digest.reset();

            return bin2hex(digest.digest(message.getBytes()));
        } catch (Exception e) {
            return null;
        }
    }
    // A user's password is kept as its salt, ':' and its PBKDF2 hash, never as typed
    public static String HashClave(String clave, String sal) {
        // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key gives 64 hex digits, so with a
        // 32-digit NuevaSal salt the result is 97 characters long. The bytes of the salt text are
        // the PBKDF2 salt, so a check must reuse the exact salt string from before the ':' and
        // compare the whole result. Returns null on any failure.
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            return sal + ":" + bin2hex(factory.generateSecret(new PBEKeySpec(clave.toCharArray(), sal.getBytes(), 10000, 256)).getEncoded());
        } catch (Exception e) {
            return null;
        }
    }
    // A new random salt for each password stored
    public static String NuevaSal() {
        // 16 random bytes become 32 hex digits.
        byte[] sal = new byte[16];
        new SecureRandom().nextBytes(sal);
        return bin2hex(sal);
    }
    /**
     * Holds the caller until the user answers by running a nested Looper.loop() on the current
     * thread, which must therefore have a Looper, as the UI thread does. Yes, No and cancel each
     * set resultValue before posting the message that ends the loop.
     */
    public static boolean getDialog(Context context,String Titulo,String Mensaje) {

        // A one-element array, so the anonymous listeners can pass the answer back to this method.
        final  Boolean[] resultValue = new Boolean[1];
        // Leaves the nested Looper.loop() below once an answer is chosen
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message mesg) {
                // The exception climbs out of Looper.loop() into the empty catch below, and that
                // is how the wait ends.
                throw new RuntimeException();
            }
        };

        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context);
        alert.setTitle(Titulo);
        alert.setMessage(Mensaje);

        alert.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                resultValue[0] =true;
                handler.sendMessage(handler.obtainMessage());
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                resultValue[0] =false;
                handler.sendMessage(handler.obtainMessage());
            }
        });
        // Back or a touch outside answers "No"
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                resultValue[0] =false;
                handler.sendMessage(handler.obtainMessage());
            }
        });
        alert.show();
        // Handles UI events, the button clicks among them, until the handler's exception breaks
        // out.
        try{Looper.loop();
        }
        catch(RuntimeException e){}


        return resultValue[0];
    }
}
