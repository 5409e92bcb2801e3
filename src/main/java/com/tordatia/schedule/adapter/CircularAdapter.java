/*
 * RecyclerView adapter that shows a list of shift items as titled chips and reports taps on them.
 * Items can be appended with addDatas or addDatass, replaced with setDatas, which keeps the passed
 * list object itself as the backing list, or cleared with refresh; each of these calls
 * notifyDataSetChanged. onBindViewHolder sets the title and, when a colour is present, a shaped
 * background from ShiftAdapter.setShapeColor. Each holder registers itself as its row's click
 * listener and forwards the tapped position and item to the OnItemClickListener set on the
 * adapter.
 */
package com.tordatia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordatia.schedule.R;
import com.tordatia.schedule.entity.BanciDataentity;

import java.util.ArrayList;
import java.util.List;

public class CircularAdapter extends RecyclerView.Adapter<CircularAdapter.MyViewHolder> {
    private List<BanciDataentity.DataBean.XitongDataBean> datas;
    private Context context;

    public CircularAdapter(Context context){
        this.context=context;
        // Starts empty so that getItemCount and addDatas work before any data is set.
        datas=new ArrayList<>();
    }
    public void addDatas(List<BanciDataentity.DataBean.XitongDataBean> list){
        datas.addAll(list);
        notifyDataSetChanged();
    }
    public void addDatass(BanciDataentity.DataBean.XitongDataBean xitongDataBean){
        datas.add(xitongDataBean);
        notifyDataSetChanged();
    }
    public void setDatas(List<BanciDataentity.DataBean.XitongDataBean> list){
        this.datas=list;
        notifyDataSetChanged();
    }
    public void refresh(){
        datas.clear();
        notifyDataSetChanged();
    }
    public List<BanciDataentity.DataBean.XitongDataBean> getDatas(){
        return datas;
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
        TextView typttext;

        public MyViewHolder(View view){
            super(view);
            this.typttext=view.findViewById(R.id.typttext);
            view.setOnClickListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION while an update is pending or after the row is
            // removed; the check stops that value from being used as an index into datas.
            if (onItemClickListener!=null && getAdapterPosition() != RecyclerView.NO_POSITION){
                onItemClickListener.onClick(getAdapterPosition(),datas.get(getAdapterPosition()));
            }
        }
    }


    @Override
    public CircularAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.item_circular,parent,false);
        return new CircularAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position){
        holder.typttext.setText(datas.get(position).getTitle());
        if (datas.get(position).getColour()!=null){
            holder.typttext.setBackground(ShiftAdapter.setShapeColor(datas.get(position).getColour(),100));
        }
    }

    /**
     * Receives the adapter position together with the item at that position at the moment of the
     * tap.
     */
    public interface OnItemClickListener {
        void onClick(int position, BanciDataentity.DataBean.XitongDataBean item);
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
