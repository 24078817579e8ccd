package com.elneria.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bumptech.glide.Glide;
import com.elneria.R;
import com.elneria.activity.device.WriteInformationAct;
import com.elneria.commonlibrary.app.BaseApplication;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.model.IndexShowRule;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.settings.SettingFragmentEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The app's shared helpers: fonts, sizes, rounding, input checks, the running task, bitmaps and
 * small files kept in the app's storage.
 */
public class ModUtils extends BaseModUtils {

	/** Set by the old app's trend page when it must crop its chart. */
	public static boolean corpFlag = false;
	/** Cleared by the old app when a registration is over. */
	public static boolean isRegist = false;

	private static final Map<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();
	private static final String SETTING_FRAGMENT_FILE = "setting_fragment.json";

	// ------------------------------------------------------------------ fonts and sizes

	/** A font of assets/fonts, such as "bold.otf"; loaded once. */
	public static Typeface getTypeface(Context context, String name) {
		Typeface typeface = TYPEFACES.get(name);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
			TYPEFACES.put(name, typeface);
		}
		return typeface;
	}

	public static void setTypeface(Context context, TextView textView, String name) {
		if (context == null || textView == null) {
			return;
		}
		textView.setTypeface(getTypeface(context, name));
	}

	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	// ------------------------------------------------------------------ numbers

	private static float round(double value, int scale) {
		return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/** Rounded half up to one decimal. */
	public static float caclutSaveOnePoint(float value) {
		return round(value, 1);
	}

	public static float caclutSaveOnePoint(double value) {
		return round(value, 1);
	}

	/** Rounded half up to two decimals. */
	public static float caclutSaveTwoPoint(float value) {
		return round(value, 2);
	}

	/** Rounded half up to a whole number. */
	public static int caclutIntPoint(float value) {
		return (int) round(value, 0);
	}

	/** One decimal, as text. */
	public static String toFloat(double value) {
		return String.valueOf(round(value, 1));
	}

	/** Seconds as mm:ss, or HH:mm:ss from one hour on. */
	public static String secToTime(long seconds) {
		long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
		return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
				: String.format(Locale.CHINA, "%02d:%02d", m, s);
	}

	/** A span of seconds in words: "1小时30分钟", "25分钟". */
	public static String secondToTime(long seconds) {
		long h = seconds / 3600, m = seconds % 3600 / 60;
		return h > 0 ? h + "小时" + (m > 0 ? m + "分钟" : "") : Math.max(m, 1) + "分钟";
	}

	/** The progress (0 to 100) of a role gaining weight, from its first weight to its goal. */
	public static float calculatePlusWeightProgressBar(RoleEntity role, BodyIndexEntity body) {
		if (body.getWeight() <= 0 || role.getGoal_weight() <= 0) {
			return 0;
		}
		if (body.getWeight() >= role.getGoal_weight()) {
			return 100;
		}
		if (role.getFirst_weight() <= 0) {
			role.setFirst_weight(body.getWeight());
		}
		float value = (body.getWeight() - role.getFirst_weight()) / (role.getGoal_weight() - role.getFirst_weight());
		return clampProgress(value, role) * 100;
	}

	/**
	 * The progress (0 to 100) of a role losing weight. With no change target the bar covers the
	 * last 5 units above the goal.
	 */
	public static float calculateWeightProgressBar(RoleEntity role, BodyIndexEntity body) {
		if (body.getWeight() <= 0 || role.getGoal_weight() <= 0) {
			return 0;
		}
		if (body.getWeight() <= role.getGoal_weight()) {
			return 100;
		}
		if (role.getFirst_weight() <= 0) {
			role.setFirst_weight(body.getWeight());
		}
		if (role.getWeight_change_target() == 0) {
			return Math.max(0, 1 - (body.getWeight() - role.getGoal_weight()) / 5) * 100;
		}
		float value = (role.getFirst_weight() - body.getWeight()) / (role.getFirst_weight() - role.getGoal_weight());
		return clampProgress(value, role) * 100;
	}

	private static float clampProgress(float value, RoleEntity role) {
		if (value >= 1 || role.getFirst_weight() == role.getGoal_weight()) {
			return 1;
		}
		return value < 0 ? 0 : value;
	}

	/**
	 * The resistance that the body data is computed from. No correction rule for the role's
	 * history is known to this app, so the measured value is used as it is.
	 */
	public static int calculateNewR(Context context, RoleEntity role, float weight, int resistance, long time) {
		return resistance;
	}

	/** The corrected resistance of a weighing when it has one, else the measured one. */
	public static int getUseElectric_resistance(BodyIndexEntity body) {
		return body.getCorrection_value_r() > 0 ? body.getCorrection_value_r() : body.getElectric_resistance();
	}

	// ------------------------------------------------------------------ claim states

	/** A local match of a shared scale's reading (states 100 to 115, DataClaimEntitiy). */
	public static boolean isLocalMatch(int state) {
		return state >= 100 && state <= 115;
	}

	/** A reading assigned to the user (states 110 to 115). */
	public static boolean isLocalMatchNew(int state) {
		return state >= 110 && state <= 115;
	}

	/** A claim that the Bluetooth weighing made locally. */
	public static boolean isBluetoothCliam(int state) {
		return isLocalMatch(state);
	}

	// ------------------------------------------------------------------ clicks and input

	/** Keeps the phone number typed as "138 0013 8000". */
	public static void changeEditText(CharSequence s, int start, int before, EditText editText) {
		String digits = s.toString().replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i == 3 || i == 7) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		if (sb.toString().equals(s.toString())) {
			return;
		}
		int cursor = start + (before == 0 ? 1 : 0);
		if (cursor < sb.length() && sb.charAt(cursor) == ' ' && before == 0) {
			cursor++;
		}
		editText.setText(sb.toString());
		editText.setSelection(Math.max(0, Math.min(cursor, sb.length())));
	}

	/** The phone number with spaces: "138 0013 8000". */
	public static String phoneAddKg(String phone) {
		if (phone == null || phone.length() != 11) {
			return phone;
		}
		return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
	}

	/** A length that counts a Chinese character as two. */
	public static int getLength(String text) {
		int length = 0;
		for (char c : text.toCharArray()) {
			length += c > 0x7f ? 2 : 1;
		}
		return length;
	}

	public static boolean isMobileNO(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** The same check, on text that may still have spaces around it. */
	public static boolean isEmailNew(String email) {
		return email != null && isEmail(email.trim());
	}

	public static boolean isNumeric(String text) {
		return text != null && text.matches("\\d+");
	}

	/** Eleven digits. */
	public static boolean isNumeric11(String text) {
		return text != null && text.matches("\\d{11}");
	}

	/** A password: 6 to 16 letters, digits or symbols, with no spaces. */
	public static boolean isPassword(String pwd) {
		return pwd != null && pwd.matches("^[\\x21-\\x7e]{6,16}$");
	}

	/** Letters and digits only, with at least one of each, 6 to 16 long. */
	public static boolean isLetterDigit(String text) {
		return text != null && text.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}$");
	}

	/** A verification code: 4 to 6 digits. */
	public static boolean isCheckCode(String code) {
		return code != null && code.matches("^\\d{4,6}$");
	}

	/** A nickname: Chinese characters, letters, digits and underscores, 4 to 20 long (Chinese counts two). */
	public static boolean isNickName(String name) {
		return name != null && name.matches("^[\\u4e00-\\u9fa5\\w]+$") && getLength(name) >= 4 && getLength(name) <= 20;
	}

	/** The same characters, with no length rule. */
	public static boolean isNickNameNew(String name) {
		return name != null && name.matches("^[\\u4e00-\\u9fa5\\w]+$");
	}

	public static boolean isUrl(String url) {
		return url != null && url.matches("^(https?|ftp)://\\S+$");
	}

	/** The text without characters other than Chinese, letters and digits. */
	public static String StringFilter(String text) {
		return text.replaceAll("[^\\u4e00-\\u9fa5A-Za-z0-9]", "");
	}

	/** The first name that is not empty. */
	public static String removeEmpty(String first, String second) {
		return first != null && first.trim().length() > 0 ? first : second;
	}

	// ------------------------------------------------------------------ styled text

	public static String addWordBold(String text) {
		return "<b>" + text + "</b>";
	}

	/** Digits (and the point) in size1 dp, the rest in size2 dp. */
	public static SpannableString setNumberSize(Context context, String text, int size1, int size2) {
		SpannableString span = new SpannableString(text);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			boolean number = Character.isDigit(c) || c == '.' || c == '-';
			span.setSpan(new AbsoluteSizeSpan(number ? size1 : size2, true), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	/** As setNumberSize, with the digits bold. */
	public static SpannableString setNumberSize2(Context context, String text, int size1, int size2) {
		SpannableString span = setNumberSize(context, text, size1, size2);
		Matcher m = Pattern.compile("[-\\d.]+").matcher(text);
		while (m.find()) {
			span.setSpan(new StyleSpan(Typeface.BOLD), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	/** The text with each given word in the color. */
	public static SpannableStringBuilder setTextColor(Context context, String text, String[] words, int color) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		for (String word : words) {
			int index = word == null || word.length() == 0 ? -1 : text.indexOf(word);
			if (index >= 0) {
				builder.setSpan(new ForegroundColorSpan(color), index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	/** The text with each given word bold. */
	public static SpannableStringBuilder setStringBold2(Context context, String text, String[] words) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		for (String word : words) {
			int index = word == null || word.length() == 0 ? -1 : text.indexOf(word);
			if (index >= 0) {
				builder.setSpan(new StyleSpan(Typeface.BOLD), index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	/** The HTML text with its links in the color (they open in the browser). */
	public static CharSequence getClickableHtml(String html, Context context, String color) {
		Spanned spanned = Html.fromHtml(html);
		SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
		for (URLSpan url : builder.getSpans(0, spanned.length(), URLSpan.class)) {
			builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), builder.getSpanStart(url),
					builder.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/** The HTML text as spans, its links in their own color. */
	public static CharSequence getClickableHtml(String html, Context context) {
		return new SpannableStringBuilder(Html.fromHtml(html));
	}

	/**
	 * Writes the time slot (0 to 5: all day, morning, noon, afternoon, evening, period) into the
	 * string stringId; in the popup the slot's first characters (4 and 5) are colored.
	 */
	public static void refreshTimeSlotText(Context context, TextView info, int stringId, int type, boolean fromPopup) {
		int[] slots = {R.string.timeslot_str_1, R.string.timeslot_str_2, R.string.timeslot_str_3,
				R.string.timeslot_str_4, R.string.timeslot_str_5, R.string.timeslot_str_6};
		if (type < 0 || type >= slots.length) {
			return;
		}
		SpannableString text = new SpannableString(context.getString(stringId, context.getString(slots[type])));
		if (fromPopup) {
			text.setSpan(new ForegroundColorSpan(Color.parseColor("#CF9979")), 4, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		info.setText(text);
	}

	/** The weighing time slot (0 to 4) as the trend pages write it. */
	public static String refreshTimeSlotText(Activity activity, int period) {
		int[] slots = {R.string.timeslot_str_1, R.string.timeslot_str_2, R.string.timeslot_str_3,
				R.string.timeslot_str_4, R.string.timeslot_str_5};
		if (period < 0 || period >= slots.length) {
			return "";
		}
		return activity.getString(R.string.period_trend_type, activity.getString(slots[period]));
	}

	/** The state of a lab feature: 1 on, else off. */
	public static String getIndexState(Context context, int status) {
		return status == 1 ? "已开启" : "未开启";
	}

	/** The color of a check-in card: meals (check types 0 to 3) and sport (4). */
	public static String getCheckCardColorString(int checkType) {
		return checkType == 4 ? "#60D473" : "#F5A623";
	}

	/** The name of a check-in card: 0 breakfast, 1 lunch, 2 dinner, 3 snack, 4 sport. */
	public static String getCardString(Context context, int checkType) {
		return StringUtils.getCheckStringByType(context, checkType) + "卡";
	}

	/** A number without a useless ".0": 2.0 gives "2", 2.5 gives "2.5". */
	public static String floatTransInt(float value) {
		return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
	}

	/** The score's color: green from 80, yellow from 60, red below; the image is tinted alike. */
	public static int getPaintColor(int score, ImageView imageView, boolean tint) {
		int color = Color.parseColor(score >= 80 ? "#60D473" : score >= 60 ? "#F5A623" : "#FF8093");
		if (tint && imageView != null) {
			imageView.setColorFilter(color);
		}
		return color;
	}

	/** The tip type that the server knows for a timeline type: 67 weekly 1, 68 stage 2, 69 period 3, 70 holiday 4. */
	public static int getType(int timelineType) {
		return timelineType >= 67 && timelineType <= 70 ? timelineType - 66 : 0;
	}

	/** The show rule of the report's food and sport entries, from its JSON. */
	public static IndexShowRule parseIndexShowRule(JSONObject json) {
		return JSON.parseObject(json.toString(), IndexShowRule.class);
	}

	/** An index that is not standard asks for its food and sport entry. */
	public static boolean isNeedRequestEntryByItemState(ReportEntity entity) {
		return !entity.GetIsStandard();
	}

	/** An index in sub-health shows its entry animated, when there is a rule. */
	public static boolean isShowAnimation(IndexShowRule rule, ReportEntity entity) {
		return rule != null && entity.GetIsSubHealth();
	}

	/** The index of a report item, as the entry requests name it: its body type. */
	public static int getIncreaseWeightIndexByReportType(ReportEntity entity) {
		return entity.GetBodyType();
	}

	/** The title image of a share page: 1 report, 2 steps, 3 girth, 4 analysis, 5 result, 6 weekly, 7 period, 8 stage. */
	public static int getShareTitleImageByType(int type) {
		int[] images = {R.drawable.share_title_report, R.drawable.share_title_step, R.drawable.share_title_girth,
				R.drawable.share_title_analyze, R.drawable.share_title_result, R.drawable.share_title_weekly,
				R.drawable.share_title_period, R.drawable.share_title_stage};
		return images[type >= 1 && type <= images.length ? type - 1 : 0];
	}

	// ------------------------------------------------------------------ views

	/** The role's head picture, or the default head of its sex (1 male). */
	public static void initHeadImage(Context context, ImageView imageView, String url, int sex) {
		int head = sex == 1 ? R.drawable.head_nan : R.drawable.head;
		if (url == null || url.length() == 0) {
			imageView.setImageResource(head);
			return;
		}
		Glide.with(context).load(url).placeholder(head).error(head).into(imageView);
	}

	private static GradientDrawable card(Context context, int color) {
		return card(color, dip2px(context, 8));
	}

	private static GradientDrawable card(int color, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/** A white card with rounded corners and a shadow. */
	public static void setHomeCardShadow(Context context, View view) {
		setHomeCardShadow(context, view, dip2px(context, 8));
	}

	/** The same card with corners of the radius (pixels). */
	public static void setHomeCardShadow(Context context, View view, int radius) {
		view.setBackground(card(Color.WHITE, radius));
		view.setElevation(dip2px(context, 3));
	}

	/** The same card, grey while pressed. */
	public static void setHomeCardSelectorShadow(Context context, View view) {
		setHomeCardSelectorShadow(context, "#FFFFFF", view);
	}

	/** The card in the color, grey while pressed. */
	public static void setHomeCardSelectorShadow(Context context, String color, View view) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, card(context, Color.parseColor("#EEEEEE")));
		states.addState(new int[]{}, card(context, Color.parseColor(color)));
		view.setBackground(states);
		view.setElevation(dip2px(context, 3));
	}

	/** The white card, grey while pressed, with corners of the radius (pixels) and a shadow of the color. */
	public static void setHomeCardSelectorShadow(Context context, View view, int radius, int shadowColor) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, card(Color.parseColor("#EEEEEE"), radius));
		states.addState(new int[]{}, card(Color.WHITE, radius));
		view.setBackground(states);
		view.setElevation(dip2px(context, 3));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			view.setOutlineAmbientShadowColor(shadowColor);
			view.setOutlineSpotShadowColor(shadowColor);
		}
	}

	/** Hides the soft keyboard and frees its hold on the context's views. */
	public static void fixInputMethodManagerLeak(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
			try {
				Field field = InputMethodManager.class.getDeclaredField(name);
				field.setAccessible(true);
				Object view = field.get(imm);
				if (view instanceof View && ((View) view).getContext() == context) {
					field.set(imm, null);
				}
			} catch (Throwable e) {
				// the field is not there on this Android version
			}
		}
	}

	public static void copyTextToClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/** The drawable on one side of the text: 0 left, 1 top, 2 right, 3 bottom. */
	public static void setDrawable(Context context, TextView textView, Drawable drawable, int side) {
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		setDrawable(context, textView, drawable == null ? null : drawable.getBounds(), drawable, side);
	}

	/** The same, with the drawable's bounds given. */
	public static void setDrawable(Context context, TextView textView, Rect bounds, Drawable drawable, int side) {
		if (drawable != null && bounds != null) {
			drawable.setBounds(bounds);
		}
		Drawable[] drawables = new Drawable[4];
		drawables[side] = drawable;
		textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
	}

	public static void setDrawable(Context context, TextView textView, int resId, int side) {
		setDrawable(context, textView, context.getResources().getDrawable(resId), side);
	}

	/** A picture file, such as one of an unpacked theme. */
	public static void setDrawable(Context context, TextView textView, String path, int side) {
		setDrawable(context, textView, Drawable.createFromPath(path), side);
	}

	/** A head picture, or the default head of the sex (1 male) while it loads or when there is none. */
	public static void setHeadImage(String url, SimpleDraweeView view, int sex, boolean round) {
		view.getHierarchy().setPlaceholderImage(sex == 1 ? R.drawable.head_nan : R.drawable.head);
		view.getHierarchy().setRoundingParams(round ? RoundingParams.asCircle() : null);
		view.setImageURI(url == null || url.length() == 0 ? null : Uri.parse(url));
	}

	/** A picture of the app's resources. */
	public static void setImage(boolean round, SimpleDraweeView view, int resId) {
		view.getHierarchy().setRoundingParams(round ? RoundingParams.asCircle() : null);
		view.setImageURI(Uri.parse("res:///" + resId));
	}

	// ------------------------------------------------------------------ other apps and the task

	public static boolean checkPackage(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAvilible(Context context, String packageName) {
		return checkPackage(context, packageName);
	}

	/** Opens WeChat. */
	public static void gotoWinXin(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			ElneriaToast.showToast(activity, "未安装微信");
		}
	}

	public static void gotWechat(Activity activity) {
		gotoWinXin(activity);
	}

	/** A Samsung phone with Samsung Health on it. */
	public static boolean check(Context context) {
		return "samsung".equalsIgnoreCase(Build.MANUFACTURER) && checkPackage(context, "com.sec.android.app.shealth");
	}

	public static boolean isBle(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/** The class name of the activity on top of the current task, or "". */
	@SuppressWarnings("deprecation")
	public static String getTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		return tasks.get(0).topActivity.getClassName();
	}

	/** One of this app's screens is in front. */
	@SuppressWarnings("deprecation")
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
	}

	/** The app has a task with screens open. */
	public static boolean isRunningActivity(Context context) {
		return isRunningForeground(context);
	}

	public static boolean isRunningMsgNotifyAct(Context context) {
		return getTopActivity(context).endsWith("MsgNotificationAct");
	}

	public static boolean isRunningDialog2(Activity activity) {
		return getTopActivity(activity).endsWith("DialogAct");
	}

	public static boolean isRunningFeedbackActivity(Context context) {
		return getTopActivity(context).endsWith("FeedbackActivity");
	}

	/** The activity is the only one in its task. */
	@SuppressWarnings("deprecation")
	public static boolean isOnlyOneAct(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks == null || tasks.isEmpty() || tasks.get(0).numActivities <= 1;
	}

	public static String getPhone_type() {
		return PhoneUitl.phoneType();
	}

	public static String getPhoneSystem() {
		return PhoneUitl.phoneSystem();
	}

	public static String getDeviceId(Context context) {
		return PhoneUitl.getDeviceId(context);
	}

	public static String getDeviceMac(Context context) {
		return PhoneUitl.getDeviceMac(context);
	}

	public static String getLanguage() {
		return PhoneUitl.getLanguage();
	}

	public static String getTimeZone() {
		return PhoneUitl.getTimeZone();
	}

	/** The kind of scale the current user has (0: none). */
	public static int getCurrentUserDevice(Context context) {
		return AppUtil.getApp(context).getCurrentUserHasDevice();
	}

	// ------------------------------------------------------------------ login state

	/** Forgets the logged-in user. */
	public static void loginOutclear(Context context) {
		SharedPreferenceUtils.clearFile(context, SharedPreferenceUtils.USER_INFO);
	}

	/** Forgets the logged-in user and keeps the account name for the next login. */
	public static void loginOutclear(Context context, String account) {
		loginOutclear(context);
		if (account != null) {
			SharedPreferenceUtils.putValue(context, "userName", "userName", account);
		}
	}

	/**
	 * How often a user without a phone number is asked to bind one, as the login reply's
	 * "smsIsEnable" (kept in "force_bind_phone") says: 1 every 30 days, 2 every 7 days, 3 each
	 * time; 4 forces the binding.
	 */
	public static int getFrequency(Context context) {
		return (Integer) SharedPreferenceUtils.getValue(context, SharedPreferenceUtils.FORCE_BIND_PHONE,
				SharedPreferenceUtils.FORCE_BIND_PHONE, Integer.class);
	}

	public static boolean isBindPhone(Context context) {
		return getFrequency(context) == 4;
	}

	/** When a user without a scale first got one. */
	public static void updateNoLatinTurnHaveTime(Context context, long time) {
		SharedPreferenceUtils.putValue(context, SharedPreferenceUtils.USER_INFO, "no_latin_turn_have_time", time);
	}

	// ------------------------------------------------------------------ bitmaps

	/** The view drawn into a bitmap. */
	public static Bitmap getShareBitmap2(View view) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The share picture: the top, the content and the bottom one under the other. */
	public static Bitmap getShareBitmap(View content, View top, View bottom) {
		return stack(Color.WHITE, getShareBitmap2(top), getShareBitmap2(content), getShareBitmap2(bottom));
	}

	public static Bitmap getShareImageBitmap(Activity activity, View content, View top, View bottom, int background) {
		return stack(background, getShareBitmap2(top), getShareBitmap2(content), getShareBitmap2(bottom));
	}

	static Bitmap stack(int background, Bitmap... parts) {
		int width = 0, height = 0;
		for (Bitmap part : parts) {
			width = Math.max(width, part.getWidth());
			height += part.getHeight();
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(background);
		int y = 0;
		for (Bitmap part : parts) {
			canvas.drawBitmap(part, (width - part.getWidth()) / 2f, y, null);
			y += part.getHeight();
		}
		return result;
	}

	/** The part of the activity's screen below top, heightRatio of the screen high. */
	public static Bitmap takeScreenShot(Activity activity, int width, int top, float heightRatio) {
		View view = activity.getWindow().getDecorView();
		Bitmap screen = getShareBitmap2(view);
		int height = Math.min((int) (screen.getHeight() * heightRatio), screen.getHeight() - top);
		return Bitmap.createBitmap(screen, 0, top, Math.min(width, screen.getWidth()), Math.max(1, height));
	}

	public static Bitmap zoomImg(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The bitmap cut to a circle. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect src = new Rect((bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
				(bitmap.getWidth() + size) / 2, (bitmap.getHeight() + size) / 2);
		canvas.drawBitmap(bitmap, src, new RectF(0, 0, size, size), paint);
		return output;
	}

	/** A thumbnail of the size, saved to the path as PNG. */
	public static Bitmap extractMiniThumb2(Bitmap bitmap, int width, int height, String path) {
		Bitmap thumb = zoomImg(bitmap, width, height);
		writeBitmap(thumb, new File(path), Bitmap.CompressFormat.PNG);
		return thumb;
	}

	/** The same, with the old bitmap recycled when asked. */
	public static Bitmap extractMiniThumb2(Bitmap bitmap, int width, int height, Boolean recycle, int quality, String path) {
		Bitmap thumb = zoomImg(bitmap, width, height);
		if (Boolean.TRUE.equals(recycle) && thumb != bitmap) {
			bitmap.recycle();
		}
		writeBitmap(thumb, new File(path), Bitmap.CompressFormat.PNG);
		return thumb;
	}

	private static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(format, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Saves the bitmap to the shared pictures and tells the gallery. */
	public static void savePoto(Context context, Bitmap bitmap) {
		saveBmp2Gallery(context, bitmap, "elneria_" + System.currentTimeMillis() + ".jpg", true);
	}

	/** Saves the bitmap under the name in the shared pictures; the gallery is told when asked. */
	public static String saveBmp2Gallery(Context context, Bitmap bitmap, String name, boolean notify) {
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
		if (!writeBitmap(bitmap, file, name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG)) {
			return null;
		}
		if (notify) {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		}
		return file.getAbsolutePath();
	}

	/** Saves the bitmap under the name in the app's cache; the path, or null. */
	public static String saveFile(Context context, Bitmap bitmap, String name, boolean notify) {
		File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), name);
		if (!writeBitmap(bitmap, file, name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG)) {
			return null;
		}
		if (notify) {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		}
		return file.getAbsolutePath();
	}

	/** Starts the system crop of the picture into WriteInformationAct.cacheHeadPath (request code 3). */
	public static void startPhotoZoom(Activity activity, Uri uri, int size) {
		File out = new File(WriteInformationAct.cacheHeadPath);
		if (out.getParentFile() != null) {
			out.getParentFile().mkdirs();
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		activity.startActivityForResult(intent, 3);
	}

	// ------------------------------------------------------------------ files and objects

	public static String inputstream2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	/** The path of a file of an unpacked theme. */
	public static String getZipFilePath(String zipPath, String fileName) {
		return new File(zipPath, fileName).getAbsolutePath();
	}

	/** The object as Base64 text (Java serialisation). */
	public static String serialize(Serializable object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	public static Object deSerialization(String text) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	private static void writeObject(File file, Object object) {
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Object readObject(File file) {
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream fileIn = new FileInputStream(file);
			try {
				ObjectInputStream in = new ObjectInputStream(fileIn);
				return in.readObject();
			} finally {
				fileIn.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** An object kept in the app's files under the name. */
	public static Object getBufferObjectStoredInFile(Context context, String name) {
		return readObject(new File(context.getFilesDir(), name));
	}

	public static void writeBufferObjectStoredInFiel(Context context, String name, Serializable object) {
		writeObject(new File(context.getFilesDir(), name), object);
	}

	/** An object kept in a file at the path. */
	public static Object getBufferObjectStoredInSD(String path) {
		return readObject(new File(path));
	}

	public static void writeBufferObjectStoredInSD(String path, Serializable object) {
		writeObject(new File(path), object);
	}

	private static File settingFragmentFile() {
		return new File(BaseApplication.getContext().getFilesDir(), SETTING_FRAGMENT_FILE);
	}

	/** Keeps the "me" page's last reply for the next start. */
	public static void writObjectIntoSDcard(SettingFragmentEntity entity) {
		try {
			FileOutputStream out = new FileOutputStream(settingFragmentFile());
			try {
				out.write(JSON.toJSONString(entity).getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The "me" page's kept reply, or null. */
	public static SettingFragmentEntity readObjectFromSdCard() {
		File file = settingFragmentFile();
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				return JSON.parseObject(inputstream2String(in), SettingFragmentEntity.class);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void deleteSettingFragmentFromSd() {
		settingFragmentFile().delete();
	}
}
