/*
 * Finds USB printers, obtains permission for them, connects to one and saves its vendor and
 * product IDs into the CONFIG table. The USB manager, port and ESC_POS objects live in static
 * Global fields, created once and reused by later screens. onCreate reads the extras and registers
 * one receiver for permission, attach and detach broadcasts. onStart starts a scan automatically
 * when a vendor ID was passed, and the scan tries to connect to the first device found. Without
 * permission, the connect step asks the system and the receiver retries the connection on grant.
 * With requestAutoUSB set, the screen closes itself after one attempt.
 */
package co.com.evberia.financiero;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import co.com.evberia.financiero.UsbInt.ESC_POS;
import co.com.evberia.financiero.UsbInt.USBPort;

import java.util.ArrayList;

public class BusquedaUsbActivity extends AppCompatActivity {

    private static final String TAG = "ESC_POS_SAMPLE";
    private PendingIntent mPermissionIntent;
    /**
     * The same action string builds the PendingIntent and the receiver filter, so the system's
     * permission reply reaches mUsbReceiver.
     */
    public static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private ArrayAdapter mAdapter = null;
    private ArrayList<String> list = new ArrayList<String>();
    DataBaseManager manager;
    /**
     * Only a value above zero matters: it makes onStart run the scan automatically.
     */
    int vendorIDDefault = 0;
    int productIDDefault = 0;
    /**
     * When true, the screen finishes after the first permission reply, connection attempt or empty
     * scan. It is reset to false before each finish, so it acts once.
     */
    boolean requestAutoUSB = false;

