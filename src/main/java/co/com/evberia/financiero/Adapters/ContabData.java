/*
 * Holds one accounting line as nullable strings and Doubles, so it can move between Android
 * components either by Java serialization or as a Parcel. The full constructor derives a composite
 * KEY from five fields, and later setters never rebuild it. Equality and hashing look only at
 * CUENTA. writeToParcel and the Parcel constructor, reached through CREATOR, must keep the same
 * field order, with each Double preceded by a presence byte.
 */
package co.com.evberia.financiero.Adapters;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class ContabData implements Serializable, Parcelable {

    /**
     * KEY is derived, not given: the full constructor builds it and setKEY overwrites it, while
     * the no-arg constructor leaves it null.
     */
    private String KEY,CUENTA,CD_CENTRO,REF,NIT,CD,PROGRAMA,CD_ITEM;

    private String ITEM_FISCAL,DETALLE,TIPO_DOCUMENTO_REF,PREFIJO_REF;

    /**
     * Boxed Doubles, so each amount or reference number can be absent; the Parcel code keeps that
     * null apart from zero.
     */
    private Double DB,CR,BASE,NUMERO_DOCUMENTO_REF,NO_REGISTRO_REF;


    public ContabData() { }

    /**
     * KEY joins CUENTA, CD_CENTRO, REF, NIT and CD_ITEM with hyphens, e.g. "1105", "01", "A",
     * "900", "7" give "1105-01-A-900-7"; a null part appears as the text null, and CD, PROGRAMA
     * and the amounts play no part in it.
     */
    public ContabData(String CUENTA, String CD_CENTRO, String REF, String NIT, String CD, String PROGRAMA, String CD_ITEM, Double DB, Double CR, Double BASE, String ITEM_FISCAL, String DETALLE, String TIPO_DOCUMENTO_REF, String PREFIJO_REF, Double NUMERO_DOCUMENTO_REF, Double NO_REGISTRO_REF) { this.KEY = CUENTA+"-"+CD_CENTRO+"-"+REF+"-"+NIT+"-"+CD_ITEM;this.CUENTA = CUENTA;this.CD_CENTRO = CD_CENTRO;this.REF = REF;this.NIT = NIT;this.CD = CD;this.PROGRAMA = PROGRAMA;this.CD_ITEM = CD_ITEM;this.DB = DB;this.CR = CR;this.BASE = BASE;this.ITEM_FISCAL = ITEM_FISCAL;this.DETALLE = DETALLE;this.TIPO_DOCUMENTO_REF = TIPO_DOCUMENTO_REF;this.PREFIJO_REF = PREFIJO_REF;this.NUMERO_DOCUMENTO_REF = NUMERO_DOCUMENTO_REF;this.NO_REGISTRO_REF = NO_REGISTRO_REF;}

    public String getKEY() { return KEY; }
    public String getCUENTA() { return CUENTA; }
    public String getCD_CENTRO() { return CD_CENTRO; }
    public String getREF() { return REF; }
    public String getNIT() { return NIT; }
    public String getCD_ITEM() { return CD_ITEM; }
    public String getITEM_FISCAL() { return ITEM_FISCAL; }
    public String getDETALLE() { return DETALLE; }
    public Double getDB() { return DB; }
    public Double getCR() { return CR; }
    public Double getBASE() { return BASE; }
    public String getCD() { return CD; }
    public String getPROGRAMA() { return PROGRAMA; }
    public String getTIPO_DOCUMENTO_REF() { return TIPO_DOCUMENTO_REF; }
    public String getPREFIJO_REF() { return PREFIJO_REF; }
    public Double getNUMERO_DOCUMENTO_REF() { return NUMERO_DOCUMENTO_REF; }
    public Double getNO_REGISTRO_REF() { return NO_REGISTRO_REF; }

    /**
     * Replaces KEY directly; changing CUENTA or another key part later through its own setter
     * leaves KEY as it was.
     */
    public void setKEY(String KEY) {this.KEY = KEY;}
    public void setCUENTA(String CUENTA) { this.CUENTA = CUENTA; }
    public void setCD_CENTRO(String CD_CENTRO) { this.CD_CENTRO = CD_CENTRO; }
    public void setREF(String REF) { this.REF = REF; }
    public void setNIT(String NIT) { this.NIT = NIT; }
    public void setCD(String CD) { this.CD = CD; }
    public void setPROGRAMA(String PROGRAMA) { this.PROGRAMA = PROGRAMA; }
    public void setCD_ITEM(String CD_ITEM) { this.CD_ITEM = CD_ITEM; }
    public void setDB(Double DB) { this.DB = DB; }
    public void setCR(Double CR) { this.CR = CR; }
    public void setBASE(Double BASE) { this.BASE = BASE; }
    public void setITEM_FISCAL(String ITEM_FISCAL) { this.ITEM_FISCAL = ITEM_FISCAL; }
    public void setDETALLE(String DETALLE) { this.DETALLE = DETALLE; }
    public void setTIPO_DOCUMENTO_REF(String TIPO_DOCUMENTO_REF) { this.TIPO_DOCUMENTO_REF = TIPO_DOCUMENTO_REF; }
    public void setPREFIJO_REF(String PREFIJO_REF) { this.PREFIJO_REF = PREFIJO_REF; }
    public void setNUMERO_DOCUMENTO_REF(Double NUMERO_DOCUMENTO_REF) { this.NUMERO_DOCUMENTO_REF = NUMERO_DOCUMENTO_REF; }
    public void setNO_REGISTRO_REF(Double NO_REGISTRO_REF) { this.NO_REGISTRO_REF = NO_REGISTRO_REF; }

    /**
     * Lines count as equal when their CUENTA matches, even if centre, NIT, amounts or KEY differ,
     * so a set or contains check treats all lines of one account as one element; two null CUENTA
     * values also match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ContabData that = (ContabData) obj;
        return Objects.equals(CUENTA, that.CUENTA);
    }
    /**
     * Hashes the same single field that equals compares, so equal objects share a hash.
     */
    @Override
    public int hashCode() { return Objects.hash(CUENTA); }

    /**
     * 0 means the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }
    /**
     * Each Double is written as byte 1 plus its value, or as a lone byte 0 when null, e.g. DB null
     * and CR 150.0 give 0, then 1, 150.0. The Parcel constructor reads in exactly this order, so
     * adding, removing or moving a field must change both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(KEY);
        dest.writeString(CUENTA);
        dest.writeString(CD_CENTRO);
        dest.writeString(REF);
        dest.writeString(NIT);
        dest.writeString(CD);
        dest.writeString(PROGRAMA);
        dest.writeString(CD_ITEM);
        if (DB == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(DB);
        }
        if (CR == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(CR);
        }
        if (BASE == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(BASE);
        }
        dest.writeString(ITEM_FISCAL);
        dest.writeString(DETALLE);
        dest.writeString(TIPO_DOCUMENTO_REF);
        dest.writeString(PREFIJO_REF);
        if (NUMERO_DOCUMENTO_REF == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(NUMERO_DOCUMENTO_REF);
        }
        if (NO_REGISTRO_REF == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(NO_REGISTRO_REF);
        }

    }

    /**
     * Reads in writeToParcel's order; KEY is taken as stored, not recomputed.
     */
    protected ContabData(Parcel in) {
        KEY = in.readString();
        CUENTA = in.readString();
        CD_CENTRO = in.readString();
        REF = in.readString();
        NIT = in.readString();
        CD = in.readString();
        PROGRAMA = in.readString();
        CD_ITEM = in.readString();
        // A 0 flag means null with no value following; reading a double here anyway would shift
        // every later field.
        if (in.readByte() == 0) {
            DB = null;
        } else {
            DB = in.readDouble();
        }
        if (in.readByte() == 0) {
            CR = null;
        } else {
            CR = in.readDouble();
        }
        if (in.readByte() == 0) {
            BASE = null;
        } else {
            BASE = in.readDouble();
        }
        ITEM_FISCAL = in.readString();
        DETALLE = in.readString();
        TIPO_DOCUMENTO_REF = in.readString();
        PREFIJO_REF = in.readString();
        if (in.readByte() == 0) {
            NUMERO_DOCUMENTO_REF = null;
        } else {
            NUMERO_DOCUMENTO_REF = in.readDouble();
        }
        if (in.readByte() == 0) {
            NO_REGISTRO_REF = null;
        } else {
            NO_REGISTRO_REF = in.readDouble();
        }
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel and to make typed arrays,
     * which newArray returns filled with nulls.
     */
    public static final Creator<ContabData> CREATOR = new Creator<ContabData>() {
        @Override
        public ContabData createFromParcel(Parcel in) {
            return new ContabData(in);
        }

        @Override
        public ContabData[] newArray(int size) {
            return new ContabData[size];
        }
    };


}
