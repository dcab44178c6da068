/*
 * Downloads the file at Global.URL_APP through the system DownloadManager and, once the system
 * reports that this download finished successfully, opens it with an ACTION_VIEW intent typed as
 * an Android package archive. The activity registers the receiver with registrar, calls Descargar
 * to enqueue the request, and removes the receiver with borrar. Descargar must run before a
 * completion can be handled, because it sets both my_DownloadManager and idDescarga, which
 * onReceive reads. Until then idDescarga is null, so onReceive returns before touching the
 * still-null manager. On API 24 and up the file is handed over as a FileProvider content URI, and
 * on older versions as a plain file URI.
 */
package co.com.evberia.financiero.Download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import co.com.evberia.financiero.Global;

import java.io.File;

public class Receiver extends BroadcastReceiver {


    /**
     * Matches only ACTION_DOWNLOAD_COMPLETE; the constructor builds it and registrar uses it.
     */
    IntentFilter my_IntentFilter;
    Context my_Context;
    Activity my_activity;
    DownloadManager my_DownloadManager;
    /**
     * Boxed so that null can mean nothing has been enqueued yet; it holds the id that enqueue
     * returned.
     */
    Long idDescarga;

    /**
     * The activity serves both as the context for system services and as the component that starts
     * the viewer.
     */
    public Receiver(Activity act)
    {
        my_Context = act;
        my_activity  =act;
        my_IntentFilter = new IntentFilter();
        my_IntentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ruta",intent.getAction());
        String action = intent.getAction();

            if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
            {
                // If the extra is missing this yields 0, which is then dropped unless it happens
                // to equal idDescarga.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,0);
                // Only the download that Descargar started is looked at
                if (idDescarga == null || id != idDescarga) return;
                DownloadManager.Query myDownloadQry = new DownloadManager.Query();

                myDownloadQry.setFilterById(idDescarga);

                Cursor cursor = my_DownloadManager.query(myDownloadQry);

                // If the row for this id is gone, nothing is opened, but the cursor is still
                // closed below.
                if (cursor.moveToFirst())
                {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);

                    // A failed or unfinished status falls through silently, so no viewer is
                    // started.
                    if(DownloadManager.STATUS_SUCCESSFUL==status)
                    {
                        String UrlArchivo = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        Log.d("rutax","url:"+UrlArchivo);
                        UrlArchivo = UrlArchivo.replace("file://","") ;
                        Log.d("rutax","url final:"+UrlArchivo);
                        File miArchivo = new File(UrlArchivo);
                        Log.d("ruta","galleta:"+miArchivo.toString());
                        Uri URI  = null;

                        if (Build.VERSION.SDK_INT >= 24) {
                            Log.d("ruta","sdk mayor "+Build.VERSION.SDK_INT);
                            URI = FileProvider.getUriForFile(my_activity, Global.AUTHORITY, miArchivo);
                        } else {
                            Log.d("ruta","sdk menor "+Build.VERSION.SDK_INT);
                            URI = Uri.fromFile(miArchivo);
                        }

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // Lets the receiving app read the content URI without holding storage
                        // permission itself.
                        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        i.setDataAndType(URI, "application/vnd.android.package-archive");
                        my_activity.startActivity(i);

                        Log.d("ruta","se descargo sin problemas");
                    }

                }
                cursor.close();
            }
    }

    public void Descargar()
    {
        if(Global.URL_APP == null) return;
        Log.d("ruta", " Url Nueva:" + Global.URL_APP);
        my_DownloadManager =(DownloadManager)my_Context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request my_request = new DownloadManager.Request(Uri.parse(Global.URL_APP));



        // For a URL ending in "/dl/app.apk" the extension is "apk", and the guessed file name is
        // "app.apk".
        String fileextension  =  MimeTypeMap.getFileExtensionFromUrl(Global.URL_APP );
        String nombreapk    =  URLUtil.guessFileName(Global.URL_APP,null,fileextension );
        Log.d("ruta","nombreapk:"+nombreapk );

        // Builds a folder under the public Downloads directory named after the app label and
        // creates it if it does not exist.
        File mifile = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS)+"/"+my_Context.getString(my_Context.getApplicationInfo().labelRes));

        if (mifile.exists()==false)
        {
            mifile.mkdirs();
        }

        Log.d("ruta","mifile:"+mifile.toString()  );

        String Directorio = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+my_Context.getString(my_Context.getApplicationInfo().labelRes)+"/";
        Log.d("ruta","Directorio:"+Directorio  );
        Log.d("ruta","name:"+nombreapk  );
        Log.d("ruta","storage:"+Environment.DIRECTORY_DOWNLOADS  );
        // The file is placed in the app-specific external files directory, with Directorio as the
        // subdirectory argument and nombreapk as the file name.
        my_request.setDestinationInExternalFilesDir(my_Context,Directorio,nombreapk );

        // The returned id is what onReceive compares against, so completions of unrelated
        // downloads are ignored.
        idDescarga = my_DownloadManager.enqueue(my_request);

    }

    /**
     * Whatever instance is registered here must be the one later passed to borrar; unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    public void registrar(Receiver orec)
    {
        my_Context.registerReceiver(orec,my_IntentFilter);
    }

    public void borrar(Receiver orec)
    {
        my_Context.unregisterReceiver(orec);
    }

}
