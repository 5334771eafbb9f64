/*
 * Blurs a drawable resource by shrinking it and scaling it back up with filtering; it reads
 * resources through App, so App.onCreate must have run first.
 */
package com.sydetec.apps.washup.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;

import com.sydetec.apps.washup.App;

public class DisplayUtil {
    private static final int BLUR_FACTOR = 16;

    /**
     * Blurs the drawable by scaling it down and back up with filtering.
     */
    public static Bitmap blur(@DrawableRes int drawable) {
        Bitmap image = BitmapFactory.decodeResource(App.getAppContext().getResources(), drawable);
        // E.g. 1600 by 800 becomes 100 by 50 and back; Math.max keeps a side at 1 for images under
        // 16 px.
        Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / BLUR_FACTOR),
                Math.max(1, image.getHeight() / BLUR_FACTOR), true);
        return Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), true);
    }
}
