package teldavik.asia.co;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mikelau.croperino.CropImage;
import com.mikelau.croperino.CroperinoFileUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.utils.G;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the host and the user's earlier sessions do for the skill screens: image picks, rows, earlier skills. */
final class SkillsHost {

    private SkillsHost() {
    }

    /**
     * Starts the app from the launcher and follows Splash to the signed-in home, which loads the profile
     * the skill screens read. Only Splash's onCreate is run before Account starts: Splash's routing thread
     * expects Account's views 300 ms after asking for it, and the rest of Splash's own start-up under a cold
     * test JVM can take longer than that.
     */
    static Account home() {
        RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).create();
        return AppTest.follow(Account.class);
    }

    /** The row of a list at a position, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        AppTest.waitFor("row " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * After a click that opens Croperino's chooser: picks the camera, takes a small photo into the
     * chooser's file, runs the crop screen and hands each result back to the screen, as the host does.
     */
    static void takePhoto(Activity screen) throws IOException {
        AppTest.waitFor("the image chooser", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(0);
        ShadowActivity host = shadowOf(screen);
        Intent camera = host.getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(CroperinoFileUtil.getmFileTemp())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        host.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = host.getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        Activity cropScreen = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        host.receiveResult(crop, shadowOf(cropScreen).getResultCode(), null);
    }

    /** The user allowed storage and camera before. */
    static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** A skill the user added in an earlier session, as the app posts it. */
    static void addSkillEarlier(int categoryId, String title) throws IOException {
        new OkHttpClient().newCall(new Request.Builder().url("https://app.example/api/skills/createNoneArray")
                .header("Authorization", "Bearer " + G.preferences.getString("TOKEN", ""))
                .post(new FormBody.Builder().add("category_id", "" + categoryId).add("title", title)
                        .add("work_time", "full").add("active", "1").build()).build()).execute().close();
    }

    static JsonArray skills(JsonObject user) {
        return user.getAsJsonArray("user_skills");
    }
}
