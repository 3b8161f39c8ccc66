/*
 * Converts the dp gap to pixels once, at construction. Each laid-out child then gets that gap on
 * its right edge, unless it is the last item or has no adapter position.
 */
package com.evvovo.tinyhours.utils.sortUtils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal gap between neighbouring items, none after the last. The space is given in dp.
 */
public class SpacesHorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesHorizontalItemDecoration(int spaceDp, Context context) {
        // Math.round of dp times density: 8 dp at density 2.75 gives 22 px.
        space = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.right = space;
        }
    }
}
