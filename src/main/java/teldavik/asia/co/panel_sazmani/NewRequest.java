/*
 * Runs a two-step form for composing a hiring message: step one collects a title, contact options,
 * province and city, and job categories found by a debounced keyword search, and step two shows
 * the audience size and per-channel cost fetched from the server and lets the user pay. Picked
 * categories live in four static parallel lists (titles, categoryIdes, descs, totlas), which both
 * inner adapters display and which getPrice, sendData and sendData2 read by shared index. Payment
 * goes either through a browser gateway (sendData, then getPaymentToken, then checkPayment from
 * onResume) or through the wallet (sendData2, then POST_PayWithWallet). On success both paths end
 * in updatePaymentStatus, which opens ListAgahiha and clears the static lists. onClick must run
 * after the initial checkbox states are set, so that setting those states does not trigger price
 * requests.
 */
package teldavik.asia.co.panel_sazmani;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import teldavik.asia.co.R;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.login_register.RecyclerViewAdapter;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.karjoo.login_register.check_payment_model.PaymentCheck;
import teldavik.asia.co.karjoo.login_register.check_payment_model.PaymentCheckWallet;
import teldavik.asia.co.karjoo.login_register.payment_token_model.PaymentTokenModel;
import teldavik.asia.co.panel_sazmani.price_model.Data;
import teldavik.asia.co.panel_sazmani.price_model.SmsPrice;
import teldavik.asia.co.panel_sazmani.set_organization_response.SetOrganizationResponse;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//CUSTOM METHOD -------> getResult , validate ,
public class NewRequest extends SuperActivity {

    /**
     * Shared by dialog(). Each call replaces it with a new province or city picker, and the item
     * click listener dismisses whichever instance is current.
     */
    public static Dialog dialog;

    //--------------------------------------------------------------Ui
    public Ui ui;

    //--------------------------------------------------------------object
    public static ArrayList<String> titles = new ArrayList<>();
    /**
     * With titles, these four static lists are kept in parallel: index i in each describes the
     * same picked category (name, id as text, condition text, audience count). Every add and
     * remove touches all four. They are cleared on leaving the screen and after a recorded
     * payment; because they are static, they would otherwise carry over into the next instance.
     */
    public static ArrayList<String> categoryIdes = new ArrayList<>();
    public static ArrayList<String> descs = new ArrayList<>();
    public static ArrayList<Integer> totlas = new ArrayList<>();
    /**
     * Names of the cities in the selected province. It is rebuilt before each city picker opens
     * and when a province is picked, so a position in the city dialog indexes into it.
     */
    ArrayList<String> cities = new ArrayList<>();
    ArrayList<String> provinces = new ArrayList<>();
    //--------------------------------------------------------------int
    private int height, selectedProvince = 0, selectedCity = 0;
    //--------------------------------------------------------------str

    public String searchFor = "";


    //--------------------------------------------------------------progressDialog
    private ProgressDialog progressDialog;


    /**
     * Latest parsed search reply, with datumList holding its category list. A tap on search result
     * position p reads datumList at p, so both must come from the same reply that filled
     * titleList.
     */
    public Data1 data1;
    private List<Datum> datumList;

    //--------------------------------------------------------------adapter
    public Account.RecyclerViewAdapterSearch recyclerViewAdapterSearch;
    /**
     * Both adapters are built over the same static titles list, so any change to it must be
     * followed by notifyDataSetChanged on whichever adapter shows it.
     */
    public RecyclerViewAdapterConditions recyclerViewAdapterConditions;
    public RecyclerViewAdapterSkills recyclerViewAdapterSkills;
    /**
     * Display strings for the search dropdown, rebuilt from datumList on each search reply;
     * position p here matches datumList at p.
     */
    public ArrayList<String> titleList = new ArrayList<>();

    //--------------------------------------------------------------Moldels
    Moldels.SimpleResponse simpleResponse;
    SetOrganizationResponse setOrganizationResponse;
    /**
     * Delivery channel flags, 1 or 0, sent both to the cost query and with the saved request. The
     * step-two checkboxes keep at least one of them at 1.
     */
    public int sms = 1;
    public int notification = 1;
    public int email = 1;

    /**
     * Contact flags driven by chkCall, chkMessage and chkEmail as 1 or 0, and copied into the
     * request by sendData and sendData2.
     */
    public int user_tell = 1;
    public int user_message = 1;
    public int user_email = 1;

    /**
     * Last cost breakdown returned by the cost query. It is read on the UI thread to fill step
     * two.
     */
    private Data smsPriceData;
    /**
     * Sum of SMS, notification and email cost from the last successful getPrice. Both pay buttons
     * refuse to proceed while it is 0, and it decides whether the wallet button shows.
     */
    private int totalPrice = 0;
    /**
     * Set only by getPaymentToken. Once it holds data, every onResume calls checkPayment with its
     * token, which is how a return from the browser payment page is noticed.
     */
    private PaymentTokenModel paymentTokenModel;

