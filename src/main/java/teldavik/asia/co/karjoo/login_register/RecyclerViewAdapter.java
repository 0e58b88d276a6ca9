/*
 * Binds each string of a caller-owned list into the tvTitle of a_row_select_item. The list is held
 * by reference, so callers change it in place and then notify the adapter. Each ViewHolder is its
 * own row's click listener and reports the position at click time.
 */
package teldavik.asia.co.karjoo.login_register;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import teldavik.asia.co.R;

/**
 * Single-string picker list (days, months, years, plans, provinces…): one text per row. A row click
 * reports its position to mClickListener when one is set.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private List<String> mData;
    private LayoutInflater mInflater;
    /**
     * Public, so callers may set it directly instead of through setClickListener.
     */
    public ItemClickListener mClickListener;

    public RecyclerViewAdapter(Context context, List<String> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; the RecyclerView attaches the row itself.
        return new ViewHolder(mInflater.inflate(R.layout.a_row_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(mData.get(position));
    }

    // Callers tell the day, month and year lists apart by this count.
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0..size-1.
     */
    public String getItem(int position) {
        return mData.get(position);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) during a pending layout change, and the
            // listener then receives -1; without a listener the click is ignored.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
