/*
 * Loads a stored sales document from the local database and assembles it into an FEData record
 * with its line items, resolution data, payment codes, a SHA-384 hash and a QR image. GenBuildFE
 * runs a chain of raw SQL queries: company, resolution, biller, document header, payment and
 * detail lines, with a unit-of-measure lookup per line. The private Cufe method then joins header
 * fields and totals computed from the line list into one string, which is hashed. GenCUFE renders
 * the biller's document URL followed by that hash as a QR bitmap. The result is left in the public
 * RecFE field, not returned.
 */
package co.com.evberia.financiero.Docs;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.util.Log;

import co.com.evberia.financiero.Adapters.FEData;
import co.com.evberia.financiero.Adapters.VentasData;
import co.com.evberia.financiero.DataBaseManager;
import co.com.evberia.financiero.Global;
import co.com.evberia.financiero.QRCode;

import com.google.zxing.WriterException;

import java.util.ArrayList;

public class BuildFE {

    /**
     * Database access used for every query here; each cursor it returns is closed by this class
     * once read.
     */
    private DataBaseManager manager;

    /**
     * Set only when GenBuildFE finds the document header; it is never reset to null, so a call
     * that finds nothing leaves the previous call's record in place.
     */
    public FEData RecFE = null;

    public BuildFE(DataBaseManager db) {
        this.manager = db;
    }

