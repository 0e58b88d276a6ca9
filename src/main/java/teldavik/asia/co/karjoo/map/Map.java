/*
 * Runs two searches that feed two lists built on the same adapter type. Typing in edtSearch
 * triggers searchCategories, which fills categories and categoryTitles. A category click stores
 * category and reruns search for users near the current location. search queries with the
 * tracker's position or G.lat/G.lng. showResults then rebuilds results, titles and driverIdes in
 * one loop, so a row position indexes results directly. Network failures hide loading and open a
 * retry dialog that calls search again. The nested survey adapter keeps only per-position checkbox
 * state.
 */
package teldavik.asia.co.karjoo.map;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.GsonBuilder;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import teldavik.asia.co.R;
import teldavik.asia.co.karfarma.KarjooPage;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.taxi.PassengerMap;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.Number;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

/**
 * Stand-in for the map (no map can render here): lists the users near the current location from
 * users/mapSearch, of the trade picked in the search box (categories/search) once there is one. A row opens
 * KarjooPage; the users found for a driving trade are the drivers PassengerMap asks.
 */
public class Map extends SuperActivity {
    /** Users found by the last search of a driving trade (package_flag 1), in list order; PassengerMap asks them one by one. */
    public static List<Integer> driverIdes = new ArrayList<>();

