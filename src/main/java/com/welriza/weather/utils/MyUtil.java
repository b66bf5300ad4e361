package com.welriza.weather.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class MyUtil {
    // Scales the bitmap to newWidth x newHeight pixels; for a view not laid out yet (0 x 0) it
    // stays as it is.
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        if (newWidth <= 0 || newHeight <= 0) {
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bm.getWidth(), (float) newHeight / bm.getHeight());
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }
}
