/*
 * Builds the signed-in home screen from static view references. onCreate binds Ui, creates the
 * shared tracker only while it is still null, opens the karjoo tab for job seekers and wires every
 * button. onResume repaints the drawer and title bar from SkillsJobs.profileData each time the
 * screen returns. selectTab keeps one panel, tab background and indicator active. Because Ui's
 * fields are static, they hold the views of the most recent Account instance.
 */
package teldavik.asia.co.karjoo.login_register;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import teldavik.asia.co.R;
import teldavik.asia.co.karfarma.fav_contacts.FavContacts;
import teldavik.asia.co.karjoo.Packages;
import teldavik.asia.co.karjoo.map.GPSTracker;
import teldavik.asia.co.karjoo.map.Map;
import teldavik.asia.co.panel_sazmani.ListAgahiha;
import teldavik.asia.co.panel_sazmani.NewRequest;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.SuperActivity;

/**
 * Home of a signed-in user: three tabs (events, karjoo, karfarma), each a panel of buttons to the
 * screens a user starts from here. Other screens switch the tab through the static Ui views.
 */
public class Account extends SuperActivity {
    /**
     * Shared with Map and PickOrShowLocation; it keeps the application context, so holding it
     * statically does not hold this activity.
     */
    public static GPSTracker gpsTracker;
    /** Set to "rated" by SurveyTaxi after a trip survey is sent. */
    public static String status;
    /** Selected skill of the visit card outside KarjooPage (RecyclerViewAdapterSkillsVC). */
    public static int VCSkillsSelectedPositionn = 0;

