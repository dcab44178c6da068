/*
 * Prints an electronic invoice held in a BuildFE as a text receipt on a Bluetooth printer, running
 * on its own thread. The constructor creates and connects the shared Global.mService only when
 * none exists yet, so later instances reuse the same connection. run calls PrintDoc once for each
 * copy. PrintDoc sends, in order, the header, one block per product while summing tax and total,
 * the payment and resolution data, the CUFE with a QR bitmap, and a footer. All text goes out in
 * GBK encoding through sendMessage.
 */
package co.com.evberia.financiero.Printers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import co.com.evberia.financiero.Docs.BuildFE;
import co.com.evberia.financiero.Global;
import co.com.evberia.financiero.PrintPicBmp;

import com.zj.btsdk.BluetoothService;

public class BLUETOOTH_FE extends Thread {

    private Context context;
    private BuildFE Doc;
    /**
     * Count of copies run prints; any value below 1 prints nothing, and null fails on unboxing
     * inside run's try block.
     */
    private Integer NO_COPIAS;

    public  BLUETOOTH_FE(Context context, BuildFE Doc, Integer NO_COPIAS)
    {

        this.context        = context;
        this.Doc            = Doc;
        this.NO_COPIAS     = NO_COPIAS;

        // The printer is the one whose address the configuration holds (CONFIG DEVICE_PARAMETERS)
        if (Global.mService == null) {
            // The Handler is bound to the main looper, so service callbacks arrive on the UI
            // thread rather than on this worker thread.
            Global.mService = new BluetoothService(context, new Handler(Looper.getMainLooper()));
            Global.con_dev = Global.mService.getDevByMac(Global.DEVICE_PARAMETERS);
            Global.mService.connect(Global.con_dev);
        }

    }

