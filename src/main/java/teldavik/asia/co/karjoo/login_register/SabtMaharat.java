/*
 * Lets the user edit one of their skills and that skill's image gallery, then sends the changes to
 * a web service. onCreate reads the skill at the INDEX extra from the static
 * SkillsJobs.profileData, which must already be loaded, and fills both the edit form and the visit
 * card from it. The update button checks the form, may post a change log for two user statuses,
 * and calls updateSkill; after the server answers, refreshProfile reloads SkillsJobs.profile and
 * the activity finishes. New images go from the Croperino chooser through the camera or gallery,
 * then crop, then uploadImage, and getUserProfile2 adds the tile. Deletes go from the adapter's
 * delete icon through a confirm dialog to deleteImageFromeServer, and getUserProfile removes the
 * tile. The activity and RecyclerViewAdapterResumeImages share the same imageUris list, so every
 * change to it must be followed by notifyDataSetChanged.
 */
package teldavik.asia.co.karjoo.login_register;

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
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import teldavik.asia.co.karjoo.RecyclerViewAdapterSkillsVC;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

public class SabtMaharat extends SuperActivity {

    /**
     * Holds the last parsed reply from either the image delete or the skill update call; each of
     * those responses overwrites it before its error code is checked.
     */
    public Moldels.UpdateSkill updateSkill;
    /**
     * Spinner shared by the delete and update flows. Each of those calls builds a new dialog and
     * stores it here, and the callbacks later dismiss whatever instance this field holds when they
     * run.
     */
    private ProgressDialog progressDialog8;
    public boolean profile = false;
    public Ui ui;
    public FillForms.Data data;
    public RecyclerViewAdapterResumeImages recyclerViewAdapterResumeImages;
    public StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * The same list object is passed to the adapter in onCreate, so it is the adapter's data. It
     * starts with the media URLs of the edited skill and grows with local file URIs of images
     * uploaded in this session.
     */
    public List<String> imageUris = new ArrayList<>();
    /**
     * Position in getUserSkills() of the skill being edited, taken from the INDEX extra. It stays
     * 0 when the intent has no extras, so the first skill is edited.
     */
    public int index = 0;
    /**
     * A new name is set before each pick, built from the current time in milliseconds, for example
     * IMG_1700000000000.jpg, so two picks don't share a file name.
     */
    private String imageFileName = "";
    public FillForms.UploadData uploadData;
    /**
     * Spinner for the upload flow only. It is kept apart from progressDialog8 so that an upload
     * and a delete each dismiss their own dialog.
     */
    private ProgressDialog progressDialog1;
    /**
     * Gate for the price watcher's threads. It is false from the moment a reformat is queued until
     * that thread's 100 ms sleep ends, and while it is false other text changes are not
     * reformatted.
     */
    private boolean devide = true;
    private static final int REQUEST_PERMISSION_REQ_CODE = 34;
    private boolean failed = false;
    /**
     * Position of the first skill whose title equals the shown name. The change-log messages read
     * titles and descriptions through this index, while the form and uploads use index.
     */
    private int skillIndex = 0;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sabt_maharat);
        // Created after setContentView, so the decor view it receives already holds the inflated
        // sabt_maharat layout.
        ui = new Ui(getWindow().getDecorView());
        G.setStatusbarColor(this);
        recyclerViewAdapterResumeImages = new RecyclerViewAdapterResumeImages(this, imageUris);
        // Three columns of image tiles, filled top to bottom.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
        ui.rvImages.setLayoutManager(staggeredGridLayoutManager);
        ui.rvImages.setItemAnimator(new DefaultItemAnimator());
        ui.rvImages.setAdapter(recyclerViewAdapterResumeImages);
        recyclerViewAdapterResumeImages.notifyDataSetChanged();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            index = bundle.getInt("INDEX");

        }
        // index must be a valid position in getUserSkills(); with an INDEX past the end, List.get
        // throws and onCreate fails.
        ui.tvName.setText(SkillsJobs.profileData.getUserSkills().get(index).getTitle());
        // The first title equal to tvName's text wins. If none matches, skillIndex keeps 0.
        for (int i = 0; i < SkillsJobs.profileData.getUserSkills().size(); i++) {
            if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().equals(ui.tvName.getText().toString())) {
                skillIndex=i;
                break;
            }
        }
        // Runs before onClick registers the listeners and before the price watcher is attached.
        // The programmatic setChecked and setText calls inside it therefore trigger no listener,
        // which is why it sets the visibilities itself.
        setResultToViews();
        intializeVisitCard();
        // Only for these two status values a warning dialog is shown. Its negative button closes
        // the activity without editing, and its positive button only dismisses the dialog so
        // editing continues.
        if (SkillsJobs.profileData.getUser_status().equals("accepted_two_star")||SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star")) {
            android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(G.currentActivity);
            alertDialogBuilder
                    .setTitle("\u062a\u0648\u062c\u0647")
                    .setMessage("\u062f\u0631 \u0635\u0648\u0631\u062a \u062a\u063a\u06cc\u06cc\u0631 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u063a\u0644\u06cc \u062e\u0648\u062f \u062f\u0631 \u0635\u0641 \u062a\u0627\u06cc\u06cc\u062f \u0645\u062c\u062f\u062f \u0642\u0631\u0627\u0631 \u062e\u0648\u0627\u0647\u06cc\u062f \u06af\u0631\u0641\u062a \u06a9\u0647 \u0645\u0645\u06a9\u0646 \u0627\u0633\u062a 72 \u0633\u0627\u0639\u062a \u0632\u0645\u0627\u0646 \u0628\u0628\u0631\u062f. \u062f\u0631 \u0627\u06cc\u0646 \u0645\u062f\u062a \u0634\u0645\u0627 \u0631\u0648\u06cc \u0646\u0642\u0634\u0647 \u0628\u0631\u0627\u06cc \u06a9\u0627\u0631\u0641\u0631\u0645\u0627\u06cc\u0627\u0646 \u0628\u062f\u0648\u0646 \u0633\u062a\u0627\u0631\u0647 \u06cc \u062f\u0648\u0645 \u0627\u0639\u062a\u0628\u0627\u0631  \u0638\u0627\u0647\u0631 \u062e\u0648\u0627\u0647\u06cc\u062f \u0634\u062f")
                    .setNegativeButton("\u0644\u0627\u0632\u0645 \u0646\u06cc\u0633\u062a", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    })
                    .setPositiveButton("\u0642\u0628\u0648\u0644", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }
        // Each text change starts a thread. If the gate is open, the thread closes it and posts a
        // reformat to the UI thread: commas are stripped, so "2,500,000" becomes "2500000" before
        // divideNumbers. The setText call fires this watcher again, and the gate, which stays
        // closed for the 100 ms sleep, keeps that second call from reformatting once more.
        ui.fulltimePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (devide) {
                            devide = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("aaaaaaaddddd", "" + charSequence);
                                    String s = charSequence.toString().replace(",", "");
                                    ui.fulltimePrice.setText(teldavik.asia.co.utils.Number.divideNumbers(s));
                                    // setText moves the caret, so it is put back at the end of the
                                    // new text and typing continues after the last digit.
                                    ui.fulltimePrice.setSelection(ui.fulltimePrice.getText().length());
                                }
                            });
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        devide = true;

                    }
                }).start();

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });
        onClick();

    }

    @Override
    protected void onResume() {
        super.onResume();
        HelperNavMenu.navMenuOnClick1(this);
    }

    /**
     * Fills the visit card from the stored profile: QR code, avatar, name, user name, phone, team
     * details and a horizontal list of every skill title. Nothing on the card can be edited, and
     * clicking a skill title does nothing.
     */
    private void intializeVisitCard() {
        TextView tvNameVC, tvUserNameVC, tvPhoneNumberVC, tvAuteticationVC, tvSkillCertificateVC, tvWantFullTimeJobVC, tvSabegheVC, tvRateVC, tvAdviceVC, tvCompanyNameVC, tvCompanyTellVC;
        RecyclerView rvSkillsVC;
        SimpleDraweeView sdvVC, sdvQrCode;
        ViewGroup llCompanyInfo;
        tvNameVC = findViewById(R.id.tvNameVC);
        tvUserNameVC = findViewById(R.id.tvUserNameVC);
        tvPhoneNumberVC = findViewById(R.id.tvPhoneNumberVC);
        tvAuteticationVC = findViewById(R.id.tvAuteticationVC);
        tvSkillCertificateVC = findViewById(R.id.tvSkillCertificateVC);
        tvWantFullTimeJobVC = findViewById(R.id.tvWantFullTimeJobVC);
        tvSabegheVC = findViewById(R.id.tvSabegheVC);
        tvRateVC = findViewById(R.id.tvRateVC);
        tvAdviceVC = findViewById(R.id.tvAdviceVC);
        tvCompanyNameVC = findViewById(R.id.tvCompanyNameVC);
        tvCompanyTellVC = findViewById(R.id.tvCompanyTellVC);
        rvSkillsVC = findViewById(R.id.rvSkillsVC);
        sdvVC = findViewById(R.id.sdvVC);
        sdvQrCode = findViewById(R.id.sdvQrCode);
        llCompanyInfo = findViewById(R.id.llCompanyInfo);

        sdvQrCode.setImageURI(Uri.parse(SkillsJobs.profileData.getQrcode()));
        // The default avatar is set first. The loop below replaces it for each medium whose field
        // is "avatar", and because it does not break, the last such entry wins.
        sdvVC.setImageResource(R.drawable.img_user_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                sdvVC.setImageURI(uri);
            }
        }
        tvNameVC.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        if (SkillsJobs.profileData.getUsername() != null)
            tvUserNameVC.setText("\u0634\u0646\u0627\u0633\u0647 \u06a9\u0627\u0631\u0628\u0631\u06cc:  " + SkillsJobs.profileData.getUsername());
        tvPhoneNumberVC.setText("\u0634\u0645\u0627\u0631\u0647 \u062a\u0645\u0627\u0633:  " + SkillsJobs.profileData.getPhone());
        // The company block is only ever made visible here, so for any other work type it keeps
        // the visibility the layout gives it.
        if (SkillsJobs.profileData.getWorkType().equals("team")) llCompanyInfo.setVisibility(View.VISIBLE);
        // Both team fields must be non-null before either text is set, so when only one is present
        // both views keep their layout text.
        if (SkillsJobs.profileData.getTeamLandlinePhone() != null && SkillsJobs.profileData.getTeamName() != null) {
            tvCompanyNameVC.setText("\u0646\u0627\u0645 \u0645\u062c\u0645\u0648\u0639\u0647: " + SkillsJobs.profileData.getTeamName());
            tvCompanyTellVC.setText("\u062a\u0644\u0641\u0646 \u062a\u0645\u0627\u0633 \u0645\u062c\u0645\u0648\u0639\u0647: " + SkillsJobs.profileData.getTeamLandlinePhone());
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < SkillsJobs.profileData.getUserSkills().size(); i++) {
            list.add(SkillsJobs.profileData.getUserSkills().get(i).getTitle());
        }
        RecyclerViewAdapterSkillsVC recyclerViewAdapterSkillsVC = new RecyclerViewAdapterSkillsVC(this, list);
        // The third argument reverses the layout, so the items are laid out from the end of the
        // row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(G.currentActivity, LinearLayoutManager.HORIZONTAL, true);
        rvSkillsVC.setLayoutManager(linearLayoutManager);
        rvSkillsVC.setItemAnimator(new DefaultItemAnimator());
        rvSkillsVC.setAdapter(recyclerViewAdapterSkillsVC);
        recyclerViewAdapterSkillsVC.mClickListener = new RecyclerViewAdapterSkillsVC.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        };
    }

    /**
     * Copies the stored skill at index into the form controls and adds its media URLs to
     * imageUris. The list is appended to, not cleared, so this is meant to run once, from
     * onCreate. Fields that are null, or a work year of 0, are left untouched so the layout's own
     * text stays.
     */
    private void setResultToViews() {
        // rbP is checked as the default. rbT is checked below only when the stored work time is
        // "full", and then the monthly-price block ll44 is shown.
        ui.rbP.setChecked(true);
        Log.i("aaa", "" + index);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
            }
        }
        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        ui.tvName.setText(SkillsJobs.profileData.getUserSkills().get(index).getTitle());
        if (SkillsJobs.profileData.getUserSkills().get(index).getWorkTime().equals("full")) {
            ui.rbT.setChecked(true);
            ui.ll44.setVisibility(View.VISIBLE);
        } else {
            ui.rbT.setChecked(false);
            ui.ll44.setVisibility(View.GONE);
        }
        if (SkillsJobs.profileData.getUserSkills().get(index).getSkillDescription() != null)
            ui.edtDesc.setText("" + SkillsJobs.profileData.getUserSkills().get(index).getSkillDescription());
        if (SkillsJobs.profileData.getUserSkills().get(index).getPriceDescription() != null)
            ui.edtDescPrice.setText("" + SkillsJobs.profileData.getUserSkills().get(index).getPriceDescription());
        if (SkillsJobs.profileData.getUserSkills().get(index).getFulltimePrice() != null)
            ui.fulltimePrice.setText("" + teldavik.asia.co.utils.Number.divideNumbers(""+SkillsJobs.profileData.getUserSkills().get(index).getFulltimePrice()));
        if (SkillsJobs.profileData.getUserSkills().get(index).getWorkYear() != 0)
            ui.edtWorkYear.setText("" + SkillsJobs.profileData.getUserSkills().get(index).getWorkYear());
        // A trainee value of 1 hides the work-year input and its label tv5, since no work year is
        // asked of a trainee.
        if (SkillsJobs.profileData.getUserSkills().get(index).getTrainee() == 1) {
            ui.chkTrainee.setChecked(true);
            ui.edtWorkYear.setVisibility(View.INVISIBLE);
            ui.tv5.setVisibility(View.INVISIBLE);
        } else {
            ui.chkTrainee.setChecked(false);
            ui.edtWorkYear.setVisibility(View.VISIBLE);
        }
        if (SkillsJobs.profileData.getUserSkills().get(index).getInPlace() == 1) {
            ui.rbYesKhademat.setChecked(true);
            ui.rbNoKhademat.setChecked(false);
        } else {
            ui.rbYesKhademat.setChecked(false);
            ui.rbNoKhademat.setChecked(true);
        }

        // When a discount is stored, its percent, if not null, is shown with its input and label.
        // Otherwise rbTakhfifNo is checked and both are hidden.
        if (SkillsJobs.profileData.getUserSkills().get(index).getHasDiscount() == 1) {
            ui.rbTakhfifYes.setChecked(true);
            if (SkillsJobs.profileData.getUserSkills().get(index).getDiscount() != null)
                ui.edtDarsadTakhfif.setText("" + SkillsJobs.profileData.getUserSkills().get(index).getDiscount());
            ui.edtDarsadTakhfif.setVisibility(View.VISIBLE);
            ui.tv3.setVisibility(View.VISIBLE);
        } else {
            ui.rbTakhfifNo.setChecked(true);
            ui.rbTakhfifYes.setChecked(false);
            ui.edtDarsadTakhfif.setVisibility(View.INVISIBLE);
            ui.tv3.setVisibility(View.INVISIBLE);
        }
        // Media URLs are added in the order getMedium() returns them, so tile positions match
        // medium positions. The delete callback depends on this to find the medium id.
        for (int i = 0; i < SkillsJobs.profileData.getUserSkills().get(index).getMedium().size(); i++) {
            imageUris.add(SkillsJobs.profileData.getUserSkills().get(index).getMedium().get(i).getUrl());
        }
        recyclerViewAdapterResumeImages.notifyDataSetChanged();
    }

    /**
     * Registers the click and check listeners for the form. It is called at the end of onCreate,
     * after the form has been filled.
     */
    private void onClick() {
        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Shows the monthly-price block only while rbT is checked, the same rule setResultToViews
        // applies on load.
        ui.rbT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ui.ll44.setVisibility(View.VISIBLE);
                } else {
                    ui.ll44.setVisibility(View.GONE);
                }
            }
        });
        // The position comes from the adapter. It is used as an index into the stored skill's
        // getMedium() to get the id sent for deletion, so the tile order and the medium order must
        // stay the same.
        recyclerViewAdapterResumeImages.imgDeleteClickListener = new RecyclerViewAdapterResumeImages.imgDeleteClickListener() {
            @Override
            public void onImgDeleteClick(final int position) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(G.currentActivity);

                builder.setTitle("\u062d\u0630\u0641 \u062a\u0635\u0648\u06cc\u0631");
                builder.setMessage("\u062a\u0635\u0648\u06cc\u0631 \u0627\u0632 \u0644\u06cc\u0633\u062a \u062a\u0635\u0627\u0648\u06cc\u0631 \u0627\u06cc\u0646 \u0645\u0647\u0627\u0631\u062a \u062d\u0630\u0641 \u0634\u0648\u062f\u061f");
                builder.setPositiveButton("\u0628\u0644\u0647", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteImageFromeServer(SkillsJobs.profileData.getUserSkills().get(index).getMedium().get(position).getId(), position);
                    }
                });
                builder.setNegativeButton("\u062e\u06cc\u0631", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        };
        // A checked trainee box hides the work-year input and tv5, and updateSkill then sends
        // work_year as "0".
        ui.chkTrainee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ui.tv5.setVisibility(View.INVISIBLE);
                    ui.edtWorkYear.setVisibility(View.INVISIBLE);
                } else {
                    ui.tv5.setVisibility(View.VISIBLE);
                    ui.edtWorkYear.setVisibility(View.VISIBLE);
                }
            }
        });
        ui.llChooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With six images already in the list the chooser is not opened and a toast is
                // shown instead.
                if (imageUris.size() == 6) {
                    Toast.makeText(G.context, "\u0628\u0631\u0627\u06cc \u0647\u0631 \u0645\u0647\u0627\u0631\u062a \u062d\u062f\u0627\u06a9\u062b\u0631 6 \u062a\u0635\u0648\u06cc\u0631 \u0642\u0627\u0628\u0644 \u0627\u0631\u0633\u0627\u0644 \u0627\u0633\u062a.", Toast.LENGTH_LONG).show();
                } else {
                    imageFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                    new CroperinoConfig(imageFileName, "", "/sdcard/Varsho/");
                    CroperinoFileUtil.setupDirectory(G.currentActivity);
                    // When this check fails the chooser is not opened here.
                    // onRequestPermissionsResult opens it once both read and write storage are
                    // granted under request code 1, or opens the camera under request code 2.
                    if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                        prepareChooser();
                    }
                }
            }
        });
        // Hides the keyboard, then checks the form and submits it. Checks run in order and the
        // first one that fails shows its toast and stops the submit: at least one image, a monthly
        // price when rbT is checked, a description of two or more characters, a discount percent
        // when a discount is chosen, a work year unless the user is a trainee, and a price
        // description of two or more characters.
        ui.btnUpdateSkill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                boolean isEmpty = false;
                // The image check finds the skill by matching its title, not by index, and reads
                // the media count from the stored profile. Images uploaded in this session count
                // only after getUserProfile2 has reloaded the profile.
                for (int i = 0; i < SkillsJobs.profileData.getUserSkills().size(); i++) {
                    if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().equals(ui.tvName.getText().toString())) {
                        if(SkillsJobs.profileData.getUserSkills().get(i).getMedium().size()==0) {
                            isEmpty = true;
                            break;
                        }
                    }
                }
                if (isEmpty) {
                    G.toast("\u0644\u0637\u0641\u0627 \u062d\u062f\u0627\u0642\u0644 \u06cc\u06a9 \u062a\u0635\u0648\u06cc\u0631 \u0622\u067e\u0644\u0648\u062f \u06a9\u0646\u06cc\u062f.");
                } else {
                    final int skillId = SkillsJobs.profileData.getUserSkills().get(index).getId();
                    if (ui.rbT.isChecked() && ui.fulltimePrice.getText().toString().length() == 0)
                        G.toast("\u0644\u0637\u0641\u0627 \u062d\u0642\u0648\u0642 \u0645\u0627\u0647\u06cc\u0627\u0646\u0647 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                    else if (ui.edtDesc.getText().toString().length() < 2)
                        G.toast("\u0644\u0637\u0641\u0627 \u062a\u0648\u0636\u06cc\u062d\u0627\u062a \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                    else if (ui.rbTakhfifYes.isChecked() && ui.edtDarsadTakhfif.getText().toString().length() == 0)
                        G.toast("\u0644\u0637\u0641\u0627 \u062f\u0631\u0635\u062f \u062a\u062e\u0641\u06cc\u0641 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                    else if (!ui.chkTrainee.isChecked() && ui.edtWorkYear.getText().toString().length() == 0)
                        G.toast("\u0644\u0637\u0641\u0627 \u0645\u06cc\u0632\u0627\u0646 \u0633\u0627\u0628\u0642\u0647 \u06a9\u0627\u0631 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                    else if (ui.edtDescPrice.getText().toString().length() < 2)
                        G.toast("\u0644\u0637\u0641\u0627 \u062a\u0648\u0636\u06cc\u062d\u06cc \u0628\u0631\u0627\u06cc \u0647\u0632\u06cc\u0646\u0647 \u062e\u062f\u0645\u0627\u062a \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                    else {
                        // For the two statuses that got the warning dialog, each edited
                        // description that differs from the stored one adds a message naming the
                        // skill's title. The log is posted only when at least one message was
                        // added, and it is posted alongside the update, not after it.
                        if (SkillsJobs.profileData.getUser_status().equals("accepted_two_star")||SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star")){
                            String log="";
                            if (!ui.edtDesc.getText().toString().equals( SkillsJobs.profileData.getUserSkills().get(skillIndex).getSkillDescription())){
                                log=log+"تغییر توضیحات مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle() ;
                            }
                            if (!ui.edtDescPrice.getText().toString().equals( SkillsJobs.profileData.getUserSkills().get(skillIndex).getPriceDescription())){
                                log=log+"تغییر توضیحات هزینه مهارت "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle();
                            }
                            if(log.length()>1){
                                updateLog(log);
                            }
                        }
                        // Runs for every status. updateSkill ends the activity once the server
                        // replies or the call fails.
                        updateSkill(skillId);

                    }

                }
            }
        });
        // Only the "no" button has a listener. It hides the discount percent and its label tv3
        // while checked and shows them otherwise.
        ui.rbTakhfifNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ui.tv3.setVisibility(View.INVISIBLE);
                    ui.edtDarsadTakhfif.setVisibility(View.INVISIBLE);
                } else {
                    ui.tv3.setVisibility(View.VISIBLE);
                    ui.edtDarsadTakhfif.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Adds log in front of the stored temporary_log, joined with " , ". For example, a log "A" and
     * a stored value "B" send "A , B", and a stored null becomes the text "null" through string
     * concatenation. A star_level of "0" is added for accepted_two_star and "1" for
     * accepted_one_two_star; for any other status no star_level is sent.
     */
    void updateLog(String log) {
        FormBody formBody;
        if (SkillsJobs.profileData.getUser_status().equals("accepted_two_star"))
            formBody = new FormBody.Builder()
                    .add("temporary_log", log+" , "+SkillsJobs.profileData.getTemporary_log())
                    .add("star_level","0")
                    .build();
        else if (SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star"))
            formBody = new FormBody.Builder()
                    .add("temporary_log", log+" , "+SkillsJobs.profileData.getTemporary_log())
                    .add("star_level","1")
                    .build();
        else
            formBody = new FormBody.Builder()
                    .add("temporary_log", log+" , "+ SkillsJobs.profileData.getTemporary_log())
                    .build();
        try {
            // The reply is only written to the log and a failure is ignored, so the caller
            // continues whatever the outcome.
            WebService.sendDataWith_POST("https://app.example/api/users/update", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {

                @Override
                public void onResponse(String result) {
                    try {

                        Log.i("aaaa897987", result.toString());

                    } catch (Exception e) {
                        Toast.makeText(G.context, "\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f5!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                }
            });
        } catch (IOException e) {
            Toast.makeText(G.context, "\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f5!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts only the given star level, for example 2 becomes the form value "2". Replies and
     * failures are only logged.
     */
    private void onlyUpdateStarLevel(int i) {
        FormBody formBody = new FormBody.Builder()
                .add("star_level", i + "")
                .build();
        try {
            WebService.sendDataWith_POST("https://app.example/api/users/update", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), result);
                    } catch (Exception e) {
                        Toast.makeText(G.context, "\u062e\u0637\u0627\u06cc\u06cc33 \u0631\u062e \u062f\u0627\u062f!4", Toast.LENGTH_LONG).show();

                    }
                }

                @Override
                public void onFailed(IOException e) {
                    Log.e(G.LOG_TAG + "error", "" + e);

                }
            });


        } catch (IOException e) {
            e.printStackTrace();
            Log.e(G.LOG_TAG + "catch", "" + e);

        }


    }

    /**
     * Reloads the profile into SkillsJobs.profile and profileData, then dismisses progressDialog8
     * and finishes the activity. It does this on success, on a parse error, on a failed call and
     * on an IOException, so progressDialog8 must already exist when it is called.
     */
    private void refreshProfile() {
        try {
            WebService.getDataWith_GET("https://app.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", result);
                        Gson gson = new GsonBuilder().create();
                        SkillsJobs.profile = gson.fromJson(result, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();
                        progressDialog8.dismiss();
                        finish();

                    } catch (Exception e) {
                        Log.e("error:", e.toString());
                        progressDialog8.dismiss();
                        finish();
                    }

                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog8.dismiss();
                    finish();
                    Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", "" + e);
                }
            });
        } catch (IOException e) {
            progressDialog8.dismiss();
            finish();
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", "" + e);
        }
    }

    /**
     * Same reload into SkillsJobs as refreshProfile, but it touches no dialog and leaves the
     * activity open; errors are only logged.
     */
    private void refreshProfile100() {
        try {
            WebService.getDataWith_GET("https://app.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", result);
                        Gson gson = new GsonBuilder().create();
                        SkillsJobs.profile = gson.fromJson(result, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();


                    } catch (Exception e) {
                        Log.e("error:", e.toString());
                    }

                }

                @Override
                public void onFailed(IOException e) {
                    Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", "" + e);
                }
            });
        } catch (IOException e) {
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", "" + e);
        }
    }


    /**
     * Shows progressDialog8 and posts the medium id for deletion. When the reply's error is 0, it
     * posts a change log and calls getUserProfile, which removes the tile and dismisses the
     * dialog. A non-zero error, an unparsable reply or a failure shows a toast and dismisses the
     * dialog here.
     */
    private void deleteImageFromeServer(Integer mediumIdToDelete, final int position) {
        progressDialog8 = new ProgressDialog(G.currentActivity);
        progressDialog8.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u062d\u0630\u0641 \u062a\u0635\u0648\u06cc\u0631 ...");
        progressDialog8.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog8.setIndeterminate(true);
        progressDialog8.setCancelable(false);
        progressDialog8.show();

        FormBody formBody = new FormBody.Builder()
                .add("id", mediumIdToDelete + "")
                .build();
        try {
            WebService.sendDataWith_POST("https://app.example/api/users/deleteImage", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {

                @Override
                public void onResponse(String result) {
                    try {
                        Log.i("respons2890", result);
                        Gson gson = new GsonBuilder().create();

                        updateSkill = gson.fromJson(result, Moldels.UpdateSkill.class);

                        if (updateSkill.getError() == 0) {
                            updateLog("\u0639\u06a9\u0633\u06cc \u0627\u0632 \u0645\u0647\u0627\u0631\u062a "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+"\u0631\u0627 \u062d\u0630\u0641 \u06a9\u0631\u062f.");

                            // The dialog stays open until the profile reload finishes, so the tile
                            // is removed only after both the delete and the reload have answered.
                            getUserProfile(position);
                        } else {
                            Toast.makeText(G.currentActivity, "\u062e\u0637\u0627 \u062f\u0631 \u062d\u0630\u0641 \u062a\u0635\u0648\u06cc\u0631", Toast.LENGTH_SHORT).show();
                            progressDialog8.dismiss();
                        }

                    } catch (Exception e) {
                        Log.e("error45:", e.toString());
                        Toast.makeText(G.context, "\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f!", Toast.LENGTH_LONG).show();
                        progressDialog8.dismiss();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    Log.e("error45:", e.toString());
                    Toast.makeText(G.currentActivity, R.string.webservice_onFail, Toast.LENGTH_SHORT).show();
                    progressDialog8.dismiss();
                }
            });
        } catch (IOException e) {
            Log.e("error45:", e.toString());
            progressDialog8.dismiss();
        }
    }

    /**
     * Shows progressDialog8, maps the form controls to the server's string values and posts them.
     * Radio and check states become "full" or "part" and "1" or "0". A trainee sends work_year
     * "0", and with no discount chosen the discount is sent as "0".
     */
    private void updateSkill(int skillId) {
        progressDialog8 = new ProgressDialog(G.currentActivity);
        progressDialog8.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u0627\u0631\u0633\u0627\u0644 \u0627\u0637\u0644\u0627\u0639\u0627\u062a ...");
        progressDialog8.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog8.setIndeterminate(true);
        progressDialog8.setCancelable(false);
        progressDialog8.show();

        String inPlace, discount, workTime, trainee, hasDiscount, workYear;
        if (ui.rbT.isChecked())
            workTime = "full";
        else
            workTime = "part";
        if (ui.chkTrainee.isChecked()) {
            trainee = "1";
            workYear = "0";
        } else {
            trainee = "0";

            if (ui.edtWorkYear.getText().toString() != null)
                workYear = ui.edtWorkYear.getText().toString();
            else
                workYear = "0";

        }
        if (ui.rbTakhfifYes.isChecked()) {
            hasDiscount = "1";
            discount = ui.edtDarsadTakhfif.getText().toString();
        } else {
            hasDiscount = "0";
            discount = "0";
        }

        if (ui.rbYesKhademat.isChecked())
            inPlace = "1";
        else
            inPlace = "0";

        // Separators are stripped from the monthly price only. For example, "2,500,000" is sent as
        // "2500000"; the price description is sent as typed. The push id falls back to "" when it
        // is not stored.
        FormBody formBody = new FormBody.Builder()
                .add("id", skillId + "")
                .add("work_time", workTime)
                .add("skill_description", ui.edtDesc.getText().toString())
                .add("price_description", ui.edtDescPrice.getText().toString())
                .add("fulltime_price", ui.fulltimePrice.getText().toString().replace(",", ""))
                .add("trainee", trainee)
                .add("work_year", workYear)
                .add("in_place", inPlace)
                .add("one_signal", G.preferences.getString("one_signal_id", ""))
                .add("has_discount", hasDiscount)
                .add("discount", discount)
                .build();
        try {
            WebService.sendDataWith_POST("https://app.example/api/skills/update", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {

                @Override
                public void onResponse(String result) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons787878", result);
                        Gson gson = new GsonBuilder().create();

                        updateSkill = gson.fromJson(result, Moldels.UpdateSkill.class);

                        // Only error 0 goes on to refreshProfile, which finishes the activity
                        // after reloading. Every other outcome shows a toast, dismisses the dialog
                        // and finishes right away, so the user always leaves this screen after a
                        // submit.
                        if (updateSkill.getError() == 0) {

                            refreshProfile();


                        } else {
                            Toast.makeText(G.currentActivity, "\u062e\u0637\u0627 \u062f\u0631 \u0648\u06cc\u0631\u0627\u06cc\u0634 \u0645\u0647\u0627\u0631\u062a", Toast.LENGTH_SHORT).show();
                            progressDialog8.dismiss();
                            finish();
                        }


                    } catch (Exception e) {
                        Toast.makeText(G.context, "\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f!", Toast.LENGTH_LONG).show();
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

    /**
     * Opens the camera or gallery chooser, tinted with colorPrimary. onActivityResult handles the
     * result.
     */
    private void prepareChooser() {
        Croperino.prepareChooser(G.currentActivity, "\u0627\u0646\u062a\u062e\u0627\u0628 \u0639\u06a9\u0633", ContextCompat.getColor(G.currentActivity, R.color.colorPrimary));
    }

    /**
     * Reached only from onRequestPermissionsResult, after the camera permission has been granted
     * under request code 2.
     */
    private void prepareCamera() {
        Croperino.prepareCamera(G.currentActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // photo taken with the camera
            case CroperinoConfig.REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, true, 1, 1, 0, 1, 0);
                }
                break;
            // image picked from the gallery
            case CroperinoConfig.REQUEST_PICK_FILE:
                if (resultCode == RESULT_OK) {
                    CroperinoFileUtil.newGalleryFile(intent, G.currentActivity);
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, true, 1, 1, 0, 1, 0);
                }
                break;
            // cropped image ready for upload
            case CroperinoConfig.REQUEST_CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                    String uriString = uri.toString();
                    String path;
                    if (uriString.indexOf("file:///storage/emulated/0/") != -1) {
                        path = uriString.replace("file:///storage/emulated/0/", "/sdcard/");
                        Log.wtf("stringUri", path);
                    } else {
                        path = uriString.replace("file://", "");
                        Log.wtf("stringUri", path);
                    }
                    uploadImage(path, uri.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the profile into SkillsJobs after a delete. Only when the reply's error is 0 is the
     * tile at position removed from imageUris. progressDialog8 is dismissed on every path, with a
     * toast on each failure path.
     */
    private void getUserProfile(final int position) {
        try {
            WebService.getDataWith_GET("https://app.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", result);
                        SkillsJobs.profile = new Moldels.Profile();
                        Gson gson = new GsonBuilder().create();
                        SkillsJobs.profile = gson.fromJson(result, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();
                        if (SkillsJobs.profile.getError() == 0) {
                            imageUris.remove(position);
                            recyclerViewAdapterResumeImages.notifyDataSetChanged();
                            progressDialog8.dismiss();
                        } else {
                            progressDialog8.dismiss();
                            Toast.makeText(G.context, " \u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0644\u06cc\u0633\u062a \u0645\u0647\u0627\u0631\u062a\u0647\u0627", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(G.context, "\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f!", Toast.LENGTH_LONG).show();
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
     * Reloads the profile after an upload and, when the reply's error is 0, appends the local file
     * URI, so the new tile shows the cropped file rather than a server URL. progressDialog1 is not
     * touched on success because uploadImage has already dismissed it when the upload answered.
     */
    private void getUserProfile2(final String uriSdv) {
        try {
            WebService.getDataWith_GET("https://app.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", result);
                        SkillsJobs.profile = new Moldels.Profile();
                        Gson gson = new GsonBuilder().create();
                        SkillsJobs.profile = gson.fromJson(result, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();
                        if (SkillsJobs.profile.getError() == 0) {
                            imageUris.add(uriSdv);
                            recyclerViewAdapterResumeImages.notifyDataSetChanged();
                        } else {
                            progressDialog1.dismiss();
                            Toast.makeText(G.context, " \u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0644\u06cc\u0633\u062a \u0645\u0647\u0627\u0631\u062a\u0647\u0627", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(G.context, "\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f!", Toast.LENGTH_LONG).show();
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
     * Shows progressDialog1 and uploads the file at path as the "file" part, with the labels
     * "user_skill" and "resume" and the id of the skill at index. On error 0 it posts a change
     * log, but only for the statuses accepted_one_star and accepted_one_two_star, then calls
     * getUserProfile2 to add the tile.
     */
    private void uploadImage(String path, final String uriSdv) {
        progressDialog1 = new ProgressDialog(G.currentActivity);
        progressDialog1.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u0627\u0631\u0633\u0627\u0644 \u0627\u0637\u0644\u0627\u0639\u0627\u062a ...");
        progressDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog1.setIndeterminate(true);
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        WebService.upload_image("file", path, "https://app.example/api/users/upload", "user_skill", "resume",
                SkillsJobs.profileData.getUserSkills().get(index).getId().toString(),
                G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "responsedd:" + result);
                            Gson gson = new GsonBuilder().create();
                            uploadData = gson.fromJson(result, FillForms.UploadData.class);
                            progressDialog1.dismiss();
                            if (uploadData.getError() == 0) {
                                if (SkillsJobs.profileData.getUser_status().equals("accepted_one_star")||SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star")) {
                                    updateLog("\u0639\u06a9\u0633 \u062c\u062f\u06cc\u062f\u06cc \u0628\u0631\u0627\u06cc \u0645\u0647\u0627\u0631\u062a "+SkillsJobs.profileData.getUserSkills().get(skillIndex).getTitle()+" \u0627\u0631\u0633\u0627\u0644 \u06a9\u0631\u062f.");
                                }
                                getUserProfile2(uriSdv);
                            } else {
                                Toast.makeText(G.currentActivity, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u062a\u0635\u0648\u06cc\u0631", Toast.LENGTH_LONG).show();
                                progressDialog1.dismiss();
                            }
                        } catch (Exception e) {
                            Toast.makeText(G.context, "\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f!", Toast.LENGTH_LONG).show();
                            progressDialog1.dismiss();
                        }
                    }

                    @Override
                    public void onFailed(ANError e) {
                        progressDialog1.dismiss();
                        Toast.makeText(G.currentActivity, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u062a\u0635\u0648\u06cc\u0631", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_REQ_CODE) {
            int result = grantResults[0];
        }
        // Request codes 1 and 2 match the permission requests handled by Croperino. Code 2 opens
        // the camera when CAMERA is among the granted permissions.
        if (requestCode == 2) {
            // camera permission
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals("android.permission.CAMERA") && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    prepareCamera();
                }
            }
        } else if (requestCode == 1) {
            // storage permissions: both read and write are needed
            boolean readGranted = false;
            boolean writeGranted = false;
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals("android.permission.READ_EXTERNAL_STORAGE") && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    readGranted = true;
                }
                if (permissions[i].equals("android.permission.WRITE_EXTERNAL_STORAGE") && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    writeGranted = true;
                }
            }
            // The chooser opens only when both storage permissions are granted in the same result;
            // if either is denied, nothing opens.
            if (readGranted && writeGranted) {
                prepareChooser();
            }
        }
    }


    /**
     * Shows a grid of image URLs or file URIs as square tiles with a delete icon. It only reports
     * clicks through its two listener interfaces and never changes the list itself.
     */
    public static class RecyclerViewAdapterResumeImages extends RecyclerView.Adapter<RecyclerViewAdapterResumeImages.ViewHolder> {
        public List<String> urls;
        public ItemClickListener mClickListener;
        public imgDeleteClickListener imgDeleteClickListener;
        public LayoutInflater mInflater;


        // data is passed into the constructor
        RecyclerViewAdapterResumeImages(Context context, List<String> u) {
            this.mInflater = LayoutInflater.from(context);
            // The list is stored by reference, so the activity's changes to imageUris show here
            // once notifyDataSetChanged is called.
            this.urls = u;
        }

        // inflates the row layout from xml when needed
        @Override
        public RecyclerViewAdapterResumeImages.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_resume_images, parent, false);
            return new RecyclerViewAdapterResumeImages.ViewHolder(view);
        }

        // binds the image url to each row
        @Override
        public void onBindViewHolder(RecyclerViewAdapterResumeImages.ViewHolder holder, final int position) {
            Uri uri = Uri.parse(urls.get(position));
            Log.i("Aaaa", uri.toString());

            holder.sdv.setImageURI(uri);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            G.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            // Each tile is a square a quarter of the screen width wide, for example 270 by 270
            // pixels on a screen 1080 pixels wide.
            holder.sdv.getLayoutParams().width = width / 4;
            holder.sdv.getLayoutParams().height = width / 4;
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position passed is the one captured when the row was bound. Delete
                    // clicks are ignored until the activity has set imgDeleteClickListener in
                    // onClick.
                    if (imgDeleteClickListener != null) imgDeleteClickListener.onImgDeleteClick(position);
                }
            });
        }

        // total number of rows
        @Override
        public int getItemCount() {
            return urls.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView imgDelete;
            public SimpleDraweeView sdv;

            ViewHolder(View itemView) {
                super(itemView);
                sdv = itemView.findViewById(R.id.sdv);
                imgDelete = itemView.findViewById(R.id.imgDelete);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Unlike the delete icon, a click on the row reports getAdapterPosition at click
                // time.
                if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        // convenience method for getting data at click position
        String getItem(int id) {
            return urls.get(id);
        }

        // allows clicks events to be caught
        void setClickListener(ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface imgDeleteClickListener {
            void onImgDeleteClick(int position);
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * Holds the activity's views as public fields. The constructor gives the decor view to parseUi
     * from HelperUi, and the activity reads and writes these fields directly.
     */
    public class Ui extends HelperUi {

        public EditText fulltimePrice, edtWorkYear, edtDarsadTakhfif,edtDesc,edtDescPrice;
        public SimpleDraweeView simpleDraweeView;
        public ViewGroup ll44, llChooseImage;
        public TextView tvName, tvNameNavDrawer, tv5, tv3,tv1;
        public SimpleDraweeView sdvNavDrawer;
        public DrawerLayout drawerLayout;
        public ImageView imgNavMenu, imgBack;
        public CheckBox chkTrainee;
        public RadioButton rbTakhfifYes, rbTakhfifNo, rbT, rbP, rbYesKhademat, rbNoKhademat;
        public RecyclerView rvImages;
        public Button btnUpdateSkill;

        public Ui(View view) {
            parseUi(view);
        }
    }

}
