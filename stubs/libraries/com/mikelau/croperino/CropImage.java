// Part of the Croperino stand-in: a screen-less activity that crops the image file in place and answers
// with RESULT_OK (RESULT_CANCELED if the file cannot be read or written). Declared in the manifest.
package com.mikelau.croperino;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
    static final String PATH = "path", SCALE = "scale", ASPECT_X = "aspectX", ASPECT_Y = "aspectY", CROP = "crop";
    private static final int MAX_SIDE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        boolean done = crop(in.getStringExtra(PATH), in.getBooleanExtra(SCALE, false),
                in.getIntExtra(ASPECT_X, 1), in.getIntExtra(ASPECT_Y, 1), in.getIntExtra(CROP, 0) != 0);
        setResult(done ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    // Centre crop to ax:ay when crop is set; when scale is set, the long side is cut down to MAX_SIDE.
    static boolean crop(String path, boolean scale, int ax, int ay, boolean crop) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) return false;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (crop && ax > 0 && ay > 0) {
            int cw = Math.max(1, Math.min(w, h * ax / ay)), ch = Math.max(1, Math.min(h, w * ay / ax));
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        }
        float f = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale && f < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * f)),
                    Math.max(1, Math.round(bitmap.getHeight() * f)), true);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
