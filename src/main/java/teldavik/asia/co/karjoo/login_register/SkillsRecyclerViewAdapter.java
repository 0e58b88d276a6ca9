/*
 * Feeds a RecyclerView from two parallel string lists, where each row shows a title, its subtitle
 * and two radio buttons whose starting state comes from the subtitle text. Each holder caches its
 * views once, and each bind fills them and wires the delete icon and rbT to the public callbacks.
 * Toggling rbT changes only the shown subtitle, so keeping the lists in step is left to
 * rbTListener.
 */
package teldavik.asia.co.karjoo.login_register;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import teldavik.asia.co.R;

public class SkillsRecyclerViewAdapter extends RecyclerView.Adapter<SkillsRecyclerViewAdapter.ViewHolder> {

    private List<String> titles;
    private List<String> subTitles;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Public callbacks stay null until the host assigns them; every use checks for null, so an
     * unset listener simply drops the event.
     */
    public imgDelClickListener imgDelClickListener;
    public rbTListener rbTListener;

    // data is passed into the constructor
    SkillsRecyclerViewAdapter(Context context, List<String> titles, List<String> subTitles) {
        this.mInflater = LayoutInflater.from(context);
        // The lists are kept by reference. subTitles needs at least as many entries as titles,
        // because the row count comes from titles and each bind reads both lists at the same
        // index.
        this.titles = titles;
        this.subTitles = subTitles;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_skills, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String title = titles.get(position);
        String subTitle = subTitles.get(position);
        holder.tvTitle.setText(title);
        holder.tvSubTitle.setText(subTitle);
        // Detaching the old listener first stops the setChecked calls below from firing a recycled
        // row's listener, which would rewrite its subtitle and report the previous position.
        holder.rbT.setOnCheckedChangeListener(null);
        // An exact, case-sensitive match with this literal checks rbP, and any other text checks
        // rbT; a null entry in subTitles throws here.
        if (subTitles.get(position).equals("پاره وقت")) {
            holder.rbP.setChecked(true);
        } else {
            holder.rbT.setChecked(true);
        }
        // This replaces the listener set in the ViewHolder constructor, so after binding a tap on
        // imgDel reaches imgDelClickListener, with the position captured at bind time, instead of
        // mClickListener.
        holder.imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgDelClickListener != null) {
                    imgDelClickListener.onImgDelClick(position);
                }
            }
        });
        holder.rbT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The shown subtitle switches between two fixed literals; subTitles itself is
                // untouched, so a later rebind shows the list value again unless the listener
                // updates it.
                if (isChecked) {
                    holder.tvSubTitle.setText("تمام وقت");
                } else {
                    holder.tvSubTitle.setText("پاره وقت");
                }
                if (rbTListener != null) {
                    rbTListener.OnCheckChange(position, isChecked);
                }
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return titles.size();
    }

    public interface rbTListener {
        void OnCheckChange(int position, boolean isChecked);
    }

    public interface imgDelClickListener {
        void onImgDelClick(int position);
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imgDel;
        public TextView tvTitle, tvSubTitle;
        public RadioButton rbT, rbP;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            imgDel = itemView.findViewById(R.id.imgDel);
            rbT = itemView.findViewById(R.id.rbT);
            rbP = itemView.findViewById(R.id.rbP);
            imgDel.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    // convenience method for getting data at click position
    String getItem(int id) {
        return titles.get(id);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
