/*
 * Lets a user pick up to five skills, then continues to payment. On create it loads the user's
 * profile and copies its skills into parallel lists (titles, subTitles, packageFlgs) that back the
 * skills RecyclerView. A debounced search box fills titleList and searchDataList for a second
 * RecyclerView. Picking a result posts a new skill and deleting a row posts a destroy; each
 * success reloads the profile, so the lists are rebuilt from the server. Row handlers index the
 * static SkillsJobs.profileData by adapter position, so row order must match getUserSkills().
 * Confirm updates the user type and opens FirstRegisterPay.
 */
package teldavik.asia.co.karjoo.login_register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

public class FirstRegisterSkills extends SuperActivity {

    /**
     * View references for this screen, built once in onCreate before any list, listener or network
     * callback touches them.
     */
    public Ui ui;

    /**
     * Skill titles in the order of the profile's getUserSkills(); its size enforces both the
     * five-skill limit and the at-least-one rule on confirm.
     */
    private ArrayList<String> titles;
    /**
     * Display label per skill, index-aligned with titles; the work-time switch overwrites one
     * entry in place.
     */
    private ArrayList<String> subTitles;
    /**
     * Package flag of each skill's category, index-aligned with titles; on confirm any value of 1
     * turns on Moldels.shouldShowDriverPackage.
     */
    private ArrayList<Integer> packageFlgs;
    /**
     * Cleared with the other per-skill lists on every profile refresh.
     */
    private ArrayList<String> skillsCategoryIdes;

    /**
     * Used only by sendSkillToServer; the other requests keep their progress dialog in a local
     * variable.
     */
    private ProgressDialog progressDialog;

    /**
     * Last debounced search text, kept so the search call reads the same value the subscriber
     * stored.
     */
    public String searchFor = "";
    /**
     * Backing list of recyclerViewAdapterSearch, shared by reference; it is cleared and refilled
     * in place, so replacing the instance would leave the adapter showing the old list.
     */
    public ArrayList<String> titleList = new ArrayList<>();
    public Moldels.Search search;
    public SkillsRecyclerViewAdapter skillsRecyclerViewAdapter;
    public RecyclerViewAdapterSearch recyclerViewAdapterSearch;
    /**
     * Search results parsed from the server, index-aligned with titleList, so a clicked row
     * position selects the matching category here.
     */
    public List<Moldels.SearchData> searchDataList;
    public String name_family;
    /**
     * Last add-skill response; static, so it is shared by every instance of this activity.
     */
    public static Moldels.SkillAdd skillAdd;
    public Moldels.UpdateSkill updateSkilll;
    public String uri;
    public Data data;

    /**
     * Holds the screen's views; the constructor hands the root view to parseUi, inherited from
     * HelperUi, which fills these fields.
     */
    public class Ui extends HelperUi {

        public ProgressBar loading;
        public SimpleDraweeView simpleDraweeView;
        public TextView tvName, tvDesc, tvSearch1;
        public ImageView imgBack, imgMicroPhone, imgMicroPhone1;
        public Button btnTaeedVaZakhireFR;

        public ViewGroup llSkillSearch;
        public RecyclerView rvSearch;
        public RecyclerView rvSkills;
        public EditText edtSearch;

        public Ui(View rootView) {
            parseUi(rootView);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_register_skills);
        // The window's decor view is the root of the whole inflated layout, so every view of
        // first_register_skills can be reached from it.
        ui = new Ui(getWindow().getDecorView());
        G.setStatusbarColor(this);
        // Reset on each entry, so a value left from an earlier visit cannot leak; only the confirm
        // button sets it back to 1.
        Moldels.shouldShowDriverPackage = 0;
        // Logs whether a token is stored, never the token itself.
        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "token present: " + !G.preferences.getString("TOKEN", "").isEmpty());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Caps the search list at one fifth of the screen height; on a 1920 px tall display it is
        // 384 px.
        ui.rvSearch.getLayoutParams().height = height / 5;
        titles = new ArrayList<>();
        subTitles = new ArrayList<>();
        packageFlgs = new ArrayList<>();
        skillsCategoryIdes = new ArrayList<>();
        // The four lists must exist before this call, because the profile response clears and
        // refills them.
        getUserProfile();

