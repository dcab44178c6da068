/*
 * Event payload carrying a LocalFilesFragment.LFileMap of files to upload.
 */
package co.com.evberia.financiero.Ftp;

public class UploadFilesEvent {

    public LocalFilesFragment.LFileMap files;

    public UploadFilesEvent(LocalFilesFragment.LFileMap files) {
        this.files = files;
    }

}