    Ui ui;
    private Dialog dialogNetDisconnect;
    /**
     * Kept in step with titles: the row at index i of titles describes results.get(i).
     */
    private final List<Moldels.MapSearchData> results = new ArrayList<>();
    /**
     * Owned here; the adapters hold these same lists, so they are changed in place and then
     * notified.
     */
    private final ArrayList<String> titles = new ArrayList<>(), categoryTitles = new ArrayList<>();
    private Account.RecyclerViewAdapterSearch adapter, categoryAdapter;
    /**
     * Replaced by each category search; row clicks index it, so it must stay in step with
     * categoryTitles.
     */
    private List<Moldels.SearchData> categories;
    /** The trade picked in the search box; null lists everyone near. */
    private Moldels.SearchData category;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_map);
        ui = new Ui(getWindow().getDecorView());
        // Created here too, because this screen can open before Account has built the tracker.
        if (Account.gpsTracker == null) Account.gpsTracker = new GPSTracker(this);

        adapter = new Account.RecyclerViewAdapterSearch(this, titles);
        adapter.mClickListener = (view, position) -> openKarjooPage(results.get(position));
        ui.rvPersons.setLayoutManager(new LinearLayoutManager(this));
        ui.rvPersons.setAdapter(adapter);
        categoryAdapter = new Account.RecyclerViewAdapterSearch(this, categoryTitles);
        categoryAdapter.mClickListener = (view, position) -> {
            // Set before search, so the new query carries this category's id.
            category = categories.get(position);
            ui.rvSearch.post(new MapHideSearchRunnable(this));
            search();
        };
        ui.rvSearch.setLayoutManager(new LinearLayoutManager(this));
        ui.rvSearch.setAdapter(categoryAdapter);
        // search trades once typing pauses for a second, as FirstRegisterSkills does
        RxTextView.textChanges(ui.edtSearch).filter(s -> s.length() >= 2).debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(s -> searchCategories(s.toString()));
        ui.btnTaxi.setOnClickListener(v -> startActivity(new Intent(this, PassengerMap.class)));
        // The first search has no category, so it lists everyone near.
        search();
    }

    private void search() {
        runOnUiThread(new MapShowLoadingRunnable(this));
        double lat = Account.gpsTracker.getLatitude(), lng = Account.gpsTracker.getLongitude();
        // A latitude of 0 is treated as no fix, and both coordinates fall back to G.lat and G.lng.
        if (lat == 0) {
            lat = G.lat;
            lng = G.lng;
        }
        try {
            // For 35.7, 51.4 and no category the query is
            // "?lat=35.7&lng=51.4&category_id=&know_it_all=0&distance=50", sent with the token
            // stored at login.
            WebService.sendDataWith_GET("https://app.example/api/users/mapSearch",
                    "?lat=" + lat + "&lng=" + lng + "&category_id=" + (category == null ? "" : category.getId()) + "&know_it_all=0&distance=50",
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            runOnUiThread(new MapHideLoadingRunnable(Map.this));
                            try {
                                // showResults runs inside this try, so a reply without data also
                                // ends in the generic error toast.
                                showResults(new GsonBuilder().create().fromJson(response, Moldels.MapSearch.class));
                            } catch (Exception e) {
                                G.toast("خطایی رخ داد!");
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            runOnUiThread(new MapHideLoadingRunnable(Map.this));
                            // Loading is hidden first, then the retry dialog opens.
                            runOnUiThread(new MapDisconnectRunnable(Map.this));
                        }
                    });
        } catch (IOException e) {
            runOnUiThread(new MapHideLoadingRunnable(this));
            runOnUiThread(new MapDisconnectRunnable(this));
        }
    }

    private void showResults(Moldels.MapSearch mapSearch) {
        results.clear();
        titles.clear();
        // Cleared on every search, so switching to a non-driving trade empties the driver list and
        // hides the taxi button.
        driverIdes.clear();
        for (Moldels.MapSearchData d : mapSearch.getData()) {
            results.add(d);
            titles.add(d.getName() + " " + d.getFamily() + " - " + d.getSkill() + " ("
                    + Number.convertDistace(Number.removeFloatPartOfNumber(distance(d) + "")) + ")");
            // Ids are collected only when the chosen trade has package_flag 1, in the same order
            // as the rows.
            if (category != null && category.getPackageFlag() == 1) driverIdes.add(d.getId());
        }
        adapter.notifyDataSetChanged();
        if (results.isEmpty()) G.toast("کسی در این محدوده پیدا نشد");
        // Shown only when at least one driver was found.
        ui.btnTaxi.setVisibility(driverIdes.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void searchCategories(String q) {
        // Called from the debounce thread, so the bar is shown through the main thread.
        runOnUiThread(() -> ui.loading2.setVisibility(View.VISIBLE));
        try {
            // Encoding keeps spaces and Persian letters intact. UnsupportedEncodingException is an
            // IOException and is caught below.
            WebService.sendDataWith_GET("https://api.jobboard.example/api/categories/search", "?keyword=" + URLEncoder.encode(q, "UTF-8") + "&offset=0&limit=0",
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            ui.loading2.setVisibility(View.INVISIBLE);
                            try {
                                categories = new GsonBuilder().create().fromJson(response, Moldels.Search.class).getData();
                                // categories is replaced before the titles are rebuilt, so clicks
                                // index the new list.
                                categoryTitles.clear();
                                for (Moldels.SearchData c : categories)
                                    categoryTitles.add(c.getName() + " ( " + c.getUserCount() + " ) ");
                                categoryAdapter.notifyDataSetChanged();
                                // The list is revealed only after a reply has parsed.
                                ui.rvSearch.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                G.toast("خطایی رخ داد!");
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            runOnUiThread(new MapHideSearchRunnable(Map.this));
                        }
                    });
        } catch (IOException e) {
            runOnUiThread(new MapHideSearchRunnable(this));
        }
    }

    private void openKarjooPage(Moldels.MapSearchData d) {
        // Counts every opened profile in preferences across sessions.
        G.preferences.edit().putInt("ON_MARKER_CLICK_COUNT", G.preferences.getInt("ON_MARKER_CLICK_COUNT", 0) + 1).apply();
        Intent intent = new Intent(this, KarjooPage.class);
        // Sent as an int extra, so KarjooPage must read KARJOO_ID as an int.
        intent.putExtra("KARJOO_ID", (int) d.getId());
        intent.putExtra("DISTANCE", distance(d));
        intent.putExtra("SKILL_TITLE", d.getSkill());
        // A null category id is sent as 0.
        intent.putExtra("CATEGORY_ID", d.getCategoryId() == null ? 0 : d.getCategoryId());
        startActivity(intent);
    }

    /** Distance to the user in metres. */
    private static double distance(Moldels.MapSearchData d) {
        // A missing distance is treated as 0.
        return d.getDistance() == null ? 0 : d.getDistance();
    }

    /** Offline dialog (dialog_net_disconnect); Retry searches again. */
    void dialogNetDisconnect() {
        // Keeps two failures from stacking two dialogs.
        if (dialogNetDisconnect != null && dialogNetDisconnect.isShowing()) return;
        dialogNetDisconnect = new Dialog(this);
        // Must come before setContentView, or Android throws AndroidRuntimeException.
        dialogNetDisconnect.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogNetDisconnect.setContentView(R.layout.dialog_net_disconnect);
        dialogNetDisconnect.getWindow().setBackgroundDrawableResource(R.color.transparent);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Integer arithmetic multiplies first, e.g. 1080 px gives 1080 * 8 / 10 = 864.
        dialogNetDisconnect.findViewById(R.id.llDialog4).getLayoutParams().width = displaymetrics.widthPixels * 8 / 10;
        dialogNetDisconnect.findViewById(R.id.btnRetry).setOnClickListener(v -> {
            dialogNetDisconnect.dismiss();
            // Retries with the current category.
            search();
        });
        dialogNetDisconnect.show();
    }

    /** Survey topics of SurveyTaxi: image, title and a checkbox that reports (isChecked, position). */
    public static class RecyclerViewAdapterSurvey extends RecyclerView.Adapter<RecyclerViewAdapterSurvey.ViewHolder> {
        public chk1OnCheckedChangeListener chk1OnCheckedChangeListener;
        private final LayoutInflater inflater;
        private final List<String> titles, imageUrls;
        /**
         * Checked rows by adapter position, so recycled views restore the right state.
         */
        private final Set<Integer> checked = new HashSet<>();

        public RecyclerViewAdapterSurvey(Context context, List<String> titles, List<String> imageUrls) {
            this.inflater = LayoutInflater.from(context);
            this.titles = titles;
            this.imageUrls = imageUrls;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.a_row_survey, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.tvTitle.setText(titles.get(position));
            // A title with no matching image URL gets an empty URL, which clears the image.
            String url = position < imageUrls.size() ? imageUrls.get(position) : "";
            holder.sdvImage.setImageURI(url == null || url.isEmpty() ? null : Uri.parse(url));
            // Detach the previous row's listener before restoring this row's state.
            holder.chk1.setOnCheckedChangeListener(null);
            holder.chk1.setChecked(checked.contains(position));
            holder.chk1.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Reads the position at click time instead of capturing it at bind, which can go
                // stale after inserts or removals.
                int pos = holder.getAdapterPosition();
                if (isChecked) checked.add(pos);
                else checked.remove(pos);
                if (chk1OnCheckedChangeListener != null) chk1OnCheckedChangeListener.onCheckedChange(isChecked, pos);
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows titles; imageUrls may be shorter.
            return titles.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox chk1;
            TextView tvTitle;
            SimpleDraweeView sdvImage;

            ViewHolder(View itemView) {
                super(itemView);
                chk1 = itemView.findViewById(R.id.chk1);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                sdvImage = itemView.findViewById(R.id.sdvImage);
            }
        }

        public interface chk1OnCheckedChangeListener {
            void onCheckedChange(boolean isChecked, int pos);
        }
    }

    public static class Ui extends HelperUi {
        public ProgressBar loading, loading2;
        public RecyclerView rvSearch, rvPersons;
        public EditText edtSearch;
        public Button btnTaxi;

        public Ui(View root) {
            parseUi(root);
        }
    }
}
