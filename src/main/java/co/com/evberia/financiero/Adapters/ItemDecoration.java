/*
 * Draws a divider under each row of a vertical list, starting margin pixels in from the list's
 * left padding, and reserves room for it below each row. Horizontal lists only get the spacing.
 * The divider is the theme's listDivider drawable. When the theme has none, nothing is drawn or
 * reserved.
 */
package co.com.evberia.financiero.Adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the rows of a list, inset by margin pixels from the start of the row.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final int margin;

    public ItemDecoration(Context context, int orientation, int margin) {
        // The divider comes from the theme attribute android.R.attr.listDivider and can be null,
        // so both callbacks check it first.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        this.divider = a.getDrawable(0);
        // The TypedArray must be recycled once the drawable has been read from it.
        a.recycle();
        this.orientation = orientation;
        this.margin = margin;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only vertical lists get the line drawn; getItemOffsets still reserves space in a
        // horizontal list.
        if (divider == null || orientation != LinearLayoutManager.VERTICAL) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts below the row's bottom margin, inside the space that getItemOffsets
            // reserved.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            // The left edge is shifted by margin. For example, with no padding, margin 36 and a
            // 1080-pixel-wide list, the line runs from x=36 to x=1080.
            divider.setBounds(parent.getPaddingLeft() + margin, top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The space reserved under each row equals the drawable's height, so the line drawn at
            // the row bottom fills it exactly.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
