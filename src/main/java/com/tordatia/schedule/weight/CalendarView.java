/*
 * A LinearLayout that shows the calendarview layout; every constructor delegates down to the
 * three-argument one.
 */
package com.tordatia.schedule.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tordatia.schedule.R;

/**
 * init inflates calendarview into this LinearLayout.
 */
public class CalendarView extends LinearLayout {
    public CalendarView(Context context) {
        this(context,null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors reach this one, so init runs once per instance whichever
     * constructor the layout inflater or code calls.
     */
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public void init(Context context){
      LayoutInflater.from(context).inflate(R.layout.calendarview,this,true);
    }
}
