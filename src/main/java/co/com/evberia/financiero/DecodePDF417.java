package co.com.evberia.financiero;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Public fields hold the result of the last DataCode__CC_TI call; an early false return leaves
 * them unchanged.
 */
public class DecodePDF417 {
  public String    PRIMER_APELLIDO = "";
  public String    SEGUNDO_APELLIDO = "";
  public String    PRIMER_NOMBRE= "";
  public String    SEGUNDO_NOMBRE= "";
  public String    NOMBRE= "";

  public Integer   NO_DOCUMENTO = 0;
  public String    RH = "";
  public String    SEXO = "";
  public Date FECHA_NACIMIENTO = null;

  /* Lee el pdf417 de las cedulas: numero de documento, apellidos, nombres, sexo, fecha de nacimiento y tipo de sangre
   */
  public boolean DataCode__CC_TI(String barCode) {
    String TAG = "RATA";

    if (barCode==null) { Log.d(TAG, "Barcode no Capturado"); return false; }
    // Input of fewer than 150 characters is rejected before any parsing.
    if (barCode.length()<150) return false;

    barCode = barCode.replaceAll("\uffd1", "\u00d1");
    barCode = barCode.replaceAll("PubDSK_1", "");
    // Each run of characters other than letters (Ñ among them), digits, '+', '-' and '_' becomes one
    // space, so the split below yields the barcode fields as tokens.
    barCode = barCode.replaceAll("[^\\p{Alpha}\\p{Digit}\\+\\-\\_\u00d1]+", " ");
    Log.d("bulto", barCode);

    String TipoSangre;
    // AB goes first, since "AB+" also holds "B+"
    if (barCode.contains("AB+")) TipoSangre = "AB+";
    else if (barCode.contains("AB-")) TipoSangre = "AB-";
    else if (barCode.contains("A+")) TipoSangre = "A+";
    else if (barCode.contains("A-")) TipoSangre = "A-";
    else if (barCode.contains("B+")) TipoSangre = "B+";
    else if (barCode.contains("B-")) TipoSangre = "B-";
    else if (barCode.contains("O+")) TipoSangre = "O+";
    else TipoSangre = "O-";
    // Everything after the blood type is discarded
    int L = barCode.indexOf(TipoSangre);
    barCode = barCode.substring(0, L) + TipoSangre;

    String[] splitStr = barCode.split("\\s+");
    Log.d(TAG, "Cadena: <<"+splitStr.length+">> " + barCode);
    for (int idx=0; idx<splitStr.length; idx++ )
      Log.d(TAG, idx+"idx : <<"+splitStr[idx]+">>");

    int idx;

    int inicApellido1=-1;
    int finApellido1=-1;
    Pattern PatApellido1 = Pattern.compile("[A-Z]{2,20}");
    // The search starts at token 1, so token 0 is never taken as the surname; a match needs two or
    // more uppercase A-Z letters.
    for (idx=1; idx<splitStr.length; idx++ )
    {
      Matcher match = PatApellido1.matcher(splitStr[idx]);
      if (match.find()) {
        inicApellido1 = match.start();
        finApellido1 = match.end();
        Log.d(TAG, "Apellido1 en :"+idx+" i:"+inicApellido1+" F:"+finApellido1+" Cad:"+splitStr[idx]);
        break;
      }
    }

    // The document number takes the 10 characters just before the first surname when both are joined
    int offset = 10;
    // If the surname starts its token, the whole previous token is the number. Otherwise, in
    // "1234567890PEREZ", start is 10, the number is 1234567890 and the surname is "PEREZ".
    if (inicApellido1==0) {
      idx--;
      NO_DOCUMENTO = Integer.parseInt(splitStr[idx]);
      idx++;
      PRIMER_APELLIDO = splitStr[idx];
    } else {
      NO_DOCUMENTO = Integer.parseInt(splitStr[idx].substring(inicApellido1-offset, inicApellido1));
      PRIMER_APELLIDO = splitStr[idx].substring(inicApellido1);
    }
    idx++;
    Log.d(TAG, "Indice S.A:"+idx);
    SEGUNDO_APELLIDO = splitStr[idx];
    idx++;
    PRIMER_NOMBRE = splitStr[idx];

    // A token that does not start with a digit is a second name; otherwise the data token follows
    // at once.
    if (!Character.isDigit(splitStr[idx+1].charAt(0))) { idx++; SEGUNDO_NOMBRE = splitStr[idx]; }
    else
      SEGUNDO_NOMBRE = "";

    // In a data token such as "0M19900115O+", 'M' gives the sex, characters 2 to 9 give 19900115
    // as yyyyMMdd and the blood type ends it: "O+".
    if (splitStr[idx+1].contains("M")) SEXO = "Masculino"; else SEXO = "Femenino";
    RH = splitStr[idx+1].substring(splitStr[idx+1].length()-TipoSangre.length());
    String fecha = splitStr[idx+1].substring(2, 10);

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    // On a parse failure FECHA_NACIMIENTO is null: the birth date is not known.
    try            { FECHA_NACIMIENTO = format.parse(fecha); }
    catch (ParseException e) {
      FECHA_NACIMIENTO = null;
      Log.d(TAG, "Convirtiendo Fecha:" + e.toString());
    }

    NOMBRE = PRIMER_APELLIDO;
    // Parts of one character or less are left out of NOMBRE.
    if (SEGUNDO_APELLIDO.length()>1) NOMBRE += " " + SEGUNDO_APELLIDO;
    NOMBRE += " " + PRIMER_NOMBRE;
    if (SEGUNDO_NOMBRE.length()>1)   NOMBRE += " " + SEGUNDO_NOMBRE;
    Log.d(TAG, "NO_DOCUMENTO "+NO_DOCUMENTO.toString());
    Log.d(TAG, "Primer Nombre "+PRIMER_NOMBRE);
    Log.d(TAG, "Segundo Nombre "+SEGUNDO_NOMBRE);
    Log.d(TAG, "Primer Apellido "+PRIMER_APELLIDO);
    Log.d(TAG, "Segundo Apellido "+SEGUNDO_APELLIDO);
    Log.d(TAG, "Nombre: "+NOMBRE);
    Log.d(TAG, "SEXO "+SEXO);
    Log.d(TAG, "RH "+RH);
    Log.d(TAG, "Fecha Nacimiento "+fecha+" Date:"+FECHA_NACIMIENTO);

    return true;
  }
}
