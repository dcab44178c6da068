/*
 * Looks up one account in CATCTAS and keeps the caller's centre, reference, NIT and item values
 * only for the dimensions the account requires. Each dimension that is not required stays "0". OK
 * becomes true only when the account row exists. PROGRAMA is derived from the account's first
 * digit when REQUIERE_CD is set, and the getters expose the result.
 */
package co.com.evberia.financiero;

import android.database.Cursor;

public class CtasData {
    private     String  CUENTA,CD_CENTRO,REF,NIT,CD_ITEM,PROGRAMA;
    /**
     * Initialised here, so both constructors start with every flag false.
     */
    private Boolean REQ_CENTRO=false,REQ_REF=false,REQ_NIT=false,REQ_ITEM=false,REQ_CD=false,OK=false;

    public CtasData(DataBaseManager manager, String aCUENTA, String aCD_CENTRO, String aREF, String aNIT, String aCD_ITEM) {
        this.CUENTA = aCUENTA;
        // These defaults are what an unknown account, or a dimension the account does not require,
        // reports.
        this.CD_CENTRO = "0";
        this.REF = "0";
        this.NIT = "0";
        this.CD_ITEM = "0";
        this.PROGRAMA = "N";

        // single quotes are doubled so the account code stays inside the SQL literal
        String sql = "SELECT A.* FROM CATCTAS A WHERE (A.CUENTA = '" + String.valueOf(this.CUENTA).replace("'", "''") + "');";

        Cursor tcCTA = manager.executeRawSql(sql);
        // Only the first matching row is read.
        if (tcCTA.moveToFirst()) {
            // Only the exact text "SI" counts as required, so "si" or "NO" gives false.
            this.REQ_CENTRO = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_CENTRO")).equals("SI");
            this.REQ_REF = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_REF")).equals("SI");
            this.REQ_NIT = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_NIT")).equals("SI");
            this.REQ_ITEM = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_ITEM")).equals("SI");
            this.REQ_CD = tcCTA.getString(tcCTA.getColumnIndex("REQUIERE_CD")).equals("SI");
            this.OK = true;
        }
        tcCTA.close();
        if (this.OK) {
            if (this.REQ_NIT) this.NIT = aNIT;

            if (this.REQ_CENTRO) this.CD_CENTRO = aCD_CENTRO;

            if (this.REQ_REF) this.REF = aREF;

            if (this.REQ_ITEM) this.CD_ITEM = aCD_ITEM;

            // The first character chooses PROGRAMA, so account "110505" gives "C" and "410505"
            // gives "P". The value stays "N" when REQUIERE_CD is not "SI".
            if (this.REQ_CD) {
                String dlm = this.CUENTA.substring(0, 1);
                if (dlm.equals("1") || dlm.equals("8")) this.PROGRAMA = "C";

                else this.PROGRAMA = "P";
            }
        }
    }

    /**
     * Leaves every String field null and every flag false.
     */
    public CtasData(){
    }

    public String getCUENTA() {
        return CUENTA;
    }

    public String getCD_CENTRO() {
        return CD_CENTRO;
    }

    public String getREF() {
        return REF;
    }

    public String getNIT() {
        return NIT;
    }

    public String getCD_ITEM() {
        return CD_ITEM;
    }

    public String getPROGRAMA() {
        return PROGRAMA;
    }

    public Boolean getREQ_CENTRO() {
        return REQ_CENTRO;
    }

    public Boolean getREQ_REF() {
        return REQ_REF;
    }

    public Boolean getREQ_NIT() {
        return REQ_NIT;
    }

    public Boolean getREQ_ITEM() {
        return REQ_ITEM;
    }

    public Boolean getREQ_CD() {
        return REQ_CD;
    }

    public Boolean getOK() {
        return OK;
    }
}
