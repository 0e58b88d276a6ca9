/*
 * Builds a screen with a title bar, a back button and a navigation drawer that opens from the
 * right edge. Its drawer rows show a toast and close the drawer, except the exit row, which clears
 * the app's stored preferences and restarts at Splash. The nested
 * RecyclerViewAdapterChatPoshtibani shows chat rows from four parallel lists that share one index.
 * Each row shows one of two layouts, chosen by the Boolean in `who` at that position. Ui holds the
 * views that the click handlers in onCreate use.
 */
package teldavik.asia.co.karfarma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.SuperActivity;

public class SearchByUN extends SuperActivity {
    public Ui ui;
    /**
     * Screen size in pixels, read once in onCreate from the default display's metrics.
     */
    public int height;
    public int width;

    /**
     * These four lists are parallel: index i in each describes the same chat message, so they must
     * always have the same length.
     */
    private ArrayList<String> chatTime = new ArrayList<>();
    private ArrayList<String> chatName = new ArrayList<>();
    private ArrayList<String> chatPm = new ArrayList<>();
    private ArrayList<Boolean> who = new ArrayList<>();

    public RecyclerViewAdapterChatPoshtibani recyclerViewAdapterChatPoshtibani;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_search_by_un);

        // This must run after setContentView so the inflated layout is already in the decor view
        // that Ui reads from.
        ui = new Ui(getWindow().getDecorView());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        //-------------------------------- Click --------------------------------

        ui.imgNavMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gravity.RIGHT must match the gravity of the drawer child in the layout;
                // DrawerLayout throws IllegalArgumentException if no drawer has that gravity.
                ui.drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ui.llAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These drawer rows only show their label as a long toast through the app-wide
                // context and then close the drawer; no screen is opened.
                Toast.makeText(G.context, "Account", Toast.LENGTH_LONG).show();
                ui.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        ui.llCallChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(G.context, "CallChat", Toast.LENGTH_LONG).show();
                ui.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        ui.llWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(G.context, "Wallet", Toast.LENGTH_LONG).show();
                ui.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        ui.llCampain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(G.context, "Campain", Toast.LENGTH_LONG).show();
                ui.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        ui.llLaws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(G.context, "Laws", Toast.LENGTH_LONG).show();
                ui.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        ui.llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(G.context, "Help", Toast.LENGTH_LONG).show();
                ui.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        ui.llExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() removes every stored key, and commit() writes it synchronously, so
                // Splash starts with the cleared state.
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.clear();
                editor.commit();
                startActivity(new Intent(G.currentActivity, Splash.class));
                // finish() takes this screen off the back stack, so Back from Splash cannot return
                // here; the method still goes on to close the drawer afterwards.
                finish();
                ui.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
    }

    /**
     * The adapter keeps references to the caller's list objects, not copies, so later changes to
     * them show once the adapter is notified.
     */
    public static class RecyclerViewAdapterChatPoshtibani extends RecyclerView.Adapter<RecyclerViewAdapterChatPoshtibani.ViewHolder> {
        public List<String> chatTime;
        public List<String> chatName;
        public List<String> chatPm;
        public List<Boolean> who;

        public LayoutInflater mInflater;
        public ItemClickListener mClickListener;

        // data is passed into the constructor
        RecyclerViewAdapterChatPoshtibani(Context context, List<Boolean> who, List<String> chatTime, List<String> chatName, List<String> chatPm) {
            this.mInflater = LayoutInflater.from(context);
            this.who = who;
            this.chatTime = chatTime;
            this.chatName = chatName;
            this.chatPm = chatPm;

        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; passing the parent
            // still gives the row the right layout params.
            View view = mInflater.inflate(R.layout.row_chat_poshtibani, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        // binds the data to the textview in each row
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String time = chatTime.get(position);
            String name = chatName.get(position);
            String pm = chatPm.get(position);

            // Both branches set the visibility of both halves, because a recycled holder keeps
            // whatever the last row set. For example, with who = [true, false], row 0 shows ll1
            // and hides ll2, and row 1 does the reverse. A null entry in who throws
            // NullPointerException when it is unboxed.
            if (who.get(position)) {
                holder.ll1.setVisibility(View.VISIBLE);
                holder.ll2.setVisibility(View.GONE);
                holder.tvTime1.setText(time);
                holder.tvName1.setText(name);
                holder.tvPm1.setText(pm);
            } else {
                holder.ll2.setVisibility(View.VISIBLE);
                holder.ll1.setVisibility(View.GONE);
                holder.tvTime2.setText(time);
                holder.tvName2.setText(name);
                holder.tvPm2.setText(pm);
            }

        }

        // total number of rows
        @Override
        public int getItemCount() {
            // Only chatName sets the row count. If any other list is shorter, onBindViewHolder
            // throws IndexOutOfBoundsException at the first missing index.
            return chatName.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ViewGroup ll1, ll2, lltext1, lltext2;
            public TextView tvName1, tvName2, tvTime1, tvTime2, tvPm1, tvPm2;


            ViewHolder(View itemView) {
                super(itemView);
                ll1 = itemView.findViewById(R.id.ll1);
                ll2 = itemView.findViewById(R.id.ll2);
                lltext1 = itemView.findViewById(R.id.lltext1);
                lltext2 = itemView.findViewById(R.id.lltext2);
                tvName1 = itemView.findViewById(R.id.tvName1);
                tvName2 = itemView.findViewById(R.id.tvName2);
                tvTime1 = itemView.findViewById(R.id.tvTime1);
                tvTime2 = itemView.findViewById(R.id.tvTime2);
                tvPm1 = itemView.findViewById(R.id.tvPm1);
                tvPm2 = itemView.findViewById(R.id.tvPm2);
                // The whole row is the click target, and the holder itself handles the click.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition() can return RecyclerView.NO_POSITION (-1) if the row was
                // removed before layout. That value is passed to the listener without a check.
                if (mClickListener != null)
                    mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        // convenience method for getting data at click position
        String getItem(int id) {
            // This returns the sender name at that index, not the message text.
            return chatName.get(id);
        }

        // allows clicks events to be caught
        void setClickListener(ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * The drawer and row views that onCreate's handlers use. Each must be non-null by then, or
     * setOnClickListener throws NullPointerException.
     */
    private class Ui extends HelperUi {
        public DrawerLayout drawerLayout;
        public ImageView imgNavMenu, imgBack, img1Indicator, img2Indicator;

        public TextView tvTitleBarTitle, tv1;

        public ViewGroup llAccount, llCallChat, llWallet, llCampain, llLaws, llHelp, llExit;
        public ViewGroup inc1, inc2, inc3;


        public Ui(View v) {
            parseUi(v);
        }
    }
}
