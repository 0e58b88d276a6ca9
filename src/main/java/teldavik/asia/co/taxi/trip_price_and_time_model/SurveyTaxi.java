/*
 * Shows a survey screen after a trip that lists driver topics as checkable grid cells, collects
 * the checked topic ids and a free-text note, and posts them to the server. onCreate rebuilds the
 * shared PassengerMap.ides, titles and imageUrls lists from PassengerMap.survey, choosing topics
 * by PassengerMap.point. It hands titles and image urls to a Map.RecyclerViewAdapterSurvey whose
 * checkbox callback maps a grid position back to an id. The submit button calls sendSurvey, which
 * reads the trip from Splash.taxiRequestListModel, posts a form with the stored token and sets
 * Account.status to rated once a response parses. PassengerMap.survey, PassengerMap.point and
 * Splash.taxiRequestListModel are dereferenced directly, so they must be filled before this
 * activity starts.
 */
package teldavik.asia.co.taxi.trip_price_and_time_model;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.map.Map;
import teldavik.asia.co.taxi.PassengerMap;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

public class SurveyTaxi extends AppCompatActivity {

    private StaggeredGridLayoutManager mGridLayoutManager;
    public Map.RecyclerViewAdapterSurvey recyclerViewAdapterSurvey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_dialog_survey);

        // A one-element array lets the anonymous checkbox listener change this string. Checked ids
        // are kept in checkedIds and joined with commas, so checking 3 and then 12 gives "3,12".
        final String[] surveyTopicPoints = {""};
        final List<String> checkedIds = new ArrayList<String>();
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "iransans.ttf");
        final Button btnSabt = (Button) findViewById(R.id.btnSabt);
        btnSabt.setTypeface(typeface);
        final EditText edtVoteDesc = (EditText) findViewById(R.id.edtVoteDesc);
        edtVoteDesc.setTypeface(typeface);
        TextView textView122 = (TextView) findViewById(R.id.textView122);
        textView122.setTypeface(typeface);
        TextView textView222 = (TextView) findViewById(R.id.textView222);
        textView222.setTypeface(typeface);

        RecyclerView rvReasons = (RecyclerView) findViewById(R.id.rvReasons);
        ViewGroup linearLayout = (ViewGroup) findViewById(R.id.llDialog4);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int h = metrics.heightPixels;
        int w = metrics.widthPixels;

        // Forces the root container to the full display width and height in pixels, overriding
        // whatever size the layout file gives it.
        linearLayout.getLayoutParams().width = w;
        linearLayout.getLayoutParams().height = h;


        // The three shared lists are cleared together and then appended to in the same step, so
        // index n in each refers to the same topic; the checkbox callback relies on this to turn a
        // grid position into an id.
        PassengerMap.ides.clear();
        PassengerMap.titles.clear();
        PassengerMap.imageUrls.clear();
        for (int i = 0; i < PassengerMap.survey.getData().size(); i++) {
            // A score above 7 lists driver topics with good == 1, any other score lists driver
            // topics with good == 0; for example point 8 picks the good == 1 set and point 7 the
            // good == 0 set. Topics whose is_driver is not 1 are never listed.
            if (PassengerMap.point > 7) {
                if (PassengerMap.survey.getData().get(i).getIs_driver() == 1 && PassengerMap.survey.getData().get(i).getGood() == 1) {
                    PassengerMap.ides.add("" + PassengerMap.survey.getData().get(i).getId());
                    PassengerMap.titles.add(PassengerMap.survey.getData().get(i).getTitle());
                    // An image url is added for every accepted topic, an empty string when it has
                    // no media or reading the media throws, so imageUrls always stays the same
                    // length as titles.
                    try {
                        if (PassengerMap.survey.getData().get(i).getMedium().size() > 0) {
                            PassengerMap.imageUrls.add(PassengerMap.survey.getData().get(i).getMedium().get(0).getUrl());
                        } else {
                            PassengerMap.imageUrls.add("");
                        }
                    } catch (Exception e) {
                        PassengerMap.imageUrls.add("");
                    }
                }
            } else {
                if (PassengerMap.survey.getData().get(i).getIs_driver() == 1 && PassengerMap.survey.getData().get(i).getGood() == 0) {
                    PassengerMap.ides.add("" + PassengerMap.survey.getData().get(i).getId());
                    PassengerMap.titles.add(PassengerMap.survey.getData().get(i).getTitle());
                    try {
                        if (PassengerMap.survey.getData().get(i).getMedium().size() > 0) {
                            PassengerMap.imageUrls.add(PassengerMap.survey.getData().get(i).getMedium().get(0).getUrl());
                        } else {
                            PassengerMap.imageUrls.add("");
                        }
                    } catch (Exception e) {
                        PassengerMap.imageUrls.add("");
                    }
                }
            }
        }

        recyclerViewAdapterSurvey = new Map.RecyclerViewAdapterSurvey(SurveyTaxi.this, PassengerMap.titles, PassengerMap.imageUrls);
        // Two spans with orientation 1 (vertical), so the topics fill a two-column grid.
        mGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
        rvReasons.setLayoutManager(mGridLayoutManager);
        rvReasons.setItemAnimator(new DefaultItemAnimator());
        rvReasons.setAdapter(recyclerViewAdapterSurvey);
        recyclerViewAdapterSurvey.notifyDataSetChanged();

        recyclerViewAdapterSurvey.chk1OnCheckedChangeListener = new Map.RecyclerViewAdapterSurvey.chk1OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked, int pos) {
                // Ids are kept as strings; unchecking removes the first equal string, and the
                // joined value is rebuilt on every change, becoming empty once nothing is checked.
                if (isChecked) {
                    checkedIds.add(PassengerMap.ides.get(pos));
                } else {
                    checkedIds.remove(PassengerMap.ides.get(pos));
                }
                surveyTopicPoints[0] = android.text.TextUtils.join(",", checkedIds);
            }
        };

        btnSabt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever is checked at tap time, an empty topic string if nothing is; the
                // receiver is the accepted id of the current trip request.
                sendSurvey(edtVoteDesc.getText().toString(), surveyTopicPoints[0], Splash.taxiRequestListModel.getData().getAcceptedId());
            }
        });
    }


    /**
     * Posts one survey and closes the activity on any response or on an immediate send error; on a
     * connection failure it offers a retry that calls this method again with the same arguments,
     * which opens a fresh progress dialog.
     */
    private void sendSurvey(String desc, final String surveyTopicId, final int id) {
        // The dialog is built on G.currentActivity rather than this activity and cannot be
        // cancelled by the user, so every branch below dismisses it itself.
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال ثبت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Log.i("aaaaa", "id:   " + id);
        Log.i("aaaaa", "surveyTopicId:   " + surveyTopicId);
        Log.i("aaaaa", "point:   " + PassengerMap.point);
        Log.i("aaaaa", "desc:   " + desc);

        final String finalDesc = desc;

        // points is read from PassengerMap.point at send time, not when the screen was built, and
        // travel_id comes from the current trip request.
        FormBody body = new FormBody.Builder()
                .add("receiver_id", id + "")
                .add("survey_topic_id", surveyTopicId)
                .add("points", PassengerMap.point + "")
                .add("description", finalDesc)
                .add("travel_id", Splash.taxiRequestListModel.getData().getId() + "")
                .build();
        android.util.Log.i("aaa", id + "");
        try {
            // The token falls back to an empty string when none is stored under TOKEN.
            WebService.sendDataWith_POST(G.BASE_URL + "users/setUserSurvey", body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        //Loging
                        Log.i(G.LOG_TAG + G.currentActivity + "response", response);
                        //Parse and get Data
                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse res = gson.fromJson(response, Moldels.SimpleResponse.class);

                        // Any response that parses as SimpleResponse counts as success; the status
                        // is set before the activity finishes.
                        Account.status = "rated";

                        progressDialog.dismiss();
                        finish();
                    } catch (Exception e) {
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        finish();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    // The progress dialog is removed before the alert appears; the negative button
                    // only closes the alert and leaves the survey open for another tap.
                    progressDialog.dismiss();
                    AlertDialog.Builder alert = new AlertDialog.Builder(G.currentActivity);
                    alert.setTitle("خطا در برقراری اتصال");
                    alert.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                    alert.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendSurvey(finalDesc, surveyTopicId, id);
                            dialog.cancel();
                        }
                    });
                    alert.setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alert.show();
                }
            });
        } catch (IOException e) {
            // Thrown synchronously by sendDataWith_POST before any callback runs, and handled like
            // a parse failure.
            e.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            finish();
        }
    }


}
