/*
 * Counts down to an absolute time and shows the remaining hours, minutes and seconds in the three
 * text views of view_countdown. time holds the target in epoch milliseconds. setlongtime stores it
 * and starts a one-second CountDownTimer; onDetachedFromWindow cancels and clears that timer, and
 * onAttachedToWindow restarts it from the stored target.
 */
package com.tordatia.schedule.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordatia.schedule.R;

public class CountdownView extends FrameLayout {
   private TextView hourid,minuteid,secondid;
   private long time=0;
   private CountDownTimer timer;
    public CountdownView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init();
    }
    public CountdownView(Context context) {
       this(context,null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_countdown,this,true);
        hourid=findViewById(R.id.hourid);
        minuteid=findViewById(R.id. minuteid);
        secondid=findViewById(R.id.secondid);
    }
    public long gettimelong(){
        return time-System.currentTimeMillis();
    }
    public void setlongtime(long time){
        this.time=time;
        // A target at or before now starts nothing, and the fields keep their earlier text. While
        // a timer exists, a new target is only stored, and the running count keeps its old end
        // until a detach and reattach rebuild it. This guard also stops the attach callback from
        // starting a second timer when setlongtime ran first.
        if (time-System.currentTimeMillis()>0) {
            if (timer!=null){
                return;
            }
            timer = new CountDownTimer(gettimelong(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    hourid.setText(gethourid(millisUntilFinished));
                    minuteid.setText(getminuteid(millisUntilFinished));
                    secondid.setText(getsecondid(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    hourid.setText("00");
                    minuteid.setText("00");
                    secondid.setText("00");
                }
            };
            timer.start();
        }

    }
    /**
     * A timer stops when its screen drops the view and starts again for the same time when the view
     * is shown again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setlongtime(time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
    }
    public String gethourid(long ms){
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;
        // Gives the hours within the current day and drops whole days. For 90,061,000 ms (1 day, 1
        // hour, 1 minute, 1 second) this gives 1, shown as "01", and the minute and second helpers
        // below also give "01".
        long hour1 = (ms % dd) / hh;
        if (hour1<10){
            return "0"+hour1;
        }else {
            return hour1+"";
        }
    }
    public String getminuteid(long ms){
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        long minute1 = ( ms % hh) / mi;
        if (minute1<10){
            return "0"+minute1;
        }else {
            return minute1+"";
        }
    }
    public String getsecondid(long ms){
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        long second1 = ( ms % hh % mi) / ss;
        if (second1<10){
            return "0"+second1;
        }else {
            return second1+"";
        }
    }
}
