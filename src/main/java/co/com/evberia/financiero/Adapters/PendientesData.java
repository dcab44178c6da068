/*
 * Carries one pending document entry (document type, prefix, number, register number, accounts,
 * amounts, dates and a selection flag) so it can be passed between Android components. The full
 * constructor builds KEY from four identifying fields, and equals and hashCode compare only KEY,
 * so two entries with the same key count as the same item. writeToParcel and the Parcel
 * constructor must mirror each other field by field. CREATOR hands an incoming Parcel to that
 * constructor when the system rebuilds the object.
 */
package co.com.evberia.financiero.Adapters;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class PendientesData implements Serializable, Parcelable {
    /**
     * Fixed version number for the Serializable side; the Parcelable path does not use it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identity of the entry, set only by the full constructor or restored from a Parcel and never
     * by a setter, so it stays stable while the object sits in a hash-based collection.
     */
    private String KEY;
    private Bitmap ICON;
    private String TIPO_DOCUMENTO;
    private String PREFIJO;
    private Double NUMERO_DOCUMENTO;
    private Double NO_REGISTRO;
    private String NO_SUB_DOCUMENTO;
    private String NO_PREIMPRESO;
    private Date FECHA;
    private String PROGRAMA;
    private String CD;
    private String NIT;
    private String CUENTA;
    private String CD_CENTRO;
    private String REF;
    private String CD_ITEM;
    private String CONTRA_REF;
    private String MONEDA;
    private String DETALLE_GENERAL;
    private Date FECHAA;
    private String PERIODO_SRV;
    private Double TR_VALOR;
    private Double NS;
    private Double PESOS;
    private Double DOLARES;
    private Double VR_CAMBIO_BASE;
    private Double VR_CAMBIO_DOC;
    private Double VR_CAMBIO1;
    private Double VR_CAMBIO2;
    private Double VR_AJUSTE;
    private Date FECHA_VENCIMIENTO;
    /**
     * Tri-state flag: null, true and false all survive a round trip through a Parcel.
     */
    private Boolean SELECT;

    /**
     * Leaves every field null, KEY included, so two objects built this way are equal to each other
     * because equals compares KEY with Objects.equals.
     */
    public PendientesData() {
    }

    public PendientesData(Bitmap ICON, String TIPO_DOCUMENTO, String PREFIJO,
                          Double NUMERO_DOCUMENTO, Double NO_REGISTRO, String NO_SUB_DOCUMENTO, String NO_PREIMPRESO, Date FECHA,
                          String PROGRAMA, String CD, String NIT, String CUENTA, String CD_CENTRO, String REF,
                          String CD_ITEM, String CONTRA_REF, String MONEDA, String DETALLE_GENERAL, Date FECHAA,
                          String PERIODO_SRV, Double TR_VALOR, Double NS, Double PESOS, Double DOLARES, Double VR_CAMBIO_BASE,
                          Double VR_CAMBIO_DOC, Double VR_CAMBIO1, Double VR_CAMBIO2, Double VR_AJUSTE, Date FECHA_VENCIMIENTO, Boolean SELECT){

        // NUMERO_DOCUMENTO and NO_REGISTRO must be non-null, or toString throws a
        // NullPointerException; a null TIPO_DOCUMENTO or PREFIJO becomes the text null.
        // Double.toString keeps the decimal part, so type FV, prefix A, number 15 and register 2
        // give the key FV-A-15.0-2.0.
        this.KEY = TIPO_DOCUMENTO +"-"+PREFIJO+"-"+NUMERO_DOCUMENTO.toString()+"-"+NO_REGISTRO.toString();
        this.ICON = ICON;
        this.TIPO_DOCUMENTO = TIPO_DOCUMENTO;
        this.PREFIJO = PREFIJO;
        this.NUMERO_DOCUMENTO = NUMERO_DOCUMENTO;
        this.NO_REGISTRO = NO_REGISTRO;
        this.NO_SUB_DOCUMENTO = NO_SUB_DOCUMENTO;
        this.NO_PREIMPRESO = NO_PREIMPRESO;
        this.FECHA  = FECHA;
        this.PROGRAMA = PROGRAMA;
        this.CD = CD;
        this.NIT = NIT;
        this.CUENTA = CUENTA;
        this.CD_CENTRO  = CD_CENTRO;
        this.REF = REF;
        this.CD_ITEM = CD_ITEM;
        this.CONTRA_REF = CONTRA_REF;
        this.MONEDA = MONEDA;
        this.DETALLE_GENERAL = DETALLE_GENERAL;
        this.FECHAA  = FECHAA;
        this.PERIODO_SRV = PERIODO_SRV;
        this.TR_VALOR = TR_VALOR;
        this.NS  = NS;
        this.PESOS = PESOS;
        this.DOLARES = DOLARES;
        this.VR_CAMBIO_BASE  = VR_CAMBIO_BASE;
        this.VR_CAMBIO_DOC = VR_CAMBIO_DOC;
        this.VR_CAMBIO1 = VR_CAMBIO1;
        this.VR_CAMBIO2 = VR_CAMBIO2;
        this.VR_AJUSTE = VR_AJUSTE;
        this.FECHA_VENCIMIENTO = FECHA_VENCIMIENTO;
        this.SELECT = SELECT;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. FECHA, FECHAA and
     * FECHA_VENCIMIENTO come last, as serialized dates (null when absent).
     */
    protected PendientesData(Parcel in) {
        KEY = in.readString();
        // Bitmap is itself Parcelable, so it is read with its own class loader; a null written by
        // writeParcelable reads back as null.
        ICON = in.readParcelable(Bitmap.class.getClassLoader());
        TIPO_DOCUMENTO = in.readString();
        PREFIJO = in.readString();
        // Each nullable Double is preceded by a presence byte: 0 means null and no double follows,
        // otherwise one double is read. Reading a double without checking the byte would shift
        // every later read out of line.
        byte tmpNUMERO_DOCUMENTO = in.readByte();
        NUMERO_DOCUMENTO = tmpNUMERO_DOCUMENTO == 0 ? null : in.readDouble();
        byte tmpNO_REGISTRO = in.readByte();
        NO_REGISTRO = tmpNO_REGISTRO == 0 ? null : in.readDouble();
        NO_SUB_DOCUMENTO = in.readString();
        NO_PREIMPRESO = in.readString();
        PROGRAMA = in.readString();
        CD = in.readString();
        NIT = in.readString();
        CUENTA = in.readString();
        CD_CENTRO = in.readString();
        REF = in.readString();
        CD_ITEM = in.readString();
        CONTRA_REF = in.readString();
        MONEDA = in.readString();
        DETALLE_GENERAL = in.readString();
        PERIODO_SRV = in.readString();
        byte tmpTR_VALOR = in.readByte();
        TR_VALOR = tmpTR_VALOR == 0 ? null : in.readDouble();
        byte tmpNS = in.readByte();
        NS = tmpNS == 0 ? null : in.readDouble();
        byte tmpPESOS = in.readByte();
        PESOS = tmpPESOS == 0 ? null : in.readDouble();
        byte tmpDOLARES = in.readByte();
        DOLARES = tmpDOLARES == 0 ? null : in.readDouble();
        byte tmpVR_CAMBIO_BASE = in.readByte();
        VR_CAMBIO_BASE = tmpVR_CAMBIO_BASE == 0 ? null : in.readDouble();
        byte tmpVR_CAMBIO_DOC = in.readByte();
        VR_CAMBIO_DOC = tmpVR_CAMBIO_DOC == 0 ? null : in.readDouble();
        byte tmpVR_CAMBIO1 = in.readByte();
        VR_CAMBIO1 = tmpVR_CAMBIO1 == 0 ? null : in.readDouble();
        byte tmpVR_CAMBIO2 = in.readByte();
        VR_CAMBIO2 = tmpVR_CAMBIO2 == 0 ? null : in.readDouble();
        byte tmpVR_AJUSTE = in.readByte();
        VR_AJUSTE = tmpVR_AJUSTE == 0 ? null : in.readDouble();
        // Three byte values: 0 gives null, 1 gives true and 2 gives false, matching what
        // writeToParcel writes.
        byte tmpSELECT = in.readByte();
        SELECT = tmpSELECT == 0 ? null : tmpSELECT == 1;
        FECHA = (Date) in.readSerializable();
        FECHAA = (Date) in.readSerializable();
        FECHA_VENCIMIENTO = (Date) in.readSerializable();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<PendientesData> CREATOR = new Creator<PendientesData>() {
        @Override
        public PendientesData createFromParcel(Parcel in) {
            return new PendientesData(in);
        }

        @Override
        public PendientesData[] newArray(int size) {
            return new PendientesData[size];
        }
    };

    /**
     * Getters return the stored references as they are; Date and Bitmap objects are shared with
     * the caller, so changing them changes this entry.
     */
    public String getKEY() {
        return KEY;
    }

    public Bitmap getICON() {
        return ICON;
    }

    public String getTIPO_DOCUMENTO() {
        return TIPO_DOCUMENTO;
    }

    public String getPREFIJO() {
        return PREFIJO;
    }

    public Double getNUMERO_DOCUMENTO() {
        return NUMERO_DOCUMENTO;
    }

    public Double getNO_REGISTRO() {
        return NO_REGISTRO;
    }

    public String getNO_SUB_DOCUMENTO() {
        return NO_SUB_DOCUMENTO;
    }

    public String getNO_PREIMPRESO() {
        return NO_PREIMPRESO;
    }

    public Date getFECHA() {
        return FECHA;
    }

    public String getPROGRAMA() {
        return PROGRAMA;
    }

    public String getCD() {
        return CD;
    }

    public String getNIT() {
        return NIT;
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

    public String getCD_ITEM() {
        return CD_ITEM;
    }

    public String getCONTRA_REF() {
        return CONTRA_REF;
    }

    public String getMONEDA() {
        return MONEDA;
    }

    public String getDETALLE_GENERAL() {
        return DETALLE_GENERAL;
    }

    public Date getFECHAA() {
        return FECHAA;
    }

    public String getPERIODO_SRV() {
        return PERIODO_SRV;
    }

    public Double getTR_VALOR() {
        return TR_VALOR;
    }

    public Double getNS() {
        return NS;
    }

    public Double getPESOS() {
        return PESOS;
    }

    public Double getDOLARES() {
        return DOLARES;
    }

    public Double getVR_CAMBIO_BASE() {
        return VR_CAMBIO_BASE;
    }

    public Double getVR_CAMBIO_DOC() {
        return VR_CAMBIO_DOC;
    }

    public Double getVR_CAMBIO1() {
        return VR_CAMBIO1;
    }

    public Double getVR_CAMBIO2() {
        return VR_CAMBIO2;
    }

    public Double getVR_AJUSTE() {
        return VR_AJUSTE;
    }

    public Date getFECHA_VENCIMIENTO() {
        return FECHA_VENCIMIENTO;
    }

    public Boolean getSELECT() {
        return SELECT;
    }

    /**
     * Only SELECT, NS and ICON have setters, and none of them touches KEY, so toggling selection
     * or editing NS leaves equals and hashCode unchanged.
     */
    public void setSELECT(Boolean SELECT) {
        this.SELECT = SELECT;
    }

    public void setNS(Double NS) {
        this.NS = NS;
    }

    public void setICON(Bitmap ICON) {
        this.ICON = ICON;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout; any field added, removed or reordered
        // must change the Parcel constructor at the same point.
        dest.writeString(KEY);
        dest.writeParcelable(ICON, flags);
        dest.writeString(TIPO_DOCUMENTO);
        dest.writeString(PREFIJO);
        // writeDouble cannot take null, so each nullable Double is written as a presence byte: 1
        // followed by the value, or 0 alone.
        if (NUMERO_DOCUMENTO == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(NUMERO_DOCUMENTO);
        }
        if (NO_REGISTRO == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(NO_REGISTRO);
        }
        dest.writeString(NO_SUB_DOCUMENTO);
        dest.writeString(NO_PREIMPRESO);
        dest.writeString(PROGRAMA);
        dest.writeString(CD);
        dest.writeString(NIT);
        dest.writeString(CUENTA);
        dest.writeString(CD_CENTRO);
        dest.writeString(REF);
        dest.writeString(CD_ITEM);
        dest.writeString(CONTRA_REF);
        dest.writeString(MONEDA);
        dest.writeString(DETALLE_GENERAL);
        dest.writeString(PERIODO_SRV);
        if (TR_VALOR == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(TR_VALOR);
        }
        if (NS == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(NS);
        }
        if (PESOS == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(PESOS);
        }
        if (DOLARES == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(DOLARES);
        }
        if (VR_CAMBIO_BASE == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(VR_CAMBIO_BASE);
        }
        if (VR_CAMBIO_DOC == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(VR_CAMBIO_DOC);
        }
        if (VR_CAMBIO1 == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(VR_CAMBIO1);
        }
        if (VR_CAMBIO2 == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(VR_CAMBIO2);
        }
        if (VR_AJUSTE == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(VR_AJUSTE);
        }
        // Maps null to 0, true to 1 and false to 2, so the reader can tell a missing flag from
        // false.
        dest.writeByte((byte) (SELECT == null ? 0 : SELECT ? 1 : 2));
        // Dates go last as Serializable objects, which lets null pass through; this tail position
        // is why the Parcel constructor reads them after SELECT rather than in declaration order.
        dest.writeSerializable(FECHA);
        dest.writeSerializable(FECHAA);
        dest.writeSerializable(FECHA_VENCIMIENTO);
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PendientesData that = (PendientesData) o;
        // Equality uses KEY alone, so two entries with the same key but different amounts or
        // selection compare equal; hashCode hashes the same single field to keep the two
        // consistent.
        return Objects.equals(KEY, that.KEY);
    }

    @Override
    public int hashCode() {
        return Objects.hash(KEY);
    }
}