        // Receives titleList by reference, so later refills show after notifyDataSetChanged
        // without rebinding the adapter.
        recyclerViewAdapterSearch = new RecyclerViewAdapterSearch(G.currentActivity, titleList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        ui.rvSearch.setLayoutManager(linearLayoutManager);
        ui.rvSearch.setItemAnimator(new DefaultItemAnimator());
        ui.rvSearch.setAdapter(recyclerViewAdapterSearch);

        // Given titles and subTitles by reference, so showListBasedOnModelData and the work-time
        // switch change what this adapter shows.
        skillsRecyclerViewAdapter = new SkillsRecyclerViewAdapter(G.currentActivity, titles, subTitles);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getApplicationContext());
        ui.rvSkills.setLayoutManager(linearLayoutManager1);
        ui.rvSkills.setItemAnimator(new DefaultItemAnimator());
        ui.rvSkills.setAdapter(skillsRecyclerViewAdapter);

        // Gives the lambda and anonymous Runnables below a named reference to this activity.
        FirstRegisterSkills ac = this;
        // search categories once typing pauses for a second
        RxTextView
                .textChanges(ui.edtSearch)
                .filter(s -> s.length() >= 1)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .map(charSequence -> charSequence.toString())
                .subscribe(s -> {
                    ac.searchFor = s;

                    // Empty text never gets here because the filter drops it before the debounce.
                    // One character hides the list: "a" only clears the results, while "ab" calls
                    // getResult("ab") when the network is up.
                    if (s.length() >= 2)
                        if (G.isNetworkConnect(G.currentActivity))
                            ac.getResult(ac.searchFor);
                        else
                            ac.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });

