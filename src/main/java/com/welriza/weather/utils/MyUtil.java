package com.welriza.weather.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class MyUtil {
    // Scales the bitmap to newWidth x newHeight pixels.
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bm.getWidth(), (float) newHeight / bm.getHeight());
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }
}
