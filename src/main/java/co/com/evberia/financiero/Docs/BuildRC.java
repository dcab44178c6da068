/*
 * Loads a stored accounting document from the local database and assembles it into an RCData
 * record with its ledger lines. GenBuildRC first reads the company row, then the document header
 * joined with its type name. Only when the header exists does it read the detail lines joined with
 * their account names, turn each into a ContabData, and build RecRC from the company row, the
 * header and that list. The result is left in the public RecRC field; the method's return value is
 * always true.
 */
package co.com.evberia.financiero.Docs;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import co.com.evberia.financiero.Adapters.ContabData;
import co.com.evberia.financiero.Adapters.RCData;
import co.com.evberia.financiero.DataBaseManager;

import java.util.ArrayList;

public class BuildRC {

    /**
     * Database access for every query; each cursor it returns is closed here once read.
     */
    private DataBaseManager manager;

    /**
     * Set only when a matching header is found; a later call that finds nothing leaves the earlier
     * record unchanged.
     */
    public RCData RecRC = null;

    public BuildRC(DataBaseManager db) {
        this.manager = db;
    }

    /**
     * Escapes and single-quotes a value for inlining into SQL; a null argument becomes the quoted
     * text 'null'.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Callers must test RecRC rather than the return value, which is true whether or not the
     * document exists.
     */
    public Boolean GenBuildRC(String TIPO_DOCUMENTO, String PREFIJO, Double NUMERO_DOCUMENTO) {
        ArrayList<ContabData> ListCtb = new ArrayList<>();

        String sql_t;
        Cursor tcTG;
        Cursor tcTD;
        Cursor tcCIA;
        Boolean ok;

        sql_t = "SELECT EMPRESA.NIT_EMPRESA, " +
                "       TERCEROS.NOMBRE_TERCERO, " +
                "       TERCEROS.DIRECCION, " +
                "       TERCEROS.TELEFONOS " +
                "FROM EMPRESA, TERCEROS " +
                "WHERE (EMPRESA.NIT_EMPRESA = TERCEROS.ID_TERCERO)";
        tcCIA = manager.executeRawSql(sql_t);
        // Only the first company row is used, and the cursor remains open until RCData is built.
        tcCIA.moveToFirst();

        sql_t = "SELECT A.* , B.NOMBRE_DOCUMENTO " +
                "FROM TG000000 A, TD B     " +
                "WHERE ((A.TIPO_DOCUMENTO = B.TIPO_DOCUMENTO) " +
                "   AND (A.TIPO_DOCUMENTO = " + quote(TIPO_DOCUMENTO) + ") " +
                "   AND (A.PREFIJO = " + quote(PREFIJO) + ") " +
                "   AND (A.NUMERO_DOCUMENTO = " + NUMERO_DOCUMENTO.toString() + "))";
        tcTG = manager.executeRawSql(sql_t);
        if (tcTG.moveToFirst()) {
            // The inner join with CATCTAS drops any ledger line whose CUENTA has no catalogue row,
            // so such lines never reach ListCtb.
            sql_t = "SELECT A.*, B.NOMBRE_CUENTA " +
                    "FROM TD000000 A, CATCTAS B " +
                    "WHERE (A.CUENTA = B.CUENTA) " +
                    "AND (A.TIPO_DOCUMENTO = " + quote(TIPO_DOCUMENTO) + ") " +
                    "AND (A.PREFIJO = " + quote(PREFIJO) + ") " +
                    "AND (A.NUMERO_DOCUMENTO = " + NUMERO_DOCUMENTO.toString() + ")";
            Log.d("galleta", sql_t);
            tcTD = manager.executeRawSql(sql_t);
            ok = tcTD.moveToFirst();
            while (ok) {

                ContabData RecCtb = new ContabData(
                        tcTD.getString(tcTD.getColumnIndex("CUENTA"))
                        , tcTD.getString(tcTD.getColumnIndex("CD_CENTRO"))
                        , tcTD.getString(tcTD.getColumnIndex("REF"))
                        , tcTD.getString(tcTD.getColumnIndex("NIT_TERCERO"))
                        , tcTD.getString(tcTD.getColumnIndex("CD"))
                        , tcTD.getString(tcTD.getColumnIndex("PROGRAMA"))
                        , tcTD.getString(tcTD.getColumnIndex("CD_ITEM"))
                        , tcTD.getDouble(tcTD.getColumnIndex("DB"))
                        , tcTD.getDouble(tcTD.getColumnIndex("CR"))
                        , tcTD.getDouble(tcTD.getColumnIndex("BASE"))
                        , tcTD.getString(tcTD.getColumnIndex("ITEM_FISCAL"))
                        , tcTD.getString(tcTD.getColumnIndex("DETALLE"))
                        , tcTD.getString(tcTD.getColumnIndex("TIPO_DOCUMENTO_REF"))
                        , tcTD.getString(tcTD.getColumnIndex("PREFIJO_REF"))
                        , tcTD.getDouble(tcTD.getColumnIndex("NUMERO_DOCUMENTO_REF"))
                        , tcTD.getDouble(tcTD.getColumnIndex("NO_REGISTRO_REF"))
                );

                ListCtb.add(RecCtb);

                ok = tcTD.moveToNext();
            }
            tcTD.close();

            // Built from the first company row and the first header row; both cursors must still
            // be open at this point.
            RecRC = new RCData(tcCIA.getString(tcCIA.getColumnIndex("NIT_EMPRESA")),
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
                    tcTG.getString(tcTG.getColumnIndex("CD_USUARIO")),
                    tcTG.getDouble(tcTG.getColumnIndex("NO_APERTURA")), //NO_APERTURA
                    ListCtb
            );
        }
        // Both cursors are closed only after every read, including those inside the RCData
        // constructor.
        tcTG.close();
        tcCIA.close();

        return true;
    }
}
