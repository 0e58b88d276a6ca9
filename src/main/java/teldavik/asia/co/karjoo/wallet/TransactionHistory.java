/*
 * Shows a wallet screen with two tabs of transaction rows, each loaded by an HTTP GET carrying the
 * stored token: the user's factors and the campaign factors. Each loader shows a spinner dialog
 * and parses the JSON body with Gson. It then clears and refills its own four parallel string
 * lists and attaches an adapter over them to the one RecyclerView both tabs share. The campain
 * flag records which loader got the last response, so the ll2 click reloads that tab. onCreate
 * must build the Ui first, because every later step reads its views.
 */
package teldavik.asia.co.karjoo.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.karjoo.wallet.model.TransactionHistoryModel;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

public class TransactionHistory extends SuperActivity {
    /**
     * Built in onCreate from the window's decor view; every view access below depends on it.
     */
    public Ui                                            ui;
    /**
     * Built once in onCreate over titles, date, time and price. getData refills those lists and
     * attaches this same adapter again.
     */
    public RecyclerViewAdapterTActionHistory             recyclerViewAdapterTActionHistory;
    /**
     * Null until the first successful campaign load. Each such load replaces it with a new adapter
     * over titles2, date2, time2 and price2.
     */
    public RecyclerViewAdapterTActionHistory             recyclerViewAdapterTActionCampain;
    /**
     * Row lists for the factors tab. Index i of titles, date, time and price together form row i,
     * so the four lists must stay the same length.
     */
    private ArrayList<String>                            titles        = new ArrayList<>();
    private ArrayList<String>                            date          = new ArrayList<>();
    private ArrayList<String>                            time          = new ArrayList<>();
    private ArrayList<String>                            price         = new ArrayList<>();
    /**
     * Row lists for the campaign tab, kept parallel in the same way.
     */
    private ArrayList<String>                            titles2       = new ArrayList<>();
    private ArrayList<String>                            date2         = new ArrayList<>();
    private ArrayList<String>                            time2         = new ArrayList<>();
    private ArrayList<String>                            price2        = new ArrayList<>();
    public TransactionHistoryModel                       transactionHistoryModel;
    /**
     * Set to true by a factors response and to false by a campaign response, so the ll2 click
     * reloads the tab that answered last. It starts true, so ll2 reloads factors before any
     * response arrives.
     */
    private boolean                                      campain       = true;
    public teldavik.asia.co.karjoo.wallet.campainTransactionModel.CampainFactor campainFactor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_history);
        ui = new Ui(getWindow().getDecorView());
        G.setStatusbarColor(this);

        // Job seekers, paid or not, get the karjoo title bar and menu; any other user type is
        // handled as an employer.
        if (SkillsJobs.profileData.getUserType().equals("jobseeker") || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);
            G.setStatusbarColor(this);
        } else {
            //employer
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);
        }
        // The default avatar is set first so it stays when no medium is tagged avatar.
        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);
        // The loop does not stop at a match, so when several media are tagged avatar the last one
        // is shown.
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri imageUri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(imageUri);
                ui.sdvNavDrawer2.setImageURI(imageUri);
            }
        }
        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        ui.tvNameNavDrawer2.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());


        // The adapter keeps references to the four lists, so the clear and add calls in getData
        // change what it shows. It is attached only when getData gets a response.
        recyclerViewAdapterTActionHistory = new RecyclerViewAdapterTActionHistory(this, titles, date, time, price);
        // The layout manager is set up front so whichever adapter is attached later can lay out;
        // the campaign loader replaces it.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        ui.rvIncomeFromCampain.setLayoutManager(mLayoutManager);
        ui.rvIncomeFromCampain.setItemAnimator(new DefaultItemAnimator());


        // The screen opens on the factors tab.
        getData();

        onClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HelperNavMenu.navMenuOnClick2(this);
    }

    /**
     * Loads campaign factors into the shared list. Its dialog cannot be cancelled, so it stays
     * until a response, a network failure or an exception dismisses it.
     */
    private void getCampainTranactionHistory() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            // Sends the saved TOKEN preference, or an empty string when none is saved, with the
            // GET request.
            WebService.getDataWith_GET("https://jobs.example/api/campains/campainFactors", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i("response5565656777", response);
                        // Tab two is styled as selected as soon as any response arrives, before
                        // the body is parsed or its error value checked.
                        ui.tv2Tab.setBackgroundResource(R.drawable.bg_shape1);
                        ui.tv1Tab.setBackgroundResource(R.drawable.bg_shape_empty);
                        ui.img2Indicator.setVisibility(View.VISIBLE);
                        ui.img1Indicator.setVisibility(View.INVISIBLE);
                        campain = false;

                        Gson gson = new GsonBuilder().create();
                        // A body Gson cannot parse, or a null data list, throws here or in the
                        // loop below. The catch then closes both the dialog and the activity.
                        campainFactor = gson.fromJson(response, teldavik.asia.co.karjoo.wallet.campainTransactionModel.CampainFactor.class);
                        // The lists are cleared before the error check, so an error response
                        // leaves the campaign tab empty.
                        titles2.clear();
                        date2.clear();
                        time2.clear();
                        price2.clear();

                        if (campainFactor.getError() ==0) {
                            for (int i = 0; i < campainFactor.getData().size(); i++) {
                                // Every campaign row gets the same fixed title; only the date,
                                // time and price come from the item.
                                titles2.add("درآمد از کمپین");
                                date2.add(campainFactor.getData().get(i).getCreatedAtPersianDate());
                                time2.add(campainFactor.getData().get(i).getCreatedAtPersianTime());
                                // The price is turned into a string with + "" and passed to
                                // divideNumbers, and a fixed unit label is appended.
                                price2.add(teldavik.asia.co.utils.Number.divideNumbers(campainFactor.getData().get(i).getPrice() + "") + " تومان");
                            }
                            // A new adapter is built on each successful load, using
                            // G.currentActivity as its context, though it wraps the same four list
                            // objects each time.
                            recyclerViewAdapterTActionCampain = new RecyclerViewAdapterTActionHistory(G.currentActivity, titles2, date2, time2, price2);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            ui.rvIncomeFromCampain.setLayoutManager(mLayoutManager);
                            ui.rvIncomeFromCampain.setItemAnimator(new DefaultItemAnimator());

                            // Attaching it replaces the factors adapter in the shared list, which
                            // switches the visible tab's rows.
                            ui.rvIncomeFromCampain.setAdapter(recyclerViewAdapterTActionCampain);
                        } else {
                            // The emptied lists are shown, or none before a first load.
                            ui.rvIncomeFromCampain.setAdapter(recyclerViewAdapterTActionCampain);
                            G.toast(campainFactor.getMessage());
                        }
                        progressDialog.dismiss();

                    } catch (Exception e) {
                        // Any exception while handling the response closes the dialog and ends the
                        // screen.
                        progressDialog.dismiss();
                        finish();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    // A network failure is reported once. The list stays empty until the screen
                    // is opened again.
                    G.toast("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                }
            });
        } catch (IOException e) {
            // The request could not be started, so the dialog is closed and the activity ends.
            progressDialog.dismiss();
            Log.e("error:", e + "");
            finish();
        }


    }



    /**
     * Loads the user's factors into titles, date, time and price and attaches the adapter built in
     * onCreate. Unlike the campaign loader, its dialog can be cancelled, and cancelling it ends
     * the activity.
     */
    private void getData() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        progressDialog.show();

        try {
            WebService.getDataWith_GET("https://jobs.example/api/users/factors", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "response5565656", response);
                        // Tab one is styled as selected as soon as a response arrives, before the
                        // body is parsed.
                        ui.tv1Tab.setBackgroundResource(R.drawable.bg_shape1);
                        ui.tv2Tab.setBackgroundResource(R.drawable.bg_shape_empty);
                        ui.img1Indicator.setVisibility(View.VISIBLE);
                        ui.img2Indicator.setVisibility(View.INVISIBLE);
                        campain = true;

                        Gson gson = new GsonBuilder().create();
                        // A body Gson cannot parse, or a null data list, throws and is caught
                        // below, which ends the activity.
                        transactionHistoryModel = gson.fromJson(response, TransactionHistoryModel.class);
                        titles.clear();
                        date.clear();
                        time.clear();
                        price.clear();
                        // Only an error value of 0 fills the rows. Otherwise the server message
                        // is toasted. Either way the adapter is attached again over the lists.
                        if (transactionHistoryModel.getError() == 0) {
                            for (int i = 0; i < transactionHistoryModel.getData().size(); i++) {
                                // Titles come from each item's type name, unlike the fixed
                                // campaign title.
                                titles.add(transactionHistoryModel.getData().get(i).getTypeName());
                                date.add(transactionHistoryModel.getData().get(i).getCreatedAtPersianDate());
                                time.add(transactionHistoryModel.getData().get(i).getCreatedAtPersianTime());
                                price.add(teldavik.asia.co.utils.Number.divideNumbers(transactionHistoryModel.getData().get(i).getPrice() + "") + " تومان");
                            }
                            // This also swaps out any campaign adapter left in the shared list.
                            ui.rvIncomeFromCampain.setAdapter(recyclerViewAdapterTActionHistory);
                        } else {
                            ui.rvIncomeFromCampain.setAdapter(recyclerViewAdapterTActionHistory);
                            G.toast(transactionHistoryModel.getMessage());
                        }
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        finish();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    // A network failure is reported once. The list stays empty until the screen
                    // is opened again.
                    G.toast("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                }
            });
        } catch (IOException e) {
            Log.e("error:", e + "");
            finish();
        }
    }


    /**
     * Registers the tab and back listeners. Each tab click starts a fresh request and spinner,
     * even when that tab is already shown.
     */
    private void onClick() {
        ui.tv1Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        // Reloads whichever tab got the last response, as tracked by campain.
        ui.ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (campain) {
                    getData();
                } else {
                    getCampainTranactionHistory();
                }
            }
        });

        ui.llTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCampainTranactionHistory();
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
     * Binds four parallel string lists into rows of a_row_income_campain. It stores the list
     * references it is given, so a caller changes its rows by editing those lists and attaching it
     * again.
     */
    public static class RecyclerViewAdapterTActionHistory extends RecyclerView.Adapter<RecyclerViewAdapterTActionHistory.ViewHolder> {
        public List<String>                   date;
        public List<String>                   titles;
        public List<String>                   time;
        public List<String>                   price;
        public LayoutInflater                 mInflater;
        /**
         * Null unless setClickListener is called; ViewHolder.onClick checks for that.
         */
        public ItemClickListener mClickListener;

        // data is passed into the constructor
        RecyclerViewAdapterTActionHistory(Context context, List<String> titles, List<String> date, List<String> time, List<String> price) {
            this.mInflater = LayoutInflater.from(context);
            this.titles = titles;
            this.date = date;
            this.time = time;
            this.price = price;
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_income_campain, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the TextView in each row
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Reads all four lists at the same position, so each must have at least getItemCount
            // entries or an IndexOutOfBoundsException is thrown.
            holder.tvTitle.setText(titles.get(position));
            holder.tvDate.setText(date.get(position));
            holder.tvTime.setText(time.get(position));
            holder.tvPrice.setText(price.get(position));
        }

        // total number of rows
        @Override
        public int getItemCount() {
            // The row count follows date alone; the other three lists must match it.
            return date.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tvTitle;
            public TextView tvDate;
            public TextView tvTime;
            public TextView tvPrice;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvPrice = itemView.findViewById(R.id.tvPrice);
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition can return NO_POSITION (-1) while the adapter is changing,
                // and that value is passed on unchanged.
                if (mClickListener != null)
                    mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        // convenience method for getting data at click position
        public String getItem(int id) {
            // Returns only the row's date string, not the whole row; an index outside date throws.
            return date.get(id);
        }

        void setClickListener(ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }
    }


    /**
     * View references for this screen, obtained by passing the root view to parseUi in the
     * constructor.
     */
    private class Ui extends HelperUi {
        public DrawerLayout     drawerLayout;
        public TextView         tv1Tab;
        public RecyclerView     rvIncomeFromCampain;
        public ImageView        imgBack, imgNavMenu;
        public ViewGroup        llTitlebar, inc1, inc2, inc3, ll2, llTab1, llTab2;
        public ViewGroup        incNavMenuKarfarma;
        public ViewGroup        incNavMenuKarjoo;
        public TextView         tvTitleBarTitle, tv1, tv2Tab, tv3Tab;
        public SimpleDraweeView sdvNavDrawer, sdvNavDrawer2;
        public TextView tvNameNavDrawer, tvNameNavDrawer2;
        public ImageView        img1Indicator, img2Indicator, img3Indicator;

        public Ui(View view) {
            parseUi(view);
        }
    }
}
