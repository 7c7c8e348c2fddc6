// Stand-in for the star rating view library, which no registry here serves: five plain stars,
// gold when filled and grey when empty, a half star filled on its left half.
package com.kikt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CustomRatingBar extends View {

    public static final int STAR_COUNT = 5;
    public static final int FILLED_COLOR = Color.parseColor("#FFC107");
    public static final int EMPTY_COLOR = Color.parseColor("#BDBDBD");

    // Counted in half stars: 9 shows four and a half stars, 10 shows five.
    public float stars;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path starPath = new Path();

    public CustomRatingBar(Context context) {
        super(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStars(float stars) {
        this.stars = stars;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wraps to five stars of 16dp each.
        int starSize = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(starSize * STAR_COUNT, widthMeasureSpec),
                resolveSize(starSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() / (float) STAR_COUNT, getHeight());
        if (size <= 0) {
            return;
        }
        float top = (getHeight() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = i * size;
            makeStarPath(left + size / 2f, top + size / 2f, size / 2f);
            // Half stars still to show at this star: 2 or more is full, 1 is half, 0 or less is empty.
            float halves = stars - 2 * i;
            paint.setColor(halves >= 2 ? FILLED_COLOR : EMPTY_COLOR);
            canvas.drawPath(starPath, paint);
            if (halves >= 1 && halves < 2) {
                canvas.save();
                canvas.clipRect(left, top, left + size / 2f, top + size);
                paint.setColor(FILLED_COLOR);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    private void makeStarPath(float centerX, float centerY, float radius) {
        starPath.reset();
        for (int point = 0; point < 10; point++) {
            // Points alternate between the tips and the inner corners, starting at the top tip.
            float r = point % 2 == 0 ? radius : radius * 0.4f;
            double angle = Math.PI * point / 5 - Math.PI / 2;
            float x = centerX + (float) (r * Math.cos(angle));
            float y = centerY + (float) (r * Math.sin(angle));
            if (point == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
