/*
 * Draws a row of dots for a pager, one per page, with the current page in white and the rest in
 * gray. setIndicatorCount fixes the number of dots and recomputes the starting x so the row is
 * centered on the screen width read at construction. setCurrentPage picks the highlighted dot and
 * asks for a redraw.
 */
package teldavik.asia.co.common_register.intro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import teldavik.asia.co.utils.G;

public class pagerIndicator extends View{

    /**
     * CIRCLE_RADIUC is used as a diameter: each dot is drawn with radius CIRCLE_RADIUC/2, and dot
     * centers are CIRCLE_RADIUC+CIRCLE_SPACE, 40 px, apart.
     */
    private static final int CIRCLE_RADIUC=20,CIRCLE_SPACE=20;
    private int count,screenWidth,indicatorWidth;
    private float offsetX;
    private Paint fillPaint,strokePaint;
    private int currentPageIndex;


    public pagerIndicator(Context context) {
        super(context);
        intialize();
    }

    public pagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        intialize();
    }

    public pagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intialize();
    }

    private void intialize(){

        fillPaint=new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);

        strokePaint=new Paint();
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setAntiAlias(true);

        // Centering uses the display width, not the view's own width, so the row sits centered on
        // screen only when the view spans the full width.
        screenWidth= G.context.getResources().getDisplayMetrics().widthPixels;


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: count 4 with offsetX 480 puts centers at 480, 520, 560 and 600, all at y 10
        // with radius 10, and the dot whose index equals currentPageIndex gets the white paint. A
        // count of 0 draws nothing.
        for (int index=0;index<count;index++){

            Paint paint=strokePaint;

            if (index==currentPageIndex){
                paint=fillPaint;
            }

            canvas.drawCircle((float)offsetX+index*(CIRCLE_RADIUC+CIRCLE_SPACE),
                    CIRCLE_RADIUC/2,CIRCLE_RADIUC/2,paint);

        }

    }


    public void setCurrentPage(int currentPageIndex){
        // The index starts at 0, so the first dot is highlighted until a page is selected.
        this.currentPageIndex=currentPageIndex;
        invalidate();
    }


public void setIndicatorCount(int count){

        this.count=count;
    computeIndicatorWidth();

}

    private void computeIndicatorWidth(){

        // Example: 4 dots gives 4*(20+20)-20 = 140. On a 1080 px screen, offsetX = 540 - 140/2 +
        // 20/2 = 480, the center of the first dot.
        indicatorWidth=count*(CIRCLE_RADIUC+CIRCLE_SPACE)-CIRCLE_SPACE;
        offsetX=(screenWidth/2f)-(indicatorWidth/2f)+(CIRCLE_RADIUC/2);

    }
}
