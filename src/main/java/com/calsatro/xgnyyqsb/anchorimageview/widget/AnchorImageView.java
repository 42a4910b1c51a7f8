package com.calsatro.xgnyyqsb.anchorimageview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.TreeMap;

import player.Anchor;

/**
 * A page image with tap regions (anchors) over it. Anchor boxes are in pixels of the view size given
 * to setViewSize; they are scaled when the view is laid out at another size. A tap inside a box goes
 * to the OnAnchorClickListener; every box is handed to the OnDrawAnchorListener when drawn.
 */
public class AnchorImageView extends ImageView {

    public interface OnAnchorClickListener {
        void onAnchorClick(Anchor anchor, int btnType, float x, float y);
    }

    public interface OnDrawAnchorListener {
        void onDrawAnchor(Anchor anchor, RectF rect, Canvas canvas);
    }

    /** Corner radius of the drawn boxes, in pixels. */
    public float cornerRadius;
    /** Taps are ignored while this is set (read by OnGestureListenerAnchor). */
    boolean isAnchorCutProcess;

    private final GestureDetector gestureDetector;
    private final Paint anchorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TreeMap<?, ?> anchors;
    private Anchor currentClickAnchor;
    private boolean showClickableAnchor;
    private int viewWidth;
    private int viewHeight;
    private OnAnchorClickListener onAnchorClickListener;
    private OnDrawAnchorListener onDrawAnchorListener;

    public AnchorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = dpToPx(4);
        gestureDetector = new GestureDetector(context, new OnGestureListenerAnchor(this));
        anchorPaint.setStyle(Paint.Style.STROKE);
        anchorPaint.setStrokeWidth(2);
        anchorPaint.setColor(Color.argb(96, 0, 120, 215));
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setColor(Color.argb(64, 0, 120, 215));
    }

    public void setOnAnchorClickListener(OnAnchorClickListener listener) {
        onAnchorClickListener = listener;
    }

    public void setOnDrawAnchorListener(OnDrawAnchorListener listener) {
        onDrawAnchorListener = listener;
    }

    public void setAnchors(TreeMap<?, ?> anchors) {
        this.anchors = anchors;
        invalidate();
    }

    public void setCurrentClickAnchor(Anchor anchor) {
        currentClickAnchor = anchor;
        invalidate();
    }

    public void setIShowClickableAnchor(boolean show) {
        showClickableAnchor = show;
        invalidate();
    }

    /** The view size the anchor boxes were computed for. */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private RectF rectOf(Anchor anchor) {
        float sx = viewWidth > 0 ? (float) getWidth() / viewWidth : 1f;
        float sy = viewHeight > 0 ? (float) getHeight() / viewHeight : 1f;
        return new RectF(anchor.x * sx, anchor.y * sy, (anchor.x + anchor.w) * sx, (anchor.y + anchor.h) * sy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** Sends a tap to the listener with the first anchor whose box holds it. */
    void disposeEvent(MotionEvent e) {
        if (anchors == null || onAnchorClickListener == null) {
            return;
        }
        for (Object value : anchors.values()) {
            Anchor anchor = (Anchor) value;
            if (rectOf(anchor).contains(e.getX(), e.getY())) {
                onAnchorClickListener.onAnchorClick(anchor, 0, e.getX(), e.getY());
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (anchors == null) {
            return;
        }
        for (Object value : anchors.values()) {
            Anchor anchor = (Anchor) value;
            RectF rect = rectOf(anchor);
            if (anchor.equals(currentClickAnchor)) {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, currentPaint);
            } else if (showClickableAnchor) {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, anchorPaint);
            }
            if (onDrawAnchorListener != null) {
                onDrawAnchorListener.onDrawAnchor(anchor, rect, canvas);
            }
        }
    }
}
