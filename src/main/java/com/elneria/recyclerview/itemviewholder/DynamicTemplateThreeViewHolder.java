/*
 * Binds a timeline entry's match result into a card with two buttons, a third text action, a
 * delete icon and a tappable card body. The constructor looks up the views once, gives the delete
 * icon the first listener, the three actions the second and the card body the third, and sets the
 * font, the card shadow and the bottom image placeholder. Each refrashView call colors the actions
 * from the active theme or from bundled resources. It then tags every clickable view with the
 * HolderEntity. Last, it runs the MatchResult's initContent and fills text and visibility from it.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.MatchResult;
import com.elneria.model.theme.ThemeModel;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;

public class DynamicTemplateThreeViewHolder extends RecyclerView.ViewHolder {
	private TextView item_yes, item_content3;
	private TextView item_no;
	private ImageView itemDelete;
	private TextView item_content2;

	Context mContext;
	int posiont;
	private SimpleDraweeView bottom_imageLeft;
	/**
	 * Fetched once from bottom_imageLeft in the constructor, where its placeholder is also set;
	 * binds never change it.
	 */
	private GenericDraweeHierarchy hierarchy;
	private RelativeLayout relative;

	public DynamicTemplateThreeViewHolder(Context mContext, View itemView,
			View.OnClickListener listener, View.OnClickListener listener2, View.OnClickListener mOnRefreshListener) {
		super(itemView);
		this.mContext = mContext;
		relative = itemView.findViewById(R.id.relative);
		item_content2 = itemView.findViewById(R.id.item_content2);
		item_content3 = itemView.findViewById(R.id.lingQu);
		item_yes = itemView.findViewById(R.id.item_yes);
		item_no = itemView.findViewById(R.id.item_no);
		itemDelete = itemView.findViewById(R.id.tv_delete);
		itemDelete.setOnClickListener(listener);
		ModUtils.setTypeface(this.mContext, item_content2, "regular.otf");
		item_yes.setOnClickListener(listener2);
		item_no.setOnClickListener(listener2);
		item_content3.setOnClickListener(listener2);
		relative.setOnClickListener(mOnRefreshListener);
		bottom_imageLeft = itemView.findViewById(R.id.bottom_imageLeft);
		hierarchy = bottom_imageLeft.getHierarchy();
		ModUtils.setHomeCardSelectorShadow(mContext, relative);
		hierarchy.setPlaceholderImage(R.drawable.dyn_s3_left_bottom_bg);
	}

	public void refrashView(TimeLineEntity timeLine, HolderEntity holder) {
		ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
		// A theme applies only when it exists, its version exceeds DEFAULT_THEME_ID and
		// isCompleted is true. Its color strings go through Color.parseColor, which throws
		// IllegalArgumentException on a malformed value.
		if (currentTheme != null && currentTheme.getVersion() > ThemeModel.DEFAULT_THEME_ID && currentTheme.isCompleted()) {
			ThemeModel.HomePageBean.FeedAreaBean.MatchRecordModuleBean matchRecordModule = currentTheme.getHomePage()
					.getFeedArea().getMatchRecordModule();
			String homePageFeedMatchSecondButtonFontColorValue = matchRecordModule.getSecondButtonModule().getHomePageFeedMatchSecondButtonFontColorValue();
			String homePageFeedMatchSecondButtonBackgroundColorValue = matchRecordModule.getSecondButtonModule().getHomePageFeedMatchSecondButtonBackgroundColorValue();
			// The second button's drawable takes both the background and font color strings plus
			// 1. The first button's drawable, built further on, takes only the parsed background
			// color.
			GradientDrawable gd1 = DrawableUtils.createGradientDrawable(ModUtils.dip2px(mContext, 25), homePageFeedMatchSecondButtonBackgroundColorValue, homePageFeedMatchSecondButtonFontColorValue, 1);
			item_no.setBackground(gd1);
			item_no.setTextColor(Color.parseColor(homePageFeedMatchSecondButtonFontColorValue));

			String homePageFeedMatchFirstButtonFontColorValue = matchRecordModule.getFirstButtonModule().getHomePageFeedMatchFirstButtonFontColorValue();
			String homePageFeedMatchFirstButtonBackgroundColorValue = matchRecordModule.getFirstButtonModule().getHomePageFeedMatchFirstButtonBackgroundColorValue();
			GradientDrawable gd2 = DrawableUtils.createGradientDrawable(ModUtils.dip2px(mContext, 25), Color.parseColor(homePageFeedMatchFirstButtonBackgroundColorValue));
			item_yes.setBackground(gd2);
			item_yes.setTextColor(Color.parseColor(homePageFeedMatchFirstButtonFontColorValue));
			item_content3.setTextColor(Color.parseColor(matchRecordModule.getHomePageFeedMatchThirdButtonFontColorValue()));
		}else {
			item_no.setBackgroundResource(R.drawable.four_version__bt_blue_bg);
			item_no.setTextColor(mContext.getResources().getColor(R.color.four_version_bt_text_blue_color));
			item_yes.setBackgroundResource(R.drawable.four_version_solid_bg_blue_selector);
			item_yes.setTextColor(mContext.getResources().getColor(R.color.white));
			item_content3.setTextColor(mContext.getResources().getColor(R.color.dyn_bt_blue));
		}

		// Tags are reset on every bind because the holder is reused, so a listener that reads the
		// clicked view's tag gets the item shown now.
		item_yes.setTag(holder);
		item_no.setTag(holder);
		itemDelete.setTag(holder);
		item_content3.setTag(holder);
		relative.setTag(holder);
		MatchResult matchResult = timeLine.getMatchResult();
		// With no MatchResult, the text, titles and visibility stay as the previous bind left
		// them; a null content likewise keeps the old text.
		if (null != matchResult) {
			matchResult.initContent(mContext);
			if (null != matchResult.getContent())
				item_content2.setText(Html.fromHtml(matchResult.getContent()));
			// A null title hides its view, and a non-null one shows it with that text, so a reused
			// view never keeps another item's title.
			if (null != matchResult.getBt1Title()) {
				item_yes.setVisibility(View.VISIBLE);
				item_yes.setText(matchResult.getBt1Title());
			} else {
				item_yes.setVisibility(View.GONE);
			}
			if (null != matchResult.getBt2Title()) {
				item_no.setVisibility(View.VISIBLE);
				item_no.setText(matchResult.getBt2Title());
			} else {
				item_no.setVisibility(View.GONE);
			}
			if (null != matchResult.getBt3Title()) {
				item_content3.setVisibility(View.VISIBLE);
				item_content3.setText(matchResult.getBt3Title());
			}else {
				// INVISIBLE rather than GONE keeps the third action's layout space when it has no
				// title, unlike the two buttons.
				item_content3.setVisibility(View.INVISIBLE);
			}
		}
	}

}
