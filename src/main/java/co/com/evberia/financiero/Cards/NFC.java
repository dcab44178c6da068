/*
 * Reads or writes MIFARE Classic blocks on a tag delivered to an activity by Android NFC
 * foreground dispatch. InitNFC finds the device adapter and records in Global.NFC_OK whether it is
 * present and on, and resolveOnResume registers foreground dispatch only when that flag is set. A
 * caller must fill context, the activity, the pending intent, the filters and the tech lists
 * first. It must also fill the parallel arrays block, DataType, Datos and ReadWrite before a tag
 * arrives. resolveIntent then sends the tag to ReadBlock, which fills Datos, or to WriteBlock,
 * which writes Datos.
 */
package co.com.evberia.financiero.Cards;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.util.Log;

import co.com.evberia.financiero.Global;

import java.io.IOError;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class NFC {
	public Context context;
    public NfcAdapter nfcAdapter;
    public PendingIntent pendingIntent;  
    public IntentFilter[] intentFilter;
    public String[][] generalTechLists;

    
    /**
     * Parallel arrays indexed alike: block holds decimal block numbers, DataType holds "S" for
     * text or any other value for a number, and Datos holds the values to write or receives the
     * values read.
     */
    public String[] block ;
    public String[] DataType ;
    public String[] Datos ;
    /**
     * "R" selects reading in resolveIntent; any other value selects writing.
     */
    public String ReadWrite;

    Activity nfcactivity;
 
    public void setNfcactivity(Activity nfcactivity) {
		this.nfcactivity = nfcactivity;
	}

	/**
	 * Returns false and clears Global.NFC_OK when the device has no adapter or NFC is switched
	 * off, so resolveOnResume then skips registration.
	 */
	public boolean InitNFC(){
 	        
    	Global.NFC_OK=false;
    	nfcAdapter = NfcAdapter.getDefaultAdapter(context);
    	if(nfcAdapter == null) {
    		Log.w("TARJETA", "NFC no detectado"  );
    		return Global.NFC_OK;
    	}
    	if (!nfcAdapter.isEnabled()) {
    		Log.w("TARJETA", "NFC detectado pero deshabilitado"  );
    		return Global.NFC_OK;
    	}
    	Log.w("TARJETA", "NFC detectado y habilitado"  );
    	Global.NFC_OK=true;
		return Global.NFC_OK;
      }
    
    public void resolveOnResume() {
    	Log.d("TARJETA", "Esperando Resumen"  );
    	// Without this guard a missing adapter would make nfcAdapter null here.
    	if (Global.NFC_OK) {
    		nfcAdapter.enableForegroundDispatch(nfcactivity, pendingIntent, intentFilter, generalTechLists);
        }
    	Log.d("TARJETA", "Pasando Resumen"  );
    }
    
	/**
	 * Turns each pair of hex digits into one character, e.g. "4142" gives "AB"; an odd length
	 * makes the last substring run past the end and throw.
	 */
	private String getHexString(String strHex) {
		StringBuilder output = new StringBuilder();

		for (int i = 0; i < strHex.length(); i += 2) {
			String str = strHex.substring(i, i + 2);
			output.append((char) Integer.parseInt(str, 16));
		}
		return output.toString();
	}
    
	String ByteArrayToHexString(byte [] inarray) { // converts byte arrays to hex string
	    int i, j, in;
	    String [] hex = {"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};
	    String out= "";
	    for(j = 0; j < inarray.length ; ++j) 
	        {
	        in = inarray [j] & 0xff ;
	        i = (in >> 4) & 0x0f ;
	        out += hex[i];
	        i = in & 0x0f ;
	        out += hex[i];
	        } 
	    return out;
	}

    void ReadBlock(Tag xtag){
        // Entries stay null for blocks whose authentication fails or whose I/O throws, so callers
        // must expect nulls.
        Datos=new String[block.length];
        for (int i=0;i<block.length;i++){
            // A fresh connection is opened for every block and closed in finally, so a failure on
            // one block does not stop the others.
            MifareClassic mfc = MifareClassic.get(xtag);
            try {
                mfc.connect();
                int size = mfc.getSize();
                Log.d("TARJETA", "size (byte) = " + size);
                int Sectores = mfc.getSectorCount();
                int Bloques = mfc.getBlockCountInSector(0);

                Log.d("TARJETA", "Total Sectores = " + Sectores + " Bloques:" + Bloques);
                // A block number that is not an integer throws NumberFormatException, which the
                // IOException handler does not catch.
                int Sector = mfc.blockToSector(Integer.parseInt(block[i]));
                boolean auth = mfc.authenticateSectorWithKeyA(Sector, MifareClassic.KEY_DEFAULT);
                if (auth) {
                    byte[] data = mfc.readBlock(Integer.parseInt(block[i]));
                    String Data="";
                    String xx="";
                    for(int w = 0 ; w<data.length; w++) xx=xx+","+data[w];
                    Log.d("TARJETA", "Bloque: " + block[i] + " Data: "+xx);
                    Datos[i]="0";
                    if (DataType[i].equals("S")){
                        // Text blocks lose the NUL padding WriteBlock adds, because trim removes
                        // leading and trailing characters at or below space.
                        Datos[i] = new String(data).trim();
                    } else {
                        Data = ByteArrayToHexString(data);
                        // Only the first four bytes are kept, as 8 hex digits; a number written by
                        // WriteBlock as 258 reads back as "00000102", not as decimal.
                        if (Data.length()>=8) Data = Data.substring(0,8);
                        Datos[i] = Data;
                    }
                    Log.d("TARJETA", "Sector:" + Sector+ " Bloque:" + block[i] + " Valor: <<" + Datos[i]+">> "+DataType[i]);
                }else{
                    Log.d("TARJETA", " Error de Autenticacion Sector: " + Sector + " Bloque: " + block[i]);
                }
                mfc.close();
            } catch (IOException e) {
                Log.w("TARJETA"," error = "+e.getMessage());
            } finally {
                try { mfc.close(); } catch (IOException e) { Log.w("TARJETA"," error = "+e.getMessage()); }
            }
        }
    }

    // False when a block could not be written
    boolean WriteBlock(Tag xtag){
        // Stays true only if every block authenticates and writes without an I/O error; later
        // blocks are still tried after a failure.
        boolean ok = true;
        for (int i=0;i<block.length;i++){
            MifareClassic mfc = MifareClassic.get(xtag);
            try {
                mfc.connect();
                int size = mfc.getSize();
                Log.d("TARJETA", "size (byte) = " + size);
                int Sectores = mfc.getSectorCount();
                int Bloques = mfc.getBlockCountInSector(0);

                Log.d("TARJETA", "Total Sectores = " + Sectores + " Bloques:" + Bloques);
                int Sector = mfc.blockToSector(Integer.parseInt(block[i]));
                boolean auth = mfc.authenticateSectorWithKeyA(Sector, MifareClassic.KEY_DEFAULT);
                if (auth) {
                    byte[] data;
                    if (DataType[i].equals("S")){
                        // The text's bytes, cut at the block's 16 and padded with NUL after the
                        // text only, so inner spaces stay and ReadBlock's trim removes the padding
                        data = Arrays.copyOf(Datos[i].getBytes(), 16);
                    }else{
                        // Numbers go in as a 4-byte big-endian int followed by 12 zero bytes, e.g.
                        // "258" gives 00 00 01 02 then zeros; a non-integer Datos entry throws
                        // NumberFormatException uncaught.
                        data = ByteBuffer.allocate(16).putInt(Integer.parseInt(Datos[i])).array();
                    }
                    String xx="";
                    for(int w = 0 ; w<data.length; w++) xx=xx+","+data[w];
                    Log.d("TARJETA", "Bloque: " + block[i] + " Data Grabar: "+xx+ " Sector:"+String.format("%d",Sector));
                    Log.d("TARJETA", " Datos "+Datos[i]+" idx:"+String.format("%d",i)+DataType[i]);

                    mfc.writeBlock(Integer.parseInt(block[i]), data);

                }else{
                    Log.w("TARJETA", " Error de Autenticacion Sector: " + Sector + " Bloque:" + block[i]);
                    ok = false;
                }
                mfc.close();
            } catch (IOException e) {
                Log.w("TARJETA"," error = "+e.getMessage());
                ok = false;
            } catch (IOError ex){
                Log.w("TARJETA"," errorx = "+ex.getMessage());
                ok = false;
            } finally {
                try { mfc.close(); } catch (IOException e) { Log.w("TARJETA"," error = "+e.getMessage()); }
            }
        }
        return ok;
    }

	// False when a write to the card failed
	public boolean resolveIntent(Intent intent) {      
        String action = intent.getAction();
        // Intents with any other action return true without touching the tag.
        if(NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)){             
            byte[] byte_id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);         
            Log.w("TARJETA","Tag id = " + ByteArrayToHexString(byte_id));
            Tag xtag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);         
            String[] techList = xtag.getTechList();
            for (int Cpt=0;Cpt<techList.length;Cpt++){
                Log.w("TARJETA","Tecnologia = " + techList[Cpt]);
            }
            if (ReadWrite.equals("R")){
                // Reading always ends in true; a caller must check Datos for null entries to see
                // which reads failed.
                ReadBlock(xtag);
            }else{
                return WriteBlock(xtag);
            }
        }                                       
        return true;
    }

}
