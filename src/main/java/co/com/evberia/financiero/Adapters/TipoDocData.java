/*
 * Holds one document type row. TipoDocAdapter shows and searches TIPO_DOCUMENTO and
 * NOMBRE_DOCUMENTO and loads ICON as an image. CLASE_DOCUMENTO is not read there, and with no
 * setters the fields are fixed at construction.
 */
package co.com.evberia.financiero.Adapters;

public class TipoDocData {
    private int ICON;
    private String TIPO_DOCUMENTO, NOMBRE_DOCUMENTO, CLASE_DOCUMENTO;

    public TipoDocData(){

    }

    public TipoDocData(int ICON, String TIPO_DOCUMENTO, String NOMBRE_DOCUMENTO, String CLASE_DOCUMENTO) {
        this.ICON = ICON;
        this.TIPO_DOCUMENTO = TIPO_DOCUMENTO;
        this.NOMBRE_DOCUMENTO = NOMBRE_DOCUMENTO;
        this.CLASE_DOCUMENTO = CLASE_DOCUMENTO;
    }

    public int getICON() {
        return ICON;
    }

    public String getTIPO_DOCUMENTO() {
        return TIPO_DOCUMENTO;
    }

    public String getNOMBRE_DOCUMENTO() {
        return NOMBRE_DOCUMENTO;
    }

    public String getCLASE_DOCUMENTO() {
        return CLASE_DOCUMENTO;
    }
}
