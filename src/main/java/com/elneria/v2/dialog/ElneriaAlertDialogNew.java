/*
 * Builds and shows the app's custom dialogs by taking over the window of a stock AlertDialog.
 * Every public create method follows the same path: it checks that the owning activity is still
 * alive, calls show(), swaps the window content for one layout resource and a transparent
 * background, then fills that layout's views and wires its buttons. A null listener usually means
 * the button just dismisses the dialog; a supplied listener is either wrapped so the dialog closes
 * first, or installed as is, depending on the method. The only shared state is the activity
 * captured at construction. Callers are expected to create one instance and call a single create
 * method on it.
 */
package com.elneria.v2.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.swipelistview.BaseSwipeListViewListener;
import com.elneria.swipelistview.SwipeListView;
import com.elneria.v2.adapter.Left_Menu_dapter;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.v2.widget.DialogInterface;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dialog 的封装类
 */
public class ElneriaAlertDialogNew extends AlertDialog {

	/**
	 * Selects the branch of createDialog(int, int, listener) that reveals the single cancel button
	 * and hides the divider image; a mode equal to neither constant runs neither branch, so no
	 * button gets a listener there.
	 */
	public final static int MODE_MODYFI_USER = 2;
	/**
	 * Selects the branch of createDialog(int, int, listener) that reveals click_layout with its
	 * two buttons and uses the second tip string.
	 */
	public final static int MODE_DYNAMIC = 1;
	/**
	 * Activity that owns the dialog; it is checked before every show and is also used to load
	 * strings, images and app-wide role data.
	 */
	private final Activity act;

	/**
	 * The cast means the context must be an Activity; any other Context throws ClassCastException
	 * here. The no-title feature must be requested before any content is installed, and content is
	 * only installed on the first show(), so requesting it in the constructor keeps that order.
	 */
	public ElneriaAlertDialogNew(Context context) {
		super(context);
		act = (Activity) context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Guards every create method: when the activity is null or finishing, the method returns
	 * without showing anything, so no dialog window is opened for an activity that is going away.
	 */
	private boolean safeStatue() {
		return act != null && !act.isFinishing();
	}

	/**
	 * 带有一个按钮的Dialog
	 * 
	 * @param content
	 *            内容
	 * @param buttonStr
	 *            按钮显示的文字
	 * @param click
	 *            点击事件,不传会关闭dialog
	 */
	public void createDialog(String content, String buttonStr, View.OnClickListener click) {
		if (safeStatue()) {
			this.setCancelable(true);
			// show() must come before setContentView: AlertDialog installs its own layout the
			// first time it is shown, so a custom layout set earlier would be replaced by it.
			this.show();
			this.getWindow().setContentView(R.layout.elneria_dialog_one_button);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((TextView) this.getWindow().findViewById(R.id.content)).setText(content);
			Button button = (Button) this.getWindow().findViewById(R.id.button);
			button.setText(buttonStr);
			// A supplied listener replaces the default dismiss completely, so in that case the
			// dialog stays open until the listener itself dismisses it.
			if (null == click) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				button.setOnClickListener(click);
			}
		}
	}

