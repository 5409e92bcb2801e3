/*
 * Scales ViewPager pages so the centred card looks larger than its neighbours, blending linearly
 * as a page slides toward either side.
 */
package com.tordatia.schedule.weight;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 *  大小图切换
 */
public class CardTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 1;
    private static final float MAX_SCALE = 1.2f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        // Scale runs from 1.2 at the centre (0) down to 1 at ±1; 0.5 gives 1.1. Pages beyond ±1
        // keep scale 1.
        if (position >= -1 && position <= 1) {
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            view.setScaleX(scaleFactor);
            // Pages right of centre move left by twice the scale in pixels, and pages on the left
            // move right, nudging both neighbours toward the centred card; at position 0.5 the
            // shift is -2.2.
            if (position > 0) {
                view.setTranslationX(-scaleFactor * 2);
            }else if (position<0){
                view.setTranslationX(2 * scaleFactor);
            }else {
                view.setTranslationX(0);
            }
            view.setScaleY(scaleFactor);
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
