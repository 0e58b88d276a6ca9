/*
 * Zooms with two fingers and pans with one by editing a single Matrix that is handed to
 * setImageMatrix. fit() rebuilds that matrix so the drawable is scaled to fit and centred, and
 * resets zoom to 1, so zoom is always measured against the fitted size. onScale multiplies zoom
 * inside the 1 to MAX_ZOOM range and scales about the pinch focus. onTouchEvent translates by
 * one-finger movement. After every gesture, apply() shifts the matrix back so the image cannot
 * drift out of view.
 */
package teldavik.asia.co.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView with pinch zoom (1x to 4x of the fitted size) and one-finger pan. Each new image, and each
 * size change, starts fitted and centred.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * zoom is the product of the factors applied since the last fit(); lastX, lastY and
     * lastPointers hold the previous touch event.
     */
    private float zoom = 1f, lastX, lastY;
    private int lastPointers;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // ImageView uses the image matrix only with ScaleType.MATRIX, so without this line every
        // setImageMatrix call would have no effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so the resulting zoom stays between 1 and 4. For zoom 3
                // and a raw factor of 1.5, min(1.5, 4/3) gives 1.333 and zoom becomes 4. For zoom
                // 1.2 and a raw factor of 0.5, max(1/1.2, 0.5) gives 0.833 and zoom becomes 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                // Scaling about the focus keeps the point between the fingers fixed on screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress() below reflects the pinch as of
        // this event.
        scaleDetector.onTouchEvent(event);
        int pointers = event.getPointerCount();
        // Pans only between two one-finger events, so lifting a finger after a pinch does not jump.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pointers == 1 && lastPointers == 1
                && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            apply();
        }
        // The position is recorded on every event, including the first touch, so the next move
        // measures from where the finger actually is.
        lastX = event.getX();
        lastY = event.getY();
        lastPointers = pointers;
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private RectF imageRect() {
        Drawable d = getDrawable();
        // Returns null when there is no drawable or it has no intrinsic size, as with colour
        // drawables that report -1.
        return d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 ? null
                : new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    }

    private void fit() {
        RectF image = imageRect();
        // super's constructor sets the drawable before this class's fields exist
        if (scaleDetector == null || image == null || getWidth() == 0 || getHeight() == 0) return;
        // CENTER keeps the aspect ratio and centres any spare space.
        matrix.setRectToRect(image, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    // Keeps the image in view: centred along a side where it is smaller than the view, otherwise edge to edge.
    private void apply() {
        RectF image = imageRect();
        if (image != null) {
            // mapRect rewrites image in place, turning drawable coordinates into the view's
            // on-screen coordinates.
            matrix.mapRect(image);
            matrix.postTranslate(shift(image.left, image.right, getWidth()), shift(image.top, image.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, int size) {
        // For a view 1000 wide and an image spanning 100 to 700, the shift is (1000 - 700 - 100) /
        // 2 = 100, giving 200 to 800. For an image wider than the view, a positive start of 50 is
        // shifted by -50 to close the gap.
        if (end - start <= size) return (size - end - start) / 2;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
