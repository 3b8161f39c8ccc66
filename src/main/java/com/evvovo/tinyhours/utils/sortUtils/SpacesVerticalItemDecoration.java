/*
 * Converts the dp gap to pixels once, then puts it below each row that has an adapter position and
 * is not the last.
 */
package com.evvovo.tinyhours.utils.sortUtils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical gap between neighbouring rows, none after the last. The space is given in dp.
 */
public class SpacesVerticalItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesVerticalItemDecoration(int spaceDp, Context context) {
        space = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 3 items, positions 0 and 1 get the gap and position 2 gets none. NO_POSITION (-1)
        // is excluded explicitly, because -1 < count - 1 would otherwise hold.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.bottom = space;
        }
    }
}
