/*
 * Binds a tip card made of a left icon, one line of text and a delete icon. The constructor gives
 * the delete icon the first listener and the whole card body the second. refrashView picks the
 * icon source from the entry type and the active theme. It then tags the card and the delete icon
 * with the HolderEntity and sets the text.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.ElneriaFileUtils;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.ModUtils;

import java.io.File;

public class DynamicTipItemViewHolder extends RecyclerView.ViewHolder {
	private TextView mTextView;
	private ImageView itemDelete;

	private Context mContext;
	private RelativeLayout relative;
	private SimpleDraweeView imageLeft;

	

	public DynamicTipItemViewHolder(Context mContext, View itemView, View.OnClickListener listener, View.OnClickListener listener2) {
		super(itemView);
		this.mContext = mContext;

		mTextView = (TextView) itemView.findViewById(R.id.content);
		itemDelete = (ImageView) itemView.findViewById(R.id.tv_delete);
		relative = itemView.findViewById(R.id.relative);
		imageLeft = (SimpleDraweeView) itemView.findViewById(R.id.imageLeft);
		itemDelete.setOnClickListener(listener);
		relative.setOnClickListener(listener2);
		ModUtils.setHomeCardSelectorShadow(mContext, relative);
		
		ModUtils.setTypeface(mContext, mTextView, "medium.otf");
	}

	public void refrashView(TimeLineEntity timeLine, HolderEntity holder) {
		ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
		// Type 77 always loads the card's own URL, whatever theme is active.
		if (timeLine.getType() == 77) {
			imageLeft.setImageURI(Uri.parse(timeLine.getUrl()));
		} else {
			// Theme icons are files under the theme's getZipPath. They are turned into content
			// URIs via ElneriaFileUtils.getUriForFile, not loaded from the card URL.
			if (currentTheme != null && currentTheme.getVersion() > ThemeModel.DEFAULT_THEME_ID && currentTheme.isCompleted()) {
				// use the theme's icon, falling back to the card's url when the native tip icon file is missing
				if (timeLine.getType() == 62) {
					// Type 62 looks up the native tip icon by its name inside the theme's zip path
					// directory.
					File file = new File(currentTheme.getZipPath(), currentTheme.getHomePage().getFeedArea().getHomePageFeedNativeTipIcon());
					if (file.exists()) {
						imageLeft.setImageURI(ElneriaFileUtils.getUriForFile(mContext, file));
					} else {
						imageLeft.setImageURI(Uri.parse(timeLine.getUrl()));
					}
				} else {
					// Any other type uses the theme's general tip icon; only the type 62 branch
					// checks that the file exists.
					imageLeft.setImageURI(ElneriaFileUtils.getUriForFile(mContext, new File(currentTheme.getZipPath(), currentTheme.getHomePage().getFeedArea().getHomePageFeedTipIcon())));
				}
			} else {
				// Without an active, completed, non-default theme, every type loads the card URL.
				imageLeft.setImageURI(Uri.parse(timeLine.getUrl()));
			}
		}
		// Both clickable views carry the HolderEntity, reset on each bind because the holder is
		// reused.
		relative.setTag(holder);
		itemDelete.setTag(holder);
		mTextView.setText(timeLine.getContent());
	}

}
