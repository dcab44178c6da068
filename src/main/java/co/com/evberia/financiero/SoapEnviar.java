package co.com.evberia.financiero;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Locale;

public class SoapEnviar extends AsyncTask<String, Integer, String> {
    /**
     * Client that carries every frame built here; CallWebService hands back the response string,
     * which the branches split on ';' and ','.
     */
    Soap WSoap = new Soap();

    // Written by the background task and read by the waiting loops of the Send*/Get* methods
    private volatile boolean inWait;
    /**
     * Used for the SELECTs that build outgoing frames and for the updates and inserts made from
     * responses.
     */
    private DataBaseManager manager;
    /**
     * Passed on to every CallWebService call.
     */
    private Context incontext;

    /**
     * Progress bar and labels are optional; the UI callbacks check only pbEnviar, so the two
     * labels must be given whenever the bar is.
     */
    ProgressBar pbEnviar;
    TextView txCargar;
    TextView txMessage;


    public SoapEnviar(Context lc, DataBaseManager manager, ProgressBar pbEnviar, TextView Txinf, TextView Tmess) {
        this.incontext = lc;
        this.manager = manager;
        this.pbEnviar = pbEnviar;
        this.txCargar = Txinf;
        this.txMessage = Tmess;

    }

    /**
     * onPreExecute sets the flag back to false on every execute(), so a value set here before
     * starting is overwritten.
     */
    public void setInWait(boolean inWait) {
        this.inWait = inWait;
    }

    public boolean isInWait() {
        return inWait;
    }

    /**
     * Sends the device identity (serial, IMEI, phone number, version code, SIM serial and
     * operator) under the 2021 validation code and waits for the branch to finish; it returns true
     * whatever the service answered, and the outcome shows only through the CONFIG update and
     * Global.PSW written in doInBackground.
     */
    public boolean SendValidDeviceGround() {
        Integer cnt = 0;
        Log.d("EnviandoValidDevice", "Consumiendo Ws Validando Dispositivo:");
        String[] evValidDevice = {
                Global.evValidarMovil_2021 + ","
                        + Global.BaseDatos + ","
                        + Global.SERIAL + ","
                        + Global.IMEI + ","
                        + Global.NUMERO_TELEFONO + ","
                        + Global.VERSION_CODE.toString() + ","
                        + Global.SERIAL_SIMCARD + ","
                        + Global.OPERADOR_SIMCARD
        };
        // execute() runs onPreExecute on this thread before returning, which clears inWait, so the
        // loop below cannot end on a flag left true by an earlier state.
        this.execute(evValidDevice);
        // Spins on the calling thread until doInBackground sets inWait just before it returns; cnt
        // only counts the turns for the log, and onPostExecute has not yet run when the loop ends.
        while (!isInWait()) {
            cnt++;
        }
        Log.d("DeviceValidar", "Contador de Espera " + cnt.toString() + "\n");
        return true;
    }

    public boolean SendDocBackGround(String DOC, String DESDE, String HASTA, boolean wait) {
        Integer cnt = 0;
        // Field order must match doInBackground, which reads DOC, DESDE and HASTA at indexes 4 to
        // 6 and BASE_ALT at index 8.
        String[] evEnviarDoc = {Global.evAdicionarDocVta + "," + Global.SERIAL + "," + Global.BaseDatos + "," + Global.VERSION_CODE.toString() + "," +
                DOC + "," + DESDE + "," + HASTA + ",F," + Global.BASE_ALT};
        Log.d("EnviandoDoc", evEnviarDoc[0]);
        this.execute(evEnviarDoc);
        while (!this.isInWait()) {
            cnt++;
        }
        Log.d("DeviceValidar", "Contador de Espera " + cnt.toString() + "\n");
        return true;
    }

    /**
     * Starts the upload of the TMINV rows not yet marked sent and waits for it; the frame carries
     * only code, serial, database and version, and the rows themselves are read in the background.
     */
    public boolean SendProdsBackGround(boolean wait) {
        Integer cnt = 0;
        String[] evEnviarProd = {Global.evAddProducto + "," + Global.SERIAL + "," + Global.BaseDatos + "," + Global.VERSION_CODE.toString()};
        Log.d("EnviandoProd", evEnviarProd[0]);
        this.execute(evEnviarProd);
        while (!this.isInWait()) {
            cnt++;
        }
        Log.d("EnvProductos", "Contador de Espera " + cnt.toString() + "\n");
        return true;
    }

    /**
     * Starts the upload of the TERCEROS rows not yet marked sent and waits for it; as with
     * products, the rows are read in the background.
     */
    public boolean SendTercerosBackGround(boolean wait) {
        Integer cnt = 0;
        String[] evEnviarTerc = {Global.evAddTercero + "," + Global.SERIAL + "," + Global.BaseDatos + "," + Global.VERSION_CODE.toString()};
        Log.d("EnviandoTerc", evEnviarTerc[0]);
        this.execute(evEnviarTerc);
        while (!this.isInWait()) {
            cnt++;
        }
        Log.d("EnvTerc", "Contador de Espera " + cnt.toString() + "\n");
        return true;
    }

