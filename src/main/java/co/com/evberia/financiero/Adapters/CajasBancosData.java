/*
 * Holds one entity's icon resource number, code and name for CajasBancosAdapter; the constructor
 * sets these values and nothing changes them afterwards.
 */
package co.com.evberia.financiero.Adapters;

public class CajasBancosData {

    private int ICON;
    private String CD_ENTIDAD;
    private String NOMBRE_ENTIDAD;

    public CajasBancosData() {
    }

    public CajasBancosData(int ICON, String CD_ENTIDAD, String NOMBRE_ENTIDAD) {
        this.ICON = ICON;
        this.CD_ENTIDAD = CD_ENTIDAD;
        this.NOMBRE_ENTIDAD = NOMBRE_ENTIDAD;
    }

    public int getICON() {
        return ICON;
    }

    public String getCD_ENTIDAD() {
        return CD_ENTIDAD;
    }

    public String getNOMBRE_ENTIDAD() {
        return NOMBRE_ENTIDAD;
    }
}