    /**
     * Builds the screen in a fixed order: the Ui binding first, then list data, adapters, the
     * search stream, the theme by user type, the drawer header, and finally onClick. The step-two
     * checkboxes are checked before onClick registers their listeners, so start-up does not fire
     * getPrice.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_request);
        ui = new Ui(getWindow().getDecorView());
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Used only to size the search dropdown: on a screen 1920 pixels tall it gets 1920 / 6 =
        // 320 pixels.
        height = metrics.heightPixels;

//-------------------------------------------------------------------------rvSearch
        ui.rvSearch.getLayoutParams().height = height / 6;

//-------------------------------------------------------------------------sms & email
        ui.chkNotification2.setChecked(true);
        ui.chkEmail2.setChecked(true);
        ui.chkSms2.setChecked(true);

//-------------------------------------------------------------------------Splash
        for (int i = 0; i < Splash.province.getData().size(); i++) {
            // Province names in server order. Dialog position p is later sent as province id p +
            // 1, so this order has to match the ids.
            provinces.add(Splash.province.getData().get(i).getName());
        }

//-------------------------------------------------------------------------Ui
        ui.rbYes.setChecked(true);

//-------------------------------------------------------------------------RvSearch
        recyclerViewAdapterSearch = new Account.RecyclerViewAdapterSearch(G.currentActivity, titleList);
        LinearLayoutManager llmSkill = new LinearLayoutManager(getApplicationContext());
        ui.rvSearch.setLayoutManager(llmSkill);
        ui.rvSearch.setItemAnimator(new DefaultItemAnimator());
        ui.rvSearch.setAdapter(recyclerViewAdapterSearch);

//-------------------------------------------------------------------------RvConditions
        recyclerViewAdapterConditions = new RecyclerViewAdapterConditions(this, titles, descs);
        // Conditions list: one row per picked category, each with a free-text box whose text is
        // written back into descs.
        LinearLayoutManager llmOwnSkill = new LinearLayoutManager(getApplicationContext());
        ui.rvConditions.setLayoutManager(llmOwnSkill);
        ui.rvConditions.setItemAnimator(new DefaultItemAnimator());
        ui.rvConditions.setAdapter(recyclerViewAdapterConditions);

//-------------------------------------------------------------------------RvSkills
        recyclerViewAdapterSkills = new RecyclerViewAdapterSkills(this, titles, totlas);
        // Horizontal layout with reverseLayout set to true, so items are laid out from the end
        // edge. Each row shows a category name and its audience count from totlas.
        LinearLayoutManager llmNotifiedSkill = new LinearLayoutManager(G.currentActivity, LinearLayoutManager.HORIZONTAL, true);
        ui.rvSkills.setLayoutManager(llmNotifiedSkill);
        ui.rvSkills.setItemAnimator(new DefaultItemAnimator());
        ui.rvSkills.setAdapter(recyclerViewAdapterSkills);

//-------------------------------------------------------------------------edt (Toll)
        RxTextView.textChanges(ui.edtSearch)
                .filter(charSequence -> charSequence.length() >= 1)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .map(charSequence1 -> charSequence1.toString())
                .subscribe(s -> {
                    // Text arrives here only when non-empty and only after a one-second pause in
                    // typing; debounce delivers on a background scheduler, hence runOnUiThread for
                    // view changes. A single character hides the dropdown and spinner, while two
                    // or more start a search. Example: typing "w" then "we" within a second yields
                    // one emission, "we", which calls getResult.
                    searchFor = s;
                    if (searchFor.length() >= 2) {
                        getResult(searchFor);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ui.rvSearch.setVisibility(View.GONE);
                                ui.loading.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                });

//-------------------------------------------------------------------------Color
        if (SkillsJobs.profileData.getUserType().equals("jobseeker") || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) {
            // The two user types beginning with "jobseeker" get the gradient title bars, the
            // Karjoo menu and the status bar colour. Any other type gets the Karfarma bars and
            // menu.
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.llTitlebar2.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);
            G.setStatusbarColor(this);
        } else {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.llTitlebar2.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);
        }

//---------------------------------------------------------------Avatar
        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        // Both drawer headers start with a default icon. Each medium whose field is "avatar" then
        // overwrites it, so if several match, the last one shows.
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }

//---------------------------------------------------------------businessDetails
        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        ui.tvNameNavDrawer2.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());

//-------------------------------------------------------------------------
        ui.btnPayAdvsWithWallet.setVisibility(View.GONE);
        // Listeners are attached last, after the checkbox states above, so those states do not
        // trigger price requests.
        onClick();
    }

    //-------------------------------------------------------------------------getResult
    private void getResult(String keyword) {
        // Searches categories by keyword and fills the dropdown. The keyword is URL-encoded into a
        // query with offset 0 and limit 0; for "web dev" the query is
        // ?keyword=web%20dev&offset=0&limit=0. View changes are posted with runOnUiThread, since
        // the callback thread is not assumed to be the UI thread.
        runOnUiThread(new Runnable() {//show progressbar
            @Override
            public void run() {
                ui.loading.setVisibility(View.VISIBLE);
            }
        });
        String query = "?keyword=" + Uri.encode(keyword) + "&offset=0&limit=0";
        try {
            WebService.sendDataWith_GET("https://jobportal.example/api/categories/search", query, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {

                @Override
                public void onResponse(String res) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", res);

                        runOnUiThread(new Runnable() {//hide progressbar
                            @Override
                            public void run() {
                                ui.loading.setVisibility(View.INVISIBLE);
                            }
                        });

                        // The reply is parsed into Data1, and titleList is cleared and refilled in
                        // place so the adapter, which holds the same list, sees the change. Each
                        // label is the name plus the user count: name "Welder" with count 14 gives
                        // "Welder ( 14 ) ".
                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();
                        data1 = gson.fromJson(res, Data1.class);
                        datumList = data1.getData();

                        titleList.clear();

                        for (int i = 0; i < datumList.size(); i++) {
                            titleList.add(datumList.get(i).getName() + " ( " + String.valueOf(datumList.get(i).getUserCount()) + " ) " + "");
                        }

                        recyclerViewAdapterSearch.notifyDataSetChanged();
                        ui.rvSearch.setVisibility(View.VISIBLE);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("aaaaaa4545", data1.getData() + "");
                                try {
                                    // Reading the first id is a probe. An empty or missing list
                                    // throws, and the catch hides the dropdown, so a search with
                                    // no hits shows nothing.
                                    data1.getData().get(0).getId();
                                } catch (Exception e) {
                                    ui.rvSearch.setVisibility(View.GONE);
                                }
                                ui.loading.setVisibility(View.INVISIBLE);
                            }
                        });

                    } catch (Exception e) {
                        // A parse or list failure above, such as a reply that is not the expected
                        // JSON, ends here with a generic toast.
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    // On a network failure, hides the spinner and shows a toast on the UI thread;
                    // titleList and the dropdown are left as they were.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ui.loading.setVisibility(View.INVISIBLE);
                            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        } catch (IOException e) {
            // Only an IOException thrown while starting the request lands here, and it is only
            // printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps from step two to step one; only from step one does it leave the screen.
        // Leaving clears the four static lists after super.onBackPressed, so a later visit starts
        // with no picked categories.
        if (ui.incStepTwo.getVisibility() == View.VISIBLE) {
            ui.incStepOne.setVisibility(View.VISIBLE);
            ui.incStepTwo.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            titles.clear();
            categoryIdes.clear();
            descs.clear();
            totlas.clear();
        }
    }

    // ------------------------------------------------------------------------- OnClick
    private void onClick() {

//---------------------------------------------------------------
        ui.imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The step-two back arrow only switches panels and never leaves the screen.
        ui.imgBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ui.incStepOne.setVisibility(View.VISIBLE);
                ui.incStepTwo.setVisibility(View.GONE);
            }
        });

//---------------------------------------------------------------chk(Ui)
        ui.chkCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The three contact checkboxes only mirror their state into user_tell, user_message
            // and user_email as 1 or 0. Nothing is sent until sendData or sendData2 builds the
            // request.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                user_tell = isChecked ? 1 : 0;
            }
        });

        ui.chkMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                user_message = isChecked ? 1 : 0;
            }
        });

        ui.chkEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                user_email = isChecked ? 1 : 0;
            }
        });

//---------------------------------------------------------------chk
        ui.chkSms2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Each channel checkbox reprices on change. Unchecking is refused when the other two
            // are already off: the box is checked again, which re-enters this listener with
            // isChecked true, sets the flag back to 1 and calls getPrice. Example: with only SMS
            // on, unchecking SMS leaves sms at 1 and still sends one price request.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sms = 1;
                    getPrice();
                } else {
                    if (!ui.chkNotification2.isChecked() && !ui.chkEmail2.isChecked()) {
                        G.toast("حداقل یک مورد باید انتخاب شود!");
                        ui.chkSms2.setChecked(true);
                    } else {
                        sms = 0;
                        getPrice();
                    }
                }
            }
        });

        // Same rule as the SMS box, applied to the notification flag; here the other two boxes are
        // chkSms2 and chkEmail2.
        ui.chkNotification2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    notification = 1;
                    getPrice();
                } else {
                    if (!ui.chkSms2.isChecked() && !ui.chkEmail2.isChecked()) {
                        G.toast("حداقل یک مورد باید انتخاب شود!");
                        ui.chkNotification2.setChecked(true);
                    } else {
                        notification = 0;
                        getPrice();
                    }
                }
            }
        });

        // Same rule for the email flag, this time checking chkNotification2 and chkSms2.
        ui.chkEmail2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    email = 1;
                    getPrice();
                } else {
                    if (!ui.chkNotification2.isChecked() && !ui.chkSms2.isChecked()) {
                        G.toast("حداقل یک مورد باید انتخاب شود!");
                        ui.chkEmail2.setChecked(true);
                    } else {
                        email = 0;
                        getPrice();
                    }
                }
            }
        });

//---------------------------------------------------------------btnTaeedVaEdameh
        ui.btnTaeedVaEdameh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving to step two requires validate to pass. getPrice starts before the panel
                // switch, so step two first appears under the price spinner and fills in when the
                // reply arrives.
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (validate()) {
                    getPrice();
                    ui.incStepTwo.setVisibility(View.VISIBLE);
                    ui.incStepOne.setVisibility(View.GONE);
                }
            }
        });

//---------------------------------------------------------------btnPayAdvsWithWallet
        ui.btnPayAdvsWithWallet.setOnClickListener(new View.OnClickListener() {
            // Wallet payment starts only when totalPrice is non-zero. getPrice shows this button
            // only when the wallet charge covers totalPrice. sendData2 saves the request and then
            // charges the wallet.
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (totalPrice == 0) {
                    G.toast("مبلغ صفر است!");
                } else {
                    sendData2();
                }
            }
        });

//---------------------------------------------------------------btnTaeedVaPardakht
        ui.btnTaeedVaPardakht.setOnClickListener(new View.OnClickListener() {
            // Gateway payment: a zero total is refused; otherwise sendData saves the request and
            // then asks for a payment link that opens in the browser.
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (totalPrice == 0) {
                    G.toast("مبلغ صفر است!");
                } else {
                    sendData();
                }
            }
        });

//---------------------------------------------------------------recyclerViewAdapterSearch
        recyclerViewAdapterSearch.mClickListener = new Account.RecyclerViewAdapterSearch.ItemClickListener() {
            // Picking a search result clears the search box, whose empty text the search stream
            // filters out, and hides the dropdown. A category with zero users is refused. A
            // category whose id already appears in categoryIdes, compared as integers, is refused
            // as a duplicate. Otherwise the name, the id as text, an empty condition and the user
            // count are appended to all four lists at the same index. Example: picking id 40 when
            // categoryIdes is ["12","40"] matches at index 1 and adds nothing.
            @Override
            public void onItemClick(View view, int position) {
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                ui.edtSearch.setText("");
                ui.rvSearch.setVisibility(View.GONE);
                boolean f = false;
                if (datumList.get(position).getUserCount() != 0) {
                    for (int i = 0; i < categoryIdes.size(); i++) {
                        if (Integer.parseInt(categoryIdes.get(i)) == datumList.get(position).getId()) {
                            f = true;
                            Toast.makeText(G.context, "شما این مهارت را انتخاب کرده اید!", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }

                    if (!f) {
                        titles.add(datumList.get(position).getName());
                        categoryIdes.add(datumList.get(position).getId() + "");
                        descs.add("");
                        totlas.add(datumList.get(position).getUserCount());
                        // Only the conditions list is refreshed here; the skills row adapter is
                        // refreshed when getPrice next succeeds.
                        recyclerViewAdapterConditions.notifyDataSetChanged();
                    }
                } else {
                    G.toast("کاربری در این دسته بندی وجود ندارد.");
                }
            }
        };

//---------------------------------------------------------------llProvince
        ui.llProvince.setOnClickListener(new View.OnClickListener() {
            // Province picker over all province names. Picking a province also resets the city to
            // that province's first city.
            @Override
            public void onClick(View v) {
                dialog(provinces, 1);
            }
        });

//---------------------------------------------------------------llCity
        ui.llCity.setOnClickListener(new View.OnClickListener() {
            // The city list is rebuilt each time from the selected province, whose id is taken as
            // position plus one. With the third province picked (position 2), only cities with
            // province id 3 are listed.
            @Override
            public void onClick(View v) {
                cities = new ArrayList<>();
                for (int i = 0; i < Splash.city.getData().size(); i++) {
                    if (Splash.city.getData().get(i).getProvinceId() == (selectedProvince + 1)) {
                        cities.add(Splash.city.getData().get(i).getName());
                    }
                }
                dialog(cities, 2);
            }
        });

//---------------------------------------------------------------RvSkills
        recyclerViewAdapterSkills.imgRemoveClickListener = new RecyclerViewAdapterSkills.imgRemoveClickListener() {
            // Removing from the step-two skills row drops index pos from all four lists, refreshes
            // both adapters and reprices, so totalPrice and the shown audience follow the smaller
            // selection.
            @Override
            public void onImgRemoveClick(int pos) {
                totlas.remove(pos);
                titles.remove(pos);
                recyclerViewAdapterSkills.notifyDataSetChanged();
                descs.remove(pos);
                categoryIdes.remove(pos);
                recyclerViewAdapterConditions.notifyDataSetChanged();
                getPrice();
            }
        };

        // Removing from the step-one conditions list drops the same index from all four lists and
        // refreshes that list only. Prices are recomputed when the confirm button next calls
        // getPrice.
        recyclerViewAdapterConditions.imgRemoveClickListener = new RecyclerViewAdapterConditions.imgRemoveClickListener() {
            @Override
            public void onImgRemoveClick(int pos) {
                titles.remove(pos);
                descs.remove(pos);
                categoryIdes.remove(pos);
                totlas.remove(pos);
                recyclerViewAdapterConditions.notifyDataSetChanged();
            }
        };

//---------------------------------------------------------------Tab
        ui.tvStepOneTab1.setOnClickListener(new View.OnClickListener() {
            // tvStepOneTab1 and tvStepOneTab2 both show step one and hide step two.
            @Override
            public void onClick(View v) {
                ui.incStepOne.setVisibility(View.VISIBLE);
                ui.incStepTwo.setVisibility(View.GONE);
            }
        });

        // Only shows a hint toast and never switches panels, so from here step two is reached only
        // through the confirm button and its validate check.
        ui.tvStepTwoTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(G.context, "دکمه تایید پایین فرم را بزنید.", Toast.LENGTH_LONG).show();
            }
        });

        ui.tvStepOneTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ui.incStepOne.setVisibility(View.VISIBLE);
                ui.incStepTwo.setVisibility(View.GONE);
            }
        });

        // Shows step two directly, without validate or getPrice, so it displays whatever prices
        // the last getPrice left.
        ui.tvStepTwoTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ui.incStepOne.setVisibility(View.GONE);
                ui.incStepTwo.setVisibility(View.VISIBLE);
            }
        });
    }

    //-------------------------------------------------------------------------
    void POST_PayWithWallet(String org_id) throws IOException {

         // Charges the wallet for the saved request org_id, using its own OkHttp client and a
         // local spinner. The form carries type "event" and the org id, with the stored bearer
         // token. On error 0, the request is marked paid through updatePaymentStatus, using the
         // payment token from setOrganizationResponse, which sendData2 filled before calling here.
         ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
             progressDialog.setMessage("در حال دریافت اطلاعات ...");
             progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
             progressDialog.setIndeterminate(true);
             progressDialog.setCancelable(false);
             progressDialog.show();

             OkHttpClient client = new OkHttpClient();

             FormBody formBody = new FormBody.Builder()
                     .add("type", "event")
                     .add("org_id", org_id + "")
                     .build();

             Request request = new Request.Builder()
                     .url("https://jobportal.example/api/wallets/payment")
                     .post(formBody)
                     .addHeader("Content-Type", "application/json;Charset=UTF-8")
                     .addHeader("accept", "application/json")
                     .addHeader("Authorization", "Bearer " + G.preferences.getString("TOKEN", ""))
                     .build();

             client.newCall(request).enqueue(new Callback() {
             @Override
             public void onFailure(Call call, IOException e) {
                 // On a network failure, the call is cancelled and the spinner dismissed; no
                 // status update is sent.
                 call.cancel();
                 progressDialog.dismiss();
             }

             @Override
             public void onResponse(Call call, Response response) throws IOException {
                 // OkHttp calls back on its own thread, so the body is read there and the parsing
                 // and toasts run inside runOnUiThread.
                 final String myResponse = response.body().string();
                 try {
                     runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             GsonBuilder builder = new GsonBuilder();
                             Gson gson = builder.create();
                             PaymentCheckWallet paymentCheck = gson.fromJson(myResponse, PaymentCheckWallet.class);
                             // An error code of 0 in the wallet reply is taken as a successful
                             // charge.
                             if (paymentCheck.getError() == 0) {
                                 G.toast("پرداخت با موفقیت انجام شد");
                                 updatePaymentStatus(setOrganizationResponse.getData().get(0).getPaymentToken(), "paid");
                             } else {
                                 G.toast("پرداخت ناموفق لطفا مجددا تلاش کنید");
                             }
                             progressDialog.dismiss();
                         }
                     });
                 } catch (Exception e) {
                     progressDialog.dismiss();
                 }
             }
         });
     }


    //-------------------------------------------------------------------------
    private void getPaymentToken(String type, String event_token, String org_id) {
        // Registers an order for the saved request and opens its payment page. It posts type,
        // event_token (the payment token from setOrganization) and organization_id. The parsed
        // reply is always stored in paymentTokenModel, so the next onResume calls checkPayment
        // when it holds data. On error 0, payment_url opens with ACTION_VIEW; any other error
        // shows the server message.
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        FormBody body = new FormBody.Builder()
                .add("type", type)
                .add("event_token", event_token)
                .add("organization_id", org_id)
                .build();
        Log.i("aaaasd  event_id", event_token);
        try {
            WebService.sendDataWith_POST("https://jobportal.example/api/orders/register", body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String res) {
                    try {
                        Log.i("aaaasd", res);

                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();
                        paymentTokenModel = gson.fromJson(res, PaymentTokenModel.class);
                        // The activity is paused when the browser opens, and onResume later
                        // resumes the flow through checkPayment.
                        if (paymentTokenModel.getError() == 0) {
                            String url = paymentTokenModel.getData().getPayment_url();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            Log.i("aaafgfg", url);
                            startActivity(intent);
                        } else {
                            Toast.makeText(G.currentActivity, paymentTokenModel.getMessage() + "", Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        // Any failure while parsing or launching, including having no app able to
                        // open the link, only dismisses the spinner and logs.
                        progressDialog.dismiss();
                        Log.e("error:", e + "");
                    }
                }

                // On a network failure, the spinner is turned off and a retry hint is shown;
                // paymentTokenModel keeps its earlier value.
                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    Log.i("error", e.toString());
                    G.toast("ارتباط با سرور برقرار نشد لطفا مجددا تلاش کنید");
                }
            });
        } catch (IOException e) {
            Log.i("error", e.toString());
            progressDialog.dismiss();
            Log.i("error", e.toString());
        }
    }

    //-------------------------------------------------------------------------
    private void checkPayment() {
        // Asks the server whether the order behind paymentTokenModel's token is paid, so that
        // field must already hold data. It runs from onResume whenever that holds, and so repeats
        // on each return to the screen until the activity finishes.
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        FormBody body = new FormBody.Builder()
                .add("token", paymentTokenModel.getData().getToken())
                .build();
        try {
            WebService.sendDataWith_POST("https://jobportal.example/api/orders/checkToken", body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String res) {
                    Log.i("response434", res);

                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    PaymentCheck paymentCheck = gson.fromJson(res, PaymentCheck.class);
                    // isPaid equal to 1 leads to updatePaymentStatus with "paid"; any other value
                    // shows a failure toast and leaves the flow where it is.
                    if (paymentCheck.getIsPaid() == 1) {
                        G.toast("پرداخت با موفقیت انجام شد");
                        updatePaymentStatus(setOrganizationResponse.getData().get(0).getPaymentToken(), "paid");
                    } else {
                        G.toast("پرداخت ناموفق لطفا مجددا تلاش کنید");
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    Log.i("error", e.toString());
                    G.toast("ارتباط با سرور برقرار نشد لطفا مجددا تلاش کنید");
                }
            });
        } catch (IOException e) {
            Log.i("error", e.toString());
            progressDialog.dismiss();
            Log.i("error", e.toString());
        }
    }

    //-------------------------------------------------------------------------
    private void updatePaymentStatus(String payment_token, String payment_type) {
        // Records the payment on the saved request by posting its payment_token and payment_type.
        // Error 0 opens ListAgahiha, finishes this activity and clears the four static lists,
        // which ends the flow. A non-zero error keeps the user here with a toast.
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        FormBody body = new FormBody.Builder()
                .add("payment_token", payment_token)
                .add("payment_type", payment_type)
                .build();
        try {
            WebService.sendDataWith_POST("https://jobportal.example/api/users/setOrganizationUpdatePayment", body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String res) {
                    Log.i("response434", res);
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    Moldels.SimpleResponse simple = gson.fromJson(res, Moldels.SimpleResponse.class);
                    // The lists are cleared after finish() is requested; because they are static,
                    // the next screen instance would otherwise start with these picks.
                    if (simple.getError() == 0) {
                        startActivity(new Intent(G.currentActivity, ListAgahiha.class));
                        finish();
                        titles.clear();
                        categoryIdes.clear();
                        descs.clear();
                        totlas.clear();
                    } else {
                        G.toast("پرداخت موفق بود ولی ثبت نشد لطفا با پشتیبانی تماس بگیرید.");
                    }
                    progressDialog.dismiss();
                }

                // A network failure calls this method again with the same arguments, each time
                // with a fresh spinner, so it keeps retrying until some reply arrives.
                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    Log.i("error", e.toString());
                    updatePaymentStatus(payment_token, payment_type);
                    G.toast("در حال تلاش برای اتصال به سرور لطفا صبر نمایید");
                }
            });
        } catch (IOException e) {
            Log.i("error", e.toString());
            progressDialog.dismiss();
        }
    }

    //-------------------------------------------------------------------------
    private void sendData() {
        //Instantiate ProgressDialog.
        progressDialog = new ProgressDialog(G.currentActivity);
        // Saves the request with payment type "unpaid" and status 1, then hands the server's
        // payment token and id to getPaymentToken. It replaces the shared progressDialog field,
        // which getPrice also uses.
        progressDialog.setMessage("در حال ارسال اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Builds one CategoryList per picked category from the four parallel lists at the same
        // index. categoryIdes entries are parsed back to integers, so each must be numeric text,
        // as the search click stores them.
        ArrayList<Moldels.CategoryList> categoryIdList = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            Moldels.CategoryList categoryList = new Moldels.CategoryList();
            categoryList.setCategoryId(Integer.parseInt(categoryIdes.get(i)));
            categoryList.setDescription(descs.get(i));
            categoryList.setTotal(totlas.get(i));
            categoryIdList.add(categoryList);
        }

        Moldels.Agahi agahi = new Moldels.Agahi();
        agahi.setCategoryList(categoryIdList);
        agahi.setTitle(ui.edtTitle.getText().toString());
        // The province id is the picker position plus one, matching how the city lists are
        // filtered.
        agahi.setProvinceId(selectedProvince + 1);

        // The city id is found by name among all cities, not just this province's. The last match
        // wins, and with no match no city id is set.
        for (int i = 0; i < Splash.city.getData().size(); i++) {
            if (Splash.city.getData().get(i).getName().equals(ui.tvCity.getText().toString())) {
                agahi.setCityId(Splash.city.getData().get(i).getId());
            }
        }

        agahi.setUserTel(user_tell);
        agahi.setUserMessage(user_message);
        agahi.setUserEmail(user_email);

        // The phone is sent only when it is longer than one character; otherwise an empty string
        // is sent.
        if (ui.edtTell.getText().toString().length() > 1) {
            agahi.setUserPhone(ui.edtTell.getText().toString());
        } else {
            agahi.setUserPhone("");
        }
        agahi.setEmail(ui.edtEmail.getText().toString());

        // rbYes, checked by default in onCreate, maps to 1; otherwise 0 is sent.
        if (ui.rbYes.isChecked()) {
            agahi.setShowCompanyName(1);
        } else {
            agahi.setShowCompanyName(0);
        }

        agahi.setSendSms(sms);
        agahi.setSendNotification(notification);
        agahi.setSendEmail(email);
        agahi.setStatus(1);
        agahi.setPrice(totalPrice);
        agahi.setPaymentType("unpaid");
        // Gson serializes the Agahi model, and the string is re-read as a JSONObject because the
        // networking call takes a JSONObject body. If that re-read throws, obj stays null.
        Gson g = new Gson();
        String json = g.toJson(agahi);
        Log.i("aaaaa9", json);
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post("https://jobportal.example/api/users/setOrganization")
                .addJSONObjectBody(obj) // posting json
                .addHeaders("Content-Type", "application/json")
                .addHeaders("Authorization", "Bearer " + G.preferences.getString("TOKEN", ""))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    // Parses the reply into setOrganizationResponse and uses its first data entry.
                    // That field is read again later by the wallet and payment-check paths for the
                    // payment token.
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("response1", response + "");
                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();
                        setOrganizationResponse = gson.fromJson(response.toString(), SetOrganizationResponse.class);
                        getPaymentToken("event", setOrganizationResponse.getData().get(0).getPaymentToken(), setOrganizationResponse.getData().get(0).getId() + "");
                        progressDialog.dismiss();
                    }
                    // On a request error, the spinner is turned off, the error body logged and a
                    // toast posted to the UI thread.
                    @Override
                    public void onError(ANError error) {
                        progressDialog.dismiss();
                        Log.i("error", error.getErrorBody() + "");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(G.context, "on error", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
    }

    //-------------------------------------------------------------------------
    private void sendData2() {
        //Instantiate ProgressDialog.
        progressDialog = new ProgressDialog(G.currentActivity);
        // Builds and posts the same request body as sendData. Only the reply handling differs: it
        // goes to POST_PayWithWallet with the new request id instead of the browser payment flow.
        progressDialog.setMessage("در حال ارسال اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        ArrayList<Moldels.CategoryList> categoryIdList = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            Moldels.CategoryList categoryList = new Moldels.CategoryList();
            categoryList.setCategoryId(Integer.parseInt(categoryIdes.get(i)));
            categoryList.setDescription(descs.get(i));
            categoryList.setTotal(totlas.get(i));
            categoryIdList.add(categoryList);
        }

        Moldels.Agahi agahi = new Moldels.Agahi();
        agahi.setCategoryList(categoryIdList);
        agahi.setTitle(ui.edtTitle.getText().toString());
        agahi.setProvinceId(selectedProvince + 1);

        for (int i = 0; i < Splash.city.getData().size(); i++) {
            if (Splash.city.getData().get(i).getName().equals(ui.tvCity.getText().toString())) {
                agahi.setCityId(Splash.city.getData().get(i).getId());
            }
        }

        agahi.setUserTel(user_tell);
        agahi.setUserMessage(user_message);
        agahi.setUserEmail(user_email);

        if (ui.edtTell.getText().toString().length() > 1) {
            agahi.setUserPhone(ui.edtTell.getText().toString());
        } else {
            agahi.setUserPhone("");
        }
        agahi.setEmail(ui.edtEmail.getText().toString());

        if (ui.rbYes.isChecked()) {
            agahi.setShowCompanyName(1);
        } else {
            agahi.setShowCompanyName(0);
        }

        agahi.setSendSms(sms);
        agahi.setSendNotification(notification);
        agahi.setSendEmail(email);
        agahi.setStatus(1);
        agahi.setPrice(totalPrice);
        agahi.setPaymentType("unpaid");
        Gson g = new Gson();
        String json = g.toJson(agahi);
        Log.i("aaaaa9", json);
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post("https://jobportal.example/api/users/setOrganization")
                .addJSONObjectBody(obj) // posting json
                .addHeaders("Content-Type", "application/json")
                .addHeaders("Authorization", "Bearer " + G.preferences.getString("TOKEN", ""))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("response1", response + "");
                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();
                        // setOrganizationResponse has to be set before POST_PayWithWallet, because
                        // that method's success path reads the payment token from it. The spinner
                        // here closes right after the wallet call is queued, and
                        // POST_PayWithWallet shows its own.
                        setOrganizationResponse = gson.fromJson(response.toString(), SetOrganizationResponse.class);
                        try {
                            POST_PayWithWallet(setOrganizationResponse.getData().get(0).getId() + "");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                    @Override
                    public void onError(ANError error) {
                        progressDialog.dismiss();
                        Log.i("error", error.getErrorBody() + "");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(G.context, "on error", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
    }

    @Override
    protected void onResume() {
        // Rebinds the drawer menu clicks, checks any pending browser payment and refreshes the
        // drawer header from the stored profile each time the screen comes back.
        super.onResume();
        HelperNavMenu.navMenuOnClick2(this);

        // paymentTokenModel is null on the first resume and before any order is registered. The
        // check therefore runs only after getPaymentToken has parsed a reply with data.
        if (paymentTokenModel != null && paymentTokenModel.getData() != null) {
            checkPayment();
        }

        ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.img_user_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }

        // Null name parts become empty strings, so a missing family name shows as the first name
        // followed by a space.
        String firstName = "";
        String lastName = "";
        if (SkillsJobs.profileData.getName() != null) {
            firstName = SkillsJobs.profileData.getName();
        }
        if (SkillsJobs.profileData.getFamily() != null) {
            lastName = SkillsJobs.profileData.getFamily();
        }
        ui.tvNameNavDrawer.setText(firstName + " " + lastName);
        ui.tvNameNavDrawer2.setText(firstName + " " + lastName);
    }

    // getPrce
    private void getPrice() {

        // Fetches audience counts and per-channel costs for the picked categories and current
        // channel flags, then fills step two. Ids are joined with commas, so ["12","40","7"]
        // becomes "12,40,7"; with no picks the string is empty. Each call opens a new spinner in
        // the progressDialog field.
        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال اصلاح قیمت ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        String category_id = "";
        for (int i = 0; i < categoryIdes.size(); i++) {
            if (i == 0) {
                category_id = categoryIdes.get(i);
            } else {
                category_id = category_id + "," + categoryIdes.get(i);
            }
        }

        // Channel flags are sent as the text "1" or "0".
        FormBody body = new FormBody.Builder()
                .add("category_id", category_id)
                .add("email", email + "")
                .add("notification", notification + "")
                .add("sms", sms + "")
                .build();

        Log.e("aaaaacategoryId", category_id);
        Log.e("aaaaaemail", email + "");
        Log.e("aaaaanotification", notification + "");
        Log.e("aaaaasms", sms + "");

        try {
            Log.i("aaaaaresponsxx2", "asdasd");
            WebService.sendDataWith_POST("https://jobportal.example/api/users/getTypeSendCost", body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String res) {
                    Log.i("aaaaaresponsxx23", res + "");

                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    SmsPrice smsPrice = gson.fromJson(res, SmsPrice.class);
                    // smsPriceData is stored before the error check; the UI work runs only when
                    // error is 0.
                    smsPriceData = smsPrice.getData();
                    if (smsPrice.getError() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recyclerViewAdapterSkills.notifyDataSetChanged();
                                totalPrice = 0;
                                Log.i("aaaaaresponsxx234444", smsPriceData.getSms().size() + "");
                                Log.i("aaaaaresponsxx234445", smsPriceData.getEmail().size() + "");
                                Log.i("aaaaaresponsxx234446", smsPriceData.getNotification().size() + "");
                                Log.i("aaaaaresponsxx234447", smsPriceData.getTotal().size() + "");
                                int nafarKarjoo = 0;
                                for (int i = 0; i < smsPriceData.getTotal().size(); i++) {
                                    nafarKarjoo += smsPriceData.getTotal().get(i).getTotalCount();
                                }
                                int smsTotal = 0;
                                for (int i = 0; i < smsPriceData.getSms().size(); i++) {
                                    smsTotal += smsPriceData.getSms().get(i).getTotalSMSPrice();
                                }
                                int notificationTotal = 0;
                                for (int i = 0; i < smsPriceData.getNotification().size(); i++) {
                                    notificationTotal += smsPriceData.getNotification().get(i).getTotalNotificationPrice();
                                }
                                int emailTotal = 0;
                                for (int i = 0; i < smsPriceData.getEmail().size(); i++) {
                                    emailTotal += smsPriceData.getEmail().get(i).getTotalEmailPrice();
                                }

                                totalPrice = smsTotal + notificationTotal + emailTotal;
                                ui.tvTitle2.setText("پیام استخدام شما برای " + nafarKarjoo + " نفر از کارجویان مرتبط با عناوین زیر ارسال میشود.");
                                ui.tvSmsPrice.setText("هزینه ارسال پیامک  " + smsTotal + "  تومان است.");
                                ui.tvNotificationPrice.setText("هزینه ارسال نوتیفیکیشن  " + notificationTotal + "  تومان است.");
                                ui.tvEmailPrice.setText("هزینه ارسال ایمیل  " + emailTotal + "  تومان است.");
                                ui.tvTotalPrice.setText("مجموع هزینه ارسال پیام  " + totalPrice + "  تومان است.");
                                // The wallet button shows only when the profile's wallet charge is
                                // at least totalPrice: a charge of 6000 against 5500 shows it, and
                                // 5000 hides it.
                                ui.btnPayAdvsWithWallet.setVisibility(SkillsJobs.profileData.getWallet_charge() >= totalPrice ? View.VISIBLE : View.GONE);
                                // Refreshes totlas in place. Each picked title gets the count of
                                // the first total entry with the same name, or 0 if none matches.
                                for (int i = 0; i < titles.size(); i++) {
                                    totlas.set(i, 0);
                                    for (int j = 0; j < smsPriceData.getTotal().size(); j++) {
                                        if (titles.get(i).equals(smsPriceData.getTotal().get(j).getName())) {
                                            totlas.set(i, smsPriceData.getTotal().get(j).getTotalCount());
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                    // The spinner is dismissed whether or not error was 0.
                    progressDialog.dismiss();
                }

                // A network failure opens a dialog. Retry calls getPrice again with the current
                // lists and flags; the other button only closes the dialog, leaving the previous
                // prices on screen.
                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("خطا در برقراری اتصال");
                    builder.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                    builder.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            getPrice();
                        }
                    });
                    builder.setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });
        } catch (IOException e) {
            // If the request cannot be started, the error is printed, a toast is shown and the
            // spinner dismissed; prices stay as they were.
            e.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        }
    }

    //-------------------------------------------------------------------------
    public static class RecyclerViewAdapterSkills extends RecyclerView.Adapter<RecyclerViewAdapterSkills.ViewHolder> {

        /**
         * Row adapter over two lists held by reference: skill (names) and size (counts), which the
         * activity passes as the static titles and totlas. getItemCount follows skill, so size
         * must be at least as long.
         */
        public List<String> skill;
        public List<Integer> size;
        public LayoutInflater mInflater;
        public ItemClickListener mClickListener;
        /**
         * Set by the activity and called with the row position when a row's remove icon is tapped.
         */
        public imgRemoveClickListener imgRemoveClickListener;

