/*
 * Edits one vehicle skill held in the shared SkillsJobs.profileData. It fills the form from that
 * skill, uploads or replaces each document photo, keeps a gallery of at most six vehicle photos,
 * and posts the edited fields. Each document button stores a slot code in imageView and opens the
 * image chooser; onActivityResult crops the picked file and sends it to the upload branch for that
 * code. The travel flags record which documents exist: setResultToViews sets them from the skill's
 * media, upload and delete callbacks change them, and btnUpdateSkill checks them before
 * updateSkill. Profile reloads replace the static SkillsJobs fields that every skillIndex lookup
 * reads.
 */
package teldavik.asia.co.karjoo.login_register;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

/**
 * Dialogs, toasts, the image chooser and the crop step all use G.currentActivity as their context
 * rather than this, so each of those calls depends on that shared reference pointing at a live
 * activity when it runs. Every read of skill data goes through the static SkillsJobs.profileData,
 * which several callbacks below replace with a freshly parsed profile.
 */
public class SabtMaharatDrivers extends SuperActivity {
    private static final int REQUEST_PERMISSION_REQ_CODE = 34;
    /**
     * Pre-edit motor plate as two parts, split on '#' from the stored value in setResultToViews;
     * updateSkill joins edtPelakTop and edtPelakBottom with '#' in the same format. btnUpdateSkill
     * compares the edit texts against these parts to decide whether to log a change. The two empty
     * strings keep indexes 0 and 1 valid when no stored plate is read.
     */
    String[] pelakMotor={"",""};
    /**
     * Pre-edit car plate as four '#'-separated parts, used the same way as pelakMotor.
     * btnUpdateSkill requires the four edit texts to hold exactly 2, 1, 3 and 2 characters. A
     * stored value such as "12#x#345#67" splits into {"12","x","345","67"}; a value with fewer
     * parts makes the later index reads throw inside the try in setResultToViews.
     */
    String[] pelakKhodro={"","","",""};
    /**
     * Holds every view reference; it is built in onCreate right after setContentView and is read
     * by all other methods, so nothing here may run before onCreate.
     */
    public Ui ui;
    public FillForms.Data data;
    /**
     * Last parsed response of a gallery upload; uploadImage only reads its error code.
     */
    public FillForms.UploadData uploadData;
    /**
     * Last parsed response of either updateSkill or a gallery photo delete; both overwrite it and
     * read only its error code.
     */
    public Moldels.UpdateSkill updateSkill;
    /**
     * Spinner of the gallery upload only. uploadImage creates it, and getUserProfile2 dismisses it
     * again on its failure paths.
     */
    private ProgressDialog progressDialog1;
    /**
     * Shared spinner of document deletes, gallery deletes and the skill update. Each of those
     * creates a new dialog into this field, so every callback dismisses whichever dialog the field
     * holds when it runs. refreshProfile and getUserProfile also dismiss it, as the final step of
     * the chains started in updateSkill and deleteImageFromeServerCarPhotoes.
     */
    private ProgressDialog progressDialog8;
    private boolean failed=false;
    public boolean profile=false;
    /**
     * Adapter of the gallery list; it reads the very imageUris list object, so edits to that list
     * show once notifyDataSetChanged is called.
     */
    public RecyclerViewAdapterResumeImages recyclerViewAdapterResumeImages;
    /**
     * URLs or local file URIs of the gallery photos, one per row. setResultToViews fills it from
     * travel_vehicle media in media order; getUserProfile removes a row after a server delete and
     * getUserProfile2 appends the local file URI after an upload. btnChooseImage refuses a new
     * photo when the size is exactly 6.
     */
    public List<String> imageUris = new ArrayList<>();
    /**
     * Lays the gallery out in three vertical columns.
     */
    public StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Position of the skill passed in the INDEX extra; 0 when no extras were sent. Only the title
     * shown in onCreate (from which skillIndex is found) and the unused local id in btnUpdateSkill
     * read the skill at this position. All other code reads the skill at skillIndex.
     */
    public int index=0;
    /**
     * File name "IMG_" plus the current time in milliseconds plus ".jpg", regenerated before every
     * chooser request and passed to CroperinoConfig, so each pick gets its own name.
     */
    private String str = "";
    private boolean devide=true;
    /**
     * Position of the first skill whose title equals the title shown for index. It equals index
     * unless an earlier skill has the same title; in that case the two point at different skills.
     */
    private int skillIndex=0;
    /**
     * Slot code of the last chooser request, read by onActivityResult to choose the media field: 1
     * travel_national, 2 travel_vehicle_card, 12 travel_vehicle_card_back, 3 travel_insurance, 13
     * travel_insurance_back, 4 travel_history, 5 travel_vehicle_check, 41 and 42 the car and motor
     * certificate backs, 43 and 44 the car and motor certificate fronts. 50, or any other value
     * including the initial 0, sends the crop to the gallery upload.
     */
    private int imageView=0;
    /**
     * True while the matching document photo is known to exist on the server. Each flag is set in
     * setResultToViews from the skill's media, set on a successful upload, and cleared on a failed
     * upload or a successful delete; btnUpdateSkill refuses to save while a required flag is
     * false.
     */
    private boolean travelNational,travelCarCardFront,travelCarCardBack,travelBimeNamehFront,travelBimeNamehBack;
    /**
     * travelCertificateBack and travelCertificateFront each stand for either the car or the motor
     * variant of the certificate, since both media names set the same flag and preview.
     */
    private boolean travelSoePishineh,travelMoayenehFanniFront,travelCertificateBack,travelCertificateFront;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sabt_maharat_drivers);
        // Ui fills its view fields through HelperUi.parseUi on the decor view, which only works
        // after setContentView has inflated the layout.
        ui = new Ui(getWindow().getDecorView());
        G.setStatusbarColor(SabtMaharatDrivers.this);

        // The adapter receives the imageUris list itself, so the activity and the adapter share
        // one list.
        recyclerViewAdapterResumeImages = new RecyclerViewAdapterResumeImages(SabtMaharatDrivers.this, imageUris);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        ui.rvImages.setLayoutManager(staggeredGridLayoutManager);
        ui.rvImages.setItemAnimator(new DefaultItemAnimator());
        ui.rvImages.setAdapter(recyclerViewAdapterResumeImages);
        recyclerViewAdapterResumeImages.notifyDataSetChanged();

        // Bundle.getInt returns 0 when the INDEX key is absent, so a bundle without that key also
        // selects the first skill.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            index = bundle.getInt("INDEX");
        }
        // Throws IndexOutOfBoundsException when index is beyond the skill list, before any view is
        // filled.
        ui.tvName.setText(SkillsJobs.profileData.getUserSkills().get(index).getTitle());
        // The search below uses equals(), so it stops at the first title that is the same as the
        // shown title. If nothing matches, skillIndex stays 0.
        for (int i = 0; i < SkillsJobs.profileData.getUserSkills().size(); i++) {
            if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().equals(ui.tvName.getText().toString())) {
                skillIndex=i;
                Log.i("aaaaskillIndex",""+skillIndex);
                break;
            }
        }
        // Must run after skillIndex is final, because every value it shows and every flag it sets
        // comes from the skill at skillIndex.
        setResultToViews();
        // For a skill already accepted, the user must confirm before editing, because saving sends
        // admin_activate "requested" again. The negative button closes the screen; the positive
        // one dismisses the dialog and enables the fields that setResultToViews disabled.
        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
            // Built on G.currentActivity; while the dialog is open the fields stay disabled by
            // setResultToViews.
            new AlertDialog.Builder(G.currentActivity)
                    .setTitle("توجه")
                    .setMessage("در صورت تغییر اطلاعات شغلی خود در صف تایید مجدد قرار خواهید گرفت که ممکن است 72 ساعت زمان ببرد. در این مدت شما روی نقشه برای کارفرمایان بدون ستاره ی دوم اعتبار  ظاهر خواهید شد")
                    .setNegativeButton("لازم نیست",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    })
                    .setPositiveButton("قبول",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            for (View v : new View[]{ui.edtName, ui.edtColor, ui.edtYear, ui.edtPelakTop, ui.edtPelakBottom,
                                    ui.edtPelak1, ui.edtPelak2, ui.edtPelak3, ui.edtPelak4, ui.btnDriverNational,
                                    ui.btnDriverMoayenehFanniFront, ui.btnCarCardBack, ui.btnCarCardFront, ui.btnBimehNamehBack,
                                    ui.btnBimehNamehFront, ui.btnDriverSoePishineh, ui.btnCertificateFront, ui.btnCertificateBack,
                                    ui.btnChooseImage}) {
                                v.setEnabled(true);
                            }
                        }
                    }).show();
        }
        // Attached last so that the year text set by setResultToViews does not fire the
        // TextWatcher; setResultToViews applies the inspection visibility rule itself instead.
        onClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity, not G.currentActivity.
        HelperNavMenu.navMenuOnClick1(SabtMaharatDrivers.this);
    }

    /**
     * Copies the skill at skillIndex into the form: plate layout, name, year, color, plate parts,
     * drawer header, document previews with their flags, and the gallery list. Each lookup calls
     * SkillsJobs.profileData again, so it always reads the profile object current at that moment.
     * It appends to imageUris without clearing it, and onCreate is its only caller here.
     */
    private void setResultToViews() {
        Log.i("aaa",""+skillIndex);
        // The title test for the Persian word here picks the plate layout: a match hides the car
        // plate group, any other title hides the motor group. From then on llpelakMotor and
        // llpelakKhodro visibility act as the motor or car switch for the inspection rule, the
        // validation and the update type.
        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle().contains("موتور")){
            ui.llpelakKhodro.setVisibility(View.GONE);
        }else {
            ui.llpelakMotor.setVisibility(View.GONE);
        }
        ui.edtName.setText(SkillsJobs.profileData.getUserSkills().get(skillIndex).getVehicle_name());
            // The year is shown unless it is "0"; a literal "null" inside it is replaced by an
            // empty string. A null year throws on equals and the empty catch leaves the field
            // empty.
            try {
                if (!SkillsJobs.profileData.getUserSkills().get(skillIndex).getVehicleYear().equals("0")){
                    ui.edtYear.setText(SkillsJobs.profileData.getUserSkills().get(skillIndex).getVehicleYear().replace("null",""));
                }
            }catch (Exception e){}
            // The inspection photo slot shows only when 1398 minus the year is greater than 5, the
            // year text has 4 characters, and the motor plate group is hidden. Year 1390 gives 8,
            // so it shows; 1394 gives 4, so it hides; "01390" has 5 characters and hides.
            // Integer.parseInt runs first, so empty or non-numeric text throws and the catch hides
            // the slot.
            try {
                if (1398-Integer.parseInt(ui.edtYear.getText().toString())>5 && ui.edtYear.getText().toString().length()==4
                        && ui.llpelakMotor.getVisibility()==View.GONE){
                    ui.sdvDriverMoayenehFanniFront.setVisibility(View.VISIBLE);
                    ui.btnDriverMoayenehFanniFront.setVisibility(View.VISIBLE);
                }else {
                    ui.sdvDriverMoayenehFanniFront.setVisibility(View.GONE);
                    ui.btnDriverMoayenehFanniFront.setVisibility(View.GONE);
                }
            }catch (Exception e){
                ui.sdvDriverMoayenehFanniFront.setVisibility(View.GONE);
                ui.btnDriverMoayenehFanniFront.setVisibility(View.GONE);
            }
        ui.edtColor.setText(SkillsJobs.profileData.getUserSkills().get(skillIndex).getVehicle_color());
        // Only the array matching the title test is replaced; the other keeps its initial empty
        // strings. A null plate value throws on split and the empty catch keeps the initial array.
        try {
            if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle().contains("موتور")){
                pelakMotor = SkillsJobs.profileData.getUserSkills().get(skillIndex).getVehicle_motor_plate().split("#");
            }else {
                pelakKhodro = SkillsJobs.profileData.getUserSkills().get(skillIndex).getVehicle_car_plate().split("#");
            }
        }catch (Exception e){}
        // Car parts are written first; if pelakKhodro has fewer than four parts the exception
        // skips the rest, including the two motor fields.
        try {
            ui.edtPelak1.setText(pelakKhodro[0]);
            ui.edtPelak2.setText(pelakKhodro[1]);
            ui.edtPelak3.setText(pelakKhodro[2]);
            ui.edtPelak4.setText(pelakKhodro[3]);
            ui.edtPelakTop.setText(pelakMotor[0]);
            ui.edtPelakBottom.setText(pelakMotor[1]);
        }catch (Exception e){}

        // Shows the account avatar in the drawer header. The loop does not break, so when several
        // avatar entries exist the last one in list order is shown.
        for (int j = 0; j < SkillsJobs.profileData.getMedium().size(); j++) {
            if (SkillsJobs.profileData.getMedium().get(j).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(j).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
            }
        }

        // Drawer header name is name and family joined by one space; a null part prints as "null".
        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName()+" "+SkillsJobs.profileData.getFamily());

        // Maps each media entry of the skill to its document flag and preview by the
        // mediumableField name. There is no break, so duplicates of one name leave the preview on
        // the last one. The car and motor certificate names set the same flag and preview, so a
        // skill holding both shows the later entry in list order.
        for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
            Log.i("aaaaa11",""+i);
            if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_national")) {
                    travelNational=true;
                    Uri uri = Uri.parse(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getUrl());
                    ui.sdvDriverNational.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_vehicle_card")) {
                Log.i("aaa545","sssssss");
                travelCarCardFront=true;
                Uri uri = Uri.parse(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getUrl());
                ui.sdvCarCardFront.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_vehicle_card_back")) {
                Log.i("aaa545","sssssss");
                travelCarCardBack=true;
                Uri uri = Uri.parse(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getUrl());
                ui.sdvCarCardBack.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_insurance")) {
                travelBimeNamehFront=true;
                Uri uri = Uri.parse(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getUrl());
                ui.sdvBimehNamehFront.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_insurance_back")) {
                travelBimeNamehBack=true;
                Uri uri = Uri.parse(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getUrl());
                ui.sdvBimehNamehBack.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_vehicle_check")) {
                travelMoayenehFanniFront=true;
                Uri uri = Uri.parse(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getUrl());
                ui.sdvDriverMoayenehFanniFront.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_history")) {
                travelSoePishineh=true;
                Uri uri = Uri.parse(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getUrl());
                ui.sdvDriverSoePishineh.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_certificate_car_back")) {
                travelCertificateBack=true;
                Uri uri = Uri.parse(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getUrl());
                ui.sdvCertificateBack.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_certificate_motor_back")) {
                travelCertificateBack=true;
                Uri uri = Uri.parse(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getUrl());
                ui.sdvCertificateBack.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_certificate_car_front")) {
                travelCertificateFront=true;
                Uri uri = Uri.parse(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getUrl());
                ui.sdvCertificateFront.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_certificate_motor_front")) {
                travelCertificateFront=true;
                Uri uri = Uri.parse(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getUrl());
                ui.sdvCertificateFront.setImageURI(uri);
            }

        }


        // Collects travel_vehicle URLs in media order. The gallery delete handler depends on this
        // order: row n is taken to be the n-th travel_vehicle entry in the skill's media list.
        for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
            if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_vehicle")) {
                imageUris.add(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getUrl());
            }
        }

        // Redraws the gallery after the rows are added.
        recyclerViewAdapterResumeImages.notifyDataSetChanged();


        // After acceptance nothing on the form stays editable, including adding gallery photos,
        // until the user confirms the dialog in onCreate.
        // Only back navigation and the gallery row delete icons remain active.
        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
            ui.edtName.setEnabled(false);
            ui.edtColor.setEnabled(false);
            ui.edtYear.setEnabled(false);
            ui.edtPelakTop.setEnabled(false);
            ui.edtPelakBottom.setEnabled(false);
            ui.edtPelak1.setEnabled(false);
            ui.edtPelak2.setEnabled(false);
            ui.edtPelak3.setEnabled(false);
            ui.edtPelak4.setEnabled(false);
            ui.btnDriverNational.setEnabled(false);
            ui.btnDriverMoayenehFanniFront.setEnabled(false);
            ui.btnCarCardBack.setEnabled(false);
            ui.btnCarCardFront.setEnabled(false);
            ui.btnBimehNamehBack.setEnabled(false);
            ui.btnBimehNamehFront.setEnabled(false);
            ui.btnDriverSoePishineh.setEnabled(false);
            ui.btnCertificateFront.setEnabled(false);
            ui.btnCertificateBack.setEnabled(false);
            ui.btnChooseImage.setEnabled(false);
        }
    }


    /**
     * Deletes one document photo by media id, with i being the slot code. On error 0 it starts a
     * silent profile reload, clears the matching flag and preview, logs for accepted skills, then
     * sets imageView to i and opens the chooser, so confirming a replacement is a delete followed
     * by a new pick that uploads under the same code. The spinner is not cancelable, so the user
     * waits for the response.
     */
    private void deleteImageFromeServer(Integer id,int i) {
        progressDialog8 = new ProgressDialog(G.currentActivity);
        progressDialog8.setMessage("در حال حذف تصویر ...");
        progressDialog8.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog8.setIndeterminate(true);
        progressDialog8.setCancelable(false);
        progressDialog8.show();

        // The form carries only the media id; the server picks the file from it.
        FormBody formBody = new FormBody.Builder()
                .add("id", id+"")
                .build();

        try {
            // The bearer value is the TOKEN preference, or an empty string when none is stored.
            WebService.sendDataWith_POST("https://service.example/api/users/deleteImage", formBody
                    , G.preferences.getString("TOKEN", ""),
                    new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                                Gson gson = new GsonBuilder().create();
                                // Parsed as SimpleResponse; error 0 means the delete succeeded.
                                Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                if (simpleResponse.getError() == 0) {
                                    // Starts the silent reload so that the buttons' found checks,
                                    // which read the profile media list, stop seeing the deleted
                                    // photo.
                                    onlyRefreshProfile();
                                    // Slot codes match the upload codes in onActivityResult. 41
                                    // and 42 both clear the certificate back, 43 and 44 both clear
                                    // the front. A code outside this chain clears no flag, yet the
                                    // chooser below still opens.
                                    if (i==1){
                                        travelNational=false;
                                        ui.sdvDriverNational.setImageResource(R.drawable.empty_pic);
                                        Log.i("aaaazxczxcDelete1","88888");
                                        // The log entry is sent only for accepted skills, judged
                                        // from the static profileData as it stands when this
                                        // callback runs.
                                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                            Log.i("aaaazxczxcDelete2","99999");
                                            FillForms.updateLog("عکسی کارت ملی مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+"را حذف کرد.");
                                        }
                                    }else if (i==2){
                                        travelCarCardFront=false;
                                        ui.sdvCarCardFront.setImageResource(R.drawable.empty_pic);
                                        Log.i("aaaazxczxcDelete1","88888");
                                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                            Log.i("aaaazxczxcDelete2","99999");
                                            FillForms.updateLog("عکسی روی کارت وسیله نقلیه مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+"را حذف کرد.");
                                        }
                                    }else if (i==12){
                                        travelCarCardBack=false;
                                        ui.sdvCarCardBack.setImageResource(R.drawable.empty_pic);
                                        Log.i("aaaazxczxcDelete1","88888");
                                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                            Log.i("aaaazxczxcDelete2","99999");
                                            FillForms.updateLog("عکسی پشت کارت وسیله نقلیه مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+"را حذف کرد.");
                                        }
                                    }else if (i==3){
                                        travelBimeNamehFront=false;
                                        ui.sdvBimehNamehFront.setImageResource(R.drawable.empty_pic);
                                        Log.i("aaaazxczxcDelete1","88888");
                                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                            Log.i("aaaazxczxcDelete2","99999");
                                            FillForms.updateLog("عکس روی بیمه نامه مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+"را حذف کرد.");
                                        }
                                    }else if (i==13){
                                        travelBimeNamehBack=false;
                                        ui.sdvBimehNamehBack.setImageResource(R.drawable.empty_pic);
                                        Log.i("aaaazxczxcDelete1","88888");
                                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                            Log.i("aaaazxczxcDelete2","99999");
                                            FillForms.updateLog("عکس پشت بیمه نامه مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+"را حذف کرد.");
                                        }
                                    }else if (i==4){
                                        travelSoePishineh=false;
                                        ui.sdvDriverSoePishineh.setImageResource(R.drawable.empty_pic);
                                        Log.i("aaaazxczxcDelete1","88888");
                                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                            Log.i("aaaazxczxcDelete2","99999");
                                            FillForms.updateLog("عکسی سو پیشینه مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+"را حذف کرد.");
                                        }
                                    }else if (i==5){
                                        travelMoayenehFanniFront=false;
                                        ui.sdvDriverMoayenehFanniFront.setImageResource(R.drawable.empty_pic);
                                        Log.i("aaaazxczxcDelete1","88888");
                                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                            Log.i("aaaazxczxcDelete2","99999");
                                            FillForms.updateLog("عکس روی معاینه فنی مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+"را حذف کرد.");
                                        }
                                    }else if (i==41){
                                        travelCertificateBack=false;
                                        ui.sdvCertificateBack.setImageResource(R.drawable.empty_pic);
                                        Log.i("aaaazxczxcDelete1","88888");
                                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                            Log.i("aaaazxczxcDelete2","99999");
                                            FillForms.updateLog("عکس پشت گواهینامه مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+"را حذف کرد.");
                                        }
                                    }else if (i==42){
                                        travelCertificateBack=false;
                                        ui.sdvCertificateBack.setImageResource(R.drawable.empty_pic);
                                        Log.i("aaaazxczxcDelete1","88888");
                                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                            Log.i("aaaazxczxcDelete2","99999");
                                            FillForms.updateLog("عکس پشت گواهینامه مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+"را حذف کرد.");
                                        }
                                    }else if (i==43){
                                        travelCertificateFront=false;
                                        ui.sdvCertificateFront.setImageResource(R.drawable.empty_pic);
                                        Log.i("aaaazxczxcDelete1","88888");
                                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                            Log.i("aaaazxczxcDelete2","99999");
                                            FillForms.updateLog("عکس روی گواهینامه مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+"را حذف کرد.");
                                        }
                                    }else if (i==44){
                                        travelCertificateFront=false;
                                        ui.sdvCertificateFront.setImageResource(R.drawable.empty_pic);
                                        Log.i("aaaazxczxcDelete1","88888");
                                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                            Log.i("aaaazxczxcDelete2","99999");
                                            FillForms.updateLog("عکس روی گواهینامه مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+"را حذف کرد.");
                                        }
                                    }

                                    // Storing i before opening the chooser makes the cropped
                                    // result upload under the same media name as the photo just
                                    // deleted.
                                    imageView=i;
                                    str = "IMG_" + System.currentTimeMillis()+".jpg";
                                    // The constructed object is not kept; the call is made only
                                    // for the configuration it applies to Croperino, with str as
                                    // the file name.
                                    new CroperinoConfig(str, "", "/sdcard/Varsho/");
                                    CroperinoFileUtil.setupDirectory(G.currentActivity);
                                    // When verifyCameraPermissions returns false the chooser does
                                    // not open here; onRequestPermissionsResult opens it once a
                                    // request with code 1 returns both storage permissions
                                    // granted.
                                    if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                                        prepareChooser();
                                    }
                                    // The dialog is dismissed on the success and error-code
                                    // paths. If parsing the response throws, the catch shows a
                                    // toast and dismisses the dialog.
                                    progressDialog8.dismiss();
                                } else {
                                    // A nonzero error leaves flags and previews untouched, so the
                                    // old photo still counts as present.
                                    Toast.makeText(G.currentActivity, "خطا در حذف تصویر", Toast.LENGTH_SHORT).show();
                                    progressDialog8.dismiss();
                                }
                            } catch (Exception ex) {
                                // Any exception in parsing or in the branches lands here,
                                // including an out-of-range skillIndex read.
                                Toast.makeText(G.context, "خطایی رخ داdد!", Toast.LENGTH_LONG).show();
                                progressDialog8.dismiss();
                            }
                        }
                        @Override
                        public void onFailed(IOException e) {
                            // Network failure: the photo is still on the server and nothing on
                            // screen changes.
                            Toast.makeText(G.currentActivity, R.string.webservice_onFail, Toast.LENGTH_SHORT).show();
                            progressDialog8.dismiss();
                        }
                    });

        } catch (IOException e) {
            // An IOException thrown while sending also closes the spinner and changes nothing
            // else.
            e.printStackTrace();
            progressDialog8.dismiss();
        }

    }

    /**
     * Deletes one gallery photo by media id, with i being the adapter row. Unlike the document
     * delete it leaves the spinner open on success: getUserProfile(i) reloads the profile, removes
     * row i and dismisses progressDialog8. Error code, parse error and network failure dismiss it
     * here and keep the row.
     */
    private void deleteImageFromeServerCarPhotoes(Integer id,int i) {
        progressDialog8 = new ProgressDialog(G.currentActivity);
        progressDialog8.setMessage("در حال حذف تصویر ...");
        progressDialog8.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog8.setIndeterminate(true);
        progressDialog8.setCancelable(false);
        progressDialog8.show();

        FormBody formBody = new FormBody.Builder()
                .add("id", id+"")
                .build();

        try {
            WebService.sendDataWith_POST("https://service.example/api/users/deleteImage", formBody
                    , G.preferences.getString("TOKEN", ""),
                    new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i("respons2890", response);
                                Gson gson = new GsonBuilder().create();
                                // The response is stored in the updateSkill field, replacing any
                                // earlier update response.
                                updateSkill = gson.fromJson(response, Moldels.UpdateSkill.class);
                                if (updateSkill.getError() == 0) {
                                    Log.i("aaaazxczxcDelete","44444");
                                    // The accepted check and the log run before the reload, so
                                    // they read the profile as it was before this delete.
                                    if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                        Log.i("aaaazxczxcDelete2","55555");
                                        FillForms.updateLog("عکسی از مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+"را حذف کرد.");
                                    }
                                    // Row removal waits for the reload, so the list changes only
                                    // after the server and the profile both agree.
                                    getUserProfile(i);
                                } else {
                                    Toast.makeText(G.currentActivity, "خطا در حذف تصویر", Toast.LENGTH_SHORT).show();
                                    progressDialog8.dismiss();
                                }
                            } catch (Exception ex) {
                                Log.e("error45:",ex.toString());
                                Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                                progressDialog8.dismiss();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            Log.e("error45:",e.toString());
                            Toast.makeText(G.currentActivity, R.string.webservice_onFail, Toast.LENGTH_SHORT).show();
                            progressDialog8.dismiss();
                        }
                    });

        } catch (IOException e) {
            Log.e("error45:",e.toString());
            progressDialog8.dismiss();
        }

    }


    /**
     * Wires every listener of the form. Each document button follows the same pattern: if the
     * skill's media already holds its media name, a dialog offers to replace it and a yes runs
     * deleteImageFromeServer with the slot code; otherwise the button sets imageView and opens the
     * chooser at once. The found checks read the profile media, not the travel flags.
     */
    private void onClick() {

        // Re-applies the inspection visibility rule on every edit so the slot follows the typed
        // year. Typing "139" gives 1398 minus 139 above 5 but only 3 characters, so the slot
        // hides; "1390" shows it; clearing the text makes parseInt throw and hides it.
        ui.edtYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (1398-Integer.parseInt(ui.edtYear.getText().toString())>5 && ui.edtYear.getText().toString().length()==4
                            && ui.llpelakMotor.getVisibility()==View.GONE){
                        ui.sdvDriverMoayenehFanniFront.setVisibility(View.VISIBLE);
                        ui.btnDriverMoayenehFanniFront.setVisibility(View.VISIBLE);
                    }else {
                        ui.sdvDriverMoayenehFanniFront.setVisibility(View.GONE);
                        ui.btnDriverMoayenehFanniFront.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    ui.sdvDriverMoayenehFanniFront.setVisibility(View.GONE);
                    ui.btnDriverMoayenehFanniFront.setVisibility(View.GONE);
                }
            }
        });

        ui.btnDriverNational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // found comes from the stored media list, so a photo uploaded in this session
                // counts only after the silent reload has replaced the profile.
                boolean found=false;
                for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                    if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_national")) {
                        found=true;
                    }
                }
                if (found){
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("تصویر مدارک");
                    builder.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
                    builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Every travel_national entry gets its own delete request; each
                            // successful one also opens the chooser.
                            for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_national")) {
                                    deleteImageFromeServer(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getId(),1);
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();

                }else {
                    // No old photo: the pick goes straight to upload slot 1 with no delete step.
                    imageView = 1;
                    str = "IMG_" + System.currentTimeMillis()+".jpg";
                    new CroperinoConfig(str, "", "/sdcard/Varsho/");
                    CroperinoFileUtil.setupDirectory(G.currentActivity);
                    if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                        prepareChooser();
                    }
                }
            }
        });
        ui.btnCarCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same replace-or-pick pattern for the front of the vehicle card, media name
                // travel_vehicle_card, slot code 2.
                boolean found=false;
                for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                    if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_vehicle_card")) {
                        found=true;
                    }
                }
                if (found){
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("تصویر مدارک");
                    builder.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
                    builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_vehicle_card")) {
                                    deleteImageFromeServer(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getId(),2);
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();

                }else {
                    imageView = 2;
                    str = "IMG_" + System.currentTimeMillis()+".jpg";
                    new CroperinoConfig(str, "", "/sdcard/Varsho/");
                    CroperinoFileUtil.setupDirectory(G.currentActivity);
                    if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                        prepareChooser();
                    }
                }
            }
        });
        ui.btnCarCardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for the back of the vehicle card, travel_vehicle_card_back, slot
                // code 12.
                boolean found=false;
                for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                    if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_vehicle_card_back")) {
                        found=true;
                    }
                }
                if (found){
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("تصویر مدارک");
                    builder.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
                    builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_vehicle_card_back")) {
                                    deleteImageFromeServer(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getId(),12);
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();

                }else {
                    imageView = 12;
                    str = "IMG_" + System.currentTimeMillis()+".jpg";
                    new CroperinoConfig(str, "", "/sdcard/Varsho/");
                    CroperinoFileUtil.setupDirectory(G.currentActivity);
                    if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                        prepareChooser();
                    }
                }
            }
        });
        ui.btnDriverMoayenehFanniFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for travel_vehicle_check, slot code 5; the button is only visible
                // while the inspection rule shows the slot.
                boolean found=false;
                for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                    if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_vehicle_check")) {
                        found=true;
                    }
                }
                if (found){
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("تصویر مدارک");
                    builder.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
                    builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_vehicle_check")) {
                                    deleteImageFromeServer(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getId(),5);
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }else {
                    imageView = 5;
                    str = "IMG_" + System.currentTimeMillis()+".jpg";
                    new CroperinoConfig(str, "", "/sdcard/Varsho/");
                    CroperinoFileUtil.setupDirectory(G.currentActivity);
                    if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                        prepareChooser();
                    }
                }
            }

        });
        ui.btnBimehNamehFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for the insurance front, travel_insurance, slot code 3.
                boolean found=false;
                for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                    if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_insurance")) {
                        found=true;
                    }
                }
                if (found){
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("تصویر مدارک");
                    builder.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
                    builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_insurance")) {
                                    deleteImageFromeServer(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getId(),3);
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }else {
                    imageView = 3;
                    str = "IMG_" + System.currentTimeMillis()+".jpg";
                    new CroperinoConfig(str, "", "/sdcard/Varsho/");
                    CroperinoFileUtil.setupDirectory(G.currentActivity);
                    if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                        prepareChooser();
                    }
                }
            }
        });
        ui.btnBimehNamehBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for the insurance back, travel_insurance_back, slot code 13.
                boolean found=false;
                for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                    if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_insurance_back")) {
                        found=true;
                    }
                }
                if (found){
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("تصویر مدارک");
                    builder.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
                    builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_insurance_back")) {
                                    deleteImageFromeServer(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getId(),13);
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }else {
                    imageView = 13;
                    str = "IMG_" + System.currentTimeMillis()+".jpg";
                    new CroperinoConfig(str, "", "/sdcard/Varsho/");
                    CroperinoFileUtil.setupDirectory(G.currentActivity);
                    if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                        prepareChooser();
                    }
                }
            }
        });
        ui.btnDriverSoePishineh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for travel_history, slot code 4.
                boolean found=false;
                for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                    if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_history")) {
                        found=true;
                    }
                }
                if (found){
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("تصویر مدارک");
                    builder.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
                    builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_history")) {
                                    deleteImageFromeServer(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getId(),4);
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }else {
                    imageView = 4;
                    str = "IMG_" + System.currentTimeMillis()+".jpg";
                    new CroperinoConfig(str, "", "/sdcard/Varsho/");
                    CroperinoFileUtil.setupDirectory(G.currentActivity);
                    if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                        prepareChooser();
                    }
                }
            }
        });
        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Assigned after the adapter exists; the adapter calls it from each row's delete icon with
        // the position bound to that row.
        recyclerViewAdapterResumeImages.imgDeleteClickListener = new RecyclerViewAdapterResumeImages.imgDeleteClickListener() {
            @Override
            public void onImgDeleteClick(final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                builder.setTitle("حذف تصویر");
                builder.setMessage("تصویر از لیست تصاویر وسیله حذف شود؟");
                builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Turns the row position into an index of the full media list by counting
                        // only travel_vehicle entries. With media [travel_national, vehicle A,
                        // travel_vehicle_check, vehicle B], position 1 gives repeat 0 at A and 1
                        // at B, so indexMedium is 3. When no entry matches, indexMedium stays 0
                        // and the first media entry's id is sent.
                        int indexMedium=0;
                        int repeat=-1;
                        for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                            if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_vehicle")) {
                                repeat++;
                                if (repeat==position){
                                    indexMedium=i;
                                    break;
                                }
                            }
                        }

                        deleteImageFromeServerCarPhotoes(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(indexMedium).getId(),position);
                    }
                });
                builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

            }
        };
        ui.btnChooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 50 matches no document branch in onActivityResult, so the crop goes to the
                // gallery upload.
                imageView = 50;
                // The limit compares with exactly 6, the size imageUris reaches through this
                // button's uploads.
                if (imageUris.size()==6){
                    Toast.makeText(G.context, "برای هر مهارت حداکثر 6 تصویر قابل ارسال است.", Toast.LENGTH_LONG).show();
                }else {
                    str = "IMG_" + System.currentTimeMillis()+".jpg";
                    new CroperinoConfig(str, "", "/sdcard/Varsho/");
                    CroperinoFileUtil.setupDirectory(G.currentActivity);
                    if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                        prepareChooser();
                    }
                }
            }
        });
        // Validates in a fixed order and stops at the first failure with a toast: name and color
        // of at least 2 characters, plate parts for the shown layout, a 4-character year, then the
        // national, vehicle card, insurance and, when required, inspection photos, at least one
        // gallery photo, and both certificate sides. Only when all pass does it log changes and
        // call updateSkill.
        ui.btnUpdateSkill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard first so the toasts and the spinner are not covered.
                InputMethodManager inputMethodManager = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                int id = SkillsJobs.profileData.getUserSkills().get(index).getId();

                if (ui.edtName.getText().toString().length()<2){
                    G.toast("لطفا نام وسیله را وارد نمایید.");
                    return;
                }
                if (ui.edtColor.getText().toString().length()<2){
                    G.toast("لطفا رنگ وسیله را وارد نمایید.");
                    return;
                }
                // A motor plate needs at least 2 characters in each part; a car plate needs
                // exactly 2, 1, 3 and 2 characters, so "12", "x", "345", "67" passes and "12",
                // "xy", "345", "67" fails.
                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle().contains("موتور")) {
                    if (ui.edtPelakTop.getText().toString().length()<2 || ui.edtPelakBottom.getText().toString().length()<2) {
                        G.toast("لطفا پلاک وسیله را وارد نمایید.");
                        return;
                    }
                }else {
                    if (ui.edtPelak1.getText().toString().length()!=2 || ui.edtPelak2.getText().toString().length()!=1
                            || ui.edtPelak3.getText().toString().length()!=3 || ui.edtPelak4.getText().toString().length()!=2) {
                        G.toast("لطفا پلاک وسیله را وارد نمایید.");
                        return;
                    }
                }
                if (ui.edtYear.getText().toString().length()!=4){
                    G.toast("لطفا سال ساخت وسیله را وارد نمایید.");
                    return;
                }
                if (!travelNational){
                    G.toast("لطفا تصویر کارت ملی را آپلود نمایید.");
                    return;
                }
                // Both sides of the vehicle card are required; either missing gives the same
                // toast.
                if (!travelCarCardFront || !travelCarCardBack){
                    G.toast("لطفا تصویر کارت وسیله نقلیه را آپلود نمایید.");
                    return;
                }
                if (!travelBimeNamehFront || !travelBimeNamehBack){
                    G.toast("لطفا تصویر بیمه نامه را آپلود نمایید.");
                    return;
                }
                // The same age test as the visibility rule, here tied to the car plate group being
                // visible, which setResultToViews made the opposite of the motor group. The
                // four-character check above runs first, so a year like "1390" reaches parseInt
                // here.
                if (1398-Integer.parseInt(ui.edtYear.getText().toString())>5 && !travelMoayenehFanniFront
                    && ui.llpelakKhodro.getVisibility()==View.VISIBLE){
                    G.toast("لطفا تصویر معاینه فنی را آپلود نمایید.");
                    return;
                }
               // Reads the stored media, not imageUris, so a gallery photo counts only after a
               // profile reload has added it.
               boolean found=false;
                for (int j = 0; j < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); j++) {
                    if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(j).getMediumableField().equals("travel_vehicle")) {
                        found=true;
                    }
                }
                if (!found){
                    G.toast("لطفا حداقل یک تصویر از وسیله نقلیه را آپلود نمایید.");
                    return;
                }
                // The certificate checks use an else-if chain instead of return; a missing side
                // shows its toast and the update below is skipped.
                if (!travelCertificateFront) {
                    G.toast("لطفا عکس روی گواهینامه را انتخاب کنید");
                }else if (!travelCertificateBack) {
                    G.toast("لطفا عکس پشت گواهینامه را انتخاب کنید");
                }else {
                    // The motor group being visible picks the motor comparison and the type
                    // "motor"; otherwise the car comparison and "car" are used.
                    if (ui.llpelakMotor.getVisibility() == View.VISIBLE) {
                        try {
                            // Logs only when the name, color or a plate part differs from the
                            // values read in setResultToViews; the year is not compared. A null
                            // stored name or color throws, the empty catch skips the log, and the
                            // update still runs.
                            if (!SkillsJobs.profileData.getUserSkills().get(skillIndex).getVehicle_name().equals(ui.edtName.getText().toString())
                                    || !SkillsJobs.profileData.getUserSkills().get(skillIndex).getVehicle_color().equals(ui.edtColor.getText().toString())
                                    || !pelakMotor[0].equals(ui.edtPelakTop.getText().toString()) || !pelakMotor[1].equals(ui.edtPelakBottom.getText().toString())) {
                                FillForms.updateLog("مشخصات مهارت " + SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle() + " را تغییر داد.");
                            }
                        } catch (Exception e) {}
                        // The update uses the id of the skill at skillIndex.
                        updateSkill(SkillsJobs.profileData.getUserSkills().get(skillIndex).getId(),"motor");
                    }else {
                        try {
                            if (!SkillsJobs.profileData.getUserSkills().get(skillIndex).getVehicle_name().equals(ui.edtName.getText().toString())
                                    || !SkillsJobs.profileData.getUserSkills().get(skillIndex).getVehicle_color().equals(ui.edtColor.getText().toString())
                                    || !pelakKhodro[0].equals(ui.edtPelak1.getText().toString()) || !pelakKhodro[1].equals(ui.edtPelak2.getText().toString())
                                    || !pelakKhodro[2].equals(ui.edtPelak3.getText().toString()) || !pelakKhodro[3].equals(ui.edtPelak4.getText().toString())) {
                                FillForms.updateLog("مشخصات مهارت " + SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle() + " را تغییر داد.");
                            }
                        } catch (Exception e) {}
                        updateSkill(SkillsJobs.profileData.getUserSkills().get(skillIndex).getId(),"car");
                    }
                }
            }
        });
        ui.btnCertificateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // finalIsMotor is true when the title does not contain the Persian word tested;
               // then the car certificate name travel_certificate_car_back with slot 41 is used,
               // otherwise travel_certificate_motor_back with slot 42. The search stops at the
               // first match, but a confirmed replacement deletes every matching entry.
               final boolean finalIsMotor = !SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle().contains("موتور");
                boolean found=false;
                for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                    if (finalIsMotor) {
                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_certificate_car_back")) {
                            found=true;
                            break;
                        }
                    }else {
                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_certificate_motor_back")) {
                            found=true;
                            break;
                        }
                    }
                }
                if (found){
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("تصویر مدارک");
                    builder.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
                    builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (finalIsMotor) {
                                for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                                    if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_certificate_car_back")) {
                                        deleteImageFromeServer(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getId(),41);
                                    }
                                }
                            }else {
                                for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                                    if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_certificate_motor_back")) {
                                        deleteImageFromeServer(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getId(),42);
                                    }
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }else {
                    if (finalIsMotor) {
                        imageView = 41;
                        str = "IMG_" + System.currentTimeMillis()+".jpg";
                        new CroperinoConfig(str, "", "/sdcard/Varsho/");
                        CroperinoFileUtil.setupDirectory(G.currentActivity);
                        if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                            prepareChooser();
                        }
                    }else {
                        imageView = 42;
                        str = "IMG_" + System.currentTimeMillis()+".jpg";
                        new CroperinoConfig(str, "", "/sdcard/Varsho/");
                        CroperinoFileUtil.setupDirectory(G.currentActivity);
                        if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                            prepareChooser();
                        }
                    }
                }
            }
        });
        ui.btnCertificateFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule for the front side: finalIsMotor true uses
                // travel_certificate_car_front and slot 43, false uses
                // travel_certificate_motor_front and slot 44.
                final boolean finalIsMotor = !SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle().contains("موتور");
                boolean found=false;
                for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                    if (finalIsMotor) {
                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_certificate_car_front")) {
                            found=true;
                            break;
                        }
                    }else {
                        if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_certificate_motor_front")) {
                            found=true;
                            break;
                        }
                    }
                }
                if (found){
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("تصویر مدارک");
                    builder.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
                    builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (finalIsMotor) {
                                for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                                    if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_certificate_car_front")) {
                                        deleteImageFromeServer(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getId(),43);
                                    }
                                }
                            }else {
                                for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().size(); i++) {
                                    if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getMediumableField().equals("travel_certificate_motor_front")) {
                                        deleteImageFromeServer(SkillsJobs.profileData.getUserSkills().get(skillIndex).getMedium().get(i).getId(),44);
                                    }
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }else {
                    if (finalIsMotor) {
                        imageView = 43;
                        str = "IMG_" + System.currentTimeMillis()+".jpg";
                        new CroperinoConfig(str, "", "/sdcard/Varsho/");
                        CroperinoFileUtil.setupDirectory(G.currentActivity);
                        if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                            prepareChooser();
                        }
                    }else {
                        imageView = 44;
                        str = "IMG_" + System.currentTimeMillis()+".jpg";
                        new CroperinoConfig(str, "", "/sdcard/Varsho/");
                        CroperinoFileUtil.setupDirectory(G.currentActivity);
                        if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                            prepareChooser();
                        }
                    }
                }
            }
        });
    }


    /**
     * Last step of a successful skill update: reloads the profile into the static SkillsJobs
     * fields and closes the screen. Every path, success, parse error, network failure or a thrown
     * IOException, dismisses progressDialog8 and calls finish, so the screen always closes once
     * the update has succeeded on the server.
     */
    private void refreshProfile() {

        try {
            WebService.getDataWith_GET("https://service.example/api/users/profile", G.preferences.getString("TOKEN", ""),
                    new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", response);
                                Gson gson = new GsonBuilder().create();
                                // Both statics are replaced together; the next screen reads
                                // profileData.
                                SkillsJobs.profile = gson.fromJson(response, Moldels.Profile.class);
                                SkillsJobs.profileData = SkillsJobs.profile.getData();

                                progressDialog8.dismiss();
                                finish();
                            } catch (Exception ex) {
                                Log.e("error:",ex.toString());
                                progressDialog8.dismiss();
                                finish();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            progressDialog8.dismiss();
                            finish();
                            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", e + "");
                        }
                    });

        } catch (IOException e) {
            progressDialog8.dismiss();
            finish();
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", e + "");
        }
    }

    /**
     * Reloads the profile with no spinner, used after uploads and document deletes to keep the
     * media list current for the found checks. A parse error finishes the activity, a network
     * failure only logs, and a thrown IOException dismisses progressDialog8 when one exists and
     * finishes.
     */
    private void onlyRefreshProfile() {

        try {
            WebService.getDataWith_GET("https://service.example/api/users/profile", G.preferences.getString("TOKEN", ""),
                    new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", response);
                                Gson gson = new GsonBuilder().create();
                                SkillsJobs.profile = gson.fromJson(response, Moldels.Profile.class);
                                // Replaces profileData while this screen stays open; later
                                // skillIndex lookups read the new data at the same position.
                                SkillsJobs.profileData = SkillsJobs.profile.getData();
                            } catch (Exception ex) {
                                Log.e("error:",ex.toString());
                                finish();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", e + "");
                        }
                    });

        } catch (IOException e) {
            // progressDialog8 can still be null here when only uploads have run.
            if (progressDialog8 != null) {
                progressDialog8.dismiss();
            }
            finish();
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", e + "");
        }
    }

    /**
     * Posts every form field for the skill id and sets admin_activate to "requested". Both plate
     * strings are sent whatever the type: for a car with an empty motor group the motor plate is
     * "#", and car parts "12", "x", "345", "67" are sent as "12#x#345#67". The one_signal value
     * comes from preferences, empty when unset.
     */
    private void updateSkill(int id , String type) {
        progressDialog8 = new ProgressDialog(G.currentActivity);
        progressDialog8.setMessage("در حال ارسال اطلاعات ...");
        progressDialog8.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog8.setIndeterminate(true);
        progressDialog8.setCancelable(false);
        progressDialog8.show();

        FormBody formBody = new FormBody.Builder()
                .add("id", id + "")
                .add("admin_activate", "requested")
                .add("vehicle_name", ui.edtName.getText().toString())
                .add("vehicle_type", type)
                .add("vehicle_year", ui.edtYear.getText().toString())
                .add("vehicle_color", ui.edtColor.getText().toString())
                .add("vehicle_motor_plate", ui.edtPelakTop.getText().toString() + "#"  +ui.edtPelakBottom.getText().toString())
                .add("vehicle_car_plate", ui.edtPelak1.getText().toString()+"#"+ui.edtPelak2.getText().toString()+"#"+ui.edtPelak3.getText().toString()+"#"+ui.edtPelak4.getText().toString())
                .add("one_signal", G.preferences.getString("one_signal_id", ""))
                .build();

        try {
            WebService.sendDataWith_POST("https://service.example/api/skills/update", formBody
                    , G.preferences.getString("TOKEN", ""),
                    new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity + "respons787878", response);

                                Gson gson = new GsonBuilder().create();
                                // Stored in the updateSkill field, replacing any earlier value.
                                updateSkill = gson.fromJson(response, Moldels.UpdateSkill.class);

                                if (updateSkill.getError() == 0) {
                                    // On success the spinner stays open; refreshProfile dismisses
                                    // it and finishes after the reload.
                                    refreshProfile();

                                } else {
                                    // Error code, parse error, network failure and a thrown
                                    // IOException all dismiss the spinner and finish, so the form
                                    // closes on every failed update.
                                    Toast.makeText(G.currentActivity, "خطا در ویرایش مهارت", Toast.LENGTH_SHORT).show();
                                    progressDialog8.dismiss();
                                    finish();
                                }
                            } catch (Exception ex) {
                                Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                                progressDialog8.dismiss();
                                finish();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                            progressDialog8.dismiss();
                            finish();
                        }
                    });

        } catch (IOException e) {
            e.printStackTrace();
            progressDialog8.dismiss();
            finish();
        }

    }

    private void prepareChooser() {
        // The chooser dialog is tinted with colorPrimary; its result comes back to
        // onActivityResult as a camera or a gallery request.
        Croperino.prepareChooser(G.currentActivity, "انتخاب عکس", ContextCompat.getColor(G.currentActivity, R.color.colorPrimary));
    }

    private void prepareCamera() {
        // Only called from onRequestPermissionsResult, once the camera permission is granted.
        Croperino.prepareCamera(G.currentActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // photo taken with the camera
            case CroperinoConfig.REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Crops the temp file Croperino wrote; the result comes back as
                    // REQUEST_CROP_PHOTO.
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, true, 1, 1, 0, 1, 0);
                }
                break;
            // image picked from the gallery
            case CroperinoConfig.REQUEST_PICK_FILE:
                if (resultCode == RESULT_OK) {
                    // The picked image goes through newGalleryFile before cropping the same temp
                    // file used for camera shots.
                    CroperinoFileUtil.newGalleryFile(data, G.currentActivity);
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, true, 1, 1, 0, 1, 0);
                }
                break;

            // cropped image is ready to upload
            case CroperinoConfig.REQUEST_CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    // i is the URI of the cropped temp file; it is also used as the local preview
                    // after a successful upload.
                    final Uri i = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                    String stringUri = i.toString();
                    String filePath;
                    if (stringUri.indexOf("file:///storage/emulated/0/") != -1) {
                        filePath = stringUri.replace("file:///storage/emulated/0/", "/sdcard/");
                        Log.wtf("string", filePath);
                    }else {
                        filePath = stringUri.replace("file://", "");
                        Log.wtf("string", filePath);
                    }
                    // Slot 1 uploads as travel_national. On error 0 it toasts the server message,
                    // shows the local crop, starts the silent reload, sets the flag and logs for
                    // accepted skills. An error code or parse error clears only the flag and
                    // leaves the preview as it was; a network failure also resets the preview.
                    if (imageView==1) {
                        WebService.upload_image("file", filePath, "https://service.example/api/users/upload",
                                "user_skill", "travel_national", SkillsJobs.profileData.getUserSkills().get(skillIndex).getId().toString()
                                , G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                            Gson gson = new GsonBuilder().create();
                                            Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                            if (simpleResponse.getError() == 0) {
                                                Toast.makeText(G.currentActivity, simpleResponse.getMessage() + "", Toast.LENGTH_LONG).show();
                                                ui.sdvDriverNational.setImageURI(Uri.parse(i.toString()));
                                                onlyRefreshProfile();
                                                travelNational=true;
                                                Log.i("aaaazxczxcupload","11111789");
                                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                                    Log.i("aaaazxczxcupload2","22222789");
                                                    FillForms.updateLog("عکس کارت ملی برای مهارت " + SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle() + " ارسال کرد.");
                                                }
                                            } else {
                                                travelNational=false;
                                                Toast.makeText(G.currentActivity, simpleResponse.getMessage() + "", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception ex) {
                                            travelNational=false;
                                            Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed(ANError error) {
                                        travelNational=false;
                                        ui.sdvDriverNational.setImageResource(R.drawable.empty_pic);
                                        Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر پروفایل را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }else if (imageView==2){
                        // Slot 2, travel_vehicle_card. On success the local crop is shown before
                        // the flag is set and the reload starts; an error code, a parse error or a
                        // network failure resets the preview to empty_pic and clears the flag.
                        WebService.upload_image("file", filePath, "https://service.example/api/users/upload",
                                "user_skill", "travel_vehicle_card", SkillsJobs.profileData.getUserSkills().get(skillIndex).getId().toString()
                                , G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                            Gson gson = new GsonBuilder().create();
                                            Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                            if (simpleResponse.getError() == 0) {
                                                ui.sdvCarCardFront.setImageURI(Uri.parse(i.toString()));
                                                travelCarCardFront=true;
                                                onlyRefreshProfile();
                                                Log.i("aaaazxczxcupload","2222789");
                                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                                    Log.i("aaaazxczxcupload2","33333789");
                                                    FillForms.updateLog("عکس کارت وسیله برای مهارت " + SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle() + " ارسال کرد.");
                                                }
                                            } else {
                                                ui.sdvCarCardFront.setImageResource(R.drawable.empty_pic);
                                                travelCarCardFront=false;
                                                Toast.makeText(G.currentActivity, simpleResponse.getMessage() + "", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception ex) {
                                            ui.sdvCarCardFront.setImageResource(R.drawable.empty_pic);
                                            travelCarCardFront=false;
                                            Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed(ANError error) {
                                        ui.sdvCarCardFront.setImageResource(R.drawable.empty_pic);
                                        travelCarCardFront=false;
                                        Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر مدارک مجموعه را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }else if (imageView==12){
                        // Slot 12, travel_vehicle_card_back, with the same success and failure
                        // handling as the front of the card.
                        WebService.upload_image("file", filePath, "https://service.example/api/users/upload",
                                "user_skill", "travel_vehicle_card_back", SkillsJobs.profileData.getUserSkills().get(skillIndex).getId().toString()
                                , G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                            Gson gson = new GsonBuilder().create();
                                            Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                            if (simpleResponse.getError() == 0) {
                                                ui.sdvCarCardBack.setImageURI(Uri.parse(i.toString()));
                                                travelCarCardBack=true;
                                                onlyRefreshProfile();
                                                Log.i("aaaazxczxcupload","2222789");
                                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                                    Log.i("aaaazxczxcupload2","33333789");
                                                    FillForms.updateLog("عکس پشت کارت وسیله برای مهارت " + SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle() + " ارسال کرد.");
                                                }
                                            } else {
                                                ui.sdvCarCardBack.setImageResource(R.drawable.empty_pic);
                                                travelCarCardBack=false;
                                                Toast.makeText(G.currentActivity, simpleResponse.getMessage() + "", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception ex) {
                                            ui.sdvCarCardBack.setImageResource(R.drawable.empty_pic);
                                            travelCarCardBack=false;
                                            Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed(ANError error) {
                                        ui.sdvCarCardBack.setImageResource(R.drawable.empty_pic);
                                        travelCarCardBack=false;
                                        Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر مدارک مجموعه را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }else if (imageView==3){
                        // Slot 3, travel_insurance; success shows the crop and sets
                        // travelBimeNamehFront, any failure resets the preview and clears it.
                        WebService.upload_image("file", filePath, "https://service.example/api/users/upload",
                                "user_skill", "travel_insurance", SkillsJobs.profileData.getUserSkills().get(skillIndex).getId().toString()
                                , G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                            Gson gson = new GsonBuilder().create();
                                            Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                            if (simpleResponse.getError() == 0) {
                                                ui.sdvBimehNamehFront.setImageURI(Uri.parse(i.toString()));
                                                travelBimeNamehFront=true;
                                                onlyRefreshProfile();
                                                Log.i("aaaazxczxcupload","33333789");
                                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                                    Log.i("aaaazxczxcupload2","44444789");
                                                    FillForms.updateLog("عکس روی بیمه نامه برای مهارت " + SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle() + " ارسال کرد.");
                                                }
                                            } else {
                                                ui.sdvBimehNamehFront.setImageResource(R.drawable.empty_pic);
                                                travelBimeNamehFront=false;
                                                Toast.makeText(G.currentActivity, simpleResponse.getMessage() + "", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception ex) {
                                            ui.sdvBimehNamehFront.setImageResource(R.drawable.empty_pic);
                                            travelBimeNamehFront=false;
                                            Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed(ANError error) {
                                        ui.sdvBimehNamehFront.setImageResource(R.drawable.empty_pic);
                                        travelBimeNamehFront=false;
                                        Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر کارت ملی را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }else if (imageView==13){
                        // Slot 13, travel_insurance_back, handled like the insurance front.
                        WebService.upload_image("file", filePath, "https://service.example/api/users/upload",
                                "user_skill", "travel_insurance_back", SkillsJobs.profileData.getUserSkills().get(skillIndex).getId().toString()
                                , G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                            Gson gson = new GsonBuilder().create();
                                            Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                            if (simpleResponse.getError() == 0) {
                                                ui.sdvBimehNamehBack.setImageURI(Uri.parse(i.toString()));
                                                travelBimeNamehBack=true;
                                                onlyRefreshProfile();
                                                Log.i("aaaazxczxcupload","33333789");
                                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                                    Log.i("aaaazxczxcupload2","44444789");
                                                    FillForms.updateLog("عکس پشت بیمه نامه برای مهارت " + SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle() + " ارسال کرد.");
                                                }
                                            } else {
                                                ui.sdvBimehNamehBack.setImageResource(R.drawable.empty_pic);
                                                travelBimeNamehBack=false;
                                                Toast.makeText(G.currentActivity, simpleResponse.getMessage() + "", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception ex) {
                                            ui.sdvBimehNamehBack.setImageResource(R.drawable.empty_pic);
                                            travelBimeNamehBack=false;
                                            Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed(ANError error) {
                                        ui.sdvBimehNamehBack.setImageResource(R.drawable.empty_pic);
                                        travelBimeNamehBack=false;
                                        Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر کارت ملی را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }else if (imageView==4){
                        // Slot 4, travel_history; success shows the crop and sets
                        // travelSoePishineh, any failure resets the preview and clears it.
                        WebService.upload_image("file", filePath, "https://service.example/api/users/upload",
                                "user_skill", "travel_history", SkillsJobs.profileData.getUserSkills().get(skillIndex).getId().toString()
                                , G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                            Gson gson = new GsonBuilder().create();
                                            Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                            if (simpleResponse.getError() == 0) {
                                                ui.sdvDriverSoePishineh.setImageURI(Uri.parse(i.toString()));
                                                travelSoePishineh=true;
                                                onlyRefreshProfile();
                                                Log.i("aaaazxczxcupload","33333789");
                                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                                    Log.i("aaaazxczxcupload2","44444789");
                                                    FillForms.updateLog("عکس سو پیشینه برای مهارت " + SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle() + " ارسال کرد.");
                                                }
                                            } else {
                                                ui.sdvDriverSoePishineh.setImageResource(R.drawable.empty_pic);
                                                travelSoePishineh=false;
                                                Toast.makeText(G.currentActivity, simpleResponse.getMessage() + "", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception ex) {
                                            ui.sdvDriverSoePishineh.setImageResource(R.drawable.empty_pic);
                                            travelSoePishineh=false;
                                            Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed(ANError error) {
                                        ui.sdvDriverSoePishineh.setImageResource(R.drawable.empty_pic);
                                        travelSoePishineh=false;
                                        Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر قبض را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }else if (imageView==5){
                        // Slot 5, travel_vehicle_check; success sets travelMoayenehFanniFront,
                        // which btnUpdateSkill needs only while the age rule applies to a car.
                        WebService.upload_image("file", filePath, "https://service.example/api/users/upload",
                                "user_skill", "travel_vehicle_check", SkillsJobs.profileData.getUserSkills().get(skillIndex).getId().toString()
                                , G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                            Gson gson = new GsonBuilder().create();
                                            Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                            if (simpleResponse.getError() == 0) {
                                                ui.sdvDriverMoayenehFanniFront.setImageURI(Uri.parse(i.toString()));
                                                travelMoayenehFanniFront=true;
                                                onlyRefreshProfile();
                                                Log.i("aaaazxczxcupload","33333789");
                                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                                    Log.i("aaaazxczxcupload2","44444789");
                                                    FillForms.updateLog("عکس معاینه فنی برای مهارت " + SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle() + " ارسال کرد.");
                                                }
                                            } else {
                                                ui.sdvDriverMoayenehFanniFront.setImageResource(R.drawable.empty_pic);
                                                travelMoayenehFanniFront=false;
                                                Toast.makeText(G.currentActivity, simpleResponse.getMessage() + "", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception ex) {
                                            ui.sdvDriverMoayenehFanniFront.setImageResource(R.drawable.empty_pic);
                                            travelMoayenehFanniFront=false;
                                            Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed(ANError error) {
                                        ui.sdvDriverMoayenehFanniFront.setImageResource(R.drawable.empty_pic);
                                        travelMoayenehFanniFront=false;
                                        Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر قبض را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }else if (imageView==41){
                        // Slot 41, travel_certificate_car_back; success sets travelCertificateBack
                        // and shows the crop in the back preview.
                        WebService.upload_image("file", filePath, "https://service.example/api/users/upload",
                                "user_skill", "travel_certificate_car_back", SkillsJobs.profileData.getUserSkills().get(skillIndex).getId().toString()
                                , G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                            Gson gson = new GsonBuilder().create();
                                            Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                            if (simpleResponse.getError() == 0) {
                                                ui.sdvCertificateBack.setImageURI(Uri.parse(i.toString()));
                                                travelCertificateBack=true;
                                                onlyRefreshProfile();
                                                Log.i("aaaazxczxcupload","33333789");
                                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                                    Log.i("aaaazxczxcupload2","44444789");
                                                    FillForms.updateLog("عکس پشت گواهینامه  برای مهارت " + SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle() + " ارسال کرد.");
                                                }
                                            } else {
                                               ui.sdvCertificateBack.setImageResource(R.drawable.empty_pic);
                                                travelCertificateBack=false;
                                                Toast.makeText(G.currentActivity, simpleResponse.getMessage() + "", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception ex) {
                                            ui.sdvCertificateBack.setImageResource(R.drawable.empty_pic);
                                            travelCertificateBack=false;
                                            Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed(ANError error) {
                                        ui.sdvCertificateBack.setImageResource(R.drawable.empty_pic);
                                        travelCertificateBack=false;
                                        Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر  را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }else if (imageView==42){
                        // Slot 42 differs from 41 only in the media name
                        // travel_certificate_motor_back; both drive the same flag and preview.
                        WebService.upload_image("file", filePath, "https://service.example/api/users/upload",
                                "user_skill", "travel_certificate_motor_back", SkillsJobs.profileData.getUserSkills().get(skillIndex).getId().toString()
                                , G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                            Gson gson = new GsonBuilder().create();
                                            Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                            if (simpleResponse.getError() == 0) {
                                                ui.sdvCertificateBack.setImageURI(Uri.parse(i.toString()));
                                                travelCertificateBack=true;
                                                onlyRefreshProfile();
                                                Log.i("aaaazxczxcupload","33333789");
                                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                                    Log.i("aaaazxczxcupload2","44444789");
                                                    FillForms.updateLog("عکس پشت گواهینامه  برای مهارت " + SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle() + " ارسال کرد.");
                                                }
                                            } else {
                                               ui.sdvCertificateBack.setImageResource(R.drawable.empty_pic);
                                                travelCertificateBack=false;
                                                Toast.makeText(G.currentActivity, simpleResponse.getMessage() + "", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception ex) {
                                            ui.sdvCertificateBack.setImageResource(R.drawable.empty_pic);
                                            travelCertificateBack=false;
                                            Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed(ANError error) {
                                        ui.sdvCertificateBack.setImageResource(R.drawable.empty_pic);
                                        travelCertificateBack=false;
                                        Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر  را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }else if (imageView==43){
                        // Slot 43, travel_certificate_car_front; success sets
                        // travelCertificateFront and shows the crop in the front preview.
                        WebService.upload_image("file", filePath, "https://service.example/api/users/upload",
                                "user_skill", "travel_certificate_car_front", SkillsJobs.profileData.getUserSkills().get(skillIndex).getId().toString()
                                , G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                            Gson gson = new GsonBuilder().create();
                                            Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                            if (simpleResponse.getError() == 0) {
                                                ui.sdvCertificateFront.setImageURI(Uri.parse(i.toString()));
                                                travelCertificateFront=true;
                                                onlyRefreshProfile();
                                                Log.i("aaaazxczxcupload","33333789");
                                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                                    Log.i("aaaazxczxcupload2","44444789");
                                                    FillForms.updateLog("عکس روی گواهینامه  برای مهارت " + SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle() + " ارسال کرد.");
                                                }
                                            } else {
                                               ui.sdvCertificateFront.setImageResource(R.drawable.empty_pic);
                                                travelCertificateFront=false;
                                                Toast.makeText(G.currentActivity, simpleResponse.getMessage() + "", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception ex) {
                                            ui.sdvCertificateFront.setImageResource(R.drawable.empty_pic);
                                            travelCertificateFront=false;
                                            Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed(ANError error) {
                                        ui.sdvCertificateFront.setImageResource(R.drawable.empty_pic);
                                        travelCertificateFront=false;
                                        Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر  را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }else if (imageView==44){
                        // Slot 44 differs from 43 only in the media name
                        // travel_certificate_motor_front.
                        WebService.upload_image("file", filePath, "https://service.example/api/users/upload",
                                "user_skill", "travel_certificate_motor_front", SkillsJobs.profileData.getUserSkills().get(skillIndex).getId().toString()
                                , G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                            Gson gson = new GsonBuilder().create();
                                            Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                            if (simpleResponse.getError() == 0) {
                                                ui.sdvCertificateFront.setImageURI(Uri.parse(i.toString()));
                                                travelCertificateFront=true;
                                                onlyRefreshProfile();
                                                Log.i("aaaazxczxcupload","33333789");
                                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                                    Log.i("aaaazxczxcupload2","44444789");
                                                    FillForms.updateLog("عکس روی گواهینامه  برای مهارت " + SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle() + " ارسال کرد.");
                                                }
                                            } else {
                                               ui.sdvCertificateFront.setImageResource(R.drawable.empty_pic);
                                                travelCertificateFront=false;
                                                Toast.makeText(G.currentActivity, simpleResponse.getMessage() + "", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception ex) {
                                            ui.sdvCertificateFront.setImageResource(R.drawable.empty_pic);
                                            travelCertificateFront=false;
                                            Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailed(ANError error) {
                                        ui.sdvCertificateFront.setImageResource(R.drawable.empty_pic);
                                        travelCertificateFront=false;
                                        Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر  را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }else {
                        // any other selection is a vehicle photo for the gallery list
                        String stringUri2 = i.toString();
                        // Recomputes the path from the same URI with the same rule used above,
                        // giving the same value as filePath.
                        String filePath2;
                        if (stringUri2.indexOf("file:///storage/emulated/0/") != -1) {
                            filePath2 = stringUri2.replace("file:///storage/emulated/0/", "/sdcard/");
                            Log.wtf("stringUri", filePath2);
                        }else {
                            filePath2 = stringUri2.replace("file://", "");
                            Log.wtf("stringUri", filePath2);
                        }

                        // The file path is uploaded; the URI string becomes the gallery row once
                        // the reload in getUserProfile2 succeeds.
                        uploadImage(filePath2.toString(), i.toString());

                    }
                }
                break;
        }
    }




    /**
     * Reloads the profile after a gallery photo delete. Only when the server reports error 0 is
     * row i removed from imageUris and the list redrawn. On an error code the row stays and the
     * dialog closes. On a parse error the dialog also closes.
     */
    private void getUserProfile(final int i) {
        try {
            WebService.getDataWith_GET("https://service.example/api/users/profile", G.preferences.getString("TOKEN", ""),
                    new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                                SkillsJobs.profile = new Moldels.Profile();
                                Gson gson = new GsonBuilder().create();
                                SkillsJobs.profile = gson.fromJson(response, Moldels.Profile.class);
                                SkillsJobs.profileData = SkillsJobs.profile.getData();
                                // profileData is replaced before the error check, so even a
                                // nonzero error leaves the statics holding this response.
                                if (SkillsJobs.profile.getError() == 0) {
                                    // i is the adapter position from the delete icon; the matching
                                    // media entry was chosen by counting travel_vehicle entries in
                                    // the same order.
                                    imageUris.remove(i);
                                    recyclerViewAdapterResumeImages.notifyDataSetChanged();
                                    progressDialog8.dismiss();
                                } else {
                                    progressDialog8.dismiss();
                                    Toast.makeText(G.context, " خطا در دریافت لیست مهارتها", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                                progressDialog8.dismiss();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            progressDialog8.dismiss();
                            Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                        }
                    });

        } catch (IOException e) {
            progressDialog8.dismiss();
            e.printStackTrace();
        }
    }
    /**
     * Second half of a gallery upload: reloads the profile, then appends usrString, the local
     * cropped file URI, as a new row. The server URL appears only when setResultToViews runs
     * again. progressDialog1 was already dismissed by uploadImage, and is dismissed again on the
     * error, network failure and IOException paths.
     */
    private void getUserProfile2(final String usrString) {
        try {
            WebService.getDataWith_GET("https://service.example/api/users/profile", G.preferences.getString("TOKEN", ""),
                    new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                                SkillsJobs.profile = new Moldels.Profile();
                                Gson gson = new GsonBuilder().create();
                                SkillsJobs.profile = gson.fromJson(response, Moldels.Profile.class);
                                // profileData is replaced before the error check, as in
                                // getUserProfile.
                                SkillsJobs.profileData = SkillsJobs.profile.getData();
                                if (SkillsJobs.profile.getError() == 0) {
                                    // Adds the row only when the reload reports error 0, so a
                                    // failed reload leaves the list one row short of the server
                                    // until the screen is reopened.
                                    imageUris.add(usrString);
                                    recyclerViewAdapterResumeImages.notifyDataSetChanged();
                                } else {
                                    progressDialog1.dismiss();
                                    Toast.makeText(G.context, " خطا در دریافت لیست مهارتها", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            progressDialog1.dismiss();
                            Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                        }
                    });

        } catch (IOException e) {
            progressDialog1.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Uploads one gallery photo as travel_vehicle for the skill at skillIndex. It uses its own
     * progressDialog1, dismissed as soon as a response arrives. The row is added later by
     * getUserProfile2, after the profile reload.
     */
    private void uploadImage(final String filePath, final String usrString) {

        progressDialog1 = new ProgressDialog(G.currentActivity);
        progressDialog1.setMessage("در حال ارسال اطلاعات ...");
        progressDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog1.setIndeterminate(true);
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        // The skill id and the accepted check in the callback both read the skill at skillIndex.
        WebService.upload_image("file", filePath, "https://service.example/api/users/upload",
                "user_skill", "travel_vehicle", SkillsJobs.profileData.getUserSkills().get(skillIndex).getId().toString()
                , G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                    @Override
                    public void onResponse(String response_) {
                        try {
                            Log.i(G.LOG_TAG+G.currentActivity.getLocalClassName(),"responsedd:"+response_);
                            Gson gson=new GsonBuilder().create();
                            uploadData=gson.fromJson(response_, FillForms.UploadData.class);
                            progressDialog1.dismiss();
                            if (uploadData.getError()==0) {
                                Log.i("aaaazxczxcupload","11111");
                                // The accepted check and the log run before the profile reload,
                                // against the profile as it was before this upload.
                                if (SkillsJobs.profileData.getUserSkills().get(skillIndex).getAdminActivate().equals("accepted")){
                                    Log.i("aaaazxczxcupload2","22222");
                                    FillForms.updateLog("عکس جدیدی برای مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+" ارسال کرد.");
                                }
                                // Row insertion waits for the reload so the profile media already
                                // includes the new photo when the row appears.
                                getUserProfile2(usrString);
                            }else {
                                Toast.makeText(G.currentActivity,"خطا در ارسال تصویر",Toast.LENGTH_LONG).show();
                                progressDialog1.dismiss();
                            }
                        }catch (Exception ex){
                            Toast.makeText(G.context,"خطایی رخ داد!",Toast.LENGTH_LONG).show();
                            progressDialog1.dismiss();
                        }
                    }
                    @Override
                    public void onFailed(ANError error) {
                        progressDialog1.dismiss();
                        Toast.makeText(G.currentActivity,"خطا در ارسال تصویر",Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==REQUEST_PERMISSION_REQ_CODE) {
            int grantResult = grantResults[0];
        }
        // camera permission request
        if (requestCode == 2) {
            // Scans every returned permission; grantResults[i] belongs to permissions[i].
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.CAMERA)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        prepareCamera();
                    }
                }
            }
        // storage permission request
        } else if (requestCode == 1) {
            boolean isread=false, iswrite=false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        isread=true;
                    }
                }
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        iswrite=true;
                    }
                }
            }

            // Both flags must be true; a result with only one storage permission listed never
            // opens the chooser.
            if (isread && iswrite){
                prepareChooser();
            }
        }
    }

    /**
     * Public view references filled by HelperUi.parseUi from the parent view passed to the
     * constructor; the activity reads these fields directly and never calls findViewById itself.
     */
    public class Ui extends HelperUi {
        public Button btnUpdateSkill;
        public CheckBox chkTrainee;
        public RecyclerView rvImages;
        public ImageView imgBack;
        public ImageView imgNavMenu;
        public TextView tvName,tv3,tv1;
        public EditText edtName,edtYear,edtColor,edtPelak1,edtPelak2,edtPelak3,edtPelak4,edtPelakTop,edtPelakBottom;
        public Button btnDriverNational,btnDriverMoayenehFanniFront,btnCarCardBack,btnCarCardFront;
        public Button btnBimehNamehBack,btnBimehNamehFront,btnDriverSoePishineh,btnCertificateFront,btnCertificateBack;
        public Button btnChooseImage;
        public SimpleDraweeView sdvDriverNational,sdvDriverSoePishineh,sdvDriverMoayenehFanniFront,simpleDraweeView;
        public SimpleDraweeView sdvCarCardFront,sdvCarCardBack,sdvBimehNamehFront,sdvBimehNamehBack,sdvCertificateFront,sdvCertificateBack;
        public ViewGroup llpelakMotor,llpelakKhodro;
        public DrawerLayout drawerLayout;
        public SimpleDraweeView sdvNavDrawer;
        public TextView tvNameNavDrawer;


        public Ui(View parent) {
            parseUi(parent);
        }

    }

    /**
     * Shows each string in urls as a square image with a delete icon. Delete clicks go to
     * imgDeleteClickListener with the bound position; item clicks go to mClickListener, and both
     * do nothing while their listener is null. The data list is the activity's imageUris, so every
     * change there needs notifyDataSetChanged.
     */
    public static class RecyclerViewAdapterResumeImages extends RecyclerView.Adapter<RecyclerViewAdapterResumeImages.ViewHolder> {
        public LayoutInflater mInflater;
        public List<String> urls;
        public RecyclerViewAdapterResumeImages.ItemClickListener mClickListener;
        public imgDeleteClickListener imgDeleteClickListener;

        RecyclerViewAdapterResumeImages(Context context, List<String> data) {
            mInflater = LayoutInflater.from(context);
            // Keeps the passed list object itself, not a copy; the adapter sees every change the
            // activity makes to imageUris.
            urls = data;
        }

        // inflates the row layout from xml when needed
        @Override
        public RecyclerViewAdapterResumeImages.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_resume_images, parent, false);
            return new RecyclerViewAdapterResumeImages.ViewHolder(view);
        }

        // binds the image url to the square drawee view in each row
        @Override
        public void onBindViewHolder(final RecyclerViewAdapterResumeImages.ViewHolder holder, final int position) {
            // Each string is parsed as a URI, so both server URLs and local file URIs display.
            Uri uri=Uri.parse(urls.get(position));
            Log.i("Aaaa",uri.toString());
            holder.sdv.setImageURI(uri);

            // Sizes each image to a quarter of the screen width in both dimensions, so on a screen
            // 1080 pixels wide every image is 270 by 270.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            G.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            holder.sdv.getLayoutParams().width = width / 4;
            holder.sdv.getLayoutParams().height = width / 4;
            // The listener captures the position at bind time; since the activity calls
            // notifyDataSetChanged after every list change, all rows rebind and report current
            // positions.
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imgDeleteClickListener!=null){
                        imgDeleteClickListener.onImgDeleteClick(position);
                    }
                }
            });
        }

        // total number of rows
        @Override
        public int getItemCount() {
            // Row count follows urls directly, so adding or removing entries without
            // notifyDataSetChanged makes the list stale.
            return urls.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public SimpleDraweeView sdv;
            public ImageView imgDelete;

            ViewHolder(View itemView) {
                super(itemView);
                sdv = (SimpleDraweeView) itemView.findViewById(R.id.sdv);
                imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
                // The whole row forwards clicks to the adapter's mClickListener.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Uses getAdapterPosition at click time, unlike the delete icon, which uses the
                // position captured at bind time.
                if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        /**
         * Returns the URL or URI string at row id; throws IndexOutOfBoundsException for a row
         * outside urls.
         */
        String getItem(int id) {
            return urls.get(id);
        }

        void setClickListener(RecyclerViewAdapterResumeImages.ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }
        /**
         * Implemented in the activity's onClick setup, where a confirmed delete maps the position
         * to a media id and asks the server to delete it.
         */
        public interface imgDeleteClickListener {
            void onImgDeleteClick(int position);
        }
    }
}
