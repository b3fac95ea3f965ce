/*
 * Picks the slide-in or slide-out animation resource for a gravity; only Gravity.BOTTOM has one,
 * so any other gravity returns -1.
 */
package com.zennovio.utils;

import android.view.Gravity;

import com.privafen.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInResoure) {

        int animResourceId = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                animResourceId = isInResoure ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return animResourceId;
    }
}
