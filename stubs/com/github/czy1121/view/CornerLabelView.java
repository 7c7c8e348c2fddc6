// Stand-in for the corner label view library, which no registry here serves: a solid red triangle
// in the view's top left corner with its text in white along the diagonal.
package com.github.czy1121.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a fixed red triangle in the top-left corner and, when text1 is set, white text rotated
 * along its diagonal.
 */
public class CornerLabelView extends View {

    public static final int LABEL_COLOR = Color.parseColor("#D32F2F");
    public static final int TEXT_COLOR = Color.WHITE;

    public String text1;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path trianglePath = new Path();

    public CornerLabelView(Context context) {
        super(context);
    }

    /**
     * Layout attributes reach only View here, unlike the library, which reads label colors and
     * text from them.
     */
    public CornerLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText1(String text1) {
        this.text1 = text1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wraps to a 48dp square.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        trianglePath.reset();
        trianglePath.moveTo(0, 0);
        trianglePath.lineTo(width, 0);
        trianglePath.lineTo(0, height);
        trianglePath.close();
        paint.setColor(LABEL_COLOR);
        canvas.drawPath(trianglePath, paint);

        if (text1 != null && text1.length() > 0) {
            paint.setColor(TEXT_COLOR);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(Math.min(width, height) / 5f);
            float centerX = width / 3f;
            float centerY = height / 3f;
            canvas.save();
            canvas.rotate(-45, centerX, centerY);
            canvas.drawText(text1, centerX, centerY - (paint.descent() + paint.ascent()) / 2f, paint);
            canvas.restore();
        }
    }
}
