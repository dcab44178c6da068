/*
 * Stand-in for the document scanner library's ScanActivity. The camera is a device: this plain
 * stand-in takes the picture through the system camera intent into a file shared by the app's
 * FileProvider and returns that content Uri as "scannedResult".
 */
package com.scanlibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class ScanActivity extends Activity {
    private static final int TAKE_PICTURE = 1;
    private Uri picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            File file = File.createTempFile("scan", ".jpg", getExternalFilesDir(null));
            picture = FileProvider.getUriForFile(this, fileProviderAuthority(), file);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, picture);
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(camera, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns the camera picture as taken. The library's own activity goes on to a crop step,
        // where the user marks the document, before the Uri is returned.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("scannedResult", picture));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String fileProviderAuthority() throws PackageManager.NameNotFoundException {
        ProviderInfo[] providers = getPackageManager()
                .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            if (provider.name.equals(FileProvider.class.getName())) return provider.authority;
        }
        throw new PackageManager.NameNotFoundException("FileProvider");
    }
}
