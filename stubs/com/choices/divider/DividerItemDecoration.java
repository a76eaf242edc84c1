// Stand-in for the RecyclerView_Divider library's DividerItemDecoration (not served), written from the app's callers.
package com.choices.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Asks the lookup, per adapter position, for a horizontal divider below the item and a vertical
 * divider right of it; each takes its size as space and is drawn in its colour there.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private DividerLookup mDividerLookup;
    private final Paint mPaint = new Paint();

    public void setDividerLookup(DividerLookup dividerLookup) {
        mDividerLookup = dividerLookup;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        Divider vertical = mDividerLookup.getVerticalDivider(position);
        Divider horizontal = mDividerLookup.getHorizontalDivider(position);
        outRect.set(0, 0, vertical == null ? 0 : vertical.size, horizontal == null ? 0 : horizontal.size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            Divider horizontal = mDividerLookup.getHorizontalDivider(position);
            if (horizontal != null) {
                mPaint.setColor(horizontal.color);
                c.drawRect(child.getLeft() + horizontal.marginStart, child.getBottom(),
                        child.getRight() - horizontal.marginEnd, child.getBottom() + horizontal.size, mPaint);
            }
            Divider vertical = mDividerLookup.getVerticalDivider(position);
            if (vertical != null) {
                mPaint.setColor(vertical.color);
                c.drawRect(child.getRight(), child.getTop() + vertical.marginStart,
                        child.getRight() + vertical.size, child.getBottom() - vertical.marginEnd, mPaint);
            }
        }
    }

    public interface DividerLookup {
        Divider getVerticalDivider(int position);

        Divider getHorizontalDivider(int position);
    }

    // no divider anywhere unless a getter is overridden
    public static class SimpleDividerLookup implements DividerLookup {
        @Override
        public Divider getVerticalDivider(int position) {
            return null;
        }

        @Override
        public Divider getHorizontalDivider(int position) {
            return null;
        }
    }
}
