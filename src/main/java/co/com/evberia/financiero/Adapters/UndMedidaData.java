/*
 * Holds one unit row: ICON, UND_MEDIDA, DESC_MEDIDA, TIPO_MEDIDA and two Double factors. They are
 * set once through the six-argument constructor and read through getters, with no setters.
 * UndMedidaAdapter displays the icon, code and description.
 */
package co.com.evberia.financiero.Adapters;

public class UndMedidaData {
    /**
     * With no setters, an object built here keeps ICON at 0 and every String and Double null.
     */
    public UndMedidaData() {

    }

    private int    ICON;
    private String UND_MEDIDA;
    private String DESC_MEDIDA;
    private String TIPO_MEDIDA;
    private Double UND_CONV1;
    private Double UND_CONV2;


    public UndMedidaData (int ICON, String UND_MEDIDA, String DESC_MEDIDA, String TIPO_MEDIDA , Double UND_CONV1,Double UND_CONV2) {
        this.ICON        = ICON;
        this.UND_MEDIDA  = UND_MEDIDA;
        this.DESC_MEDIDA = DESC_MEDIDA;
        this.TIPO_MEDIDA = TIPO_MEDIDA;
        this.UND_CONV1   = UND_CONV1;
        this.UND_CONV2   = UND_CONV2;
    }

    public int getICON() {
        return ICON;
    }

    public String getUND_MEDIDA() {
        return UND_MEDIDA;
    }

    public String getDESC_MEDIDA() {
        return DESC_MEDIDA;
    }

    public String getTIPO_MEDIDA() { return TIPO_MEDIDA; }

    public Double getUND_CONV1() {
        return UND_CONV1;
    }

    public Double getUND_CONV2() {
        return UND_CONV2;
    }



}
