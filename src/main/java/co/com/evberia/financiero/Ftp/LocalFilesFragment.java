package co.com.evberia.financiero.Ftp;

/**
 * Local files chosen for upload.
 */
public class LocalFilesFragment {

    public static class LFileMap {
    }
}
