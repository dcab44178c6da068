/*
 * Holds one third-party record for TercerosAdapter. It can be built all at once through the full
 * constructor, or empty and then filled field by field through the setters. It implements
 * Serializable, so instances can go through Java serialization as a whole. The adapter reads ICON,
 * IDENTIDAD, RAZON_SOCIAL, DIRECCION and TELEFONOS. TIPO_DOCUMENTO, EMAIL and CD_MUNICIPIO are
 * only carried.
 */
package co.com.evberia.financiero.Adapters;

import java.io.Serializable;

public class TercerosData implements Serializable {
    private int ICON;
    private String TIPO_DOCUMENTO, RAZON_SOCIAL, DIRECCION, TELEFONOS, EMAIL, CD_MUNICIPIO;
    /**
     * Boxed Double, so unlike ICON it can be null, as the no-argument constructor leaves it.
     * TercerosAdapter formats it through Global.FormatNumberDec for both display and search.
     */
    private Double IDENTIDAD;

    /**
     * Leaves ICON at 0 and every object field null until the setters fill them.
     */
    public TercerosData(){

    }

    public TercerosData(int ICON, String TIPO_DOCUMENTO, Double IDENTIDAD, String RAZON_SOCIAL, String DIRECCION, String TELEFONOS, String EMAIL, String CD_MUNICIPIO) {
        this.ICON               = ICON;
        this.TIPO_DOCUMENTO     = TIPO_DOCUMENTO;
        this.IDENTIDAD          = IDENTIDAD;
        this.RAZON_SOCIAL       = RAZON_SOCIAL;
        this.DIRECCION          = DIRECCION;
        this.TELEFONOS          = TELEFONOS;
        this.EMAIL              = EMAIL;
        this.CD_MUNICIPIO       = CD_MUNICIPIO;
    }

    public int getICON(){
        return ICON;
    }

    public String getTIPO_DOCUMENTO(){
        return  TIPO_DOCUMENTO;
    }

    public Double getIDENTIDAD(){
        return  IDENTIDAD;
    }

    public String getRAZON_SOCIAL(){
        return RAZON_SOCIAL;
    }

    public String getDIRECCION(){
        return  DIRECCION;
    }

    public String getTELEFONOS(){
        return TELEFONOS;
    }

    public String getEMAIL(){
        return EMAIL;
    }

    public String getCD_MUNICIPIO(){
        return CD_MUNICIPIO;
    }

    public void setICON(int ICON) { this.ICON = ICON; }

    public void setTIPO_DOCUMENTO(String TIPO_DOCUMENTO) { this.TIPO_DOCUMENTO = TIPO_DOCUMENTO; }

    public void setIDENTIDAD(Double IDENTIDAD) { this.IDENTIDAD = IDENTIDAD; }

    public void setRAZON_SOCIAL(String RAZON_SOCIAL) { this.RAZON_SOCIAL = RAZON_SOCIAL; }

    public void setDIRECCION(String DIRECCION) { this.DIRECCION = DIRECCION; }

    public void setTELEFONOS(String TELEFONOS) { this.TELEFONOS = TELEFONOS; }

    public void setEMAIL(String EMAIL) { this.EMAIL = EMAIL; }

    public void setCD_MUNICIPIO(String CD_MUNICIPIO) { this.CD_MUNICIPIO = CD_MUNICIPIO; }
}
