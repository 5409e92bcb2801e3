/*
 * Binds shift types to rows and reports row clicks. setDatas swaps in the caller's list, and each
 * bind writes the title, the start and end time joined by a hyphen, and a colour swatch from
 * setShapeColor, which ColumnviewAdapter also uses for its bars. Clicks are wired once per holder
 * in its constructor and look the item up by the holder's adapter position when the click happens,
 * so a recycled row reports the item it currently shows.
 */
package com.tordatia.schedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordatia.schedule.R;
import com.tordatia.schedule.entity.BanciDataentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists shift types, one row each with its colour, title and start–end time. A row click reports
 * its item to the listener.
 */
public class ShiftAdapter extends RecyclerView.Adapter<ShiftAdapter.MyViewHolder> {
    private List<BanciDataentity.DataBean.XitongDataBean> datas;
    private Context context;
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public ShiftAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<BanciDataentity.DataBean.XitongDataBean> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A rounded rectangle filled with colour ("#RRGGBB"), radius in px.
     */
    public static GradientDrawable setShapeColor(String colour, int radius) {
        // A new drawable on every call, so rows never share one. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, such as an empty or null colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(colour));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shift, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BanciDataentity.DataBean.XitongDataBean item = datas.get(position);
        holder.shifttitle.setText(item.getTitle());
        // Times are shown exactly as received, e.g. "08:00:00" and "17:00:00" become
        // "08:00:00-17:00:00".
        holder.shifttime.setText(item.getStartTime() + "-" + item.getEndTime());
        // A radius of 100px rounds the swatch far more than the 8px used for ColumnviewAdapter's
        // bars.
        holder.shiftcolor.setBackground(setShapeColor(item.getColour(), 100));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View shiftcolor;
        TextView shifttitle, shifttime;

        public MyViewHolder(View view) {
            super(view);
            shiftcolor = view.findViewById(R.id.shiftcolor);
            shifttitle = view.findViewById(R.id.shifttitle);
            shifttime = view.findViewById(R.id.shifttime);
            view.setOnClickListener(v -> {
                // NO_POSITION occurs while a row is being removed or before layout catches up with
                // a data change; indexing datas with it would throw.
                if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onClick(datas.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(BanciDataentity.DataBean.XitongDataBean dataBean);
    }
}
