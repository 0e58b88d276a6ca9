/*
 * Shows the intro slides for either job seekers or employers, chosen by the FLAG_KARJOO extra,
 * then sends the user to the matching registration screen. getImageLinks fetches the help entries
 * and collects the image URLs of the entry whose title fits the chosen role into stringImageUris.
 * It then hands that list to an ImagePagerAdapter and to the pager indicator. The page-change
 * listener keeps lastPosition and the button label in step with the pager. btnNext either advances
 * one page or, on the last page, runs the same role-based navigation used when no slides are found
 * or the response cannot be read, storing KARFARMA false for job seekers and true for employers
 * before starting the next activity and finishing this one.
 */
package teldavik.asia.co.common_register.intro;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.common_register.Register;
import teldavik.asia.co.karfarma.P_Info_Karfarma1;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.login_register.FirstRegister;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

public class Intro extends SuperActivity {
    /**
     * Rebuilt in getImageLinks as URLs are added; it wraps stringImageUris itself, not a copy.
     */
    public ImagePagerAdapter imagePagerAdapter;
    /**
     * Index of the page the pager last reported as selected. It starts at 0, so btnNext treats the
     * first page as current before any swipe.
     */
    public int lastPosition;
    /**
     * Slide URLs in pager order. Only getImageLinks fills this list, and the page listener and
     * btnNext read its size to find the last page.
     */
    public List<String> stringImageUris=new ArrayList<>();
    public List<String> stringImageTitle=new ArrayList<>();
    public Moldels.Introo introo;
    public Ui ui;
    /**
     * True selects the job seeker flow; false, including when the extra is absent, selects the
     * employer flow.
     */
    public boolean flagKarjoo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
        ui = new Ui(getWindow().getDecorView());
        Bundle bundle=getIntent().getExtras();

        if (bundle!=null){
            // Bundle.getBoolean returns false for a missing key, so a missing bundle and a missing
            // key both leave the employer flow selected.
            flagKarjoo= bundle.getBoolean("FLAG_KARJOO");
        }
        Log.i("aaaaaaakarjooflag",""+flagKarjoo);


        G.setStatusbarColor(G.currentActivity);

