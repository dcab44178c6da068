/*
 * Holds one group entry for GruposContAdapter: an int ICON that the adapter loads as a drawable
 * resource id, plus the code and name each row shows and the filter searches.
 */
package co.com.evberia.financiero.Adapters;

public class GruposContData  {

    private int ICON;
    private String CD_GRUPO,NOMBRE_GRUPO;

    public GruposContData() { }

    public GruposContData(int ICON, String CD_GRUPO, String NOMBRE_GRUPO) {
        this.ICON = ICON;
        this.CD_GRUPO = CD_GRUPO;
        this.NOMBRE_GRUPO = NOMBRE_GRUPO;
    }

    public int getICON() { return ICON; }
    public String getCD_GRUPO() { return CD_GRUPO; }
    public String getNOMBRE_GRUPO() { return NOMBRE_GRUPO; }



}
