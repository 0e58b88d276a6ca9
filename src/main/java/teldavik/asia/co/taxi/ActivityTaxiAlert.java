/*
 * Presents one pending trip request to the current user, with a one-minute window to accept,
 * reject or open the route. onCreate starts a profile request for the requester. Its response
 * fills the card, reads the cost settings, starts the countdown, and starts two reverse-geocoding
 * requests and one routing request for the price. The trip travels through the static
 * Splash.taxiRequestListModel and Splash.tripListResponse. The buttons, back press and timeout
 * each check tripListResponse before acting. Accepting posts to the accept endpoint and opens
 * DriverMap; rejecting, from the dialog, back press or timeout, posts to the reject endpoint and
 * finishes.
 */
package teldavik.asia.co.taxi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import teldavik.asia.co.R;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.taxi.getAddressModel.GetAddress;
import teldavik.asia.co.taxi.taxi_request_list_model.TaxiRequestListModel;
import teldavik.asia.co.taxi.trip_price_and_time_model.TripPriceAndTime;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

public class ActivityTaxiAlert extends SuperActivity {
    /**
     * Reject-reason dialog built by dialog(); kept as a field so the confirm and close listeners
     * can dismiss it.
     */
    public Dialog dialog;
    /**
     * Last parsed reverse-geocoding result; getOriginAddress and getDestAddress both write it, so
     * once both respond it holds whichever arrived last.
     */
    private GetAddress getAddress;
    /**
     * Requester profile parsed in getData's response; supplies the avatar and name at the top of
     * the card.
     */
    private Moldels.ProfileWithId profileWithId;
    public Ui ui;
    /**
     * Parsed from the "cost" entry of Splash.getAllSetting inside getData's response and stays
     * null if no entry has that key; getPrice reads it and only runs after that parse, in the same
     * callback.
     */
    PassengerMap.Costs costs = null;
    /**
     * Written by getDestAddress's response and polled by the background thread started in
     * getOriginAddress; volatile makes the write visible to that polling thread, which could
     * otherwise keep looping on a stale value.
     */
    private volatile boolean destAddressGotten = false;
    /**
     * Route-based price computed by getPrice from distance, duration and entry cost.
     */
    private int calculatedPrice = 0;
    /**
     * Set by accept and rejectTrip and never reset here; the countdown's expiry handler checks it,
     * so a timeout sends no reject once the user has already acted.
     */
    private boolean proccesing = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_alert);
        ui = new Ui(getWindow().getDecorView());

        // Everything else on the card, including prices, distances, countdown and addresses, is
        // filled from this request's response.
        getData();

        // User types "jobseeker" and "jobseeker_not_payment" get one title bar background and
        // menu, and any other type gets the alternative; only the first branch changes the status
        // bar colour.
        if (SkillsJobs.profileData.getUserType().equals("jobseeker") || SkillsJobs.profileData.getUserType().equals(
                "jobseeker_not_payment")) {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);
            G.setStatusbarColor(ActivityTaxiAlert.this);
        } else {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);
        }
        // The default icon is set first so it remains when no medium has mediumableField "avatar";
        // the loop does not break, so with several avatar entries the last one wins.
        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }
        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        ui.tvNameNavDrawer2.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        // Wires the drawer menu first, then the accept, route and reject buttons.
        HelperNavMenu.navMenuOnClick2(ActivityTaxiAlert.this);
        onClick();
    }

    /**
     * Shows a non-cancelable spinner, posts the requested id to the profile endpoint, and on
     * response fills the card and starts the countdown and follow-up requests.
     */
    private void getData() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Fallback body with id "10"; it is sent only if reading the requested id below throws,
        // for example when Splash.taxiRequestListModel or its data is null.
        FormBody formBody = new FormBody.Builder()
                .add("id", "10")
                .build();
        try {
            formBody = new FormBody.Builder()
                    .add("id", "" + Splash.taxiRequestListModel.getData().getRequestedId())
                    .build();
        } catch (Exception ignored) {
        }
        try {
            // The token comes from the "TOKEN" preference. An IOException thrown by the call
            // itself shows an error toast and finishes, while a failure reported through onFailed
            // only hides the spinner.
            WebService.sendDataWith_POST("https://backend.example/api/users/profileWithId", formBody,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String responseString) {
                            Log.i(G.LOG_TAG + G.currentActivity + "response", responseString);
                            Gson gson = new GsonBuilder().create();
                            profileWithId = gson.fromJson(responseString, Moldels.ProfileWithId.class);
                            ui.sdvProfile.setImageResource(R.drawable.img_user_avatar_icon);
                            // A placeholder is set first and replaced only when the avatar list is
                            // non-empty, using its first entry.
                            if (profileWithId.getData().getAvatar().size() > 0) {
                                Uri uri = Uri.parse(profileWithId.getData().getAvatar().get(0).getUrl());
                                ui.sdvProfile.setImageURI(uri);
                            }

                            ui.tvName.setText("" + profileWithId.getData().getName() + " " + profileWithId.getData().getFamily() + " درخواست سرویس کرده است.");
                            // Straight-line metres between the requested and accepted points from
                            // calculateDistance, passed through removeFloatPartOfNumber before
                            // Integer.parseInt, so that helper's output must be a plain integer
                            // string.
                            int yourdistance = Integer.parseInt(teldavik.asia.co.utils.Number.removeFloatPartOfNumber(""
                                    + calculateDistance(Double.parseDouble(
                                    Splash.taxiRequestListModel.getData().getRequestedLat()),
                                    Double.parseDouble(Splash.taxiRequestListModel.getData().getRequestedLng()),
                                    Double.parseDouble(Splash.taxiRequestListModel.getData().getAcceptedLat()),
                                    Double.parseDouble(Splash.taxiRequestListModel.getData().getAcceptedLng()))));
                            // Scans every setting; if several have key "cost" the last one wins,
                            // and if none does, costs stays null.
                            for (int i = 0; i < Splash.getAllSetting.getData().size(); i++) {
                                if (Splash.getAllSetting.getData().get(i).getKey().equals("cost")) {
                                    costs = gson.fromJson(Splash.getAllSetting.getData().get(i).getValue(), PassengerMap.Costs.class);
                                }

                            }
                            // Provisional price: metres times per-km cost, divided by 1000 after
                            // multiplying. For example, 3450 m at cost 1000 gives 3450*1000/1000 =
                            // 3450. getPrice overwrites this text when the route response arrives.
                            ui.tvDorritecPrice.setText("مبلغ پیشنهادی سامانه: " + teldavik.asia.co.utils.Number.divideNumbers("" + yourdistance * Integer.parseInt(costs.getTravelKmCost()) / 1000) + " تومان");
                            ui.tvPassengerPrice.setText("مبلغ پیشنهادی مسافر: " + teldavik.asia.co.utils.Number.divideNumbers("" + Splash.taxiRequestListModel.getData().getPrice()) + " تومان");

                            // Use the GPS position when available, otherwise the profile's stored position
                            float yourYourDistaceToPassenger;
                            // A latitude of exactly 0 is taken to mean the tracker has no position
                            // yet.
                            if (Account.gpsTracker.getLatitude() != 0)
                                yourYourDistaceToPassenger = calculateDistance(Double.parseDouble(
                                        Splash.taxiRequestListModel.getData().getRequestedLat()),
                                        Double.parseDouble(Splash.taxiRequestListModel.getData().getRequestedLng()),
                                        Account.gpsTracker.getLatitude(), Account.gpsTracker.getLongitude());
                            else
                                yourYourDistaceToPassenger = calculateDistance(Double.parseDouble(
                                        Splash.taxiRequestListModel.getData().getRequestedLat()),
                                        Double.parseDouble(Splash.taxiRequestListModel.getData().getRequestedLng()),
                                        SkillsJobs.profileData.getLat(), SkillsJobs.profileData.getLng());
                            ui.tvYourDistance.setText("فاصله مکانی تا مسافر: " + teldavik.asia.co.utils.Number.convertDistace("" + teldavik.asia.co.utils.Number.removeFloatPartOfNumber("" + yourYourDistaceToPassenger)));

                            // The countdown starts only once the card is filled. This spinner
                            // closes before the address and price requests, which show their own
                            // progress (a second spinner for origin, loadingPrice for the price).
                            startCounterDown();
                            progressDialog.dismiss();
                            getOriginAddress();
                            getDestAddress();
                            // Origin is the requested point and destination the accepted point,
                            // each sent as "lat,lng".
                            getPrice(Splash.taxiRequestListModel.getData().getRequestedLat() + "," + Splash.taxiRequestListModel.getData().getRequestedLng(),
                                    Splash.taxiRequestListModel.getData().getAcceptedLat() + "," + Splash.taxiRequestListModel.getData().getAcceptedLng());
                        }

                        @Override
                        public void onFailed(IOException exception) {
                            // Only hides the spinner; nothing re-requests the profile, so the card
                            // stays empty.
                            progressDialog.dismiss();
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            finish();
        }
    }

    /**
     * Reverse-geocodes the requested coordinates through Neshan's reverse endpoint and shows the
     * first formatted address as the origin, under its own blocking spinner.
     */
    private void getOriginAddress() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        String query = "lat=" + Splash.taxiRequestListModel.getData().getRequestedLat() + "&lng=" + Splash.taxiRequestListModel.getData().getRequestedLng();
        try {
            WebService.getNeshanDataWith_GET("https://api.neshan.org/v2/reverse?" + query,
                    new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String responseString) {
                            // An unparsable response or empty address list ends in the catch,
                            // which logs and hides the spinner.
                            try {
                                progressDialog.dismiss();
                                Log.i("responswer34", responseString);
                                Gson gson = new GsonBuilder().create();
                                getAddress = gson.fromJson(responseString, GetAddress.class);
                                ui.tvOrigin.setText("مبدا: " + getAddress.getAddresses().get(0).getFormatted());
                                // Wait until the destination address has arrived
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (!destAddressGotten) ;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                            }
                                        });
                                    }
                                }).start();
                            } catch (Exception e) {
                                Log.e("error", e.toString());
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailed(IOException exception) {
                            // Retries by sending the same request again, showing a fresh spinner
                            // each time.
                            progressDialog.dismiss();
                            getOriginAddress();
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Log.i("error", e.toString());
        }
    }

    /**
     * Asks Neshan's direction endpoint for a route from the passenger point to the accepted point
     * and prices the trip from the first leg of the first route.
     */
    private void getPrice(String passengerLatLng, String driverLatLng) {
        String query = "?origin=" + passengerLatLng + "&destination=" + driverLatLng;
        try {
            WebService.getNeshanDataWith_GET("https://api.neshan.org/v2/direction" + query,
                    new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String responseString) {
                            // The loading indicator hides as soon as any response arrives, before
                            // parsing.
                            ui.loadingPrice.setVisibility(View.INVISIBLE);
                            Log.i("responsxx243423", responseString);
                            SkillsJobs.profile = new Moldels.Profile();
                            Gson gson = new GsonBuilder().create();
                            TripPriceAndTime tripPriceAndTime = gson.fromJson(responseString, TripPriceAndTime.class);
                            // Duration in minutes, distance in kilometres
                            int duration = tripPriceAndTime.getRoutes().get(0).getLegs().get(0).getDuration().getValue().intValue() / 60;
                            int distance = tripPriceAndTime.getRoutes().get(0).getLegs().get(0).getDistance().getValue().intValue() / 1000;

                            // Integer division truncates: 12,500 m and 1,530 s become 12 km and 25
                            // min. With km cost 1000, minute cost 200 and entry cost 5000, the
                            // price is 12000 + 5000 + 5000 = 22000.
                            calculatedPrice = Integer.parseInt(costs.getTravelKmCost()) * distance
                                    + (Integer.parseInt(costs.getTravel_min_cost()) * duration)
                                    + (Integer.parseInt(costs.getEntaryCost()));
                            ui.tvDorritecPrice.setText("مبلغ پیشنهادی سامانه: " + teldavik.asia.co.utils.Number.divideNumbers("" + calculatedPrice) + " تومان");
                            // The shown distance is the truncated kilometre count, so a 900 m trip
                            // reads 0.
                            ui.tvTripDistance.setText("مسافت سفر " + distance + "کیلومتر");

                        }

                        @Override
                        public void onFailed(IOException exception) {
                            // On failure the same coordinates are requested again, and
                            // loadingPrice stays visible until one response arrives.
                            getPrice(passengerLatLng, driverLatLng);
                        }
                    });
        } catch (IOException e) {
            // An IOException thrown by the call itself shows a short error toast and closes the
            // activity.
            Log.e("error", e.toString());
            Toast.makeText(G.context, "خطایی رخ داد89", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Reverse-geocodes the accepted coordinates and shows the first address as the destination;
     * unlike the origin lookup it shows no spinner.
     */
    private void getDestAddress() {
        String query = "lat=" + Splash.taxiRequestListModel.getData().getAcceptedLat() + "&lng=" + Splash.taxiRequestListModel.getData().getAcceptedLng();
        try {
            WebService.getNeshanDataWith_GET("https://api.neshan.org/v2/reverse?" + query,
                    new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String responseString) {
                            try {
                                Log.i("responswer34789", responseString);
                                Gson gson = new GsonBuilder().create();
                                getAddress = gson.fromJson(responseString, GetAddress.class);
                                ui.tvDestination.setText("مقصد: " + getAddress.getAddresses().get(0).getFormatted());
                                // Set only after the text is shown; this releases the thread
                                // waiting in getOriginAddress.
                                destAddressGotten = true;
                            } catch (Exception e) {
                                Log.e("error", e.toString());
                            }
                        }

                        @Override
                        public void onFailed(IOException exception) {
                            // Retries by sending the same request again with the same coordinates.
                            getDestAddress();
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("error", e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        if (Splash.tripListResponse.contains("requested_reject")) {
            G.toast("سفر شما از طرف مسافر کنسل شده!");
            finish();
        } else if (Splash.tripListResponse.length() < 50) {
            G.toast("سفر شما منقضی شده است!");
            finish();
        } else
            rejectTrip("کنسل شدن از طرف راننده", "price");
    }

    // One-minute countdown; the request is rejected when it runs out
    private void startCounterDown() {
        // The loop reads G.smsTime on every pass, so any other write to it moves this deadline.
        G.smsTime = System.currentTimeMillis();
        new Thread() {
            public void run() {
                while (System.currentTimeMillis() - G.smsTime < 1 * 60000) {
                    // The cast applies to the remaining milliseconds before dividing, giving whole
                    // seconds. For example, 15,300 ms gives 15, shown as "0:15", and 7,000 ms
                    // shows "0:07" via the zero prefix. The value is taken before the one-second
                    // sleep.
                    int sec =
                            (int) (G.smsTime + 1 * 60000 - System.currentTimeMillis()) / 1000;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final String min = "" + sec / 60;
                    final String sec2 = "" + sec % 60;
                    final String prifix = Integer.parseInt(sec2) < 10 ? "0" : "";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ui.tvCounter.setText(min + ":" + prifix + sec2);
                        }
                    });
                }
                // When the minute is over, it acts only if this activity is still current and
                // neither accept nor reject has started. A "requested_reject" or short trip
                // response just finishes; otherwise a timeout reject is sent.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (G.currentActivity.getLocalClassName().equals(
                                "taxi.ActivityTaxiAlert") && !proccesing)
                            if (Splash.tripListResponse.contains("requested_reject")) {
                                G.toast("سفر شما از طرف مسافر کنسل شده!");
                                finish();
                            } else if (Splash.tripListResponse.length() < 50) {
                                G.toast("سفر شما منقضی شده است!");
                                finish();
                            } else
                                rejectTrip("زمان قبول درخواست به پایان رسید!", "price");
                    }
                });
            }
        }.start();
    }

    // Haversine distance in meters
    public float calculateDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lon2 - lon1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = sindLat * sindLat + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * sindLng * sindLng;
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // 3958.75 miles times 1609 m per mile is a radius of about 6,369,629 m. Two points one
        // degree of latitude apart on one meridian give c ≈ 0.017453 and a result of about 111,170
        // m.
        double meterConversion = 1609;
        return (float) (c * 3958.75 * meterConversion);
    }

    /**
     * Each button first checks Splash.tripListResponse: if it contains "requested_reject" or is
     * shorter than 50 characters, the button shows a toast and finishes instead of acting.
     */
    private void onClick() {
        ui.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Splash.tripListResponse.contains("requested_reject")) {
                    G.toast("سفر شما از طرف مسافر کنسل شده!");
                    finish();
                } else if (Splash.tripListResponse.length() < 50) {
                    G.toast("سفر شما منقضی شده است!");
                    finish();
                } else
                    accept();

            }
        });
        ui.btnRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Splash.tripListResponse.contains("requested_reject")) {
                    G.toast("سفر شما از طرف مسافر کنسل شده!");
                    finish();
                } else if (Splash.tripListResponse.length() < 50) {
                    G.toast("سفر شما منقضی شده است!");
                    finish();
                } else {
                    // Re-parses the latest trip response so the map uses current coordinates, then
                    // opens a Google Maps directions URL from the requested to the accepted point
                    // through an ACTION_VIEW intent.
                    Splash.taxiRequestListModel = null;
                    Splash.taxiRequestListModel = new GsonBuilder().create().fromJson(Splash.tripListResponse, TaxiRequestListModel.class);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?" + "saddr=" + Splash.taxiRequestListModel.getData().getRequestedLat() +
                                    "," + Splash.taxiRequestListModel.getData().getRequestedLng() + "&daddr=" + Splash.taxiRequestListModel.getData().getAcceptedLat() + "," + Splash.taxiRequestListModel.getData().getAcceptedLng()
                            ));
                    startActivity(intent);
                }
            }
        });
        ui.btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Splash.tripListResponse.contains("requested_reject")) {
                    G.toast("سفر شما از طرف مسافر کنسل شده!");
                    finish();
                } else if (Splash.tripListResponse.length() < 50) {
                    G.toast("سفر شما منقضی شده است!");
                    finish();
                } else
                    dialog();
            }
        });
    }

    /**
     * Posts travel_id and requested_id to the accept endpoint, then opens DriverMap and closes
     * this screen. proccesing is set first so the countdown cannot auto-reject while the call is
     * in flight.
     */
    private void accept() {
        proccesing = true;
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال ارسال اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // Unlike the other spinners in this class, this one can be cancelled with back, though
        // touches outside are still ignored.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Ids come from a fresh parse of Splash.tripListResponse rather than the model read in
        // getData, so they follow the latest trip data.
        Splash.taxiRequestListModel = null;
        Splash.taxiRequestListModel = new GsonBuilder().create().fromJson(Splash.tripListResponse, TaxiRequestListModel.class);
        Log.i("aaaaxxxccdd", "" + Splash.taxiRequestListModel.getData().getId());
        Log.i("aaaaxxxccdd2", "" + Splash.taxiRequestListModel.getData().getRequestedId());
        FormBody formBody = new FormBody.Builder()
                .add("travel_id", "" + Splash.taxiRequestListModel.getData().getId())
                .add("requested_id", "" + Splash.taxiRequestListModel.getData().getRequestedId())
                .build();
        try {
            WebService.sendDataWith_POST("https://backend.example/api/users/travel/accept", formBody,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String responseString) {
                            Log.i(G.LOG_TAG + G.currentActivity + "response", responseString);
                            Gson gson = new GsonBuilder().create();
                            Moldels.SimpleResponse addPhoneResponse = gson.fromJson(responseString, Moldels.SimpleResponse.class);
                            progressDialog.dismiss();
                            startActivity(new Intent(G.currentActivity, DriverMap.class));
                            finish();
                        }

                        @Override
                        public void onFailed(IOException exception) {
                            progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                            builder.setTitle("خطا در برقراری اتصال");
                            builder.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                            builder.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    if (Splash.tripListResponse.contains("requested_reject")) {
                                        G.toast("سفر شما از طرف مسافر کنسل شده!");
                                        finish();
                                    } else if (Splash.tripListResponse.length() < 50) {
                                        G.toast("سفر شما منقضی شده است!");
                                        finish();
                                    } else
                                        accept();
                                }
                            });
                            builder.setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    finish();
                                }
                            });
                            builder.show();
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            finish();
        }
    }

    /**
     * Builds the reject dialog at 80% of the screen width; for example, 1080 px gives 864. "price"
     * is preselected, so the command is "price" unless the distance option is checked.
     */
    private void dialog() {
        dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_taxi_alert_reject);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        final ImageView imgClose = dialog.findViewById(R.id.imgClose);
        final Button btnTaeed = dialog.findViewById(R.id.btnTaeed);
        final RadioButton rbDistance = dialog.findViewById(R.id.rbDistance);
        final RadioButton rbPrice = dialog.findViewById(R.id.rbPrice);
        final EditText edtDesc = dialog.findViewById(R.id.edtDesc);
        final ViewGroup llDialogTaxi = dialog.findViewById(R.id.llDialogTaxi);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        llDialogTaxi.getLayoutParams().width = width * 8 / 10;

        rbPrice.setChecked(true);
        btnTaeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends the typed description and chosen command to rejectTrip; the close
                // icon only dismisses.
                dialog.dismiss();
                String command = rbDistance.isChecked() ? "distance" : "price";
                rejectTrip(edtDesc.getText().toString(), command);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Posts travel_id, the current user's id as rejected_id, the command and the description to
     * the reject endpoint. proccesing is set first so the timeout cannot send a second reject.
     */
    private void rejectTrip(String description, String type) {
        proccesing = true;
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال ارسال اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        Splash.taxiRequestListModel = null;
        // The travel id comes from a fresh parse of Splash.tripListResponse, as in accept.
        Splash.taxiRequestListModel = new GsonBuilder().create().fromJson(Splash.tripListResponse, TaxiRequestListModel.class);
        Log.i("aaaaxxxcc", "" + Splash.taxiRequestListModel.getData().getId());
        Log.i("aaaaxxxcc2", "" + SkillsJobs.profileData.getId());
        Log.i("aaaaxxxcc3", "" + type);
        Log.i("aaaaxxxcc4", "" + description);
        FormBody formBody = new FormBody.Builder()
                .add("travel_id", "" + Splash.taxiRequestListModel.getData().getId())
                .add("rejected_id", "" + SkillsJobs.profileData.getId())
                .add("rejected_command", "" + type)
                .add("description", "" + description)
                .build();
        try {
            WebService.sendDataWith_POST("https://backend.example/api/users/travel/reject", formBody,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String responseString) {
                            Log.i(G.LOG_TAG + G.currentActivity + "response", responseString);
                            Gson gson = new GsonBuilder().create();
                            Moldels.SimpleResponse addPhoneResponse = gson.fromJson(responseString, Moldels.SimpleResponse.class);
                            // Emptying the shared response makes every later tripListResponse
                            // check see length 0, below 50, so those paths only finish.
                            Splash.tripListResponse = "";
                            progressDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onFailed(IOException exception) {
                            progressDialog.dismiss();
                            if (Splash.tripListResponse.contains("requested_reject")) {
                                G.toast("سفر شما از طرف مسافر کنسل شده!");
                                finish();
                            } else if (Splash.tripListResponse.length() < 50) {
                                G.toast("سفر شما منقضی شده است!");
                                finish();
                            } else
                                rejectTrip("کنسل شدن از طرف راننده", "price");
                        }
                    });
        } catch (IOException e) {
            // An IOException thrown by the call itself shows an error toast and finishes without
            // retrying.
            e.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            finish();
        }
    }

    /**
     * View holder for the activity; the constructor hands the root view to parseUi, inherited from
     * HelperUi, to fill these fields.
     */
    private class Ui extends HelperUi {
        public Button btnAccept;
        public Button btnReject;
        public Button btnRoute;
        public DrawerLayout drawerLayout;
        public ViewGroup llTitlebar;
        public ViewGroup incNavMenuKarfarma;
        public ViewGroup incNavMenuKarjoo;
        public ImageView imgBack;
        public ImageView imgNavMenu;
        public TextView tv1;
        public TextView tvCounter;
        public TextView tvOrigin;
        public TextView tvDestination;
        public SimpleDraweeView sdvProfile;
        public TextView tvName;
        public ProgressBar loadingPrice;
        public TextView tvDorritecPrice;
        public TextView tvPassengerPrice;
        public TextView tvTripDistance;
        public TextView tvYourDistance;
        public SimpleDraweeView sdvNavDrawer;
        public TextView tvNameNavDrawer;
        public SimpleDraweeView sdvNavDrawer2;
        public TextView tvNameNavDrawer2;

        public Ui(View rootView) {
            parseUi(rootView);
        }
    }

}
