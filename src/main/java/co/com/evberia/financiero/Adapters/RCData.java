/*
 * Holds the header data of one document, with company fields, document identity, the date as text,
 * third party, user and opening number, together with its ContabData entries in ListCtb. All
 * fields are public and mutable, with no checks.
 */
package co.com.evberia.financiero.Adapters;

import java.util.ArrayList;

public class RCData {
    public String NIT_EMPRESA;
    public String NOMBRE_EMPRESA;
    public String DIR_EMPRESA;
    public String TEL_EMPRESA;
    public String TIPO_DOCUMENTO;
    public String PREFIJO;
    public Double NUMERO_DOCUMENTO;
    public String NOMBRE_DOCUMENTO;
    public String FECHA;
    public String NIT;
    public String RAZON_SOCIAL;
    public String CD_USUARIO;
    public Double NO_APERTURA;

    /**
     * Starts as an empty list, so the no-arg constructor yields a usable ListCtb; the full
     * constructor replaces it with the caller's list reference, null included.
     */
    public ArrayList <ContabData> ListCtb = new ArrayList<>();

    public RCData() {
    }

    public RCData(String NIT_EMPRESA, String NOMBRE_EMPRESA,
                  String DIR_EMPRESA, String TEL_EMPRESA,
                  String TIPO_DOCUMENTO, String PREFIJO,
                  Double NUMERO_DOCUMENTO, String NOMBRE_DOCUMENTO,
                  String FECHA, String NIT, String RAZON_SOCIAL, String CD_USUARIO, Double NO_APERTURA, ArrayList<ContabData> ListCtb) {
        this.NIT_EMPRESA = NIT_EMPRESA;
        this.NOMBRE_EMPRESA = NOMBRE_EMPRESA;
        this.DIR_EMPRESA = DIR_EMPRESA;
        this.TEL_EMPRESA = TEL_EMPRESA;
        this.TIPO_DOCUMENTO = TIPO_DOCUMENTO;
        this.PREFIJO = PREFIJO;
        this.NUMERO_DOCUMENTO = NUMERO_DOCUMENTO;
        this.NOMBRE_DOCUMENTO = NOMBRE_DOCUMENTO;
        this.FECHA = FECHA;
        this.NIT = NIT;
        this.RAZON_SOCIAL = RAZON_SOCIAL;
        this.CD_USUARIO = CD_USUARIO;
        this.NO_APERTURA = NO_APERTURA;
        this.ListCtb = ListCtb;
    }


}
