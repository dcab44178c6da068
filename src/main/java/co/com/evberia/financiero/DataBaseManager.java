/*
 * Defines the local SQLite schema and writes rows into it. The public constants hold the table and
 * column names and the CREATE TABLE IF NOT EXISTS statements built from them. One writable
 * connection is opened in the constructor and shared by every instance method. Every table except
 * CONSECS has a getDatos… builder, which copies its arguments onto column names in a
 * ContentValues, and an Insertar… or Inserta… method, which passes that map to insert, replace or
 * update. CONSECS holds the document counters that SiguienteNumero advances, ActualizarNumero sets
 * and Numero_Copias reads.
 */
package co.com.evberia.financiero;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each instance owns one open connection and never closes it, so the caller that creates a
 * DataBaseManager decides how long that connection lives. The builders do no checking of their
 * own. Any rule a row must meet comes from the CREATE strings below: NOT NULL, the primary keys
 * and the defaults. A builder argument passed as null is written as SQL NULL rather than left out,
 * so the column DEFAULT does not apply to it.
 */
public class DataBaseManager {

    /**
     * The CN_ constants are column names, and each value is the literal text used in SQL and in
     * ContentValues keys. Most values equal the constant name without its prefix, but not all of
     * them, so code that writes the literal by hand must use the value. Changing a value renames
     * the column in the CREATE strings and in every builder that uses the constant. It does not
     * rename it in tables that already exist.
     */
    public static final String CN_CD_EMPRESA = "CD_EMPRESA";
    public static final String CN_NOMBRE_EMPRESA = "NOMBRE_EMPRESA";
    public static final String CN_NIT_EMPRESA = "NIT_EMPRESA";
    public static final String CN_CD_SUCURSAL = "CD_SUCURSAL";
    public static final String CN_DESC_SUCURSAL = "DESC_SUCURSAL";
    public static final String CN_TIPO_DOCUMENTO = "TIPO_DOCUMENTO";
    public static final String CN_PREFIJO = "PREFIJO";
    public static final String CN_FECHA = "FECHA";
    public static final String CN_HORA = "HORA";
    public static final String CN_CD_BODEGA = "CD_BODEGA";
    public static final String CN_NOMBRE_BODEGA = "NOMBRE_BODEGA";
    public static final String CN_DESCRIPCION_IMPUESTO = "DESCRIPCION_IMPUESTO";
    public static final String CN_CUENTA = "CUENTA";
    public static final String CN_PORCENTAJE = "PORCENTAJE";
    public static final String CN_MULTIPLO = "MULTIPLO";
    public static final String CN_TIPO_IMPUESTO = "TIPO_IMPUESTO";
    public static final String CN_BASE_MINIMA = "BASE_MINIMA";
    public static final String CN_ITEM_RT = "ITEM_RT";
    public static final String CN_SECCION = "SECCION";
    public static final String CN_REGIMEN = "REGIMEN";
    public static final String CN_RESPONSABLE = "RESPONSABLE";
    public static final String CN_AUTORRETENEDOR = "AUTORRETENEDOR";
    public static final String CN_CLASE_IMPUESTO = "CLASE_IMPUESTO";
    public static final String CN_ID_USUARIO = "ID_USUARIO";
    public static final String CN_NOMBRE_USUARIO = "NOMBRE_USUARIO";
    public static final String CN_DERECHOS = "DERECHOS";
    public static final String CN_CLAVE = "CLAVE";
    public static final String CN_FIJO = "FIJO";
    public static final String CN_DESC_MEDIDA = "DESC_MEDIDA";
    public static final String CN_TIPO_MEDIDA = "TIPO_MEDIDA";
    public static final String CN_PLAZO = "PLAZO";
    public static final String CN_MONEDA = "MONEDA";
    public static final String CN_VALOR_MEDIDA = "VALOR_MEDIDA";
    public static final String CN_PESO = "PESO";
    public static final String CN_ID_TERCERO = "ID_TERCERO";
    public static final String CN_NOMBRE_TERCERO = "NOMBRE_TERCERO";
    public static final String CN_DIRECCION = "DIRECCION";
    public static final String CN_TELEFONOS = "TELEFONOS";
    public static final String CN_CD_MUNICIPIO = "CD_MUNICIPIO";
    public static final String CN_EMAIL = "EMAIL";
    public static final String CN_ENVIADO = "ENVIADO";
    public static final String CN_CD = "CD";
    public static final String CN_NIT = "NIT";
    public static final String CN_NOMBRE_CLIENTE = "NOMBRE_CLIENTE";
    public static final String CN_DIR = "DIR";
    public static final String CN_TELS = "TELS";
    public static final String CN_CONTACTO = "CONTACTO";
    public static final String CN_XINTERES = "XINTERES";
    public static final String CN_TIPO_CLIENTE = "TIPO_CLIENTE";
    public static final String CN_TIPO_INTERES = "TIPO_INTERES";
    public static final String CN_DIAS_CARTERA = "DIAS_CARTERA";
    public static final String CN_XDESC = "XDESC";
    public static final String CN_ESTADO_CLIENTE = "ESTADO_CLIENTE";
    public static final String CN_CUPO = "CUPO";
    public static final String CN_REFERENCIA = "REFERENCIA";
    /**
     * The value is DESCRIPCION_PRODUCTO, not DESC_PRODUCTO, so raw SQL against TMINV must use the
     * longer name.
     */
    public static final String CN_DESC_PRODUCTO = "DESCRIPCION_PRODUCTO";
    public static final String CN_XIVA = "XIVA";
    public static final String CN_PRECIO_VENTA = "PRECIO_VENTA";
    public static final String CN_PLU = "PLU";
    public static final String CN_TIPO_INVENTARIO = "TIPO_INVENTARIO";
    public static final String CN_SURTIDOR = "SURTIDOR";
    public static final String CN_NEGATIVOS = "NEGATIVOS";
    public static final String CN_COSTEABLE = "COSTEABLE";
    public static final String CN_UNIDAD_MANEJO = "UNIDAD_MANEJO";
    public static final String CN_UNIDAD_COMPRA = "UNIDAD_COMPRA";
    public static final String CN_AJUSTABLE = "AJUSTABLE";
    public static final String CN_ZONA = "ZONA";
    public static final String CN_DESC_GRUPO = "DESCRIPCION_GRUPO";
    public static final String CN_BODEGA = "BODEGA";
    public static final String CN_BD = "BD";
    public static final String CN_CD_SURTIDOR = "CD_SURTIDOR";
    public static final String CN_RFID = "RFID";
    public static final String CN_REPORTE_GIRO = "REPORTE_GIRO";
    public static final String CN_CONECTIVIDAD = "CONECTIVIDAD";
    public static final String CN_DEVICE = "DEVICE";
    public static final String CN_DEVICE_PARAMETERS = "DEVICE_PARAMETERS";
    public static final String CN_NO_PROCESO = "NO_PROCESO";
    public static final String CN_ISLA = "ISLA";
    public static final String CN_EQUIPO = "EQUIPO";
    public static final String CN_CARA = "CARA";
    public static final String CN_POSICION = "POSICION";
    public static final String CN_MANGUERA = "MANGUERA";
    public static final String CN_LECTURA_ACTUAL = "LECTURA_ACTUAL";
    public static final String CN_CUENTA_3X1000 = "CUENTA_3X1000";
    public static final String CN_PORCENTAJE_3X1000 = "PORCENTAJE_3X1000";
    public static final String CN_ARCHIVO_REPORTE_CARTA = "ARCHIVO_REPORTE_CARTA";
    public static final String CN_ARCHIVO_REPORTE_EGRESO = "ARCHIVO_REPORTE_EGRESO";
    public static final String CN_ARCHIVO_REPORTE_CHEQUE = "ARCHIVO_REPORTE_CHEQUE";
    public static final String CN_ARCHIVO_REPORTE_INGRESO = "ARCHIVO_REPORTE_INGRESO";
    public static final String CN_CD_SUPER = "CD_SUPER";
    public static final String CN_CD_BANCO = "CD_BANCO";
    public static final String CN_NOMBRE_ENTIDAD = "NOMBRE_ENTIDAD";
    public static final String CN_NUMERO_DOCUMENTO = "NUMERO_DOCUMENTO";
    public static final String CN_NO_REGISTRO = "NO_REGISTRO";
    public static final String CN_NO_PREIMPRESO = "NO_PREIMPRESO";
    public static final String CN_PROGRAMA = "PROGRAMA";
    public static final String CN_NOMBRE_DOCUMENTO = "NOMBRE_DOCUMENTO";
    public static final String CN_ID_CONFIG = "ID_CONFIG";
    public static final String CN_LECTURA_ANTERIOR = "LECTURA_ANTERIOR";
    public static final String CN_LOTE = "LOTE";
    public static final String CN_UE = "UE";
    public static final String CN_US = "US";
    public static final String CN_DCTO = "DCTO";
    public static final String CN_IVA = "IVA";
    public static final String CN_NETO = "NETO";
    public static final String CN_BRUTO = "BRUTO";
    public static final String CN_TIPO_DOCUMENTO_REF = "TIPO_DOCUMENTO_REF";
    public static final String CN_PREFIJO_REF = "PREFIJO_REF";
    public static final String CN_NUMERO_DOCUMENTO_REF = "NUMERO_DOCUMENTO_REF";
    public static final String CN_NO_REGISTRO_REF = "NO_REGISTRO_REF";
    public static final String CN_REF_ALTERNA = "REF_ALTERNA";
    public static final String CN_DESCRIPCION_ITEM = "DESCRIPCION_ITEM";
    public static final String CN_CD_ITEM = "CD_ITEM";
    public static final String CN_TIPO = "TIPO";
    public static final String CN_GRUPO_CONTABLE = "GRUPO_CONTABLE";
    public static final String CN_ITEM_INVENTARIO = "ITEM_INVENTARIO";
    public static final String CN_TIPO_DOCUMENTO_PRS = "TIPO_DOCUMENTO_PRS";
    public static final String CN_ITEM_FISCAL = "ITEM_FISCAL";
    public static final String CN_DELIMITADOR = "DELIMITADOR";
    public static final String CN_NOMBRE_CUENTA = "NOMBRE_CUENTA";
    public static final String CN_NO_SUBCUENTAS = "NO_SUBCUENTAS";
    public static final String CN_NIVEL_CUENTA = "NIVEL_CUENTA";
    public static final String CN_REQUIERE_CD = "REQUIERE_CD";
    public static final String CN_REQUIERE_NIT = "REQUIERE_NIT";
    public static final String CN_REQUIERE_REF = "REQUIERE_REF";
    public static final String CN_REQUIERE_PRS = "REQUIERE_PRS";
    public static final String CN_TIPO_CTA = "TIPO_CTA";
    public static final String CN_NOMBRE_DEPTO = "NOMBRE_DEPTO";
    public static final String CN_VALOR = "VALOR";
    public static final String CN_CD_PROCESO = "CD_PROCESO";
    public static final String CN_CUENTA_TRS = "CUENTA_TRS";
    public static final String CN_NORMA = "NORMA";
    public static final String CN_RESUMIDO = "RESUMIDO";
    public static final String CN_MASC_DECIMAL = "MASC_DECIMAL";
    public static final String CN_EGRESO_RESUMIDO = "EGRESO_RESUMIDO";
    public static final String CN_OBS_AVISO_PAGO = "OBS_AVISO_PAGO";
    public static final String CN_NO_CHEQUE = "NO_CHEQUE";
    public static final String CN_REQUIERE_CENTRO = "REQUIERE_CENTRO";
    public static final String CN_REQUIERE_CREF = "REQUIERE_CREF";
    public static final String CN_CTA_PRS = "CTA_PRS";
    public static final String CN_BLOQUEADO = "BLOQUEADO";
    public static final String CN_CD_EXOGENA = "CD_EXOGENA";
    public static final String CN_REQUIERE_DIF = "REQUIERE_DIF";
    public static final String CN_REQUIERE_ITEM = "REQUIERE_ITEM";
    public static final String CN_TIPO_CRUCE = "TIPO_CRUCE";
    public static final String CN_XDCTO = "XDCTO";
    public static final String CN_ORDEN_NO = "ORDEN_NO";
    public static final String CN_FORMULA_NO = "FORMULA_NO";
    public static final String CN_BASE_ALT = "BASE_ALT";
    public static final String CN_CRUCE_NEGATIVO = "CRUCE_NEGATIVO";
    public static final String CN_TIPO_INV = "TIPO_INV";
    public static final String CN_VFE = "VFE";
    public static final String CN_VFS = "VFS";
    public static final String CN_CD_LISTA = "CD_LISTA";
    public static final String CN_COPIAS = "COPIAS";
    public static final String CN_TIPO_REGISTRO = "TIPO_REGISTRO";
    public static final String CN_VE = "VE";
    public static final String CN_VS = "VS";
    public static final String CN_UDV = "UDV";
    public static final String CN_NO_APERTURA = "NO_APERTURA";
    public static final String CN_FECHA_APERTURA = "FECHA_APERTURA";
    public static final String CN_HORA_APERTURA = "HORA_APERTURA";
    public static final String CN_FECHA_CIERRE = "FECHA_CIERRE";
    public static final String CN_HORA_CIERRE = "HORA_CIERRE";
    public static final String CN_TIPO_ARCHIVO = "TIPO_ARCHIVO";
    public static final String CN_PRECIO_CALC = "PRECIO_CALC";
    public static final String CN_NS = "NS";
    public static final String CN_DETALLE_GENERAL = "DETALLE_GENERAL";
    public static final String CN_OBS = "OBS";
    public static final String CN_CONTRA_REF = "CONTRA_REF";
    public static final String CN_PERIODO_SRV = "PERIODO_SRV";
    public static final String CN_NOMBRE_MUNICIPIO = "NOMBRE_MUNICIPIO";
    public static final String CN_FECHA_VENCIMIENTO = "FECHA_VENCIMIENTO";
    public static final String CN_UND_CONVERSION = "UND_CONVERSION";
    public static final String CN_SEDE_CLIENTE = "SEDE_CLIENTE";
    public static final String CN_UND_CONVERSION_SEC = "UND_CONVERSION_SEC";
    public static final String CN_REQ_SERIAL = "REQ_SERIAL";
    public static final String CN_PERIODO = "PERIODO";
    public static final String CN_UND_EMPAQUE = "UND_EMPAQUE";
    public static final String CN_TIPO_MEDIDA_PROD = "TIPO_MEDIDA_PROD";
    public static final String CN_NO_CUENTA = "NO_CUENTA";
    public static final String CN_DOLARES = "DOLARES";
    public static final String CN_VR_CAMBIO_BASE = "VR_CAMBIO_BASE";
    public static final String CN_VR_CAMBIO_DOC = "VR_CAMBIO_DOC";
    public static final String CN_VR_CAMBIO1 = "VR_CAMBIO1";
    public static final String CN_VR_CAMBIO2 = "VR_CAMBIO2";
    public static final String CN_VR_AJUSTE = "VR_AJUSTE";
    public static final String CN_NO_PLAN = "NO_PLAN";
    public static final String CN_ID_SOFTWARE_DIAN = "ID_SOFTWARE_DIAN";
    public static final String CN_CERT_DIAN = "CERT_DIAN";
    public static final String CN_CLAVE_CERT_DIAN = "CLAVE_CERT_DIAN";
    public static final String CN_TEST_ID_DIAN = "TEST_ID_DIAN";
    public static final String CN_URL_DIAN_DOC = "URL_DIAN_DOC";
    public static final String CN_CD_FACTURADOR = "CD_FACTURADOR";
    public static final String CN_URL_DIAN = "URL_DIAN";
    public static final String CN_URL_MILENIUM = "URL_MILENIUM";
    public static final String CN_PIN_DIAN = "PIN_DIAN";
    public static final String CN_UBL_VERSION = "UBL_VERSION";
    public static final String CN_TIPO_RESOLUCION = "TIPO_RESOLUCION";
    public static final String CN_PREFIJOS = "PREFIJOS";
    public static final String CN_FR_DESDE = "FR_DESDE";
    public static final String CN_FR_HASTA = "FR_HASTA";
    public static final String CN_RESOLUCION = "RESOLUCION";
    public static final String CN_TIPO_NUMERACION = "TIPO_NUMERACION";
    public static final String CN_FECHA_DESDE = "FECHA_DESDE";
    public static final String CN_FECHA_HASTA = "FECHA_HASTA";
    public static final String CN_EN_PRUEBA = "EN_PRUEBA";
    public static final String CN_CLAVE_TECNICA_DIAN = "CLAVE_TECNICA_DIAN";
    public static final String CN_FECHAA = "FECHAA";
    public static final String CN_NO_SUB_DOCUMENTO = "NO_SUB_DOCUMENTO";
    public static final String CN_NO_RESOLUCION = "NO_RESOLUCION";
    public static final String CN_ORIGEN = "ORIGEN";
    public static final String CN_CD_OFICINA = "CD_OFICINA";
    public static final String CN_NO_CONCILIACION = "NO_CONCILIACION";
    public static final String CN_FECHA_CONCILIACION = "FECHA_CONCILIACION";
    public static final String CN_CD_CIA = "CD_CIA";
    public static final String CN_VALOR_CAMBIO = "VALOR_CAMBIO";
    public static final String CN_URL_APP = "URL_APP";
    public static final String CN_URL_WS_DEFAULT = "URL_WS_DEFAULT";
    public static final String CN_URL_WS = "URL_WS";
    public static final String CN_NIT_CIA = "NIT_CIA";
    public static final String CN_CIUDAD_CUENTA = "CIUDAD_CUENTA";
    public static final String CN_SUCS_GESTION = "SUCS_GESTION";
    public static final String CN_GRUPO_REF = "GRUPO_REF";
    public static final String CN_BASE = "BASE";
    public static final String CN_DETALLE = "DETALLE";
    /**
     * Table name for the document counters. Its key is TIPO_DOCUMENTO plus PREFIJO, and the
     * numbering methods at the end of the class read and write it with hand-written SQL.
     */
    public static final String TB_CONSECS = "CONSECS";
    public static final String CN_CD_CENTRO = "CD_CENTRO";
    public static final String CN_REF = "REF";
    /**
     * These five tables share the key columns TIPO_DOCUMENTO, PREFIJO and NUMERO_DOCUMENTO.
     * TG000000 is keyed by those three alone. AT000000, TD000000, DI000000 and FP000000 add
     * NO_REGISTRO, so each of them can hold many numbered rows for one TG000000 key.
     */
    public static final String TB_AT000000 = "AT000000";
    public static final String TB_TG000000 = "TG000000";
    public static final String TB_TD000000 = "TD000000";
    public static final String TB_DI000000 = "DI000000";
    public static final String TB_FP000000 = "FP000000";
    public static final String CN_TIPO_MOVIMIENTO = "TIPO_MOVIMIENTO";
    public static final String CN_NOMBRE_PROCESO = "NOMBRE_PROCESO";
    public static final String CN_CTAS = "CTAS";
    public static final String CN_QUERY = "QUERY";
    public static final String CN_PERIODICIDAD = "PERIODICIDAD";
    public static final String CN_PROCEDURE_EXEC = "PROCEDURE_EXEC";
    public static final String CN_FORMA_PAGO = "FORMA_PAGO";
    public static final String CN_MEDIO_PAGO = "MEDIO_PAGO";
    public static final String CN_FECHA_PAGO = "FECHA_PAGO";
    public static final String CN_TIPO_FINANCIACION = "TIPO_FINANCIACION";
    public static final String CN_CODIGO_RESPONSABLE = "CODIGO_RESPONSABLE";
    public static final String CN_CODIGO_BENEFICIARIO = "CODIGO_BENEFICIARIO";
    public static final String CN_NOMBRE_BENEFICIARIO = "NOMBRE_BENEFICIARIO";
    public static final String CN_AUTORIZADO = "AUTORIZADO";
    public static final String CN_CD_DIFERIDO = "CD_DIFERIDO";
    public static final String CN_CD_SECCIONAL = "CD_SECCIONAL";
    public static final String CN_CD_USUARIO = "CD_USUARIO";
    public static final String CN_CLASE_DOCUMENTO = "CLASE_DOCUMENTO";
    public static final String CN_CLASE_PRESUP = "CLASE_PRESUP";
    public static final String CN_CLASE_REF = "CLASE_REF";
    public static final String CN_CR = "CR";
    public static final String CN_CRAJ = "CRAJ";
    public static final String CN_DB = "DB";
    public static final String CN_DBAJ = "DBAJ";
    public static final String CN_DESCRIPCION_REFERENCIA = "DESCRIPCION_REFERENCIA";
    public static final String CN_EXTRACTO_NO = "EXTRACTO_NO";
    public static final String CN_FECHA_DOC = "FECHA_DOC";
    public static final String CN_FECHA_REF = "FECHA_REF";
    public static final String CN_IMAGEN = "IMAGEN";
    public static final String CN_ITEM = "ITEM";
    public static final String CN_LECTURA_CONSUMO = "LECTURA_CONSUMO";
    public static final String CN_LOGO = "LOGO";
    public static final String CN_NIT_TERCERO = "NIT_TERCERO";
    public static final String CN_NO_PREIMPRESO_REF = "NO_PREIMPRESO_REF";
    public static final String CN_NO_REGISTRO_PRS = "NO_REGISTRO_PRS";
    public static final String CN_NO_REGS = "NO_REGS";
    public static final String CN_NUMERO_DOCUMENTO_PRS = "NUMERO_DOCUMENTO_PRS";
    public static final String CN_ORDEN_PAGO = "ORDEN_PAGO";
    public static final String CN_PESOS = "PESOS";
    public static final String CN_PREFIJO_PRS = "PREFIJO_PRS";
    public static final String CN_PRESUPUESTO_NO = "PRESUPUESTO_NO";
    public static final String CN_REGS_REF = "REGS_REF";
    public static final String CN_RUBRO = "RUBRO";
    public static final String CN_SERIAL = "SERIAL";
    public static final String CN_TIPO_ENTIDAD = "TIPO_ENTIDAD";
    public static final String CN_TIPO_PRODUCTO = "TIPO_PRODUCTO";
    public static final String CN_TR_VALOR = "TR_VALOR";
    public static final String CN_UND_MEDIDA = "UND_MEDIDA";
    public static final String CN_VENCIMIENTO = "VENCIMIENTO";
    public static final String CN_VERSION_APP = "VERSION_APP";
    public static final String CN_VE_NIIF = "VE_NIIF";
    public static final String CN_VS_NIIF = "VS_NIIF";
    public static final String CN_XML = "XML";
    /**
     * The TB_ constants are table names. They are passed as the table argument of insert, replace
     * and update, and they are placed into the CREATE strings.
     */
    public static final String TB_CATCTAS = "CATCTAS";
    public static final String TB_CTCLTE = "CTCLTE";
    public static final String TB_PTCLTE = "PTCLTE";
    public static final String TB_CJBC = "CJBC";
    public static final String TB_REFS = "REFS";
    public static final String TB_IMPS = "IMPS";
    public static final String TB_ITEMS = "ITEMS";
    public static final String TB_ITMIMPS = "ITMIMPS";
    public static final String TB_TERCEROS = "TERCEROS";
    public static final String TB_UNDMEDIDA = "UNDMEDIDA";
    public static final String TB_FACTURADOR = "FACTURADOR";
    public static final String TB_RESOLUCIONES = "RESOLUCIONES";
    public static final String TB_MUNICIP = "MUNICIP";
    /**
     * The constant name and the table name differ: the table is created and written as TMCONT.
     */
    public static final String TB_CONTADORES = "TMCONT";
    public static final String TB_EMPRESA = "EMPRESA";
    public static final String TB_SUCS = "SUCS";
    public static final String TB_APERT = "APERT";
    public static final String TB_TD = "TD";
    public static final String TB_GRPINV = "GRPINV";
    /**
     * The table is named BODEGA, the same text as the column constant CN_BODEGA used in DI000000.
     * They are different things that happen to share a spelling.
     */
    public static final String TB_BODEGAS = "BODEGA";
    public static final String TB_CONFIG = "CONFIG";
    /**
     * The users table is physically named USERS, so raw queries must use that name rather than
     * USUARIOS.
     */
    public static final String TB_USUARIOS = "USERS";
    public static final String TB_PROCAUTO = "PROCAUTO";
    public static final String TB_DETPROCAUTO = "DETPROCAUTO";
    public static final String TB_TMINV = "TMINV";
    public static final String TB_TPRINV = "TPRINV";
    /**
     * Each CREATE string uses IF NOT EXISTS. Running one against a database that already has the
     * table does nothing, even if the existing columns differ from the string, so adding a column
     * here does not add it to installed databases. The long runs of spaces sit inside the SQL text
     * and are ignored by SQLite.
     */
    public static final String CREATE_TB_BODEGAS = "CREATE TABLE IF NOT EXISTS " + TB_BODEGAS + " (" + CN_CD_BODEGA + " TEXT NOT NULL PRIMARY KEY," +
            "                                                         " + CN_NOMBRE_BODEGA + " TEXT NOT NULL," +
            "                                                         " + CN_CD_LISTA + " TEXT);";


