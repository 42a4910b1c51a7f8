/*
 * Passes single taps from a GestureDetector to the wrapped AnchorImageView's disposeEvent, but not
 * while that view's isAnchorCutProcess flag is set. Long press, show press, scroll and fling are
 * ignored, and each returns false.
 */
package com.calsatro.xgnyyqsb.anchorimageview.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class OnGestureListenerAnchor implements GestureDetector.OnGestureListener {
    private AnchorImageView anchorImageView;

    OnGestureListenerAnchor(AnchorImageView anchorImageView) {
        this.anchorImageView = anchorImageView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true reports the down event as handled, which GestureDetector passes back from
        // onTouchEvent, so a caller using that result keeps receiving the rest of the gesture up
        // to the tap.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!anchorImageView.isAnchorCutProcess) {
            anchorImageView.disposeEvent(e);
        }
        // False is returned even when the tap was forwarded, so the tap is never reported as
        // consumed.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

}
