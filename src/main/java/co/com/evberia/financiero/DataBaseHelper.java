/*
 * Creates and migrates the app's SQLite database through Android's SQLiteOpenHelper. When the
 * device has no database, onCreate builds the USERS and ITEMS tables inline, then runs each table
 * statement from DataBaseManager. When the stored version is below DB_SCHEME_VERSION, onUpgrade
 * runs the gated version steps instead: it adds columns, fills existing rows and rewrites stored
 * passwords. The framework runs each callback inside one transaction and records the new version
 * only if the callback returns, so a step that throws leaves both the schema and the version as
 * they were.
 */
package co.com.evberia.financiero;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "FINANCIERO.SQLITE";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases with the
     * stored and new versions. Each increase needs a matching gated step there and the same change
     * in the onCreate definitions, or fresh and upgraded databases will differ.
     */
    private static final int DB_SCHEME_VERSION = 22;

    /**
     * The file is not opened here; the callbacks below run on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_SCHEME_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // This table already holds FIJO, CD_SUCURSAL and CD_OFICINA, which the 5-to-6 step adds to
        // older databases, so new installs match upgraded ones. onUpgrade never runs on a database
        // created here at the current version.
        String sql = "CREATE TABLE IF NOT EXISTS USERS (" +
                "CD_USUARIO REAL PRIMARY KEY," +
                "NOMBRE_USUARIO TEXT NOT NULL," +
                "DERECHOS TEXT," +
                "CLAVE TEXT," +
                "ID_USUARIO TEXT," +
                "FIJO TEXT DEFAULT 'F'," +
                "CD_SUCURSAL TEXT DEFAULT '0'," +
                "CD_OFICINA INTEGER DEFAULT 0" +
                ");";

        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS ITEMS (" +
                "CD_ITEM TEXT NOT NULL PRIMARY KEY," +
                "                                                          DESCRIPCION_ITEM TEXT NOT NULL," +
                "                                                          CUENTA TEXT NOT NULL," +
                "                                                          TIPO TEXT NOT NULL" +
                ");";
        db.execSQL(sql);

        // Runs each DataBaseManager table statement in array order. If one throws, onCreate aborts
        // and no version is stored, so creation is tried again on the next open.
        for (String create : new String[]{DataBaseManager.CREATE_TB_BODEGAS, DataBaseManager.CREATE_TB_CONFIG,
                DataBaseManager.CREATE_TB_APERT, DataBaseManager.CREATE_TB_CONSECS, DataBaseManager.CREATE_TB_TMINV,
                DataBaseManager.CREATE_TB_TERCEROS, DataBaseManager.CREATE_TB_TPRINV, DataBaseManager.CREATE_TB_CATCTAS,
                DataBaseManager.CREATE_TB_CTCLTE, DataBaseManager.CREATE_TB_PTCLTE, DataBaseManager.CREATE_TB_CJBC,
                DataBaseManager.CREATE_TB_REFS, DataBaseManager.CREATE_TB_IMPS, DataBaseManager.CREATE_TB_ITEMS,
                DataBaseManager.CREATE_TB_ITMIMPS, DataBaseManager.CREATE_TB_UNDMEDIDA, DataBaseManager.CREATE_TB_FACTURADOR,
                DataBaseManager.CREATE_TB_RESOLUCIONES, DataBaseManager.CREATE_TB_MUNICIP, DataBaseManager.CREATE_TB_AT000000,
                DataBaseManager.CREATE_TB_TG000000, DataBaseManager.CREATE_TB_PROCAUTO, DataBaseManager.CREATE_TB_DETPROCAUTO,
                DataBaseManager.CREATE_TB_DI000000, DataBaseManager.CREATE_TB_TD000000, DataBaseManager.CREATE_TB_FP000000,
                DataBaseManager.CREATE_TB_EMPRESA, DataBaseManager.CREATE_TB_SUCS, DataBaseManager.CREATE_TB_TD,
                DataBaseManager.CREATE_TB_GRPINV, DataBaseManager.CREATE_TB_TMCONT, DataBaseManager.CREATE_TB_USUARIOS}) {
            db.execSQL(create);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("Actualizando", "Updating table from " + oldVersion + " to " + newVersion);

        String sql;
        // Each step applies the schema changes of one version, so any older database is brought up to date.
        if (oldVersion<=1 && newVersion>=2){
            Log.d("Actualizando","Tabla: TMINV");
            // ADD COLUMN with a constant default gives existing TMINV rows the value 'T' at once,
            // so no UPDATE is needed.
            sql="ALTER TABLE TMINV ADD ENVIADO TEXT DEFAULT 'T';";
            db.execSQL(sql);
        }

        if (oldVersion<=2 && newVersion>=3){
            Log.d("Actualizando","Tabla: TMINV");
            sql="ALTER TABLE TMINV ADD IMAGEN BLOB;";
            db.execSQL(sql);
        }

        if (oldVersion<=3 && newVersion>=4){
            Log.d("Actualizando","Tabla: TERCEROS");
            sql="ALTER TABLE TERCEROS ADD ENVIADO TEXT DEFAULT 'T';";
            db.execSQL(sql);
        }

        if (oldVersion<=4 && newVersion>=5){
            Log.d("Actualizando","Tabla: SUCS");
            sql="ALTER TABLE SUCS ADD GRUPO_REF TEXT DEFAULT '%';";
            db.execSQL(sql);
        }

        if (oldVersion<=5 && newVersion>=6){
            Log.d("Actualizando","Tabla: USERS");
            // These are three separate statements because SQLite's ALTER TABLE adds one column per
            // statement.
            sql="ALTER TABLE USERS ADD FIJO TEXT DEFAULT 'F';";
            db.execSQL(sql);
            sql="ALTER TABLE USERS ADD CD_SUCURSAL TEXT DEFAULT '0';";
            db.execSQL(sql);
            sql="ALTER TABLE USERS ADD CD_OFICINA INTEGER DEFAULT 0;";
            db.execSQL(sql);
        }

        if (oldVersion<=6 && newVersion>=7){
            Log.d("Actualizando","Tabla: EMPRESA");
            sql="ALTER TABLE EMPRESA ADD OBS TEXT;";
            db.execSQL(sql);
        }

        if (oldVersion<=7 && newVersion>=8){
            Log.d("Actualizando","Tabla: SUCS");
            sql="ALTER TABLE SUCS ADD SUCS_GESTION TEXT;";
            db.execSQL(sql);
        }

        if (oldVersion<=8 && newVersion>=9){
            Log.d("Actualizando","Tabla: SUCS");
            sql="ALTER TABLE SUCS ADD CD_OFICINA INTEGER DEFAULT 0;";
            db.execSQL(sql);
        }

        if (oldVersion<=9 && newVersion>=10){
            Log.d("Actualizando","Tabla: CONFIG");
            sql="ALTER TABLE CONFIG ADD URL_APP TEXT;";
            db.execSQL(sql);
            sql="ALTER TABLE CONFIG ADD URL_WS_DEFAULT TEXT;";
            db.execSQL(sql);
            sql="ALTER TABLE CONFIG ADD URL_WS TEXT;";
            db.execSQL(sql);
        }

        if (oldVersion<=10 && newVersion>=11){
            Log.d("Actualizando","Tabla: CJBC");
            sql="ALTER TABLE CJBC ADD SUCS_GESTION DEFAULT '%';";
            db.execSQL(sql);
        }

        if (oldVersion<=12 && newVersion>=13){
            Log.d("Actualizando","Tabla: CJBC");
            db.execSQL("ALTER TABLE APERT ADD VERSION_APP INTEGER DEFAULT 0;");
            db.execSQL("UPDATE APERT SET VERSION_APP = 0;");
        }

        if (oldVersion<=13 && newVersion>=14){
            Log.d("Actualizando","Tabla: FACTURADOR");
        }

        if (oldVersion<=14 && newVersion>=15){
            Log.d("Actualizando","Tabla: TG000000");
            db.execSQL("ALTER TABLE TG000000 ADD HORA DATETIME;");
        }

        if (oldVersion<=15 && newVersion>=16){
            Log.d("Actualizando","Tabla: FP000000");
            db.execSQL("ALTER TABLE FP000000 ADD MEDIO_PAGO TEXT;");
        }

        if (oldVersion<=16 && newVersion>=17){
            Log.d("Actualizando","Tabla: TD");
            // COPIAS has no default, so rows already in TD would hold NULL. The UPDATE sets those
            // rows to 0, while rows inserted later stay NULL unless given a value.
            db.execSQL("ALTER TABLE TD ADD COPIAS INTEGER;");
            db.execSQL("UPDATE TD SET COPIAS = 0;");
        }

        if (oldVersion<=17 && newVersion>=18){
            Log.d("Actualizando","Tabla: TD");
            db.execSQL("ALTER TABLE TD ADD NORMA TEXT;");
            db.execSQL("UPDATE TD SET NORMA = 'T';");
        }

        if (oldVersion<=19 && newVersion>=20){
            Log.d("Actualizando","Tabla: CONFIG");
            db.execSQL("ALTER TABLE CONFIG ADD BASE_ALT TEXT;");
        }

        if (oldVersion<=20 && newVersion>=21){
            Log.d("Actualizando","Tabla: CONFIG");
            // Columns that the parameters load (InsertarParametros) writes
            for (String column : new String[]{"REPORTE", "CONTROL", "PLACA_MOVIL", "SERVICIO"}) {
                // The column names come only from the fixed array, so this concatenation adds
                // exactly these four TEXT columns.
                db.execSQL("ALTER TABLE CONFIG ADD " + column + " TEXT;");
            }
        }

        if (oldVersion<=21 && newVersion>=22){
            Log.d("Actualizando","Tabla: USERS");
            // Passwords stored as typed are kept hashed from here on, as DataBaseManager stores them
            Cursor tc = db.rawQuery("SELECT CD_USUARIO, CLAVE FROM USERS WHERE CLAVE IS NOT NULL;", null);
            while (tc.moveToNext()) {
                // Global.NuevaSal is called once per row, and each row is matched by the
                // CD_USUARIO value read as text from column 0 of the same cursor.
                db.execSQL("UPDATE USERS SET CLAVE = ? WHERE CD_USUARIO = ?;", new Object[]{Global.HashClave(tc.getString(1), Global.NuevaSal()), tc.getString(0)});
            }
            tc.close();
        }
    }
}