    /**
     * ID_CONFIG is an INTEGER PRIMARY KEY, so each ID value is one row. InsertarParametros always
     * writes row 1. REPORTE, CONTROL, PLACA_MOVIL and SERVICIO are written as literals rather than
     * constants, and only InsertarParametros fills them, because getDatosConfig has no parameters
     * for them.
     */
    public static final String CREATE_TB_CONFIG = "CREATE TABLE IF NOT EXISTS " + TB_CONFIG + " (" + CN_ID_CONFIG + " INTEGER NOT NULL PRIMARY KEY," +
            "                                                         " + CN_BD + " TEXT NOT NULL," +
            "                                                          " + CN_CD_SUCURSAL + " TEXT NOT NULL," +
            "                                                          " + CN_RFID + " INTEGER NOT NULL," +
            "                                                          " + CN_CONECTIVIDAD + " TEXT NOT NULL," +
            "                                                         " + CN_DEVICE + " TEXT NOT NULL," +
            "                                                          " + CN_DEVICE_PARAMETERS + " TEXT," +
            "                                                          " + CN_AUTORIZADO + " TEXT," +
            "                                                         " + CN_OBS + " TEXT," +
            "                                                         " + CN_SERIAL + " TEXT," +
            "                                                         " + CN_URL_APP + " TEXT," +
            "                                                         " + CN_URL_WS_DEFAULT + " TEXT," +
            "                                                         " + CN_URL_WS + " TEXT," +
            "                                                         " + CN_BASE_ALT + " TEXT," +
            "                                                         REPORTE TEXT, CONTROL TEXT, PLACA_MOVIL TEXT, SERVICIO TEXT);";

    /**
     * One row per NO_APERTURA, branch and user, enforced by the three-column primary key.
     * FECHA_APERTURA and HORA_APERTURA are required. FECHA_CIERRE and HORA_CIERRE may be NULL.
     * Columns declared DATE get NUMERIC affinity in SQLite, so a yyyy-MM-dd string, which is not a
     * well-formed number, is kept as TEXT exactly as given.
     */
    public static final String CREATE_TB_APERT = "CREATE TABLE IF NOT EXISTS " + TB_APERT + " (" +
            "" + CN_NO_APERTURA + " REAL NOT NULL," +
            "                                                         " + CN_CD_SUCURSAL + " TEXT NOT NULL," +
            "                                                          " + CN_CD_USUARIO + " TEXT NOT NULL," +
            "                                                          " + CN_NOMBRE_USUARIO + " TEXT NOT NULL," +
            "                                                          " + CN_FECHA_APERTURA + " DATE NOT NULL," +
            "                                                          " + CN_HORA_APERTURA + " TEXT NOT NULL," +
            "                                                          " + CN_FECHA_CIERRE + " DATE," +
            "                                                          " + CN_HORA_CIERRE + " TEXT," +
            "                                                         " + CN_VERSION_APP + " INTEGER DEFAULT 0," +
            "                                                          PRIMARY KEY(" + CN_NO_APERTURA + ", " + CN_CD_SUCURSAL + ", " + CN_CD_USUARIO + "));";

    /**
     * NUMERO_ACTUAL holds the last number issued for the type and prefix. NUMERO_ACTUAL and
     * NO_COPIAS are written as literals here and in Numero_Copias, SiguienteNumero and
     * ActualizarNumero, so renaming either column means changing all of them.
     */
    public static final String CREATE_TB_CONSECS = "CREATE TABLE IF NOT EXISTS " + TB_CONSECS + " (" + CN_TIPO_DOCUMENTO + " TEXT NOT NULL," +
            "                                                         " + CN_PREFIJO + " TEXT NOT NULL," +
            "                                                          NUMERO_ACTUAL REAL," +
            "                                                          NO_COPIAS INTEGER DEFAULT 1," +
            "                                                          PRIMARY KEY(" + CN_TIPO_DOCUMENTO + ", " + CN_PREFIJO + "));";

    /**
     * REFERENCIA is the sole key. The quoted defaults ('NO', 'SI', 'F', 'PROMEDIO', 'NA', 'P',
     * 'T') are used only when an insert leaves the column out. getDatosProducto never writes
     * LOCALIZACION, PRECIO_COMPRA, FECHA_COMPRA, the stock limits, CD_TALLA, CD_COLOR,
     * PRECIO_FINAL, AJUSTABLE, NO_REGS or BLOQUEADO, so rows inserted through it always carry the
     * defaults for those columns.
     */
    public static final String CREATE_TB_TMINV = "CREATE TABLE IF NOT EXISTS " + TB_TMINV + " (" + CN_REFERENCIA + " TEXT NOT NULL,\n" +
            "  " + CN_DESC_PRODUCTO + " TEXT NOT NULL,\n" +
            "  " + CN_XIVA + " REAL DEFAULT 0.00,\n" +
            "  " + CN_PRECIO_VENTA + " REAL DEFAULT 0.00,\n" +
            "  " + CN_PLU + " TEXT,\n" +
            "  " + CN_GRUPO_CONTABLE + " TEXT NOT NULL,\n" +
            "  " + CN_SURTIDOR + " TEXT DEFAULT 'NO',\n" +
            "  " + CN_COSTEABLE + " TEXT DEFAULT 'SI',\n" +
            "  " + CN_AJUSTABLE + " TEXT DEFAULT 'NO',\n" +
            "  " + CN_TIPO_INVENTARIO + " TEXT DEFAULT 'PROMEDIO',\n" +
            "  " + CN_NEGATIVOS + " TEXT DEFAULT 'F',\n" +
            "  LOCALIZACION TEXT,\n" +
            "  " + CN_UNIDAD_COMPRA + " TEXT DEFAULT 'NA',\n" +
            "  " + CN_UNIDAD_MANEJO + " TEXT DEFAULT 'NA',\n" +
            "  " + CN_NO_REGS + " REAL DEFAULT 0,\n" +
            "  " + CN_BLOQUEADO + " TEXT DEFAULT 'F',\n" +
            "  PRECIO_COMPRA REAL DEFAULT 0.00,\n" +
            "  FECHA_COMPRA DATE,\n" +
            "  STOCK_MINIMO REAL DEFAULT 0,\n" +
            "  STOCK_MAXIMO REAL DEFAULT 0,\n" +
            "  CD_TALLA REAL DEFAULT 0 NOT NULL,\n" +
            "  CD_COLOR REAL DEFAULT 0 NOT NULL,\n" +
            "  " + CN_TIPO_PRODUCTO + " TEXT DEFAULT  'P' NOT NULL,\n" +
            "  " + CN_REQ_SERIAL + " TEXT DEFAULT 'F',\n" +
            "  PRECIO_FINAL REAL DEFAULT 0.00,\n" +
            "  " + CN_IMAGEN + " BLOB,\n" +
            "  " + CN_ENVIADO + " TEXT DEFAULT 'T',\n" +
            "  PRIMARY KEY(" + CN_REFERENCIA + "));";

    /**
     * ID_TERCERO is the key. InsertarTercero writes with replace, so sending the same ID again
     * swaps the whole row instead of failing. ENVIADO defaults to 'T' only when left out.
     * getDatosTercero always sets it, even when the value is null.
     */
    public static final String CREATE_TB_TERCEROS = "CREATE TABLE IF NOT EXISTS " + TB_TERCEROS + " (" + CN_ID_TERCERO + " TEXT PRIMARY KEY," +
            "" + CN_TIPO_DOCUMENTO + " TEXT NOT NULL," +
            "" + CN_NOMBRE_TERCERO + " TEXT NOT NULL," +
            "" + CN_DIRECCION + " TEXT," +
            "" + CN_TELEFONOS + " TEXT," +
            "" + CN_EMAIL + " TEXT," +
            "" + CN_CD_MUNICIPIO + " TEXT," +
            "" + CN_ENVIADO + " TEXT DEFAULT 'T');";

    /**
     * The key is the triple of group, inventory item and document type, so one row holds the
     * CUENTA, ITEM_FISCAL and CD_ITEM for each combination. A second insert of the same triple is
     * rejected.
     */
    public static final String CREATE_TB_TPRINV = "CREATE TABLE IF NOT EXISTS " + TB_TPRINV + " (" + CN_GRUPO_CONTABLE + " TEXT NOT NULL," +
            "                                                           " + CN_ITEM_INVENTARIO + " TEXT NOT NULL," +
            "                                                           " + CN_TIPO_DOCUMENTO + "  TEXT NOT NULL," +
            "                                                           " + CN_CUENTA + " TEXT," +
            "                                                           " + CN_ITEM_FISCAL + " TEXT," +
            "                                                           " + CN_CD_ITEM + " TEXT," +
            "                                                           PRIMARY KEY (" + CN_GRUPO_CONTABLE + "," + CN_ITEM_INVENTARIO + "," + CN_TIPO_DOCUMENTO + "));";

    /**
     * REQUIERE_CREF, TIPO_CRUCE and NORMA are NOT NULL. getDatosCuentas always writes them, so a
     * null for any of them fails the insert.
     */
    public static final String CREATE_TB_CATCTAS = "CREATE TABLE IF NOT EXISTS " + TB_CATCTAS + " (" + CN_CUENTA + " TEXT NOT NULL,\n" +
            "" + CN_DELIMITADOR + " TEXT,\n" +
            "" + CN_NOMBRE_CUENTA + " TEXT NOT NULL,\n" +
            "" + CN_NO_SUBCUENTAS + " INTEGER DEFAULT 0,\n" +
            "" + CN_NIVEL_CUENTA + " INTEGER DEFAULT 0,\n" +
            "" + CN_AJUSTABLE + " TEXT DEFAULT 'NO',\n" +
            "" + CN_REQUIERE_CD + " TEXT DEFAULT 'NO',\n" +
            "" + CN_REQUIERE_CENTRO + " TEXT DEFAULT 'SI',\n" +
            "" + CN_REQUIERE_NIT + " TEXT DEFAULT 'SI',\n" +
            "" + CN_REQUIERE_REF + " TEXT DEFAULT 'NO',\n" +
            "" + CN_REQUIERE_PRS + " TEXT DEFAULT 'NO',\n" +
            "" + CN_CD_ITEM + " TEXT,\n" +
            "" + CN_CLASE_REF + " TEXT DEFAULT 'N',\n" +
            "" + CN_NO_REGS + " REAL DEFAULT 0,\n" +
            "" + CN_REQUIERE_CREF + " TEXT DEFAULT 'NO' NOT NULL,\n" +
            "" + CN_CTA_PRS + " TEXT,\n" +
            "" + CN_BLOQUEADO + " TEXT DEFAULT 'F',\n" +
            "" + CN_CD_EXOGENA + " TEXT,\n" +
            "" + CN_REQUIERE_DIF + " TEXT DEFAULT 'F',\n" +
            "" + CN_REQUIERE_ITEM + " TEXT DEFAULT 'NO',\n" +
            "" + CN_TIPO_CRUCE + " TEXT DEFAULT 'N' NOT NULL,\n" +
            "" + CN_NORMA + " TEXT DEFAULT 'T' NOT NULL,\n" +
            "PRIMARY KEY (" + CN_CUENTA + "));";

    /**
     * CD is the key, while NIT is required but not unique, so two clients may share a NIT under
     * different CD values. getDatosCliente writes every column, so a null argument stores NULL
     * rather than the default shown here.
     */
    public static final String CREATE_TB_CTCLTE = "CREATE TABLE IF NOT EXISTS " + TB_CTCLTE + " (" + CN_CD + " TEXT NOT NULL,\n" +
            "" + CN_NIT + " TEXT NOT NULL,\n" +
            "" + CN_NOMBRE_CLIENTE + " TEXT NOT NULL,\n" +
            "" + CN_DIR + " TEXT,\n" +
            "" + CN_TELS + " TEXT,\n" +
            "" + CN_CONTACTO + " TEXT,\n" +
            "" + CN_OBS + " TEXT,\n" +
            "" + CN_TIPO_CLIENTE + " TEXT,\n" +
            "" + CN_XINTERES + " REAL DEFAULT 0,\n" +
            "" + CN_TIPO_INTERES + " TEXT DEFAULT 'NO',\n" +
            "" + CN_DIAS_CARTERA + " INTEGER DEFAULT 0,\n" +
            "" + CN_XDESC + " REAL DEFAULT 0,\n" +
            "" + CN_ESTADO_CLIENTE + " TEXT DEFAULT 'ACTIVO',\n" +
            "" + CN_CUPO + " REAL DEFAULT 0,\n" +
            "" + CN_ZONA + " TEXT DEFAULT '0',\n" +
            "" + CN_NO_REGS + " REAL DEFAULT 0,\n" +
            "" + CN_BLOQUEADO + " TEXT DEFAULT 'F',\n" +
            "" + CN_CD_LISTA + " TEXT DEFAULT '00',\n" +
            "" + CN_CRUCE_NEGATIVO + " TEXT DEFAULT 'F',\n" +
            "PRIMARY KEY (" + CN_CD + "));";

    /**
     * All three columns form the key, so a row is only a link between a client code, a PROGRAMA
     * value and an account. An exact duplicate is rejected, but the same client may appear under
     * many program and account pairs.
     */
    public static final String CREATE_TB_PTCLTE = "CREATE TABLE IF NOT EXISTS " + TB_PTCLTE + " (" + CN_CD + " TEXT NOT NULL,\n" +
            "" + CN_PROGRAMA + " TEXT NOT NULL,\n" +
            "" + CN_CUENTA + " TEXT NOT NULL,\n" +
            "PRIMARY KEY (" + CN_CD + "," + CN_PROGRAMA + "," + CN_CUENTA + "));";