    /**
     * Indices into the three arrays of selectTab, so their order must match.
     */
    private static final int TAB_EVENTS = 0, TAB_KARJOO = 1, TAB_KARFARMA = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_account);
        // The instance is not kept; all later code reaches the views through Ui's static fields.
        new Ui(getWindow().getDecorView());

        if (gpsTracker == null) gpsTracker = new GPSTracker(this);

        Ui.tvTitleBarTitle.setText("صفحه اصلی");
        // Employers, or a missing profile, keep the tab the layout starts with, since selectTab is
        // not called.
        if (isKarjoo()) selectTab(TAB_KARJOO);
        onClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the profile check, so the menu is wired even without
        // profile data.
        HelperNavMenu.navMenuOnClick2(this);
        // Without a loaded profile, the drawer and title bar keep what they last showed.
        if (SkillsJobs.profileData == null) return;

        // Drawer and title bar by user type, as Laws does.
        if (isKarjoo()) {
            Ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            Ui.incNavMenuKarfarma.setVisibility(View.GONE);
            Ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);
            // The status bar colour is changed only for job seekers.
            G.setStatusbarColor(this);
        } else {
            Ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            Ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            Ui.incNavMenuKarjoo.setVisibility(View.GONE);
        }
        // Reset to the default first so an earlier avatar does not linger; if several media are
        // tagged avatar, the last one wins.
        Ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        Ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);
        if (SkillsJobs.profileData.getMedium() != null) {
            for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
                if ("avatar".equals(SkillsJobs.profileData.getMedium().get(i).getMediumableField())) {
                    Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                    Ui.sdvNavDrawer.setImageURI(uri);
                    Ui.sdvNavDrawer2.setImageURI(uri);
                }
            }
        }
        // Missing parts print as "null", e.g. "Name null".
        String name = SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily();
        Ui.tvNameNavDrawer.setText(name);
        Ui.tvNameNavDrawer2.setText(name);
    }

    /**
     * true only for the two job seeker types; false with no profile.
     */
    private static boolean isKarjoo() {
        return SkillsJobs.profileData != null && ("jobseeker".equals(SkillsJobs.profileData.getUserType())
                || "jobseeker_not_payment".equals(SkillsJobs.profileData.getUserType()));
    }

    private void onClick() {
        Ui.imgBack.setOnClickListener(v -> onBackPressed());
        Ui.tvEventsTab.setOnClickListener(v -> selectTab(TAB_EVENTS));
        Ui.tvKarjooTab.setOnClickListener(v -> selectTab(TAB_KARJOO));
        Ui.tvKarfarmaTab.setOnClickListener(v -> selectTab(TAB_KARFARMA));
        open(Ui.btnSkillsJobs, SkillsJobs.class);
        open(Ui.btnYourWorkHour, YourWorkHour.class);
        // The extra is added after the listener is set and still applies, because the listener
        // holds this same Intent object.
        open(Ui.btnPackages, Packages.class).putExtra("FROM_KARJOO", true);
        open(Ui.btnMap, Map.class);
        open(Ui.btnFavContacts, FavContacts.class);
        open(Ui.btnListAgahiha, ListAgahiha.class);
        open(Ui.btnNewRequest, NewRequest.class);
    }

    /** A click on the view starts the returned intent. */
    private Intent open(View view, Class<?> target) {
        // One Intent is built per button and reused for every click.
        final Intent intent = new Intent(this, target);
        view.setOnClickListener(v -> startActivity(intent));
        return intent;
    }

    private void selectTab(int tab) {
        View[] panels = {Ui.incEvents, Ui.incKarjoo, Ui.incKarfarma};
        TextView[] tabs = {Ui.tvEventsTab, Ui.tvKarjooTab, Ui.tvKarfarmaTab};
        ImageView[] indicators = {Ui.imgEventsIndicator, Ui.imgKarjooIndicator, Ui.imgKarfarmaIndicator};
        // The selected tab gets bg_shape1 and a visible indicator. Other panels are GONE, but
        // their indicators are INVISIBLE, so they keep their space. A tab value outside 0..2 hides
        // every panel.
        for (int i = 0; i < 3; i++) {
            panels[i].setVisibility(i == tab ? View.VISIBLE : View.GONE);
            tabs[i].setBackgroundResource(i == tab ? R.drawable.bg_shape1 : R.drawable.bg_shape7);
            indicators[i].setVisibility(i == tab ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Starts the recognizer; the result comes back to a's onActivityResult with its request code. */
    public static void googleSpeechEngine(Activity a, String prompt) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form model with a Persian (fa-IR) language tag.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        try {
            // The caller's onActivityResult must match G.REQUEST_CODE_GOOGLE_SPEECH.
            a.startActivityForResult(intent, G.REQUEST_CODE_GOOGLE_SPEECH);
        } catch (ActivityNotFoundException e) {
            G.toast("جستجوی صوتی روی این دستگاه پشتیبانی نمی‌شود");
        }
    }

    /** FirstRegisterSkills' search list, opened to NewRequest (its constructor is package-private). */
    public static class RecyclerViewAdapterSearch extends FirstRegisterSkills.RecyclerViewAdapterSearch {
        /**
         * Only forwards to the superclass constructor.
         */
        public RecyclerViewAdapterSearch(Context context, ArrayList<String> title) {
            super(context, title);
        }
    }

    /**
     * Static views let other screens switch tabs and repaint this screen without a reference to
     * it.
     */
    public static class Ui extends HelperUi {
        public static ViewGroup incEvents, incKarjoo, incKarfarma;
        public static TextView tvEventsTab, tvKarjooTab, tvKarfarmaTab;
        public static ImageView imgEventsIndicator, imgKarjooIndicator, imgKarfarmaIndicator;
        public static ViewGroup llTitlebar, incNavMenuKarfarma, incNavMenuKarjoo;
        public static ImageView imgBack;
        public static TextView tvTitleBarTitle, tvNameNavDrawer, tvNameNavDrawer2;
        public static SimpleDraweeView sdvNavDrawer, sdvNavDrawer2;
        public static Button btnSkillsJobs, btnYourWorkHour, btnPackages, btnMap, btnFavContacts, btnListAgahiha, btnNewRequest;

        public Ui(View root) {
            parseUi(root);
        }
    }
}
