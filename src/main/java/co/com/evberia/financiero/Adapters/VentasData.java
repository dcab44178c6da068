/*
 * Holds one sale line as an Android Parcelable: product and group identifiers, price and quantity,
 * tax rate, unit-conversion factors, and pump/shift identifiers. The full constructor computes the
 * effective quantity, unit price, TOTAL_VENTA and included IVA from its arguments, with the
 * Imprimir flag choosing the conversion path. The Parcel constructor and writeToParcel must read
 * and write fields in the same order, and equality and hashing look only at REFERENCIA.
 */
package co.com.evberia.financiero.Adapters;

import android.os.Parcel;
import android.os.Parcelable;

import co.com.evberia.financiero.Global;

import java.util.Objects;

public class VentasData  implements Parcelable {
    public int FOTO;
    public String REFERENCIA;
    public String DESCRIPCION_PRODUCTO;
    public String GRUPO;
    public String PLU;
    public Double XIVA;
    public Double PRECIO_VENTA;
    public String TIPO_PRODUCTO;
    public String TIPO_INVENTARIO;
    public Double CANTIDAD;
    public String UNIDAD_EMPAQUE;
    public Double UND_CONV1;
    public Double UND_CONV2;
    public String TIPO_MEDIDA;
    public Double IVA;
    public Double TOTAL_VENTA;
    public String TIPO_MEDIDA_IN;
    public Double UND_CONV1_IN;
    public Double UND_CONV2_IN;
    public String TIPO_MEDIDA_OUT;
    public Double UND_CONV1_OUT;
    public Double UND_CONV2_OUT;
    /**
     * These private fields have getters but no setters, so only the full constructor sets them. Of
     * them, only NO_PROCESO also travels through a Parcel.
     */
    private Double NO_PROCESO;
    private String ORDEN_NO;
    private String CD_SURTIDOR;
    public String OBS;
    private Integer EQUIPO;
    private Integer CARA;
    private Integer POSICION;
    private Integer MANGUERA;
    private Integer ISLA;
    private Integer CORTE;
    private Integer TURNO;
    private String INTERFAZ;

    /**
     * Leaves every boxed field null and FOTO at 0, so TOTAL_VENTA and IVA are not computed on this
     * path.
     */
    public VentasData(){
    }

