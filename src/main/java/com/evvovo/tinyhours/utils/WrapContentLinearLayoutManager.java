/*
 * Wraps LinearLayoutManager's layout pass in a try/catch, so an IndexOutOfBoundsException thrown
 * while laying out children is logged instead of reaching the RecyclerView. All other behaviour is
 * the superclass's.
 */
package com.evvovo.tinyhours.utils;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives a layout pass over data changed without a notify
 * (RecyclerView's "Inconsistency detected" IndexOutOfBoundsException).
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is swallowed after logging, so the rest of this layout pass is skipped
            // and the next requested layout starts over.
            Log.e("WrapContentLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
