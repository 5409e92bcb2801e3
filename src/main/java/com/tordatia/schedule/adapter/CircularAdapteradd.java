/*
 * Variant of the chip list adapter that always adds one footer row after the items, so an empty
 * list still shows the footer. getItemViewType returns VIEW_TYPE_FOOT exactly at position
 * datas.size(), and onCreateViewHolder inflates item_foot for that type and item_circular for
 * every other position. onBindViewHolder binds only positions below datas.size(), so the footer
 * keeps its layout as inflated. Item taps report the position and item through onClick, and footer
 * taps call onClickadd on the same listener.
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

public class CircularAdapteradd extends RecyclerView.Adapter {

    private List<BanciDataentity.DataBean.XitongDataBean> datas;
    private Context context;
    /**
     * View type values that getItemViewType returns and onCreateViewHolder switches on; the footer
     * is tied to the value 0.
     */
    public static final int VIEW_TYPE_FOOT = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public CircularAdapteradd(Context context){
        this.context=context;
        datas=new ArrayList<>();
    }
    /**
     * The passed list object becomes the backing list; getItemCount adds one row to its size for
     * the footer.
     */
    public void setDatas(List<BanciDataentity.DataBean.XitongDataBean> list){
        this.datas=list;
        notifyDataSetChanged();
    }
    public List<BanciDataentity.DataBean.XitongDataBean> getDatas(){
        return datas;
    }


    // One extra row for the "add" footer
    @Override
    public int getItemCount() {
        return datas.size() + 1;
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
            if (onItemClickListener!=null && getAdapterPosition() != RecyclerView.NO_POSITION){
                // Item holders only sit at positions below datas.size(); a row whose position is
                // pending or removed answers no tap.
                onItemClickListener.onClick(getAdapterPosition(),datas.get(getAdapterPosition()));

            }
        }
    }
    public class FootViewHolder extends RecyclerView.ViewHolder{

        /**
         * The footer has no bound data, so its click handler is set once when the holder is
         * created and only checks that a listener is set.
         */
        public FootViewHolder(View view){
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null)
                        onItemClickListener.onClickadd();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        if (viewType == VIEW_TYPE_FOOT) {
            return new  FootViewHolder(LayoutInflater.from(context).inflate(R.layout.item_foot, parent, false));
        } else {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_circular, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // Skips the footer position, since casting the FootViewHolder to MyViewHolder would fail.
        if (position < datas.size()) {
            MyViewHolder mHolder = (MyViewHolder) holder;
            mHolder.typttext.setText(datas.get(position).getTitle());
            if (datas.get(position).getColour()!=null){
                mHolder.typttext.setBackground(ShiftAdapter.setShapeColor(datas.get(position).getColour(),100));
            }
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items, positions 0 to 2 are item rows and position 3 is the footer.
        if (position == datas.size()) {
            return VIEW_TYPE_FOOT;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Implementers must handle both callbacks: onClick for a chip, with its position and item, and
     * onClickadd for the footer.
     */
    public interface OnItemClickListener {
        void onClick(int position, BanciDataentity.DataBean.XitongDataBean item);
        void onClickadd();

    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
