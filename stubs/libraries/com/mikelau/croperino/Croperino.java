// Stand-in for Croperino (com.mikelau.croperino.Croperino) in the callers' form: camera, gallery and crop
// with plain Android intents. Results come back to the caller's onActivityResult under CroperinoConfig codes.
package com.mikelau.croperino;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;

import java.io.File;

public class Croperino {

    // Lets the user choose camera or gallery; color is not used by this stand-in.
    public static void prepareChooser(final Activity activity, String title, int color) {
        new AlertDialog.Builder(activity).setTitle(title)
                .setItems(new String[]{"دوربین", "گالری"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) prepareCamera(activity);
                        else prepareGallery(activity);
                    }
                }).show();
    }

    // Without the camera permission it asks for it (request code 2) and the caller retries.
    public static void prepareCamera(Activity activity) {
        if (!CroperinoFileUtil.checkOrRequest(activity, 2, Manifest.permission.CAMERA)) return;
        // The camera app writes straight into the temp file, so a file:// uri must be allowed. The uri also
        // goes in the ClipData, so the platform leaves it as it is (it would otherwise try a MediaStore scan).
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Uri output = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri("", output));
        start(activity, intent, CroperinoConfig.REQUEST_TAKE_PHOTO);
    }

    private static void prepareGallery(Activity activity) {
        start(activity, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CroperinoConfig.REQUEST_PICK_FILE);
    }

    // Crops file in place (see CropImage); crop != 0 cuts it to aspectX:aspectY, scale shrinks big images.
    // color and bgColor are not used by this stand-in.
    public static void runCropImage(File file, Activity activity, boolean scale, int aspectX, int aspectY, int color, int bgColor, int crop) {
        Intent intent = new Intent(activity, CropImage.class)
                .putExtra(CropImage.PATH, file.getAbsolutePath())
                .putExtra(CropImage.SCALE, scale)
                .putExtra(CropImage.ASPECT_X, aspectX)
                .putExtra(CropImage.ASPECT_Y, aspectY)
                .putExtra(CropImage.CROP, crop);
        start(activity, intent, CroperinoConfig.REQUEST_CROP_PHOTO);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