    private void PrintDoc()
    {
        try
        {

            // The array starts zeroed. OR-ing 0x10 makes cc[2] equal 0x10, and AND-ing with 0xEF
            // (binary 11101111) clears just that bit back to 0x00. This lets one array alternate
            // between two variants of the same command, written before the sections they apply to.
            byte[] cc = new byte[3];
            cc[0] =0x1B;
            cc[1]=0x21;
            cc[2]|=0x10;


            Global.mService.write(cc);
            Global.mService.sendMessage("\n\n\n","GBK");
            cc[2]&=0xEF;
            Global.mService.write(cc);

            // Joins document type, prefix and formatted number with hyphens; the result is printed
            // on the "NUMERO" line.
            String DOC = Doc.RecFE.TIPO_DOCUMENTO+"-"+ Doc.RecFE.PREFIJO+"-"+
                    Global. FormatNumber("##########" ,Doc.RecFE.NUMERO_DOCUMENTO);

            Global.mService.write(cc);
            Global.mService.sendMessage("\n\n\n","GBK");
            Global.mService.sendMessage("---------------------------","GBK");

            Global.mService.sendMessage(Doc.RecFE.NOMBRE_DOCUMENTO,"GBK");
            Global.mService.sendMessage(Doc.RecFE.NOMBRE_EMPRESA,"GBK");
            Global.mService.sendMessage(Doc.RecFE.NIT_EMPRESA,"GBK");
            Global.mService.sendMessage(Doc.RecFE.DIR_EMPRESA,"GBK");
            Global.mService.sendMessage(Doc.RecFE.TEL_EMPRESA,"GBK");
            Global.mService.sendMessage("---------------------------","GBK");

            Global.mService.sendMessage("NUMERO: "+DOC,"GBK");
            Global.mService.sendMessage("Fecha: "+Doc.RecFE.FECHA,"GBK");

            Global.mService.sendMessage("Nit: "+ Doc.RecFE.NIT,"GBK");
            Global.mService.sendMessage("Nombre: "+Doc.RecFE.RAZON_SOCIAL,"GBK");
            Global.mService.sendMessage("Ref: "+Doc.RecFE.REF,"GBK");
            Global.mService.sendMessage("---------------------------","GBK");
            // These are locals, so sums start again at zero for each copy; both are printed after
            // the loop.
            Double Total =0.0,Iva=0.0;
            for(Integer i=0;i<Doc.RecFE.ListProducts.size();i++)
            {
                // Numbers items from one with two digits: the first is "01" and the tenth is "10".
                String ln0 =  String.format("%02d",(i+1))+" "+Doc.RecFE.ListProducts.get(i).getREFERENCIA();

                Global.mService.sendMessage(ln0,"GBK");
                String ln1 = "%Iva:       " + Global.FormatNumber("##" ,Doc.RecFE.ListProducts.get(i).getXIVA())+"%";

                ln1 = "Cantidad:"+Global.FormatNumber("#####.####" ,Doc.RecFE.ListProducts.get(i).getCANTIDAD());
                Global.mService.sendMessage(ln1,"GBK");

                ln1 = "V/Unitario: "+Global.FormatNumber("##,###,###.##" ,Doc.RecFE.ListProducts.get(i).getPRECIO_VENTA());
                Global.mService.sendMessage(ln1,"GBK");

                ln1 = "V/Total:    "+Global.FormatNumber("##,###,###.##" ,Doc.RecFE.ListProducts.get(i).getTOTAL_VENTA());
                Global.mService.sendMessage(ln1,"GBK");

                Global.mService.sendMessage(Doc.RecFE.ListProducts.get(i).getDESCRIPCION_PRODUCTO(),"GBK");

                // Totals add each product's stored TOTAL_VENTA and IVA rather than recomputing
                // them from quantity and price.
                Total = Total +Doc.RecFE.ListProducts.get(i).getTOTAL_VENTA();
                Iva =Iva + Doc.RecFE.ListProducts.get(i).getIVA();

            }

            // The bit is set again so the tax and total lines get the other variant of the
            // command, and it is cleared right after them.
            cc[2]|=0x10;
            Global.mService.write(cc);
            Global.mService.sendMessage("\n","GBK");
            Global.mService.sendMessage("Iva   "+Global.FormatNumber("###,###,###.##",Iva),"GBK");
            Global.mService.sendMessage("Total "+Global.FormatNumber("###,###,###.##",Total),"GBK");
            Global.mService.sendMessage("\n","GBK");

            cc[2]&=0xEF;
            Global.mService.write(cc);
            Global.mService.sendMessage("Forma Pago "+Doc.RecFE.getFORMA_PAGO(),"GBK");
            Global.mService.sendMessage("Medio Pago "+Doc.RecFE.getMEDIO_PAGO(),"GBK");
            Global.mService.sendMessage("---------------------------","GBK");
            Global.mService.sendMessage("Res DIAN "+Doc.RecFE.getNO_RESOLUCION(),"GBK");
            Global.mService.sendMessage("FECHA "+Doc.RecFE.getFECHA(),"GBK");
            Global.mService.sendMessage("Del # "+Global.FormatNumber("############" ,Doc.RecFE.getDESDE_NRO())+" a "+
                    Global.FormatNumber("############" ,Doc.RecFE.getHASTA_NRO()),"GBK");
            Global.mService.sendMessage("---------------------------","GBK");


            cc[2]&=0xEF;
            Global.mService.write(cc);
            Global.mService.sendMessage("CUFE\n","GBK");
            Global.mService.sendMessage(Doc.RecFE.getCUFE(),"GBK");

            // The canvas is sized to the QR bitmap's width, and printDraw turns the drawing into
            // raw bytes that are written directly instead of being sent as text.
            PrintPicBmp pg = new PrintPicBmp();
            pg.initCanvas(Doc.RecFE.getQRBMP().getWidth());
            pg.initPaint();
            pg.drawImageBmp(0,0,Doc.RecFE.getQRBMP());
            byte[] sendData = pg.printDraw();
            Global.mService.write(sendData);


            Global.mService.sendMessage("Facturador Electronico","GBK");
            Global.mService.sendMessage("Nit: "+Doc.RecFE.NIT_EMPRESA,"GBK");
            Global.mService.sendMessage(Doc.RecFE.NOMBRE_EMPRESA,"GBK");
            Global.mService.sendMessage("---------------------------","GBK");
            cc[2]&=0xEF;
            Global.mService.write(cc);
            Global.mService.sendMessage("Usuario: "+Doc.RecFE.CD_USUARIO,"GBK");
            // "%.0f" prints the value with no decimals, so 12.0 prints as "12".
            Global.mService.sendMessage("Apertura: "+ String.format("%.0f", Doc.RecFE.NO_APERTURA),"GBK");


            // This is the time of printing, which is separate from the document date printed
            // earlier.
            String now = Global.FormatFecha(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            Global.mService.sendMessage("Imp:"+now,"GBK");
            Global.mService.sendMessage("Milenium Android:"+ Global.VERSION_NAME,"GBK");
            Global.mService.sendMessage(Global.web,"GBK");
            Global.mService.sendMessage("\n\n\n\n\n","GBK");



        }
        catch (Exception e)
        {
            // Any failure partway through ends this copy with only the lines already sent; because
            // the exception is caught here, run's loop moves on to the next copy.
            e.printStackTrace();
            Log.d("Impresion","Falla en Ticket");
        }



    }

    public  void run()
    {
        super.run();
        try
        {
            // Cnt runs from 1 to NO_COPIAS inclusive, so a value of 2 prints the receipt twice in
            // a row over the same connection.
            for(int Cnt =1; Cnt<=NO_COPIAS;Cnt++)
            {
                PrintDoc();
            }
        }
        catch (Exception e)
        {
            // Only errors outside PrintDoc reach this handler, such as unboxing a null NO_COPIAS.
            e.printStackTrace();
            Log.d("Impresion","Falla en Impresion");
        }
    }

}
