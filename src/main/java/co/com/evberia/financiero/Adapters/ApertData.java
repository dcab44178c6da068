/*
 * Holds one record for ApertAdapter: an icon resource number, a numeric record number, and text
 * for branch, user code and name, opening date and time, and closing date and time. Values are set
 * only through the full constructor and there are no setters, so a record does not change once
 * built.
 */
package co.com.evberia.financiero.Adapters;

public class ApertData {

    private int ICON;
    private Double NO_APERTURA;
    private String CD_SUCURSAL;
    private String CD_USUARIO;
    private String NOMBRE_USUARIO;
    private String FECHA_APERTURA;
    private String HORA_APERTURA;
    /**
     * When this is null, ApertAdapter leaves the close column blank for the record.
     */
    private String FECHA_CIERRE;
    private String HORA_CIERRE;

    /**
     * Leaves ICON at 0 and every other field null.
     */
    public ApertData() {
    }

    public ApertData(int ICON, Double NO_APERTURA, String CD_SUCURSAL, String CD_USUARIO,
                     String NOMBRE_USUARIO, String FECHA_APERTURA, String HORA_APERTURA,
                     String FECHA_CIERRE, String HORA_CIERRE) {
        this.ICON = ICON;
        this.NO_APERTURA = NO_APERTURA;
        this.CD_SUCURSAL = CD_SUCURSAL;
        this.CD_USUARIO = CD_USUARIO;
        this.NOMBRE_USUARIO = NOMBRE_USUARIO;
        this.FECHA_APERTURA = FECHA_APERTURA;
        this.HORA_APERTURA = HORA_APERTURA;
        this.FECHA_CIERRE = FECHA_CIERRE;
        this.HORA_CIERRE = HORA_CIERRE;

    }

    public int getICON() {
        return ICON;
    }

    public Double getNO_APERTURA() {
        return NO_APERTURA;
    }

    public String getCD_SUCURSAL() {
        return CD_SUCURSAL;
    }

    public String getCD_USUARIO() {
        return CD_USUARIO;
    }


    public String getNOMBRE_USUARIO() {
        return NOMBRE_USUARIO;
    }

    public String getFECHA_APERTURA() {
        return FECHA_APERTURA;
    }

    public String getHORA_APERTURA() {
        return HORA_APERTURA;
    }

    public String getFECHA_CIERRE() {
        return FECHA_CIERRE;
    }

    public String getHORA_CIERRE() {
        return HORA_CIERRE;
    }
}
