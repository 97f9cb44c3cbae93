/*
 * Y_DividerItemDecoration subclass that returns the same side flags for every RecyclerView item,
 * with only the last of the four set; offsets and drawing stay with the superclass.
 */
package com.elvedex.dimentest.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

public class mDividerItemBottomDecoration extends Y_DividerItemDecoration {

    public mDividerItemBottomDecoration(Context context, float dividerHeight, int dividerColor) {
        super(context, dividerHeight, dividerColor);
    }

    @Override
    public boolean[] getItemSidesIsHaveOffsets(int adapterPosition) {
        // adapterPosition is ignored, so the first and last items get the same sides as the rest.
        return new boolean[]{false,false,false,true};
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
}