    /**
     * CD_BANCO is the key. NIT has a numeric DEFAULT 0 on a TEXT column, and TEXT affinity turns
     * it into the text '0'. NO_CHEQUE is REAL here, so the String that getDatosCaja passes for it
     * is stored as a number when it reads as one and as text when it does not.
     */
    public static final String CREATE_TB_CJBC = "CREATE TABLE IF NOT EXISTS " + TB_CJBC + " (" + CN_CD_BANCO + " TEXT NOT NULL,\n" +
            "" + CN_NOMBRE_ENTIDAD + " TEXT NOT NULL,\n" +
            "" + CN_CUENTA + " TEXT NOT NULL,\n" +
            "" + CN_CD_SUPER + " TEXT,\n" +
            "" + CN_ARCHIVO_REPORTE_EGRESO + " TEXT,\n" +
            "" + CN_ARCHIVO_REPORTE_CHEQUE + " TEXT,\n" +
            "" + CN_ARCHIVO_REPORTE_INGRESO + " TEXT,\n" +
            "" + CN_ORDEN_PAGO + " TEXT,\n" +
            "" + CN_TIPO_ENTIDAD + " TEXT,\n" +
            "" + CN_NO_CUENTA + " TEXT,\n" +
            "" + CN_CUENTA_3X1000 + " TEXT,\n" +
            "" + CN_PORCENTAJE_3X1000 + " REAL,\n" +
            "" + CN_ARCHIVO_REPORTE_CARTA + " TEXT,\n" +
            "" + CN_MASC_DECIMAL + " TEXT,\n" +
            "" + CN_EGRESO_RESUMIDO + " TEXT,\n" +
            "" + CN_OBS_AVISO_PAGO + " TEXT,\n" +
            "" + CN_NO_CHEQUE + " REAL DEFAULT 0,\n" +
            "" + CN_TIPO_CTA + " TEXT DEFAULT 'A',\n" +
            "" + CN_CIUDAD_CUENTA + " TEXT DEFAULT 'F',\n" +
            "" + CN_TIPO_ARCHIVO + " TEXT,\n" +
            "" + CN_NIT + " TEXT DEFAULT 0,\n" +
            "" + CN_CD_ITEM + " TEXT,\n" +
            "" + CN_REPORTE_GIRO + " TEXT,\n" +
            "" + CN_SUCS_GESTION + " TEXT DEFAULT '%', \n" +
            "PRIMARY KEY (" + CN_CD_BANCO + "));";

    /**
     * REF is the key. CLASE_REF is NOT NULL with no default, so a null CLASE_REF fails the insert.
     * NIT falls back to '0' only when the column is left out.
     */
    public static final String CREATE_TB_REFS = "CREATE TABLE IF NOT EXISTS " + TB_REFS + " (" + CN_REF + " TEXT NOT NULL PRIMARY KEY," +
            "                                                          " + CN_DESCRIPCION_REFERENCIA + " TEXT NOT NULL," +
            "                                                         " + CN_CLASE_REF + " TEXT NOT NULL," +
            "                                                         " + CN_REF_ALTERNA + " TEXT," +
            "                                                         " + CN_NIT + " TEXT DEFAULT '0');";

    /**
     * REGIMEN, RESPONSABLE, AUTORRETENEDOR and CLASE_IMPUESTO are NOT NULL with defaults.
     * getDatosImps always writes all four, so the defaults never apply through it, and a null
     * argument for any of them makes the insert fail.
     */
    public static final String CREATE_TB_IMPS = "CREATE TABLE IF NOT EXISTS " + TB_IMPS + " (" + CN_ITEM_RT + " TEXT NOT NULL," +
            "                                                           " + CN_DESCRIPCION_IMPUESTO + " TEXT NOT NULL," +
            "                                                           " + CN_CUENTA + " TEXT NOT NULL," +
            "                                                           " + CN_PORCENTAJE + " REAL DEFAULT 0.00," +
            "                                                           " + CN_MULTIPLO + " REAL DEFAULT 0.00," +
            "                                                           " + CN_TIPO_IMPUESTO + " TEXT," +
            "                                                           " + CN_BASE_MINIMA + " REAL DEFAULT 0.00," +
            "                                                           " + CN_SECCION + " TEXT," +
            "                                                           " + CN_REGIMEN + " TEXT DEFAULT '-' NOT NULL," +
            "                                                           " + CN_RESPONSABLE + " TEXT DEFAULT '-' NOT NULL," +
            "                                                           " + CN_AUTORRETENEDOR + " TEXT DEFAULT '-' NOT NULL," +
            "                                                           " + CN_CLASE_IMPUESTO + " TEXT DEFAULT 'C' NOT NULL," +
            "                                                           PRIMARY KEY (" + CN_ITEM_RT + "));";

    /**
     * CD_ITEM is the key, and all four columns are required, so a null in any argument of
     * InsertarItems makes the insert fail.
     */
    public static final String CREATE_TB_ITEMS = "CREATE TABLE IF NOT EXISTS " + TB_ITEMS + " (" + CN_CD_ITEM + " TEXT NOT NULL PRIMARY KEY," +
            "                                                          " + CN_DESCRIPCION_ITEM + " TEXT NOT NULL," +
            "                                                          " + CN_CUENTA + " TEXT NOT NULL," +
            "                                                          " + CN_TIPO + " TEXT NOT NULL);";

    /**
     * A link table between items and tax rows. The column is ITEM, filled from the CD_ITEM
     * argument of getDatosItmImps, and each pair may appear once.
     */
    public static final String CREATE_TB_ITMIMPS = "CREATE TABLE IF NOT EXISTS " + TB_ITMIMPS + "(" + CN_ITEM + " TEXT NOT NULL," +
            "                                                         " + CN_ITEM_RT + " TEXT NOT NULL," +
            "                                                         PRIMARY KEY(" + CN_ITEM + "," + CN_ITEM_RT + "));";

    /**
     * UND_MEDIDA is the key. TIPO_MEDIDA defaults to 'U' and the two numbers default to 0.00, but
     * getDatosUndMedida always writes them, so only raw SQL inserts get those defaults.
     */
    public static final String CREATE_TB_UNDMEDIDA = "CREATE TABLE IF NOT EXISTS " + TB_UNDMEDIDA + " (" + CN_UND_MEDIDA + " TEXT NOT NULL," +
            "                                                         " + CN_DESC_MEDIDA + " TEXT NOT NULL," +
            "                                                          " + CN_TIPO_MEDIDA + " TEXT DEFAULT 'U'," +
            "                                                         " + CN_VALOR_MEDIDA + " REAL DEFAULT 0.00," +
            "                                                          " + CN_PESO + " REAL DEFAULT 0.00," +
            "                                                          PRIMARY KEY(" + CN_UND_MEDIDA + "));";

    /**
     * Every column except the key is nullable TEXT. getDatosFacturador writes them exactly as
     * given, with no parsing or encoding.
     */
    public static final String CREATE_TB_FACTURADOR = "CREATE TABLE IF NOT EXISTS " + TB_FACTURADOR + " (" + CN_CD_FACTURADOR + " TEXT PRIMARY KEY," +
            "" + CN_URL_DIAN + " TEXT," +
            "" + CN_URL_MILENIUM + " TEXT," +
            "" + CN_PIN_DIAN + " TEXT," +
            "" + CN_ID_SOFTWARE_DIAN + " TEXT," +
            "" + CN_UBL_VERSION + " TEXT," +
            "" + CN_CERT_DIAN + " TEXT," +
            "" + CN_CLAVE_CERT_DIAN + " TEXT," +
            "" + CN_TEST_ID_DIAN + " TEXT," +
            "" + CN_URL_DIAN_DOC + " TEXT);";

    /**
     * The key is TIPO_DOCUMENTO plus PREFIJO, the same pair that keys CONSECS, so the table holds
     * at most one resolution row for each counter. FR_DESDE and FR_HASTA are REAL and default to
     * 0.
     */
    public static final String CREATE_TB_RESOLUCIONES = "CREATE TABLE IF NOT EXISTS " + TB_RESOLUCIONES + " (" + CN_TIPO_DOCUMENTO + " TEXT," +
            "" + CN_PREFIJO + " TEXT," +
            "" + CN_TIPO_RESOLUCION + " TEXT," +
            "" + CN_FR_DESDE + " REAL DEFAULT 0," +
            "" + CN_FR_HASTA + " REAL DEFAULT 0," +
            "" + CN_RESOLUCION + " TEXT," +
            "" + CN_NO_RESOLUCION + " TEXT," +
            "" + CN_FECHA + " DATE," +
            "" + CN_TIPO_NUMERACION + " TEXT," +
            "" + CN_FECHA_DESDE + " DATE," +
            "" + CN_FECHA_HASTA + " DATE," +
            "" + CN_EN_PRUEBA + " TEXT," +
            "" + CN_OBS + " TEXT," +
            "" + CN_CD_FACTURADOR + " TEXT," +
            "" + CN_CLAVE_TECNICA_DIAN + " TEXT," +
            "PRIMARY KEY (" + CN_TIPO_DOCUMENTO + "," + CN_PREFIJO + "));";

    /**
     * CD_MUNICIPIO is the key. Both name columns are required, so null names make
     * InsertarMunicipio fail.
     */
    public static final String CREATE_TB_MUNICIP = "CREATE TABLE IF NOT EXISTS " + TB_MUNICIP + " (" + CN_CD_MUNICIPIO + " TEXT PRIMARY KEY," +
            "" + CN_NOMBRE_MUNICIPIO + " TEXT NOT NULL," +
            "" + CN_NOMBRE_DEPTO + " TEXT NOT NULL);";

    /**
     * The key is document type, prefix, document number and line number. getDatosAT reparses and
     * reformats the three DATE columns before storing them, so rows written through InsertarAT
     * always hold them as yyyy-MM-dd text.
     */
    public static final String CREATE_TB_AT000000 = "CREATE TABLE IF NOT EXISTS " + TB_AT000000 + " (" + CN_TIPO_DOCUMENTO + " TEXT NOT NULL,\n" +
            "" + CN_PREFIJO + " TEXT NOT NULL,\n" +
            "" + CN_NUMERO_DOCUMENTO + " REAL NOT NULL,\n" +
            "" + CN_NO_REGISTRO + " REAL NOT NULL,\n" +
            "" + CN_NO_PREIMPRESO + " TEXT DEFAULT '0',\n" +
            "" + CN_CD + " TEXT,\n" +
            "" + CN_PROGRAMA + " TEXT DEFAULT 'N',\n" +
            "" + CN_CUENTA + " TEXT,\n" +
            "" + CN_FECHA + " DATE,\n" +
            "" + CN_MONEDA + " TEXT DEFAULT 'PESO',\n" +
            "" + CN_PLAZO + " INTEGER DEFAULT 0,\n" +
            "" + CN_NIT + " TEXT DEFAULT '0',\n" +
            "" + CN_CD_CENTRO + " TEXT DEFAULT '0',\n" +
            "" + CN_REF + " TEXT DEFAULT '0',\n" +
            "" + CN_CD_ITEM + " TEXT DEFAULT '0',\n" +
            "" + CN_DETALLE_GENERAL + " TEXT,\n" +
            "" + CN_TR_VALOR + " REAL DEFAULT 0,\n" +
            "" + CN_NS + " REAL DEFAULT 0,\n" +
            "" + CN_CONTRA_REF + " TEXT DEFAULT '0',\n" +
            "" + CN_FECHAA + " DATE,\n" +
            "" + CN_PERIODO_SRV + " TEXT,\n" +
            "" + CN_FECHA_VENCIMIENTO + " DATE,\n" +
            "" + CN_PESOS + " REAL DEFAULT 0,\n" +
            "" + CN_DOLARES + " REAL DEFAULT 0,\n" +
            "" + CN_VR_CAMBIO_BASE + " REAL DEFAULT 0,\n" +
            "" + CN_VR_CAMBIO_DOC + " REAL DEFAULT 0,\n" +
            "" + CN_VR_CAMBIO1 + " REAL DEFAULT 0,\n" +
            "" + CN_VR_CAMBIO2 + " REAL DEFAULT 0,\n" +
            "" + CN_VR_AJUSTE + " REAL DEFAULT 0,\n" +
            "PRIMARY KEY (" + CN_TIPO_DOCUMENTO + "," + CN_PREFIJO + "," + CN_NUMERO_DOCUMENTO + "," + CN_NO_REGISTRO + "));";

    /**
     * The header table of a document: one row per type, prefix and number, without NO_REGISTRO.
     * FECHA is required. HORA is declared DATETIME, which also gets NUMERIC affinity, so a time
     * string is stored as the text given.
     */
    public static final String CREATE_TB_TG000000 = "CREATE TABLE IF NOT EXISTS " + TB_TG000000 + " ( " + CN_TIPO_DOCUMENTO + " TEXT NOT NULL,\n" +
            " " + CN_PREFIJO + " TEXT NOT NULL,\n" +
            " " + CN_NUMERO_DOCUMENTO + " REAL NOT NULL,\n" +
            " " + CN_NO_APERTURA + " REAL DEFAULT 0,\n" +
            " " + CN_FECHA + " DATE NOT NULL,\n" +
            " " + CN_DETALLE_GENERAL + " TEXT,\n" +
            " " + CN_OBS + " TEXT,\n" +
            " " + CN_NIT_TERCERO + " TEXT,\n" +
            " " + CN_NO_PREIMPRESO + " TEXT DEFAULT '0',\n" +
            " " + CN_CD_USUARIO + " TEXT,\n" +
            " " + CN_CODIGO_RESPONSABLE + " TEXT,\n" +
            " " + CN_ORIGEN + " TEXT,\n" +
            " " + CN_CODIGO_BENEFICIARIO + " TEXT,\n" +
            " " + CN_NOMBRE_BENEFICIARIO + " TEXT,\n" +
            " " + CN_PLAZO + " INTEGER DEFAULT 0,\n" +
            " " + CN_MONEDA + " TEXT DEFAULT 'PESO',\n" +
            " " + CN_TIPO_FINANCIACION + " TEXT,\n" +
            " " + CN_FECHA_APERTURA + " DATE,\n" +
            " " + CN_PERIODO + " TEXT,\n" +
            " " + CN_SEDE_CLIENTE + " INTEGER DEFAULT 0,\n" +
            " " + CN_CD_CENTRO + " TEXT,\n" +
            " " + CN_REF + " TEXT,\n" +
            " " + CN_CD_SECCIONAL + " TEXT,\n" +
            " " + CN_REGS_REF + " REAL DEFAULT 0,\n" +
            " " + CN_VALOR_CAMBIO + " REAL DEFAULT 1.00,\n" +
            " " + CN_XML + " TEXT,\n" +
            " " + CN_HORA + " DATETIME,\n" +
            " PRIMARY KEY (" + CN_TIPO_DOCUMENTO + "," + CN_PREFIJO + "," + CN_NUMERO_DOCUMENTO + "));";

    /**
     * CD_PROCESO is the key. QUERY and PROCEDURE_EXEC are plain TEXT columns, and nothing in this
     * class runs their contents.
     */
    public static final String CREATE_TB_PROCAUTO = "CREATE TABLE IF NOT EXISTS " + TB_PROCAUTO + " (" + CN_CD_PROCESO + " TEXT NOT NULL," +
            "                                                         " + CN_NOMBRE_PROCESO + " TEXT NOT NULL," +
            "                                                          " + CN_CTAS + " TEXT DEFAULT 'U'," +
            "                                                         " + CN_NORMA + " TEXT DEFAULT 'L'," +
            "                                                         " + CN_CD_ITEM + " TEXT," +
            "                                                         " + CN_CD_CENTRO + " TEXT," +
            "                                                         " + CN_NIT_CIA + " TEXT," +
            "                                                         " + CN_TIPO_DOCUMENTO + " TEXT," +
            "                                                         " + CN_PREFIJO + " TEXT," +
            "                                                         " + CN_QUERY + " TEXT," +
            "                                                         " + CN_PERIODICIDAD + " TEXT," +
            "                                                         " + CN_PROCEDURE_EXEC + " TEXT," +
            "                                                         PRIMARY KEY(" + CN_CD_PROCESO + "));";

    /**
     * Detail lines of a PROCAUTO row, keyed by CD_PROCESO plus an INTEGER NO_REGISTRO. RESUMIDO
     * and NORMA are NOT NULL with default 'F', so a null passed through getDatosDetProAuto fails
     * the insert instead of taking 'F'.
     */
    public static final String CREATE_TB_DETPROCAUTO = "CREATE TABLE IF NOT EXISTS " + TB_DETPROCAUTO + " (" + CN_CD_PROCESO + " TEXT NOT NULL," +
            "                                                         " + CN_NO_REGISTRO + " INTEGER NOT NULL," +
            "                                                          " + CN_CUENTA + " TEXT NOT NULL," +
            "                                                          " + CN_CUENTA_TRS + " TEXT NOT NULL," +
            "                                                          " + CN_TIPO_MOVIMIENTO + " TEXT NOT NULL," +
            "                                                          " + CN_RESUMIDO + " TEXT DEFAULT 'F' NOT NULL," +
            "                                                          " + CN_NORMA + " TEXT DEFAULT 'F' NOT NULL," +
            "                                                          PRIMARY KEY(" + CN_CD_PROCESO + ", " + CN_NO_REGISTRO + "));";

    /**
     * Line rows keyed like AT000000. BODEGA, REFERENCIA and LOTE are required with no default.
     * UND_CONVERSION and NORMA are NOT NULL with defaults of 1 and 'L'. getDatosDI000000 writes
     * every column, so a null UND_CONVERSION or NORMA fails the insert rather than taking 1 or
     * 'L'.
     */
    public static final String CREATE_TB_DI000000 = "CREATE TABLE IF NOT EXISTS " + TB_DI000000 + " ( " + CN_TIPO_DOCUMENTO + " TEXT NOT NULL,\n" +
            " " + CN_PREFIJO + " TEXT NOT NULL,\n" +
            " " + CN_NUMERO_DOCUMENTO + " REAL NOT NULL,\n" +
            " " + CN_NO_REGISTRO + " REAL NOT NULL,\n" +
            " " + CN_BODEGA + " TEXT NOT NULL,\n" +
            " " + CN_REFERENCIA + " TEXT NOT NULL,\n" +
            " " + CN_NO_PROCESO + " REAL,\n" +
            " " + CN_LECTURA_ANTERIOR + " REAL DEFAULT 0,\n" +
            " " + CN_LECTURA_ACTUAL + " REAL DEFAULT 0,\n" +
            " " + CN_LECTURA_CONSUMO + " REAL DEFAULT 0,\n" +
            " " + CN_LOTE + " TEXT NOT NULL,\n" +
            " " + CN_VENCIMIENTO + " DATE,\n" +
            " " + CN_UE + " REAL DEFAULT 0,\n" +
            " " + CN_US + " REAL DEFAULT 0,\n" +
            " " + CN_XIVA + " REAL DEFAULT 0,\n" +
            " " + CN_XDCTO + " REAL DEFAULT 0,\n" +
            " " + CN_BRUTO + " REAL DEFAULT 0,\n" +
            " " + CN_DCTO + " REAL DEFAULT 0,\n" +
            " " + CN_IVA + " REAL DEFAULT 0,\n" +
            " " + CN_NETO + " REAL DEFAULT 0,\n" +
            " " + CN_PRECIO_VENTA + " REAL DEFAULT 0,\n" +
            " " + CN_VE + " REAL DEFAULT 0,\n" +
            " " + CN_VS + " REAL DEFAULT 0,\n" +
            " " + CN_VE_NIIF + " REAL DEFAULT 0.00,\n" +
            " " + CN_VS_NIIF + " REAL DEFAULT 0.00,\n" +
            " " + CN_VFE + " REAL DEFAULT 0,\n" +
            " " + CN_VFS + " REAL DEFAULT 0,\n" +
            " " + CN_UND_CONVERSION + " REAL DEFAULT 1 NOT NULL,\n" +
            " " + CN_UDV + " REAL DEFAULT 0,\n" +
            " " + CN_TIPO_DOCUMENTO_REF + " TEXT,\n" +
            " " + CN_PREFIJO_REF + " TEXT,\n" +
            " " + CN_NUMERO_DOCUMENTO_REF + " REAL,\n" +
            " " + CN_NO_REGISTRO_REF + " REAL,\n" +
            " " + CN_PLU + " TEXT,\n" +
            " " + CN_TIPO_REGISTRO + " TEXT,\n" +
            " " + CN_ORDEN_NO + " TEXT DEFAULT 0,\n" +
            " " + CN_FORMULA_NO + " TEXT,\n" +
            " " + CN_CD_SURTIDOR + " TEXT,\n" +
            " " + CN_UND_EMPAQUE + " TEXT DEFAULT 'NA',\n" +
            " " + CN_NORMA + " TEXT DEFAULT 'L' NOT NULL,\n" +
            " " + CN_CD_CENTRO + " TEXT DEFAULT '0',\n" +
            " " + CN_REF + " TEXT DEFAULT '0',\n" +
            " " + CN_UND_CONVERSION_SEC + " REAL DEFAULT 0,\n" +
            " " + CN_TIPO_MEDIDA + " TEXT DEFAULT 'U',\n" +
            " " + CN_TIPO_MEDIDA_PROD + " TEXT DEFAULT 'U',\n" +
            " " + CN_PRECIO_CALC + " REAL DEFAULT 0.00,\n" +
            " " + CN_TIPO_INV + " TEXT DEFAULT 'T',\n" +
            " PRIMARY KEY (" + CN_TIPO_DOCUMENTO + "," + CN_PREFIJO + "," + CN_NUMERO_DOCUMENTO + "," + CN_NO_REGISTRO + "));";

