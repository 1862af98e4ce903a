package com.eltetra.archerfish.ui.components;

import android.content.Context;

/** HorizonRecyclerDivider indented by 16dp at its start. */
public class IntentHorizonRecyclerDivider extends HorizonRecyclerDivider {

    public IntentHorizonRecyclerDivider(Context context, int orientation) {
        super(context, orientation);
        mInset = (int) (16 * context.getResources().getDisplayMetrics().density);
    }
}
