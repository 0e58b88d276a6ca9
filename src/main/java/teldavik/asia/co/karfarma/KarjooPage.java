/*
 * Shows another user's profile, opened with that user's id and search context in the intent
 * extras, and lets the viewer act on it: add to phone book, share or propose, rate and comment,
 * message, call, report a violation or block. onCreate starts two requests at once.
 * getViolationList fills the static violation list and raises flagGetViolationList, and
 * getKarjooDetail loads the profile. When the profile arrives without error, a helper thread waits
 * for that flag, then setToUi and intializeVisitCard fill the views on the main thread. The fields
 * profileWithId, userSkills, selectedSkill and imageAddressList are shared by the skill chooser,
 * the image list adapter and the full-screen image dialog.
 */
package teldavik.asia.co.karfarma;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.karjoo.RecyclerViewAdapterSkillsVC;
import teldavik.asia.co.karjoo.calls.Pms;
import teldavik.asia.co.karjoo.login_register.ShareText.ShareText;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

/**
 * Profile activity bound to the a_karjoo_page layout through the inner Ui class. Most click
 * handlers read profileWithId or profileWithIdData when tapped, so they need a loaded profile. The
 * scroll view that holds them stays invisible until that load finishes.
 */
public class KarjooPage extends SuperActivity {


    /**
     * Read from the DISTANCE extra and shown in setToUi through string concatenation. It keeps its
     * null default when the intent carries no extras.
     */
    public Double distance;
    /**
     * Points at the skill list of the loaded profile data, set in getKarjooDetail's response.
     * selectedSkill is an index into this list.
     */
    public List<Moldels.UserSkill> userSkills;
    /**
     * Points at the comment list of the loaded profile. setToUi converts it into CommentData rows
     * for the comments adapter.
     */
    public List<Moldels.UserComment> userComments;
    public Ui ui;
    /**
     * Static, so the last parsed response of the violations request is shared by every instance.
     * sendViolation indexes its data with the spinner position, so its order must match
     * violationList.
     */
    public static Moldels.Violation violation;
    /**
     * Violation titles copied from violation in the same order, so a spinner position is also an
     * index into violation.getData().
     */
    public static ArrayList<String> violationList = new ArrayList<String>();
    /**
     * Last spinner position chosen. It starts at 0, which matches the spinner's first row when the
     * user never touches it.
     */
    int spinnerItemSelected = 0;
    public Moldels.ProfileWithId profileWithId;
    public Moldels.ProfileWithIdData profileWithIdData;
    /**
     * Static and volatile, because the network callback writes it and the waiting thread in
     * getKarjooDetail reads it in a loop. Volatile makes the write visible to that loop. onCreate
     * clears it so a true value left by an earlier page is not reused.
     */
    static volatile boolean flagGetViolationList = false;
    /**
     * Permission flags copied in setToUi from the profile's call and chat answer settings (1 means
     * allowed). They stay false until then, so the call and message buttons refuse before load.
     */
    boolean canCall;
    boolean canPm;
    /**
     * dialog1 holds the visit-card dialog and dialog2 the full-screen image viewer. Each field is
     * replaced whenever its dialog is rebuilt.
     */
    public Dialog dialog1,dialog2;
    /**
     * Screen size in pixels, read once in onCreate. dialog1 and dialog2 use it to size their
     * content.
     */
    public int height;
    public int width;
    /**
     * Index into imageAddressList of the image shown in dialog2. The viewer's arrow buttons move
     * it up or down by one.
     */
    public int imagePosition=0;

    /**
     * Profile owner's id from the KARJOO_ID extra. getKarjooDetail, addToMyPhoneBook, sendComment,
     * sendViolation and blockUser send it as the target user. It stays 0 when there are no extras.
     */
    public int id = 0;
    /**
     * Skill title from the search. It is shown first in setToUi, then matched by title in
     * intializeVisitCard to choose the selected skill.
     */
    public String skillTitle = "";
    private ProgressDialog progressDialog;
    public RecyclerViewAdapterComments recyclerViewAdapterComments;
    /**
     * List handed to RecyclerViewAdapterComments by reference. setToUi appends to it, so the
     * adapter sees the rows without a new list.
     */
    public ArrayList<CommentData> commentDatas = new ArrayList<CommentData>();
    /**
     * List shared by reference with RecyclerViewAdapterKarjooImages and read by dialog2.
     * updateSkillImages clears and refills it in place, so that the adapter's reference stays
     * valid.
     */
    public ArrayList<String> imageAddressList = new ArrayList<String>();
    /**
     * Category id from the search. getKarjooDetail picks the first skill whose category id equals
     * it as the initial selectedSkill.
     */
    private int categoryId = 0;

    public RecyclerViewAdapterKarjooImages recyclerViewAdapterKarjooImages;

    /**
     * Binds the views and hides the content until the data arrives. It then styles the title bar
     * and menu by the viewer's own user type, fills the drawer with the viewer's avatar and name,
     * and reads the extras. The extras must be read before getKarjooDetail, because that request
     * posts the id field.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_karjoo_page);

        // Ui binds its view fields from the decor view. It must run before any later line of
        // onCreate touches ui.
        ui = new Ui(getWindow().getDecorView());

        // Kept invisible until the profile and violation list are both loaded. The runnable in
        // getKarjooDetail makes it visible again.
        ui.scrollView.setVisibility(View.INVISIBLE);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        flagGetViolationList = false;

        // Viewers of either jobseeker type get the gradient title bar, the jobseeker drawer menu
        // and a status-bar color. Every other user type gets the other menu and background.
        if(SkillsJobs.profileData.getUserType().equals("jobseeker") || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")){
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);
            G.setStatusbarColor(KarjooPage.this);
        }else {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);
        }

        // The default avatar icon is set first and replaced only when the viewer's media contains
        // an "avatar" entry. If several match, the last one in the list wins.
        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);

        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri imageUri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(imageUri);
                ui.sdvNavDrawer2.setImageURI(imageUri);
            }
        }

        // Null name parts become empty strings before joining. A missing family therefore leaves
        // the name followed by one space.
        String name = "";
        String family = "";
        if (SkillsJobs.profileData.getName() != null) name = SkillsJobs.profileData.getName();
        if (SkillsJobs.profileData.getFamily() != null) family = SkillsJobs.profileData.getFamily();
        ui.tvNameNavDrawer.setText(name + " " + family);
        ui.tvNameNavDrawer2.setText(name + " " + family);

        // Bundle.getInt and getDouble return 0 for absent keys, so a missing key leaves a zero id,
        // distance or category id instead of throwing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getInt("KARJOO_ID");
            distance = extras.getDouble("DISTANCE");
            skillTitle = extras.getString("SKILL_TITLE");
            categoryId = extras.getInt("CATEGORY_ID");
            Log.i("Aaaaaa222   id",id+"");
            Log.i("Aaaaaa222  distance",distance+"");
            Log.i("Aaaaaa222  skillTitle",skillTitle+"");
            Log.i("Aaaaaa222  categoryId",categoryId+"");
        }

        // Started before getKarjooDetail. Both requests run concurrently, and the page fills only
        // after both have completed.
        getViolationList();

        getKarjooDetail();


        // The comment form and the report and ban panels start collapsed. Their toggle buttons in
        // onClick open them.
        ui.llCommentElements.setVisibility(View.GONE);

        ui.llReport.setVisibility(View.GONE);
        ui.llBan.setVisibility(View.GONE);


        onClick();
    }


    /************************************* navigation menu ****************************************/

    @Override
    protected void onResume() {
        // Re-binds the navigation menu handlers on every resume through HelperNavMenu.
        super.onResume();
        HelperNavMenu.navMenuOnClick2(KarjooPage.this);
    }


