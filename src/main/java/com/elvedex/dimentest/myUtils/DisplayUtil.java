package com.elvedex.dimentest.myUtils;

import android.content.Context;

public class DisplayUtil {

    /**
     * Pixels to sp with the font scale of the context, rounded.
     */
    public static int px2sp(Context context, float pxValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scaledDensity + 0.5f);
    }
}
