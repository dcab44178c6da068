/*
 * Sends one text frame to a fixed SOAP endpoint and returns the reply as text. CallWebService
 * first checks connectivity through Global. It then wraps the frame as the "Trama" property of an
 * eftppos_Transaction request, using the envelope and transport builders, and calls the endpoint
 * with the caller's timeout. Failures come back as strings beginning with "false," plus a message
 * instead of as exceptions, so callers must inspect the returned text.
 */
package co.com.evberia.financiero;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Soap {

      public static final  String MAIN_REQUEST_URL ="http://ws.example/consultas/ws_contabv2.php";
      public static final  String NAMESPACE = "http://ws.example/consultas";
      public static final String SOAP_ACTION ="http://ws.example/consultas/ws_contabv2.php/eftppos_Transaction";

    public static final String FUNCION = "eftppos_Transaction";
    public final SoapSerializationEnvelope getSoapSerializationEnvelope(SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // SOAP 1.1 envelope. implicitTypes leaves type attributes out of the serialized request,
        // and dotNet false keeps the non-.NET encoding style.
        envelope.implicitTypes = true;
        envelope.dotNet=false;
        envelope.setOutputSoapObject(request);
        return envelope;
    }
    /**
     * The timeout is handed directly to the ksoap2 HttpTransportSE constructor, which takes it in
     * milliseconds.
     */
    public final HttpTransportSE getHttpTransport(Integer httptransporttime) {
        HttpTransportSE ht = new HttpTransportSE(MAIN_REQUEST_URL,httptransporttime);
        ht.debug=true;
        return ht;
    }
    public final String CallWebService (String Trama,Integer httptransporttime,Context context){
        String data =null;
        String Msg="NA";
        // Local network state is checked before internet reachability. Either failure returns at
        // once, without building a request.
        if(!Global.isConnected(context)){
            return "false,"+"No conectado a red internet";
        }

        if(!Global.isOnline()) return "false,Sin servicio de Internet";

        SoapObject request = new SoapObject(NAMESPACE, FUNCION);
        request.addProperty("Trama",Trama);
        SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(request);
        HttpTransportSE httpTransport =getHttpTransport(httptransporttime) ;
        try {
            httpTransport.call(SOAP_ACTION, envelope);
            data=envelope.getResponse().toString();
        } catch (SocketTimeoutException t) {
            t.printStackTrace();
            Msg = t.toString();
        }catch (IOException i) {
            i.printStackTrace();
            Msg =i.toString();
            Log.i("error_i",Msg);
        } catch (Exception q) {
            q.printStackTrace();
            Msg = q.toString();
            Log.e("error_q",Msg);
        }
        // data stays null only when the call or the response read threw. The caught exception's
        // text then follows "false,".
        if(data==null){
            data="false,"+Msg;
        }
        return data;
    }
}