        RecyclerViewAdapterSkills(Context context, List<String> skill, List<Integer> size) {
            this.mInflater = LayoutInflater.from(context);
            this.skill = skill;
            this.size = size;
        }

        // -------------------------------------------------------------------------------------------------- onCreateViewHolder
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public ViewGroup llParent;
            public TextView tvSkill, tvSize;
            public ImageView imgRemove;

            ViewHolder(View itemView) {
                super(itemView);
                tvSkill = itemView.findViewById(R.id.tvSkill);
                tvSize = itemView.findViewById(R.id.tvSize);
                imgRemove = itemView.findViewById(R.id.imgRemove);
                llParent = itemView.findViewById(R.id.llParent);
            }

            /**
             * Forwards the click with the holder's current adapter position, but only when
             * mClickListener is set.
             */
            @Override
            public void onClick(View view) {
                if (mClickListener != null)
                    mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_skills, parent, false);
            return new ViewHolder(view);
        }

        // -------------------------------------------------------------------------------------------------- onBindViewHolder
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The count is turned into text by concatenation, because setText with a bare int
            // would be read as a resource id.
            holder.tvSkill.setText(skill.get(position));
            holder.tvSize.setText(size.get(position) + "");

            // assign click listener in each item of the recycler view
            holder.imgRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when the row was bound, and does nothing when no
                    // listener is set.
                    if (imgRemoveClickListener != null) {
                        imgRemoveClickListener.onImgRemoveClick(position);
                    }
                }
            });

        }

        /**
         * The row count follows skill.
         */
        @Override
        public int getItemCount() {
            return skill.size();
        }

        String getItem(int id) {
            return skill.get(id);
        }

        /**
         * An alternative to assigning mClickListener directly.
         */
        void setClickListener(ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }

        public interface imgRemoveClickListener {
            void onImgRemoveClick(int position);
        }
    }

    //-------------------------------------------------------------------------
    public static class RecyclerViewAdapterConditions extends RecyclerView.Adapter<RecyclerViewAdapterConditions.ViewHolder> {

        /**
         * Row adapter for the step-one list. Row text comes from skill, and condition text typed
         * in a row is written straight into the static descs list.
         */
        public List<String> skill;
        public List<String> condition;
        public LayoutInflater mInflater;
        public ItemClickListener mClickListener;
        public imgRemoveClickListener imgRemoveClickListener;

        RecyclerViewAdapterConditions(Context context, List<String> skill, List<String> condition) {
            this.mInflater = LayoutInflater.from(context);
            this.skill = skill;
            this.condition = condition;
        }

        // -------------------------------------------------------------------------------------------------- onCreateViewHolder
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView tvTitle;
            public TextView tvSkill;
            public EditText edtCondition;
            public ImageView imgRemove;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvSkill = itemView.findViewById(R.id.tvSkill);
                imgRemove = itemView.findViewById(R.id.imgRemove);
                edtCondition = itemView.findViewById(R.id.edtCondition);
            }

            @Override
            public void onClick(View view) {
                if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_conditions, parent, false);
            return new ViewHolder(view);
        }

        // -------------------------------------------------------------------------------------------------- onBindViewHolder
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The heading and the skill label both come from skill at this position.
            holder.tvTitle.setText("توضیح شرایط " + skill.get(position));
            holder.tvSkill.setText(skill.get(position));

            // Each bind subscribes to the row's text box. skip(1) drops the current text the
            // stream emits on subscribe. After that, non-empty text is stored in descs once typing
            // has paused for a second, at the holder's current position. That position is checked
            // against NO_POSITION and the size of descs, so a row removed in the meantime writes
            // nothing. Clearing the box is never written back.
            RxTextView.textChanges(holder.edtCondition)
                    .skip(1)
                    .filter(charSequence -> charSequence.length() >= 1)
                    .debounce(1000, TimeUnit.MILLISECONDS)
                    .map(charSequence1 -> charSequence1.toString())
                    .subscribe(s -> {
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION && pos < descs.size()) {
                            descs.set(pos, s);
                        }
                    });

            // assign click listener in each item of the recycler view
            holder.imgRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls the activity's listener with the position captured at bind time.
                    imgRemoveClickListener.onImgRemoveClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return skill.size();
        }

        String getItem(int id) {
            return skill.get(id);
        }

        void setClickListener(ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }

        public interface imgRemoveClickListener {
            void onImgRemoveClick(int position);
        }
    }

    //-------------------------------------------------------------------------
    private boolean validate() {
        boolean f = true;
        if (ui.edtTitle.getText().toString().length() < 2) {
            Toast.makeText(G.context, "لطفا عنوان استخدام را وارد کنید.", Toast.LENGTH_LONG).show();
            f = false;
        } else if (titles.size() < 1) {
            Toast.makeText(G.context, "لطفا حداقل یک مهارت انتخاب کنید.", Toast.LENGTH_LONG).show();
            f = false;
        } else if (ui.edtEmail.getText().toString().length() > 0 && (!ui.edtEmail.getText().toString().contains("@") || !ui.edtEmail.getText().toString().contains("."))) {
            Toast.makeText(G.context, "لطفا یک ایمیل معتبر وارد کنید", Toast.LENGTH_LONG).show();
            f = false;
        }
        return f;
    }

    //-------------------------------------------------------------------------
    // dialogType:-> 1 : selectProvince | 2 : selectCity
    private void dialog(ArrayList<String> data, int dialogType) {
        // Shows a list picker, where dialogType 1 means provinces and 2 means cities. Picking a
        // province records its position, rebuilds cities for province id position + 1 and
        // pre-selects that province's first city, which needs at least one city there. Picking a
        // city records its position and name.
        dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_day);
        // The window background is transparent, so only the layout's own shapes show.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        RecyclerView rvSelectDay = (RecyclerView) dialog.findViewById(R.id.rvSelectDay);
        rvSelectDay.setLayoutManager(new LinearLayoutManager(G.currentActivity));
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(G.currentActivity, data);
        rvSelectDay.setAdapter(recyclerViewAdapter);

        recyclerViewAdapter.mClickListener = new RecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (dialogType == 1) {
                    selectedProvince = position;
                    cities = new ArrayList<>();
                    for (int i = 0; i < Splash.city.getData().size(); i++) {
                        if (Splash.city.getData().get(i).getProvinceId() == (selectedProvince + 1)) {
                            cities.add(Splash.city.getData().get(i).getName());
                        }
                    }
                    ui.tvProvince.setText(provinces.get(position));
                    ui.tvCity.setText(cities.get(0));
                } else {
                    selectedCity = position;
                    ui.tvCity.setText(cities.get(position));
                }
                // Either pick closes the dialog; cancelling it leaves the selections unchanged.
                dialog.dismiss();
            }
        };
        dialog.setCancelable(true);
        dialog.show();
    }

    //-------------------------------------------------------------------------
    class Ui extends HelperUi {

        //--------------------------------------------------------------Layout
        public TextView tv1, tvTitle2, tvStepOneTab1, tvStepTwoTab1, tvStepOneTab2, tvStepTwoTab2;
        //Nav
        public DrawerLayout drawerLayout;
        /**
         * View holder for the activity layout. Its fields are filled by parseUi from HelperUi,
         * given the decor view, and none are assigned in this class.
         */
        public ViewGroup incNavMenuKarfarma, incNavMenuKarjoo;
        public TextView tvTotalPrice, tvSmsPrice, tvNotificationPrice, tvEmailPrice, tvProvince, tvCity, tvNameNavDrawer, tvNameNavDrawer2;
        public ViewGroup llTitlebar, llCity, llProvince, llTitlebar2, incStepOne, incStepTwo;
        //--------------------------------------------------------------ImageView
        public ImageView imgBack1, imgBack2;
        //Nav
        public SimpleDraweeView sdvNavDrawer, sdvNavDrawer2;
        //--------------------------------------------------------------Button
        public Button btnTaeedVaEdameh, btnPayAdvsWithWallet, btnTaeedVaPardakht;
        //--------------------------------------------------------------RecyclerView
        public RecyclerView rvSearch, rvSkills, rvConditions;
        //--------------------------------------------------------------EditText
        public EditText edtSearch, edtTell, edtEmail, edtTitle;
        //--------------------------------------------------------------CheckBox
        public CheckBox chkMessage, chkCall, chkEmail, chkSms2, chkNotification2, chkEmail2;
        //--------------------------------------------------------------RadioButton
        public RadioButton rbYes, rbNo;
        //--------------------------------------------------------------ProgressBar
        public ProgressBar loading;

        public Ui(View view) {
            // Called from onCreate right after setContentView, so the decor view already holds the
            // inflated layout.
            parseUi(view);
        }
    }

    //-------------------------------------------------------------------------

    public class Data1 {

        @SerializedName("error")
        @Expose
        private Integer error;
        @SerializedName("data")
        @Expose
        private List<Datum> data = null;

        @SerializedName("message")
        @Expose
        private String message;

        public Integer getError() {
            return error;
        }

        public void setError(Integer error) {
            this.error = error;
        }

        /**
         * Returns the parsed list itself; getResult keeps it in datumList and indexes it by
         * dropdown position.
         */
        public List<Datum> getData() {
            return data;
        }

        public void setData(List<Datum> data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

    //-------------------------------------------------------------------------
    public class Datum {

        /**
         * One search hit: id, name, user_count and package_flag. The id is compared against
         * categoryIdes to block duplicates, and it is stored as text when the hit is picked.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("user_count")
        @Expose
        private Integer userCount;
        @SerializedName("package_flag")
        @Expose
        private Integer packageFlag;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The search click refuses a category when this is 0, and otherwise copies it into totlas
         * as the initial count until getPrice replaces it.
         */
        public Integer getUserCount() {
            return userCount;
        }

        public void setUserCount(Integer userCount) {
            this.userCount = userCount;
        }

        public Integer getPackageFlag() {
            return packageFlag;
        }

        public void setPackageFlag(Integer packageFlag) {
            this.packageFlag = packageFlag;
        }

    }

}
