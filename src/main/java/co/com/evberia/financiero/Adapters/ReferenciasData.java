/*
 * Holds one reference row for ReferenciasAdapter. It has an int icon id for Glide, the REF and
 * REF_ALTERNA strings the filter searches, and a description that is only displayed. CLASE_REF and
 * NIT are not read by the adapter.
 */
package co.com.evberia.financiero.Adapters;

public class ReferenciasData {
    private int ICON;
    private String REF, DESC_REFERENCIA, CLASE_REF, REF_ALTERNA, NIT;

    /**
     * Leaves ICON at 0 and every string null. With no setters, the fields stay that way.
     */
    public ReferenciasData(){

    }

    public ReferenciasData(int ICON, String REF, String DESC_REFERENCIA, String CLASE_REF, String REF_ALTERNA, String NIT) {
        this.ICON = ICON;
        this.REF = REF;
        this.DESC_REFERENCIA = DESC_REFERENCIA;
        this.CLASE_REF = CLASE_REF;
        this.REF_ALTERNA = REF_ALTERNA;
        this.NIT = NIT;
    }

    public int getICON() {
        return ICON;
    }

    public String getREF() {
        return REF;
    }

    public String getDESC_REFERENCIA() {
        return DESC_REFERENCIA;
    }

    public String getCLASE_REF() {
        return CLASE_REF;
    }

    public String getREF_ALTERNA() {
        return REF_ALTERNA;
    }

    public String getNIT() {
        return NIT;
    }
}
