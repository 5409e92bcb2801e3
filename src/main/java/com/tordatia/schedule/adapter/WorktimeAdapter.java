/*
 * Shows a list of work-time records in a RecyclerView: each row, inflated from item_worktime, gets
 * the record's type as title, its beizhu text as content, and a line built from its start time,
 * end time and hours. setDatas replaces the list, addDatas extends it and refresh empties it. Each
 * of these calls notifyDataSetChanged, so every visible row is bound again. Taps on a row go to
 * the listener given to setOnItemClickListener, with the record at the row's current position.
 */
package com.tordatia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordatia.schedule.R;
import com.tordatia.schedule.entity.Worktimeentity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WorktimeAdapter extends RecyclerView.Adapter<WorktimeAdapter.MyViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 before any data arrives.
     */
    private List<Worktimeentity.DataBean> datas;
    private Context context;
    private WorktimeAdapter.OnItemClickListener onItemClickListener;
    /**
     * df reads the server's full date-time text and df1 writes only its clock part;
     * SimpleDateFormat keeps state while working, so both must be used from the thread that binds
     * rows.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
    SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");//设置日期格式
    public void setOnItemClickListener(WorktimeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public WorktimeAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, not a copy, so later addDatas and refresh calls change that
     * same list.
     */
    public void setDatas(List<Worktimeentity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<Worktimeentity.DataBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void refresh() {
        this.datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_worktime, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.texttitel.setText(datas.get(position).getType());
        holder.contenttext.setText(datas.get(position).getBeizhu());
        // Builds start~end plus the hour count; for example, clock parts 08:00:00 and 17:00:00
        // with getHours 9 show as 08:00:00~17:00:00,共计9小时.
        holder.timetext.setText(gettime(datas.get(position).getStartTime()) + "~" + gettime(datas.get(position).getEndTime()) + ",共计" + datas.get(position).getHours() + "小时");
    }

    /**
     * Drops the date from a yyyy-MM-dd HH:mm:ss value. Text in any other shape, such as one
     * without seconds, prints the parse error and gives an empty string, which leaves that side of
     * the ~ blank.
     */
    public String gettime(String time) {
        try {
            return df1.format(df.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView timetext, contenttext, texttitel;

        public MyViewHolder(View itemView) {
            super(itemView);
            timetext = itemView.findViewById(R.id.timetext);
            contenttext = itemView.findViewById(R.id.contenttext);
            texttitel = itemView.findViewById(R.id.texttitel);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // getAdapterPosition gives the row's current place in datas, so the click
                        // reports the item shown there now; a row without one answers no tap.
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });

        }
    }


    /**
     * Gets the record of the tapped row, looked up at the moment of the tap.
     */
    public interface OnItemClickListener {
        void onClick(Worktimeentity.DataBean data);
    }
}
