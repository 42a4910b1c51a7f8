/*
 * Forwards to Canvas.saveLayerAlpha and returns its save count for a later restoreToCount.
 */
package app.graphics.canvas;

import android.graphics.Canvas;

public abstract class CanvasLayers {
    public static int saveLayerAlpha(Canvas canvas, float l, float t, float r, float b, int alpha) {
        return canvas.saveLayerAlpha(l, t, r, b, alpha);
    }
}
