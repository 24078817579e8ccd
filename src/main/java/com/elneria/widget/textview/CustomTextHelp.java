/*
 * Static helpers that turn plain strings into styled Spannable text for the feed. The two
 * findTopic methods find every #topic#, make it bold and blue, and attach a click handler. For
 * visitor login states the handler pops up showBottomDialog to ask for login or registration; for
 * the other listed states it opens the topic page. The addDietCard pair prefix a string with a
 * rounded coloured pill at a fixed text size.
 */
package com.elneria.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.login.LoginServer;
import com.elneria.model.discovery.TopicEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomTextHelp {


    /**
     * Non-greedy, with no # allowed inside, so "#a# #b#" yields two topics and "##" yields none.
     * In "#a#b#" the first match "#a#" consumes the middle #, so b is not a topic.
     */
    private static final String topicRegex = "#([^#]+?)#";

    /**
     * @param mContext
     * @param topicContent
     *            最好剔除html标签后的文档
     */
    public static SpannableString findTopic(int type,final Context mContext,final  String topicContent,final int id) {
        Pattern p = Pattern.compile(topicRegex);
        Matcher mat = p.matcher(topicContent);
        int topicSource = 0;
        SpannableString sBuilder;
        // type maps to the source flag sent with the topic jump: 2 gives 6, 3 gives 2 and any
        // other value gives 0.
        if (type==2) topicSource=6;
        else if (type==3) topicSource =2;
		
		
		
        sBuilder = new SpannableString(topicContent);
        for (boolean bool = false; mat.find();) {
            bool = true;
            // Copied into a final local because topicSource may be reassigned above, and the
            // anonymous span can only capture a final value.
            final int flag = topicSource;

            final TopicEntity finalEntity = new TopicEntity();
            finalEntity.setTopicCompleteStr(mat.group());
            // Only the two delimiters are removed, since a topic cannot contain #. For example,
            // "#salad#" becomes "salad".
            finalEntity.setTopicStr(mat.group().replaceAll("#", ""));
            finalEntity.setStartPosition(mat.start());
            finalEntity.setEndPosition(mat.end());
            finalEntity.setTopicHtmlStr("<font class=\"topicHeightLight\">".concat(mat.group().concat("</font>")));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(final View widget) {
                    // The login state is read at click time, not when the span is built. With no
                    // application object, the click does nothing.
                    ElneriaApplication mApplication = AppUtil.getApp(mContext);
                    if(mApplication != null) {
                        LoginServer.LoginState loginState = LoginServer.getLoginState(mApplication.getCurrentUser(), mApplication.getCurrentRole());

                        switch (loginState) {
                            // Visitor states get the login/register prompt instead of the topic
                            // page. States not listed fall to default and do nothing.
                            case VISTOR2VISITOR:
                            case VISITOR2USER:
                                showBottomDialog(mContext);
                                break;
                            case USER2USER:
                            case USER2VISITOR:
                            case FREE2ROLE:
                            case FREE2NOTROLE:
                                // Opens the topic by its name without # signs, passing the
                                // caller's id as a string and the source flag.
                                WebViewUtils.jumpTopic(mContext, finalEntity.getTopicStr(),id+"",flag);
                                break;
                            default:
                                break;
                        }
                    }


                }

                // After super, the link look is overridden with a fixed blue, no underline and no
                // shadow.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#1daffa"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            // The bold span and the click span cover exactly the same range [start, end).
            sBuilder.setSpan(new StyleSpan(Typeface.BOLD), finalEntity.getStartPosition(), finalEntity.getEndPosition(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sBuilder.setSpan(clickableSpan, finalEntity.getStartPosition(), finalEntity.getEndPosition(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sBuilder;
    }


    /**
     * Builds a fresh DialogFactory on every call, with the visitor message, a register/login
     * button and a cancel button. The positive button dismisses the dialog and then starts the
     * login or register flow; the negative button only dismisses.
     */
    public synchronized static void showBottomDialog(Context context){
        final DialogFactory dialogFactory = new DialogFactory(context,R.style.bottom_dialog);
        final String positiveBtStr = context.getString(R.string.bottom_text_regist_login);
        String negativeBtStr = context.getString(R.string.body_measure_cancel);
        String content = context.getString(R.string.bottom_text_visitor_3);
        SpannableString contentStr = new SpannableString(content);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, contentStr, "#00AFF0", positiveBtStr, negativeBtStr);
        dialogFactory.setPositiveButton((dialog,which) ->{
            dialogFactory.dismiss();
            LoginServer.startLoginOrRegister(context);
        });
        dialogFactory.setNegativeButton((dialog,which) ->{
            dialogFactory.dismiss();
        });
        if(!dialogFactory.isShowing())
            dialogFactory.show();
    }

    /**
     * Variant for text shown in a shortened form. Topics are found in srcContent, but the spans
     * are placed on topicContent at the same offsets, so they line up only where both strings
     * agree up to that point.
     */
    public static SpannableString findTopic(int type,final Context mContext,final  String topicContent,final String srcContent,final int id) {
        Pattern p = Pattern.compile(topicRegex);
        Matcher mat = p.matcher(srcContent);
        int topicSource = 0;
        SpannableString sBuilder;
        if (type==2) topicSource=6;
        else if (type==3) topicSource =2;


        sBuilder = new SpannableString(topicContent);
        for (boolean bool = false; mat.find();) {
            bool = true;
            final int flag = topicSource;

            final TopicEntity finalEntity = new TopicEntity();
            finalEntity.setTopicCompleteStr(mat.group());
            finalEntity.setTopicStr(mat.group().replaceAll("#", ""));
            finalEntity.setStartPosition(mat.start());
            finalEntity.setEndPosition(mat.end());
            finalEntity.setTopicHtmlStr("<font class=\"topicHeightLight\">".concat(mat.group().concat("</font>")));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(final View widget) {
                    ElneriaApplication mApplication = AppUtil.getApp(mContext);
                    if(mApplication != null) {
                        LoginServer.LoginState loginState = LoginServer.getLoginState(mApplication.getCurrentUser(), mApplication.getCurrentRole());

                        switch (loginState) {
                            case VISTOR2VISITOR:
                            case VISITOR2USER:
                                showBottomDialog(mContext);
                                break;
                            case USER2USER:
                            case USER2VISITOR:
                            case FREE2ROLE:
                            case FREE2NOTROLE:
                                WebViewUtils.jumpTopic(mContext, finalEntity.getTopicStr(),id+"",flag);
                                break;
                            default:
                                break;
                        }
                    }


                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#1daffa"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };

            // 话题位置来自原文，需截断到显示文本的长度内
            if(finalEntity.getStartPosition() < sBuilder.length() ) {
                // For example, with srcContent "look #run# today" and a displayed topicContent
                // "look #ru", the match 5 to 10 starts inside the 8 chars, so its end is clamped
                // to 8. A match starting at 8 or later gets no span.
                sBuilder.setSpan(new StyleSpan(Typeface.BOLD), finalEntity.getStartPosition(), finalEntity.getEndPosition() > sBuilder.length() ? sBuilder.length() : finalEntity.getEndPosition(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                sBuilder.setSpan(clickableSpan, finalEntity.getStartPosition(), finalEntity.getEndPosition() > sBuilder.length() ? sBuilder.length() : finalEntity.getEndPosition(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sBuilder;
    }

    /**
     * For example, strings "Lunch" and result "soup" become " Lunch " (left = 7) and then " Lunch
     * soup". The pill and size spans cover offsets 0 to 7, so the separating space and result keep
     * the view's own style.
     */
    public static SpannableStringBuilder addDietCard(String strings,String result,int dietColor,int dietCardSize) {
        strings = " "+strings+" ";
        int left = strings.length();
        result = strings+" "+result;
        SpannableStringBuilder builder = new SpannableStringBuilder(result);
        //图片样式
        RadiusBackgroundSpan radiusBackgroundSpan = new RadiusBackgroundSpan(Color.parseColor("#30C1B7"), 5, dietColor);
        //设置应用样式到对应位置
        builder.setSpan(radiusBackgroundSpan, 0, left, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        //设置图片区域字号大小
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(dietCardSize);
        // The one-argument AbsoluteSizeSpan takes dietCardSize in pixels, not dips.
        builder.setSpan(sizeSpan, 0, left, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Same as the overload above, except the pill colour comes from colorString. Color.parseColor
     * must accept it (for example "#30C1B7"), or it throws IllegalArgumentException.
     */
    public static SpannableStringBuilder addDietCard(String colorString,String strings, String result,int dietColor,int dietCardSize) {
        strings = " "+strings+" ";
        int left = strings.length();
        result = strings+" "+result;
        SpannableStringBuilder builder = new SpannableStringBuilder(result);
        //图片样式
        RadiusBackgroundSpan radiusBackgroundSpan = new RadiusBackgroundSpan(Color.parseColor(colorString), 5, dietColor);
        //设置应用样式到对应位置
        builder.setSpan(radiusBackgroundSpan, 0, left, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        //设置图片区域字号大小
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(dietCardSize);
        builder.setSpan(sizeSpan, 0, left, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
