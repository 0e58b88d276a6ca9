// Stand-in for Croperino's CroperinoFileUtil: the temp image file, permission checks and the gallery copy.
package com.mikelau.croperino;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CroperinoFileUtil {
    private static File mFileTemp;

    public static File getmFileTemp() {
        return mFileTemp;
    }

    // Makes the configured folder (the app's own files folder if that cannot be made) and names the temp file.
    // "/sdcard/" is the external storage directory, so it is resolved through Environment.
    public static void setupDirectory(Context context) {
        String folder = CroperinoConfig.folder;
        if (folder.startsWith("/sdcard/")) folder = Environment.getExternalStorageDirectory() + folder.substring(7);
        File dir = new File(folder, CroperinoConfig.subFolder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = context.getExternalFilesDir(null);
            if (dir == null) dir = context.getFilesDir();
        }
        mFileTemp = new File(dir, CroperinoConfig.imageName);
    }

    // Storage first (request code 1), then camera (request code 2); true only when both are held.
    public static boolean verifyCameraPermissions(Activity activity) {
        return checkOrRequest(activity, 1, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && checkOrRequest(activity, 2, Manifest.permission.CAMERA);
    }

    static boolean checkOrRequest(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    // Copies the image picked in the gallery into the temp file, so the crop reads it like a camera shot.
    public static void newGalleryFile(Intent data, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(mFileTemp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
