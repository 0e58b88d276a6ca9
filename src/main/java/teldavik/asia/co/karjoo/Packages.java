/*
 * Fetches the list of purchasable packages from the web service and shows them in a list, inside a
 * screen that takes one of two looks. onCreate reads the screen size and binds the views. It then
 * picks the title bar and navigation menu from the FROM_KARJOO extra and fills the drawer header
 * from the shared SkillsJobs.profileData before requesting the list. getPackageList blocks the
 * screen with a progress dialog and parses the JSON reply with Gson into Moldels.Package. It
 * copies each package's name, price and description into three parallel lists for the nested
 * adapter, and on a network failure it offers a retry that calls itself again.
 */
package teldavik.asia.co.karjoo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

public class Packages extends SuperActivity {

    /**
     * Screen size in pixels, filled in onCreate from the default display's metrics.
     */
    public int height;
    public int width;
    public Ui ui;
    /**
     * titles, prices and descs are parallel lists: index i in each holds the same package. They
     * are replaced with fresh lists on every successful response.
     */
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Integer> prices = new ArrayList<>();
    public ArrayList<String> descs = new ArrayList<>();
    public Moldels.Blocked blocked;
    public ProgressDialog progressDialog;
    /**
     * Stays false when the activity is started without extras or without FROM_KARJOO, which
     * selects the karfarma look.
     */
    public boolean fromKarjoo;
    public RecyclerViewAdapterPackages recyclerViewAdapterPackages;
    public Dialog dialogOnFailed;
    /**
     * Data list from the most recent parsed response.
     */
    private List<Moldels.PackageData> packageData;
    public Dialog dialog1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_packages);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        ui = new Ui(getWindow().getDecorView());

        // The boolean extra is read only when a bundle exists; getBooleanExtra also falls back to
        // false when the key is absent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromKarjoo = getIntent().getBooleanExtra("FROM_KARJOO", false);
        }

        // Exactly one of the two nav menu includes is visible, matched with the title bar
        // background.
        if (fromKarjoo) {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);

            G.setStatusbarColor(this);

        } else {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);

        }

        // default avatar, replaced by the profile's avatar image if there is one
        ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
        // Each medium whose field equals "avatar" sets the drawer image, so when several match,
        // the last one in the list is shown.
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {

                Uri imgUri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(imgUri);


            }
        }
        // Shown as name, a single space, then family name.
        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());


        // The request is asynchronous, so the list fills in later through the callback.
        getPackageList();

        onClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nav menu click handling is attached again on every resume.
        HelperNavMenu.navMenuOnClick1(this);
    }

    private void getPackageList() {

        // The dialog cannot be cancelled by the user; every path below dismisses it (success,
        // server error, parse exception, network failure, synchronous IOException).
        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            // Sends the stored TOKEN preference, or an empty string when none is saved. Results
            // arrive in onResponse or onFailed.
            WebService.getDataWith_GET("https://jobs.example/api/packages/getPackage", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String s) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons3", s);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        Moldels.Package pack = gson.fromJson(s, Moldels.Package.class);
                        packageData = pack.getData();

                        Log.i("aaaa" , "asdasd");

                        // New lists are created per response, so a retry does not append to
                        // earlier results; the new adapter below receives these new references.
                        titles = new ArrayList<>();
                        prices = new ArrayList<>();
                        descs = new ArrayList<>();

                        // An error code of 0 is treated as success; any other value shows the
                        // server's message and closes the screen.
                        if (pack.getError() == 0) {
                            for (int i = 0; i < packageData.size(); i++) {
                                titles.add(packageData.get(i).getName());
                                prices.add(packageData.get(i).getPrice());
                                descs.add(packageData.get(i).getDescription());

                                Log.i("aaaa" + "  " + i, "asdaasdasdasdasdasdasdasdsd");
                            }
                            // A new adapter and layout manager are installed on each successful
                            // load rather than updating the old adapter.
                            recyclerViewAdapterPackages = new RecyclerViewAdapterPackages(G.currentActivity, titles, prices, descs);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

                            ui.rvPackages.setLayoutManager(mLayoutManager);
                            ui.rvPackages.setItemAnimator(new DefaultItemAnimator());
                            ui.rvPackages.setAdapter(recyclerViewAdapterPackages);
                            recyclerViewAdapterPackages.notifyDataSetChanged();
                        } else {
                            Toast.makeText(G.context, pack.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Log.e("error", e.toString());
                        Toast.makeText(G.context, "خطایی رخ داد3!", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }

                @Override
                public void onFailed(final IOException e) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(G.currentActivity);
                    builder2.setTitle("خطا در برقراری اتصال");
                    builder2.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                    builder2.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            getPackageList();
                        }
                    });
                    builder2.setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder2.show();
                }
            });
        } catch (IOException e) {
            Log.i("error", e.toString() + "");
            progressDialog.dismiss();
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void onClick() {

    }


    // fields are bound to views by HelperUi.parseUi
    private class Ui extends HelperUi {
        public DrawerLayout drawerLayout;
        public EditText edtSearch;
        public ViewGroup incNavMenuKarfarma;
        public ViewGroup incNavMenuKarjoo;
        public ViewGroup llTitlebar;
        public RecyclerView rvPackages;
        public SimpleDraweeView sdvNavDrawer;
        public TextView tv1;
        public TextView tvNameNavDrawer;

        public Ui(View view) {
            parseUi(view);
        }
    }

    /**
     * Row count comes from titles alone, so prices and descs must have at least as many entries as
     * titles or binding throws an index error.
     */
    public static class RecyclerViewAdapterPackages extends RecyclerView.Adapter<RecyclerViewAdapterPackages.ViewHolder> {

        public List<String> titles;
        public List<Integer> prices;
        public List<String> descs;

        public LayoutInflater mInflater;
        public teldavik.asia.co.karjoo.Packages.RecyclerViewAdapterPackages.ItemClickListener mClickListener;

        // data is passed into the constructor
        RecyclerViewAdapterPackages(Context context, List<String> titles, List<Integer> prices, List<String> descs) {
            this.mInflater = LayoutInflater.from(context);
            this.titles = titles;
            this.prices = prices;
            this.descs = descs;
        }

        // inflates the row layout from xml when needed
        @Override
        public teldavik.asia.co.karjoo.Packages.RecyclerViewAdapterPackages.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_packages, parent, false);
            return new teldavik.asia.co.karjoo.Packages.RecyclerViewAdapterPackages.ViewHolder(view);
        }

        // binds the data to the view in each row
        @Override
        public void onBindViewHolder(teldavik.asia.co.karjoo.Packages.RecyclerViewAdapterPackages.ViewHolder holder, final int position) {
            String title = titles.get(position);
            holder.tvTitle.setText(title);

            Integer price = prices.get(position);
            // The price is shown as its plain digits, e.g. 15000 becomes "15000"; a null Integer
            // would display as "null".
            holder.tvPrice.setText("" + String.valueOf(price));

            String desc = descs.get(position);
            // The description is rendered as HTML, so markup in the server text is formatted
            // rather than shown literally.
            holder.tvDesc.setText(Html.fromHtml(desc));
        }

        // total number of rows
        @Override
        public int getItemCount() {
            return titles.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tvTitle;
            public TextView tvPrice;
            public TextView tvDesc;

            ViewHolder(View itemView) {
                super(itemView);

                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
                tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            }

            @Override
            public void onClick(View view) {
                if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        // convenience method for getting data at click position
        String getItem(int id) {
            return titles.get(id);
        }

        // allows clicks events to be caught
        void setClickListener(teldavik.asia.co.karjoo.Packages.RecyclerViewAdapterPackages.ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }
    }
}
