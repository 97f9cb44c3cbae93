// Stand-in for the unavailable divider library (com.yanyusong.y_divideritemdecoration); it draws
// with android.graphics on androidx RecyclerView.
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a divider of fixed height and colour on the sides of each item that the subclass flags
 * in getItemSidesIsHaveOffsets (left, top, right, bottom).
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int dividerPx;
    private final Paint paint = new Paint();

    public Y_DividerItemDecoration(Context context, float dividerHeightDp, int dividerColor) {
        float density = context.getResources().getDisplayMetrics().density;
        dividerPx = (int) (dividerHeightDp * density + 0.5f);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Returns {left, top, right, bottom}: which sides of the item get a divider. */
    public abstract boolean[] getItemSidesIsHaveOffsets(int adapterPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean[] sides = sidesOf(view, parent);
        outRect.set(size(sides, 0), size(sides, 1), size(sides, 2), size(sides, 3));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            boolean[] sides = sidesOf(child, parent);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getTop() - lp.topMargin;
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            if (size(sides, 0) > 0) {
                canvas.drawRect(left - dividerPx, top, left, bottom, paint);
            }
            if (size(sides, 1) > 0) {
                canvas.drawRect(left, top - dividerPx, right, top, paint);
            }
            if (size(sides, 2) > 0) {
                canvas.drawRect(right, top, right + dividerPx, bottom, paint);
            }
            if (size(sides, 3) > 0) {
                canvas.drawRect(left, bottom, right, bottom + dividerPx, paint);
            }
        }
    }

    /** The subclass's flags for this child, or null while it has no adapter position. */
    private boolean[] sidesOf(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        return position == RecyclerView.NO_POSITION ? null : getItemSidesIsHaveOffsets(position);
    }

    private int size(boolean[] sides, int side) {
        return sides != null && side < sides.length && sides[side] ? dividerPx : 0;
    }
}