    /**
     * Line rows keyed like AT000000. CONTRA_REF and NORMA are NOT NULL with defaults '0' and 'L'.
     * getDatosTD000000 always writes both, so a null in either fails the insert. NO_SUB_DOCUMENTO
     * and NO_CHEQUE are TEXT here, unlike NO_CHEQUE in CJBC.
     */
    public static final String CREATE_TB_TD000000 = "CREATE TABLE IF NOT EXISTS " + TB_TD000000 + " (" + CN_TIPO_DOCUMENTO + " TEXT NOT NULL,\n" +
            "" + CN_PREFIJO + " TEXT NOT NULL,\n" +
            "" + CN_NUMERO_DOCUMENTO + " REAL NOT NULL,\n" +
            "" + CN_NO_REGISTRO + " REAL NOT NULL,\n" +
            "" + CN_NO_SUB_DOCUMENTO + " TEXT DEFAULT 0,\n" +
            "" + CN_CD_ITEM + " TEXT,\n" +
            "" + CN_CUENTA + " TEXT,\n" +
            "" + CN_CD_CENTRO + " TEXT DEFAULT '0',\n" +
            "" + CN_DETALLE + " TEXT,\n" +
            "" + CN_NIT_TERCERO + " TEXT DEFAULT '0',\n" +
            "" + CN_CD + " TEXT,\n" +
            "" + CN_TIPO_REGISTRO + " TEXT DEFAULT 'N',\n" +
            "" + CN_DB + " REAL DEFAULT 0,\n" +
            "" + CN_CR + " REAL DEFAULT 0,\n" +
            "" + CN_DBAJ + " REAL DEFAULT 0,\n" +
            "" + CN_CRAJ + " REAL DEFAULT 0,\n" +
            "" + CN_ITEM_FISCAL + " TEXT,\n" +
            "" + CN_BASE + " REAL DEFAULT 0,\n" +
            "" + CN_PROGRAMA + " TEXT DEFAULT 'N',\n" +
            "" + CN_REF + " TEXT DEFAULT '0',\n" +
            "" + CN_XINTERES + " REAL DEFAULT 0,\n" +
            "" + CN_NO_CHEQUE + " TEXT,\n" +
            "" + CN_FECHA_VENCIMIENTO + " DATE,\n" +
            "" + CN_TIPO_DOCUMENTO_REF + " TEXT,\n" +
            "" + CN_PREFIJO_REF + " TEXT,\n" +
            "" + CN_NUMERO_DOCUMENTO_REF + " REAL,\n" +
            "" + CN_NO_REGISTRO_REF + " REAL,\n" +
            "" + CN_NO_PREIMPRESO_REF + " TEXT,\n" +
            "" + CN_FECHA_REF + " DATE,\n" +
            "" + CN_NO_CONCILIACION + " REAL DEFAULT 0,\n" +
            "" + CN_FECHA_CONCILIACION + " DATE,\n" +
            "" + CN_CD_CIA + " TEXT DEFAULT '00',\n" +
            "" + CN_TIPO_DOCUMENTO_PRS + " TEXT,\n" +
            "" + CN_PREFIJO_PRS + " TEXT,\n" +
            "" + CN_NUMERO_DOCUMENTO_PRS + " REAL DEFAULT 0,\n" +
            "" + CN_NO_REGISTRO_PRS + " REAL,\n" +
            "" + CN_PRESUPUESTO_NO + " TEXT,\n" +
            "" + CN_RUBRO + " TEXT,\n" +
            "" + CN_EXTRACTO_NO + " REAL DEFAULT 0,\n" +
            "" + CN_CONTRA_REF + " TEXT DEFAULT '0' NOT NULL,\n" +
            "" + CN_PERIODO_SRV + " TEXT,\n" +
            "" + CN_CLASE_PRESUP + " TEXT DEFAULT 'NA',\n" +
            "" + CN_CD_DIFERIDO + " REAL DEFAULT 0,\n" +
            "" + CN_NORMA + " TEXT DEFAULT 'L' NOT NULL,\n" +
            "" + CN_FECHA_DOC + " DATE,\n" +
            "" + CN_NO_PLAN + " TEXT DEFAULT '0',\n" +
            "PRIMARY KEY (" + CN_TIPO_DOCUMENTO + "," + CN_PREFIJO + "," + CN_NUMERO_DOCUMENTO + "," + CN_NO_REGISTRO + "));";

    /**
     * Payment lines keyed like AT000000, each with a FORMA_PAGO, MEDIO_PAGO, bank, check number,
     * VALOR and BRUTO. Only the four key columns are required.
     */
    public static final String CREATE_TB_FP000000 = "CREATE TABLE IF NOT EXISTS " + TB_FP000000 + " (" + CN_TIPO_DOCUMENTO + " TEXT NOT NULL,\n" +
            "" + CN_PREFIJO + " TEXT NOT NULL,\n" +
            "" + CN_NUMERO_DOCUMENTO + " REAL NOT NULL,\n" +
            "" + CN_NO_REGISTRO + " REAL NOT NULL,\n" +
            "" + CN_FORMA_PAGO + " TEXT,\n" +
            "" + CN_CD_BANCO + " TEXT,\n" +
            "" + CN_NO_CHEQUE + " TEXT,\n" +
            "" + CN_VALOR + " REAL DEFAULT 0,\n" +
            "" + CN_BRUTO + " REAL DEFAULT 0,\n" +
            "" + CN_FECHA_PAGO + " DATE,\n" +
            "" + CN_MEDIO_PAGO + " TEXT,\n" +
            "PRIMARY KEY (" + CN_TIPO_DOCUMENTO + "," + CN_PREFIJO + "," + CN_NUMERO_DOCUMENTO + "," + CN_NO_REGISTRO + "));";

    /**
     * CD_EMPRESA is the key. LOGO is a BLOB filled with the decoded Base64 bytes from
     * getDatosEmpresa. CD_CIA_USO and OBS are never written by this class, so rows inserted
     * through InsertarEmpresa leave them NULL.
     */
    public static final String CREATE_TB_EMPRESA = "CREATE TABLE IF NOT EXISTS " + TB_EMPRESA + " (" + CN_CD_EMPRESA + " TEXT NOT NULL PRIMARY KEY," +
            "                                                              " + CN_NOMBRE_EMPRESA + " TEXT NOT NULL," +
            "                                                              " + CN_NIT_EMPRESA + " TEXT," +
            "                                                              " + CN_DIRECCION + " TEXT," +
            "                                                              " + CN_TELEFONOS + " TEXT," +
            "                                                             CD_CIA_USO TEXT," +
            "                                                             " + CN_LOGO + " BLOB," +
            "                                                             " + CN_OBS + " TEXT);";

    /**
     * CD_SUCURSAL is the key. getDatosSucursal writes GRUPO_REF but not SUCS_GESTION or
     * CD_OFICINA, so rows inserted through it always get '%' and 0 for those two.
     */
    public static final String CREATE_TB_SUCS = "CREATE TABLE IF NOT EXISTS " + TB_SUCS + " (" + CN_CD_SUCURSAL + " TEXT NOT NULL PRIMARY KEY," +
            "                                                         " + CN_DESC_SUCURSAL + " TEXT NOT NULL," +
            "                                                         " + CN_DIRECCION + " TEXT," +
            "                                                         " + CN_TELEFONOS + " TEXT," +
            "                                                         " + CN_CD_CENTRO + " TEXT," +
            "                                                         " + CN_CD_MUNICIPIO + " TEXT," +
            "                                                         " + CN_PREFIJO + " TEXT," +
            "                                                         " + CN_CD_BODEGA + " TEXT," +
            "                                                         " + CN_CD_BANCO + " TEXT," +
            "                                                         " + CN_GRUPO_REF + " TEXT DEFAULT '%'," +
            "                                                         " + CN_SUCS_GESTION + " TEXT DEFAULT '%'," +
            "                                                         " + CN_CD_OFICINA + " INTEGER DEFAULT 0);";

    /**
     * TIPO_DOCUMENTO is the key and NOMBRE_DOCUMENTO is required. The COPIAS column here is
     * separate from CONSECS.NO_COPIAS, which is what Numero_Copias reads.
     */
    public static final String CREATE_TB_TD = "CREATE TABLE IF NOT EXISTS " + TB_TD + " (" + CN_TIPO_DOCUMENTO + " TEXT NOT NULL PRIMARY KEY," +
            "                                                         " + CN_NOMBRE_DOCUMENTO + " TEXT NOT NULL," +
            "                                                         " + CN_CLASE_DOCUMENTO + " TEXT," +
            "                                                         " + CN_PREFIJOS + " TEXT," +
            "                                                         " + CN_REQUIERE_REF + " TEXT," +
            "                                                         " + CN_COPIAS + " INTEGER," +
            "                                                         " + CN_NORMA + " TEXT);";

    /**
     * GRUPO_CONTABLE is the key, and the description is required.
     */
    public static final String CREATE_TB_GRPINV = "CREATE TABLE IF NOT EXISTS " + TB_GRPINV + " (" + CN_GRUPO_CONTABLE + " TEXT NOT NULL," +
            "                                                         " + CN_DESC_GRUPO + " TEXT NOT NULL," +
            "                                                          PRIMARY KEY(" + CN_GRUPO_CONTABLE + "));";

    /**
     * One row per REFERENCIA and CD_SURTIDOR pair. The five INTEGER position columns default to 0,
     * but getDatosContadores always writes them, so null arguments store NULL.
     */
    public static final String CREATE_TB_TMCONT = "CREATE TABLE IF NOT EXISTS " + TB_CONTADORES + " (" + CN_REFERENCIA + " TEXT NOT NULL," +
            "                                                         " + CN_CD_SURTIDOR + " TEXT NOT NULL," +
            "                                                          " + CN_NO_PROCESO + " REAL DEFAULT 0.00," +
            "                                                          " + CN_LECTURA_ACTUAL + " REAL DEFAULT 0.00," +
            "                                                          " + CN_ISLA + " INTEGER DEFAULT 0," +
            "                                                          " + CN_EQUIPO + " INTEGER DEFAULT 0," +
            "                                                          " + CN_CARA + " INTEGER DEFAULT 0," +
            "                                                          " + CN_POSICION + " INTEGER DEFAULT 0," +
            "                                                          " + CN_MANGUERA + " INTEGER DEFAULT 0," +
            "                                                          " + CN_CD_SUCURSAL + " TEXT," +
            "                                                          PRIMARY KEY(" + CN_REFERENCIA + ", " + CN_CD_SURTIDOR + "));";

    /**
     * CD_USUARIO is a REAL primary key, so SQLite stores a numeric-looking text code as a number.
     * A code that is not numeric stays as text. CLAVE holds the hashed value produced in
     * getDatosUsuario, not the typed password.
     */
    public static final String CREATE_TB_USUARIOS = "CREATE TABLE IF NOT EXISTS " + TB_USUARIOS + " (" + CN_CD_USUARIO + " REAL PRIMARY KEY," +
            "" + CN_NOMBRE_USUARIO + " TEXT NOT NULL," +
            "" + CN_DERECHOS + " TEXT," +
            "" + CN_CLAVE + " TEXT," +
            "" + CN_ID_USUARIO + " TEXT," +
            "" + CN_FIJO + " TEXT DEFAULT 'F'," +
            "" + CN_CD_SUCURSAL + " TEXT DEFAULT '0'," +
            "" + CN_CD_OFICINA + " INTEGER DEFAULT 0);";



    /**
     * Helper that supplies the connection. It is kept only so the object it opened stays
     * referenced, and no method uses it after the constructor.
     */
    private DataBaseHelper helper;
    /**
     * The single writable connection used by every method. It is set once in the constructor and
     * never replaced or closed here.
     */
    private SQLiteDatabase db;

    /**
     * Opening the writable database happens here, so constructing a DataBaseManager can fail if
     * the database cannot be opened. Every later call assumes db is already set.
     */
    public DataBaseManager(Context context) {
        helper = new DataBaseHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * Returns NO_COPIAS for the TIPO_DOCUMENTO and PREFIJO pair, or 0 when no CONSECS row matches.
     * Rows created by SiguienteNumero or ActualizarNumero leave NO_COPIAS out, so they hold the
     * default 1 and this method returns 1 for them. Only a row written with another value by raw
     * SQL gives anything else.
     */
    public Integer Numero_Copias(String TD, String PREFIJO) {
        String MiSql;
        Integer NO_COPIAS = 0;

        MiSql = "SELECT NO_COPIAS FROM CONSECS WHERE ((TIPO_DOCUMENTO = ?) AND (PREFIJO = ?));";
        // String.valueOf on a null String returns the text "null", so a null TD or PREFIJO is
        // bound as that text instead of making the query fail.
        Cursor tcCONSEC = db.rawQuery(MiSql, new String[]{String.valueOf(TD), String.valueOf(PREFIJO)});
        if (tcCONSEC.moveToFirst()) {
            // getInt reads the stored value as a primitive int, which is then boxed into
            // NO_COPIAS.
            NO_COPIAS = tcCONSEC.getInt(tcCONSEC.getColumnIndex("NO_COPIAS"));
            if (NO_COPIAS == null) {
                NO_COPIAS = 0;
            }
        }
        // The cursor is closed before returning. Both paths reach this line, because the empty
        // case only skips the read.
        tcCONSEC.close();
        return NO_COPIAS;
    }

    /**
     * Writes configuration row 1 from one comma-separated string. The first nine fields go, in
     * order, to BD, CD_SUCURSAL, RFID, REPORTE, CONTROL, PLACA_MOVIL, CONECTIVIDAD, DEVICE and
     * SERVICIO. For example, "x,01,1,r,c,p,w,d,s" fills all nine. Any extra fields are ignored.
     */
    public void InsertarParametros(String Trama) {
        String MiSql;
        String[] data;

        // split drops trailing empty fields, so a string ending in "," with an empty ninth field
        // yields only eight elements. That makes the data[8] read throw
        // ArrayIndexOutOfBoundsException. Fewer than nine fields fail the same way, and a null
        // Trama throws NullPointerException here.
        data = Trama.split(",");
        // OR REPLACE deletes any existing row 1 and inserts a new one, so DEVICE_PARAMETERS,
        // AUTORIZADO, OBS, SERIAL, the URL columns and BASE_ALT, which are not listed, become
        // NULL. ID_CONFIG is given as the text '1', and INTEGER affinity stores it as 1.
        MiSql = "INSERT OR REPLACE INTO CONFIG (ID_CONFIG, " + CN_BD + ", CD_SUCURSAL,  RFID, REPORTE, CONTROL, PLACA_MOVIL, CONECTIVIDAD, DEVICE, SERVICIO)" +
                "VALUES('1',?,?,?,?,?,?,?,?,?);";
        // The array order must match the order of the nine placeholders. Swapping two fields here
        // writes them into each other's columns without any error.
        db.execSQL(MiSql, new Object[]{data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7], data[8]});
    }

    /**
     * Builds one USERS row. CD_USUARIO is passed as text but lands in a REAL key column, so "7" is
     * stored as the number 7. FIJO, CD_SUCURSAL and CD_OFICINA are always written, so their table
     * defaults only apply to rows inserted by raw SQL.
     */
    public ContentValues getDatosUsuario(String CD_USUARIO, String NOMBRE_USUARIO, String DERECHOS, String CLAVE, String ID_USUARIO, String FIJO, String CD_SUCURSAL, Integer CD_OFICINA) {
        ContentValues valores = new ContentValues();
        valores.put(CN_CD_USUARIO, CD_USUARIO);
        valores.put(CN_NOMBRE_USUARIO, NOMBRE_USUARIO);
        // An empty DERECHOS is stored as NULL. A null DERECHOS throws NullPointerException at
        // equals. CLAVE is stored as a salted hash (Global.HashClave); every other value exactly as
        // given.
        if (!DERECHOS.equals("")) {
            valores.put(CN_DERECHOS, DERECHOS);
        } else {
            valores.putNull(CN_DERECHOS);
        }
        valores.put(CN_CLAVE, Global.HashClave(CLAVE, Global.NuevaSal()));
        valores.put(CN_ID_USUARIO, ID_USUARIO);

        valores.put(CN_FIJO, FIJO);
        valores.put(CN_CD_SUCURSAL, CD_SUCURSAL);
        valores.put(CN_CD_OFICINA, CD_OFICINA);

        return valores;
    }

    /**
     * insert reports failure through its return value, which is discarded here. A CD_USUARIO that
     * already exists, or a null NOMBRE_USUARIO, leaves the table unchanged and the call returns
     * normally.
     */
    public void InsertarUsuario(String CD_USUARIO, String NOMBRE_USUARIO, String DERECHOS, String CLAVE, String ID_USUARIO, String FIJO, String CD_SUCURSAL, Integer CD_OFICINA) {
        db.insert(TB_USUARIOS, null, getDatosUsuario(CD_USUARIO, NOMBRE_USUARIO, DERECHOS, CLAVE, ID_USUARIO, FIJO, CD_SUCURSAL, CD_OFICINA));
    }

    /**
     * The code is bound as text, but the comparison is against a REAL column, so SQLite converts
     * it to a number first. "7" matches a stored 7, while a code that does not match any row
     * deletes nothing and raises no error.
     */
    public void EliminarUsuario(String CD_USUARIO) {
        String[] args = {CD_USUARIO};
        db.delete(TB_USUARIOS, CN_CD_USUARIO + "=?", args);
    }

    /**
     * Returns an open cursor over all users, in no specified order, with only the code, name,
     * rights and the stored CLAVE value. The caller must close it.
     */
    public Cursor CargarUsuarios() {
        String[] columnas = new String[]{CN_CD_USUARIO, CN_NOMBRE_USUARIO, CN_DERECHOS, CN_CLAVE};
        return this.db.query(TB_USUARIOS, columnas, null, null, null, null, null);
    }

