/*
 * Binds one row of a settings list in a RecyclerView: a title, an icon and a set of badge views.
 * Each bind first hides every badge. It then turns on the badges described by the row's message
 * list. Finally it picks a title, a fallback string and a placeholder drawable from the row's
 * singleType. The icon comes from the row's remote URL when one is given, else from a PNG in the
 * current theme's folder, else from a Glide request that shows the placeholder. Row types 9, 13
 * and 15 read process-wide cached counters and can replace the list-driven badges with a single
 * badge of their own.
 */
package com.elneria.recyclerview.itemviewholder.setting;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.msgnotify.TabSettingRedPoint;
import com.elneria.model.settings.SettingFragmentEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

import java.io.File;
import java.util.List;

/**
 * The holder keeps its view lookups so each bind only sets text, visibility and images. The same
 * holder is reused for different entries as the list scrolls, which is why every bind starts by
 * resetting badge state instead of relying on what the layout showed before.
 */
public class SettingItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * These views are looked up once in the constructor. bottom_text, msg_red, msg_remind,
     * msg_exclamation_mark and msg_red_text are the badge views: dissmissText hides them, and
     * updateMsg or the special cases in setIcon show them again.
     */
    private TextView item_name;
    private TextView bottom_text;
    private TextView msg_red;
    private TextView msg_remind;
    private ImageView msg_exclamation_mark;
    private TextView msg_red_text;
    private ImageView item_icon;
    /**
     * The context is used for string lookups, Glide requests, dp-to-pixel conversion and the
     * counter reads.
     */
    private Context mContext;
    /**
     * This field is public so code outside the holder can reach the row's container view.
     */
    public View item_layout;
    /**
     * These counters are shared by every holder in the process. Each is read lazily through
     * TabSettingRedPoint the first time a row of type 13, 9 or 15 binds, and null means it has not
     * been read yet. Because they are public and static, setting one back to null from elsewhere
     * makes the next bind of that row type read it again. Otherwise the first value read stays in
     * use for every later bind.
     */
    public static Integer isShowhelpAndfeedback;
    public static Integer show_device_manager_item;
    public static Integer hasNewFunction;

    /**
     * The constructor finds all child views and applies the regular.otf typeface to the four text
     * views. Doing this once here means it does not repeat on every bind.
     */
    public SettingItemViewHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;


        item_name = ((TextView) itemView.findViewById(R.id.item_name));

        bottom_text = ((TextView) itemView.findViewById(R.id.bottom_text));

        msg_red = ((TextView) itemView.findViewById(R.id.msg_red));
        msg_remind = ((TextView) itemView.findViewById(R.id.msg_remind));

        msg_exclamation_mark = ((ImageView) itemView.findViewById(R.id.msg_exclamation_mark));
        msg_red_text = ((TextView) itemView.findViewById(R.id.msg_red_text));
        item_icon = ((ImageView) itemView.findViewById(R.id.item_setting_icon));

        ModUtils.setTypeface(mContext, item_name, "regular.otf");
        ModUtils.setTypeface(mContext, bottom_text, "regular.otf");
        ModUtils.setTypeface(mContext, msg_remind, "regular.otf");
        ModUtils.setTypeface(mContext, msg_red_text, "regular.otf");

        item_layout = itemView.findViewById(R.id.item_layout);
    }

    /**
     * This is the single bind entry point. Call it for each position so the row shows that entry's
     * title, icon and badges.
     */
    public void refresh(SettingFragmentEntity.RespBean.FunctionListBean actions) {
        setIcon(actions);
    }

    /**
     * The order of steps matters. dissmissText runs before updateMsg so badges left from a
     * previous entry in a recycled holder are cleared. The switch runs last so types 9, 13 and 15
     * can hide the list-driven badges again and show their own.
     */
    private void setIcon(SettingFragmentEntity.RespBean.FunctionListBean mineBean) {
        dissmissText();
        //展示位置
        List<SettingFragmentEntity.RespBean.FunctionListBean.MsgListBean> msgList = mineBean.getMsgList();
        updateMsg(msgList);

        // The theme icon path is the theme folder, then the entry for this singleType, then .png.
        // For example, a zipPath of /data/theme and an entry of goal give /data/theme/goal.png.
        // The path is built for every type, but it is only checked when the row has no icon URL.
        ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
        String zipPath = currentTheme.getZipPath();

        final File file = new File(zipPath + "/" + currentTheme.getMineFunctionTypeArray().get(mineBean.getSingleType()) + ".png");

        // These debug logs record the resolved file path, plus the type and icon URL, on each
        // bind.
        ElneriaLog.d("-------------->", "filePath = " + file.getAbsolutePath());
        ElneriaLog.d("-------------->", mineBean.getSingleType() + "------" + mineBean.getIcon());

        // This cancels any Glide load still pending on this ImageView from its previous entry.
        // Without it, a late result could overwrite the icon set below, including an icon set
        // through setImageURI, which Glide does not track.
        Glide.clear(item_icon);
        // Each numbered case follows one pattern. It uses singleTitle unless that is empty, and
        // otherwise a fixed string. With an icon URL it loads the URL with a type-specific
        // placeholder. With no URL it shows the theme PNG if the file exists, or starts a Glide
        // request with the same placeholder. Types 19 and 21 have no case and fall to default.
        switch (mineBean.getSingleType()) {
            case 1:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.w_goal));
                // An icon URL wins over a theme file, so a non-empty server icon always replaces
                // the theme image for that row.
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_goal_icon).into(item_icon);
                }else {
                    // With no URL, an existing theme PNG is decoded straight from disk. Otherwise
                    // Glide receives the same empty icon value, with the placeholder drawable set.
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_goal_icon).into(item_icon);
                    }
                }
                break;
            case 2:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.body_circumference));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_girth_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_girth_icon).into(item_icon);
                    }
                }
                break;
            case 3:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.privacy_info17));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_friend_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_friend_icon).into(item_icon);
                    }
                }
                break;
            case 4:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.settings_theme_set2));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_skin_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_skin_icon).into(item_icon);
                    }
                }
                break;
            case 5:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.setting_report));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_report_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_report_icon).into(item_icon);
                    }
                }

                break;
            case 6:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.weight_record_title));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_record_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_record_icon).into(item_icon);
                    }
                }
                break;
            case 7:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.camp_tool_iscamp));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_fat_burning_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_fat_burning_icon).into(item_icon);
                    }
                }
                break;
            case 8:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.setting_diet_class));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_diet_class_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_diet_class_icon).into(item_icon);
                    }
                }
                break;
            case 9:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.setting_device_manager));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_latin_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_latin_icon).into(item_icon);
                    }
                }
                // The device-manager counter is read once per process. The badge needs a value
                // above 1: a counter of 1 leaves the list-driven badges as they are, while 2 hides
                // them and shows only the exclamation mark.
                if (show_device_manager_item == null) {
                    show_device_manager_item = TabSettingRedPoint.getOtaItemPoint(mContext,
                            AppUtil.getUserId(mContext));
                }
                if (show_device_manager_item > 1) {
                    dissmissText();
                    msg_exclamation_mark.setVisibility(View.VISIBLE);
                    // This marks the model entry as showing a badge. The class never sets the flag
                    // back to false, so the mark stays on that model object.
                    mineBean.setShowItem(true);
                }
                break;
            case 10:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.setting_tonometer));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_tonometer_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_tonometer_icon).into(item_icon);
                    }
                }
                break;
            case 11:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.setting_general_settings_text));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_set_up_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_set_up_icon).into(item_icon);
                    }
                }
                break;
            case 12:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.setting_about_elneria));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_about_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_about_icon).into(item_icon);
                    }
                }
                break;
            case 13:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.setting_help_feedback));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_help_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_help_icon).into(item_icon);
                    }
                }
                // The help counter uses the same lazy read and the same threshold. Above 1, it
                // replaces the list badges with the plain red dot.
                if (isShowhelpAndfeedback == null) {
                    isShowhelpAndfeedback = TabSettingRedPoint.getHelpAndFeed(mContext, AppUtil.getUserId(mContext));
                }
                if (isShowhelpAndfeedback > 1) {
                    dissmissText();
                    msg_red.setVisibility(View.VISIBLE);
                    mineBean.setShowItem(true);
                }
                break;
            case 14:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.setting_my_shop));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_buy_latin_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_buy_latin_icon).into(item_icon);
                    }
                }
                break;
            case 15:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.setting_elneria_lab));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_laboratory_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_laboratory_icon).into(item_icon);
                    }
                }
                // Unlike types 9 and 13, this threshold is above 0, so a counter of 1 already
                // shows the badge. msg_remind gets the new-function string but keeps whatever
                // background updateMsg last gave it in this holder, because dissmissText changes
                // only visibility.
                if (hasNewFunction == null) {
                    hasNewFunction = TabSettingRedPoint.getNewFunction(mContext, AppUtil.getUserId
                            (mContext));
                }
                if (hasNewFunction > 0) {
                    dissmissText();
                    msg_remind.setText(mContext.getString(R.string.setting_new_function));
                    msg_remind.setVisibility(View.VISIBLE);
                    mineBean.setShowItem(true);
                }
                break;
            case 16:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.athletic_ability));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.athletic_ability_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.athletic_ability_icon).into(item_icon);
                    }
                }
                break;
            case 17:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.new_index));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.new_index_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.new_index_icon).into(item_icon);
                    }
                }
                break;
            case 18:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.setting_my_shop));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_lose_fat_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_lose_fat_icon).into(item_icon);
                    }
                }
                break;
            case 20:
                // Types 20 and 23, and the default branch, use singleTitle as given, with no
                // fallback string.
                item_name.setText((mineBean.getSingleTitle()));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_member_recipe).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_member_recipe).into(item_icon);
                    }
                }
                break;
            case 22:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.setting_my_shop));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_jk_icon).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_jk_icon).into(item_icon);
                    }
                }
                break;
            case 23:
                item_name.setText((mineBean.getSingleTitle()));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_member_darily).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.setting_member_darily).into(item_icon);
                    }
                }
                break;
            case 24:
                item_name.setText(!TextUtils.isEmpty(mineBean.getSingleTitle()) ? mineBean.getSingleTitle() : mContext.getString(R.string.privacy_info24));
                if (!TextUtils.isEmpty(mineBean.getIcon())){
                    Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.health_repost).into(item_icon);
                }else {
                    if (file.exists()) {
                        item_icon.setImageURI(Uri.fromFile(file));
                    } else {
                        Glide.with(mContext).load(mineBean.getIcon()).placeholder(R.drawable.health_repost).into(item_icon);
                    }
                }
                break;
            // Any unlisted type gets no placeholder and no theme-file lookup. Its icon value goes
            // straight to Glide, and its title is singleTitle unchanged.
            default:
                item_name.setText((mineBean.getSingleTitle()));
                Glide.with(mContext).load(mineBean.getIcon()).into(item_icon);
            }
    }

    /**
     * Hides every badge view, so a bind starts with no badges. GONE rather than INVISIBLE lets the
     * row layout reclaim the space those views took.
     */
    private void dissmissText() {
        bottom_text.setVisibility(View.GONE);
        msg_exclamation_mark.setVisibility(View.GONE);
        msg_red_text.setVisibility(View.GONE);
        msg_red.setVisibility(View.GONE);
        msg_remind.setVisibility(View.GONE);
    }


    /**
     * Walks the server messages in order and turns on the badge view each msgType names. Several
     * messages can show several badges at once, and a later message of the same type overwrites
     * the text set by an earlier one. A null or empty list changes nothing, so every badge stays
     * hidden from dissmissText.
     */
    private void updateMsg(List<SettingFragmentEntity.RespBean.FunctionListBean.MsgListBean> msgList) {
        if (msgList != null && msgList.size() > 0) {
            for (int i = 0; i < msgList.size(); i++) {
                SettingFragmentEntity.RespBean.FunctionListBean.MsgListBean setCommonBean = msgList.get(i);
                // Writes each message's index back into the model, so the entry records its place
                // in the list, starting at 0 for the first.
                setCommonBean.setMsgPosition(i);
                switch (setCommonBean.getMsgType()) {
                    case 1:
                        // Type 1 shows the description as the text below the title.
                        bottom_text.setVisibility(View.VISIBLE);
                        bottom_text.setText(setCommonBean.getDesc());
                        break;
                    case 2:
                        // Only the exact string #7FD7F7 picks the blue background. Any other
                        // value, the same colour in a different letter case, or null gets the red
                        // one.
                        if (setCommonBean.getColor() != null && setCommonBean.getColor().equals("#7FD7F7")) {
                            msg_remind.setBackgroundResource(R.drawable.setting_msg_blue_bg);
                        } else {
                            msg_remind.setBackgroundResource(R.drawable.setting_msg_red_bg);
                        }
                        msg_remind.setVisibility(View.VISIBLE);
                        msg_remind.setText(setCommonBean.getDesc());
                        // Adds 5dp of padding on the left and right, converted to pixels for the
                        // screen density, and centres the text vertically inside the pill
                        // background.
                        msg_remind.setPadding(ModUtils.dip2px(mContext, 5), 0, ModUtils.dip2px(mContext, 5), 0);
                        msg_remind.setGravity(Gravity.CENTER_VERTICAL);
                        break;
                    case 3:
                        // Types 3 and 5 only switch on an icon-like badge and take no text from
                        // the message.
                        msg_exclamation_mark.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        msg_red_text.setVisibility(View.VISIBLE);
                        // Concatenating with an empty string turns the count into its text form,
                        // so a count of 12 shows as 12.
                        msg_red_text.setText(setCommonBean.getMsgNum() + "");
                        break;
                    case 5:
                        msg_red.setVisibility(View.VISIBLE);
                        break;
                    // Unknown message types are ignored and show nothing.
                    default:

                        break;
                }
            }
        }
    }

}
