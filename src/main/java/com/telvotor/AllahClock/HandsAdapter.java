/*
 * Reuses TicksAdapter's listing, binding and highlighting; only the drawable name pattern handed
 * to its protected constructor differs.
 */
package com.telvotor.AllahClock;

import android.content.Context;

/**
 * Lists every set of hands, hands_1_custom, hands_2_custom, ..., as small images side by side.
 * The selected one is highlighted.
 */
public class HandsAdapter extends TicksAdapter {

    public HandsAdapter(Context context) {
        super(context, "hands_%d_custom");
    }
}