    /**
     * Builds one EMPRESA row from text arguments, turning LOGO into bytes and an empty NIT into
     * NULL. A null LOGO or NIT_EMPRESA throws NullPointerException at its equals call.
     */
    public ContentValues getDatosEmpresa(String CD_EMPRESA, String NOMBRE_EMPRESA, String NIT_EMPRESA, String DIRECCION, String TELEFONOS, String LOGO) {
        byte[] image = null;
        ContentValues valores = new ContentValues();

        // "NA" is the only value that means "no logo". Any other string must be valid Base64, or
        // decode throws IllegalArgumentException and no row is built.
        if (!LOGO.equals("NA")) {
            image = Base64.decode(LOGO, Base64.DEFAULT);
        }
        valores.put(CN_CD_EMPRESA, CD_EMPRESA);
        valores.put(CN_NOMBRE_EMPRESA, NOMBRE_EMPRESA);

        // An empty NIT is stored as NULL rather than "", so queries for a missing NIT must test IS
        // NULL.
        if (!NIT_EMPRESA.equals("")) {
            valores.put(CN_NIT_EMPRESA, NIT_EMPRESA);
        } else {
            valores.putNull(CN_NIT_EMPRESA);
        }

        valores.put(CN_DIRECCION, DIRECCION);
        valores.put(CN_TELEFONOS, TELEFONOS);
        // When LOGO was "NA", image is still null here, and the LOGO column is written as SQL
        // NULL.
        valores.put(CN_LOGO, image);

        return valores;
    }

    /**
     * Because insert does not throw on a constraint failure, a repeated CD_EMPRESA or a missing
     * name leaves the table unchanged and the caller is not told.
     */
    public void InsertarEmpresa(String CD_EMPRESA, String NOMBRE_EMPRESA, String NIT_EMPRESA, String DIRECCION, String TELEFONOS, String LOGO) {
        db.insert(TB_EMPRESA, null, getDatosEmpresa(CD_EMPRESA, NOMBRE_EMPRESA, NIT_EMPRESA, DIRECCION, TELEFONOS, LOGO));
    }

    /**
     * Builds one SUCS row, copying each argument onto the column of the same name. SUCS_GESTION
     * and CD_OFICINA are not set, so an insert gives them their table defaults.
     */
    public ContentValues getDatosSucursal(String CD_SUCURSAL, String DESC_SUCURSAL, String DIRECCION, String TELEFONOS, String CD_CENTRO, String CD_MUNICIPIO, String PREFIJO, String CD_BODEGA, String CD_BANCO, String GRUPO_REF) {
        ContentValues valores = new ContentValues();
        valores.put(CN_CD_SUCURSAL, CD_SUCURSAL);
        valores.put(CN_DESC_SUCURSAL, DESC_SUCURSAL);
        valores.put(CN_DIRECCION, DIRECCION);
        valores.put(CN_TELEFONOS, TELEFONOS);
        valores.put(CN_CD_CENTRO, CD_CENTRO);

        valores.put(CN_CD_MUNICIPIO, CD_MUNICIPIO);
        valores.put(CN_PREFIJO, PREFIJO);
        valores.put(CN_CD_BODEGA, CD_BODEGA);
        valores.put(CN_CD_BANCO, CD_BANCO);

        valores.put(CN_GRUPO_REF, GRUPO_REF);
        return valores;
    }

    /**
     * A duplicate CD_SUCURSAL or a null DESC_SUCURSAL makes the insert return -1, which is ignored
     * here.
     */
    public void InsertarSucursal(String CD_SUCURSAL, String DESC_SUCURSAL, String DIRECCION, String TELEFONOS, String CD_CENTRO, String CD_MUNICIPIO, String PREFIJO, String CD_BODEGA, String CD_BANCO, String GRUPO_REF) {
        db.insert(TB_SUCS, null, getDatosSucursal(CD_SUCURSAL, DESC_SUCURSAL, DIRECCION, TELEFONOS, CD_CENTRO, CD_MUNICIPIO, PREFIJO, CD_BODEGA, CD_BANCO, GRUPO_REF));
    }

    /**
     * Builds one TD row. COPIAS and NORMA may be null, since neither column is NOT NULL.
     */
    public ContentValues getDatosTD(String TIPO_DOCUMENTO, String NOMBRE_DOCUMENTO, String CLASE_DOCUMENTO, String REQUIERE_REF, String PREFIJOS, Integer COPIAS, String NORMA) {

        ContentValues valores = new ContentValues();
        valores.put(CN_TIPO_DOCUMENTO, TIPO_DOCUMENTO);
        valores.put(CN_NOMBRE_DOCUMENTO, NOMBRE_DOCUMENTO);

        valores.put(CN_CLASE_DOCUMENTO, CLASE_DOCUMENTO);
        valores.put(CN_REQUIERE_REF, REQUIERE_REF);
        valores.put(CN_PREFIJOS, PREFIJOS);

        valores.put(CN_COPIAS, COPIAS);
        valores.put(CN_NORMA, NORMA);

        return valores;
    }

    public void InsertarTD(String TIPO_DOCUMENTO, String NOMBRE_DOCUMENTO, String CLASE_DOCUMENTO, String REQUIERE_REF, String PREFIJOS, Integer COPIAS, String NORMA) {
        db.insert(TB_TD, null, getDatosTD(TIPO_DOCUMENTO, NOMBRE_DOCUMENTO, CLASE_DOCUMENTO, REQUIERE_REF, PREFIJOS, COPIAS, NORMA));
    }

    /**
     * VALOR_MEDIDA and PESO come in as Float and are stored as REAL. Float precision is kept, so
     * 0.1f is stored as about 0.10000000149.
     */
    public ContentValues getDatosUndMedida(String UND_MEDIDA, String DESC_MEDIDA, String TIPO_MEDIDA, Float VALOR_MEDIDA, Float PESO) {

        ContentValues valores = new ContentValues();
        valores.put(CN_UND_MEDIDA, UND_MEDIDA);
        valores.put(CN_DESC_MEDIDA, DESC_MEDIDA);

        valores.put(CN_TIPO_MEDIDA, TIPO_MEDIDA);
        valores.put(CN_VALOR_MEDIDA, VALOR_MEDIDA);
        valores.put(CN_PESO, PESO);

        return valores;
    }

    public void InsertarUndMedida(String UND_MEDIDA, String DESC_MEDIDA, String TIPO_MEDIDA, Float VALOR_MEDIDA, Float PESO) {
        db.insert(TB_UNDMEDIDA, null, getDatosUndMedida(UND_MEDIDA, DESC_MEDIDA, TIPO_MEDIDA, VALOR_MEDIDA, PESO));
    }

    /**
     * The TIPO_ID argument goes into the TIPO_DOCUMENTO column. There is no column of its own for
     * it.
     */
    public ContentValues getDatosTercero(String ID_TERCERO, String NOMBRE_TERCERO, String TIPO_ID, String DIRECCION, String TELEFONOS, String CD_MUNICIPIO, String EMAIL, String ENVIADO) {

        ContentValues valores = new ContentValues();
        valores.put(CN_ID_TERCERO, ID_TERCERO);
        valores.put(CN_NOMBRE_TERCERO, NOMBRE_TERCERO);

        valores.put(CN_TIPO_DOCUMENTO, TIPO_ID);
        valores.put(CN_DIRECCION, DIRECCION);
        valores.put(CN_TELEFONOS, TELEFONOS);

        valores.put(CN_CD_MUNICIPIO, CD_MUNICIPIO);

        valores.put(CN_EMAIL, EMAIL);
        valores.put(CN_ENVIADO, ENVIADO);

        return valores;
    }

    /**
     * Builds one BODEGA row. CD_LISTA may be null, and only the code and name are required.
     */
    public ContentValues getDatosBodega(String CD_BODEGA, String NOMBRE_BODEGA, String CD_LISTA) {

        ContentValues valores = new ContentValues();
        valores.put(CN_CD_BODEGA, CD_BODEGA);
        valores.put(CN_NOMBRE_BODEGA, NOMBRE_BODEGA);
        valores.put(CN_CD_LISTA, CD_LISTA);

        return valores;
    }

    public void InsertarBodega(String CD_BODEGA, String NOMBRE_BODEGA, String CD_LISTA) {
        db.insert(TB_BODEGAS, null, getDatosBodega(CD_BODEGA, NOMBRE_BODEGA, CD_LISTA));
    }

    /**
     * Two required columns, so either argument being null makes InsertarGrpInv fail.
     */
    public ContentValues getDatosGrpInv(String GRUPO_CONTABLE, String DESCRIPCION_GRUPO) {
        ContentValues valores = new ContentValues();
        valores.put(CN_GRUPO_CONTABLE, GRUPO_CONTABLE);
        valores.put(CN_DESC_GRUPO, DESCRIPCION_GRUPO);

        return valores;
    }

    public void InsertarGrpInv(String GRUPO_CONTABLE, String DESCRIPCION_GRUPO) {
        db.insert(TB_GRPINV, null, getDatosGrpInv(GRUPO_CONTABLE, DESCRIPCION_GRUPO));
    }

    /**
     * Builds a TMINV row with the product image as JPEG bytes. The same map serves insert and
     * update in InsertarProducto, so the columns written here are exactly those an update
     * overwrites.
     */
    public ContentValues getDatosProducto(String REFERENCIA, String DESCRIPCION_PRODUCTO, Double XIVA, Double PRECIO_VENTA, String PLU,
                                           String GRUPO_CONTABLE, String SURTIDOR, String COSTEABLE, String TIPO_INVENTARIO, String NEGATIVOS,
                                           String UNIDAD_COMPRA, String UNIDAD_MANEJO, String TIPO_PRODUCTO, String REQ_SERIAL, Bitmap IMAGEN, String ENVIADO) {

        byte[] img = null;

        // The Bitmap is compressed at quality 100, the highest JPEG setting, into memory, and the
        // resulting bytes go into the BLOB. A null IMAGEN skips this and leaves img null.
        if (IMAGEN != null) {
            ByteArrayOutputStream doc = new ByteArrayOutputStream();
            IMAGEN.compress(Bitmap.CompressFormat.JPEG, 100, doc);
            img = doc.toByteArray();
        }

        ContentValues valores = new ContentValues();

        valores.put(CN_REFERENCIA, REFERENCIA);
        valores.put(CN_DESC_PRODUCTO, DESCRIPCION_PRODUCTO);
        valores.put(CN_XIVA, XIVA);

        valores.put(CN_PRECIO_VENTA, PRECIO_VENTA);
        valores.put(CN_PLU, PLU);
        valores.put(CN_GRUPO_CONTABLE, GRUPO_CONTABLE);

        valores.put(CN_SURTIDOR, SURTIDOR);
        valores.put(CN_COSTEABLE, COSTEABLE);
        valores.put(CN_TIPO_INVENTARIO, TIPO_INVENTARIO);

        valores.put(CN_NEGATIVOS, NEGATIVOS);
        valores.put(CN_UNIDAD_COMPRA, UNIDAD_COMPRA);
        valores.put(CN_UNIDAD_MANEJO, UNIDAD_MANEJO);
        valores.put(CN_TIPO_PRODUCTO, TIPO_PRODUCTO);
        valores.put(CN_REQ_SERIAL, REQ_SERIAL);
        // ENVIADO is written as given, so a null overrides the 'T' default.
        valores.put(CN_ENVIADO, ENVIADO);

        // img is always put, even when null. An update through InsertarProducto with no image
        // therefore replaces any stored image with NULL instead of keeping it.
        valores.put(CN_IMAGEN, img);

        return valores;
    }

    /**
     * okIns chooses the write. When true, the row is inserted, and the insert fails silently when
     * the REFERENCIA exists. When false, the existing row with that REFERENCIA is updated, and
     * nothing changes when it is absent. A null okIns throws NullPointerException on unboxing.
     */
    public void InsertarProducto(String REFERENCIA, String DESCRIPCION_PRODUCTO, Double XIVA, Double PRECIO_VENTA, String PLU, String GRUPO_CONTABLE, String SURTIDOR, String COSTEABLE, String TIPO_INVENTARIO, String NEGATIVOS, String UNIDAD_COMPRA, String UNIDAD_MANEJO, String TIPO_PRODUCTO, String REQ_SERIAL, Bitmap IMAGEN, String ENVIADO, Boolean okIns) {
        if (okIns) {
            db.insert(TB_TMINV, null, getDatosProducto(REFERENCIA, DESCRIPCION_PRODUCTO, XIVA, PRECIO_VENTA, PLU, GRUPO_CONTABLE, SURTIDOR, COSTEABLE, TIPO_INVENTARIO, NEGATIVOS, UNIDAD_COMPRA, UNIDAD_MANEJO, TIPO_PRODUCTO, REQ_SERIAL, IMAGEN, ENVIADO));
        } else {

            // The key is matched on REFERENCIA alone, the table's primary key, so the update
            // touches at most one row.
            String WHERE = "(" + CN_REFERENCIA + " = ?)";
            db.update(TB_TMINV, getDatosProducto(REFERENCIA, DESCRIPCION_PRODUCTO, XIVA, PRECIO_VENTA, PLU, GRUPO_CONTABLE, SURTIDOR, COSTEABLE, TIPO_INVENTARIO, NEGATIVOS, UNIDAD_COMPRA, UNIDAD_MANEJO, TIPO_PRODUCTO, REQ_SERIAL, IMAGEN, ENVIADO), WHERE, new String[]{String.valueOf(REFERENCIA)});
        }
    }

    /**
     * replace deletes any row with the same ID_TERCERO and inserts the new one. Resending a
     * tercero therefore overwrites every column, and ENVIADO takes whatever is passed this time.
     */
    public void InsertarTercero(String ID_TERCERO, String NOMBRE_TERCERO, String TIPO_ID, String DIRECCION, String TELEFONOS, String CD_MUNICIPIO, String EMAIL, String ENVIADO) {
        db.replace(TB_TERCEROS, null, getDatosTercero(ID_TERCERO, NOMBRE_TERCERO, TIPO_ID, DIRECCION, TELEFONOS, CD_MUNICIPIO, EMAIL, ENVIADO));
    }

    /**
     * Builds one MUNICIP row from the three arguments.
     */
    public ContentValues getDatosMunicipio(String CD_MUNICIPIO, String NOMBRE_MUNICIPIO, String NOMBRE_DEPTO) {

        ContentValues valores = new ContentValues();
        valores.put(CN_CD_MUNICIPIO, CD_MUNICIPIO);
        valores.put(CN_NOMBRE_MUNICIPIO, NOMBRE_MUNICIPIO);

        valores.put(CN_NOMBRE_DEPTO, NOMBRE_DEPTO);

        return valores;
    }

    public void InsertarMunicipio(String CD_MUNICIPIO, String NOMBRE_MUNICIPIO, String NOMBRE_DEPTO) {
        db.insert(TB_MUNICIP, null, getDatosMunicipio(CD_MUNICIPIO, NOMBRE_MUNICIPIO, NOMBRE_DEPTO));
    }

    /**
     * Builds one ITEMS row. All four values must be non-null, or the insert in InsertarItems
     * fails.
     */
    public ContentValues getDatosItem(String CD_ITEM, String DESCRIPCION_ITEM, String CUENTA, String TIPO) {
        ContentValues valores = new ContentValues();
        valores.put(CN_CD_ITEM, CD_ITEM);
        valores.put(CN_DESCRIPCION_ITEM, DESCRIPCION_ITEM);
        valores.put(CN_CUENTA, CUENTA);
        valores.put(CN_TIPO, TIPO);

        return valores;
    }

    public void InsertarItems(String CD_ITEM, String DESCRIPCION_ITEM, String CUENTA, String TIPO) {
        db.insert(TB_ITEMS, null, getDatosItem(CD_ITEM, DESCRIPCION_ITEM, CUENTA, TIPO));
    }

    /**
     * Builds one TPRINV row. The first three arguments form its key.
     */
    public ContentValues getDatosPrtInv(String GRUPO_CONTABLE, String ITEM_INVENTARIO, String TIPO_DOCUMENTO, String CUENTA, String ITEM_FISCAL, String CD_ITEM) {
        ContentValues valores = new ContentValues();
        valores.put(CN_GRUPO_CONTABLE, GRUPO_CONTABLE);
        valores.put(CN_ITEM_INVENTARIO, ITEM_INVENTARIO);
        valores.put(CN_TIPO_DOCUMENTO, TIPO_DOCUMENTO);

        valores.put(CN_CUENTA, CUENTA);
        valores.put(CN_ITEM_FISCAL, ITEM_FISCAL);
        valores.put(CN_CD_ITEM, CD_ITEM);

        return valores;
    }

    public void InsertarPrtInv(String GRUPO_CONTABLE, String ITEM_INVENTARIO, String TIPO_DOCUMENTO, String CUENTA, String ITEM_FISCAL, String CD_ITEM) {
        db.insert(TB_TPRINV, null, getDatosPrtInv(GRUPO_CONTABLE, ITEM_INVENTARIO, TIPO_DOCUMENTO, CUENTA, ITEM_FISCAL, CD_ITEM));
    }

    /**
     * Builds one CATCTAS row, copying every argument to the column of the same name. NO_SUBCUENTAS
     * and NIVEL_CUENTA go to INTEGER columns, and NO_REGS goes to a REAL column. Null numbers are
     * stored as NULL instead of the defaults of 0.
     */
    public ContentValues getDatosCuentas(String CUENTA, String DELIMITADOR, String NOMBRE_CUENTA, Integer NO_SUBCUENTAS,
                                           Integer NIVEL_CUENTA, String AJUSTABLE, String REQUIERE_CD, String REQUIERE_CENTRO,
                                           String REQUIERE_NIT, String REQUIERE_REF, String REQUIERE_PRS, String CD_ITEM,
                                           String CLASE_REF, Double NO_REGS, String REQUIERE_CREF, String CTA_PRS, String BLOQUEADO, String CD_EXOGENA,
                                           String REQUIERE_DIF, String REQUIERE_ITEM, String TIPO_CRUCE, String NORMA) {

        ContentValues valores = new ContentValues();
        valores.put(CN_CUENTA, CUENTA);
        valores.put(CN_DELIMITADOR, DELIMITADOR);
        valores.put(CN_NOMBRE_CUENTA, NOMBRE_CUENTA);
        valores.put(CN_NO_SUBCUENTAS, NO_SUBCUENTAS);
        valores.put(CN_NIVEL_CUENTA, NIVEL_CUENTA);
        valores.put(CN_AJUSTABLE, AJUSTABLE);
        valores.put(CN_REQUIERE_CD, REQUIERE_CD);
        valores.put(CN_REQUIERE_CENTRO, REQUIERE_CENTRO);
        valores.put(CN_REQUIERE_NIT, REQUIERE_NIT);
        valores.put(CN_REQUIERE_REF, REQUIERE_REF);
        valores.put(CN_REQUIERE_PRS, REQUIERE_PRS);
        valores.put(CN_CD_ITEM, CD_ITEM);
        valores.put(CN_CLASE_REF, CLASE_REF);
        valores.put(CN_NO_REGS, NO_REGS);
        valores.put(CN_REQUIERE_CREF, REQUIERE_CREF);
        valores.put(CN_CTA_PRS, CTA_PRS);
        valores.put(CN_BLOQUEADO, BLOQUEADO);
        valores.put(CN_CD_EXOGENA, CD_EXOGENA);
        valores.put(CN_REQUIERE_DIF, REQUIERE_DIF);
        valores.put(CN_REQUIERE_ITEM, REQUIERE_ITEM);
        valores.put(CN_TIPO_CRUCE, TIPO_CRUCE);
        valores.put(CN_NORMA, NORMA);

        return valores;
    }

