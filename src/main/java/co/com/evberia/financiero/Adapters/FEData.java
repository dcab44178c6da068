/*
 * Gathers the data for one issued document: the issuing company, type, prefix and number, the
 * customer, resolution range, technical fields, payment forms and the product lines as VentasData.
 * The full constructor sets everything at once. Afterwards only CUFE, QRCODE and the QR Bitmap
 * change through setters, while the public fields can be written directly.
 */
package co.com.evberia.financiero.Adapters;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

public class FEData   {

    /**
     * These twelve strings are public as well as having getters, so any code can read or replace
     * them.
     */
    public String NIT_EMPRESA,NOMBRE_EMPRESA,DIR_EMPRESA,TEL_EMPRESA,TIPO_DOCUMENTO,PREFIJO,NOMBRE_DOCUMENTO,FECHA,NIT,RAZON_SOCIAL,REF,CD_USUARIO;
    public Double NUMERO_DOCUMENTO,NO_APERTURA;
    /**
     * Starts empty, but the full constructor replaces it with the caller's list object, so later
     * changes to that list show here too.
     */
    public ArrayList<VentasData> ListProducts = new ArrayList<VentasData>();

    /**
     * Readable through getters; among these only CUFE and QRCODE have setters.
     */
    private String DETALLE,CUFE,NO_RESOLUCION,RESOLUCION,FECHA_RESOLUCION,CLAVE_TECNICA,PIN_DIAN,TIPO_AMBIENTE,QRCODE,FORMA_PAGO,MEDIO_PAGO,FECHA_HORA;
    /**
     * Stored as given; nothing here checks NUMERO_DOCUMENTO against this range.
     */
    private Double DESDE_NRO,HASTA_NRO;
    private Bitmap QRBMP;





    /**
     * Leaves every field null except ListProducts, which stays an empty list.
     */
    public FEData() { }

    /**
     * Parameter order differs from the field declarations, e.g. NUMERO_DOCUMENTO comes seventh and
     * CD_USUARIO near the end, so callers must follow this list.
     */
    public FEData(String NIT_EMPRESA, String NOMBRE_EMPRESA, String DIR_EMPRESA, String TEL_EMPRESA, String TIPO_DOCUMENTO,
                  String PREFIJO, Double NUMERO_DOCUMENTO, String NOMBRE_DOCUMENTO, String FECHA, String NIT,
                  String RAZON_SOCIAL, String REF, String DETALLE, String CUFE, String NO_RESOLUCION, String RESOLUCION,
                  String FECHA_RESOLUCION, Double DESDE_NRO, Double HASTA_NRO, String CLAVE_TECNICA, String PIN_DIAN,
                  String TIPO_AMBIENTE, String QRCODE, Bitmap QRBMP, String FORMA_PAGO, String MEDIO_PAGO, String FECHA_HORA,
                  String CD_USUARIO, Double NO_APERTURA, ArrayList<VentasData> ListProducts) {
        this.NIT_EMPRESA = NIT_EMPRESA;this.NOMBRE_EMPRESA = NOMBRE_EMPRESA;this.DIR_EMPRESA = DIR_EMPRESA;this.TEL_EMPRESA = TEL_EMPRESA;this.TIPO_DOCUMENTO = TIPO_DOCUMENTO;
        this.PREFIJO = PREFIJO;this.NUMERO_DOCUMENTO = NUMERO_DOCUMENTO;this.NOMBRE_DOCUMENTO = NOMBRE_DOCUMENTO;this.FECHA = FECHA;this.NIT = NIT;
        this.RAZON_SOCIAL = RAZON_SOCIAL;this.REF = REF;this.DETALLE = DETALLE;this.CUFE = CUFE;this.CD_USUARIO = CD_USUARIO;this.NO_APERTURA = NO_APERTURA;
        this.NO_RESOLUCION = NO_RESOLUCION;this.RESOLUCION = RESOLUCION;this.FECHA_RESOLUCION = FECHA_RESOLUCION;this.DESDE_NRO = DESDE_NRO;
        this.HASTA_NRO = HASTA_NRO;this.CLAVE_TECNICA = CLAVE_TECNICA;this.PIN_DIAN = PIN_DIAN;this.TIPO_AMBIENTE = TIPO_AMBIENTE;this.QRCODE = QRCODE;
        this.QRBMP = QRBMP;this.FORMA_PAGO = FORMA_PAGO;this.MEDIO_PAGO = MEDIO_PAGO;this.FECHA_HORA = FECHA_HORA;this.ListProducts = ListProducts;
    }

    public String getNIT_EMPRESA() { return NIT_EMPRESA; }
    public String getNOMBRE_EMPRESA() { return NOMBRE_EMPRESA; }
    public String getDIR_EMPRESA() { return DIR_EMPRESA; }
    public String getTEL_EMPRESA() { return TEL_EMPRESA; }

    public String getTIPO_DOCUMENTO() { return TIPO_DOCUMENTO; }
    public String getPREFIJO() { return PREFIJO; }
    public Double getNUMERO_DOCUMENTO() { return NUMERO_DOCUMENTO; }
    public String getNOMBRE_DOCUMENTO() {return NOMBRE_DOCUMENTO;}

    public String getFECHA() { return FECHA; }
    public String getNIT() { return NIT; }
    public String getRAZON_SOCIAL() { return RAZON_SOCIAL; }
    public String getDETALLE() { return DETALLE; }

    public String getCUFE() { return CUFE; }
    public String getCD_USUARIO() { return CD_USUARIO; }
    public Double getNO_APERTURA() { return NO_APERTURA; }


    public String getNO_RESOLUCION() { return NO_RESOLUCION; }
    public String getRESOLUCION() { return RESOLUCION; }
    public String getCLAVE_TECNICA() { return CLAVE_TECNICA; }
    public String getPIN_DIAN() { return PIN_DIAN; }
    public String getTIPO_AMBIENTE() { return TIPO_AMBIENTE; }
    public String getFECHA_RESOLUCION() { return FECHA_RESOLUCION; }

    public Double getDESDE_NRO() { return DESDE_NRO; }
    public Double getHASTA_NRO() { return HASTA_NRO; }
    public String getQRCODE() { return QRCODE; }
    public Bitmap getQRBMP() {return QRBMP; }

    public String getFORMA_PAGO() { return FORMA_PAGO; }
    public String getFECHA_HORA() { return FECHA_HORA; }
    public String getMEDIO_PAGO() { return MEDIO_PAGO; }

    public ArrayList<VentasData> getListProducts() { return ListProducts; }




    /**
     * Stores the value and writes it to the Android log at error level, under the tag as it
     * stands, on every call.
     */
    public void setCUFE(String CUFE) {
        this.CUFE = CUFE;
        Log.e("gato", "adentro xx ==>>"+CUFE);
    }
    public void setQRCODE(String QRCODE) {this.QRCODE = QRCODE;}
    /**
     * Keeps the Bitmap object handed in.
     */
    public void setQRBMP(Bitmap QRBMP) {this.QRBMP = QRBMP;}





}