    Button scanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busqueda_usb);

        setTitle("Buscando Usb Printer ..");

        scanButton = findViewById(R.id.button_scan_usb);//Button Search Devices

        manager = new DataBaseManager(this);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if(extras != null)
        {
            // getInt returns 0 for a missing key, so a launch without IDs leaves the automatic
            // scan off.
            vendorIDDefault = extras.getInt("vendorID");
            productIDDefault = extras.getInt("productID");
            requestAutoUSB = extras.getBoolean("requestAutoUSB");
        }

        mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter filterX = new IntentFilter(BusquedaUsbActivity.ACTION_USB_PERMISSION);
        // One receiver is registered under three filters; the single unregisterReceiver call in
        // onDestroy removes all three.
        registerReceiver(mUsbReceiver, filterX);
        filterX = new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mUsbReceiver, filterX);
        filterX = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        registerReceiver(mUsbReceiver, filterX);

        // Created only if absent and in this order, because the port is built on the manager and
        // ESC_POS on the port.
        if (Global.mUsbManager == null)
            Global.mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);

        if (Global.mUsbPort == null)
            Global.mUsbPort = new USBPort(Global.mUsbManager);

        if (Global.mEscPos == null)
            Global.mEscPos = new ESC_POS(Global.mUsbPort);

        // Get UI references
        ListView listview = findViewById(R.id.listViewExolore);

        list.add("USB Device List");

        mAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,list);
        mAdapter.notifyDataSetChanged();
        listview.setAdapter(mAdapter);

        // Set listeners to UI elements
        scanButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                OnClickButtonSearchDevices();
                // The button is hidden after the first scan, including the automatic one.
                v.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Clicking from onStart makes a passed vendor ID trigger the scan without user input.
        if (vendorIDDefault > 0)
        scanButton.performClick();
    }

    @Override
    public void onDestroy()
    {
        unregisterReceiver(mUsbReceiver);
        super.onDestroy();
    }

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (BusquedaUsbActivity.ACTION_USB_PERMISSION.equals(action))
            {
                synchronized (this)
                {
                    UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // The permission flag defaults to false when absent, which counts as a denial.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
                    {
                        // On grant it connects to the device carried by the broadcast.
                        if (device != null)
                            OnClickButtonConnectDevices(device.getVendorId(), device.getProductId());
                    }
                    else
                        Log.d(TAG, "permission denied for device " + device);

                    // In automatic mode the screen closes after the permission reply, whether it
                    // was granted or denied.
                    if (requestAutoUSB)
                    {
                        requestAutoUSB = false;
                        finish();
                    }
                }
            }

            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
            {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if(device != null)
                {
                    // Attach and detach both clear the port's connection flag and replace the list
                    // with a status line, so a new scan is needed to reconnect.
                    Global.mUsbPort.SetUSBConnectionFlag(false);
                    list.clear();
                    list.add("USB Conectado");
                    mAdapter.notifyDataSetChanged();
                }
            }

            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
            {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if(device != null)
                {
                    Global.mUsbPort.SetUSBConnectionFlag(false);
                    list.clear();
                    list.add("USB Desconectado");
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    public void OnClickButtonSearchDevices()
    {
        list.clear();
        list.add("USB Device List");

        //Obtenemos la lista de usb devices encontrados
        ArrayList usb_devices_list = Global.mUsbPort.get_usb_devices_list();

        //Buscamos si ya existe alguna impresora en el listado
        if (Global.mUsbPort.DeviceID.size() > 0)
            OnClickButtonConnectDevices( Global.mUsbPort.VendorID.get(0), Global.mUsbPort.ProductID.get(0) );
        else
        {
            // With no device found in automatic mode the screen closes right away.
            if (requestAutoUSB)
            {
                requestAutoUSB = false;
                finish();
            }
        }


        // The connect step above clears the list, so the device names are appended after its
        // messages.
        int list_length = usb_devices_list.size();
        // Llenado de listViewExolore
        for(int i=0; i < list_length ; i++)
        {
            list.add(usb_devices_list.get(i).toString());
        }

        mAdapter.notifyDataSetChanged();
    }

    public void OnClickButtonConnectDevices(final int vendorID, final int productID)
    {
        list.clear();

        PreferenceManager.getDefaultSharedPreferences(this);

        // A null result fills the list with hints and returns without touching permissions or the
        // database.
        UsbDevice dev = Global.mUsbPort.search_device(vendorID, productID);

        if (dev == null){
            list.add("USB Device null");
            list.add("USB Device vendorId="+String.format("%d", vendorID)+" productID="+String.format("%d", productID)+" not found");
            list.add("Try to search devices .. Device not found");
            list.add("Don't forget to enter the VendorID and ProductID into the settings dialog");
            mAdapter.notifyDataSetChanged();
            return;
        }

        list.add("Dispositivo encontrado...");

        try
        {
            // Without permission the system dialog is shown; its answer arrives in mUsbReceiver,
            // which calls this method again with the device's IDs. In this branch automatic mode
            // is left for the receiver to finish.
            if(!Global.mUsbManager.hasPermission(dev))
            {
                list.add("Necesita autenticación, por favor repita el proceso...");
                Global.mUsbManager.requestPermission(dev, mPermissionIntent);
            }
            else {
                boolean connected = Global.mUsbPort.connect_device(dev);
                if (connected) {
                    Global.PRINTER_NAME = Global.DEVICE + "(" + Global.mUsbPort.translateVendorID(dev.getVendorId()) + ")";
                    list.add("Conectado..." + Global.PRINTER_NAME);
                    // Stores the IDs as one text value, e.g. vendor 1234 and product 5678 give
                    // '1234,5678'. With no WHERE clause every CONFIG row is updated.
                    String MiSql = "UPDATE CONFIG SET DEVICE = 'USB', DEVICE_PARAMETERS = '" + vendorID + "," + productID + "'";
                    manager.Sql(MiSql);
                }
                else {
                    list.add("Dispositivo no conectado...");
                }

                if(requestAutoUSB) {
                    requestAutoUSB = false;
                    finish();
                }
            }
        } catch (Exception e)
        {
            // Any exception replaces the list with its message.
            list.clear();
            list.add(e.getMessage());
            mAdapter.notifyDataSetChanged();
        }

        mAdapter.notifyDataSetChanged();
    }
}