    /**
     * A repeated CUENTA, or a null in any NOT NULL column, makes the insert return -1, which is
     * not checked here, so the account is not written.
     */
    public void InsertarCuentas(String CUENTA, String DELIMITADOR, String NOMBRE_CUENTA, Integer NO_SUBCUENTAS,
                         Integer NIVEL_CUENTA, String AJUSTABLE, String REQUIERE_CD, String REQUIERE_CENTRO,
                         String REQUIERE_NIT, String REQUIERE_REF, String REQUIERE_PRS, String CD_ITEM,
                         String CLASE_REF, Double NO_REGS, String REQUIERE_CREF, String CTA_PRS, String BLOQUEADO, String CD_EXOGENA,
                         String REQUIERE_DIF, String REQUIERE_ITEM, String TIPO_CRUCE, String NORMA) {
        db.insert(TB_CATCTAS, null, getDatosCuentas(CUENTA, DELIMITADOR, NOMBRE_CUENTA, NO_SUBCUENTAS, NIVEL_CUENTA, AJUSTABLE, REQUIERE_CD, REQUIERE_CENTRO, REQUIERE_NIT, REQUIERE_REF, REQUIERE_PRS, CD_ITEM, CLASE_REF, NO_REGS, REQUIERE_CREF, CTA_PRS, BLOQUEADO, CD_EXOGENA, REQUIERE_DIF, REQUIERE_ITEM, TIPO_CRUCE, NORMA));
    }

    /**
     * Builds one CTCLTE row. XINTERES, XDESC, CUPO and NO_REGS are Double, and DIAS_CARTERA is
     * Integer. All are written even when null, which bypasses the defaults such as 'ACTIVO' for
     * ESTADO_CLIENTE.
     */
    public ContentValues getDatosCliente(String CD, String NIT, String NOMBRE_CLIENTE, String DIR, String TELS, String CONTACTO,
                                          String OBS, String TIPO_CLIENTE, Double XINTERES, String TIPO_INTERES, Integer DIAS_CARTERA,
                                          Double XDESC, String ESTADO_CLIENTE, Double CUPO, String ZONA, Double NO_REGS, String BLOQUEADO, String CD_LISTA, String CRUCE_NEGATIVO) {

        ContentValues valores = new ContentValues();
        valores.put(CN_CD, CD);
        valores.put(CN_NIT, NIT);
        valores.put(CN_NOMBRE_CLIENTE, NOMBRE_CLIENTE);
        valores.put(CN_DIR, DIR);
        valores.put(CN_TELS, TELS);
        valores.put(CN_CONTACTO, CONTACTO);
        valores.put(CN_OBS, OBS);
        valores.put(CN_TIPO_CLIENTE, TIPO_CLIENTE);
        valores.put(CN_XINTERES, XINTERES);
        valores.put(CN_TIPO_INTERES, TIPO_INTERES);
        valores.put(CN_DIAS_CARTERA, DIAS_CARTERA);
        valores.put(CN_XDESC, XDESC);
        valores.put(CN_ESTADO_CLIENTE, ESTADO_CLIENTE);
        valores.put(CN_CUPO, CUPO);
        valores.put(CN_ZONA, ZONA);
        valores.put(CN_NO_REGS, NO_REGS);
        valores.put(CN_BLOQUEADO, BLOQUEADO);
        valores.put(CN_CD_LISTA, CD_LISTA);
        valores.put(CN_CRUCE_NEGATIVO, CRUCE_NEGATIVO);

        return valores;
    }

    /**
     * The CD key must be new. A repeat leaves the existing client unchanged, because insert does
     * not replace.
     */
    public void InsertarCliente(String CD, String NIT, String NOMBRE_CLIENTE, String DIR, String TELS, String CONTACTO, String OBS, String TIPO_CLIENTE, Double XINTERES, String TIPO_INTERES, Integer DIAS_CARTERA, Double XDESC, String ESTADO_CLIENTE, Double CUPO, String ZONA, Double NO_REGS, String BLOQUEADO, String CD_LISTA, String CRUCE_NEGATIVO) {
        db.insert(TB_CTCLTE, null, getDatosCliente(CD, NIT, NOMBRE_CLIENTE, DIR, TELS, CONTACTO, OBS, TIPO_CLIENTE, XINTERES, TIPO_INTERES, DIAS_CARTERA, XDESC, ESTADO_CLIENTE, CUPO, ZONA, NO_REGS, BLOQUEADO, CD_LISTA, CRUCE_NEGATIVO));
    }

    /**
     * Builds one PTCLTE link row. All three values form the key and must be non-null.
     */
    public ContentValues getDatosPrtCliente(String CD, String PROGRAMA, String CUENTA) {
        ContentValues valores = new ContentValues();
        valores.put(CN_CD, CD);
        valores.put(CN_PROGRAMA, PROGRAMA);
        valores.put(CN_CUENTA, CUENTA);

        return valores;
    }

    public void InsertarPrtCliente(String CD, String PROGRAMA, String CUENTA) {
        db.insert(TB_PTCLTE, null, getDatosPrtCliente(CD, PROGRAMA, CUENTA));
    }

    /**
     * Builds one CJBC row. PORCENTAJE_3X1000 is the only Double, and every other argument is a
     * String, including NO_CHEQUE, which goes into a REAL column.
     */
    public ContentValues getDatosCaja(String CD_BANCO, String NOMBRE_ENTIDAD, String CUENTA, String CD_SUPER,
                                       String ARCHIVO_REPORTE_EGRESO, String ARCHIVO_REPORTE_CHEQUE, String ARCHIVO_REPORTE_INGRESO,
                                       String ORDEN_PAGO, String TIPO_ENTIDAD, String NO_CUENTA, String CUENTA_3X1000,
                                       Double PORCENTAJE_3X1000, String ARCHIVO_REPORTE_CARTA, String MASC_DECIMAL,
                                       String EGRESO_RESUMIDO, String OBS_AVISO_PAGO, String NO_CHEQUE, String TIPO_CTA,
                                       String CIUDAD_CUENTA, String TIPO_ARCHIVO, String NIT, String CD_ITEM, String REPORTE_GIRO,
                                       String SUCS_GESTION) {

        ContentValues valores = new ContentValues();
        valores.put(CN_CD_BANCO, CD_BANCO);
        valores.put(CN_NOMBRE_ENTIDAD, NOMBRE_ENTIDAD);
        valores.put(CN_CUENTA, CUENTA);

        valores.put(CN_CD_SUPER, CD_SUPER);
        valores.put(CN_ARCHIVO_REPORTE_EGRESO, ARCHIVO_REPORTE_EGRESO);
        valores.put(CN_ARCHIVO_REPORTE_CHEQUE, ARCHIVO_REPORTE_CHEQUE);

        valores.put(CN_ARCHIVO_REPORTE_INGRESO, ARCHIVO_REPORTE_INGRESO);
        valores.put(CN_ORDEN_PAGO, ORDEN_PAGO);
        valores.put(CN_TIPO_ENTIDAD, TIPO_ENTIDAD);

        valores.put(CN_NO_CUENTA, NO_CUENTA);
        valores.put(CN_CUENTA_3X1000, CUENTA_3X1000);
        valores.put(CN_PORCENTAJE_3X1000, PORCENTAJE_3X1000);

        valores.put(CN_ARCHIVO_REPORTE_CARTA, ARCHIVO_REPORTE_CARTA);
        valores.put(CN_MASC_DECIMAL, MASC_DECIMAL);
        valores.put(CN_EGRESO_RESUMIDO, EGRESO_RESUMIDO);

        valores.put(CN_OBS_AVISO_PAGO, OBS_AVISO_PAGO);
        // A numeric NO_CHEQUE string such as "1200" is stored as the number 1200 by REAL affinity.
        // A string with letters stays as text.
        valores.put(CN_NO_CHEQUE, NO_CHEQUE);
        valores.put(CN_TIPO_CTA, TIPO_CTA);

        valores.put(CN_CIUDAD_CUENTA, CIUDAD_CUENTA);
        valores.put(CN_TIPO_ARCHIVO, TIPO_ARCHIVO);
        valores.put(CN_NIT, NIT);

        valores.put(CN_CD_ITEM, CD_ITEM);
        valores.put(CN_REPORTE_GIRO, REPORTE_GIRO);
        valores.put(CN_SUCS_GESTION, SUCS_GESTION);

        return valores;
    }

    public void InsertarCaja(String CD_BANCO, String NOMBRE_ENTIDAD, String CUENTA, String CD_SUPER, String ARCHIVO_REPORTE_EGRESO,
                      String ARCHIVO_REPORTE_CHEQUE, String ARCHIVO_REPORTE_INGRESO, String ORDEN_PAGO, String TIPO_ENTIDAD,
                      String NO_CUENTA, String CUENTA_3X1000, Double PORCENTAJE_3X1000, String ARCHIVO_REPORTE_CARTA,
                      String MASC_DECIMAL, String EGRESO_RESUMIDO, String OBS_AVISO_PAGO, String NO_CHEQUE, String TIPO_CTA,
                      String CIUDAD_CUENTA, String TIPO_ARCHIVO, String NIT, String CD_ITEM, String REPORTE_GIRO, String SUCS_GESTION) {
        db.insert(TB_CJBC, null, getDatosCaja(CD_BANCO, NOMBRE_ENTIDAD, CUENTA, CD_SUPER, ARCHIVO_REPORTE_EGRESO, ARCHIVO_REPORTE_CHEQUE, ARCHIVO_REPORTE_INGRESO, ORDEN_PAGO, TIPO_ENTIDAD, NO_CUENTA, CUENTA_3X1000, PORCENTAJE_3X1000, ARCHIVO_REPORTE_CARTA, MASC_DECIMAL, EGRESO_RESUMIDO, OBS_AVISO_PAGO, NO_CHEQUE, TIPO_CTA, CIUDAD_CUENTA, TIPO_ARCHIVO, NIT, CD_ITEM, REPORTE_GIRO, SUCS_GESTION));
    }

    /**
     * Builds one REFS row. DESC_REFERENCIA is written to DESCRIPCION_REFERENCIA.
     */
    public ContentValues getDatosRef(String REF, String DESC_REFERENCIA, String CLASE_REF, String REF_ALTERNA, String NIT) {

        ContentValues valores = new ContentValues();
        valores.put(CN_REF, REF);
        valores.put(CN_DESCRIPCION_REFERENCIA, DESC_REFERENCIA);
        valores.put(CN_CLASE_REF, CLASE_REF);
        valores.put(CN_REF_ALTERNA, REF_ALTERNA);
        valores.put(CN_NIT, NIT);

        return valores;
    }

    public void InsertarRef(String REF, String DESC_REFERENCIA, String CLASE_REF, String REF_ALTERNA, String NIT) {
        db.insert(TB_REFS, null, getDatosRef(REF, DESC_REFERENCIA, CLASE_REF, REF_ALTERNA, NIT));
    }

    /**
     * Builds one IMPS row. The three Double amounts are stored as REAL, so a null in any of them
     * stores NULL instead of 0.00.
     */
    public ContentValues getDatosImps(String ITEM_RT, String DESCRIPCION_IMPUESTO, String CUENTA, Double PORCENTAJE, Double MULTIPLO,
                                       String TIPO_IMPUESTO, Double BASE_MINIMA, String SECCION, String REGIMEN, String RESPONSABLE,
                                       String AUTORRETENEDOR, String CLASE_IMPUESTO) {
        ContentValues valores = new ContentValues();
        valores.put(CN_ITEM_RT, ITEM_RT);
        valores.put(CN_DESCRIPCION_IMPUESTO, DESCRIPCION_IMPUESTO);
        valores.put(CN_CUENTA, CUENTA);

        valores.put(CN_PORCENTAJE, PORCENTAJE);
        valores.put(CN_MULTIPLO, MULTIPLO);
        valores.put(CN_TIPO_IMPUESTO, TIPO_IMPUESTO);

        valores.put(CN_BASE_MINIMA, BASE_MINIMA);
        valores.put(CN_SECCION, SECCION);
        valores.put(CN_REGIMEN, REGIMEN);

        valores.put(CN_RESPONSABLE, RESPONSABLE);
        valores.put(CN_AUTORRETENEDOR, AUTORRETENEDOR);
        valores.put(CN_CLASE_IMPUESTO, CLASE_IMPUESTO);

        return valores;
    }

    public void InsertarImps(String ITEM_RT, String DESCRIPCION_IMPUESTO, String CUENTA, Double PORCENTAJE, Double MULTIPLO, String TIPO_IMPUESTO, Double BASE_MINIMA, String SECCION, String REGIMEN, String RESPONSABLE, String AUTORRETENEDOR, String CLASE_IMPUESTO) {
        db.insert(TB_IMPS, null, getDatosImps(ITEM_RT, DESCRIPCION_IMPUESTO, CUENTA, PORCENTAJE, MULTIPLO, TIPO_IMPUESTO, BASE_MINIMA, SECCION, REGIMEN, RESPONSABLE, AUTORRETENEDOR, CLASE_IMPUESTO));
    }

    /**
     * The CD_ITEM argument is written under the ITEM column of ITMIMPS.
     */
    public ContentValues getDatosItmImps(String CD_ITEM, String ITEM_RT) {
        ContentValues valores = new ContentValues();
        valores.put(CN_ITEM, CD_ITEM);
        valores.put(CN_ITEM_RT, ITEM_RT);

        return valores;
    }

    public void InsertarItmImps(String CD_ITEM, String ITEM_RT) {
        db.insert(TB_ITMIMPS, null, getDatosItmImps(CD_ITEM, ITEM_RT));
    }

    /**
     * Builds one FACTURADOR row, storing each argument as the TEXT given.
     */
    public ContentValues getDatosFacturador(String CD_FACTURADOR, String URL_DIAN, String URL_MILENIUM, String PIN_DIAN,
                                             String ID_SOFTWARE_DIAN, String UBL_VERSION, String CERT_DIAN,
                                             String CLAVE_CERT_DIAN, String TEST_ID_DIAN, String URL_DIAN_DOC) {
        ContentValues valores = new ContentValues();
        valores.put(CN_CD_FACTURADOR, CD_FACTURADOR);
        valores.put(CN_URL_DIAN, URL_DIAN);
        valores.put(CN_URL_MILENIUM, URL_MILENIUM);

        valores.put(CN_PIN_DIAN, PIN_DIAN);
        valores.put(CN_ID_SOFTWARE_DIAN, ID_SOFTWARE_DIAN);
        valores.put(CN_UBL_VERSION, UBL_VERSION);

        valores.put(CN_CERT_DIAN, CERT_DIAN);
        valores.put(CN_CLAVE_CERT_DIAN, CLAVE_CERT_DIAN);
        valores.put(CN_TEST_ID_DIAN, TEST_ID_DIAN);

        valores.put(CN_URL_DIAN_DOC, URL_DIAN_DOC);

        return valores;
    }

    public void InsertarFacturador(String CD_FACTURADOR, String URL_DIAN, String URL_MILENIUM, String PIN_DIAN, String ID_SOFTWARE_DIAN, String UBL_VERSION, String CERT_DIAN, String CLAVE_CERT_DIAN, String TEST_ID_DIAN, String URL_DIAN_DOC) {
        db.insert(TB_FACTURADOR, null, getDatosFacturador(CD_FACTURADOR, URL_DIAN, URL_MILENIUM, PIN_DIAN, ID_SOFTWARE_DIAN, UBL_VERSION, CERT_DIAN, CLAVE_CERT_DIAN, TEST_ID_DIAN, URL_DIAN_DOC));
    }

    /**
     * Builds one RESOLUCIONES row. The date arguments are stored as the strings given, without the
     * parsing that getDatosAT applies.
     */
    public ContentValues getDatosResolucion(String TIPO_DOCUMENTO, String PREFIJO, String TIPO_RESOLUCION, Double FR_DESDE, Double FR_HASTA,
                                             String RESOLUCION, String NO_RESOLUCION, String FECHA, String TIPO_NUMERACION, String FECHA_DESDE,
                                             String FECHA_HASTA, String EN_PRUEBA, String OBS, String CD_FACTURADOR, String CLAVE_TECNICA_DIAN) {
        ContentValues valores = new ContentValues();
        valores.put(CN_TIPO_DOCUMENTO, TIPO_DOCUMENTO);
        valores.put(CN_PREFIJO, PREFIJO);
        valores.put(CN_TIPO_RESOLUCION, TIPO_RESOLUCION);

        valores.put(CN_FR_DESDE, FR_DESDE);
        valores.put(CN_FR_HASTA, FR_HASTA);
        valores.put(CN_RESOLUCION, RESOLUCION);

        valores.put(CN_NO_RESOLUCION, NO_RESOLUCION);
        valores.put(CN_FECHA, FECHA);
        valores.put(CN_TIPO_NUMERACION, TIPO_NUMERACION);

        valores.put(CN_FECHA_DESDE, FECHA_DESDE);
        valores.put(CN_FECHA_HASTA, FECHA_HASTA);
        valores.put(CN_EN_PRUEBA, EN_PRUEBA);

        valores.put(CN_OBS, OBS);
        valores.put(CN_CD_FACTURADOR, CD_FACTURADOR);

        valores.put(CN_CLAVE_TECNICA_DIAN, CLAVE_TECNICA_DIAN);

        return valores;
    }

    public void InsertarResolucion(String TIPO_DOCUMENTO, String PREFIJO, String TIPO_RESOLUCION, Double FR_DESDE, Double FR_HASTA, String RESOLUCION, String NO_RESOLUCION, String FECHA, String TIPO_NUMERACION, String FECHA_DESDE, String FECHA_HASTA, String EN_PRUEBA, String OBS, String CD_FACTURADOR, String CLAVE_TECNICA_DIAN) {
        db.insert(TB_RESOLUCIONES, null, getDatosResolucion(TIPO_DOCUMENTO, PREFIJO, TIPO_RESOLUCION, FR_DESDE, FR_HASTA, RESOLUCION, NO_RESOLUCION, FECHA, TIPO_NUMERACION, FECHA_DESDE, FECHA_HASTA, EN_PRUEBA, OBS, CD_FACTURADOR, CLAVE_TECNICA_DIAN));
    }

    /**
     * Builds one AT000000 row. The three date strings are parsed and reformatted, and
     * ParseException is thrown to the caller when any of them does not begin with a yyyy-MM-dd
     * date. NO_SUB_DOCUMENTO is accepted but not written, because AT000000 has no such column.
     */
    public ContentValues getDatosAT(String TIPO_DOCUMENTO, String PREFIJO, Double NUMERO_DOCUMENTO, Double NO_REGISTRO, String NO_SUB_DOCUMENTO,
                                     String NO_PREIMPRESO, String FECHA, String PROGRAMA, String CD, String NIT, String CUENTA, String CD_CENTRO,
                                     String REF, String CD_ITEM, String CONTRA_REF, String MONEDA, String DETALLE_GENERAL, String FECHAA, String PERIODO_SRV,
                                     Double TR_VALOR, Double NS, Double PESOS, Double DOLARES, Double VR_CAMBIO_BASE, Double VR_CAMBIO_DOC,
                                     Double VR_CAMBIO1, Double VR_CAMBIO2, Double VR_AJUSTE, String FECHA_VENCIMIENTO) throws ParseException {

        ContentValues valores = new ContentValues();
        // A new formatter is created per call, and the same pattern is used to read and to write,
        // so the stored text always has a four-digit year, two-digit month and two-digit day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date fecha, fechaa, vence;
        // parse reads from the start of the string and ignores anything after the date.
        // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over into
        // the following month or year instead of failing. A null date string fails here before any
        // value is put.
        fecha = dateFormat.parse(FECHA);
        fechaa = dateFormat.parse(FECHAA);
        vence = dateFormat.parse(FECHA_VENCIMIENTO);

        valores.put(CN_TIPO_DOCUMENTO, TIPO_DOCUMENTO);
        valores.put(CN_PREFIJO, PREFIJO);
        valores.put(CN_NUMERO_DOCUMENTO, NUMERO_DOCUMENTO);

        valores.put(CN_NO_REGISTRO, NO_REGISTRO);
        valores.put(CN_NO_PREIMPRESO, NO_PREIMPRESO);
        // Formatting the parsed Date normalises the text. A one-digit month or day gains its
        // leading zero, and a trailing time part is dropped.
        valores.put(CN_FECHA, dateFormat.format(fecha));

        valores.put(CN_PROGRAMA, PROGRAMA);
        valores.put(CN_CD, CD);
        valores.put(CN_NIT, NIT);

        valores.put(CN_CUENTA, CUENTA);
        valores.put(CN_CD_CENTRO, CD_CENTRO);
        valores.put(CN_REF, REF);

        valores.put(CN_CD_ITEM, CD_ITEM);
        valores.put(CN_CONTRA_REF, CONTRA_REF);
        valores.put(CN_MONEDA, MONEDA);

        valores.put(CN_DETALLE_GENERAL, DETALLE_GENERAL);
        valores.put(CN_FECHAA, dateFormat.format(fechaa));
        valores.put(CN_PERIODO_SRV, PERIODO_SRV);

        valores.put(CN_TR_VALOR, TR_VALOR);
        valores.put(CN_NS, NS);
        valores.put(CN_PESOS, PESOS);

        valores.put(CN_DOLARES, DOLARES);
        valores.put(CN_VR_CAMBIO_BASE, VR_CAMBIO_BASE);
        valores.put(CN_VR_CAMBIO_DOC, VR_CAMBIO_DOC);

        valores.put(CN_VR_CAMBIO1, VR_CAMBIO1);
        valores.put(CN_VR_CAMBIO2, VR_CAMBIO2);
        valores.put(CN_VR_AJUSTE, VR_AJUSTE);

        valores.put(CN_FECHA_VENCIMIENTO, dateFormat.format(vence));

        return valores;
    }

