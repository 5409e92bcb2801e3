/*
 * Draws a filled circle in one colour, set either through the circleColor attribute or through
 * setcolor, and reports that colour through getcolor. parseAttr must run before init, because init
 * copies viewColor into the paint.
 */
package com.tordatia.schedule.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tordatia.schedule.R;

public class CircularView extends View {
    private int viewColor = Color.BLACK;
    private Paint paint;
    /**
     * Half the measured height, computed with integer division before widening, so a height of 41
     * gives 20.
     */
    private float radius;
    int width,height;
    public CircularView(Context context) {
        this(context, null);
    }

    public CircularView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularView(Context context, AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttr(context,attrs);
        init();
    }
    private void parseAttr(Context context, AttributeSet attrs) {
        // Without attrs viewColor keeps its black.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularView);
        viewColor = typedArray.getColor(R.styleable.CircularView_circleColor, Color.BLACK);
        typedArray.recycle();

    }
    public void init(){
        paint=new Paint();
        paint.setTextSize(10);
        paint.setAntiAlias(true);
        paint.setColor(viewColor);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        radius=getMeasuredHeight()/2;
        width=getMeasuredWidth();
        height=getMeasuredHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The circle is centred in the view and uses the height-based radius: a 40 by 40 view gets
        // a circle at (20, 20) with radius 20, drawn over whatever super.draw painted.
        canvas.drawCircle(width/2,height/2,radius,paint);
    }
    /**
     * Changes the colour drawn, which getcolor then returns.
     */
    public void setcolor(int color) {
        viewColor = color;
        paint.setColor(color);
        invalidate();
    }
    public int getcolor(){
        return viewColor;
    }
}