        getImageLinks();
        onClick();

    }

    private void getImageLinks() {
        try {
            // TOKEN falls back to an empty string when none is stored. An IOException thrown while
            // issuing the request is handled by the outer catch, which closes the screen.
            WebService.getDataWith_GET("https://jobs.example/api/help/getHelp", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG+G.currentActivity+"response456",response);
                        Gson gson = new GsonBuilder().create();
                        // Any exception from here on, including one from the null Gson returns for
                        // an empty body, drops into the catch below and navigates onward as if no
                        // slides existed.
                        introo=gson.fromJson(response,Moldels.Introo.class);

// Job seeker flow: only entries titled introo_jobseeker add slides, and if several entries match,
// their images are appended in order.
if (flagKarjoo){
    Log.i("aaa4564564564456456456","asdasd");

                        boolean karjooIsAvailable=true;

                        for (int i=0;i<introo.getData().size();i++){

                            if (introo.getData().get(i).getTitle().equals("introo_jobseeker")){

                                for (int j=0;j<introo.getData().get(i).getImage().size();j++){

                                        // This runs once per image, so the spinner is hidden, the
                                        // button enabled and a new adapter set after each URL is
                                        // added. Because every adapter holds the same list, the
                                        // last one installed sees every URL.
                                        stringImageUris.add(introo.getData().get(i).getImage().get(j).getUrl());


                                    ui.prg1.setVisibility(View.GONE);
                                    ui.btnNext.setEnabled(true);

                                    // The cast works because stringImageUris was created as an
                                    // ArrayList.
                                    imagePagerAdapter = new ImagePagerAdapter((ArrayList<String>) stringImageUris);
                                    ui.viewPager.setAdapter(imagePagerAdapter);

                                    // The indicator count follows the list size, so after the loop
                                    // it matches the number of pages.
                                    ui.pagerIndicator.setIndicatorCount(stringImageUris.size());
                                }


                                // With one slide there is no page to swipe to, so onPageSelected,
                                // which sets this label for the last page, never gets a chance to
                                // set it.
                                if (introo.getData().get(i).getImage().size()==1){

                                    ui.btnNext.setText("ورود به برنامه");
                                }

                                // Any matching entry with at least one image cancels the direct
                                // navigation below; an entry with no images leaves the flag set.
                                if (introo.getData().get(i).getImage().size()>0){
                                    karjooIsAvailable=false;
                                }
                            }
                                }

                                // No job seeker entry with images: store KARFARMA false and go straight
                                // to FirstRegister.
                                if (karjooIsAvailable){

                                    SharedPreferences.Editor editor = G.preferences.edit();
                                    editor.putBoolean("KARFARMA",false);
                                    editor.commit();
                                    Log.wtf("aaaaa555","go to firt register");
                                    startActivity(new Intent(G.currentActivity,FirstRegister.class));
                                    finish();

                                }
}else {
    Log.i("aaa4564564564xxxx","asdasdxxxxxxxxxxxx");

    // The employer flow mirrors the job seeker loop, using entries titled introo_employer.
    boolean employerIsAvailable=true;
    for (int i=0;i<introo.getData().size();i++){

        if (introo.getData().get(i).getTitle().equals("introo_employer")){
            Log.i("aaa4564564564xllllllll","asdasdxxxxxxxxxxxgfgfgx");


            for (int j=0;j<introo.getData().get(i).getImage().size();j++){

                stringImageUris.add(introo.getData().get(i).getImage().get(j).getUrl());


                ui.prg1.setVisibility(View.GONE);
                ui.btnNext.setEnabled(true);

                imagePagerAdapter = new ImagePagerAdapter((ArrayList<String>) stringImageUris);
                ui.viewPager.setAdapter(imagePagerAdapter);

                ui.pagerIndicator.setIndicatorCount(stringImageUris.size());
            }
            if (introo.getData().get(i).getImage().size()==1){

                ui.btnNext.setText("ورود به برنامه");
            }

            if (introo.getData().get(i).getImage().size()>0){
                employerIsAvailable=false;
            }
        }
    }

    // No employer entry with images. Name and family present with ON_MARKER_CLICK_COUNT at least 5 leads to
    // P_Info_Karfarma1. Anything else leads to Account. KARFARMA is stored as true on both paths.
    if (employerIsAvailable){
        if (SkillsJobs.profileData.getName() != null && SkillsJobs.profileData.getFamily() != null
                && G.preferences.getInt("ON_MARKER_CLICK_COUNT", 0) >= 5) {


                if (G.preferences.getInt("ON_MARKER_CLICK_COUNT", 0) >= 5) {

                    SharedPreferences.Editor editor = G.preferences.edit();
                    editor.putBoolean("KARFARMA", true);
                    editor.commit();

                    startActivity(new Intent(G.currentActivity, P_Info_Karfarma1.class));
                    finish();

                }

        } else {

            SharedPreferences.Editor editor = G.preferences.edit();
            editor.putBoolean("KARFARMA",true);
            editor.commit();

            startActivity(new Intent(G.currentActivity, Account.class));
            finish();

        }
    }
}


                    }catch (Exception e){

                        // A parse or render failure still leads past the intro, using the same
                        // role split as a response without slides.
                        Log.e("error234",e.toString());


// Job seeker: store KARFARMA false and open FirstRegister.
if (flagKarjoo){

    SharedPreferences.Editor editor = G.preferences.edit();
    editor.putBoolean("KARFARMA",false);
    editor.commit();
    Log.wtf("aaaaa5552","go to firt register");
    startActivity(new Intent(G.currentActivity,FirstRegister.class));
    finish();
}else {


    // This is the same employer routing as the no-slides case above.
    if (SkillsJobs.profileData.getName() != null && SkillsJobs.profileData.getFamily() != null
            && G.preferences.getInt("ON_MARKER_CLICK_COUNT", 0) >= 5) {


            if (G.preferences.getInt("ON_MARKER_CLICK_COUNT", 0) >= 5) {

                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("KARFARMA", true);
                editor.commit();

                startActivity(new Intent(G.currentActivity, P_Info_Karfarma1.class));
                finish();

            }

    } else {

        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("KARFARMA",true);
        editor.commit();
        startActivity(new Intent(G.currentActivity, Account.class));
        finish();

    }


}
                    }

                }

                @Override
                public void onFailed(IOException e) {


                    // On network failure nothing navigates and the spinner stays visible, and the
                    // dialog lets the user retry or stay.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(G.currentActivity);
                    alertDialog.setTitle("خطا در برقراری اتصال");
                    alertDialog.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                    alertDialog.setPositiveButton("تلاش مجدد",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Retry reissues the same request. The list is still empty
                                    // here because only onResponse adds to it.
                                    getImageLinks();
                                }
                            });
                    alertDialog.setNegativeButton("بی خیال",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Dismissing leaves the user on the intro, and imgBack still
                                    // leads back to Register.
                                    dialog.cancel();


                                }
                            });

                    alertDialog.show();

                }
            });
        } catch (IOException e) {
            // The request could not be issued at all, so the screen closes after a short toast.
            e.printStackTrace();
            Log.e("error:",e+"");
            Toast.makeText( G.context," خطا", Toast.LENGTH_SHORT ).show();
            finish();
        }
    }

    private void onClick(){

        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back opens Register with CHOOSE set to true and finishes this screen, so it is
                // not kept behind Register.
                Intent intent=new Intent(G.currentActivity, Register.class);
                intent.putExtra("CHOOSE",true);
                startActivity(intent);
                finish();
            }
        });

        ui.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int i) {

                // Stores the page so btnNext knows where to advance from.
                lastPosition=i;
                ui.pagerIndicator.setCurrentPage(i);
                // Example: with 3 slides, selecting index 2 gives lastItem 3, equal to the size,
                // so the last-page label shows; index 0 or 1 shows the regular label.
                int lastItem=lastPosition+1;


                if (lastItem==stringImageUris.size()){

                    ui.btnNext.setText("ورود به برنامه");

                }else {


                    ui.btnNext.setText("بعدی");

                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {



            }
        });

        ui.viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(G.context,"this is pager",Toast.LENGTH_SHORT).show();
            }
        });

        ui.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.i("tagxx","slide:"+lastPosition+"2");

                // Example: with 3 slides and lastPosition 1, 2 < 3, so the pager moves to index 2.
                // From lastPosition 2, 3 is not below 3 and the role navigation runs. With an
                // empty list, 1 < 0 is false, so it navigates at once.
                if (lastPosition+1<stringImageUris.size()){
                    ui.viewPager.setCurrentItem(lastPosition+1);

                }else {

// This is the same role routing as the no-slides and error paths.
if (flagKarjoo){

    SharedPreferences.Editor editor = G.preferences.edit();
    editor.putBoolean("KARFARMA",false);
    editor.commit();
    Log.wtf("aaaaa5553","go to firt register");
    startActivity(new Intent(G.currentActivity,FirstRegister.class));
    finish();
}else {

    if (SkillsJobs.profileData.getName() != null && SkillsJobs.profileData.getFamily() != null
            && G.preferences.getInt("ON_MARKER_CLICK_COUNT", 0) >= 5) {


            if (G.preferences.getInt("ON_MARKER_CLICK_COUNT", 0) >= 5) {

                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("KARFARMA", true);
                editor.commit();

                startActivity(new Intent(G.currentActivity, P_Info_Karfarma1.class));
                finish();

            }

    } else {

        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("KARFARMA",true);
        editor.commit();

        startActivity(new Intent(G.currentActivity, Account.class));
        finish();

    }


                    }
                }

            }

        });
    }


    /**
     * Views used by this activity, filled by parseUi from the decor view in onCreate.
     */
    public class Ui extends HelperUi{
        public ViewPager viewPager;
        /**
         * Custom dot indicator. getImageLinks sets its count and onPageSelected sets its current
         * page.
         */
        public pagerIndicator pagerIndicator;
        public Button btnNext;
        public ProgressBar prg1;
        public ImageView imgBack;

        public Ui(View view) {

            parseUi(view);

        }
    }
}
