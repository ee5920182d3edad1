/*
 * An activity with no content view that only asks for storage permissions and then hands a photo
 * download to DownloadService. requestWritePermission starts it with the download extras attached.
 * onCreate asks for write and read external storage. The result callback starts the download only
 * when a grant is reported, then finishes.
 */
package com.rey.wallpaper.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.rey.common.util.ArrayUtil;
import com.rey.common.util.ObjectUtil;
import com.rey.wallpaper.service.DownloadService;

public class PermissionActivity extends AppCompatActivity {

    public static void requestWritePermission(Context context, Bundle extras) {
        // FLAG_ACTIVITY_NEW_TASK lets callers that are not an Activity, such as a service, start
        // it.
        context.startActivity(new Intent(context, PermissionActivity.class)
                .putExtra("request", "write")
                .putExtra("extras", extras)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent without request=write finishes at once, without prompting.
        if(ObjectUtil.equals(getIntent().getStringExtra("request"), "write")) {
            ActivityCompat.requestPermissions(this,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    1000);
        }
        else
            finish();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        // Request code 1000 matches the one used in onCreate. The extras passed to
        // requestWritePermission become the download request here, and finish runs whether or not
        // permission was granted.
        if(requestCode == 1000 && ArrayUtil.hasItem(grantResults, PackageManager.PERMISSION_GRANTED)) {
            DownloadService.download(this, DownloadService.getPhotoDownloadRequest(getIntent().getBundleExtra("extras")));
        }

        finish();
    }
}
