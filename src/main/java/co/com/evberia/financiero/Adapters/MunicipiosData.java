/*
 * Holds one municipality row for MunicipiosAdapter: an icon resource id and three strings, set
 * only by the constructor and read through getters.
 */
package co.com.evberia.financiero.Adapters;

public class MunicipiosData {
    /**
     * Passed to Glide's load as an Integer, so Glide treats it as a drawable resource id.
     */
    private int ICON;
    private String CD_MUNICIPIO, NOMBRE_MUNICIPIO, NOMBRE_DEPTO;

    public MunicipiosData() {}

    public MunicipiosData(int ICON, String CD_MUNICIPIO, String NOMBRE_MUNICIPIO, String NOMBRE_DEPTO) {
        this.ICON = ICON;
        this.CD_MUNICIPIO = CD_MUNICIPIO;
        this.NOMBRE_MUNICIPIO = NOMBRE_MUNICIPIO;
        this.NOMBRE_DEPTO = NOMBRE_DEPTO;
    }

    public int getICON() {
        return ICON;
    }

    public String getCD_MUNICIPIO() {
        return CD_MUNICIPIO;
    }

    public String getNOMBRE_MUNICIPIO() {
        return NOMBRE_MUNICIPIO;
    }

    public String getNOMBRE_DEPTO() {
        return NOMBRE_DEPTO;
    }
}
