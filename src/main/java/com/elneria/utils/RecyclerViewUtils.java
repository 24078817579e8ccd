package com.elneria.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The set-up of the scale-choice page's list and head picture.
 */
public class RecyclerViewUtils {

	/** The head picture round (or square). */
	public static void initImageView(Context context, SimpleDraweeView view, boolean round) {
		view.getHierarchy().setRoundingParams(round ? RoundingParams.asCircle() : null);
	}

	/** A grid of the columns with the spacing (dp) between and around the items. */
	public static void initRecyclerViewGridConfig(Context context, RecyclerView recyclerView, int columns, int spacingDp) {
		final int spacing = ModUtils.dip2px(context, spacingDp);
		final int span = columns;
		recyclerView.setLayoutManager(new GridLayoutManager(context, columns));
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int position = parent.getChildAdapterPosition(view);
				int column = position % span;
				outRect.left = spacing - column * spacing / span;
				outRect.right = (column + 1) * spacing / span;
				outRect.top = position < span ? spacing : 0;
				outRect.bottom = spacing;
			}
		});
	}
}