    /**
     * Fills the visit-card section and the horizontal skill chooser from profileWithId. It runs
     * only inside the main-thread runnable, after setToUi. That order matters: updateSkillImages
     * calls notifyDataSetChanged on recyclerViewAdapterKarjooImages, which setToUi creates.
     */
    private void intializeVisitCard() {
        final TextView tvName = (TextView) findViewById(R.id.tvNameVC);
        final TextView tvUserName = (TextView) findViewById(R.id.tvUserNameVC);
        TextView tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumberVC);
        TextView tvBirthdayDay = (TextView) findViewById(R.id.tvBirthdayVCDay);
        TextView tvBirthdayMonth = (TextView) findViewById(R.id.tvBirthdayVCMonth);
        TextView tvBirthdayYear = (TextView) findViewById(R.id.tvBirthdayVCYear);
        TextView tvMaharat = (TextView) findViewById(R.id.tvMaharat);
        final TextView tvAuthetication = (TextView) findViewById(R.id.tvAuteticationVC);
        final TextView tvSkillCertificate = (TextView) findViewById(R.id.tvSkillCertificateVC);
        final TextView tvWantFullTimeJob = (TextView) findViewById(R.id.tvWantFullTimeJobVC);
        final TextView tvSabegheVC = (TextView) findViewById(R.id.tvSabegheVC);
        TextView tvRate = (TextView) findViewById(R.id.tvRateVC);
        TextView tvAdvice = (TextView) findViewById(R.id.tvAdviceVC);
        TextView tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameVC);
        TextView tvCompanyTell = (TextView) findViewById(R.id.tvCompanyTellVC);
        final RecyclerView rvSkills = (RecyclerView) findViewById(R.id.rvSkillsVC);
        final SimpleDraweeView sdvVC = (SimpleDraweeView) findViewById(R.id.sdvVC);
        SimpleDraweeView sdvQrCode = (SimpleDraweeView) findViewById(R.id.sdvQrCode);
        ViewGroup llCompanyInfo = (ViewGroup) findViewById(R.id.llCompanyInfo);



        sdvVC.setImageResource(R.drawable.img_user_avatar_icon);
        // The QR code image is loaded straight from the URL in the profile data.
        sdvQrCode.setImageURI(Uri.parse(profileWithId.getData().getQr_code()));
        Typeface m_typeface = Typeface.createFromAsset(getAssets(), "calibri.ttf");
        tvUserName.setTypeface(m_typeface);


        // Uses the first avatar entry. An empty or missing avatar list throws here and is caught,
        // so the default icon set above stays.
        try {
            Uri imageUri = Uri.parse(profileWithId.getData().getAvatar().get(0).getUrl());
            sdvVC.setImageURI(imageUri);
        } catch (Exception e) {

        }

        String name = "";
        String family = "";
        if (profileWithId.getData().getName() != null) name = profileWithId.getData().getName();
        if (profileWithId.getData().getFamily() != null)
            family = profileWithId.getData().getFamily();
        tvName.setText(name + " " + family);

        // When the username is null, the view keeps its layout text.
        if (profileWithId.getData().getUsername() != null)
            tvUserName.setText("شناسه کاربری: " + profileWithId.getData().getUsername());

        // Number's helpers split the single birthday string into separate day, month and year
        // fields.
        tvBirthdayDay.setText(teldavik.asia.co.utils.Number.getDay(profileWithId.getData().getBirthday()) + "");
        tvBirthdayMonth.setText(teldavik.asia.co.utils.Number.getMonth(profileWithId.getData().getBirthday()) + "");
        tvBirthdayYear.setText(teldavik.asia.co.utils.Number.getYear(profileWithId.getData().getBirthday()) + "");


        Log.i("ppppp",profileWithId.getData().getBirthday());

        if (profileWithId.getData().getUser_status().equals("accepted_one_star") || profileWithId.getData().getUser_status().equals("accepted_one_two_star")) {

            tvAuthetication.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.check_box_tick, 0);

        } else {
            tvAuthetication.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.check_box_uncheck, 0);

        }

        // Only the "team" work type shows the company block. INVISIBLE, unlike GONE, keeps the
        // block's space in the card.
        if (profileWithId.getData().getWorkType().equals("team")) {
            llCompanyInfo.setVisibility(View.VISIBLE);
            if (profileWithId.getData().getTeamName() != null)
                tvCompanyName.setText("نام مجموعه: " + profileWithId.getData().getTeamName());

            if (profileWithId.getData().getTeamLandlinePhone() != null)
                tvCompanyTell.setText("تلفن تماس مجموعه: " + profileWithId.getData().getTeamLandlinePhone());

        } else {
            llCompanyInfo.setVisibility(View.INVISIBLE);
        }

        // The advice count and rating are set before the first skill is read. When the user has no
        // skills, get(0) throws, and only the work-year text is skipped.
        try {
            tvAdvice.setText("پیشنهاد شده " + profileWithId.getData().getProposedCount() + " بار");
            tvRate.setText(" امتیاز کارفرمایان: " + profileWithId.getData().getAvgPoint());
            tvSabegheVC.setText("سابقه کار: " + profileWithId.getData().getUserSkills().get(0).getWorkYear());
        } catch (Exception e) {

        }


        // Titles are collected in user-skill order. A tap position in RecyclerViewAdapterSkillsVC
        // is therefore a valid index into getUserSkills().
        ArrayList<String> skillsListTitle = new ArrayList<String>();
        Log.i("aaa55", "" + skillsListTitle.size());
        for (int i = 0; i < profileWithId.getData().getUserSkills().size(); i++) {
            skillsListTitle.add(profileWithId.getData().getUserSkills().get(i).getTitle());
            Log.i("aaa55", "" + skillsListTitle.size());
        }
        Log.i("aaa55", "" + skillsListTitle.size());
        Log.i("aaa55", "" + skillsListTitle.size());


        // With no skills, a fixed message replaces the skills label and the list is hidden. The
        // adapter is still built and attached below.
        if (skillsListTitle.size() == 0) {
            tvMaharat.setText("مهارت ها: این کاربر هیچ مهارتی ثبت نکرده است.");
            rvSkills.setVisibility(View.GONE);
        }
        final RecyclerViewAdapterSkillsVC recyclerViewAdapterSkillsVC = new RecyclerViewAdapterSkillsVC(KarjooPage.this, skillsListTitle);
        // Horizontal with reverseLayout true, so the first title is laid out at the far end
        // instead of the start.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(G.currentActivity, RecyclerView.HORIZONTAL, true);
        rvSkills.setLayoutManager(linearLayoutManager);
        rvSkills.setItemAnimator(new DefaultItemAnimator());


        rvSkills.setAdapter(recyclerViewAdapterSkillsVC);


        try {
            if (profileWithId.getData().getUser_status().equals("accepted_two_star") || profileWithId.getData().getUser_status().equals("accepted_one_two_star")) {
                tvSkillCertificate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.check_box_tick, 0);
            } else {
                tvSkillCertificate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.check_box_uncheck, 0);
            }

            if (profileWithId.getData().getUserSkills().get(0).getWorkTime().equals("full")) {
                tvWantFullTimeJob.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.check_box_tick, 0);
            } else {
                tvWantFullTimeJob.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.check_box_uncheck, 0);
            }
            if (profileWithId.getData().getUserSkills().get(0).getWorkYear() == 0) {
                tvSabegheVC.setText("سابقه کار:  ندارد");
            } else {
                tvSabegheVC.setText("سابقه کار: " + profileWithId.getData().getUserSkills().get(0).getWorkYear() + " سال");

            }

            rvSkills.setAdapter(recyclerViewAdapterSkillsVC);
            rvSkills.scrollToPosition(0);
        } catch (Exception e) {
        }


        // The first skill whose title equals skillTitle becomes the selection for both indexes.
        // When none matches, selectedSkill keeps the category match from getKarjooDetail, or 0,
        // and VCSkillsSelectedPosition keeps whatever value it last held.
        for (int i = 0; i < profileWithId.getData().getUserSkills().size(); i++) {
            if (profileWithId.getData().getUserSkills().get(i).getTitle().equals(skillTitle)) {
                selectedSkill = i;
                VCSkillsSelectedPosition = i;
                break;
            }
        }


        // Refreshes the images, description, skill title, price, status and tick boxes for
        // selectedSkill. An out-of-range index or an empty skill list throws inside this try. The
        // exception is logged, and the labels keep the text setToUi gave them.
        try {

            Log.wtf("asdasd", "" + VCSkillsSelectedPosition);
            updateSkillImages(0);
            ui.tvSkill.setText("تخصص: " + profileWithIdData.getUserSkills().get(selectedSkill).getTitle());
            ui.tvSkillPrice.setText("حداقل دستمزد: " + profileWithIdData.getUserSkills().get(selectedSkill).getFulltimePrice() + " تومان");

            if (profileWithIdData.getUserSkills().get(selectedSkill).getActive() == 1) {
                ui.tvStatus.setText("وضعیت خدمات: فعال");
            } else {
                ui.tvStatus.setText("وضعیت خدمات: غیر فعال");
            }


            if (profileWithId.getData().getUserSkills().get(selectedSkill).getWorkTime().equals("full")) {
                tvWantFullTimeJob.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.check_box_tick, 0);
            } else {
                tvWantFullTimeJob.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.check_box_uncheck, 0);
            }
            if (profileWithId.getData().getUserSkills().get(selectedSkill).getWorkYear() == 0) {
                tvSabegheVC.setText("سابقه کار:  ندارد");
            } else {
                tvSabegheVC.setText("سابقه کار: " + profileWithId.getData().getUserSkills().get(selectedSkill).getWorkYear() + " سال");

            }

        } catch (Exception e) {
            Log.e("error56454",""+e);

        }




        // Re-attaches the adapter and scrolls so the selected title is visible in the chooser.
        rvSkills.setAdapter(recyclerViewAdapterSkillsVC);
        rvSkills.scrollToPosition(VCSkillsSelectedPosition);

        recyclerViewAdapterSkillsVC.tvTitleClickListener = new RecyclerViewAdapterSkillsVC.tvTitleClickListener() {
            @Override
            public void onTvTitleClick(int position, String id) {
                Log.i("cccc", "  " + position + "    " + id);

                selectedSkill = position;
                VCSkillsSelectedPosition = position;
                Log.wtf("asdasd", "" + VCSkillsSelectedPosition);

                updateSkillImages(position);
                ui.tvSkill.setText("تخصص: " + profileWithIdData.getUserSkills().get(position).getTitle());
                ui.tvSkillPrice.setText("حداقل دستمزد: " + profileWithIdData.getUserSkills().get(position).getFulltimePrice() + " تومان");

                if (profileWithIdData.getUserSkills().get(position).getActive() == 1) {
                    ui.tvStatus.setText("وضعیت خدمات: فعال");
                } else {
                    ui.tvStatus.setText("وضعیت خدمات: غیر فعال");
                }

                if (profileWithId.getData().getUserSkills().get(position).getWorkTime().equals("full")) {
                    tvWantFullTimeJob.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.check_box_tick, 0);
                } else {
                    tvWantFullTimeJob.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.check_box_uncheck, 0);
                }
                if (profileWithId.getData().getUserSkills().get(position).getWorkYear() == 0) {
                    tvSabegheVC.setText("سابقه کار:  ندارد");
                } else {
                    tvSabegheVC.setText("سابقه کار: " + profileWithId.getData().getUserSkills().get(position).getWorkYear() + " سال");

                }
                rvSkills.setAdapter(recyclerViewAdapterSkillsVC);
                rvSkills.scrollToPosition(VCSkillsSelectedPosition);
            }
        };

    }

    /**
     * Static, so one value is shared by all instances. It holds the chooser's scroll target, kept
     * equal to selectedSkill whenever a match or tap sets it.
     */
    public static int VCSkillsSelectedPosition = 0;

    /**
     * Index into userSkills of the skill whose price, status, description and images are shown. It
     * is set by the category match, the title match and taps in the chooser.
     */
    public int selectedSkill = 0;

    /**
     * Rebuilds imageAddressList in place from the media of userSkills.get(selectedSkill), so
     * callers set selectedSkill before calling. It then builds the description from the skill
     * text, the price text, an optional in-place service line and an optional discount line.
     */
    private void updateSkillImages(int position) {
        imageAddressList.clear();
        for (int i = 0; i < userSkills.get(selectedSkill).getMedium().size(); i++) {

            imageAddressList.add(userSkills.get(selectedSkill).getMedium().get(i).getUrl());
        }


        String freeServices = "";
        String discount = "";
        // inPlace equal to 1 adds the fixed in-place service sentence, and hasDiscount equal to 1
        // adds a sentence with the discount percentage. For example, a discount of 10 puts 10 in
        // that sentence. Any other value leaves the part empty.
        if (userSkills.get(selectedSkill).getInPlace()==1){
            freeServices = "در محل کار خدمات ارائه می دهم.";
        }
        if (userSkills.get(selectedSkill).getHasDiscount()==1){
            discount = "در کار خود "+ userSkills.get(selectedSkill).getDiscount()+" درصد تخفیف می دهم."  ;
        }
        // The parts are joined with <br> and rendered by Html.fromHtml. A null skill or price
        // description concatenates as the text "null".
        ui.tvDesc.setText(Html.fromHtml(userSkills.get(selectedSkill).getSkillDescription()+ "<br>" + userSkills.get(selectedSkill).getPriceDescription()+ "<br>" +freeServices+ "<br>" +discount));
        // Re-sets the text as a plain string with every "null" removed, which drops the words left
        // by null parts above. It also drops any styling fromHtml produced.
        ui.tvDesc.setText(ui.tvDesc.getText().toString().replace("null",""));



        // Notifies the adapter that shares imageAddressList, then hides the image strip when the
        // list is empty.
        recyclerViewAdapterKarjooImages.notifyDataSetChanged();
        if (imageAddressList.isEmpty()) {
            ui.rvKarjooImages.setVisibility(View.GONE);
        } else {
            ui.rvKarjooImages.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Posts the viewed user's id, full name and phone, with a reminder time of 0 and an empty
     * description. The session token comes from preferences. A parsed error of 0 gives the success
     * toast; any other error shows the server message.
     */
    private void addToMyPhoneBook() {
        FormBody formBody = new FormBody.Builder()
                .add("user_id", "" + id)
                .add("name", profileWithId.getData().getName() + " " + profileWithId.getData().getFamily())
                .add("phone", profileWithId.getData().getPhone())
                .add("reminder_time", "0")
                .add("description", "")
                .build();

        Log.i("aaa", "" + id);
        try {

            WebService.sendDataWith_POST("https://jobs-portal.example/api/users/setPhoneBook", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "response", response);
                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);

                        if (simpleResponse.getError() == 0) {
                            Toast.makeText(G.context, "مخاطب به دفترچه تلفن اضافه شد", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(G.context, simpleResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(G.context, "خطایی رخ داد!33", Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void onFailed(IOException e) {
                    Toast.makeText(G.context, "از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.", Toast.LENGTH_LONG).show();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!44", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Installs every click and selection handler once, from onCreate. Handlers that need the
     * profile read it when tapped, not when installed.
     */
    public void onClick() {


        // The toast appears immediately, before the request starts, so the tap gets feedback while
        // the network call is pending.
        ui.ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(G.context, "در حال افزودن به دفترچه تلفن ...", Toast.LENGTH_SHORT).show();
                addToMyPhoneBook();

            }
        });

        // Counts a "share" for the viewed user, then sends a text with the user's name, a
        // configured phrase and an invite link. The link ends in the username, or the numeric id
        // when there is no username.
        ui.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                increamentField("share", id);

                String userId = "";
                if (profileWithId.getData().getUsername() != null) {
                    userId = profileWithId.getData().getUsername();
                } else {
                    userId = "" + profileWithId.getData().getId() ;
                }

                // Scans all settings loaded by Splash for the "shareText" key and parses its value
                // as JSON. With several matches the last one wins. With none, the freshly built
                // ShareText is used.
                Gson gson = new GsonBuilder().create();
                ShareText shareText=new ShareText();
                for (int i = 0; i < Splash.getAllSetting.getData().size(); i++) {
                    if(Splash.getAllSetting.getData().get(i).getKey().equals("shareText")){
                        shareText = gson.fromJson(Splash.getAllSetting.getData().get(i).getValue(), ShareText.class);
                    }
                }

                String shareBody = "من از آقای  " +
                        profileWithId.getData().getName() + " " +
                        profileWithId.getData().getFamily() + shareText.getPropose()+
                        "\n\n"+"https://jobs-portal.example/users/invite/" + userId;


                // ACTION_SEND with plain text goes through a chooser, so the user picks the target
                // app each time.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "ارسال با ..."));

            }
        });

        // Counts a "proposed" event, then shares a proposal link. Unlike the share button, a
        // missing username is replaced by an encoded number instead of the raw id.
        ui.llProposed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                increamentField("proposed", id);

                String userId = "";
                if (profileWithId.getData().getUsername() != null) {
                    userId = profileWithId.getData().getUsername();
                } else {
                    // For example, a viewed-user id of 12 gives "1" + 9036 + "5" = "190365". The
                    // multiplication binds before the string joins.
                    userId = "1" + profileWithId.getData().getId() * 753 + "5";
                }

                Gson gson = new GsonBuilder().create();
                ShareText shareText=new ShareText();
                for (int i = 0; i < Splash.getAllSetting.getData().size(); i++) {
                    if(Splash.getAllSetting.getData().get(i).getKey().equals("shareText")){
                        shareText = gson.fromJson(Splash.getAllSetting.getData().get(i).getValue(), ShareText.class);
                    }
                }
                String shareBody = "من از آقای  " +
                        profileWithId.getData().getName() + " " +
                        profileWithId.getData().getFamily() + " " + shareText.getShare()+
                        "\n\n"+"https://jobs-portal.example/users/proposal/" + userId;


                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "ارسال با ..."));


            }
        });


        // Hides the keyboard, then checks the form. A rating of 0 and a description shorter than 3
        // characters are checked separately, so both toasts can show on one tap. A valid form is
        // sent only when the viewer's own name and family are set; otherwise the viewer goes to
        // P_Info_Karfarma1.
        ui.btnSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager inputMethodManager = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                boolean ready = true;
                if (ui.rbRate.getRating()==0) {
                    Toast.makeText(G.context, "لطفا امتیاز دهید!", Toast.LENGTH_SHORT).show();
                    ready = false;
                }
                if (ui.edtCommentDesc.getText().toString().length()<3) {
                    Toast.makeText(G.context, "توضیحات را وارد کنید", Toast.LENGTH_SHORT).show();
                    ready = false;
                }

                if (ready) {

                    if (SkillsJobs.profileData.getName()==null || SkillsJobs.profileData.getFamily()==null){
                        startActivity(new Intent(G.currentActivity,P_Info_Karfarma1.class));
                        Toast.makeText(G.currentActivity, "ابتدا باید مشخصات خود را وارد نمایید.", Toast.LENGTH_LONG).show();
                    }else {
                        // The comment title is a fixed string. The receiver is the field id and
                        // the rating is the bar's float value.
                        sendComment(id, ui.rbRate.getRating(), "ارسال از اپ اندروید", ui.edtCommentDesc.getText().toString());

                    }


                }

            }
        });

        // Opens the message screen only when the viewer's own name and family exist and canPm is
        // true. The target id is passed as a string extra together with the full display name.
        ui.llSendPm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SkillsJobs.profileData.getName()==null || SkillsJobs.profileData.getFamily()==null){
                    startActivity(new Intent(G.currentActivity,P_Info_Karfarma1.class));
                    Toast.makeText(G.currentActivity, "ابتدا باید مشخصات خود را وارد نمایید.", Toast.LENGTH_LONG).show();
                }else {
                    if (canPm) {
                        Intent intent = new Intent(G.currentActivity, Pms.class);
                        intent.putExtra("ID", "" + id);
                        intent.putExtra("NAME", profileWithIdData.getName() + " " + profileWithIdData.getFamily());
                        KarjooPage.this.startActivity(intent);
                    } else {
                        Toast.makeText(G.currentActivity, "این عملیات توسط کاربر مسدود شده است.", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // Reports the call to the server, then opens the dialer prefilled with the profile phone.
        // ACTION_DIAL only opens the dialer and does not place the call.
        ui.llCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SkillsJobs.profileData.getName()==null || SkillsJobs.profileData.getFamily()==null){
                    startActivity(new Intent(G.currentActivity,P_Info_Karfarma1.class));
                    Toast.makeText(G.currentActivity, "ابتدا باید مشخصات خود را وارد نمایید.", Toast.LENGTH_LONG).show();
                }else {
                    if (canCall) {
                        WebService.increaseUserCallCount(id+"");
                        String number = profileWithIdData.getPhone();
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        i.setData(Uri.parse("tel:" + number));
                        startActivity(i);
                    } else {
                        Toast.makeText(G.currentActivity, "این عملیات توسط کاربر مسدود شده است.", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });


        // When the report panel is hidden, it opens and the arrow turns 180 degrees. Otherwise
        // only the arrow resets and llReportBlock is hidden; the panel itself is closed by ll3 or
        // btnBack.
        ui.btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ui.llReport.getVisibility() == View.GONE) {
                    ui.imgNavRotate1.setRotation(180);
                    ui.llReport.setVisibility(View.VISIBLE);
                    ui.llReportBlock.setVisibility(View.GONE);
                } else {
                    ui.imgNavRotate1.setRotation(0);
                    ui.llReportBlock.setVisibility(View.GONE);
                }



            }
        });


        // Same toggle as the report button, applied to the ban panel and its arrow.
        ui.btnBan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ui.llBan.getVisibility() == View.GONE) {
                    ui.imgNavRotate2.setRotation(180);
                    ui.llBan.setVisibility(View.VISIBLE);
                    ui.llReportBlock.setVisibility(View.GONE);
                } else {
                    ui.imgNavRotate2.setRotation(0);
                    ui.llReportBlock.setVisibility(View.GONE);
                }


            }
        });



        // Closes the report panel and shows llReportBlock again. ll4 does the same for the ban
        // panel.
        ui.ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ui.llReport.setVisibility(View.GONE);
                ui.llReportBlock.setVisibility(View.VISIBLE);
            }
        });

        ui.ll4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ui.llBan.setVisibility(View.GONE);
                ui.llReportBlock.setVisibility(View.VISIBLE);
            }
        });

        // Does the same as ll3: collapses the report panel and restores llReportBlock.
        ui.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ui.llReport.setVisibility(View.GONE);
                ui.llReportBlock.setVisibility(View.VISIBLE);
            }
        });

        // Needs the viewer's own name and family, then a description of more than 3 characters. A
        // 3-character text is rejected here, though the same length passes the comment check.
        ui.btnSubmitReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SkillsJobs.profileData.getName()==null || SkillsJobs.profileData.getFamily()==null){
                    startActivity(new Intent(G.currentActivity,P_Info_Karfarma1.class));
                    Toast.makeText(G.currentActivity, "ابتدا باید مشخصات خود را وارد نمایید.", Toast.LENGTH_LONG).show();
                }else {
                    InputMethodManager inputMethodManager = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    if (ui.edtViolationDesc.getText().toString().length() > 3) {
                        sendViolation(id, ui.edtViolationDesc.getText().toString());
                    } else {
                        Toast.makeText(G.context, "ابتدا توضیح تخلف را وارد کنید", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });


        // Cancelling a block clears the typed reason, so the next opening of the panel starts
        // empty.
        ui.btnNoBan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ui.edtBlockReason.setText("");
                ui.llBan.setVisibility(View.GONE);
                ui.llReportBlock.setVisibility(View.VISIBLE);
            }
        });

        // Requires a reason longer than 3 characters. The keyboard is hidden only when the reason
        // passes and blockUser is about to run.
        ui.btnYesBan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SkillsJobs.profileData.getName()==null || SkillsJobs.profileData.getFamily()==null){
                    startActivity(new Intent(G.currentActivity,P_Info_Karfarma1.class));
                    Toast.makeText(G.currentActivity, "ابتدا باید مشخصات خود را وارد نمایید.", Toast.LENGTH_LONG).show();
                }else {
                    if (ui.edtBlockReason.getText().toString().length() > 3) {
                        InputMethodManager inputMethodManager = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                        blockUser(id, ui.edtBlockReason.getText().toString());
                    } else {
                        Toast.makeText(G.context, "لطفا ابتدا دلیل خود را بنویسید.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Stores the chosen row, which sendViolation uses as an index into violation.getData().
        ui.spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                spinnerItemSelected = i;


            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(G.context, "nothing selected", Toast.LENGTH_SHORT).show();
            }
        });


        // Opens or closes the comment form, turning the arrow and swapping the button background.
        // sendComment repeats this toggle after a response.
        ui.llWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ui.llCommentElements.getVisibility() == View.VISIBLE) {
                    ui.llCommentElements.setVisibility(View.GONE);
                    ui.img1.setRotation(0);
                    ui.llWriteComment.setBackgroundResource(R.drawable.bg_btn_green);

                } else {
                    ui.llCommentElements.setVisibility(View.VISIBLE);
                    ui.img1.setRotation(180);
                    ui.llWriteComment.setBackgroundResource(R.drawable.bg_btn_gray3);

                }
            }
        });

        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });


    }


    /**
     * Static helper that posts a counter event (type "share" or "proposed") for a user. The
     * response is parsed but not checked. Only a parse failure or a synchronous IOException gives
     * a toast; network failure is silent.
     */
    public static void increamentField(String type, final int userId) {


        FormBody formBody = new FormBody.Builder()
                .add("user_id", ""+userId)
                .add("type", type)
                .build();

        Log.i("aaa",""+userId);
        try {

            WebService.sendDataWith_POST("https://jobs-portal.example/api/users/shareCount", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "response", response);
                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);



                    } catch (Exception e) {
                        Toast.makeText(G.context, "خطایی رخ داد!2", Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void onFailed(IOException e) {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!3", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then posts the block request. Every
     * response, parse and failure path dismisses it. Success closes the ban panel; any other error
     * shows the server message.
     */
    private void blockUser(final int iddd, final String desc) {

        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال انجام عملیات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();


        FormBody formBody = new FormBody.Builder()
                .add("blocked_id", "" + iddd)
                .add("description", desc)
                .build();

        Log.i("aaa", "" + id);
        try {

            WebService.sendDataWith_POST("https://jobs-portal.example/api/users/block", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "response", response);
                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);

                        if (simpleResponse.getError() == 0) {
                            Toast.makeText(G.context, "کاربر مسدود شد!", Toast.LENGTH_LONG).show();
                            ui.llBan.setVisibility(View.GONE);
                            ui.llReportBlock.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(G.context, simpleResponse.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                        progressDialog.dismiss();
                    } catch (Exception e) {
                        Toast.makeText(G.context, "خطایی رخ داد!4", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();

                    }


                }

                // Offers a retry that calls blockUser again with the same arguments. That call
                // shows a new progress dialog and replaces the progressDialog field.
                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(G.currentActivity);

                    // set title
                    alertDialogBuilder.setTitle("خطا در برقراری اتصال");
                    // set dialog message
                    alertDialogBuilder
                            .setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.")
                            .setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    blockUser(iddd, desc);


                                }
                            })

                            .setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();


                                }
                            });


                    android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!5", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();

        }
    }

    /**
     * Shows a non-cancellable progress dialog and posts a violation report for violatorId. The
     * violation type id comes from the static list at the spinner position. Success clears and
     * closes the report form. The server message is shown for success and error alike.
     */
    private void sendViolation(final int violatorId, final String desc) {

        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال ثبت تخلف ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The local id shadows the field. For example, spinner row 2 sends the id of
        // violation.getData().get(2). An empty list sends 0.
        int id = 0;
        if (violation.getData().size() > 0) {
            id = violation.getData().get(spinnerItemSelected).getId();
        }

        FormBody formBody = new FormBody.Builder()
                .add("violator_user_id", "" + violatorId)
                .add("violation_id", "" + id)
                .add("description", desc)
                .build();

        Log.i("aaa", "" + this.id);
        try {

            WebService.sendDataWith_POST("https://jobs-portal.example/api/violations/set", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "response", response);
                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);

                        if (simpleResponse.getError() == 0) {
                            ui.edtViolationDesc.setText("");
                            ui.llReport.setVisibility(View.GONE);
                            ui.llReportBlock.setVisibility(View.VISIBLE);

                        }

                        Toast.makeText(G.context, simpleResponse.getMessage(), Toast.LENGTH_SHORT).show();


                        progressDialog.dismiss();
                    } catch (Exception e) {
                        Toast.makeText(G.context, "خطایی رخ داد!6", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();

                    }


                }

                // The retry repeats the same report with the same arguments, building a new
                // progress dialog.
                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(G.currentActivity);

                    // set title
                    alertDialogBuilder.setTitle("خطا در برقراری اتصال");
                    // set dialog message
                    alertDialogBuilder
                            .setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.")
                            .setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    sendViolation(violatorId, desc);


                                }
                            })

                            .setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();


                                }
                            });


                    android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!7", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();

        }
    }


    /**
     * Posts the receiver id, a fixed title, the description and the rating as text. Gson and
     * OkHttp are not involved in the rating format; Java's float-to-string gives, for example,
     * "4.0" for four stars. The progress dialog cannot be cancelled and each outcome path
     * dismisses it.
     */
    private void sendComment(final int id, final float rating, final String commentTitle, final String commentDesc) {

        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال ثبت نظر...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();


        FormBody formBody = new FormBody.Builder()
                .add("receiver_id", "" + id)
                .add("title", commentTitle)
                .add("description", commentDesc)
                .add("rate", "" + rating)
                .build();
        Log.i("aaaaarating", "" + rating);

        try {

            WebService.sendDataWith_POST("https://jobs-portal.example/api/users/setComment", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "response", response);
                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);


                        // Any parsed response resets the rating and text and toggles the comment
                        // form. When the form is open, as it is after a submit, this collapses it.
                        ui.rbRate.setRating(0);
                        ui.edtCommentDesc.setText("");
                        if (ui.llCommentElements.getVisibility() == View.VISIBLE) {
                            ui.llCommentElements.setVisibility(View.GONE);
                            ui.img1.setRotation(0);
                            ui.llWriteComment.setBackgroundResource(R.drawable.bg_btn_green);

                        } else {
                            ui.llCommentElements.setVisibility(View.VISIBLE);
                            ui.img1.setRotation(180);
                            ui.llWriteComment.setBackgroundResource(R.drawable.bg_btn_gray3);

                        }
                        Toast.makeText(G.context, simpleResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();

                    } catch (Exception e) {
                        Log.e("error:5656",""+e);
                        Toast.makeText(G.context, "خطایی رخ داد!8", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();

                    }


                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(G.currentActivity);

                    // set title
                    alertDialogBuilder.setTitle("خطا در برقراری اتصال");
                    // set dialog message
                    alertDialogBuilder
                            .setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.")
                            .setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                                // The dialog callback's int parameter is named id and hides the
                                // outer one, so the field is named through KarjooPage.this. It
                                // holds the same value the button handler passed in.
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    sendComment(KarjooPage.this.id, rating, commentTitle, commentDesc);


                                }
                            })

                            .setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();


                                }
                            });


                    android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!9", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();

        }
    }

    /**
     * Loads the profile for the field id. Its progress dialog can be cancelled with back but not
     * by touching outside it, and cancelling it closes the activity. A response with error 0
     * starts the wait that ends in filling the page. Any other error only dismisses the dialog,
     * leaving the page hidden.
     */
    private void getKarjooDetail() {

        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                finish();

            }
        });
        progressDialog.show();


        FormBody formBody = new FormBody.Builder()
                .add("id", "" + id)
                .build();

        Log.i("aaa", "" + id);
        try {

            WebService.sendDataWith_POST("https://jobs-portal.example/api/users/profileWithId", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {

                    Log.i("response5457894", response);
                    Gson gson = new GsonBuilder().create();
                    // Parsed outside any try block. userSkills and userComments are then pointed
                    // at the lists inside the response, replacing the empty lists just created.
                    profileWithId = gson.fromJson(response, Moldels.ProfileWithId.class);

                    profileWithIdData = profileWithId.getData();

                    userSkills = new ArrayList<Moldels.UserSkill>();
                    userSkills = profileWithIdData.getUserSkills();

                    userComments = new ArrayList<Moldels.UserComment>();
                    userComments = profileWithIdData.getUserComments();




                    // The first skill whose category id equals the CATEGORY_ID extra becomes
                    // selectedSkill. intValue unboxes the Integer for the comparison. With no
                    // match, the index stays at its current value.
                    for (int i = 0; i < userSkills.size(); i++) {

                        if (userSkills.get(i).getCategoryId().intValue() == categoryId) {
                            selectedSkill = i;
                            break;
                        }
                    }


                    if (profileWithId.getError() == 0) {

                        // waits until the violation list has been loaded, then fills the page
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Spins without sleeping. It exits only after getViolationList's
                                // response callback stores true.
                                while (true) {
                                    if (flagGetViolationList) {
                                        break;
                                    }
                                }
                                // Views may be changed only on the main thread. setToUi must come
                                // before intializeVisitCard, since it creates the image adapter
                                // and the spinner list that the visit card relies on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ui.scrollView.setVisibility(View.VISIBLE);
                                        setToUi();
                                        intializeVisitCard();
                                        progressDialog.dismiss();

                                    }
                                });
                            }
                        });
                        t.start();


                    } else {
                        progressDialog.dismiss();

                    }
                }

                // Retry runs the whole request again with a fresh progress dialog. Choosing the
                // negative button closes the activity.
                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(G.currentActivity);

                    // set title
                    alertDialogBuilder.setTitle("خطا در برقراری اتصال");
                    // set dialog message
                    alertDialogBuilder
                            .setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.")
                            .setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    getKarjooDetail();

                                }
                            })

                            .setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();

                                    finish();


                                }
                            });


                    android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();

                }
            });
        } catch (IOException e) {
            // A synchronous send failure closes the page, since nothing can be shown without the
            // profile.
            e.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!22", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            finish();
        }

    }

    /**
     * Static GET of the violation types with the session token. Only a response that parses with
     * error 0 raises flagGetViolationList. Every failure path writes false, and violation keeps
     * whatever the parse produced.
     */
    public static void getViolationList() {

        try {
            WebService.getDataWith_GET("https://jobs-portal.example/api/violations/get", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i("response789789", response);
                        Gson gson = new GsonBuilder().create();
                        violation = gson.fromJson(response, Moldels.Violation.class);

                        if (violation.getError() == 0) {


                            flagGetViolationList = true;

                        } else {
                            flagGetViolationList = false;
                        }

                    } catch (Exception e) {
                        flagGetViolationList = false;
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    flagGetViolationList = false;
                }
            });
        } catch (IOException e) {
            flagGetViolationList = false;

        }

    }

    /**
     * Writes the loaded profile into the main views and builds the image, comment and violation
     * adapters. It runs once per successful load, on the main thread, after the violation list has
     * arrived.
     */
    private void setToUi() {

        // A null description hides the intro block. The status "accepted" hides it as well, even
        // when a description exists.
        if (profileWithId.getData().getDescription() != null) {
            ui.tvKarjooPmToYou.setText(profileWithId.getData().getDescription());
        }else{
            ui.llIntroduceKarjoo.setVisibility(View.GONE);
        }


        if (profileWithId.getData().getUser_status().equals("accepted")){
            ui.llIntroduceKarjoo.setVisibility(View.GONE);
        }

        // llIntroduceKarjoo2 is hidden for "accepted" with star 1 to 3, accepted_one_two_star with
        // 1, accepted_two_star with 0, accepted_one_star with 3, and otherwise for any star of 0
        // or 1. For example, accepted_one_star with star 2 keeps it visible, while "accepted" with
        // star 0 hides it through the last branch.
        int starProfile = profileWithId.getData().getStarLevel();

        if ((profileWithId.getData().getUser_status().equals("accepted") && starProfile == 1) ||
                (profileWithId.getData().getUser_status().equals("accepted") && starProfile == 2) ||
                (profileWithId.getData().getUser_status().equals("accepted") && starProfile == 3)){

            ui.llIntroduceKarjoo2.setVisibility(View.GONE);

        }else if (profileWithId.getData().getUser_status().equals("accepted_one_two_star") && starProfile == 1){

            ui.llIntroduceKarjoo2.setVisibility(View.GONE);
        }else if (profileWithId.getData().getUser_status().equals("accepted_two_star") && starProfile == 0){

            ui.llIntroduceKarjoo2.setVisibility(View.GONE);
        }else if (profileWithId.getData().getUser_status().equals("accepted_one_star") && starProfile == 3){

            ui.llIntroduceKarjoo2.setVisibility(View.GONE);
        }else if (starProfile == 0 || starProfile == 1){

            ui.llIntroduceKarjoo2.setVisibility(View.GONE);
        }


        // intValue drops the fraction of the average point, so 3.8 shows three stars.
        ui.tvSeen.setText("آمار بازدید: "+ profileWithIdData.getVisit());
        ui.ratingBar.setRating(profileWithIdData.getAvgPoint().intValue());



        String name = "";
        String family = "";
        if (profileWithIdData.getName() != null) name = profileWithIdData.getName();
        if (profileWithIdData.getFamily() != null) family = profileWithIdData.getFamily();
        ui.tvName.setText(name + " " + family);
        ui.tvNameTop.setText("پروفایل " + name + " " + family);
        ui.tvAge.setText("سن: " + profileWithIdData.getAge() + " سال");

        // Starts with the searched skill title. intializeVisitCard later overwrites it with the
        // selected skill's own title.
        ui.tvSkill.setText("تخصص: " + skillTitle);

        // Skipped when the user has no skills. The price is formatted with Number.divideNumbers,
        // and the selected skill's image URLs are appended to the still-empty shared list before
        // its adapter is built below.
        if (userSkills.size() != 0) {
            ui.tvSkillPrice.setText("حداقل دستمزد: " + teldavik.asia.co.utils.Number.divideNumbers(userSkills.get(selectedSkill).getFulltimePrice() + "") + " تومان");

            if (userSkills.get(selectedSkill).getActive() == 1) {
                ui.tvStatus.setText("وضعیت خدمات: فعال");
            } else {
                ui.tvStatus.setText("وضعیت خدمات: غیر فعال");
            }

            // A null description clears the text. Otherwise the description is rendered as HTML.
            if (userSkills.get(selectedSkill).getSkillDescription()==null){
                ui.tvDesc.setText("");

            }else {
                ui.tvDesc.setText(Html.fromHtml(userSkills.get(selectedSkill).getSkillDescription()));
            }


            for (int i = 0; i < userSkills.get(selectedSkill).getMedium().size(); i++) {

                imageAddressList.add(userSkills.get(selectedSkill).getMedium().get(i).getUrl());
            }


        }


        if (profileWithIdData.getUsername() == null) {
            ui.tvUserName.setText("نام کاربری: ندارد");
        } else {
            ui.tvUserName.setText("نام کاربری: " + profileWithIdData.getUsername());
        }


        // The decimal part is removed before Number.convertDistace formats it. For example, 1234.7
        // becomes "1234" first.
        ui.tvDistance.setText("فاصله مکانی تا شما: " + teldavik.asia.co.utils.Number.convertDistace(teldavik.asia.co.utils.Number.removeFloatPartOfNumber(distance + "")));


        if (profileWithIdData.getCallAnswer() == 1) {
            canCall = true;
        } else {
            canCall = false;
        }

        if (profileWithIdData.getChatAnswer() == 1) {
            canPm = true;
        } else {
            canPm = false;
        }


        // StaggeredGridLayoutManager(1, 0) is one span with orientation 0, the library's
        // horizontal value. Nested scrolling is off so the outer scroll view handles scrolling.
        recyclerViewAdapterKarjooImages = new RecyclerViewAdapterKarjooImages(KarjooPage.this, imageAddressList);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, 0);
        ui.rvKarjooImages.setLayoutManager(staggeredGridLayoutManager);
        ui.rvKarjooImages.setItemAnimator(new DefaultItemAnimator());
        ui.rvKarjooImages.setNestedScrollingEnabled(false);
        ui.rvKarjooImages.setAdapter(recyclerViewAdapterKarjooImages);
        // A tap on an image opens dialog2 at that image's position in imageAddressList.
        recyclerViewAdapterKarjooImages.imageClickListener = new RecyclerViewAdapterKarjooImages.ImageClickListener() {
            @Override
            public void onImageClick(int position) {


                dialog2(position);
            }
        };


        // Each comment becomes a CommentData. A null name with a set family gives a leading space
        // before the family. A sender with no avatar gets an empty URL, which the adapter shows as
        // the default icon.
        for (int i = 0; i < userComments.size(); i++) {

            CommentData commentData = new CommentData();
            String name2 = "";
            if (userComments.get(i).getSenderData().getName() != null) name2 = userComments.get(i).getSenderData().getName();
            if (userComments.get(i).getSenderData().getFamily() != null) name2 = name2 + " " + userComments.get(i).getSenderData().getFamily();

            commentData.name = name2 + "";
            commentData.comment = userComments.get(i).getDescription();
            commentData.date_time = userComments.get(i).getCreatedAtPersianDate();
            commentData.star = userComments.get(i).getRate();
            if (userComments.get(i).getSenderData().getAvatar().size() != 0) {
                commentData.ImageUrl = userComments.get(i).getSenderData().getAvatar().get(0).getUrl();

            } else {
                commentData.ImageUrl = "";
            }

            commentDatas.add(commentData);
        }

        // The "no comments" label is visible only when no rows were built.
        if (commentDatas.size() == 0) {
            ui.tvComments.setVisibility(View.VISIBLE);
        } else {
            ui.tvComments.setVisibility(View.GONE);
        }

        recyclerViewAdapterComments = new RecyclerViewAdapterComments(KarjooPage.this, commentDatas);
        // StaggeredGridLayoutManager(1, 1) is one span with orientation 1, the library's vertical
        // value.
        StaggeredGridLayoutManager staggeredGridLayoutManager2 = new StaggeredGridLayoutManager(1, 1);
        ui.rvComments.setLayoutManager(staggeredGridLayoutManager2);
        ui.rvComments.setItemAnimator(new DefaultItemAnimator());
        ui.rvComments.setNestedScrollingEnabled(false);
        ui.rvComments.setAdapter(recyclerViewAdapterComments);
        recyclerViewAdapterComments.notifyDataSetChanged();


        // violationList is rebuilt from the static violation in the same order, so spinner
        // positions still index violation.getData().
        violationList.clear();
        for (int i = 0; i < violation.getData().size(); i++) {
            violationList.add(violation.getData().get(i).getTitle());
        }
        CustomSpinnerAdapter spinnerRespinAdapter = new CustomSpinnerAdapter(G.currentActivity, violationList);
        ui.spinner1.setAdapter(spinnerRespinAdapter);


    }

    /**
     * Holder for the activity's views. parseUi, from HelperUi, fills these fields from the view
     * passed to the constructor.
     */
    private class Ui extends HelperUi {


        public DrawerLayout drawerLayout;

        public ViewGroup llTitlebar, incNavMenuKarfarma, incNavMenuKarjoo;
        public ImageView imgNavMenu, imgBack;

        public NestedScrollView nestedScrollView1;

        public ViewGroup ll1, btnReport, llShare, llWriteComment, llCommentElements, llSendPm, llProposed, btnBan, llReport, llBan, ll3, ll4, llReportBlock, llIntroduceKarjoo, llIntroduceKarjoo2,  llCall;
        public RecyclerView rvKarjooImages, rvComments;

        public ImageView img1, imgNavRotate1, imgNavRotate2;
        public Button btn9, btnSabt, btnAddToPhoneBook, btnDontAddToPhoneBook, btn8;
        public Button btnSendComment, btnSubmitReport, btnYesBan, btnNoBan;
        public Button btnBack;
        public ScrollView scrollView;
        public EditText edtCommentTilte, edtCommentDesc, edtViolationDesc, edtBlockReason;
        public RatingBar ratingBar, rbRate;
        public TextView tvName, tvNameTop, tvAge, tvSkill, tvSkillPrice, tvStatus, tv1, tvUserName, tvDesc, tvSeen, tvKarjooPmToYou, tvNameNavDrawer, tvNameNavDrawer2, tvDistance, tvComments;
        public Spinner spinner1;
        public SimpleDraweeView sdvNavDrawer, sdvNavDrawer2;



        public Ui(View view) {

            parseUi(view);

        }
    }

    /**
     * Spinner adapter over a list of titles, kept by reference. getView and getDropDownView build
     * a new TextView for every call instead of reusing convertView. Each row loads the font asset
     * again.
     */
    public static class CustomSpinnerAdapter extends BaseAdapter implements
            SpinnerAdapter {

        private List<String> items;
        private final Context activity;

        public CustomSpinnerAdapter(Context context,
                                    List<String> asr) {
            this.items = asr;
            this.activity = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, since the titles carry no id of their own.
            return position;
        }


        /**
         * Dropdown rows are centered, dark gray text with the asset font and no icon.
         */
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            TextView txt = new TextView(G.currentActivity);


            txt.setPadding(14, 14, 14, 14);
            txt.setTextSize(17);

            txt.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            txt.setText(items.get(position));
            txt.setCompoundDrawablePadding(20);
            txt.setTypeface(Typeface.createFromAsset(activity.getAssets(),
                    "iransans.ttf"));
            txt.setTextColor(Color.parseColor("#444444"));


            return txt;
        }

        /**
         * The collapsed spinner row is black text with an icon at its start, 55 pixels apart.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView txt = new TextView(G.currentActivity);

            txt.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

            txt.setPadding(14, 14, 14, 14);
            txt.setTextSize(17);

            txt.setTypeface(Typeface.createFromAsset(activity.getAssets(),
                    "iransans.ttf"));
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_icob_black, 0, 0, 0);

            txt.setCompoundDrawablePadding(55);
            txt.setText(items.get(position));
            txt.setTextColor(Color.parseColor("#000000"));

            return txt;
        }

    }


    /**
     * Comment list adapter that reads the activity's CommentData list by reference. Rows come from
     * a_row_karjoo_comment; avatars load through SimpleDraweeView from their URL.
     */
    public static class RecyclerViewAdapterComments extends RecyclerView.Adapter<RecyclerViewAdapterComments.ViewHolder> {


        public List<CommentData> commentDatas;
        public LayoutInflater mInflater;
        public ItemClickListener mClickListener;
        public imgDelClickListener imgDelClickListener;
        public imgEditClickListener imgEditClickListener;


        // data is passed into the constructor
        RecyclerViewAdapterComments(Context context, List<CommentData> data) {
            // Keeps the given list itself, so later additions by the activity show up after a
            // notify call.
            this.mInflater = LayoutInflater.from(context);
            this.commentDatas = data;
        }

        // inflates the row layout from xml when needed
        @Override
        public RecyclerViewAdapterComments.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_karjoo_comment, parent, false);
            RecyclerViewAdapterComments.ViewHolder viewHolder = new RecyclerViewAdapterComments.ViewHolder(view);
            return viewHolder;
        }

        // binds the comment data to the views of each row
        @Override
        public void onBindViewHolder(RecyclerViewAdapterComments.ViewHolder holder, final int position) {

            // The comment is rendered as HTML. An empty ImageUrl, set by setToUi for senders
            // without avatars, shows the default icon.
            CommentData commentData = commentDatas.get(position);

            holder.tvName.setText(commentData.name);
            holder.tvDateTime.setText(commentData.date_time);
            holder.tvComment.setText(Html.fromHtml(commentData.comment));
            holder.rbStar.setRating(commentData.star);
            if (commentData.ImageUrl.length() > 0) {
                Uri imageUri = Uri.parse(commentData.ImageUrl);
                holder.sdvUserProfile.setImageURI(imageUri);
            } else {
                holder.sdvUserProfile.setImageResource(R.drawable.img_user_avatar_icon);

            }


        }

        // total number of rows
        @Override
        public int getItemCount() {
            return commentDatas.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            /**
             * Row views looked up once per holder, then rebound for every position the holder is
             * reused for.
             */
            public TextView tvName, tvDateTime, tvComment;
            public RatingBar rbStar;
            public SimpleDraweeView sdvUserProfile;


            ViewHolder(View itemView) {
                super(itemView);

                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvDateTime = (TextView) itemView.findViewById(R.id.tvDateTime);
                tvComment = (TextView) itemView.findViewById(R.id.tvComment);
                rbStar = (RatingBar) itemView.findViewById(R.id.rbStar);
                sdvUserProfile = (SimpleDraweeView) itemView.findViewById(R.id.sdvUserProfile);

            }

            /**
             * Forwards the holder's current adapter position to mClickListener when one is set.
             */
            @Override
            public void onClick(View view) {
                if (mClickListener != null)
                    mClickListener.onItemClick(view, getAdapterPosition());
            }
        }


        // allows clicks events to be caught
        void setClickListener(RecyclerViewAdapterComments.ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }

        public interface imgDelClickListener {
            void onImgDelClick(int position);
        }

        public interface imgEditClickListener {
            void onImgEditClick(int position);
        }

    }

    /**
     * Plain row data filled in setToUi. It is an inner, non-static class, so each instance is
     * created through a KarjooPage instance. star holds the sender's rating and ImageUrl the first
     * avatar or an empty string.
     */
    public class CommentData {
        public String name;
        public String comment;
        public String date_time;
        public Integer star;
        public String ImageUrl;
    }

    /**
     * Image strip adapter over the activity's imageAddressList. The list is shared, not copied, so
     * updateSkillImages can refill it and call notifyDataSetChanged.
     */
    public static class RecyclerViewAdapterKarjooImages extends RecyclerView.Adapter<RecyclerViewAdapterKarjooImages.ViewHolder> {


        public List<String> imageAddressList;
        public LayoutInflater mInflater;
        public KarjooPage.RecyclerViewAdapterKarjooImages.ItemClickListener mClickListener;
        public ImageClickListener imageClickListener;


        // data is passed into the constructor
        RecyclerViewAdapterKarjooImages(Context context, List<String> data) {
            // Stores the caller's list itself. Clearing it and refilling it in place keeps this
            // reference current.
            this.mInflater = LayoutInflater.from(context);
            this.imageAddressList = data;
        }

        // inflates the row layout from xml when needed
        @Override
        public KarjooPage.RecyclerViewAdapterKarjooImages.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_karjoo_images, parent, false);
            KarjooPage.RecyclerViewAdapterKarjooImages.ViewHolder viewHolder = new KarjooPage.RecyclerViewAdapterKarjooImages.ViewHolder(view);

            return viewHolder;
        }

        /**
         * Each bind loads the URL into the row and sets a click handler that captures this
         * position. Rebinding after a list change replaces the handler with the new position.
         */
        @Override
        public void onBindViewHolder(KarjooPage.RecyclerViewAdapterKarjooImages.ViewHolder holder, final int position) {


            Uri imageUri = Uri.parse(imageAddressList.get(position));
            holder.imgKarjooImage.setImageURI(imageUri);

            holder.imgKarjooImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (imageClickListener != null)
                        imageClickListener.onImageClick(position);
                }
            });

        }

        // total number of rows
        @Override
        public int getItemCount() {
            return imageAddressList.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            /**
             * Single image view per row, looked up once per holder.
             */
            public SimpleDraweeView imgKarjooImage;


            ViewHolder(View itemView) {
                super(itemView);

                imgKarjooImage = (SimpleDraweeView) itemView.findViewById(R.id.imgKarjooImage);

            }

            @Override
            public void onClick(View view) {
                if (mClickListener != null)
                    mClickListener.onItemClick(view, getAdapterPosition());
            }
        }


        // allows clicks events to be caught
        void setClickListener(KarjooPage.RecyclerViewAdapterKarjooImages.ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }

        public interface ImageClickListener {
            void onImageClick(int position);
        }


    }


    /**
     * Builds the visit-card dialog without a title, with a transparent background and 95 percent
     * of the screen width; for example, 1080 pixels wide gives 1026. Both buttons only dismiss it.
     */
    private void dialog1() {

        dialog1 = new Dialog(G.currentActivity);
        dialog1.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.a_dialog_visit_card);
        dialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);


        ViewGroup llSave = (ViewGroup) dialog1.findViewById(R.id.llSave);
        ViewGroup llShare = (ViewGroup) dialog1.findViewById(R.id.llShare);
        ViewGroup llDialog1 = (ViewGroup) dialog1.findViewById(R.id.llDialog1);
        llDialog1.getLayoutParams().width = width * 95 / 100;


        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog1.dismiss();


            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog1.dismiss();


            }
        });


        dialog1.setCancelable(true);
        dialog1.show();
    }

    /**
     * Full-screen viewer starting at the tapped position. The arrows move imagePosition through
     * imageAddressList, hiding the right arrow at the last image and the left one at the first.
     * For three images opened at 0, the left arrow starts hidden; two right taps reach index 2 and
     * hide the right arrow.
     */
    private void dialog2(int position) {

        imagePosition=position;

        dialog2 = new Dialog(G.currentActivity);
        dialog2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.a_dialog_karjoo_image);
        dialog2.getWindow().setBackgroundDrawableResource(R.color.transparent);


        Button btnClose = (Button) dialog2.findViewById(R.id.btnClose);
        ViewGroup llDialog = (ViewGroup) dialog2.findViewById(R.id.llDialog);
        final ImageView imageView11 = (ImageView) dialog2.findViewById(R.id.imageView11);
        final ImageView imgGoLeft = (ImageView) dialog2.findViewById(R.id.imgGoLeft);
        final ImageView imgGoRight = (ImageView) dialog2.findViewById(R.id.imgGoRight);


        // Initial arrows: at the last index the right one hides, at index 0 the left one hides. A
        // single image matches the first test, so the check below also hides the left arrow.
        if (imagePosition+1 ==imageAddressList.size()){
            imgGoRight.setVisibility(View.INVISIBLE);
        }else if(imagePosition+1 == 1){
            imgGoLeft.setVisibility(View.INVISIBLE);
        }

        if (imageAddressList.size()==1){
            imgGoRight.setVisibility(View.INVISIBLE);
            imgGoLeft.setVisibility(View.INVISIBLE);

        }

        imgGoRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps forward, shows that URL, and hides the right arrow on reaching the last
                // index. Otherwise the left arrow is shown again.
                imagePosition++;




                Uri imageUri = Uri.parse(imageAddressList.get(imagePosition));
                imageView11.setImageURI(imageUri);


                if ( imagePosition+ 1 == imageAddressList.size()) {
                    imgGoRight.setVisibility(View.INVISIBLE);

                } else if (imagePosition > 0) {
                    imgGoLeft.setVisibility(View.VISIBLE);
                }

            }
        });


        imgGoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Steps back, shows that URL, and hides the left arrow at index 0. Otherwise the
                // right arrow is shown again.
                imagePosition--;



                Uri imageUri = Uri.parse(imageAddressList.get(imagePosition));
                imageView11.setImageURI(imageUri);


                if ( imagePosition == 0) {
                    imgGoLeft.setVisibility(View.INVISIBLE);

                } else if (imagePosition < imageAddressList.size()) {
                    imgGoRight.setVisibility(View.VISIBLE);
                }

            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog2.dismiss();


            }
        });

        // The dialog and its image are sized to the full screen pixels read in onCreate.
        llDialog.getLayoutParams().width = width;
        llDialog.getLayoutParams().height = height;
        imageView11.getLayoutParams().width = width;
        imageView11.getLayoutParams().height = height;

        // The first image loads through Picasso. Later arrow taps set the URI on the view
        // directly.
        Picasso.get().load(imageAddressList.get(position)).into(imageView11);
        dialog2.setCancelable(true);
        dialog2.show();

    }
}
