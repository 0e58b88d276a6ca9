/*
 * Adapter that shows a list of strings, one text view per row, and highlights one selected row.
 * The selected index is not kept here: when the current activity's local class name contains
 * "KarjooPage" it is read from the static KarjooPage.VCSkillsSelectedPosition, otherwise from
 * Account.VCSkillsSelectedPositionn. Taps on a row's text are reported through
 * tvTitleClickListener with the bound position and the text, and taps on the row itself through
 * ItemClickListener.
 */
package teldavik.asia.co.karjoo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.karfarma.KarjooPage;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.utils.G;

public class RecyclerViewAdapterSkillsVC extends RecyclerView.Adapter<RecyclerViewAdapterSkillsVC.ViewHolder> {
    private int VCSkillsSelectedPosition;

    public List<String> titles;

    public LayoutInflater mInflater;
    public RecyclerViewAdapterSkillsVC.ItemClickListener mClickListener;
    /**
     * There is no setter for this listener; callers assign the public field directly.
     */
    public RecyclerViewAdapterSkillsVC.tvTitleClickListener tvTitleClickListener;

    // data is passed into the constructor
    public RecyclerViewAdapterSkillsVC(Context context, List<String> data) {
        this.mInflater = LayoutInflater.from(context);
        this.titles = data;
        this.VCSkillsSelectedPosition = VCSkillsSelectedPosition;

    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerViewAdapterSkillsVC.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.a_row_simple_text_view, parent, false);
        return new RecyclerViewAdapterSkillsVC.ViewHolder(view);
    }

    // binds the data to the view in each row
    @Override
    public void onBindViewHolder(final RecyclerViewAdapterSkillsVC.ViewHolder holder, final int position) {
        final String title = titles.get(position);
        holder.tvTitle.setText(title);


        // highlight the selected item
        if (G.currentActivity.getLocalClassName().toString().contains("KarjooPage")) {
            if (KarjooPage.VCSkillsSelectedPosition == position) {
                Log.wtf("asdasd2", "" + VCSkillsSelectedPosition);
                // Both branches set a background, so a recycled row never keeps a highlight from
                // the item it showed before.
                holder.tvTitle.setBackgroundResource(R.drawable.bg_shape4_empty);
            } else {
                Log.wtf("asdasd3", "" + VCSkillsSelectedPosition);
                holder.tvTitle.setBackgroundResource(R.drawable.bg_shape_empty);
            }
        } else {
            if (Account.VCSkillsSelectedPositionn == position) {
                Log.wtf("asdasd2", "" + VCSkillsSelectedPosition);
                holder.tvTitle.setBackgroundResource(R.drawable.bg_shape4_empty);
            } else {
                Log.wtf("asdasd3", "" + VCSkillsSelectedPosition);
                holder.tvTitle.setBackgroundResource(R.drawable.bg_shape_empty);
            }

        }

        // A new listener is set on every bind; it reports the position captured when this row was
        // bound, together with the text shown at click time.
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tvTitleClickListener != null) {
                    tvTitleClickListener.onTvTitleClick(position, holder.tvTitle.getText().toString());
                }

            }
        });


    }

    // total number of rows
    @Override
    public int getItemCount() {
        return titles.size();
    }




    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

            // Row-level clicks go to this holder's onClick, separate from the title-text listener
            // set during binding.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            Log.i("cccc", "asd");
            // getAdapterPosition gives the row's position when the click happens.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }


    // convenience method for getting data at click position
    String getItem(int id) {
        // Returns the string at the given row index; it throws if the index is outside the list.
        return titles.get(id);
    }

    // allows clicks events to be caught
    void setClickListener(RecyclerViewAdapterSkillsVC.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public interface tvTitleClickListener {
        void onTvTitleClick(int position, String title);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
