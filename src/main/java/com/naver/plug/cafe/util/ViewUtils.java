/*
 * Small view helpers that turn dp into pixels and change a view's layout size or margins in place.
 */
package com.naver.plug.cafe.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static int dpToPx(float dp) {
        // Uses the system display density and rounds to the nearest pixel: 10dp at density 2.75
        // gives 27.5, rounded to 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void setSize(View view, int width, int height) {
        // Edits the view's current params, so the view must already have them, usually from its
        // parent; otherwise this fails on null.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * A margin of -1 keeps that side as it is.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // The cast needs margin-capable params. Example: setMargins(v, 8, -1, -1, 0) changes only
        // the left and bottom margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left == -1 ? params.leftMargin : left, top == -1 ? params.topMargin : top,
                right == -1 ? params.rightMargin : right, bottom == -1 ? params.bottomMargin : bottom);
        view.setLayoutParams(params);
    }
}
