package co.com.evberia.financiero.Ftp;

/**
 * One saved FTP connection, as ConnectionAdapter shows it.
 */
public class ConnectionData {
    public String name;
    public String user;
    public String host;
}
