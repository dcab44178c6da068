/*
 * Builds the cash-count report for one register opening: it loads the APERT row matching opening
 * number, branch and user, the branch description from SUCS, and every document line for that user
 * and opening. Those lines come from TG000000 headers joined with DI000000 details. GenBuildCuadre
 * must run before the getters, which only expose what it stored. The opening's state comes from
 * its closing date. A missing opening sets Estado to an error text and valido to false.
 */
package co.com.evberia.financiero.Docs;

import android.database.Cursor;

import co.com.evberia.financiero.Adapters.CuadreData;
import co.com.evberia.financiero.DataBaseManager;
import co.com.evberia.financiero.Global;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BuildCuadre {
	private DataBaseManager manager;
	private String RAZON_SOCIAL;
	private String NIT;
	private String Fecha;
	private String Apertura;
	private String Sucursal;
	private String DESC_SUCURSAL;
	private String Usuario;
	private String Hora_apert;
	private Double total;
	private Double totald;
	private Double Remoto;
	private String EstApert;
    private String FechaCierre;
    private String HoraCierre;
	private String Estado;
	private Boolean valido=true;
	private ArrayList<CuadreData> ListDocs = new ArrayList<CuadreData>();
	public BuildCuadre(DataBaseManager manager){
		this.manager=manager;
	}

	// Escapes single quotes for use inside an SQL text literal
	private static String sqlText(String value){
		// Doubling each quote keeps the value inside its literal, e.g. O'Neil becomes O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

	// Renders a numeric value as a plain SQL number literal
	private static String sqlNumber(String value){
		// Parsing through BigDecimal yields only digits, sign and point, e.g. " 12 " gives 12 and
		// "1e2" gives 100; non-numeric text throws NumberFormatException to the caller.
		return value == null ? "NULL" : new BigDecimal(value.trim()).toPlainString();
	}

	public void GenBuildCuadre(String apertura,String sucursal,String usuario){
		this.Apertura=apertura;
		this.Sucursal=sucursal;
		this.DESC_SUCURSAL="N/A";
		this.Usuario=usuario;
		this.Hora_apert = "";
		this.total=0.0;
		this.totald=0.0;
		this.EstApert="";
		this.HoraCierre="";
		this.FechaCierre="";
		this.Estado=null;
		// Each call starts a new list, so documents of an earlier call do not stay in it
		ListDocs.clear();
		RAZON_SOCIAL=Global.NOMBRE_EMPRESA;
		NIT=Global.NIT_EMPRESA;
		String sql="SELECT APERT.*"+
		"\nFROM APERT "+
		"\n"+"WHERE ((APERT.NO_APERTURA =  "+sqlNumber(apertura)+") AND "+
		"\n"+"       (APERT.CD_SUCURSAL = '"+sqlText(sucursal)+"') AND"+
		"\n"+"       (APERT.CD_USUARIO  = '"+sqlText(usuario)+"'))";
		Cursor tcAp=manager.executeRawSql(sql);
		EstApert="Apertura Vacia";
		if (tcAp.moveToFirst()){
			Fecha=tcAp.getString(tcAp.getColumnIndex("FECHA_APERTURA")); 
			// The closing date decides the state below: null means the register is still open,
			// empty text marks an error, and any other value means it is closed.
			EstApert=tcAp.getString(tcAp.getColumnIndex("FECHA_CIERRE")); 
			FechaCierre=tcAp.getString(tcAp.getColumnIndex("FECHA_CIERRE")); 
			HoraCierre=tcAp.getString(tcAp.getColumnIndex("HORA_CIERRE")); 
			Hora_apert=tcAp.getString(tcAp.getColumnIndex("HORA_APERTURA")); 
			sql="SELECT A.* "+
			"\nFROM SUCS A "+
			"\nWHERE (A.CD_SUCURSAL = '"+sqlText(sucursal)+"');";
			Cursor tcSUC=manager.executeRawSql(sql);
			if (tcSUC.moveToFirst()){
				this.DESC_SUCURSAL=tcSUC.getString(tcSUC.getColumnIndex("DESC_SUCURSAL"));
			}
			tcSUC.close();
			tcAp.close();
			if (EstApert==null){
				EstApert="CAJA ABIERTA";
			}else if (EstApert.length()<=0){
				EstApert="ERROR CAJA";
			}else{
				EstApert="CAJA CERRADA";
			}
			// The state of the opening is the status line of the printed report
			this.Estado=EstApert;
			sql="SELECT A.TIPO_DOCUMENTO, A.PREFIJO, A.NUMERO_DOCUMENTO, B.NO_REGISTRO, B.*  "+
				"\nFROM TG000000 A, DI000000 B "+
				"\nWHERE ((A.TIPO_DOCUMENTO = B.TIPO_DOCUMENTO) AND "+
			    "\n		(A.PREFIJO = B.PREFIJO) AND "+
			    "\n		(A.NUMERO_DOCUMENTO = B.NUMERO_DOCUMENTO)) AND "+
			    "\n     (A.CD_USUARIO LIKE '"+sqlText(usuario)+"') AND "+
			    "\n     (A.NO_APERTURA = "+sqlNumber(apertura)+");";
			
			Cursor tcTG=manager.executeRawSql(sql);
			String DOC ;
			CuadreData rec;
			boolean okTG=tcTG.moveToFirst();
			while (okTG){
				// The document key joins type, prefix and the number formatted by
				// Global.FormatNumber with dashes, and rows of one document share the same key.
				DOC=tcTG.getString(tcTG.getColumnIndex("TIPO_DOCUMENTO"))+"-"+tcTG.getString(tcTG.getColumnIndex("PREFIJO"))+"-"+Global.FormatNumber("########", tcTG.getDouble(tcTG.getColumnIndex("NUMERO_DOCUMENTO")));
				rec=
				new CuadreData(DOC,
						       tcTG.getString(tcTG.getColumnIndex("REFERENCIA")),
						       null,
						       tcTG.getDouble(tcTG.getColumnIndex("US")),
						       tcTG.getDouble(tcTG.getColumnIndex("PRECIO_VENTA")),
						       tcTG.getDouble(tcTG.getColumnIndex("IVA")),
						       tcTG.getDouble(tcTG.getColumnIndex("NETO")));
				ListDocs.add(rec);
				okTG=tcTG.moveToNext();				
			}
			tcTG.close();
		}else{
			tcAp.close();
			this.Estado="Apertura no Existe "+usuario+" Sucursal: "+sucursal+" Apertura: "+apertura;
			// valido is only ever set to false here, so after one missing opening it stays false
			// on this instance.
			valido=false;
		}
	}	

	public String getRAZON_SOCIAL() {
		return RAZON_SOCIAL;
	}
	public String getNIT() {
		return NIT;
	}
	public String getFecha() {
		return Fecha;
	}
	public String getApertura() {
		return Apertura;
	}
	public String getUsuario() {
		return Usuario;
	}
	public String getSucursal() {
		return Sucursal;
	}
	public String getDESC_SUCURSAL() {
		return DESC_SUCURSAL;
	}
	public String getHora_apert() {
		return Hora_apert;
	}
	public Double getRemoto() {
		return Remoto;
	}
	public String getEstApert() {
		return EstApert;
	}
	public String getHoraCierre() {
		return HoraCierre;
	}
	public String getFechaCierre() {
		return FechaCierre;
	}
	public Double getTotal() {
		return total;
	}
	public Double getTotald() {
		return totald;
	}
	public String getEstado() {
		return Estado;
	}
	public Boolean getValido() {
		return valido;
	}
	/**
	 * Returns the live list, which the next GenBuildCuadre call clears and refills.
	 */
	public ArrayList<CuadreData> getListDocs() {
		return ListDocs;
	}
}
