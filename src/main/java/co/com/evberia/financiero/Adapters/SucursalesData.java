/*
 * Holds one branch row. SucursalesAdapter displays and searches CD_SUCURSAL and DESC_SUCURSAL and
 * passes ICON to Glide as an int resource id. CD_MUNICIPIO, SUCS_GESTION and NOMBRE_MUNICIPIO are
 * carried along but not read by the adapter.
 */
package co.com.evberia.financiero.Adapters;

public class SucursalesData {

    private int ICON;
    private String CD_SUCURSAL, DESC_SUCURSAL, CD_MUNICIPIO, SUCS_GESTION, NOMBRE_MUNICIPIO;

    /**
     * Leaves ICON at 0 and all strings null. No setters exist, so values come only from the other
     * constructor.
     */
    public SucursalesData(){

    }

    public SucursalesData(int ICON, String CD_SUCURSAL, String DESC_SUCURSAL, String CD_MUNICIPIO, String SUCS_GESTION, String NOMBRE_MUNICIPIO) {
        this.ICON = ICON;
        this.CD_SUCURSAL = CD_SUCURSAL;
        this.DESC_SUCURSAL = DESC_SUCURSAL;
        this.CD_MUNICIPIO = CD_MUNICIPIO;
        this.SUCS_GESTION = SUCS_GESTION;
        this.NOMBRE_MUNICIPIO = NOMBRE_MUNICIPIO;
    }

    public int getICON() {
        return ICON;
    }

    public String getCD_SUCURSAL() {
        return CD_SUCURSAL;
    }

    public String getDESC_SUCURSAL() {
        return DESC_SUCURSAL;
    }

    public String getCD_MUNICIPIO() {
        return CD_MUNICIPIO;
    }

    public String getSUCS_GESTION() {
        return SUCS_GESTION;
    }

    public String getNOMBRE_MUNICIPIO() {
        return NOMBRE_MUNICIPIO;
    }
}
