/*
 * Custom view that draws a green ring of 360 short overlapping arcs whose alpha changes around the
 * circle, and turns that ring by the angle passed to setProgress. setProgress stores the angle and
 * invalidates, so the next onDraw redraws the ring from the new offset, inset by padding from
 * every edge.
 */
package teldavik.asia.co.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class Loading extends View {

    private Paint paint;
    private float padding = 45;
    private float sweepAngle = 0;
    private Context context;
    private Activity activity;

    public Loading(Context context) {
        super(context);
        this.context = context;
        intialize();
    }

    public Loading(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        intialize();
    }

    public Loading(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        intialize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();

        Log.i("aaaa width: ", "" + width);
        Log.i("aaaa height: ", "" + height);


        paint = new Paint();
        paint.setAntiAlias(true);

        Integer.parseInt(Number.removeFloatPartOfNumber(sweepAngle * 255 / 360 + ""));

        paint.setColor(Color.rgb(0, 255, 0));

        paint.setStrokeWidth(18);
        paint.setStyle(Paint.Style.STROKE);
        RectF oval = new RectF();

        oval.left = 0 + padding;
        oval.top = 0 + padding;
        oval.right = getWidth() - padding;
        oval.bottom = getHeight() - padding;


        // one short arc per degree, alpha rising to the half circle and falling after it
        for (int i = 0; i < 360; i++) {
            float start = -90;
            int degreeColor;

            // 255 * i / 360 is integer arithmetic: i = 90 gives 63 and i = 179 gives 126. From i =
            // 180 the value is subtracted from 255, so alpha jumps to 128 there and falls to 1 at
            // i = 359.
            if (i < 180) {
                degreeColor = Integer.parseInt(Number.removeFloatPartOfNumber(255 * i / 360 + ""));
            } else {
                degreeColor = 255 - Integer.parseInt(Number.removeFloatPartOfNumber(255 * i / 360 + ""));
            }

            paint.setColor(Color.argb(degreeColor, 0, 255, 0));
            // Angles run clockwise from three o'clock, so the start of -90 puts i = 0 at twelve
            // o'clock, and a sweepAngle of 45 turns the whole ring 45 degrees clockwise. Each arc
            // spans 2 degrees, so neighbours overlap by one.
            canvas.drawArc(oval, (i + sweepAngle) % 360 + start, 2, false, paint);
        }
    }

    public void setProgress(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    private void intialize() {

    }
}
