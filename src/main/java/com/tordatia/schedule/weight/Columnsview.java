/*
 * Inflates view_columnsview and shows five bars, each with an hour label. setcolumn sizes each bar
 * as its share of a total within a 153 dp track and sets its label; the sizes recorded in
 * onSizeChanged are only logged.
 */
package com.tordatia.schedule.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tordatia.schedule.R;

public class  Columnsview extends LinearLayout {
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    /**
     * paramsl1 to paramsl3 belong to view1 to view3, and paramsr1 and paramsr2 belong to view4 and
     * view5; all are fetched once in init and changed in place by setcolumn.
     */
    private ViewGroup.LayoutParams paramsl1;
    private ViewGroup.LayoutParams paramsl2;
    private ViewGroup.LayoutParams paramsl3;
    private ViewGroup.LayoutParams paramsr1;
    private ViewGroup.LayoutParams paramsr2;
    private int screenWidth, screenHeight;
    private TextView text1,text2,text3,text4,text5;
    public Columnsview(Context context) {
        this(context, null);
    }

    public Columnsview(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public Columnsview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
         init();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        screenWidth=w;
        screenHeight=view1.getHeight();
        Log.d("print", getClass().getSimpleName() + ">>>>----cc---------1>" + screenWidth+ " "+screenHeight);
    }
    public void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_columnsview,this,true);
         view1=findViewById(R.id.view1);
        Log.d("print", getClass().getSimpleName() + ">>>>------cc-------2>" + screenHeight);
        view2=findViewById(R.id.view2);
        view3=findViewById(R.id.view3);
        view4=findViewById(R.id.view4);
        view5=findViewById(R.id.view5);
        text1=findViewById(R.id.text1);
        text2=findViewById(R.id.text2);
        text3=findViewById(R.id.text3);
        text4=findViewById(R.id.text4);
        text5=findViewById(R.id.text5);

        // The children already carry layout params here because inflate attached them to this
        // view.
        paramsl1=view1.getLayoutParams();
        paramsl2=view2.getLayoutParams();
        paramsl3=view3.getLayoutParams();
        paramsr1=view4.getLayoutParams();
        paramsr2=view5.getLayoutParams();
    }
    public void setcolumn(float d1,float d2,float d3,float d4,float d5,int total){
        screenHeight=view1.getHeight();
        // Each bar's height is its value divided by total, times 153 dp in pixels, truncated: with
        // d1 = 4, total = 8 and a density of 2, 306 px becomes 153 px, and the label reads "4.0h"
        // because the float is concatenated. The division is done in float, so a total of 0 throws
        // nothing; a nonzero value then casts to Integer.MAX_VALUE and a zero value to 0.
        paramsl1.height=(int) (DensityUtil.dp2px(153)*d1/total);
        Log.d("print", getClass().getSimpleName() + ">>>>-------cc------3>" + DensityUtil.dp2px(153));
        // The same params object is passed back in so that the view requests a new layout with the
        // changed height.
        view1.setLayoutParams(paramsl1);
        text1.setText(d1+"h");
        paramsl2.height=(int) (DensityUtil.dp2px(153)*d2/total);
        view2.setLayoutParams(paramsl2);
        text2.setText(d2+"h");
        paramsl3.height=(int) (DensityUtil.dp2px(153)*d3/total);
        view3.setLayoutParams(paramsl3);
        text3.setText(d3+"h");
        paramsr1.height=(int) (DensityUtil.dp2px(153)*d4/total);
        view4.setLayoutParams(paramsr1);
        text4.setText(d4+"h");
        paramsr2.height=(int) (DensityUtil.dp2px(153)*d5/total);
        view5.setLayoutParams(paramsr2);
        text5.setText(d5+"h");
    }
}
