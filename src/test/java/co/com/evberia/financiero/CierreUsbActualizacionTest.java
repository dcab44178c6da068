/*
 * Drives three flows from the launcher under Robolectric: a cash closing report, the USB printer
 * search and the update download. The closing test makes a sale, checks the validation toast and
 * picks an opening. It then reads the printed text back from the log under the print helper's tag.
 * The USB test registers a built printer with the shadow UsbManager, first without permission,
 * then with it. The update test completes the queued download through the shadow DownloadManager
 * and checks the install intent.
 */
package co.com.evberia.financiero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CierreUsbActualizacionTest extends Prueba {

    @Test
    public void cuadreDeCajaDeLaAperturaElegida() throws Exception {
        MainActivity main = VentasReglasTest.listo("SUNMI", "");
        VentasActivity ventas = abrir(main, R.id.btnVentas, VentasActivity.class);
        VentasTest.agregar(ventas, 0, "2");
        VentasTest.agregar(ventas, 1, "1");
        VentasTest.pagar(ventas, 0);
        VentasReglasTest.grabarSinImprimir(ventas);

        CuadreCajaActivity cuadre = abrir(main, R.id.btnCuadre, CuadreCajaActivity.class);
        // An empty opening and a bad type together make both messages appear in one toast, each
        // ending in a newline.
        escribir(cuadre, R.id.cdApertura, "");
        escribir(cuadre, R.id.cdTipo, "X");
        click(cuadre, R.id.btCuadreCaja);
        assertEquals("Campo apertura no puede estar vacio\nEl tipo debe ser D->DUAL, O->OOFLINE\n", ShadowToast.getTextOfLatestToast());
        escribir(cuadre, R.id.cdTipo, "D");

        // The opening is chosen from the picker's first row and handed back, which fills
        // cdApertura with 1.
        BuscarAperturasActivity aperturas = abrir(cuadre, R.id.btnSearchApert, BuscarAperturasActivity.class);
        elegir(aperturas, 0);
        devolver(aperturas, cuadre);
        assertEquals("1", TercerosYProductosTest.texto(cuadre, R.id.cdApertura).trim());
        // Clearing the log keeps earlier output out of the text read back as printed.
        ShadowLog.clear();
        click(cuadre, R.id.btCuadreCaja);
        String impreso = VentasReglasTest.impreso(com.sunmi.printerhelper.utils.AidlUtil.TAG);
        assertTrue(impreso, impreso.contains("CUADRE DE CAJA\nCOMERCIAL DEMO SAS\nNit: 900123456"));
        assertTrue(impreso, impreso.contains("Apertura: 1-PRINCIPAL\nUsuario: VENDEDOR\nCAJA ABIERTA"));
        // Each sale line is quantity times price, e.g. 2.00 × 15000 = 30000.00 and 1.00 × 12000 =
        // 12000.00, adding up to 3.00 and 42,000.00 in the totals.
        assertTrue(impreso, impreso.contains("FV-01-1       2.00  15000  30000.00"));
        assertTrue(impreso, impreso.contains("FV-01-1       1.00  12000  12000.00"));
        assertTrue(impreso, impreso.contains("TOTALES          3.00    42,000.00"));
        assertTrue(cuadre.isFinishing());

        // An opening that does not exist shows its status
        cuadre = abrir(main, R.id.btnCuadre, CuadreCajaActivity.class);
        escribir(cuadre, R.id.cdApertura, "99");
        click(cuadre, R.id.btCuadreCaja);
        assertEquals("Apertura no Existe VENDEDOR Sucursal: 01 Apertura: 99", ShadowToast.getTextOfLatestToast());
    }

    static UsbDevice impresoraUsb() {
        UsbEndpoint salida = new UsbEndpoint(0x01, 2, 64, 0);  // bulk OUT
        UsbInterface impresora = new UsbInterface(0, 0, "printer", 7, 1, 2);
        impresora.setEndpoints(new Parcelable[]{salida});
        UsbConfiguration configuracion = new UsbConfiguration(1, "default", 0, 50);
        configuracion.setInterfaces(new Parcelable[]{impresora});
        // Vendor 0x04B8 and product 0x0202 appear in the list in decimal as 1208 and 514; the
        // serial reader answers SN1 for any package.
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x04B8, 0x0202, 7, 1, 2, "EPSON", "TM-T20", "1.0",
                new UsbConfiguration[]{configuracion}, "SN1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String paquete) {
                return "SN1";
            }
        });
    }

    static List<String> lista(BusquedaUsbActivity usb) {
        ListView lista = usb.findViewById(R.id.listViewExolore);
        List<String> filas = new ArrayList<>();
        // Item texts come from toString, header row included.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) filas.add(lista.getAdapter().getItem(i).toString());
        return filas;
    }

    @Test
    public void impresoraUsbSeBuscaYSeConecta() throws Exception {
        MainActivity main = lanzador();
        BusquedaUsbActivity usb = abrir(main, R.id.btnUsb, BusquedaUsbActivity.class);
        click(usb, R.id.button_scan_usb);
        assertEquals("[USB Device List, Ningún dispositivo USB conectado]", lista(usb).toString());

        // Attached without permission: it is asked for
        UsbManager manager = (UsbManager) main.getSystemService(Context.USB_SERVICE);
        // Registered without permission, so the scan asks for it and shows the retry text in the
        // second row.
        Shadows.shadowOf(manager).addOrUpdateUsbDevice(impresoraUsb(), false);
        usb = abrir(main, R.id.btnUsb, BusquedaUsbActivity.class);
        click(usb, R.id.button_scan_usb);
        assertEquals("Necesita autenticación, por favor repita el proceso...", lista(usb).get(1));
        // The user grants it: the device of the answer is connected
        Shadows.shadowOf(manager).addOrUpdateUsbDevice(impresoraUsb(), true);
        // The broadcast carries the device and the grant, like the system's answer; idling the
        // looper delivers it to the receiver.
        usb.sendBroadcast(new Intent(BusquedaUsbActivity.ACTION_USB_PERMISSION)
                .putExtra(UsbManager.EXTRA_DEVICE, impresoraUsb()).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        ShadowLooper.idleMainLooper();
        assertEquals("Conectado...SUNMI(EPSON)", lista(usb).get(1));
        // A closed screen leaves no receiver behind
        Robolectric.buildActivity(BusquedaUsbActivity.class).setup().destroy();
        // Destroying a separate screen must not add to the count: only the two screens opened
        // above, never closed, still hold receivers.
        assertEquals(2, Shadows.shadowOf(main.getApplication()).getReceiversForIntent(new Intent(BusquedaUsbActivity.ACTION_USB_PERMISSION)).size());


        Shadows.shadowOf(manager).addOrUpdateUsbDevice(impresoraUsb(), true);
        usb = abrir(main, R.id.btnUsb, BusquedaUsbActivity.class);
        click(usb, R.id.button_scan_usb);
        // With permission already held, the scan connects directly; the third row is the
        // get_usb_devices_list line.
        assertEquals("[Dispositivo encontrado..., Conectado...SUNMI(EPSON), /dev/bus/usb/001/002 EPSON vendorId=1208 productId=514]",
                lista(usb).toString());
        // The connection is stored in CONFIG as the device kind plus vendor and product ids, in
        // decimal.
        assertEquals("USB|1208,514", SesionYAjustesTest.uno(new DataBaseManager(main), "SELECT DEVICE || '|' || DEVICE_PARAMETERS FROM CONFIG"));
    }

    @Test
    public void actualizacionDescargaYAbreElInstalador() throws Exception {
        MainActivity main = lanzador();
        click(main, R.id.btnActualizar);
        DownloadManager descargas = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sombra = Shadows.shadowOf(descargas);
        assertEquals(1, sombra.getRequestCount());
        android.database.Cursor enCola = descargas.query(new DownloadManager.Query());
        enCola.moveToFirst();
        // The id is read back from the queue both to look the request up and to name it in the
        // completion broadcast.
        long id = enCola.getLong(enCola.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request pedido = sombra.getRequest(id);
        assertEquals("http://ws.example/app/financiero.apk", Shadows.shadowOf(pedido).getUri().toString());

        // The status is set before the broadcast, so a query made while handling it reports
        // success.
        Shadows.shadowOf(pedido).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        esperar(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent instalador = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instalador.getAction());
        assertEquals("application/vnd.android.package-archive", instalador.getType());
        // The package is offered through the app's FileProvider authority, with the path ending in
        // the downloaded file name.
        assertEquals(Global.AUTHORITY, instalador.getData().getAuthority());
        assertTrue(instalador.getData().getPath().endsWith("/financiero.apk"));
    }
}