	/**
	 * 带有一个按钮，传递view过来
	 * 
	 * @param view
	 * @param content
	 * @param buttonStr
	 * @param click
	 */
	public void createDialog(View view, String content, String buttonStr, View.OnClickListener click) {
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			// The layout must be installed before contentLayout can be found; the passed view is
			// then appended with wrap-content size and must not already have a parent, or addView
			// throws IllegalStateException. The layout's own content text view is left visible
			// here, unlike the View-plus-button overload further down.
			this.getWindow().setContentView(R.layout.elneria_dialog_one_button);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((LinearLayout) this.getWindow().findViewById(R.id.contentLayout))
					.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			Button button = (Button) this.getWindow().findViewById(R.id.button);
			button.setText(buttonStr);
			// Same rule as the plain one-button dialog: no listener means tapping the button
			// closes the dialog, while a listener given by the caller runs instead and must close
			// it itself if needed.
			if (null == click) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				button.setOnClickListener(click);
			}
		}
	}


	/**
	 * 旧版样式的单按钮Dialog
	 * 
	 * @param content
	 * @param buttonStr
	 * @param click
	 */
	public void createDialogOLD(String content, String buttonStr, View.OnClickListener click) {
		// Same flow as the one-button dialog, but it inflates the older one-button layout; the
		// content and button ids must exist in that layout too.
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			this.getWindow().setContentView(R.layout.elneria_dialog_one_button_old);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((TextView) this.getWindow().findViewById(R.id.content)).setText(content);
			Button button = (Button) this.getWindow().findViewById(R.id.button);
			button.setText(buttonStr);
			if (null == click) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				button.setOnClickListener(click);
			}
		}
	}

	/**
	 * 带有多个textview + 一个按钮
	 * 
	 * @param content
	 * @param buttonStr
	 * @param click
	 */
	public void createDialogFourTextView(String content, String buttonStr, View.OnClickListener click) {
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			// Only the content text and the button label are filled; any further text views in
			// this layout keep whatever text the layout defines.
			this.getWindow().setContentView(R.layout.elneria_dialog_one_button_three_text);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((TextView) this.getWindow().findViewById(R.id.content)).setText(content);
			Button button = (Button) this.getWindow().findViewById(R.id.button);
			button.setText(buttonStr);
			if (null == click) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				button.setOnClickListener(click);
			}
		}
	}

	/**
	 * 标题左侧带图标的Dialog
	 * 
	 * @param titele
	 * @param content
	 * @param content2
	 * @param buttonStr
	 * @param click
	 * @param left
	 *            ：标题左边的图片
	 */
	public void createDialog(String titele, String content, String content2, String buttonStr, View.OnClickListener click, int left) {
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			// The title's left icon is set from the int resource id at its intrinsic size; passing
			// 0 sets no drawable, which yields a title with no icon.
			this.getWindow().setContentView(R.layout.elneria_dialog_two_text);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((TextView) this.getWindow().findViewById(R.id.titel)).setText(titele);
			((TextView) this.getWindow().findViewById(R.id.content)).setText(content);
			((TextView) this.getWindow().findViewById(R.id.content2)).setText(content2);
			((TextView) this.getWindow().findViewById(R.id.titel)).setCompoundDrawablesWithIntrinsicBounds(left, 0, 0, 0);
			Button button = (Button) this.getWindow().findViewById(R.id.button);
			button.setText(buttonStr);
			if (null == click) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				button.setOnClickListener(click);
			}
		}
	}

	/**
	 * 带有标题
	 * 
	 * @param titele
	 * @param content
	 * @param buttonStr
	 * @param click
	 */
	public void createDialog(String titele, String content, String buttonStr, View.OnClickListener click) {
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			// Fills the title and content of the two-text layout; the button follows the usual
			// default-dismiss rule.
			this.getWindow().setContentView(R.layout.elneria_dialog_two);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((TextView) this.getWindow().findViewById(R.id.titel)).setText(titele);
			((TextView) this.getWindow().findViewById(R.id.content)).setText(content);
			Button button = (Button) this.getWindow().findViewById(R.id.button);
			button.setText(buttonStr);
			if (null == click) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				button.setOnClickListener(click);
			}
		}
	}

	/**
	 * 固定内容布局，只有一个按钮
	 * 
	 * @param buttonStr
	 * @param click
	 */
	public void createDialog(String buttonStr, View.OnClickListener click) {
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			// The body text comes entirely from this layout, so only the button label and its
			// click behaviour can be changed by the caller.
			this.getWindow().setContentView(R.layout.elneria_dialog_three);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			Button button = (Button) this.getWindow().findViewById(R.id.button);
			button.setText(buttonStr);
			if (null == click) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				button.setOnClickListener(click);
			}
		}
	}

	/**
	 * 左边管理页面
	 * 
	 * @param dialin
	 * @param wight
	 * @param height
	 * @param click
	 * @param roles
	 */
	public void createDialog(final DialogInterface dialin, int wight, int height, View.OnClickListener click,
			final List<RoleEntity> roles) {
		// Role picker shown as a swipe list. The caller's roles list is used directly for
		// selection and deletion, so rows removed here are removed from the caller's list too.
		// dialin.selecte receives 1 with a role when one is chosen and 2 with null when adding is
		// requested. wight and height are the window size before the margins below are subtracted.
		if (safeStatue()) {
			// A new ImageLoader is created each time this dialog is built and is used only for the
			// head image below.
			ImageLoader imageLoader = new ImageLoader(act);
			this.setCancelable(true);
			this.show();
			this.getWindow().setContentView(R.layout.pop_roles_windown);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			SwipeListView swipe = (SwipeListView) this.getWindow().findViewById(R.id.example_lv_list);
			final Left_Menu_dapter adapter = new Left_Menu_dapter(swipe, act, roles);
			RelativeLayout rela = (RelativeLayout) this.getWindow().findViewById(R.id.toprelative);
			final ImageView rightImage = (ImageView) this.getWindow().findViewById(R.id.right_image);
			TextView userName = (TextView) this.getWindow().findViewById(R.id.user_name);
			TextView roles_add = (TextView) this.getWindow().findViewById(R.id.roles_add);
			// The main role is read from the app object several times in this method; it must
			// exist when the dialog is built.
			String headUrl = AppUtil.getApp(act).getMainRole().getHead_portrait_url();
			ImageView imagHead = (ImageView) this.getWindow().findViewById(R.id.imagHead);
			String name = AppUtil.getApp(act).getMainRole().getName();
			final ImageView image = (ImageView) this.getWindow().findViewById(R.id.remind_image);
			// The reminder image appears only when the list is empty, and the same check is
			// repeated after each deletion below.
			if (roles.size() > 0) {
				image.setVisibility(View.GONE);
			} else {
				image.setVisibility(View.VISIBLE);
			}
			// The header reads the main role's name followed by the localized "me" string padded
			// with one space on each side.
			userName.setText(name + new StringBuilder(" ").append(act.getString(R.string.me)).append(" ").toString());
			// A head URL counts as missing when it is null, empty or the literal text "null"; in
			// that case a built-in head image is chosen by sex instead of loading from the
			// network.
			if (headUrl != null && !headUrl.equals("") && !headUrl.equals("null")) {
				imagHead.setTag(headUrl);
				imagHead.setAdjustViewBounds(true);
				imagHead.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.DisplayImage(headUrl, act, imagHead);
			} else {
				// Any sex value other than 1 selects the women's head image; 1, or a null main
				// role, selects the men's.
				if (AppUtil.getApp(act).getMainRole() != null && AppUtil.getApp(act).getMainRole().getSex() != 1) {
					imagHead.setImageResource(R.drawable.head_women_big);
				} else {
					imagHead.setImageResource(R.drawable.head_nan_big);
				}
			}
			roles_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Adding is refused once the adapter holds 10 or more rows: a toast is shown
					// and the dialog stays open. With 9 rows the caller is told to add (code 2)
					// and the dialog closes.
					if (adapter != null && adapter.getCount() >= 10) {
						ElneriaToast.showBlackToast(act, act.getString(R.string.aboutp_addremind));
					} else {
						dialin.selecte(2, null);
						ElneriaAlertDialogNew.this.dismiss();
					}
				}
			});
			// The right-hand marker on the header shows only while the current role is the main
			// role, compared by role id.
			if (AppUtil.getApp(act).getMainRole().getRole_id() == AppUtil.getApp(act).getCurrentRole().getRole_id()) {
				rightImage.setVisibility(View.VISIBLE);
			} else {
				rightImage.setVisibility(View.GONE);
			}
			// Tapping the header selects the main role; the dialog is dismissed before the
			// callback runs.
			rela.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ElneriaAlertDialogNew.this.dismiss();
					dialin.selecte(1, AppUtil.getApp(act).getMainRole());
				}
			});
			swipe.setAdapter(adapter);
			swipe.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
			swipe.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
			// The left swipe offset is the window width minus dip2px(act, 110); for example, a
			// width of 1080 with dip2px returning 330 gives an offset of 750.
			swipe.setOffsetLeft(wight - ModUtils.dip2px(act, 110));
			swipe.setSwipeCloseAllItemsWhenMoveList(true);
			swipe.setAnimationTime(100);
			// A swipe must travel the dip2px(act, 80) distance to count, and long presses never
			// open a row.
			swipe.setDistance(ModUtils.dip2px(act, 80));
			swipe.setSwipeOpenOnLongPress(false);
			WindowManager.LayoutParams p = getWindow().getAttributes();
			// The window is made shorter by dip2px(act, 80) on Meizu devices and by dip2px(act,
			// 40) elsewhere, and narrower by dip2px(act, 20). With height 1920, width 1080 and
			// dip2px returning 120 and 60 for 40 and 20, a non-Meizu window ends up 1800 by 1020.
			p.height = height - (PhoneUitl.isMeizu() ? ModUtils.dip2px(act,80): ModUtils.dip2px(act,40)) ;
			p.width = wight - ModUtils.dip2px(act, 20);
			getWindow().setAttributes(p);
			swipe.setSwipeListViewListener(new BaseSwipeListViewListener() {

				@Override
				public void onClickFrontView(int position) {
					super.onClickFrontView(position);
					// Taps are ignored while the static moveingState flag is set. The row position
					// is used directly as an index into roles, so the adapter must list rows in
					// the same order as roles.
					if (!SwipeListView.moveingState) {
						dialin.selecte(1, roles.get(position));
						ElneriaAlertDialogNew.this.dismiss();
					}
				}

				@Override
				public void onDismiss(int[] reverseSortedPositions) {
					super.onDismiss(reverseSortedPositions);
					ElneriaLog.i("qianmo", "deletePosition==" + reverseSortedPositions[0]);
					// Only the first entry of reverseSortedPositions is removed, which is the
					// highest position because the array is in reverse order. The marker and the
					// reminder image are then recomputed, and the adapter is told the data changed
					// so the list redraws.
					roles.remove(reverseSortedPositions[0]);
					if (AppUtil.getApp(act).getMainRole().getRole_id() == AppUtil.getApp(act).getCurrentRole().getRole_id()) {
						rightImage.setVisibility(View.VISIBLE);
					} else {
						rightImage.setVisibility(View.GONE);
					}
					if (roles.size() > 0) {
						image.setVisibility(View.GONE);
					} else {
						image.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();

				}

				@Override
				public void onListChanged() {
					super.onListChanged();
				}

			});
			ImageView button = (ImageView) this.getWindow().findViewById(R.id.button);
			// The close control here is an ImageView, not a Button; with no listener it simply
			// dismisses.
			if (null == click) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				button.setOnClickListener(click);
			}
		}
	}

	/**
	 * 自定义的View
	 * 
	 * @param view
	 * @param buttonStr
	 * @param click
	 */
	public void createDialog(View view, String buttonStr, View.OnClickListener click) {
		// Same one-button layout as above, but the caller's view stands in for the text: it is
		// appended to contentLayout and the built-in content text view is hidden.
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			this.getWindow().setContentView(R.layout.elneria_dialog_one_button);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((LinearLayout) this.getWindow().findViewById(R.id.contentLayout))
					.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Hiding the text view stops the layout's default content text from showing next to
			// the custom view.
			this.getWindow().findViewById(R.id.content).setVisibility(View.GONE);
			Button button = (Button) this.getWindow().findViewById(R.id.button);
			button.setText(buttonStr);
			if (null == click) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				button.setOnClickListener(click);
			}
		}
	}

	/**
	 * 分析状态帮助页面
	 * 
	 * @param buttonStr
	 * @param click
	 */
	public void createAnalyzeHelpDialog(String buttonStr, View.OnClickListener click) {
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			// The help text is fixed by this layout; only the button label and click behaviour
			// come from the caller.
			this.getWindow().setContentView(R.layout.elneria_dialog_analyze_help);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			Button button = (Button) this.getWindow().findViewById(R.id.button);
			button.setText(buttonStr);
			if (null == click) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				button.setOnClickListener(click);
			}
		}
	}

	/**
	 * 带两个按钮
	 * 
	 * @param content
	 * @param leftButtonStr
	 * @param leftClick
	 * @param rightButtonStr
	 * @param rightClick
	 */
	public void createDialog(String content, String leftButtonStr, final View.OnClickListener leftClick, String rightButtonStr,
			final View.OnClickListener rightClick) {
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			// In the two-button dialogs, each supplied listener is wrapped so the dialog is
			// dismissed before the listener runs, and the View passed on is the button that was
			// clicked.
			this.getWindow().setContentView(R.layout.elneria_dialog_two_button);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((TextView) this.getWindow().findViewById(R.id.content)).setText(content);
			Button leftbutton = (Button) this.getWindow().findViewById(R.id.leftbutton);
			leftbutton.setText(leftButtonStr);
			if (null == leftClick) {
				leftbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				// Because dismiss() runs first, the caller's listener runs after the dialog has
				// started closing; it can still show another dialog.
				leftbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
						leftClick.onClick(v);
					}
				});
			}
			Button rightbutton = (Button) this.getWindow().findViewById(R.id.rightbutton);
			rightbutton.setText(rightButtonStr);
			if (null == rightClick) {
				rightbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				rightbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
						rightClick.onClick(v);
					}
				});
			}
		}
	}

	/**
	 * Same as the String two-button dialog, but setText gets a Spanned, so the spans on the
	 * content, such as colours or styles, are kept.
	 */
	public void createDialog(Spanned content, String leftButtonStr, final View.OnClickListener leftClick, String rightButtonStr,
							 final View.OnClickListener rightClick) {
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			this.getWindow().setContentView(R.layout.elneria_dialog_two_button);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((TextView) this.getWindow().findViewById(R.id.content)).setText(content);
			Button leftbutton = (Button) this.getWindow().findViewById(R.id.leftbutton);
			leftbutton.setText(leftButtonStr);
			if (null == leftClick) {
				leftbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				leftbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
						leftClick.onClick(v);
					}
				});
			}
			Button rightbutton = (Button) this.getWindow().findViewById(R.id.rightbutton);
			rightbutton.setText(rightButtonStr);
			if (null == rightClick) {
				rightbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				rightbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
						rightClick.onClick(v);
					}
				});
			}
		}
	}

	/**
	 * 删除dialog,密码校验
	 * 
	 * @param mContext
	 * @param content
	 * @param leftClick
	 * @param rightClick
	 * @param flag
	 *            :是否是验证密码
	 */
	public void createDialog(Context mContext, String content, final View.OnClickListener leftClick, final View.OnClickListener rightClick,
			Boolean flag) {
		// flag is a boxed Boolean, so passing null throws NullPointerException when it is unboxed.
		// When flag is true, content is ignored and both texts come from string resources; when
		// false, the caller's content is shown and the second text block is hidden.
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			this.getWindow().setContentView(R.layout.elneria_dialog_two_delete);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			LinearLayout liner = (LinearLayout) this.getWindow().findViewById(R.id.liner);
			if (flag) {
				((TextView) this.getWindow().findViewById(R.id.content)).setText(mContext
						.getString(R.string.aboutp_delete_miaoshu3));
				liner.setVisibility(View.VISIBLE);
				TextView text = (TextView) this.getWindow().findViewById(R.id.content2);
				String content2 = mContext.getString(R.string.aboutp_delete_miaoshu);
				final SpannableStringBuilder style = new SpannableStringBuilder(content2);
				// Characters from index 11 up to but not including 15 of the resource string are
				// coloured, so that string must be at least 15 characters long in every locale or
				// setSpan throws IndexOutOfBoundsException.
				int indexStar = 11;
				int indexEnd = 15;
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#0db5ff")), indexStar, indexEnd,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				text.setText(style);
			} else {
				((TextView) this.getWindow().findViewById(R.id.content)).setText(content);
				liner.setVisibility(View.GONE);
			}
			Button leftbutton = (Button) this.getWindow().findViewById(R.id.leftbutton);
			// The button labels are fixed to the cancel and delete strings; only their click
			// behaviour is supplied by the caller.
			leftbutton.setText(mContext.getString(R.string.write_cancel));
			if (null == leftClick) {
				leftbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				leftbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
						leftClick.onClick(v);
					}
				});
			}
			Button rightbutton = (Button) this.getWindow().findViewById(R.id.rightbutton);
			rightbutton.setText(mContext.getString(R.string.delete));
			if (null == rightClick) {
				rightbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				rightbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
						rightClick.onClick(v);
					}
				});
			}
		}
	}

	/**
	 * 带性别图标的提交信息dialog
	 * 
	 * @param context
	 * @param content
	 * @param leftButtonStr
	 * @param sex
	 * @param sexStr
	 * @param leftClick
	 * @param rightButtonStr
	 * @param rightClick
	 */
	public void createSumbitDialog(Context context, String content, String leftButtonStr, int sex, String sexStr,
			final View.OnClickListener leftClick, String rightButtonStr, final View.OnClickListener rightClick) {
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			this.getWindow().setContentView(R.layout.elneria_dialog_submit_info);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((TextView) this.getWindow().findViewById(R.id.content)).setText(content);
			TextView sexText = (TextView) this.getWindow().findViewById(R.id.sex);
			Drawable drawable;
			// A sex of 0 selects the girl icon; every other value selects the boy icon.
			if (sex == 0) {
				drawable = context.getResources().getDrawable(R.drawable.girl_on);
			} else {
				drawable = context.getResources().getDrawable(R.drawable.boy_on);
			}
			// setCompoundDrawables draws a drawable only within its own bounds, so the bounds are
			// set here to the drawable's minimum size; without this step it would have zero size
			// and not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			sexText.setCompoundDrawables(null, drawable, null, null);
			sexText.setText(sexStr);
			Button leftbutton = (Button) this.getWindow().findViewById(R.id.leftbutton);
			leftbutton.setText(leftButtonStr);
			if (null == leftClick) {
				leftbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				leftbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
						leftClick.onClick(v);
					}
				});
			}
			Button rightbutton = (Button) this.getWindow().findViewById(R.id.rightbutton);
			rightbutton.setText(rightButtonStr);
			if (null == rightClick) {
				rightbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				rightbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
						rightClick.onClick(v);
					}
				});
			}
		}
	}

	/**
	 * 满足用户自己构建
	 * 
	 * @param view
	 * @param leftButtonStr
	 * @param leftClick
	 * @param rightButtonStr
	 * @param rightClick
	 */
	public void createDialog(View view, String leftButtonStr, final View.OnClickListener leftClick, String rightButtonStr,
			final View.OnClickListener rightClick) {
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			// Unlike the other two-button dialogs, a supplied listener is installed directly and
			// is not wrapped, so the dialog stays open unless that listener dismisses it; only a
			// null listener gives the default dismiss.
			this.getWindow().setContentView(R.layout.elneria_dialog_two_button);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((LinearLayout) this.getWindow().findViewById(R.id.contentLayout))
					.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			this.getWindow().findViewById(R.id.content).setVisibility(View.GONE);
			Button leftbutton = (Button) this.getWindow().findViewById(R.id.leftbutton);
			leftbutton.setText(leftButtonStr);
			if (null == leftClick) {
				leftbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				leftbutton.setOnClickListener(leftClick);
			}
			Button rightbutton = (Button) this.getWindow().findViewById(R.id.rightbutton);
			rightbutton.setText(rightButtonStr);
			if (null == rightClick) {
				rightbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				rightbutton.setOnClickListener(rightClick);
			}
		}
	}
	/**
	 * 满足用户自己构建
	 *
	 * @param view
	 * @param leftButtonStr
	 * @param leftClick
	 * @param rightButtonStr
	 * @param rightClick
	 */
	public void createPromptDialog(View view, String leftButtonStr, final View.OnClickListener leftClick, String rightButtonStr,
							   final View.OnClickListener rightClick) {
		if (safeStatue()) {
			// setCancelable is not called here, so back-key cancelling keeps whatever setting the
			// dialog already has; only touches outside the window are made to not cancel it.
			this.show();
			this.setCanceledOnTouchOutside(false);
			this.getWindow().setContentView(R.layout.elneria_dialog_select_latins);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((LinearLayout) this.getWindow().findViewById(R.id.contentLayout))
					.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			this.getWindow().findViewById(R.id.content).setVisibility(View.GONE);
			Button leftbutton = (Button) this.getWindow().findViewById(R.id.leftbutton);
			leftbutton.setText(leftButtonStr);
			if (null == leftClick) {
				leftbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				// As in the caller-built two-button dialog, supplied listeners are installed as is
				// and do not dismiss the dialog by themselves.
				leftbutton.setOnClickListener(leftClick);
			}
			Button rightbutton = (Button) this.getWindow().findViewById(R.id.rightbutton);
			rightbutton.setText(rightButtonStr);
			if (null == rightClick) {
				rightbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
			} else {
				rightbutton.setOnClickListener(rightClick);
			}
		}
	}


	// 将文本中带kg（否则cm）单位的数字标成指定颜色
	private TextView  replaceNumColor(TextView text,String string,int color) {

		// With null text the method returns null and leaves the TextView untouched, so it keeps
		// the text its layout defines.
		if(string!=null){
			Matcher m;
			// The unit is chosen once for the whole string: if "kg" appears anywhere, only kg
			// values are coloured and cm values are not. For "170cm 60kg" only "60kg" is coloured.
			if(string.indexOf("kg")!=-1){
				m = Pattern.compile("\\d+\\.\\d+kg|\\d+kg").matcher(string);
			}else{
				m = Pattern.compile("\\d+\\.\\d+cm|\\d+cm").matcher(string);
			}

			final SpannableStringBuilder style = new SpannableStringBuilder(string);
			int start=0;
			// The decimal form comes first in the alternation, so "2.5kg" is matched whole rather
			// than as "5kg". The search resumes after the previous span, so repeated values get
			// separate spans. For "Lose 2.5kg, gain 3kg" the spans are 5 to 10 and 17 to 20.
			while (m.find()) {
				String str = m.group(0);
				int indexStar = string.indexOf(str,start);
				start =indexStar+str.length();
				int indexEnd =indexStar+str.length();
				style.setSpan(new ForegroundColorSpan(color), indexStar, indexEnd,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			text.setText(style);
			return text;
		}else{
			return null;
		}
	}


	/**
	 * 带标题，内容中的数字高亮的双按钮弹出框
	 * @param title
	 * @param content
	 * @param color
	 * @param left
	 * @param right
	 * @param rightListener
	 * @param leftListener
	 */
	public void createDialog(String title, String content,int color,String left,String right, final android.view.View.OnClickListener rightListener,
			final android.view.View.OnClickListener leftListener) {
		// The content is shown through replaceNumColor, so values with units in it are drawn in
		// color. Neither listener is null-checked, so both must be non-null or a click throws
		// NullPointerException after the dialog is dismissed.
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			this.getWindow().setContentView(R.layout.elneria_dialog_standard_new);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((TextView) findViewById(R.id.title)).setText(title);
			TextView contenTv =((TextView) findViewById(R.id.content)) ;
			// If content is null, the content view keeps its layout text, since replaceNumColor
			// then sets nothing.
			this.replaceNumColor(contenTv,content,color);
			Button leftbutton = (Button) this.getWindow().findViewById(R.id.leftbutton);
			leftbutton.setText(left);
			leftbutton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ElneriaAlertDialogNew.this.dismiss();
					rightListener.onClick(v);
				}
			});
			Button rightbutton = (Button) this.getWindow().findViewById(R.id.rightbutton);
			rightbutton.setText(right);
			rightbutton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ElneriaAlertDialogNew.this.dismiss();
					leftListener.onClick(v);
				}
			});
		}
		
	}
	/**
	 * 无标题，内容中的数字高亮的双按钮弹出框
	 * @param content
	 * @param color
	 * @param left
	 * @param right
	 * @param rightListener
	 * @param leftListener
	 */
	public void createDialog(String content,int color,String left,String right, final android.view.View.OnClickListener rightListener,
							 final android.view.View.OnClickListener leftListener) {
		// Same as the titled version above, except the title view is hidden; both listeners must
		// be non-null.
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			this.getWindow().setContentView(R.layout.elneria_dialog_standard_new);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((TextView) findViewById(R.id.title)).setVisibility(View.GONE);
			TextView contenTv =((TextView) findViewById(R.id.content)) ;
			this.replaceNumColor(contenTv,content,color);
			Button leftbutton = (Button) this.getWindow().findViewById(R.id.leftbutton);
			leftbutton.setText(left);
			leftbutton.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ElneriaAlertDialogNew.this.dismiss();
					rightListener.onClick(v);
				}
			});
			Button rightbutton = (Button) this.getWindow().findViewById(R.id.rightbutton);
			rightbutton.setText(right);
			rightbutton.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ElneriaAlertDialogNew.this.dismiss();
					leftListener.onClick(v);
				}
			});
		}
		
	}
	
	/**
	 * 带标题的双按钮弹出框，左按钮只关闭
	 * 
	 * @param title
	 * @param content
	 * @param left
	 * @param right
	 * @param listener
	 */
	public void createDialog(String title, String content, String left, String right, final android.view.View.OnClickListener listener) {
		// The left button only dismisses. The right button dismisses and then calls listener,
		// which must be non-null.
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			this.getWindow().setContentView(R.layout.elneria_dialog_standard_new);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((TextView) findViewById(R.id.title)).setText(title);
			TextView contenTv = ((TextView) findViewById(R.id.content));
			contenTv.setText(content);
			Button leftbutton = (Button) this.getWindow().findViewById(R.id.leftbutton);
			leftbutton.setText(left);
			leftbutton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ElneriaAlertDialogNew.this.dismiss();
				}
			});
			Button rightbutton = (Button) this.getWindow().findViewById(R.id.rightbutton);
			rightbutton.setText(right);
			rightbutton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ElneriaAlertDialogNew.this.dismiss();
					listener.onClick(v);
				}
			});
		}
	}
	
	/**
	 * 带标题的双按钮弹出框
	 * 
	 * @param title
	 * @param content
	 * @param left
	 * @param right
	 * @param leftListener
	 * @param listener
	 */
	public void createDialog(String title, String content, String left, String right, final android.view.View.OnClickListener leftListener,
			final android.view.View.OnClickListener listener) {
		// Both buttons dismiss first and then call their listener; neither listener is
		// null-checked, so both are required.
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			this.getWindow().setContentView(R.layout.elneria_dialog_standard_new);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((TextView) findViewById(R.id.title)).setText(title);
			TextView contenTv = ((TextView) findViewById(R.id.content));
			contenTv.setText(content);
			Button leftbutton = (Button) this.getWindow().findViewById(R.id.leftbutton);
			leftbutton.setText(left);
			leftbutton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ElneriaAlertDialogNew.this.dismiss();
					leftListener.onClick(v);
				}
			});
			Button rightbutton = (Button) this.getWindow().findViewById(R.id.rightbutton);
			rightbutton.setText(right);
			rightbutton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ElneriaAlertDialogNew.this.dismiss();
					listener.onClick(v);
				}
			});
		}
	}
	
	/**
	 * 绑定邮箱弹出框
	 * 
	 * @param title
	 * @param content
	 * @param content2
	 * @param left
	 * @param right
	 * @param leftListener
	 * @param listener
	 */
	public void createDialogBundingEmail(String title, String content, String content2, String left, String right,
			final android.view.View.OnClickListener leftListener, final android.view.View.OnClickListener listener) {
		// Same two-button behaviour as the titled dialog, with a second content text filled from
		// content2; both listeners are required.
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			this.getWindow().setContentView(R.layout.elneria_dialog_bundingemail);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			((TextView) findViewById(R.id.title)).setText(title);
			TextView contenTv = ((TextView) findViewById(R.id.content));
			contenTv.setText(content);
			TextView conten2 = ((TextView) findViewById(R.id.content2));
			conten2.setText(content2);
			Button leftbutton = (Button) this.getWindow().findViewById(R.id.leftbutton);
			leftbutton.setText(left);
			leftbutton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ElneriaAlertDialogNew.this.dismiss();
					leftListener.onClick(v);
				}
			});
			Button rightbutton = (Button) this.getWindow().findViewById(R.id.rightbutton);
			rightbutton.setText(right);
			rightbutton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ElneriaAlertDialogNew.this.dismiss();
					listener.onClick(v);
				}
			});
		}
	}
	/**
	 * Tip text and image are chosen by sex, where 1 selects the men's resources and any other
	 * value the women's. mode picks which buttons are shown, as described on the two mode
	 * constants. For mode 1 and sex 2: women's tip and image, both buttons shown, and the second
	 * tip set to sport_man_text_2_1.
	 */
	public void createDialog(int mode,int sex,final android.view.View.OnClickListener comfirmListener) {
		if (safeStatue()) {
			this.setCancelable(true);
			this.show();
			this.getWindow().setContentView(R.layout.elneria_dialog_sporter);
			this.getWindow().setBackgroundDrawableResource(R.drawable.alpha);
			TextView tip1 = (TextView) getWindow().findViewById(R.id.alert_text_1);
			if(sex==1){
				tip1.setText(R.string.sport_man_text_1);
			}else{
				tip1.setText(R.string.sport_womon_text_1);
			}
			TextView tip2 = (TextView) getWindow().findViewById(R.id.alert_text_2);
			if(mode==MODE_DYNAMIC){
				getWindow().findViewById(R.id.click_layout).setVisibility(View.VISIBLE);
				Button leftbutton = (Button) this.getWindow().findViewById(R.id.leftbtn);
				// The confirm button does not dismiss the dialog; it only calls comfirmListener if
				// one was given, so with a null listener the tap does nothing and the caller must
				// close the dialog itself.
				leftbutton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(comfirmListener!=null)
							comfirmListener.onClick(v);
					}
				});
				Button rightbutton = (Button) this.getWindow().findViewById(R.id.rightbtn);
				rightbutton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
				tip2.setText(R.string.sport_man_text_2_1);
			}else if(mode == MODE_MODYFI_USER){
				Button btn = (Button) getWindow().findViewById(R.id.cancel);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ElneriaAlertDialogNew.this.dismiss();
					}
				});
				tip2.setText(R.string.sport_man_text_2_2);
				getWindow().findViewById(R.id.sport_img_line).setVisibility(View.GONE);
			}
			// The image is chosen after the mode branches and by the same sex rule as the first
			// tip.
			ImageView contenImg = ((ImageView) findViewById(R.id.sport_img));
			if(sex==1){
				contenImg.setImageResource(R.drawable.sport_man);
			}else{
				contenImg.setImageResource(R.drawable.sport_women);
			}
			
		}
		
	}
}