    /**
     * Every boxed numeric argument the chosen branch touches is unboxed, so a null there, or a
     * null Imprimir, throws NullPointerException. Cant and PV are working copies, so the stored
     * CANTIDAD and PRECIO_VENTA change only in the Imprimir branch.
     */
    public VentasData(int FOTO, String REFERENCIA, String DESCRIPCION_PRODUCTO, String GRUPO, String PLU, Double XIVA, Double PRECIO_VENTA, String TIPO_PRODUCTO, String TIPO_INVENTARIO, Double CANTIDAD, String UNIDAD_EMPAQUE, Double UND_CONV1, Double UND_CONV2, String TIPO_MEDIDA, String TIPO_MEDIDA_IN, Double UND_CONV1_IN, Double UND_CONV2_IN, String TIPO_MEDIDA_OUT, Double UND_CONV1_OUT, Double UND_CONV2_OUT, Double NO_PROCESO, String ORDEN_NO, String CD_SURTIDOR, Integer EQUIPO, Integer CARA, Integer POSICION, Integer MANGUERA, Integer ISLA, Integer CORTE, Integer TURNO, String INTERFAZ, Boolean Imprimir) {
        this.FOTO = FOTO;
        this.REFERENCIA = REFERENCIA;
        this.DESCRIPCION_PRODUCTO = DESCRIPCION_PRODUCTO;
        this.GRUPO = GRUPO;
        this.PLU = PLU;
        this.XIVA = XIVA;
        this.PRECIO_VENTA = PRECIO_VENTA;
        this.TIPO_PRODUCTO = TIPO_PRODUCTO;
        this.TIPO_INVENTARIO = TIPO_INVENTARIO;
        this.CANTIDAD = CANTIDAD;
        this.UNIDAD_EMPAQUE = UNIDAD_EMPAQUE;
        this.UND_CONV1 = UND_CONV1;
        this.UND_CONV2 = UND_CONV2;
        this.TIPO_MEDIDA = TIPO_MEDIDA;
        // IVA starts at 0.0 so it stays zero when XIVA is not positive.
        this.IVA = 0.0;
        this.NO_PROCESO = NO_PROCESO;
        this.ORDEN_NO = ORDEN_NO;
        this.CD_SURTIDOR = CD_SURTIDOR;
        this.EQUIPO = EQUIPO;
        this.CARA = CARA;
        this.POSICION = POSICION;
        this.MANGUERA = MANGUERA;
        this.ISLA = ISLA;
        this.CORTE = CORTE;
        this.TURNO = TURNO;
        this.INTERFAZ = INTERFAZ;
        Double Cant = CANTIDAD;
        Double PV = PRECIO_VENTA;
        // Without Imprimir, and only when both OUT factors equal 999, the quantity is scaled up.
        // Factor UND_CONV1 applies when TIPO_MEDIDA_OUT matches TIPO_MEDIDA, otherwise UND_CONV2.
        // Example: CANTIDAD 2, UND_CONV1 12 gives Cant 24. Only the local Cant changes, so
        // this.CANTIDAD keeps 2 while TOTAL_VENTA is based on 24.
        if (!Imprimir) {
            if (UND_CONV1_OUT == 999 && UND_CONV2_OUT == 999) {
                if (TIPO_MEDIDA_OUT.equals(TIPO_MEDIDA)) {
                    Cant = Cant * UND_CONV1;
                } else {
                    Cant = Cant * UND_CONV2;
                }
            }
        } else{
            // With Imprimir, when both OUT factors are positive and not both 999, the line is
            // regrouped by UND_CONV1 while keeping the same total. Example: price 1000, quantity
            // 24, UND_CONV1 12 gives total 24000, Cant 2 and a new stored price of 12000. A zero
            // UND_CONV1 would give an infinite or NaN price.
            if (UND_CONV1_OUT>0 && UND_CONV2_OUT>0 && (UND_CONV1_OUT != 999 || UND_CONV2_OUT != 999)) {
                TOTAL_VENTA = PV*CANTIDAD;
                Cant = Cant/UND_CONV1;
                this.PRECIO_VENTA = TOTAL_VENTA/Cant;
                PV = this.PRECIO_VENTA;
                this.CANTIDAD = Cant;
            }
        }
        // The product PV*Cant is passed through Global.FormatNumberDec with the pattern
        // "###########" and parsed back. TOTAL_VENTA therefore holds whatever number that
        // formatting yields, and parseDouble throws NumberFormatException if the text is not
        // numeric.
        TOTAL_VENTA = Double.parseDouble(Global.FormatNumberDec("###########",PV * Cant));
        // The tax is extracted from a tax-inclusive total, not added on top. Example: total 11900
        // with XIVA 19 gives 11900 - 11900/1.19 = 1900.
        if (XIVA>0){
            IVA  = TOTAL_VENTA - (TOTAL_VENTA/((XIVA/100) + 1));
        }
        // The IN/OUT unit fields are stored last. The calculation above reads only the parameters,
        // so moving these assignments does not change the totals.
        this.TIPO_MEDIDA_IN = TIPO_MEDIDA_IN;
        this.UND_CONV1_IN = UND_CONV1_IN;
        this.UND_CONV2_IN = UND_CONV2_IN;
        this.TIPO_MEDIDA_OUT = TIPO_MEDIDA_OUT;
        this.UND_CONV1_OUT = UND_CONV1_OUT;
        this.UND_CONV2_OUT = UND_CONV2_OUT;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each Double is preceded by a
     * presence byte, and 0 restores null. ORDEN_NO, CD_SURTIDOR, EQUIPO, CARA, POSICION, MANGUERA,
     * ISLA, CORTE, TURNO and INTERFAZ are not in the parcel, so they come back null.
     */
    protected VentasData(Parcel in) {
        FOTO = in.readInt();
        REFERENCIA = in.readString();
        DESCRIPCION_PRODUCTO = in.readString();
        GRUPO = in.readString();
        PLU = in.readString();
        if (in.readByte() == 0) {
            XIVA = null;
        } else {
            XIVA = in.readDouble();
        }
        if (in.readByte() == 0) {
            PRECIO_VENTA = null;
        } else {
            PRECIO_VENTA = in.readDouble();
        }
        TIPO_PRODUCTO = in.readString();
        TIPO_INVENTARIO = in.readString();
        if (in.readByte() == 0) {
            CANTIDAD = null;
        } else {
            CANTIDAD = in.readDouble();
        }
        UNIDAD_EMPAQUE = in.readString();
        if (in.readByte() == 0) {
            UND_CONV1 = null;
        } else {
            UND_CONV1 = in.readDouble();
        }
        if (in.readByte() == 0) {
            UND_CONV2 = null;
        } else {
            UND_CONV2 = in.readDouble();
        }
        TIPO_MEDIDA = in.readString();
        if (in.readByte() == 0) {
            IVA = null;
        } else {
            IVA = in.readDouble();
        }
        if (in.readByte() == 0) {
            TOTAL_VENTA = null;
        } else {
            TOTAL_VENTA = in.readDouble();
        }
        TIPO_MEDIDA_IN = in.readString();
        if (in.readByte() == 0) {
            UND_CONV1_IN = null;
        } else {
            UND_CONV1_IN = in.readDouble();
        }
        if (in.readByte() == 0) {
            UND_CONV2_IN = null;
        } else {
            UND_CONV2_IN = in.readDouble();
        }
        TIPO_MEDIDA_OUT = in.readString();
        if (in.readByte() == 0) {
            UND_CONV1_OUT = null;
        } else {
            UND_CONV1_OUT = in.readDouble();
        }
        if (in.readByte() == 0) {
            UND_CONV2_OUT = null;
        } else {
            UND_CONV2_OUT = in.readDouble();
        }
        if (in.readByte() == 0) {
            NO_PROCESO = null;
        } else {
            NO_PROCESO = in.readDouble();
        }
        // OBS is read last, and the full constructor never sets it. Its value comes from a parcel
        // or a direct write to the public field.
        this.OBS = in.readString();
    }

    /**
     * Getters return the stored values unchanged. Derived values such as TOTAL_VENTA and IVA are
     * fixed at construction and are not recomputed if public fields like CANTIDAD are later
     * modified.
     */
    public int getFOTO() { return FOTO; }
    public String getREFERENCIA() { return REFERENCIA; }
    public String getDESCRIPCION_PRODUCTO() { return DESCRIPCION_PRODUCTO; }
    public String getGRUPO() { return GRUPO; }
    public String getPLU() { return PLU; }
    public Double getXIVA(){return XIVA;}
    public Double getPRECIO_VENTA() { return PRECIO_VENTA; }
    public String getTIPO_PRODUCTO() { return TIPO_PRODUCTO; }
    public String getTIPO_INVENTARIO() { return TIPO_INVENTARIO; }
    public Double getCANTIDAD() { return CANTIDAD; }
    public String getUNIDAD_EMPAQUE() { return UNIDAD_EMPAQUE; }
    public Double getUND_CONV1() { return UND_CONV1; }
    public Double getUND_CONV2() { return UND_CONV2; }
    public Double getIVA() { return IVA; }
    public Double getTOTAL_VENTA() { return TOTAL_VENTA; }
    public String getTIPO_MEDIDA() { return TIPO_MEDIDA; }
    public String getTIPO_MEDIDA_IN() { return TIPO_MEDIDA_IN; }
    public Double getUND_CONV1_IN() { return UND_CONV1_IN; }
    public Double getUND_CONV2_IN() { return UND_CONV2_IN; }
    public String getTIPO_MEDIDA_OUT() { return TIPO_MEDIDA_OUT; }
    public Double getUND_CONV1_OUT() { return UND_CONV1_OUT; }
    public Double getUND_CONV2_OUT() { return UND_CONV2_OUT; }
    public Double getNO_PROCESO() { return NO_PROCESO; }
    public String getORDEN_NO() { return ORDEN_NO; }
    public String getCD_SURTIDOR() { return CD_SURTIDOR; }
    public String getOBS() { return OBS; }
    public Integer getEQUIPO() { return EQUIPO; }
    public Integer getCARA() { return CARA; }
    public Integer getPOSICION() { return POSICION; }
    public Integer getMANGUERA() { return MANGUERA; }
    public Integer getISLA() { return ISLA; }
    public Integer getCORTE() { return CORTE; }
    public Integer getTURNO() { return TURNO; }
    public String getINTERFAZ() { return INTERFAZ; }

    @Override
    public int hashCode() {
        // Hashes REFERENCIA alone to stay consistent with equals. Two lines with the same
        // reference collapse to one entry in a HashSet or HashMap whatever their quantities, and a
        // null REFERENCIA hashes consistently.
        return Objects.hash(REFERENCIA);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing getClass() rather than using instanceof means an instance of a subclass never
        // equals a plain VentasData.
        if (obj == null || getClass() != obj.getClass()) return false;
        VentasData that = (VentasData) obj;
        return Objects.equals(REFERENCIA, that.REFERENCIA);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(FOTO);
        dest.writeString(REFERENCIA);
        dest.writeString(DESCRIPCION_PRODUCTO);
        dest.writeString(GRUPO);
        dest.writeString(PLU);
        if (XIVA == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(XIVA);
        }
        if (PRECIO_VENTA == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(PRECIO_VENTA);
        }
        dest.writeString(TIPO_PRODUCTO);
        dest.writeString(TIPO_INVENTARIO);
        if (CANTIDAD == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(CANTIDAD);
        }
        dest.writeString(UNIDAD_EMPAQUE);
        if (UND_CONV1 == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(UND_CONV1);
        }
        if (UND_CONV2 == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(UND_CONV2);
        }
        dest.writeString(TIPO_MEDIDA);
        if (IVA == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(IVA);
        }
        if (TOTAL_VENTA == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(TOTAL_VENTA);
        }
        dest.writeString(TIPO_MEDIDA_IN);
        if (UND_CONV1_IN == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(UND_CONV1_IN);
        }
        if (UND_CONV2_IN == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(UND_CONV2_IN);
        }
        dest.writeString(TIPO_MEDIDA_OUT);
        if (UND_CONV1_OUT == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(UND_CONV1_OUT);
        }
        if (UND_CONV2_OUT == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(UND_CONV2_OUT);
        }
        if (NO_PROCESO == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(NO_PROCESO);
        }
        // OBS is the last value written, matching the last read in the Parcel constructor.
        dest.writeString(OBS);
    }

    /**
     * Android's Parcelable contract uses this static CREATOR to rebuild instances through the
     * Parcel constructor and to size arrays of them.
     */
    public static final Creator<VentasData> CREATOR = new Creator<VentasData>() {
        @Override
        public VentasData createFromParcel(Parcel in) {
            return new VentasData(in);
        }

        @Override
        public VentasData[] newArray(int size) {
            return new VentasData[size];
        }
    };
}