    /**
     * replace keys on the four-column primary key, so resending a line with the same type, prefix,
     * number and NO_REGISTRO overwrites it. A ParseException from getDatosAT stops the call before
     * anything is written.
     */
    public void InsertarAT(String TIPO_DOCUMENTO, String PREFIJO, Double NUMERO_DOCUMENTO, Double NO_REGISTRO, String NO_SUB_DOCUMENTO,
                    String NO_PREIMPRESO, String FECHA, String PROGRAMA, String CD, String NIT, String CUENTA, String CD_CENTRO,
                    String REF, String CD_ITEM, String CONTRA_REF, String MONEDA, String DETALLE_GENERAL, String FECHAA,
                    String PERIODO_SRV, Double TR_VALOR, Double NS, Double PESOS, Double DOLARES, Double VR_CAMBIO_BASE,
                    Double VR_CAMBIO_DOC, Double VR_CAMBIO1, Double VR_CAMBIO2, Double VR_AJUSTE, String FECHA_VENCIMIENTO) throws ParseException {
        db.replace(TB_AT000000, null, getDatosAT(TIPO_DOCUMENTO, PREFIJO, NUMERO_DOCUMENTO, NO_REGISTRO, NO_SUB_DOCUMENTO, NO_PREIMPRESO, FECHA, PROGRAMA, CD, NIT, CUENTA, CD_CENTRO, REF, CD_ITEM, CONTRA_REF, MONEDA, DETALLE_GENERAL, FECHAA, PERIODO_SRV, TR_VALOR, NS, PESOS, DOLARES, VR_CAMBIO_BASE, VR_CAMBIO_DOC, VR_CAMBIO1, VR_CAMBIO2, VR_AJUSTE, FECHA_VENCIMIENTO));
    }

    /**
     * Builds one PROCAUTO row. QUERY and PROCEDURE_EXEC are stored only as text.
     */
    public ContentValues getDatosProAuto(String CD_PROCESO, String NOMBRE_PROCESO, String CTAS, String NORMA,
                                          String CD_ITEM, String CD_CENTRO, String NIT_CIA, String TIPO_DOCUMENTO,
                                          String PREFIJO, String QUERY, String PERIODICIDAD, String PROCEDURE_EXEC) {
        ContentValues valores = new ContentValues();

        valores.put(CN_CD_PROCESO, CD_PROCESO);
        valores.put(CN_NOMBRE_PROCESO, NOMBRE_PROCESO);
        valores.put(CN_CTAS, CTAS);

        valores.put(CN_NORMA, NORMA);
        valores.put(CN_CD_ITEM, CD_ITEM);
        valores.put(CN_CD_CENTRO, CD_CENTRO);

        valores.put(CN_NIT_CIA, NIT_CIA);
        valores.put(CN_TIPO_DOCUMENTO, TIPO_DOCUMENTO);
        valores.put(CN_PREFIJO, PREFIJO);

        valores.put(CN_PERIODICIDAD, PERIODICIDAD);
        valores.put(CN_PROCEDURE_EXEC, PROCEDURE_EXEC);
        valores.put(CN_QUERY, QUERY);

        return valores;
    }

    public void InsertarProcAuto(String CD_PROCESO, String NOMBRE_PROCESO, String CTAS, String NORMA, String CD_ITEM, String CD_CENTRO, String NIT_CIA, String TIPO_DOCUMENTO, String PREFIJO, String QUERY, String PERIODICIDAD, String PROCEDURE_EXEC) {
        db.insert(TB_PROCAUTO, null, getDatosProAuto(CD_PROCESO, NOMBRE_PROCESO, CTAS, NORMA, CD_ITEM, CD_CENTRO, NIT_CIA, TIPO_DOCUMENTO, PREFIJO, QUERY, PERIODICIDAD, PROCEDURE_EXEC));
    }

    /**
     * Builds one DETPROCAUTO row. NO_REGISTRO is an Integer here, matching the INTEGER key column.
     */
    public ContentValues getDatosDetProAuto(String CD_PROCESO, Integer NO_REGISTRO, String CUENTA, String CUENTA_TRS,
                                             String TIPO_MOVIMIENTO, String RESUMIDO, String NORMA) {
        ContentValues valores = new ContentValues();
        valores.put(CN_CD_PROCESO, CD_PROCESO);
        valores.put(CN_NO_REGISTRO, NO_REGISTRO);
        valores.put(CN_CUENTA, CUENTA);

        valores.put(CN_CUENTA_TRS, CUENTA_TRS);
        valores.put(CN_TIPO_MOVIMIENTO, TIPO_MOVIMIENTO);
        valores.put(CN_RESUMIDO, RESUMIDO);

        valores.put(CN_NORMA, NORMA);

        return valores;
    }

    public void InsertarDetProcAuto(String CD_PROCESO, Integer NO_REGISTRO, String CUENTA, String CUENTA_TRS, String TIPO_MOVIMIENTO, String RESUMIDO, String NORMA) {
        db.insert(TB_DETPROCAUTO, null, getDatosDetProAuto(CD_PROCESO, NO_REGISTRO, CUENTA, CUENTA_TRS, TIPO_MOVIMIENTO, RESUMIDO, NORMA));
    }

    /**
     * Builds one CONFIG row with the fourteen columns it has parameters for. REPORTE, CONTROL,
     * PLACA_MOVIL and SERVICIO are never set here.
     */
    public ContentValues getDatosConfig(Integer ID_CONFIG, String BD, String CD_SUCURSAL, Integer RFID, String CONECTIVIDAD, String DEVICE, String DEVICE_PARAMETERS, String AUTORIZADO, String OBS, String SERIAL, String URL_APP, String URL_WS_DEFAULT, String URL_WS, String BASE_ALT) {
        ContentValues valores = new ContentValues();

        valores.put(CN_ID_CONFIG, ID_CONFIG);
        valores.put(CN_BD, BD);
        valores.put(CN_CD_SUCURSAL, CD_SUCURSAL);
        valores.put(CN_RFID, RFID);

        valores.put(CN_CONECTIVIDAD, CONECTIVIDAD);
        valores.put(CN_DEVICE, DEVICE);

        valores.put(CN_DEVICE_PARAMETERS, DEVICE_PARAMETERS);
        valores.put(CN_AUTORIZADO, AUTORIZADO);
        valores.put(CN_OBS, OBS);

        valores.put(CN_SERIAL, SERIAL);
        valores.put(CN_URL_APP, URL_APP);
        valores.put(CN_URL_WS_DEFAULT, URL_WS_DEFAULT);

        valores.put(CN_URL_WS, URL_WS);
        valores.put(CN_BASE_ALT, BASE_ALT);

        return valores;
    }

    /**
     * Writes only when OP is exactly "INSERT", case-sensitive. Any other value does nothing and
     * raises no error, and a null OP throws NullPointerException.
     */
    public void InsertarConfig(Integer ID_CONFIG, String BD, String CD_SUCURSAL, Integer RFID, String CONECTIVIDAD, String DEVICE, String DEVICE_PARAMETERS, String AUTORIZADO, String OBS, String SERIAL, String URL_APP, String URL_WS_DEFAULT, String URL_WS, String BASE_ALT, String OP) {
        // The insert fails silently when the ID_CONFIG row already exists, unlike
        // InsertarParametros, which replaces row 1.
        if (OP.equals("INSERT")) {
            db.insert(TB_CONFIG, null, getDatosConfig(ID_CONFIG, BD, CD_SUCURSAL, RFID, CONECTIVIDAD, DEVICE, DEVICE_PARAMETERS, AUTORIZADO, OBS, SERIAL, URL_APP, URL_WS_DEFAULT, URL_WS, BASE_ALT));
        }
    }

    /**
     * Builds one DI000000 row with all forty-seven columns. VENCIMIENTO and the other string
     * fields are stored as given. The row's key is the first four arguments.
     */
    public ContentValues getDatosDI000000(String TIPO_DOCUMENTO, String PREFIJO, Double NUMERO_DOCUMENTO, Double NO_REGISTRO,
                                           String BODEGA, String REFERENCIA, Double NO_PROCESO,
                                           Double LECTURA_ANTERIOR, Double LECTURA_ACTUAL, Double LECTURA_CONSUMO,
                                           String LOTE, String VENCIMIENTO, Double UE, Double US, Double XIVA, Double XDCTO, Double BRUTO,
                                           Double DCTO, Double IVA, Double NETO, Double PRECIO_VENTA, Double VE, Double VS,
                                           Double VE_NIIF, Double VS_NIIF, Double VFE, Double VFS, Double UND_CONVERSION,
                                           Double UDV, String TIPO_DOCUMENTO_REF, String PREFIJO_REF, Double NUMERO_DOCUMENTO_REF, Double NO_REGISTRO_REF,
                                           String PLU, String TIPO_REGISTRO, String ORDEN_NO, String FORMULA_NO, String CD_SURTIDOR, String UND_EMPAQUE,
                                           String NORMA, String CD_CENTRO, String REF, Double UND_CONVERSION_SEC,
                                           String TIPO_MEDIDA, String TIPO_MEDIDA_PROD, Double PRECIO_CALC, String TIPO_INV) {

        ContentValues valores = new ContentValues();
        valores.put(CN_TIPO_DOCUMENTO, TIPO_DOCUMENTO);
        valores.put(CN_PREFIJO, PREFIJO);
        valores.put(CN_NUMERO_DOCUMENTO, NUMERO_DOCUMENTO);
        valores.put(CN_NO_REGISTRO, NO_REGISTRO);

        valores.put(CN_BODEGA, BODEGA);
        valores.put(CN_REFERENCIA, REFERENCIA);
        valores.put(CN_NO_PROCESO, NO_PROCESO);
        valores.put(CN_LECTURA_ANTERIOR, LECTURA_ANTERIOR);

        valores.put(CN_LECTURA_ACTUAL, LECTURA_ACTUAL);
        valores.put(CN_LECTURA_CONSUMO, LECTURA_CONSUMO);
        valores.put(CN_LOTE, LOTE);
        valores.put(CN_VENCIMIENTO, VENCIMIENTO);

        valores.put(CN_UE, UE);
        valores.put(CN_US, US);
        valores.put(CN_XIVA, XIVA);
        valores.put(CN_XDCTO, XDCTO);
        valores.put(CN_BRUTO, BRUTO);
        valores.put(CN_DCTO, DCTO);
        valores.put(CN_IVA, IVA);
        valores.put(CN_NETO, NETO);

        valores.put(CN_PRECIO_VENTA, PRECIO_VENTA);
        valores.put(CN_VE, VE);
        valores.put(CN_VS, VS);
        valores.put(CN_VE_NIIF, VE_NIIF);
        valores.put(CN_VS_NIIF, VS_NIIF);

        valores.put(CN_VFE, VFE);
        valores.put(CN_VFS, VFS);
        valores.put(CN_UND_CONVERSION, UND_CONVERSION);
        valores.put(CN_UDV, UDV);

        valores.put(CN_TIPO_DOCUMENTO_REF, TIPO_DOCUMENTO_REF);
        valores.put(CN_PREFIJO_REF, PREFIJO_REF);
        valores.put(CN_NUMERO_DOCUMENTO_REF, NUMERO_DOCUMENTO_REF);
        valores.put(CN_NO_REGISTRO_REF, NO_REGISTRO_REF);

        valores.put(CN_PLU, PLU);
        valores.put(CN_TIPO_REGISTRO, TIPO_REGISTRO);
        valores.put(CN_ORDEN_NO, ORDEN_NO);
        valores.put(CN_FORMULA_NO, FORMULA_NO);

        valores.put(CN_CD_SURTIDOR, CD_SURTIDOR);
        valores.put(CN_UND_EMPAQUE, UND_EMPAQUE);
        valores.put(CN_NORMA, NORMA);

        valores.put(CN_CD_CENTRO, CD_CENTRO);
        valores.put(CN_REF, REF);
        valores.put(CN_UND_CONVERSION_SEC, UND_CONVERSION_SEC);

        valores.put(CN_TIPO_MEDIDA, TIPO_MEDIDA);
        valores.put(CN_TIPO_MEDIDA_PROD, TIPO_MEDIDA_PROD);
        valores.put(CN_PRECIO_CALC, PRECIO_CALC);

        valores.put(CN_TIPO_INV, TIPO_INV);

        return valores;
    }

    /**
     * A repeated key, or a null BODEGA, REFERENCIA, LOTE, UND_CONVERSION or NORMA, makes the
     * insert return -1, which is ignored here.
     */
    public void InsertaDI000000(String TIPO_DOCUMENTO, String PREFIJO, Double NUMERO_DOCUMENTO,
                         Double NO_REGISTRO, String BODEGA, String REFERENCIA, Double NO_PROCESO,
                         Double LECTURA_ANTERIOR, Double LECTURA_ACTUAL, Double LECTURA_CONSUMO, String LOTE,
                         String VENCIMIENTO, Double UE, Double US, Double XIVA, Double XDCTO, Double BRUTO, Double DCTO,
                         Double IVA, Double NETO, Double PRECIO_VENTA, Double VE, Double VS, Double VE_NIIF,
                         Double VS_NIIF, Double VFE, Double VFS, Double UND_CONVERSION, Double UDV,
                         String TIPO_DOCUMENTO_REF, String PREFIJO_REF, Double NUMERO_DOCUMENTO_REF,
                         Double NO_REGISTRO_REF, String PLU, String TIPO_REGISTRO, String ORDEN_NO,
                         String FORMULA_NO, String CD_SURTIDOR, String UND_EMPAQUE, String NORMA, String CD_CENTRO,
                         String REF, Double UND_CONVERSION_SEC, String TIPO_MEDIDA, String TIPO_MEDIDA_PROD, Double PRECIO_CALC,
                         String TIPO_INV) {
        db.insert(TB_DI000000, null, getDatosDI000000(TIPO_DOCUMENTO, PREFIJO, NUMERO_DOCUMENTO, NO_REGISTRO, BODEGA, REFERENCIA, NO_PROCESO, LECTURA_ANTERIOR, LECTURA_ACTUAL, LECTURA_CONSUMO, LOTE, VENCIMIENTO, UE, US, XIVA, XDCTO, BRUTO, DCTO, IVA, NETO, PRECIO_VENTA, VE, VS, VE_NIIF, VS_NIIF, VFE, VFS, UND_CONVERSION, UDV, TIPO_DOCUMENTO_REF, PREFIJO_REF, NUMERO_DOCUMENTO_REF, NO_REGISTRO_REF, PLU, TIPO_REGISTRO, ORDEN_NO, FORMULA_NO, CD_SURTIDOR, UND_EMPAQUE, NORMA, CD_CENTRO, REF, UND_CONVERSION_SEC, TIPO_MEDIDA, TIPO_MEDIDA_PROD, PRECIO_CALC, TIPO_INV));
    }

    /**
     * Builds one TD000000 row. The DATE arguments, such as FECHA_VENCIMIENTO, FECHA_REF,
     * FECHA_CONCILIACION and FECHA_DOC, are stored as the strings given. DB, CR, DBAJ and CRAJ are
     * Doubles written unchanged.
     */
    public ContentValues getDatosTD000000(String TIPO_DOCUMENTO, String PREFIJO, Double NUMERO_DOCUMENTO, Double NO_REGISTRO,
                                           String NO_SUB_DOCUMENTO, String CD_ITEM, String CUENTA, String CD_CENTRO, String DETALLE,
                                           String NIT_TERCERO, String CD, String TIPO_REGISTRO, Double DB, Double CR,
                                           Double DBAJ, Double CRAJ, String ITEM_FISCAL, Double BASE, String PROGRAMA,
                                           String REF, Double XINTERES, String NO_CHEQUE, String FECHA_VENCIMIENTO,
                                           String TIPO_DOCUMENTO_REF, String PREFIJO_REF, Double NUMERO_DOCUMENTO_REF,
                                           Double NO_REGISTRO_REF, String NO_PREIMPRESO_REF, String FECHA_REF, Double NO_CONCILIACION,
                                           String FECHA_CONCILIACION, String CD_CIA, String TIPO_DOCUMENTO_PRS, String PREFIJO_PRS,
                                           Double NUMERO_DOCUMENTO_PRS, Double NO_REGISTRO_PRS, String PRESUPUESTO_NO,
                                           String RUBRO, Double EXTRACTO_NO, String CONTRA_REF, String PERIODO_SRV,
                                           String CLASE_PRESUP, Double CD_DIFERIDO, String NORMA, String FECHA_DOC,
                                           String NO_PLAN) {
        ContentValues valores = new ContentValues();
        valores.put(CN_TIPO_DOCUMENTO, TIPO_DOCUMENTO);
        valores.put(CN_PREFIJO, PREFIJO);
        valores.put(CN_NUMERO_DOCUMENTO, NUMERO_DOCUMENTO);

        valores.put(CN_NO_REGISTRO, NO_REGISTRO);
        valores.put(CN_NO_SUB_DOCUMENTO, NO_SUB_DOCUMENTO);
        valores.put(CN_CD_ITEM, CD_ITEM);

        valores.put(CN_CUENTA, CUENTA);
        valores.put(CN_CD_CENTRO, CD_CENTRO);
        valores.put(CN_DETALLE, DETALLE);

        valores.put(CN_NIT_TERCERO, NIT_TERCERO);
        valores.put(CN_CD, CD);
        valores.put(CN_TIPO_REGISTRO, TIPO_REGISTRO);

        valores.put(CN_DB, DB);
        valores.put(CN_CR, CR);
        valores.put(CN_DBAJ, DBAJ);

        valores.put(CN_CRAJ, CRAJ);
        valores.put(CN_ITEM_FISCAL, ITEM_FISCAL);
        valores.put(CN_BASE, BASE);

        valores.put(CN_PROGRAMA, PROGRAMA);
        valores.put(CN_REF, REF);
        valores.put(CN_XINTERES, XINTERES);

        valores.put(CN_NO_CHEQUE, NO_CHEQUE);
        valores.put(CN_FECHA_VENCIMIENTO, FECHA_VENCIMIENTO);
        valores.put(CN_TIPO_DOCUMENTO_REF, TIPO_DOCUMENTO_REF);

        valores.put(CN_PREFIJO_REF, PREFIJO_REF);
        valores.put(CN_NUMERO_DOCUMENTO_REF, NUMERO_DOCUMENTO_REF);
        valores.put(CN_NO_REGISTRO_REF, NO_REGISTRO_REF);

        valores.put(CN_NO_PREIMPRESO_REF, NO_PREIMPRESO_REF);
        valores.put(CN_FECHA_REF, FECHA_REF);
        valores.put(CN_NO_CONCILIACION, NO_CONCILIACION);

        valores.put(CN_FECHA_CONCILIACION, FECHA_CONCILIACION);
        valores.put(CN_CD_CIA, CD_CIA);
        valores.put(CN_TIPO_DOCUMENTO_PRS, TIPO_DOCUMENTO_PRS);

        valores.put(CN_PREFIJO_PRS, PREFIJO_PRS);
        valores.put(CN_NUMERO_DOCUMENTO_PRS, NUMERO_DOCUMENTO_PRS);
        valores.put(CN_NO_REGISTRO_PRS, NO_REGISTRO_PRS);

        valores.put(CN_PRESUPUESTO_NO, PRESUPUESTO_NO);
        valores.put(CN_RUBRO, RUBRO);
        valores.put(CN_EXTRACTO_NO, EXTRACTO_NO);

        valores.put(CN_CONTRA_REF, CONTRA_REF);
        valores.put(CN_PERIODO_SRV, PERIODO_SRV);
        valores.put(CN_CLASE_PRESUP, CLASE_PRESUP);

        valores.put(CN_CD_DIFERIDO, CD_DIFERIDO);
        valores.put(CN_NORMA, NORMA);
        valores.put(CN_FECHA_DOC, FECHA_DOC);

        valores.put(CN_NO_PLAN, NO_PLAN);

        return valores;
    }

