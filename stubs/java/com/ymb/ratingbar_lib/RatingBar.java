// Stand-in for com.ymb.ratingbar_lib.RatingBar (outside code: the star bar library is not served):
// a row of five stars; a tap on a star fills the stars up to it (a tap on the star already chosen
// lowers the rating by one). Only the constructor the layouts inflate it through; no custom XML attributes.
package com.ymb.ratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private static final int COLOR_FILLED = 0xFFFFB300;
    private static final int COLOR_EMPTY = 0xFFBDBDBD;

    private final TextView[] stars = new TextView[STAR_COUNT];
    private int rating;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int level = i + 1;
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(32);
            star.setGravity(Gravity.CENTER);
            star.setPadding(6, 0, 6, 0);
            star.setContentDescription(String.valueOf(level));
            star.setOnClickListener(v -> showRating(rating == level ? level - 1 : level));
            stars[i] = star;
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        showRating(0);
    }

    private void showRating(int level) {
        rating = level;
        for (int i = 0; i < STAR_COUNT; i++) {
            stars[i].setTextColor(i < level ? COLOR_FILLED : COLOR_EMPTY);
        }
    }
}
