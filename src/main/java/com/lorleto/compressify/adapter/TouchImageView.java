package com.lorleto.compressify.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import app.compress.adapter.ZoomTouchListener;

/**
 * An ImageView that fits its picture centred and lets it be pinch-zoomed (1x to 3x) and panned;
 * panning is done by ZoomTouchListener, which it sets on itself.
 */
public class TouchImageView extends ImageView {

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public final Matrix matrix = new Matrix();
    public final PointF last = new PointF();
    public final PointF start = new PointF();
    /**
     * 0 idle, 1 drag, 2 zoom.
     */
    public int mode = 0;
    public float minScale = 1f, maxScale = 3f;
    /**
     * Zoom relative to the fitted picture, 1 when fitted.
     */
    public float saveScale = 1f;
    /**
     * Size of the fitted picture at saveScale 1.
     */
    public float origWidth, origHeight;
    public int viewWidth, viewHeight;
    public int oldWidth, oldHeight;
    public final float[] values = new float[9];

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ZoomTouchListener(this));
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is clamped so saveScale stays within minScale and maxScale.
            float factor = detector.getScaleFactor();
            float newScale = Math.max(minScale, Math.min(maxScale, saveScale * factor));
            factor = newScale / saveScale;
            saveScale = newScale;
            // A picture smaller than the view zooms about the view centre, a larger one about the
            // fingers.
            if (origWidth * saveScale <= viewWidth || origHeight * saveScale <= viewHeight)
                matrix.postScale(factor, factor, viewWidth / 2f, viewHeight / 2f);
            else
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            fixTranslation();
            return true;
        }
    }

    /**
     * Moves the picture back so it never leaves its edges: a picture smaller than the view stays
     * inside it, a larger one keeps covering it.
     */
    public void fixTranslation() {
        matrix.getValues(values);
        float fixX = getFixTranslation(values[Matrix.MTRANS_X], viewWidth, origWidth * saveScale);
        float fixY = getFixTranslation(values[Matrix.MTRANS_Y], viewHeight, origHeight * saveScale);
        if (fixX != 0 || fixY != 0)
            matrix.postTranslate(fixX, fixY);
    }

    public static float getFixTranslation(float translation, float viewSize, float contentSize) {
        float min, max;
        if (contentSize <= viewSize) {
            min = 0;
            max = viewSize - contentSize;
        } else {
            min = viewSize - contentSize;
            max = 0;
        }
        if (translation < min)
            return min - translation;
        if (translation > max)
            return max - translation;
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        boolean resized = viewWidth != oldWidth || viewHeight != oldHeight;
        // A zoomed picture keeps its zoom unless the view size changed; at scale 1 it is refitted
        // every time, so a newly loaded drawable is fitted too.
        if (viewWidth == 0 || viewHeight == 0 || (!resized && saveScale != 1))
            return;
        oldWidth = viewWidth;
        oldHeight = viewHeight;
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
            return;
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        float scale = Math.min((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
        origWidth = scale * drawableWidth;
        origHeight = scale * drawableHeight;
        saveScale = 1f;
        // Scaled to fit, then centred by half the space left on each axis.
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - origWidth) / 2f, (viewHeight - origHeight) / 2f);
        setImageMatrix(matrix);
        fixTranslation();
    }
}
