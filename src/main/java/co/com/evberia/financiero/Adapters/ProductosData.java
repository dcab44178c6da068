/*
 * Holds one product row for the product search list: image, identifiers, tax and sale price,
 * classification fields, and two sets of measure data, one for IN and one for OUT. Values are set
 * once by the full constructor and afterwards only read, since the class has no setters.
 */
package co.com.evberia.financiero.Adapters;

import android.graphics.Bitmap;

public class ProductosData {

    private Bitmap ICON;
    private String REFERENCIA;
    private String DESCRIPCION_PRODUCTO;
    private String GRUPO;
    private String PLU;
    private Double XIVA;
    private Double PRECIO_VENTA;

    private String TIPO_PRODUCTO;
    private String TIPO_INVENTARIO;
    private String UNIDAD_EMPAQUE;

    /**
     * IN measure type, stored with UND_CONV1_IN and UND_CONV2_IN; the OUT group below has the same
     * shape.
     */
    private String TIPO_MEDIDA_IN;
    private Double UND_CONV1_IN;
    private Double UND_CONV2_IN;

    private String TIPO_MEDIDA_OUT;
    private Double UND_CONV1_OUT;
    private Double UND_CONV2_OUT;


    /**
     * Leaves every field null; the product filter lowercases REFERENCIA, DESCRIPCION_PRODUCTO and
     * PLU, so those must be set before an object reaches it.
     */
    public ProductosData() {
    }

    /**
     * Stores every argument as given, with no validation; Double fields may be null, and the
     * adapter passes XIVA and PRECIO_VENTA straight to its number formatting.
     */
    public ProductosData(Bitmap ICON, String REFERENCIA, String DESCRIPCION_PRODUCTO, String GRUPO,
                         String PLU, Double XIVA, Double PRECIO_VENTA,
                         String TIPO_PRODUCTO, String TIPO_INVENTARIO, String UNIDAD_EMPAQUE,
                         String TIPO_MEDIDA_IN, Double UND_CONV1_IN, Double UND_CONV2_IN,
                         String TIPO_MEDIDA_OUT, Double UND_CONV1_OUT, Double UND_CONV2_OUT){
        this.ICON = ICON;
        this.REFERENCIA = REFERENCIA;
        this.DESCRIPCION_PRODUCTO = DESCRIPCION_PRODUCTO;
        this.GRUPO = GRUPO;
        this.PLU = PLU;
        this.XIVA = XIVA;
        this.PRECIO_VENTA = PRECIO_VENTA;

        this.TIPO_PRODUCTO = TIPO_PRODUCTO;
        this.TIPO_INVENTARIO = TIPO_INVENTARIO;
        this.UNIDAD_EMPAQUE = UNIDAD_EMPAQUE;

        this.TIPO_MEDIDA_IN = TIPO_MEDIDA_IN;
        this.UND_CONV1_IN = UND_CONV1_IN;
        this.UND_CONV2_IN = UND_CONV2_IN;

        this.TIPO_MEDIDA_OUT = TIPO_MEDIDA_OUT;
        this.UND_CONV1_OUT = UND_CONV1_OUT;
        this.UND_CONV2_OUT = UND_CONV2_OUT;
    }

    /**
     * Returns the Bitmap reference itself, which the adapter hands to Glide for display.
     */
    public Bitmap getICON() {
        return ICON;
    }

    public String getREFERENCIA() {
        return REFERENCIA;
    }

    public String getDESCRIPCION_PRODUCTO() {
        return DESCRIPCION_PRODUCTO;
    }

    public String getGRUPO() {
        return GRUPO;
    }

    public String getPLU() {
        return PLU;
    }

    public Double getXIVA() {
        return XIVA;
    }

    public Double getPRECIO_VENTA() {
        return PRECIO_VENTA;
    }

    public String getTIPO_PRODUCTO() {
        return TIPO_PRODUCTO;
    }

    public String getTIPO_INVENTARIO() {
        return TIPO_INVENTARIO;
    }

    public String getUNIDAD_EMPAQUE() {
        return UNIDAD_EMPAQUE;
    }

    public String getTIPO_MEDIDA_IN() {
        return TIPO_MEDIDA_IN;
    }

    public Double getUND_CONV1_IN() {
        return UND_CONV1_IN;
    }

    public Double getUND_CONV2_IN() {
        return UND_CONV2_IN;
    }

    public String getTIPO_MEDIDA_OUT() {
        return TIPO_MEDIDA_OUT;
    }

    public Double getUND_CONV1_OUT() {
        return UND_CONV1_OUT;
    }

    public Double getUND_CONV2_OUT() {
        return UND_CONV2_OUT;
    }
}
