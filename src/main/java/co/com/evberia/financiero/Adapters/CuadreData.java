/*
 * Carries one document line: product reference and description, units, sale price, tax and total,
 * all set once through the constructor and only read afterwards, as no setters exist.
 */
package co.com.evberia.financiero.Adapters;

public class CuadreData  {

    private String DOC,REFERENCIA,DESC_PRODUCTO;
    /**
     * Boxed Doubles, so any amount may be null; TOTAL is stored as given, not computed from the
     * others.
     */
    private Double UNIDADES,PRECIO_VENTA,IVA,TOTAL;

    public CuadreData(String DOC,String REFERENCIA,String DESC_PRODUCTO,Double UNIDADES,Double PRECIO_VENTA,Double IVA,Double TOTAL) {
        this.DOC = DOC;
        this.REFERENCIA = REFERENCIA;
        this.DESC_PRODUCTO = DESC_PRODUCTO;
        this.UNIDADES = UNIDADES;
        this.PRECIO_VENTA = PRECIO_VENTA;
        this.IVA = IVA;
        this.TOTAL = TOTAL;
    }

    public String getDOC() { return DOC; }
    public String getREFERENCIA() { return REFERENCIA; }
    public String getDESC_PRODUCTO() { return DESC_PRODUCTO; }
    public Double getUNIDADES() { return UNIDADES; }
    public Double getPRECIO_VENTA() { return PRECIO_VENTA; }
    public Double getIVA() { return IVA; }
    public Double getTOTAL() { return TOTAL; }


}
