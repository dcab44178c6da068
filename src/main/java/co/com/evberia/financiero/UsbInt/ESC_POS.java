package co.com.evberia.financiero.UsbInt;

/**
 * ESC/POS printer on a USB port.
 */
public class ESC_POS {

    private final USBPort port;

    public ESC_POS(USBPort port) {
        this.port = port;
    }
}
