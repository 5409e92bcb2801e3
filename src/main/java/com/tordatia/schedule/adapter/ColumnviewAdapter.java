/*
 * Shows a month's per-shift day counts as a row of bar columns. setDatas keeps the caller's list
 * and redraws, and refresh empties that same list. Each bind writes the day count and title, sets
 * the bar height from the day count, and colours the bar through ShiftAdapter.setShapeColor, so
 * each item's colour must be a string Color.parseColor accepts.
 */
package com.tordatia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tordatia.schedule.R;
import com.tordatia.schedule.entity.Tongjientity;

import java.util.ArrayList;
import java.util.List;

/**
 * One column per shift of the month's figures: its day count, a bar 6dp tall a day in the
 * shift's colour, and its title.
 */
public class ColumnviewAdapter extends RecyclerView.Adapter<ColumnviewAdapter.MyViewHolder> {
    /**
     * Assigned by reference in setDatas, so refresh's clear() also empties the list the caller
     * passed in.
     */
    private List<Tongjientity.DataBean.PaibanDataBean> datas;
    private Context context;

    public ColumnviewAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Tongjientity.DataBean.PaibanDataBean> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    public void refresh() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_column, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Tongjientity.DataBean.PaibanDataBean item = datas.get(position);
        // The count is shown followed by the 天 character, e.g. 5 becomes "5天".
        holder.columndays.setText(item.getDays() + "天");
        holder.columntitle.setText(item.getTitle());
        ViewGroup.LayoutParams params = holder.columnbar.getLayoutParams();
        // Height grows linearly with days: 5 days gives dp2px(30), i.e. 30dp in pixels; 0 days
        // gives a zero-height bar, leaving only the count and title visible.
        params.height = DensityUtil.dp2px(item.getDays() * 6);
        holder.columnbar.setLayoutParams(params);
        // The radius 8 is in pixels, because setShapeColor passes it straight to setCornerRadius.
        holder.columnbar.setBackground(ShiftAdapter.setShapeColor(item.getColour(), 8));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView columndays, columntitle;
        View columnbar;

        public MyViewHolder(View view) {
            super(view);
            columndays = view.findViewById(R.id.columndays);
            columnbar = view.findViewById(R.id.columnbar);
            columntitle = view.findViewById(R.id.columntitle);
        }
    }
}