    /**
     * Asks the service for third party ID and stores what comes back, only when connectivity is
     * CON_ON or CON_DUAL; otherwise nothing is executed. With wait false it returns right after
     * starting the task.
     */
    public boolean GetTercero(String ID, boolean wait) {
        Integer cnt = 0;
        if (Global.CONECTIVIDAD.equals(Global.CON_ON) || Global.CONECTIVIDAD.equals(Global.CON_DUAL)) {
            String[] evRemote = {Global.evCargarTerceros + "," + Global.SERIAL + "," + Global.BaseDatos + "," + ID};
            this.execute(evRemote);
            if (wait) {
                while (!this.isInWait()) {
                    cnt++;
                }
                Log.d("Tercero", "Contador de Espera " + cnt.toString() + "\n");
            }
        }
        return true;
    }

    /**
     * Calls the service on the caller's thread and returns the raw response, without
     * doInBackground and without touching inWait.
     */
    public String GetNsx(boolean wait) {
        String Trama = Global.evCargarNsx + "," + Global.SERIAL + "," + Global.BaseDatos + "," + Global.CD_SUCURSAL;
        Log.d("Tramota", Trama);

        String result = WSoap.CallWebService(Trama, Global.httptransporttime, this.incontext);
        Log.d("Tramota", result);
        return result;
    }

