package com.evvovo.tinyhours.utils.sortUtils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal gap before the first item and after every item. The space is given in dp.
 */
public class SpacesHorizontalItem2Decoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesHorizontalItem2Decoration(int spaceDp, Context context) {
        space = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = space;
        }
        outRect.right = space;
    }
}
