package com.lanrenia.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ScreenShotUtil {

    /**
     * Draws the laid-out view into a new bitmap of its size.
     */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