    /**
     * Requests pending items for a client under the given filters and lets the evRC branch store
     * them; like GetTercero it does nothing unless connectivity is CON_ON or CON_DUAL.
     */
    public boolean GetPendientes(String FECHA_DOC, String MONEDA_DOC, String CD_CLIENTE, String COND_REF, String PROGRAMA_DOC,
                                 String PREFS_GESTION, String PERIODO_CERO, String SIN_VENCER, boolean wait) {
        Integer cnt = 0;
        if (Global.CONECTIVIDAD.equals(Global.CON_ON) || Global.CONECTIVIDAD.equals(Global.CON_DUAL)) {
            String[] evRemote = new String[1];
            // Extra condition sent as the last field: nonzero NS and GRUPO_REF matched against
            // Global.GRUPO_REF, with each quote around the value written twice.
            String CONDS = "((A.NS <> 0) AND (C.GRUPO_REF LIKE \'" + "\'" + Global.GRUPO_REF + "\'" + "\'" + "))";
            evRemote[0] = Global.evRC + "," + Global.SERIAL + "," + Global.BaseDatos + "," + FECHA_DOC + "," + MONEDA_DOC + "," + CD_CLIENTE + "," +
                    COND_REF + "," + PROGRAMA_DOC + "," + PREFS_GESTION + "," + PERIODO_CERO + "," + SIN_VENCER + "," + CONDS;
            this.execute(evRemote);

            if (wait) {
                while (!this.isInWait()) {
                    cnt++;
                }
                Log.d("Pendientes", "Contador de Espera " + cnt.toString() + "\n");
            }
        }
        return true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (pbEnviar != null) {
            pbEnviar.setMax(100);
            pbEnviar.setProgress(0);
            txMessage.setText("");
        }
        this.inWait = false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (pbEnviar != null) {
            pbEnviar.setProgress(values[0]);
            String desc = " Cargando: " + values[0] + "% Cantidad:" + values[1] + " Errores:" + values[2];
            txCargar.setText(desc);
            pbEnviar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (pbEnviar != null) {
            txMessage.setText(result);
            pbEnviar.setProgress(0);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        // Progress buffer reused by every branch: percent, count, errors.
        Integer[] ev = new Integer[3];

        String[] evento = params[0].split(",");
        Log.d("002", "Consumiendo Ws Adentro:" + params[0]);

        if (evento[0].equals(Global.evAdicionarDocVta)) {
            String DOC = evento[4];
            String DESDE = evento[5];
            String HASTA = evento[6];
            String BD_ALT = "";
            // String.split drops trailing empty fields, so when BASE_ALT is empty the frame splits
            // into only 8 fields and BD_ALT stays empty.
            if (evento.length > 8) {
                BD_ALT = evento[8];
            }

            String Sql = "";
            // DOC 0 selects every TG000000 header dated from DESDE to HASTA; otherwise DOC must be
            // type-prefix-number, e.g. X-P-15 splits into three parts used as an exact key, still
            // limited to the date range.
            if (DOC.equals("0")) {
                Sql = "SELECT A.* FROM TG000000 A WHERE ((A.FECHA >= \'" + DESDE + "\')" + " AND (A.FECHA <= \'" + HASTA + "\'));";
            } else {
                String[] ArDOC = DOC.split("-");
                Sql = "SELECT A.* FROM TG000000 A WHERE (A.TIPO_DOCUMENTO = \'" + ArDOC[0] + "\') AND (A.PREFIJO = \'" + ArDOC[1] +
                        "\') AND (A.NUMERO_DOCUMENTO = " + ArDOC[2] + ") AND ((A.FECHA >= \'" + DESDE + "\') AND (A.FECHA <= \'" + HASTA + "\'));";
            }

            Log.d("Tramota", Sql);

            String Reg = null;
            Cursor tc = manager.executeRawSql(Sql);
            boolean ok = tc.moveToFirst();

            while (ok) {
                String RegDoc = "";
                // Header fields go in a fixed order that the service reads by position; numbers
                // use " %.0f", so 15.0 is sent as " 15" with the leading space.
                RegDoc = tc.getString(tc.getColumnIndex("TIPO_DOCUMENTO")) + "," + tc.getString(tc.getColumnIndex("PREFIJO")) + "," +
                        String.format(" %.0f", tc.getDouble(tc.getColumnIndex("NUMERO_DOCUMENTO"))) + "," + tc.getString(tc.getColumnIndex("FECHA")) + "," +
                        tc.getString(tc.getColumnIndex("DETALLE_GENERAL")) + "," + tc.getString(tc.getColumnIndex("NIT_TERCERO")) + "," + tc.getString(tc.getColumnIndex("NOMBRE_BENEFICIARIO")) + "," +
                        tc.getString(tc.getColumnIndex("NO_PREIMPRESO")) + "," + tc.getString(tc.getColumnIndex("CD_USUARIO")) + "," + String.format(" %.0f", tc.getDouble(tc.getColumnIndex("NO_APERTURA"))) + "," +
                        tc.getString(tc.getColumnIndex("FECHA_APERTURA")) + "," + tc.getString(tc.getColumnIndex("PERIODO")) + "," + tc.getString(tc.getColumnIndex("CD_SECCIONAL")) + ","
                        + tc.getString(tc.getColumnIndex("CD_CENTRO")) + "," + tc.getString(tc.getColumnIndex("REF")) + ","
                        + tc.getString(tc.getColumnIndex("HORA"));
                // Key of this header, reused to fetch its lines from DI000000, TD000000 and
                // FP000000.
                String TIPO_DOCUMENTO = tc.getString(tc.getColumnIndex("TIPO_DOCUMENTO"));
                String PREFIJO = tc.getString(tc.getColumnIndex("PREFIJO"));
                Double NUMERO_DOCUMENTO = tc.getDouble(tc.getColumnIndex("NUMERO_DOCUMENTO"));

                String SqlDI = "SELECT A.* FROM DI000000 A WHERE ((A.TIPO_DOCUMENTO = \'" + TIPO_DOCUMENTO + "\') AND        (A.PREFIJO = \'" + PREFIJO + "\') AND" +
                        "        (A.NUMERO_DOCUMENTO = " + String.format(" %.0f", NUMERO_DOCUMENTO) + "));";
                String RegDI = null;
                Cursor tcDI = manager.executeRawSql(SqlDI);
                boolean okDI = tcDI.moveToFirst();

                while (okDI) {
                    String VENCIMIENTO = tcDI.getString(tcDI.getColumnIndex("VENCIMIENTO"));
                    String PLU = tcDI.getString(tcDI.getColumnIndex("PLU"));
                    // Each DI line starts with the tag DI; quantities use three decimals, the sale
                    // price six, amounts none, all with Locale.US so the decimal separator is a
                    // dot whatever the device locale.
                    String LnDI = "DI," + tcDI.getString(tcDI.getColumnIndex("TIPO_DOCUMENTO")) + "," +
                            tcDI.getString(tcDI.getColumnIndex("PREFIJO")) + ","
                            + String.format(" %.0f", tcDI.getDouble(tcDI.getColumnIndex("NUMERO_DOCUMENTO"))) +
                            "," + String.format(" %.0f", tcDI.getDouble(tcDI.getColumnIndex("NO_REGISTRO"))) +
                            "," + tcDI.getString(tcDI.getColumnIndex("BODEGA")) + "," + tcDI.getString(tcDI.getColumnIndex("REFERENCIA")) +
                            "," + tcDI.getString(tcDI.getColumnIndex("LOTE")) + "," + VENCIMIENTO + ","
                            + String.format(Locale.US, " %.3f", tcDI.getDouble(tcDI.getColumnIndex("UE"))) + ","
                            + String.format(Locale.US, " %.3f", tcDI.getDouble(tcDI.getColumnIndex("US"))) + ","
                            + String.format(Locale.US, " %.0f", tcDI.getDouble(tcDI.getColumnIndex("XIVA"))) + ","
                            + String.format(Locale.US, " %.0f", tcDI.getDouble(tcDI.getColumnIndex("XDCTO"))) + ","
                            + String.format(Locale.US, " %.0f", tcDI.getDouble(tcDI.getColumnIndex("BRUTO"))) + ","
                            + String.format(Locale.US, " %.0f", tcDI.getDouble(tcDI.getColumnIndex("DCTO"))) + ","
                            + String.format(Locale.US, " %.0f", tcDI.getDouble(tcDI.getColumnIndex("IVA"))) + ","
                            + String.format(Locale.US, " %.0f", tcDI.getDouble(tcDI.getColumnIndex("NETO"))) + ","
                            + String.format(Locale.US, " %.6f", tcDI.getDouble(tcDI.getColumnIndex("PRECIO_VENTA")))
                            + "," + String.format(Locale.US, " %.3f", tcDI.getDouble(tcDI.getColumnIndex("UND_CONVERSION"))) +
                            "," + String.format(Locale.US, " %.3f", tcDI.getDouble(tcDI.getColumnIndex("UND_CONVERSION_SEC"))) +
                            "," + PLU + "," + tcDI.getString(tcDI.getColumnIndex("TIPO_MEDIDA")) +
                            "," + tcDI.getString(tcDI.getColumnIndex("TIPO_MEDIDA_PROD")) + "," + tcDI.getString(tcDI.getColumnIndex("TIPO_INV"))
                            + "," + tcDI.getString(tcDI.getColumnIndex("UND_EMPAQUE")) + "," + tcDI.getString(tcDI.getColumnIndex("NORMA"))
                            + "," + tcDI.getString(tcDI.getColumnIndex("CD_CENTRO")) + "," + tcDI.getString(tcDI.getColumnIndex("REF"))
                            + "," + String.format(Locale.US, "%.0f", tcDI.getDouble(tcDI.getColumnIndex("NO_PROCESO"))) + ","
                            + tcDI.getString(tcDI.getColumnIndex("ORDEN_NO")) + "," + tcDI.getString(tcDI.getColumnIndex("CD_SURTIDOR")) +
                            "," + tcDI.getString(tcDI.getColumnIndex("FORMULA_NO"));

                    // Lines of one table are joined with ';'; RegDI stays null when the document
                    // has none, so no empty section is appended later.
                    if (RegDI == null) {
                        RegDI = LnDI;
                    } else {
                        RegDI = RegDI + ";" + LnDI;
                    }
                    okDI = tcDI.moveToNext();
                }
                tcDI.close();

                String SqlTD = "SELECT A.* FROM TD000000 A WHERE ((A.TIPO_DOCUMENTO = \'"
                        + TIPO_DOCUMENTO + "\') AND        (A.PREFIJO = \'" + PREFIJO + "\') AND" +
                        "        (A.NUMERO_DOCUMENTO = " + String.format(" %.0f", NUMERO_DOCUMENTO) + "));";
                String RegTD = null;
                Cursor tcTD = manager.executeRawSql(SqlTD);
                boolean okTD = tcTD.moveToFirst();

                while (okTD) {
                    // Reference columns may be empty; missing text references are written as the
                    // word null so the line keeps its field count.
                    Double NO = tcTD.getDouble(tcTD.getColumnIndex("NUMERO_DOCUMENTO_REF"));
                    Double NR = tcTD.getDouble(tcTD.getColumnIndex("NO_REGISTRO_REF"));
                    String TD_REF = tcTD.getString(tcTD.getColumnIndex("TIPO_DOCUMENTO_REF"));
                    if (TD_REF == null) {
                        TD_REF = "null";
                    }
                    String PREFIJO_REF = tcTD.getString(tcTD.getColumnIndex("PREFIJO_REF"));
                    if (PREFIJO_REF == null) {
                        PREFIJO_REF = "null";
                    }
                    String NO_REF = "null";
                    if (NO != null) {
                        NO_REF = String.format(" %.0f", NO);
                    }
                    String NR_REF = "null";
                    if (NR != null) {
                        NR_REF = String.format(" %.0f", NR);
                    }
                    String LnTD = "TD," + tcTD.getString(tcTD.getColumnIndex("TIPO_DOCUMENTO")) + ","
                            + tcTD.getString(tcTD.getColumnIndex("PREFIJO")) + ","
                            + String.format(" %.0f", tcTD.getDouble(tcTD.getColumnIndex("NUMERO_DOCUMENTO"))) + ","
                            + String.format(" %.0f", tcTD.getDouble(tcTD.getColumnIndex("NO_REGISTRO"))) + ","
                            + tcTD.getString(tcTD.getColumnIndex("NO_SUB_DOCUMENTO")) + "," + tcTD.getString(tcTD.getColumnIndex("CD_ITEM"))
                            + "," + tcTD.getString(tcTD.getColumnIndex("CUENTA")) + "," + tcTD.getString(tcTD.getColumnIndex("CD_CENTRO"))
                            + "," + tcTD.getString(tcTD.getColumnIndex("DETALLE")) + "," + tcTD.getString(tcTD.getColumnIndex("NIT_TERCERO"))
                            + "," + tcTD.getString(tcTD.getColumnIndex("CD")) + "," + tcTD.getString(tcTD.getColumnIndex("TIPO_REGISTRO"))
                            + "," + String.format(" %.0f", tcTD.getDouble(tcTD.getColumnIndex("DB"))) + "," + String.format(" %.0f", tcTD.getDouble(tcTD.getColumnIndex("CR"))) +
                            "," + tcTD.getString(tcTD.getColumnIndex("ITEM_FISCAL")) + "," + String.format(" %.0f", tcTD.getDouble(tcTD.getColumnIndex("BASE")))
                            + "," + tcTD.getString(tcTD.getColumnIndex("PROGRAMA")) + "," + tcTD.getString(tcTD.getColumnIndex("REF"))
                            + "," + tcTD.getString(tcTD.getColumnIndex("NO_CHEQUE")) + "," + tcTD.getString(tcTD.getColumnIndex("CD_CIA"))
                            + "," + tcTD.getString(tcTD.getColumnIndex("PERIODO_SRV")) + "," + tcTD.getString(tcTD.getColumnIndex("NORMA"))
                            + "," + tcTD.getString(tcTD.getColumnIndex("FECHA_DOC")) + "," + TD_REF + "," + PREFIJO_REF + ","
                            + NO_REF + "," + NR_REF;

                    if (RegTD == null) {
                        RegTD = LnTD;
                    } else {
                        RegTD = RegTD + ";" + LnTD;
                    }
                    okTD = tcTD.moveToNext();
                }
                tcTD.close();

                String SqlFP = "SELECT A.* FROM FP000000 A WHERE ((A.TIPO_DOCUMENTO = \'" + TIPO_DOCUMENTO + "\') AND        (A.PREFIJO = \'" + PREFIJO + "\') AND" +
                        "        (A.NUMERO_DOCUMENTO = " + String.format(" %.0f", NUMERO_DOCUMENTO) + "));";
                String RegFP = null;
                Cursor tcFP = manager.executeRawSql(SqlFP);
                boolean okFP = tcFP.moveToFirst();

                while (okFP) {

                    // Payment lines tagged FP: payment form, bank, cheque number, value, gross and
                    // payment date.
                    String LnFP = "FP," + tcFP.getString(tcFP.getColumnIndex("TIPO_DOCUMENTO")) + "," +
                            tcFP.getString(tcFP.getColumnIndex("PREFIJO")) + "," + String.format(" %.0f", tcFP.getDouble(tcFP.getColumnIndex("NUMERO_DOCUMENTO"))) + "," +
                            String.format(" %.0f", tcFP.getDouble(tcFP.getColumnIndex("NO_REGISTRO"))) + "," + tcFP.getString(tcFP.getColumnIndex("FORMA_PAGO")) + "," +
                            tcFP.getString(tcFP.getColumnIndex("CD_BANCO")) + "," + tcFP.getString(tcFP.getColumnIndex("NO_CHEQUE")) + "," +
                            String.format(" %.0f", tcFP.getDouble(tcFP.getColumnIndex("VALOR"))) + "," + String.format(" %.0f", tcFP.getDouble(tcFP.getColumnIndex("BRUTO")))
                            + "," + tcFP.getString(tcFP.getColumnIndex("FECHA_PAGO"));

                    if (RegFP == null) {
                        RegFP = LnFP;
                    } else {
                        RegFP = RegFP + ";" + LnFP;
                    }
                    okFP = tcFP.moveToNext();
                }
                tcFP.close();

                // Sections follow the header in the order DI, TD, FP, each joined by ';'.
                if (RegDI != null) {
                    RegDoc = RegDoc + ";" + RegDI;
                }
                if (RegTD != null) {
                    RegDoc = RegDoc + ";" + RegTD;
                }
                if (RegFP != null) {
                    RegDoc = RegDoc + ";" + RegFP;
                }
                // The frame header (code, serial, database, BD_ALT) is created with the first
                // document; each document is then appended after '*', e.g.
                // header*doc1;DI,...;TD,...*doc2;FP,...
                if (Reg == null) {
                    Reg = Global.evAdicionarDocVta
                            + "," + Global.SERIAL
                            + "," + Global.BaseDatos
                            + "," + BD_ALT;
                }
                Reg = Reg + "*" + RegDoc;
                Log.d("gallitox", Reg);
                ok = tc.moveToNext();
            }
            tc.close();

            // With no documents nothing is sent
            if (Reg != null) result = WSoap.CallWebService(Reg, Global.httptransporttime, this.incontext);
            Log.d("DOCUMENTOX", "Resultado:" + result);
            Log.d("DOCUMENTOX", "pref:" + Global.PREFIJO + " --" + Reg);

            // Checked after the send step so an empty selection reports Sin Datos with a full
            // progress bar.
            if (Reg == null) {
                Log.d("Tramota_tiq", "Sin datos:");
                ev[0] = 100;
                ev[1] = 0;
                ev[2] = 0;
                this.inWait = true;
                publishProgress(ev.clone());
                return evento[0] + ",-1,Sin Datos";
            }
            // A refusal of the service is reported, not taken as sent
            if (result.startsWith("false")) {
                this.inWait = true;
                return evento[0] + ",-1," + result;
            }
        }

        String Trama1 = "";
        // Builds one record per TMINV row with ENVIADO = 'F', fields in a fixed order ending with
        // the image.
        if (evento[0].equals(Global.evAddProducto)) {
            String Sql = "SELECT A.* FROM TMINV A WHERE (A.ENVIADO = 'F');";
            Log.d("Tramota", Sql);
            Cursor tc = manager.executeRawSql(Sql);
            boolean ok = tc.moveToFirst();

            while (ok) {
                String imagen_encoded = "null";
                // The IMAGEN blob is sent as Base64 with DEFAULT flags, which insert line breaks,
                // or as the word null when the column is empty.
                byte[] byteArray = tc.getBlob(tc.getColumnIndex("IMAGEN"));
                if (byteArray != null) {
                    imagen_encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                }
                if (imagen_encoded == null)
                    imagen_encoded = "null";
                String Reg = tc.getString(tc.getColumnIndex("REFERENCIA")) + "," + tc.getString(tc.getColumnIndex("DESCRIPCION_PRODUCTO")) +
                        "," + String.format(" %.0f", tc.getDouble(tc.getColumnIndex("XIVA"))) + "," + String.format(" %.0f", tc.getDouble(tc.getColumnIndex("PRECIO_VENTA"))) +
                        "," + tc.getString(tc.getColumnIndex("PLU")) + "," + tc.getString(tc.getColumnIndex("GRUPO_CONTABLE"))
                        + "," + tc.getString(tc.getColumnIndex("SURTIDOR")) + "," + tc.getString(tc.getColumnIndex("COSTEABLE")) + "," + tc.getString(tc.getColumnIndex("AJUSTABLE"))
                        + "," + tc.getString(tc.getColumnIndex("TIPO_INVENTARIO")) + "," + tc.getString(tc.getColumnIndex("UNIDAD_COMPRA")) + "," + tc.getString(tc.getColumnIndex("UNIDAD_MANEJO"))
                        + "," + tc.getString(tc.getColumnIndex("TIPO_PRODUCTO"))
                        + "," + String.format(" %.0f", tc.getDouble(tc.getColumnIndex("CD_TALLA"))) + "," + String.format(" %.0f", tc.getDouble(tc.getColumnIndex("CD_COLOR")))
                        + "," + imagen_encoded;
                Log.d("Tramotaperra", imagen_encoded);
                if (Trama1.equals("")) {
                    Trama1 = Reg;
                } else {
                    Trama1 = Trama1 + ";" + Reg;
                }
                ok = tc.moveToNext();
            }
            tc.close();
            if (Trama1.equals("")) {
                Log.d("Tramota_tiq", "Sin datos:");
                ev[0] = 100;
                ev[1] = 0;
                ev[2] = 0;
                this.inWait = true;
                publishProgress(ev.clone());
                return evento[0] + ",-1,Sin Datos";
            }
            // The incoming frame keeps its own fields and the records follow it after ';'.
            String Trama2 = params[0] + ";" + Trama1;
            Log.d("Tramota", Trama2);
            result = WSoap.CallWebService(Trama2, Global.httptransporttime, this.incontext);
            // The response is split on ';' and the first comma field of each part is taken as a
            // REFERENCIA to mark ENVIADO = 'T'; parts with an empty first field are skipped.
            String[] data_array = result.split(";");
            Integer errores = 0;
            String SqlUp = "";
            for (int w = 0; w < data_array.length; w++) {
                // Integer percent of parts handled: with 3 parts it reports 33, 66, then 100.
                Integer porcent = ((w + 1) * 100) / data_array.length;
                Log.d("Tramota_Doc:" + evento[0] + "-" + w, data_array[w]);
                // Appending ",*" keeps split from dropping trailing empty fields, so a part such
                // as "R1,," still yields every field.
                data_array[w] = data_array[w] + ",*";
                String[] data_prod = data_array[w].split(",");
                try {

                    Log.e("Tramota_Doc", data_array[w]);
                    if (!data_prod[0].equals("")) {
                        // sqlEscapeString quotes the reference, so quotes inside it do not end the
                        // literal.
                        SqlUp = "UPDATE TMINV\n  SET ENVIADO = 'T'\n  WHERE (REFERENCIA = " + DatabaseUtils.sqlEscapeString(data_prod[0]) + ");";
                        manager.Sql(SqlUp);
                    }
                } catch (Exception e) {
                    Log.e("Tramota_prod", "Error Actualizando:" + data_array[w]);
                    // A failed update counts as an error and the loop goes on with the next part.
                    errores++;
                }
                ev[0] = porcent;
                ev[1] = data_array.length;
                ev[2] = errores;
                // A copy is published because the array reaches the UI thread later while ev keeps
                // changing here.
                publishProgress(ev.clone());
            }
        }

        String Trama2 = "";
        // Same pattern for TERCEROS rows with ENVIADO = 'F': id, document type, name, address,
        // phones, email and municipality are sent, then each ID_TERCERO in the response is marked
        // sent.
        if (evento[0].equals(Global.evAddTercero)) {
            String Sql = "SELECT A.* FROM TERCEROS A WHERE (A.ENVIADO = 'F');";
            Log.d("Tramota", Sql);
            Cursor tc = manager.executeRawSql(Sql);
            boolean ok = tc.moveToFirst();

            while (ok) {
                String Reg = tc.getString(tc.getColumnIndex("ID_TERCERO")) + "," + tc.getString(tc.getColumnIndex("TIPO_DOCUMENTO")) +
                        "," + tc.getString(tc.getColumnIndex("NOMBRE_TERCERO")) + "," + tc.getString(tc.getColumnIndex("DIRECCION")) +
                        "," + tc.getString(tc.getColumnIndex("TELEFONOS")) + "," + tc.getString(tc.getColumnIndex("EMAIL")) +
                        "," + tc.getString(tc.getColumnIndex("CD_MUNICIPIO"));

                if (Trama2.equals("")) {
                    Trama2 = Reg;
                } else {
                    Trama2 = Trama2 + ";" + Reg;
                }
                ok = tc.moveToNext();
            }
            tc.close();
            if (Trama2.equals("")) {
                Log.d("Tramota_Tercero", "Sin datos:");
                ev[0] = 100;
                ev[1] = 0;
                ev[2] = 0;
                this.inWait = true;
                publishProgress(ev.clone());
                return evento[0] + ",-1,Sin Datos";
            }
            String Trama3 = params[0] + ";" + Trama2;
            Log.d("Tramota", Trama3);
            result = WSoap.CallWebService(Trama3, Global.httptransporttime, this.incontext);
            String[] data_array = result.split(";");
            Integer errores = 0;
            String SqlUp = "";
            for (int w = 0; w < data_array.length; w++) {
                Integer porcent = ((w + 1) * 100) / data_array.length;
                Log.d("Tramota_Terc:" + evento[0] + "-" + w, data_array[w]);
                data_array[w] = data_array[w] + ",*";
                String[] data_terc = data_array[w].split(",");
                try {

                    Log.e("Tramota_Doc", data_array[w]);
                    if (!data_terc[0].equals("")) {
                        SqlUp = "UPDATE TERCEROS\n  SET ENVIADO = 'T'\n  WHERE (ID_TERCERO = " + DatabaseUtils.sqlEscapeString(data_terc[0]) + ");";
                        manager.Sql(SqlUp);
                    }
                } catch (Exception e) {
                    Log.e("Tramota_terc", "Error Actualizando:" + data_array[w]);
                    errores++;
                }
                ev[0] = porcent;
                ev[1] = data_array.length;
                ev[2] = errores;
                publishProgress(ev.clone());
            }
        }

        // Holds the accepted validation response; both validation branches use it to decide on Sin
        // Datos.
        String Trama3 = "";
        // Older validation: the answer must have exactly two fields, F or T and a note, to update
        // AUTORIZADO and OBS in CONFIG; anything else ends with Sin Datos.
        if (evento[0].equals(Global.evValidarMovil)) {
            Log.d("Trama", "Consumiendo Ws:" + params[0]);
            result = WSoap.CallWebService(params[0], Global.httptransporttime1, this.incontext);
            Log.d("Trama", "Consumiendo Ws Resultado Dev:" + result);
            String[] data_movil = result.split(",");
            if (data_movil.length == 2) {
                if (data_movil[0].equals("F") || data_movil[0].equals("T")) {
                    // The UPDATE has no WHERE, so it changes every CONFIG row; AUTORIZADO is
                    // quoted directly because it can only be F or T here, while the note goes
                    // through sqlEscapeString.
                    String MiSql = "UPDATE CONFIG SET AUTORIZADO = \'" + data_movil[0] + "\', OBS = " + DatabaseUtils.sqlEscapeString(data_movil[1]);
                    manager.Sql(MiSql);
                    Trama3 = result;
                }
            }
            if (Trama3.equals("")) {
                Log.d("Validando Serial Movil", "Sin datos:");
                ev[0] = 100;
                ev[1] = 0;
                ev[2] = 0;
                this.inWait = true;
                publishProgress(ev.clone());
                return evento[0] + ",-1,Sin Datos";
            }
        }
        String Trama4 = "";
        // Current validation: response fields are read by position as authorized flag, note, app
        // URL, service URL and password.
        if (evento[0].equals(Global.evValidarMovil_2021)) {
            Log.d("Tramapsw", "Consumiendo Ws:" + params[0]);
            result = WSoap.CallWebService(params[0], Global.httptransporttime1, this.incontext);
            // The response carries the password, so it is not logged
            Log.d("Tramapsw", "Consumiendo Ws Resultado Dev");
            String[] data_movil = result.split(",");
            // Absent fields stay as the bare word null, which the UPDATE writes as SQL NULL;
            // present ones are escaped and quoted. E.g. "T,ok" sets OBS to 'ok' and both URLs to
            // NULL.
            String URL_APP = "null";
            String URL_WS = "null";
            String OBS = "null";
            String MiSql = "";
            if (data_movil.length >= 2) {
                OBS = DatabaseUtils.sqlEscapeString(data_movil[1]);
            }
            if (data_movil.length >= 3) {
                URL_APP = DatabaseUtils.sqlEscapeString(data_movil[2]);
            }
            if (data_movil.length >= 4) {
                URL_WS = DatabaseUtils.sqlEscapeString(data_movil[3]);
            }
            if (data_movil.length >= 5) {//Password
                // The password is kept only in Global.PSW, and it is set even when the flag is
                // neither F nor T.
                Global.PSW = data_movil[4];
            }
            // When CONFIG has no row a default one is inserted first, since the UPDATE below only
            // changes existing rows.
            if (data_movil[0].equals("F") || data_movil[0].equals("T")) {
                Boolean ok = false;
                Trama3 = result;
                MiSql = "SELECT A.* FROM CONFIG A";
                Cursor tcCF = manager.executeRawSql(MiSql);
                boolean okCF = tcCF.moveToFirst();
                if (okCF) {
                    ok = true;
                }
                tcCF.close();
                if (!ok) {
                    manager.InsertarConfig(1, "NA", "0", 0, Global.CON_DUAL, Global.PRINTER_SUNMI, null, data_movil[0],
                            null, Global.SERIAL, null, Global.URL_WS_DEFAULT, null, Global.BASE_ALT, "INSERT");
                }
                MiSql = "UPDATE CONFIG SET AUTORIZADO = \'" + data_movil[0] + "\', OBS = " + OBS + ", URL_APP = " +
                        URL_APP + ", URL_WS  = " + URL_WS;
                manager.Sql(MiSql);
            }

            if (Trama3.equals("")) {
                Log.d("Validando Serial Movil", "Sin datos:");
                ev[0] = 100;
                ev[1] = 0;
                ev[2] = 0;
                this.inWait = true;
                publishProgress(ev.clone());
                return evento[0] + ",-1,Sin Datos";
            }
        }

        // Loads third parties: the first part is only checked for a leading false, the parts after
        // it are rows inserted with T as last argument, and a failing row is logged and skipped.
        // This branch never returns Sin Datos.
        if (evento[0].equals(Global.evCargarTerceros)) {
            result = WSoap.CallWebService(params[0], Global.httptransporttime1, this.incontext);
            String[] data_array = result.split(";");
            if (!data_array[0].split(",")[0].equals("false")) {
                for (int w = 1; w < data_array.length; w++) {
                    // ",*" keeps trailing empty fields, so indexes 0 to 6 exist even when the last
                    // columns are blank.
                    String[] data_terc = (data_array[w] + ",*").split(",");
                    try {
                        manager.InsertarTercero(data_terc[0], data_terc[1], data_terc[2], data_terc[3], data_terc[4], data_terc[5], data_terc[6], "T");
                    } catch (Exception e) {
                        Log.e("Tercero", "Error Insertando:" + data_array[w]);
                    }
                }
            }
        }

        // Stores pending items: each part after the first must hold 29 fields, indexes 0 to 28,
        // with indexes 2, 3 and 19 to 27 parsed as numbers.
        if (evento[0].equals(Global.evRC)) {
            Log.d("Evento", "Iniciando Ws:" + params[0]);
            result = WSoap.CallWebService(params[0], Global.httptransporttime, this.incontext);
            String[] data_array = result.split(";");
            Log.d("Pepa", result);

            for (int w = 1; w < data_array.length; w++) {
                Log.d("Pepa", "ojo" + data_array[w]);
                String[] data_reg = data_array[w].split(",");
                try {
                    manager.InsertarAT(data_reg[0], data_reg[1], Double.parseDouble(data_reg[2]), Double.parseDouble(data_reg[3]),
                            data_reg[4], data_reg[5], data_reg[6], data_reg[7],
                            data_reg[8], data_reg[9], data_reg[10], data_reg[11],
                            data_reg[12], data_reg[13], data_reg[14], data_reg[15],
                            data_reg[16], data_reg[17], data_reg[18], Double.parseDouble(data_reg[19]),
                            Double.parseDouble(data_reg[20]), Double.parseDouble(data_reg[21]), Double.parseDouble(data_reg[22]),
                            Double.parseDouble(data_reg[23]), Double.parseDouble(data_reg[24]), Double.parseDouble(data_reg[25]),
                            Double.parseDouble(data_reg[26]), Double.parseDouble(data_reg[27]), data_reg[28]);
                    // Trama4 collects only lines that were inserted, so it stays empty when none
                    // succeeded and the branch ends with Sin Datos.
                    Trama4 = Trama4 + data_array[w];
                } catch (ParseException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
            if (Trama4.equals("")) {
                Log.d("Validando Serial Movil", "Sin datos:");
                ev[0] = 100;
                ev[1] = 0;
                ev[2] = 0;
                this.inWait = true;
                publishProgress(ev.clone());
                return evento[0] + ",-1,Sin Datos";
            }
        }
        // Reached after a document send the service did not refuse, after product or third-party
        // uploads and after the lookups; status 0 means the branch ran to its end.
        this.inWait = true;
        return evento[0] + ",0,OK";
    }
}