                    else
                        ac.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The debounced value is delivered off the main thread, so view
                                // changes are posted with runOnUiThread.
                                ac.ui.rvSearch.setVisibility(View.GONE);
                                ac.ui.loading.setVisibility(View.INVISIBLE);
                            }
                        });


                });


        onClick();
    }

    /**
     * Removes the skill at a row position. The position indexes
     * SkillsJobs.profileData.getUserSkills(), which matches the rows because
     * showListBasedOnModelData built titles from that same list. The progress dialog is dismissed
     * on every path: response, parse exception, network failure and the synchronous IOException.
     */
    private void deleteSkillFromServer(int position) {

        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال حذف مهارت ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The server is sent the skill's own id from the profile, not the row index.
        FormBody.Builder builder = new FormBody.Builder()
                .add("skill_id", "" + SkillsJobs.profileData.getUserSkills().get(position).getId());

        FormBody body = builder.build();

        try {
            WebService.sendDataWith_POST("https://api.jobboard.example/api/skills/destroy", body,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String s) {

                            try {
                                Log.i(G.LOG_TAG + G.currentActivity + "respons", s);
                                Gson gson = new GsonBuilder().create();
                                updateSkilll = new Moldels.UpdateSkill();
                                updateSkilll = gson.fromJson(s, Moldels.UpdateSkill.class);

                                // An error value of 0 means success; the profile is then reloaded,
                                // which rebuilds all the per-skill lists and refreshes the rows.
                                if (updateSkilll.getError() == 0) {
                                    getUserProfile();
                                } else
                                    Toast.makeText(G.currentActivity, "خطا در حذف مهارت", Toast.LENGTH_SHORT).show();
                                // This dismisses only the delete dialog; getUserProfile has
                                // already shown its own dialog for the reload.
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    });


        } catch (IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }


    /**
     * Searches categories by keyword with a GET request. The result fills searchDataList and, from
     * it, the display strings in titleList that the search adapter shows.
     */
    private void getResult(String q) {

        // Called from the debounced Rx subscriber, which does not run on the main thread, so
        // showing the spinner is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ui.loading.setVisibility(View.VISIBLE);
            }
        });

        // For q = "web dev" the query string is "?keyword=web%20dev&offset=0&limit=0"; Uri.encode
        // escapes the space and other reserved characters.
        String param = "?" + "keyword=" + Uri.encode(q) + "&offset=" + 0 + "&limit=" + 0;
        try {

            WebService.sendDataWith_GET("https://api.jobboard.example/api/categories/search", param,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ui.loading.setVisibility(View.INVISIBLE);
                                    }
                                });
                                Log.i(G.LOG_TAG + G.currentActivity + "response", s);
                                Gson gson = new GsonBuilder().create();
                                // A body that is not valid JSON, or has no data, throws here or in
                                // the loop and ends in the catch toast below.
                                search = gson.fromJson(s, Moldels.Search.class);
                                searchDataList = search.getData();

                                // Cleared before refilling so results from the previous keyword
                                // are not kept.
                                if (!titleList.isEmpty()) {
                                    titleList.clear();
                                }


                                for (int i = 0; i < searchDataList.size(); i++) {
                                    // Each row reads "name ( count ) "; a category "Driver" with
                                    // userCount 12 shows "Driver ( 12 ) ". Because of this suffix,
                                    // clicks compare the plain name from searchDataList, not this
                                    // label.
                                    titleList.add(searchDataList.get(i).getName() + " ( " + searchDataList.get(i).getUserCount() + " ) ");
                                }


                                recyclerViewAdapterSearch.notifyDataSetChanged();
                                ui.rvSearch.setVisibility(View.VISIBLE);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // hide the list when the search returned no results
                                        try {
                                            searchDataList.get(0).getId();
                                        } catch (Exception e) {
                                            ui.rvSearch.setVisibility(View.GONE);
                                        }

                                        ui.loading.setVisibility(View.INVISIBLE);
                                    }
                                });

                            } catch (Exception e) {
                                Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            // The request failed, so the spinner shown at the start is hidden and
                            // the failure text shown.
                            ui.loading.setVisibility(View.INVISIBLE);
                            Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows search results as plain strings and forwards row clicks, with the adapter position, to
     * one ItemClickListener.
     */
    public static class RecyclerViewAdapterSearch extends RecyclerView.Adapter<RecyclerViewAdapterSearch.ViewHolder> {

        public ArrayList<String> title;
        public LayoutInflater mInflater;
        public ItemClickListener mClickListener;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_search, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The position indexes the shared title list, which the activity keeps the same size
            // as searchDataList.
            holder.tvTitle.setText(title.get(position));
        }

        @Override
        public int getItemCount() {
            return title.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView tvTitle;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Clicks that arrive before a listener is set are ignored.
                if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        /**
         * Keeps the caller's list by reference, so the adapter always reads the activity's current
         * titleList.
         */
        RecyclerViewAdapterSearch(Context context, ArrayList<String> title) {
            this.mInflater = LayoutInflater.from(context);
            this.title = title;
        }

        // convenience method for getting data at click position
        String getItem(int id) {
            // Returns the display string, including the user-count suffix, not the category name.
            return title.get(id);
        }

        // allows clicks events to be caught
        void setClickListener(ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open search panel. Setting the text to empty emits
        // nothing, because the filter in onCreate drops empty text.
        if (ui.llSkillSearch.getVisibility() == View.VISIBLE) {
            ui.llSkillSearch.setVisibility(View.GONE);
            ui.edtSearch.setText("");
            ui.rvSearch.setVisibility(View.GONE);
        } else {
            // With the panel closed, back returns to FirstRegister and finishes this screen so it
            // is not left on the stack.
            startActivity(new Intent(G.currentActivity, FirstRegister.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This request code is read as speech-recognizer output. The first result, the recognizer's
        // best match, is put into the search box, where it passes through the same debounced
        // search as typed text.
        if (requestCode == G.REQUEST_CODE_GOOGLE_SPEECH) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The first result is the recognizer's best match.
                ui.edtSearch.setText(result.get(0));
            }
        }
    }

    /**
     * Loads the user's profile and stores it in the static SkillsJobs.profile and profileData,
     * which the delete and work-time handlers read by row position. On success the screen is
     * rebuilt. A server error code shows the server's message. A network failure offers a retry
     * dialog, and a synchronous IOException closes the activity.
     */
    private void getUserProfile() {

        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            WebService.getDataWith_GET("https://api.jobboard.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String s) {

                    Log.i(G.LOG_TAG + G.currentActivity + "respons", s);
                    SkillsJobs.profile = new Moldels.Profile();
                    Gson gson = new GsonBuilder().create();
                    // The empty Profile made just above is replaced at once by the parsed one.
                    SkillsJobs.profile = gson.fromJson(s, Moldels.Profile.class);
                    // profileData is stored before the error check, so it is replaced even when
                    // the server reports an error.
                    SkillsJobs.profileData = SkillsJobs.profile.getData();

                    // showListBasedOnModelData runs only for error 0, so the skill lists keep
                    // their earlier contents after a failed reload.
                    if (SkillsJobs.profile.getError() == 0) {

                        showListBasedOnModelData();

                    } else {
                        Toast.makeText(G.context, SkillsJobs.profile.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    progressDialog.dismiss();

                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    AlertDialog.Builder alertDialogBuilder =
                            new AlertDialog.Builder(G.currentActivity);

                    alertDialogBuilder.setTitle("خطا در برقراری اتصال");
                    alertDialogBuilder.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                    alertDialogBuilder.setPositiveButton("تلاش مجدد",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.cancel();
                                    // Retry calls this method again, which shows a new progress
                                    // dialog and sends a fresh request.
                                    getUserProfile();
                                }
                            });

                    alertDialogBuilder.setNegativeButton("بی خیال",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    alertDialogBuilder.show();
                }
            });
        } catch (IOException e) {
            progressDialog.dismiss();
            Log.e("error", "" + e);
            Toast.makeText(G.context, "خطا", Toast.LENGTH_SHORT).show();
            // Without a profile this screen cannot work, so it is closed.
            finish();
        }

    }


    /**
     * Wires every click and adapter listener. It must run after both adapters exist, because it
     * sets listeners on them.
     */
    private void onClick() {

        // Opens the search panel, focuses the box and forces the soft keyboard up.
        ui.imgMicroPhone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ui.llSkillSearch.setVisibility(View.VISIBLE);
                ui.edtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        // Does the same as the microphone icon above: open the panel, focus, show the keyboard.
        ui.tvSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ui.llSkillSearch.setVisibility(View.VISIBLE);
                ui.edtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ui.imgMicroPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Account.googleSpeechEngine(G.currentActivity, "به جوینده شغل مورد نظرتان را بگویید؟");
            }
        });

        recyclerViewAdapterSearch.setClickListener(new RecyclerViewAdapterSearch.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The panel is closed and the keyboard hidden before the choice is checked, so it
                // closes even when the choice is rejected.
                ui.llSkillSearch.setVisibility(View.GONE);
                ui.rvSearch.setVisibility(View.GONE);
                ui.edtSearch.setText("");
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // At most five skills: with four stored the choice goes ahead, with five it is
                // refused.
                if (titles.size() < 5) {

                    boolean inTitlesSize = false;

                    for (int i = 0; i < titles.size(); i++) {
                        // Duplicates are found by matching the category name against stored
                        // titles, since sendSkillToServer sends that name as the title.
                        if (titles.get(i).equals(searchDataList.get(position).getName())) {
                            inTitlesSize = true;
                            break;
                        }
                    }

                    if(inTitlesSize) {
                        Toast.makeText(G.context, "شما این تخصص را قبلا انتخاب کرده اید!", Toast.LENGTH_LONG).show();
                    }else {
                        // Sends the category's id and name; the list updates only once the server
                        // confirms and the profile reloads.
                        sendSkillToServer(searchDataList.get(position).getId(), searchDataList.get(position).getName());
                    }

                } else {
                    Toast.makeText(G.currentActivity, "شما نمیتوانید مهارت بیشتری اضافه کنید.", Toast.LENGTH_LONG).show();
                }
            }
        });

        skillsRecyclerViewAdapter.imgDelClickListener = new SkillsRecyclerViewAdapter.imgDelClickListener() {
            @Override
            public void onImgDelClick(int position) {
                // Passes the row position through; deleteSkillFromServer maps it to the profile's
                // skill id.
                deleteSkillFromServer(position);
            }
        };

        skillsRecyclerViewAdapter.rbTListener = new SkillsRecyclerViewAdapter.rbTListener() {
            @Override
            public void OnCheckChange(int position, boolean isChecked) {
                // The label at the row is changed before the request, and the response is only
                // logged. So the shown label can differ from the server's record until the next
                // profile reload.
                if (isChecked) {
                    subTitles.set(position, "تمام وقت");
                    // Sends the skill's profile id with work_time "full"; the stored one_signal_id
                    // is sent too, or "" when none is stored.
                    FormBody.Builder builder = new FormBody.Builder()
                            .add("id", "" + SkillsJobs.profileData.getUserSkills().get(position).getId())
                            .add("work_time", "full")
                            .add("one_signal", G.preferences.getString("one_signal_id", ""));

                    FormBody body = builder.build();

                    try {
                        WebService.sendDataWith_POST("https://api.jobboard.example/api/skills/update", body,
                                G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                                    @Override
                                    public void onResponse(String s) {

                                        try {
                                            Log.i(G.LOG_TAG + G.currentActivity + "respons", s);
                                            Gson gson = new GsonBuilder().create();
                                        } catch (Exception e) {

                                        }
                                    }

                                    @Override
                                    public void onFailed(IOException e) {

                                    }
                                });


                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    subTitles.set(position, "پاره وقت");
                    // Same request as above with work_time "part"; the label is likewise set
                    // before sending.
                    FormBody.Builder builder = new FormBody.Builder()
                            .add("id", "" + SkillsJobs.profileData.getUserSkills().get(position).getId())
                            .add("work_time", "part")
                            .add("one_signal", G.preferences.getString("one_signal_id", ""));

                    FormBody body = builder.build();

                    try {
                        WebService.sendDataWith_POST("https://api.jobboard.example/api/skills/update", body,
                                G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                                    @Override
                                    public void onResponse(String s) {
                                        try {
                                            Log.i(G.LOG_TAG + G.currentActivity + "respons", s);
                                            Gson gson = new GsonBuilder().create();
                                        } catch (Exception e) {

                                        }
                                    }

                                    @Override
                                    public void onFailed(IOException e) {

                                    }
                                });


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ui.btnTaeedVaZakhireFR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // Confirm needs at least one skill.
                if(titles.size() == 0) {
                    G.toast("لطفا حداقل یک مهارت انتخاب کنید.");
                }else {
                    // Any flag equal to 1 turns the driver package on; for flags [0, 1, 0] it ends
                    // as 1. The loop never sets it to 0, so only the reset in onCreate clears it.
                    for (int i = 0; i < packageFlgs.size(); i++) {
                        if (packageFlgs.get(i) == 1)
                            Moldels.shouldShowDriverPackage = 1;
                    }
                    updateUserType();
                }
            }
        });
    }

    /**
     * Marks the user as "jobseeker_not_payment". On error 0 it opens FirstRegisterPay and finishes
     * this screen; otherwise it shows the server's message, and any failure only dismisses the
     * dialog and reports.
     */
    private void updateUserType() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال ارسال اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        FormBody.Builder builder = new FormBody.Builder()
                .add("user_type", "jobseeker_not_payment").add("one_signal", G.preferences.getString("one_signal_id", ""));

        FormBody body = builder.build();

        try {
            WebService.sendDataWith_POST("https://api.jobboard.example/api/users/update", body,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String s) {

                            try {
                                Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), s);
                                Gson gson = new GsonBuilder().create();
                                Moldels.SimpleResponse simpleResponse = gson.fromJson(s, Moldels.SimpleResponse.class);
                                // Dismissed before the branch, so the dialog is closed whether the
                                // next step is navigation or a message.
                                progressDialog.dismiss();
                                if (simpleResponse.getError() == 0) {
                                    Intent intent = new Intent(G.currentActivity, FirstRegisterPay.class);
                                    startActivity(intent);
                                    finish();
                                } else
                                    Toast.makeText(G.currentActivity, "" + simpleResponse.getMessage(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                Log.e("error", e.toString());
                                Toast.makeText(G.context, "خطایی رخ داد5!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            progressDialog.dismiss();
                            // A network failure is reported once; confirm sends the request again.
                            Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                            Log.e(G.LOG_TAG + "error", "" + e);
                        }
                    });


        } catch (IOException e) {
            progressDialog.dismiss();
            Log.e("error", e.toString());
        }

    }

    /**
     * Adds the chosen category as a new skill, created as full time and active. On success the
     * profile is reloaded, and the new skill reaches titles from the reload, not from this method.
     */
    private void sendSkillToServer(int category_id, String title) {

        // Stored in the field instead of a local; the callbacks below dismiss whatever dialog the
        // field holds when they run.
        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال افزودن مهارت ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        FormBody.Builder builder = new FormBody.Builder()
                .add("category_id", "" + category_id)
                .add("title", title)
                .add("work_time", "full")
                .add("active", "1");

        FormBody body = builder.build();

        try {
            WebService.sendDataWith_POST("https://api.jobboard.example/api/skills/createNoneArray", body,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String s) {

                            try {
                                Log.i(G.LOG_TAG + G.currentActivity + "respons", s);
                                Gson gson = new GsonBuilder().create();
                                skillAdd = gson.fromJson(s, Moldels.SkillAdd.class);

                                if (skillAdd.getError() == 0) {
                                    getUserProfile();
                                } else
                                    Toast.makeText(G.context, "خطا در ثبت مهارت!", Toast.LENGTH_SHORT).show();
                                // Runs after getUserProfile has shown its own dialog, so only the
                                // add dialog is closed.
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            progressDialog.dismiss();
                            Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                        }
                    });


        } catch (IOException e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the header and the per-skill lists from SkillsJobs.profileData, then redraws the
     * skills list.
     */
    private void showListBasedOnModelData() {
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            // Each medium whose field is "avatar" sets the picture, so with several the last one
            // wins.
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri photoUrl = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.simpleDraweeView.setImageURI(photoUrl);
            }
        }
        ui.tvName.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        ui.tvDesc.setText("حداکثر 5 عدد از مهارت ها و یا عناوین شغلی\n که در آن به دنبال کار هستید وارد نمایید.");
        // All four lists are cleared first, so repeated reloads after each add or delete do not
        // duplicate rows.
        titles.clear();
        subTitles.clear();
        packageFlgs.clear();
        skillsCategoryIdes.clear();
        Log.i("aaa", "" + SkillsJobs.profileData.getUserSkills().size());
        for (int i = 0; i < SkillsJobs.profileData.getUserSkills().size(); i++) {
            titles.add(SkillsJobs.profileData.getUserSkills().get(i).getTitle());
            // Keeps packageFlgs index-aligned with titles, one entry per skill, for the check on
            // confirm.
            packageFlgs.add(SkillsJobs.profileData.getUserSkills().get(i).getCategory().getPackage_flag());
            // Any work time other than "full" gets the label used for part time.
            if (SkillsJobs.profileData.getUserSkills().get(i).getWorkTime().equals("full")) {
                subTitles.add("تمام وقت");
            } else {
                subTitles.add("پاره وقت");
            }
        }
        // Both lists are shared with the adapter by reference, so one notification redraws every
        // row.
        skillsRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Gson model for a reply with error, data and message. Because data is typed Object, Gson
     * fills it with whatever general structure the JSON holds.
     */
    public class Data {

        @SerializedName("error")
        @Expose
        private Integer error;
        @SerializedName("data")
        @Expose
        private Object data;
        @SerializedName("message")
        @Expose
        private String message;

        public Integer getError() {
            return error;
        }

        public void setError(Integer error) {
            this.error = error;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }
}