    /**
     * Escapes and single-quotes a value for inlining into SQL; String.valueOf turns a null
     * argument into the quoted text 'null', not SQL NULL.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Encodes msg as a QR image through QRCode; returns null if encoding throws WriterException,
     * so callers and setQRBMP may receive null.
     */
    public Bitmap GenCUFE(String msg) {
        String CODE;
        Bitmap bitmap = null;

        CODE = msg;
        try {
            QRCode pp = new QRCode(200, 200, 200);
            bitmap = pp.TextToImageEncode(CODE);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds RecFE for the document identified by type, prefix and number, and returns true in
     * every case; whether a document was found is shown only by RecFE being set.
     */
    public Boolean GenBuildFE(String TIPO_DOCUMENTO, String PREFIJO, Double NUMERO_DOCUMENTO) {
        ArrayList<VentasData> ListProducts = new ArrayList<>();

        String sql_t;
        Cursor tcTG;
        Cursor tcDI;
        Cursor tcCIA;
        Boolean ok;

        String NO_RESOLUCION = null;
        String RESOLUCION = null;
        String FECHA_RESOLUCION = null;
        Double DESDE_NRO = null;
        Double HASTA_NRO = null;
        String CLAVE_TECNICA = null;
        String PIN_DIAN = null;
        String TIPO_AMBIENTE = null;

        String URL_DIAN_DOC = null;

        Cursor tcRS;

        String CD_FACTURADOR = null;
        String FORMA_PAGO = null;
        String MEDIO_PAGO = null;

        sql_t = "SELECT EMPRESA.NIT_EMPRESA, " +
                "       TERCEROS.NOMBRE_TERCERO, " +
                "       TERCEROS.DIRECCION, " +
                "       TERCEROS.TELEFONOS " +
                "FROM EMPRESA, TERCEROS " +
                "WHERE (EMPRESA.NIT_EMPRESA = TERCEROS.ID_TERCERO)";
        // Only the first company row is used, and this cursor stays open until the FEData
        // constructor reads it at the end.
        tcCIA = manager.executeRawSql(sql_t);
        tcCIA.moveToFirst();

        // The resolution is chosen by Global.PREFIJO, not by the PREFIJO argument; if no row
        // matches, every resolution field and CD_FACTURADOR stay null.
        sql_t = "SELECT A.* FROM RESOLUCIONES A WHERE (A.PREFIJO = " + quote(Global.PREFIJO) + ");";
        tcRS = manager.executeRawSql(sql_t);
        if (tcRS.moveToFirst()) {
            NO_RESOLUCION = tcRS.getString(tcRS.getColumnIndex("NO_RESOLUCION"));
            RESOLUCION = tcRS.getString(tcRS.getColumnIndex("RESOLUCION"));
            FECHA_RESOLUCION = tcRS.getString(tcRS.getColumnIndex("FECHA"));
            DESDE_NRO = tcRS.getDouble(tcRS.getColumnIndex("FR_DESDE"));
            HASTA_NRO = tcRS.getDouble(tcRS.getColumnIndex("FR_HASTA"));
            CLAVE_TECNICA = tcRS.getString(tcRS.getColumnIndex("CLAVE_TECNICA_DIAN"));
            CD_FACTURADOR = tcRS.getString(tcRS.getColumnIndex("CD_FACTURADOR"));
            TIPO_AMBIENTE = tcRS.getString(tcRS.getColumnIndex("EN_PRUEBA"));
        }
        tcRS.close();

        // The biller lookup depends on the resolution row; without it PIN_DIAN and URL_DIAN_DOC
        // stay null.
        if (CD_FACTURADOR != null) {
            sql_t = "SELECT A.* FROM FACTURADOR A WHERE (A.CD_FACTURADOR = " + quote(CD_FACTURADOR) + ");";
            Cursor tcFACT = manager.executeRawSql(sql_t);
            if (tcFACT.moveToFirst()) {
                PIN_DIAN = tcFACT.getString(tcFACT.getColumnIndex("PIN_DIAN"));
                URL_DIAN_DOC = tcFACT.getString(tcFACT.getColumnIndex("URL_DIAN_DOC"));
            }
            tcFACT.close();
        }

        // Double.toString renders the number with a decimal part, e.g. 1234 becomes 1234.0, which
        // the SQL equality compares as a number.
        sql_t = "SELECT TG000000.* , TD.NOMBRE_DOCUMENTO " +
                "FROM TG000000, TD " +
                "WHERE ((TG000000.TIPO_DOCUMENTO = TD.TIPO_DOCUMENTO) " +
                "   AND (TG000000.TIPO_DOCUMENTO = " + quote(TIPO_DOCUMENTO) + ") " +
                "   AND (TG000000.PREFIJO = " + quote(PREFIJO) + ") " +
                "   AND (TG000000.NUMERO_DOCUMENTO = " + NUMERO_DOCUMENTO.toString() + "))";
        tcTG = manager.executeRawSql(sql_t);
        // Payment, detail lines, RecFE and the hash are all produced only when the header row
        // exists.
        if (tcTG.moveToFirst()) {
            sql_t = "SELECT A.* FROM FP000000 A " +
                    " WHERE ((A.TIPO_DOCUMENTO = " + quote(TIPO_DOCUMENTO) + ") " +
                    "        AND (A.PREFIJO = " + quote(PREFIJO) + ") " +
                    "        AND (A.NUMERO_DOCUMENTO = " + NUMERO_DOCUMENTO.toString() + "))";
            Cursor tcFP = manager.executeRawSql(sql_t);
            // Only the first payment row is read; with no row FORMA_PAGO and MEDIO_PAGO stay null.
            if (tcFP.moveToFirst()) {
                FORMA_PAGO = tcFP.getString(tcFP.getColumnIndex("FORMA_PAGO"));
                String MEDIO_PAGO_ME = tcFP.getString(tcFP.getColumnIndex("MEDIO_PAGO"));
                // Maps the stored payment name to a numeric code and appends the name, e.g.
                // EFECTIVO gives 10-EFECTIVO and an unlisted name such as TARJETA gives
                // 10-TARJETA.
                if (MEDIO_PAGO_ME.equals("CHEQUE")) {
                    MEDIO_PAGO = "26";
                } else if (MEDIO_PAGO_ME.equals("EFECTIVO")) {
                    MEDIO_PAGO = "10";
                } else if (MEDIO_PAGO_ME.equals("CONSIGNACION")) {
                    MEDIO_PAGO = "42";
                } else if (MEDIO_PAGO_ME.equals("CREDITO")) {
                    MEDIO_PAGO = "42";
                } else if (MEDIO_PAGO_ME.equals("FINANCIACION")) {
                    MEDIO_PAGO = "42";
                } else if (MEDIO_PAGO_ME.equals("VH")) {
                    MEDIO_PAGO = "42";
                } else if (MEDIO_PAGO_ME.equals("GIRO_ELECTRONICO")) {
                    MEDIO_PAGO = "3";
                } else {
                    MEDIO_PAGO = "10";   //otro
                }
                MEDIO_PAGO = MEDIO_PAGO + "-" + MEDIO_PAGO_ME;
            }
            tcFP.close();

            // The inner join with TMINV means a detail line whose REFERENCIA has no product row is
            // left out of the list and of the totals.
            sql_t = "SELECT DI000000.*, TMINV.DESCRIPCION_PRODUCTO, TMINV.GRUPO_CONTABLE, TMINV.TIPO_PRODUCTO, TMINV.TIPO_INVENTARIO " +
                    "FROM DI000000, TMINV " +
                    "WHERE (DI000000.REFERENCIA = TMINV.REFERENCIA) " +
                    "AND (DI000000.TIPO_DOCUMENTO = " + quote(TIPO_DOCUMENTO) + ") " +
                    "AND (DI000000.PREFIJO = " + quote(PREFIJO) + ") " +
                    "AND (DI000000.NUMERO_DOCUMENTO = " + NUMERO_DOCUMENTO.toString() + ")";
            Log.d("galleta", sql_t);
            tcDI = manager.executeRawSql(sql_t);
            ok = tcDI.moveToFirst();
            while (ok) {
                String TIPO_MEDIDA_OUT;
                Double UND_CONV1_OUT;
                Double UND_CONV2_OUT;

                String UND_EMPAQUE = tcDI.getString(tcDI.getColumnIndex("UND_EMPAQUE"));

                // Reset on each pass so a line whose UND_EMPAQUE has no UNDMEDIDA row gets nulls
                // instead of the previous line's values.
                TIPO_MEDIDA_OUT = null;
                UND_CONV1_OUT = null;
                UND_CONV2_OUT = null;
                sql_t = "SELECT A.* FROM UNDMEDIDA A WHERE (A.UND_MEDIDA = " + quote(UND_EMPAQUE) + ")";
                Cursor tcUM = manager.executeRawSql(sql_t);
                if(tcUM.moveToFirst()){
                    TIPO_MEDIDA_OUT = tcUM.getString(tcUM.getColumnIndex("TIPO_MEDIDA"));
                    UND_CONV1_OUT = tcUM.getDouble(tcUM.getColumnIndex("VALOR_MEDIDA"));
                    UND_CONV2_OUT = tcUM.getDouble(tcUM.getColumnIndex("PESO"));
                }
                tcUM.close();

                // The seventh argument is a unit value derived as NETO divided by US, e.g. NETO
                // 3000 over US 3 gives 1000.
                VentasData RecVenta = new VentasData(0
                        , tcDI.getString(tcDI.getColumnIndex("REFERENCIA"))
                        , tcDI.getString(tcDI.getColumnIndex("DESCRIPCION_PRODUCTO"))
                        , tcDI.getString(tcDI.getColumnIndex("GRUPO_CONTABLE"))
                        , tcDI.getString(tcDI.getColumnIndex("PLU"))
                        , tcDI.getDouble(tcDI.getColumnIndex("XIVA"))
                        , tcDI.getDouble(tcDI.getColumnIndex("NETO")) / tcDI.getDouble(tcDI.getColumnIndex("US"))
                        , tcDI.getString(tcDI.getColumnIndex("TIPO_PRODUCTO"))
                        , tcDI.getString(tcDI.getColumnIndex("TIPO_INVENTARIO"))
                        , tcDI.getDouble(tcDI.getColumnIndex("US"))
                        , tcDI.getString(tcDI.getColumnIndex("UND_EMPAQUE"))
                        , tcDI.getDouble(tcDI.getColumnIndex("UND_CONVERSION"))
                        , tcDI.getDouble(tcDI.getColumnIndex("UND_CONVERSION_SEC"))
                        , tcDI.getString(tcDI.getColumnIndex("TIPO_MEDIDA"))
                        , null
                        , null
                        , null
                        , TIPO_MEDIDA_OUT
                        , UND_CONV1_OUT
                        , UND_CONV2_OUT
                        , 0.0
                        , "0"
                        , tcDI.getString(tcDI.getColumnIndex("CD_SURTIDOR"))  //CD_SURTIDOR
                        , null
                        , null
                        , null
                        , null
                        , null
                        , null
                        , null
                        , null
                        , true
                );

                ListProducts.add(RecVenta);

                ok = tcDI.moveToNext();
            }
            tcDI.close();

            // Company data comes from the first company row and document data from the first
            // header row, which is why both cursors are still open here.
            RecFE = new FEData(tcCIA.getString(tcCIA.getColumnIndex("NIT_EMPRESA")),
                    tcCIA.getString(tcCIA.getColumnIndex("NOMBRE_TERCERO")),
                    tcCIA.getString(tcCIA.getColumnIndex("DIRECCION")),
                    tcCIA.getString(tcCIA.getColumnIndex("TELEFONOS")),
                    tcTG.getString(tcTG.getColumnIndex("TIPO_DOCUMENTO")),
                    tcTG.getString(tcTG.getColumnIndex("PREFIJO")),
                    tcTG.getDouble(tcTG.getColumnIndex("NUMERO_DOCUMENTO")),
                    tcTG.getString(tcTG.getColumnIndex("NOMBRE_DOCUMENTO")),
                    tcTG.getString(tcTG.getColumnIndex("FECHA")),
                    tcTG.getString(tcTG.getColumnIndex("NIT_TERCERO")),
                    tcTG.getString(tcTG.getColumnIndex("NOMBRE_BENEFICIARIO")),
                    tcTG.getString(tcTG.getColumnIndex("REF")),
                    tcTG.getString(tcTG.getColumnIndex("DETALLE_GENERAL")),
                    null,
                    NO_RESOLUCION,
                    RESOLUCION,
                    FECHA_RESOLUCION,
                    DESDE_NRO,
                    HASTA_NRO,
                    CLAVE_TECNICA,
                    PIN_DIAN,
                    TIPO_AMBIENTE,
                    null,
                    null,
                    FORMA_PAGO,
                    MEDIO_PAGO,
                    tcTG.getString(tcTG.getColumnIndex("HORA")),
                    tcTG.getString(tcTG.getColumnIndex("CD_USUARIO")),
                    tcTG.getDouble(tcTG.getColumnIndex("NO_APERTURA")), //NO_APERTURA
                    ListProducts
            );

            // The hash input is built from RecFE and its line list, so it must run after RecFE is
            // fully constructed.
            String strcufe = Cufe(RecFE);
            String cufe = Global.getShaHash("SHA-384", strcufe);
            Log.e("gato", "cufe-inic" + cufe);
            // The QR content is URL_DIAN_DOC with the hash appended directly, with no separator.
            Bitmap bmp = GenCUFE(URL_DIAN_DOC + cufe);
            RecFE.setQRBMP(bmp);
            RecFE.setCUFE(cufe);
        }
        // Closed last, after every read of these cursors, including the reads inside the FEData
        // constructor.
        tcTG.close();
        tcCIA.close();

        return true;
    }

    /**
     * Builds the plain-text input for the document hash: it sums the line values, then
     * concatenates header fields and formatted totals in a fixed order; any change to the order or
     * formatting changes the resulting hash.
     */
    private String Cufe(FEData fe) {
        String strcufe;
        Double TOTAL_BRUTO = 0.0;       //SINIVA
        Double TOTAL_IVA = 0.0;
        Double TOTAL_BRUTO_IMPS = 0.0;  //CONIVA
        VentasData vta;

        ArrayList<VentasData> vtas = fe.getListProducts(); //obtiene el array con los valores de productos
        for (int i = 0; i < vtas.size(); i++) {                            //contenidos en el array
            vta = vtas.get(i);
            // For example, lines of 2 × 1000 with IVA 380 and 1 × 500 with IVA 95 give TOTAL_BRUTO
            // 2500, TOTAL_IVA 475 and TOTAL_BRUTO_IMPS 2975.
            TOTAL_BRUTO = TOTAL_BRUTO + (vta.getCANTIDAD() * vta.getPRECIO_VENTA());
            TOTAL_IVA = TOTAL_IVA + vta.getIVA();
            // Recomputed on every pass, so after the loop it equals the final TOTAL_BRUTO plus
            // TOTAL_IVA; with an empty list all three totals stay 0.0.
            TOTAL_BRUTO_IMPS = TOTAL_BRUTO + TOTAL_IVA;
        }

        // FECHA_HORA must match yyyy-MM-dd HH:mm:ss for StringToDate to parse it.
        long fechahora = Global.StringToDate("yyyy-MM-dd HH:mm:ss", fe.getFECHA_HORA()).getTime();
        // Seconds are dropped and a fixed offset is appended, e.g. 14:37:52 becomes
        // 14:37:00-05:00.
        String HORA = Global.FormatFecha(fechahora, "HH:mm") + ":00-05:00";

        strcufe = fe.getPREFIJO()
                + Global.FormatNumber("############", fe.getNUMERO_DOCUMENTO())
                + fe.getFECHA()
                + HORA
                + Global.FormatNumber("############.##", TOTAL_BRUTO).replace(" ", "")
                + "01"   //Codigo impuesto IVA segun dian
                + Global.FormatNumber("############.##", TOTAL_IVA).replace(" ", "")
                + "04" + "0.00" + "03" + "0.00"  //Codigo impuesto ICA e INC segun dian
                + Global.FormatNumber("############.##", TOTAL_BRUTO_IMPS).replace(" ", "")
                + fe.getNIT_EMPRESA()
                + fe.getNIT()
                + fe.getCLAVE_TECNICA()
                + fe.getTIPO_AMBIENTE();

        return strcufe;
    }
}
