/*
 * Carries one row for NsxAdapter: a bitmap icon and a flat set of counters, amounts and text
 * fields. All are assigned once in the constructor and exposed only through getters, since there
 * are no setters. Every value is an object or boxed type, so any of them may be null. NsxAdapter
 * shows Consecutivo, the product code and name, the unit price, quantity, total, FechaFinal,
 * RazonSocial and Placa, and it searches on the product code, product name and Factura.
 */
package co.com.evberia.financiero.Adapters;

import android.graphics.Bitmap;

public class NsxData {
    /**
     * Loaded by Glide as a Bitmap and shown circle-cropped as the row icon.
     */
    private Bitmap ICON;
    /**
     * Boxed Integers, so each can hold null. NsxAdapter reads only Consecutivo from these, through
     * toString.
     */
    private Integer idInfoVenta, Consecutivo, ConsecutivoDetalle, Equipo, Cara, Posicion, Manguera, Isla, IdTipoTransaccion, Turno, Corte;
    /**
     * Text fields. CodProducto, Producto and Factura feed NsxAdapter's search and must be non-null
     * there.
     */
    private String Prefijo, Factura, CodProducto, Producto, FechaFinal, TipoTransaccion, FormaPago, RazonSocial, NIT, CorreoElectronico, Placa, IdRom, CedulaConductor, NombreConductor, CedulaVendedor, NombreVendedor;
    /**
     * Boxed Doubles. In NsxAdapter, ValorUnitario and ValorTotal go through Global.FormatNumber
     * and Cantidad through toString.
     */
    private Double Cantidad, ValorUnitario, ValorTotal, LecturaVolumenInicial, LecturaVolumenFinal, LecturaDineroInicial, LecturaDineroFinal, Kilometraje;

    /**
     * The 36 arguments are positional, and many neighbours share a type. Swapping two of them,
     * such as cantidad and valorUnitario, still compiles but stores each value in the other field.
     * The order matches the getters below, not the grouped field declarations; for example,
     * prefijo and factura come right after the two consecutive numbers.
     */
    public NsxData(Bitmap ICON, Integer idInfoVenta, Integer consecutivo, Integer consecutivoDetalle, String prefijo, String factura, Integer equipo, Integer cara, Integer posicion, Integer manguera, Integer isla, String codProducto, String producto, Double cantidad, Double valorUnitario, Double valorTotal, String fechaFinal, Double lecturaVolumenInicial, Double lecturaVolumenFinal, Double lecturaDineroInicial, Double lecturaDineroFinal, Integer idTipoTransaccion, String tipoTransaccion, String formaPago, String razonSocial, String NIT, String correoElectronico, String placa, String idRom, Double kilometraje, String cedulaConductor, String nombreConductor, Integer turno, String cedulaVendedor, String nombreVendedor, Integer corte) {
        this.ICON = ICON;
        this.idInfoVenta = idInfoVenta;
        // Parameters here are lowercase and fields capitalised, so no this. is needed. Only ICON,
        // idInfoVenta and NIT share the parameter's spelling and need it.
        Consecutivo = consecutivo;
        ConsecutivoDetalle = consecutivoDetalle;
        Prefijo = prefijo;
        Factura = factura;
        Equipo = equipo;
        Cara = cara;
        Posicion = posicion;
        Manguera = manguera;
        Isla = isla;
        CodProducto = codProducto;
        Producto = producto;
        Cantidad = cantidad;
        ValorUnitario = valorUnitario;
        ValorTotal = valorTotal;
        FechaFinal = fechaFinal;
        LecturaVolumenInicial = lecturaVolumenInicial;
        LecturaVolumenFinal = lecturaVolumenFinal;
        LecturaDineroInicial = lecturaDineroInicial;
        LecturaDineroFinal = lecturaDineroFinal;
        IdTipoTransaccion = idTipoTransaccion;
        TipoTransaccion = tipoTransaccion;
        FormaPago = formaPago;
        RazonSocial = razonSocial;
        this.NIT = NIT;
        CorreoElectronico = correoElectronico;
        Placa = placa;
        IdRom = idRom;
        Kilometraje = kilometraje;
        CedulaConductor = cedulaConductor;
        NombreConductor = nombreConductor;
        Turno = turno;
        CedulaVendedor = cedulaVendedor;
        NombreVendedor = nombreVendedor;
        Corte = corte;
    }

    /**
     * Returns the stored Bitmap itself, so changes to it show in every view that later binds this
     * row.
     */
    public Bitmap getICON() {
        return ICON;
    }

    public Integer getIdInfoVenta() {
        return idInfoVenta;
    }

    public Integer getConsecutivo() {
        return Consecutivo;
    }

    public Integer getConsecutivoDetalle() {
        return ConsecutivoDetalle;
    }

    public String getPrefijo() {
        return Prefijo;
    }

    public String getFactura() {
        return Factura;
    }

    public Integer getEquipo() {
        return Equipo;
    }

    public Integer getCara() {
        return Cara;
    }

    public Integer getPosicion() {
        return Posicion;
    }

    public Integer getManguera() {
        return Manguera;
    }

    public Integer getIsla() {
        return Isla;
    }

    public String getCodProducto() {
        return CodProducto;
    }

    public String getProducto() {
        return Producto;
    }

    public Double getCantidad() {
        return Cantidad;
    }

    public Double getValorUnitario() {
        return ValorUnitario;
    }

    public Double getValorTotal() {
        return ValorTotal;
    }

    public String getFechaFinal() {
        return FechaFinal;
    }

    public Double getLecturaVolumenInicial() {
        return LecturaVolumenInicial;
    }

    public Double getLecturaVolumenFinal() {
        return LecturaVolumenFinal;
    }

    public Double getLecturaDineroInicial() {
        return LecturaDineroInicial;
    }

    public Double getLecturaDineroFinal() {
        return LecturaDineroFinal;
    }

    public Integer getIdTipoTransaccion() {
        return IdTipoTransaccion;
    }

    public String getTipoTransaccion() {
        return TipoTransaccion;
    }

    public String getFormaPago() {
        return FormaPago;
    }

    public String getRazonSocial() {
        return RazonSocial;
    }

    public String getNIT() {
        return NIT;
    }

    public String getCorreoElectronico() {
        return CorreoElectronico;
    }

    public String getPlaca() {
        return Placa;
    }

    public String getIdRom() {
        return IdRom;
    }

    public Double getKilometraje() {
        return Kilometraje;
    }

    public String getCedulaConductor() {
        return CedulaConductor;
    }

    public String getNombreConductor() {
        return NombreConductor;
    }

    public Integer getTurno() {
        return Turno;
    }

    public String getCedulaVendedor() {
        return CedulaVendedor;
    }

    public String getNombreVendedor() {
        return NombreVendedor;
    }

    public Integer getCorte() {
        return Corte;
    }
}
