/*
 * Draws a divider drawable after each visible RecyclerView child and reserves matching space for
 * it, in vertical or horizontal mode. setDivider must be called before layout or drawing, because
 * getItemOffsets and the draw methods read mDivider's intrinsic size. RecyclerView's default
 * ItemDecoration hooks delegate to the two-argument onDraw and getItemOffsets overloads overridden
 * here.
 */
package com.nordatec.zhxf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用于实现RecyclerView分割线
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public final static int HORIZONTAL_LIST = 0;
    public final static int VERTICAL_LIST = 1;
    private Drawable mDivider;//设置分割线的图片
    private int mOrientation;//设置RecyclerView的方向
    private Context mContext;//用于获取drawable文件下的图片

    public DividerItemDecoration(Context context, int orientation) {
        this.mContext = context;
        setOrientation(orientation);
    }

    /**
     * 设置分割线的图片
     * @param resId
     */
    public void setDivider(int resId) {
        // Must run before the decoration is laid out; without it, mDivider is null when offsets
        // are measured.
        mDivider = mContext.getResources().getDrawable(resId);
    }

    /**
     * 设置RecyclerView的方向
     * @param orientation
     */
    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted, so passing 2 throws.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.mOrientation = orientation;
    }

    /**
     * 绘制到RecyclerView
     * @param c
     * @param parent
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * RecyclerView vertical时分割线的处理
     * @param c
     * @param parent
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        // The divider spans the content width inside the list's horizontal padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin; for example, bottom 100,
            // margin 8 and a 2 px drawable give bounds from 108 to 110.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);//设置范围
            mDivider.draw(c);
        }
    }

    /**
     * RecyclerView Horizontal时分割线的处理
     * @param c
     * @param parent
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // The divider spans the content height inside the list's vertical padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just right of the child's right margin, and its width is the
            // drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * 设置Item的偏移，用于留出分割线的空间
     * @param outRect
     * @param pos
     * @param parent
     */
    @Override
    public void getItemOffsets(Rect outRect, int pos, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {//根据绘制的方向设置Item需要的空间
            // Space is reserved below every item, the last one included, and equals the drawable
            // height that drawVertical paints.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            // In horizontal mode the same space goes to the right edge of every item.
            outRect.set(0,0,mDivider.getIntrinsicWidth(),0);
        }
    }
}
