/*
 * Encodes a Bitmap as PNG bytes. The quality 100 has no effect on lossless PNG, and once
 * needRecycle is true the Bitmap must not be drawn again.
 */
package com.calsatro.xgnyyqsb.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Bitmap helpers for the WeChat share thumbnails. */
public class Util {
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