    /**
     * The insert does not replace, so a second line with the same type, prefix, number and
     * NO_REGISTRO is rejected and the first one stays.
     */
    public void InsertaTD000000(String TIPO_DOCUMENTO, String PREFIJO, Double NUMERO_DOCUMENTO, Double NO_REGISTRO, String
            NO_SUB_DOCUMENTO, String CD_ITEM, String CUENTA, String CD_CENTRO, String DETALLE, String NIT_TERCERO,
                         String CD, String TIPO_REGISTRO, Double DB, Double CR, Double DBAJ, Double CRAJ, String
                                 ITEM_FISCAL, Double BASE, String PROGRAMA, String REF, Double XINTERES, String NO_CHEQUE, String FECHA_VENCIMIENTO, String TIPO_DOCUMENTO_REF, String PREFIJO_REF, Double NUMERO_DOCUMENTO_REF, Double NO_REGISTRO_REF, String NO_PREIMPRESO_REF, String
                                 FECHA_REF, Double NO_CONCILIACION, String FECHA_CONCILIACION, String CD_CIA, String
                                 TIPO_DOCUMENTO_PRS, String PREFIJO_PRS, Double NUMERO_DOCUMENTO_PRS, Double NO_REGISTRO_PRS, String PRESUPUESTO_NO, String RUBRO, Double EXTRACTO_NO, String CONTRA_REF,
                         String PERIODO_SRV, String CLASE_PRESUP, Double CD_DIFERIDO, String NORMA, String FECHA_DOC,
                         String NO_PLAN) {
        db.insert(TB_TD000000, null, getDatosTD000000(TIPO_DOCUMENTO, PREFIJO, NUMERO_DOCUMENTO, NO_REGISTRO, NO_SUB_DOCUMENTO, CD_ITEM, CUENTA, CD_CENTRO, DETALLE, NIT_TERCERO, CD, TIPO_REGISTRO, DB, CR, DBAJ, CRAJ, ITEM_FISCAL, BASE, PROGRAMA, REF, XINTERES, NO_CHEQUE, FECHA_VENCIMIENTO, TIPO_DOCUMENTO_REF, PREFIJO_REF, NUMERO_DOCUMENTO_REF, NO_REGISTRO_REF, NO_PREIMPRESO_REF, FECHA_REF, NO_CONCILIACION, FECHA_CONCILIACION, CD_CIA, TIPO_DOCUMENTO_PRS, PREFIJO_PRS, NUMERO_DOCUMENTO_PRS, NO_REGISTRO_PRS, PRESUPUESTO_NO, RUBRO, EXTRACTO_NO, CONTRA_REF, PERIODO_SRV, CLASE_PRESUP, CD_DIFERIDO, NORMA, FECHA_DOC, NO_PLAN ));
    }

    /**
     * Builds one TG000000 header row. VALOR_CAMBIO defaults to 1.00 in the table, but it is always
     * written here, so a null argument stores NULL.
     */
    public ContentValues getDatosTG000000(String TIPO_DOCUMENTO, String PREFIJO, Double NUMERO_DOCUMENTO,
                                           Double NO_APERTURA, String FECHA, String DETALLE_GENERAL, String OBS,
                                           String NIT_TERCERO, String NO_PREIMPRESO, String CD_USUARIO,
                                           String CODIGO_RESPONSABLE, String ORIGEN, String CODIGO_BENEFICIARIO,
                                           String NOMBRE_BENEFICIARIO, Integer PLAZO, String MONEDA, String TIPO_FINANCIACION,
                                           String FECHA_APERTURA, String PERIODO, Integer SEDE_CLIENTE, String CD_CENTRO,
                                           String REF, String CD_SECCIONAL, Double REGS_REF, Double VALOR_CAMBIO, String XML,
                                           String HORA) {
        ContentValues valores = new ContentValues();
        valores.put(CN_TIPO_DOCUMENTO, TIPO_DOCUMENTO);
        valores.put(CN_PREFIJO, PREFIJO);
        valores.put(CN_NUMERO_DOCUMENTO, NUMERO_DOCUMENTO);

        valores.put(CN_NO_APERTURA, NO_APERTURA);
        valores.put(CN_FECHA, FECHA);
        valores.put(CN_DETALLE_GENERAL, DETALLE_GENERAL);

        valores.put(CN_OBS, OBS);
        valores.put(CN_NIT_TERCERO, NIT_TERCERO);
        valores.put(CN_NO_PREIMPRESO, NO_PREIMPRESO);

        valores.put(CN_CD_USUARIO, CD_USUARIO);
        valores.put(CN_CODIGO_RESPONSABLE, CODIGO_RESPONSABLE);
        valores.put(CN_ORIGEN, ORIGEN);

        valores.put(CN_CODIGO_BENEFICIARIO, CODIGO_BENEFICIARIO);
        valores.put(CN_NOMBRE_BENEFICIARIO, NOMBRE_BENEFICIARIO);
        valores.put(CN_PLAZO, PLAZO);

        valores.put(CN_MONEDA, MONEDA);
        valores.put(CN_TIPO_FINANCIACION, TIPO_FINANCIACION);
        valores.put(CN_FECHA_APERTURA, FECHA_APERTURA);

        valores.put(CN_PERIODO, PERIODO);
        valores.put(CN_SEDE_CLIENTE, SEDE_CLIENTE);
        valores.put(CN_CD_CENTRO, CD_CENTRO);

        valores.put(CN_REF, REF);
        valores.put(CN_CD_SECCIONAL, CD_SECCIONAL);
        valores.put(CN_VALOR_CAMBIO, VALOR_CAMBIO);

        valores.put(CN_REGS_REF, REGS_REF);
        valores.put(CN_XML, XML);
        valores.put(CN_HORA, HORA);

        return valores;
    }

    /**
     * FECHA must be non-null and the three-part key must be new, or the header is not written.
     */
    public void InsertaTG000000(String TIPO_DOCUMENTO, String PREFIJO, Double NUMERO_DOCUMENTO,
                         Double NO_APERTURA, String FECHA, String DETALLE_GENERAL, String OBS,
                         String NIT_TERCERO, String NO_PREIMPRESO, String CD_USUARIO,
                         String CODIGO_RESPONSABLE, String ORIGEN, String CODIGO_BENEFICIARIO,
                         String NOMBRE_BENEFICIARIO, Integer PLAZO, String MONEDA, String TIPO_FINANCIACION,
                         String FECHA_APERTURA, String PERIODO, Integer SEDE_CLIENTE, String CD_CENTRO,
                         String REF, String CD_SECCIONAL, Double REGS_REF, Double VALOR_CAMBIO, String XML,
                         String HORA) {
        db.insert(TB_TG000000, null, getDatosTG000000(TIPO_DOCUMENTO, PREFIJO, NUMERO_DOCUMENTO, NO_APERTURA, FECHA, DETALLE_GENERAL, OBS, NIT_TERCERO, NO_PREIMPRESO, CD_USUARIO, CODIGO_RESPONSABLE, ORIGEN, CODIGO_BENEFICIARIO, NOMBRE_BENEFICIARIO, PLAZO, MONEDA, TIPO_FINANCIACION, FECHA_APERTURA, PERIODO, SEDE_CLIENTE, CD_CENTRO, REF, CD_SECCIONAL, REGS_REF, VALOR_CAMBIO, XML, HORA));
    }

    /**
     * Builds one FP000000 row. The argument order, with MEDIO_PAGO before CD_BANCO, differs from
     * the table's column order, which has no effect because values are matched by name.
     */
    public ContentValues getDatosFP000000(String TIPO_DOCUMENTO, String PREFIJO, Double NUMERO_DOCUMENTO,
                                           Double NO_REGISTRO, String FORMA_PAGO, String MEDIO_PAGO,
                                           String CD_BANCO, String NO_CHEQUE, Double VALOR,
                                           Double BRUTO, String FECHA_PAGO) {
        ContentValues valores = new ContentValues();
        valores.put(CN_TIPO_DOCUMENTO, TIPO_DOCUMENTO);
        valores.put(CN_PREFIJO, PREFIJO);
        valores.put(CN_NUMERO_DOCUMENTO, NUMERO_DOCUMENTO);

        valores.put(CN_NO_REGISTRO, NO_REGISTRO);
        valores.put(CN_FORMA_PAGO, FORMA_PAGO);
        valores.put(CN_MEDIO_PAGO, MEDIO_PAGO);

        valores.put(CN_CD_BANCO, CD_BANCO);
        valores.put(CN_NO_CHEQUE, NO_CHEQUE);
        valores.put(CN_VALOR, VALOR);

        valores.put(CN_BRUTO, BRUTO);
        valores.put(CN_FECHA_PAGO, FECHA_PAGO);

        return valores;
    }

    /**
     * A repeated four-part key or a null key part makes the insert return -1, which is not checked
     * here.
     */
    public void InsertaFP000000(String TIPO_DOCUMENTO, String PREFIJO, Double NUMERO_DOCUMENTO,
                         Double NO_REGISTRO, String FORMA_PAGO, String MEDIO_PAGO,
                         String CD_BANCO, String NO_CHEQUE, Double VALOR,
                         Double BRUTO, String FECHA_PAGO) {
        db.insert(TB_FP000000, null, getDatosFP000000(TIPO_DOCUMENTO, PREFIJO, NUMERO_DOCUMENTO, NO_REGISTRO, FORMA_PAGO, MEDIO_PAGO, CD_BANCO, NO_CHEQUE, VALOR, BRUTO, FECHA_PAGO));
    }

    /**
     * Builds one APERT row. VERSION_APP is always written, so a null argument stores NULL instead
     * of the default 0.
     */
    public ContentValues getDatosApertura(Double NO_APERTURA, String CD_SUCURSAL, String CD_USUARIO, String NOMBRE_USUARIO,
                                           String FECHA_APERTURA, String HORA_APERTURA, String FECHA_CIERRE, String HORA_CIERRE,
                                           Integer VERSION_APP) {
        ContentValues valores = new ContentValues();
        valores.put(CN_NO_APERTURA, NO_APERTURA);
        valores.put(CN_CD_SUCURSAL, CD_SUCURSAL);
        valores.put(CN_CD_USUARIO, CD_USUARIO);

        valores.put(CN_NOMBRE_USUARIO, NOMBRE_USUARIO);
        valores.put(CN_FECHA_APERTURA, FECHA_APERTURA);
        valores.put(CN_HORA_APERTURA, HORA_APERTURA);

        valores.put(CN_FECHA_CIERRE, FECHA_CIERRE);
        valores.put(CN_HORA_CIERRE, HORA_CIERRE);
        valores.put(CN_VERSION_APP, VERSION_APP);

        return valores;
    }

    /**
     * Insert only. A repeated combination of NO_APERTURA, CD_SUCURSAL and CD_USUARIO is rejected,
     * and the existing row, including any closing date, is left as it was.
     */
    public void InsertarApertura(Double NO_APERTURA, String CD_SUCURSAL, String CD_USUARIO, String NOMBRE_USUARIO,
                          String FECHA_APERTURA, String HORA_APERTURA, String FECHA_CIERRE, String HORA_CIERRE, Integer VERSION_APP) {
        db.insert(TB_APERT, null, getDatosApertura(NO_APERTURA, CD_SUCURSAL, CD_USUARIO, NOMBRE_USUARIO, FECHA_APERTURA, HORA_APERTURA, FECHA_CIERRE, HORA_CIERRE, VERSION_APP));
    }

    /**
     * Builds one TMCONT row. NO_PROCESO and LECTURA_ACTUAL are Doubles stored as REAL.
     */
    public ContentValues getDatosContadores(String REFERENCIA, String CD_SURTIDOR, Double NO_PROCESO, Double LECTURA_ACTUAL,
                                             Integer ISLA, Integer EQUIPO, Integer CARA, Integer POSICION, Integer MANGUERA,
                                             String CD_SUCURSAL) {
        ContentValues valores = new ContentValues();
        valores.put(CN_REFERENCIA, REFERENCIA);
        valores.put(CN_CD_SURTIDOR, CD_SURTIDOR);
        valores.put(CN_NO_PROCESO, NO_PROCESO);

        valores.put(CN_LECTURA_ACTUAL, LECTURA_ACTUAL);
        valores.put(CN_ISLA, ISLA);
        valores.put(CN_EQUIPO, EQUIPO);

        valores.put(CN_CARA, CARA);
        valores.put(CN_POSICION, POSICION);
        valores.put(CN_MANGUERA, MANGUERA);

        valores.put(CN_CD_SUCURSAL, CD_SUCURSAL);

        return valores;
    }

    /**
     * A repeated REFERENCIA and CD_SURTIDOR pair is rejected, so a new reading for an existing
     * pair must be written with raw SQL.
     */
    public void InsertarContadores(String REFERENCIA, String CD_SURTIDOR, Double NO_PROCESO, Double LECTURA_ACTUAL,
                            Integer ISLA, Integer EQUIPO, Integer CARA, Integer POSICION, Integer MANGUERA,
                            String CD_SUCURSAL) {
        db.insert(TB_CONTADORES, null, getDatosContadores(REFERENCIA, CD_SURTIDOR, NO_PROCESO, LECTURA_ACTUAL, ISLA, EQUIPO, CARA, POSICION, MANGUERA, CD_SUCURSAL));
    }

    /**
     * Runs one statement that returns no rows and always returns null, so callers must not use the
     * result. SQL errors are thrown to the caller.
     */
    public Cursor Sql(String sql) {
        db.execSQL(sql);
        return null;
    }

    /**
     * Runs sql as a query with no bound arguments and returns the open cursor, which the caller
     * must close.
     */
    public Cursor executeRawSql(String sql) {

        return db.rawQuery(sql, null);
    }

    /**
     * Same as executeRawSql, with the values bound to the ? placeholders of sql.
     */
    public Cursor executeRawSql(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }


    /**
     * Returns the next number for the type and prefix, and stores it as the new NUMERO_ACTUAL.
     * With a stored 41.0 it returns 42.0 and the row becomes 42. When no row exists, it inserts
     * NUMERO_ACTUAL 1 and returns 1.0.
     */
    public Double SiguienteNumero(String TIPO_DOCUMENTO, String PREFIJO) {
        String MiSql;
        // Both values pass through String.valueOf, so a null becomes the text "null" and acts as
        // an ordinary key value.
        String[] args = {String.valueOf(TIPO_DOCUMENTO), String.valueOf(PREFIJO)};

        Double NUMERO;
        MiSql = "SELECT * FROM " + TB_CONSECS + " WHERE (" + CN_TIPO_DOCUMENTO + " = ?) AND (" + CN_PREFIJO + " = ?);";
        Cursor tcNO = db.rawQuery(MiSql, args);
        if (tcNO.moveToFirst()) {
            // getInt truncates the REAL value toward zero, so a stored 17.6 gives 17, and the
            // method returns 18.0. The UPDATE below, however, adds 1 to the stored 17.6, leaving
            // 18.6 in the table.
            NUMERO = tcNO.getInt(tcNO.getColumnIndex("NUMERO_ACTUAL")) + 1d;
            // The increment is done in SQL on the stored value rather than by writing NUMERO back,
            // with the same two bound key values as the SELECT.
            MiSql = "UPDATE " + TB_CONSECS + " SET NUMERO_ACTUAL = NUMERO_ACTUAL + 1 WHERE (" + CN_TIPO_DOCUMENTO + " = ?) AND (" + CN_PREFIJO + " = ?);";
            db.execSQL(MiSql, args);
        } else {
            // First use of a pair: the new row stores 1 and NO_COPIAS takes its default of 1, so
            // Numero_Copias then returns 1.
            NUMERO = 1d;
            MiSql = "INSERT INTO " + TB_CONSECS + "(" + CN_TIPO_DOCUMENTO + "," + CN_PREFIJO + ",NUMERO_ACTUAL)" + " VALUES (?,?,1.00" + ");";
            db.execSQL(MiSql, args);
        }

        // The cursor from the SELECT stays open while the UPDATE or INSERT runs. It is closed only
        // here.
        tcNO.close();
        return NUMERO;
    }

    /**
     * Sets NUMERO_ACTUAL for the pair to NO_ACTUAL, creating the row when it is missing, so that
     * the next SiguienteNumero call continues from there. A null NO_ACTUAL makes String.format
     * write the text "null", which sets the column to NULL.
     */
    void ActualizarNumero(String TIPO_DOCUMENTO, String PREFIJO, Double NO_ACTUAL) {
        String MiSql;
        String[] args = {String.valueOf(TIPO_DOCUMENTO), String.valueOf(PREFIJO)};

        MiSql = "SELECT * FROM " + TB_CONSECS + " WHERE (" + CN_TIPO_DOCUMENTO + " = ?) AND (" + CN_PREFIJO + " = ?);";
        // The SELECT only decides between UPDATE and INSERT. No column of it is read.
        Cursor tcNO = db.rawQuery(MiSql, args);
        if (tcNO.moveToFirst()) {
            // NO_ACTUAL is written into the SQL text as a whole number. %.0f rounds half up, so
            // 17.5 is stored as 18 and 17.4 as 17. After that, SiguienteNumero returns one more
            // than the stored value: 19 or 18.
            MiSql = "UPDATE " + TB_CONSECS + " SET NUMERO_ACTUAL = " + String.format("%.0f", NO_ACTUAL) + " WHERE (" + CN_TIPO_DOCUMENTO + " = ?) AND (" + CN_PREFIJO + " = ?);";
            db.execSQL(MiSql, args);
        } else {
            // Missing pair: the row is created with the given number, and NO_COPIAS takes its
            // default of 1.
            MiSql = "INSERT INTO " + TB_CONSECS + "(" + CN_TIPO_DOCUMENTO + "," + CN_PREFIJO + ",NUMERO_ACTUAL)" + " VALUES (?,?," + String.format("%.0f", NO_ACTUAL) + ");";
            db.execSQL(MiSql, args);
        }
        // Closed on both paths after the write, as in SiguienteNumero.
        tcNO.close();
    }
}
