/*
 * Shows statistics as a horizontal list through ColumnviewAdapter, or an empty-state image and
 * message in its place. setdate and refresh switch the same three views in opposite directions, so
 * whichever ran last decides what is visible.
 */
package com.tordatia.schedule.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordatia.schedule.R;
import com.tordatia.schedule.adapter.ColumnviewAdapter;
import com.tordatia.schedule.entity.Tongjientity;
import com.tordatia.schedule.util.SharedUtil;

import java.util.List;

public class Columnview extends LinearLayout {
    private ColumnviewAdapter adapter;
    private RecyclerView rl;
    private ImageView icon_novisitor;
    private LinearLayout colunmly;
    private TextView tv_no_date;
    public Columnview(Context context) {
         this(context, null);
    }

    public Columnview(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public Columnview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_columnview,this,true);
        colunmly=findViewById(R.id.colunmly);
        icon_novisitor=findViewById(R.id.image_no_visitor);
        tv_no_date=findViewById(R.id.tv_no_date);
        rl=findViewById(R.id.rl);
        adapter=new ColumnviewAdapter(getContext());
        // HORIZONTAL with reverseLayout false lays the items out left to right in a single row.
        rl.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false));
        rl.setAdapter(adapter);
    }
    public void setdate(List<Tongjientity.DataBean.PaibanDataBean> list){
        icon_novisitor.setVisibility(GONE);
        tv_no_date.setVisibility(GONE);
        colunmly.setVisibility(VISIBLE);
        adapter.setDatas(list);
        Log.d("print", getClass().getSimpleName() + ">>>>--------11清空----->" );
    }
    /**
     * Used when there is nothing to show: adapter.refresh runs first, and then the empty state
     * replaces the list container.
     */
    public void refresh(){
        adapter.refresh();
        icon_novisitor.setImageResource(R.drawable.icon_novisitor);
        icon_novisitor.setVisibility(VISIBLE);
        // The no-data message is set first and is replaced by the login prompt when no userID is
        // stored, so a logged-out user sees 请登录 instead of 暂无统计数据.
        tv_no_date.setText("暂无统计数据");
        tv_no_date.setVisibility(VISIBLE);
        colunmly.setVisibility(GONE);
        if (SharedUtil.getString("userID")==null){
            tv_no_date.setText("请登录");
        }
    }
}
