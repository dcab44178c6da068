/*
 * Lists the devices the UsbManager reports and opens one of them for bulk output.
 * get_usb_devices_list rebuilds three parallel id lists alongside its text lines. search_device
 * picks a device by vendor and product id. connect_device opens that device and claims the first
 * interface with a bulk OUT endpoint, then keeps the connection, the endpoint and the connected
 * flag for later writes.
 */
package co.com.evberia.financiero.UsbInt;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;

/**
 * The USB printers attached to the device, and the connection to one of them: its interface with a
 * bulk OUT endpoint, claimed for printing.
 */
public class USBPort {

    /**
     * Entry i of each of these lists belongs to the same device, in the manager's iteration order,
     * and all three are empty when nothing is attached.
     */
    public ArrayList<Integer> DeviceID = new ArrayList<>();
    public ArrayList<Integer> VendorID = new ArrayList<>();
    public ArrayList<Integer> ProductID = new ArrayList<>();

    private final UsbManager mUsbManager;
    private UsbDeviceConnection connection;
    private UsbEndpoint endpointOut;
    private boolean connected = false;

    public USBPort(UsbManager usbManager) {
        this.mUsbManager = usbManager;
    }

    /**
     * Refreshes the id lists and describes each attached device.
     */
    public ArrayList<String> get_usb_devices_list() {
        ArrayList<String> list = new ArrayList<>();
        DeviceID.clear();
        VendorID.clear();
        ProductID.clear();
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            DeviceID.add(device.getDeviceId());
            VendorID.add(device.getVendorId());
            ProductID.add(device.getProductId());
            list.add(device.getDeviceName() + " " + translateVendorID(device.getVendorId())
                    + " vendorId=" + device.getVendorId() + " productId=" + device.getProductId());
        }
        // With no devices the id lists stay empty while the text list holds this one line, so
        // indexes line up only when devices exist.
        if (list.isEmpty()) list.add("Ningún dispositivo USB conectado");
        return list;
    }

    /**
     * Returns the first device in the manager's map that matches both ids, or null when none does.
     */
    public UsbDevice search_device(int vendorID, int productID) {
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            if (device.getVendorId() == vendorID && device.getProductId() == productID) return device;
        }
        return null;
    }

    public boolean connect_device(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                // The device is opened only once a bulk OUT endpoint turns up, so a device without
                // one returns false unopened.
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    connection = mUsbManager.openDevice(device);
                    // endpointOut and the flag are set only after a successful claim; force true
                    // lets the claim detach a kernel driver holding the interface.
                    if (connection == null || !connection.claimInterface(usbInterface, true)) return false;
                    endpointOut = endpoint;
                    connected = true;
                    return true;
                }
            }
        }
        return false;
    }

    public void SetUSBConnectionFlag(boolean connected) {
        this.connected = connected;
    }

    public String translateVendorID(int vendorID) {
        switch (vendorID) {
            case 0x04B8: return "EPSON";
            case 0x0519: return "STAR";
            case 0x0416: return "WINBOND";
            case 0x0483: return "STM";
            case 0x067B: return "PROLIFIC";
            case 0x1A86: return "QINHENG";
            // Unlisted vendors show their decimal id, e.g. 4660 gives "VENDOR 4660".
            default: return "VENDOR " + vendorID;
        }
    }
}
