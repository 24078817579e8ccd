/*
 * Scores a timed balance test and sends the user into it. getLocalMeasureBean converts a hold time
 * to whole seconds, uses getIntervalVOList and createListBean to pick a five-band threshold table
 * by gender and age, and finds the band the seconds fall in. It then writes the score, section and
 * label into the measure bean and picks an age-dependent advice text through getMessage. Other
 * helpers build asset paths for number audio clips and format hold times. gotoBalance checks the
 * location service and permission before opening the measure screen.
 */
package com.elneria.activity.settings.athletic.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.elneria.activity.permission.PermissionRemindActivity;
import com.elneria.activity.settings.athletic.bean.BalanceAbilityInfo;
import com.elneria.activity.settings.athletic.bean.LocalBalanceAbilityBean;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.settings.athletic.ui.BalanceAbilityMeasureActivity;
import com.elneria.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class SportAbilityManager {

    public static final int LOCAL_TYPE = 0;
    public static final int BALANCE_ABILITY_TYPE = 1;
    public static final int MAXIMAL_OXYGEN_TYPE = 2;
    /**
     * URL form of the app's assets folder, for loading bundled files by path.
     */
    public static final String ASSET_PATH = "file:///android_asset/";

    /**
     * Asset-relative paths of audio clips; all of them live under the balance folder.
     */
    public static final String MEASURE_START_VOICE = "balance/measure_start.mp3";
    public static final String MEASURE_PREPARE_VOICE = "balance/measure_prepare.mp3";
    public static final String SECOND_NOT_CONNECT_VOICE = "balance/can_not_connect_the_latin.mp3";
    public static final String MEASURE_STOP_VOICE = "balance/measure_stop.mp3";
    public static final String SECOND_VOICE = "balance/second.mp3";
    public static final String MEASURE_FINISH_VOICE = "balance/measure_finish.mp3";

    public static final String MEASURE_RESULT_VOICE = "balance/measure_result.mp3";

    public static final String MEASURE_VERY_GOOD = "balance/measure_very_good.mp3";//优秀
    public static final String MEASURE_GOOD = "balance/measure_good.mp3";//良好
    public static final String MEASURE_COMMON = "balance/measure_common.mp3";//一般
    public static final String MEASURE_BAD = "balance/measure_bad.mp3";//差
    public static final String MEASURE_VERY_BAD = "balance/measure_very_bad.mp3";//很差
    public static final String MEASURE_DIDI_VOICE = "balance/didi.mp3";

    /**
     * Five hex color strings, the same count as the five score bands built by createListBean.
     */
    public static final String[] colorArray = new String[]{"#FF674A", "#F78857", "#AEFAEE", "#8FFCC7", "#60D473"};

    /**
     * Treats time as seconds since the epoch: it is multiplied by 1000 to get milliseconds, and
     * the result is whole elapsed days, truncated. A timestamp 36 hours old gives 1; a future
     * timestamp gives zero or a negative count.
     */
    public static long lastMeasureDays(long time) {
        long nowTime = System.currentTimeMillis();
        return (nowTime - time * 1000) / (1000 * 60 * 60 * 24);
    }

    /**
     * Clip path for a plain number; 7 gives balance/7.mp3.
     */
    public static String getVoiceName(int i) {
         return "balance/"+i+".mp3";
    }

    /**
     * Clip path for a decimal digit; 5 gives balance/point_5.mp3.
     */
    public static String getPointVoiceName(int i) {
        return "balance/point_"+i+".mp3";
    }



    /**
     * Drops the last two digits to keep the hundreds value; 347 becomes 347 - 47 = 300, giving
     * balance/300.mp3.
     */
    public static String getHundredVoiceName(int i) {
        String hundredNum = String.valueOf(i- i%100);
        return "balance/"+hundredNum+".mp3";
    }
    /**
     * Prefixes the value with a zero; 4 gives balance/04.mp3.
     */
    public static String getTenVoiceName(int i) {
        return "balance/0"+i+".mp3";
    }

    /**
     * The gender must be 0 or 1, because getIntervalVOList returns null for any other value and
     * the band lookup below needs the list. The passed measureBean is changed in place and also
     * stored in the result.
     */
    public static LocalBalanceAbilityBean getLocalMeasureBean(int gender, int age, SportAbilityModel.MeasureBean measureBean) {

        LocalBalanceAbilityBean localBean = new LocalBalanceAbilityBean();
        localBean.setIntervalVOList(getIntervalVOList(gender, age));

        // Whole seconds with the fraction dropped; 7850 ms gives 7.
        int keepTimeSecond = (int) measureBean.getKeepTime() / 1000;
        int fullScore = localBean.getIntervalVOList().size();
        // The top band has no upper limit. Any hold at or above its start scores 5, even past its
        // 150 s end; for gender 0 under age 20 that start is 85 s.
        if (keepTimeSecond >= localBean.getIntervalVOList().get(fullScore - 1).getEntity().getStartTime()) {
            measureBean.setScore(fullScore);
            measureBean.setSection(fullScore);
            measureBean.setScoreDescription(getScoreDesc(fullScore));
            localBean.setMessage(SportAbilityManager.getMessage(age, fullScore));
        } else {
            // The lower bands are half-open [start, end), and band i gives score i+1. With gender
            // 0 at age 22 (cut-offs 6, 16, 37, 91), a 20 s hold misses [0,6) and [6,16), then
            // matches [16,37), so the score is 3. The bands are contiguous, so at most one
            // matches. If none matches, the bean keeps its earlier score and the message stays
            // null.
            for (int i = 0; i < fullScore - 1; i++) {
                if (keepTimeSecond >= localBean.getIntervalVOList().get(i).getEntity().getStartTime() &&
                        keepTimeSecond < localBean.getIntervalVOList().get(i).getEntity().getEndTime()) {
                    measureBean.setScore(i + 1);
                    measureBean.setSection(i + 1);
                    measureBean.setScoreDescription(getScoreDesc(i + 1));
                    localBean.setMessage(SportAbilityManager.getMessage(age, i + 1));
                }
            }
        }
        localBean.setMeasureBean(measureBean);
        return localBean;
    }

    /**
     * Returns the four cut-off seconds for the gender (0 or 1) and five-year age bracket; the
     * fifth cut-off is 150 in every bracket. Under 20 and 25 to 29 share a table within each
     * gender. Age 65 and over falls in the last bracket, and any other gender returns null.
     */
    public static List<BalanceAbilityInfo.IntervalVOListBean> getIntervalVOList(int gender, int age) {
        if (gender == 0) {
            if (age < 20) {
                return createListBean(6, 15, 33, 85, 150);
            } else if (age >= 20 && age < 25) {
                return createListBean(6, 16, 37, 91, 150);
            } else if (age >= 25 && age < 30) {
                return createListBean(6, 15, 33, 85, 150);
            } else if (age >= 30 && age < 35) {
                return createListBean(5, 13, 29, 73, 150);
            } else if (age >= 35 && age < 40) {
                return createListBean(4, 10, 24, 63, 150);
            } else if (age >= 40 && age < 45) {
                return createListBean(4, 8, 19, 46, 150);
            } else if (age >= 45 && age < 50) {
                return createListBean(3, 7, 16, 40, 150);
            } else if (age >= 50 && age < 55) {
                return createListBean(3, 6, 14, 34, 150);
            } else if (age >= 55 && age < 60) {
                return createListBean(3, 6, 11, 27, 150);
            } else if (age >= 60 && age < 65) {
                return createListBean(2, 5, 11, 22, 150);
            } else if (age >= 65) {
                return createListBean(2, 5, 10, 20, 150);
            }
        } else if (gender == 1) {
            if (age < 20) {
                return createListBean(5, 15, 36, 86, 150);
            } else if (age >= 20 && age < 25) {
                return createListBean(6, 18, 42, 99, 150);
            } else if (age >= 25 && age < 30) {
                return createListBean(5, 15, 36, 86, 150);
            } else if (age >= 30 && age < 35) {
                return createListBean(5, 13, 30, 75, 150);
            } else if (age >= 35 && age < 40) {
                return createListBean(4, 12, 28, 70, 150);
            } else if (age >= 40 && age < 45) {
                return createListBean(4, 10, 22, 55, 150);
            } else if (age >= 45 && age < 50) {
                return createListBean(4, 9, 20, 49, 150);
            } else if (age >= 50 && age < 55) {
                return createListBean(3, 8, 17, 40, 150);
            } else if (age >= 55 && age < 60) {
                return createListBean(3, 7, 14, 34, 150);
            } else if (age >= 60 && age < 65) {
                return createListBean(3, 6, 12, 28, 150);
            } else if (age >= 65) {
                return createListBean(2, 5, 11, 22, 150);
            }
        }
        return null;
    }

    /**
     * Turns five increasing cut-offs into five contiguous bands scored 1 to 5: [0,score1),
     * [score1,score2), and so on up to [score4,score5). Each band's desc is the matching
     * getScoreDesc label. The list order is the score order, which getLocalMeasureBean relies on
     * when it uses index+1 as the score and the last element as the open top band.
     */
    private static List<BalanceAbilityInfo.IntervalVOListBean> createListBean(int score1, int score2, int score3, int score4, int score5) {
        List<BalanceAbilityInfo.IntervalVOListBean> list = new ArrayList<>();

        BalanceAbilityInfo.IntervalVOListBean bean1 = new BalanceAbilityInfo.IntervalVOListBean();
        bean1.setDesc(getScoreDesc(1));
        BalanceAbilityInfo.IntervalVOListBean.EntityBean entity1 = new BalanceAbilityInfo.IntervalVOListBean.EntityBean();
        entity1.setStartTime(0);
        entity1.setEndTime(score1);
        entity1.setScore(1);
        bean1.setEntity(entity1);
        list.add(bean1);


        BalanceAbilityInfo.IntervalVOListBean bean2 = new BalanceAbilityInfo.IntervalVOListBean();
        bean2.setDesc(getScoreDesc(2));
        BalanceAbilityInfo.IntervalVOListBean.EntityBean entity2 = new BalanceAbilityInfo.IntervalVOListBean.EntityBean();
        entity2.setStartTime(score1);
        entity2.setEndTime(score2);
        entity2.setScore(2);
        bean2.setEntity(entity2);
        list.add(bean2);

        BalanceAbilityInfo.IntervalVOListBean bean3 = new BalanceAbilityInfo.IntervalVOListBean();
        bean3.setDesc(getScoreDesc(3));
        BalanceAbilityInfo.IntervalVOListBean.EntityBean entity3 = new BalanceAbilityInfo.IntervalVOListBean.EntityBean();
        entity3.setStartTime(score2);
        entity3.setEndTime(score3);
        entity3.setScore(3);
        bean3.setEntity(entity3);
        list.add(bean3);

        BalanceAbilityInfo.IntervalVOListBean bean4 = new BalanceAbilityInfo.IntervalVOListBean();
        bean4.setDesc(getScoreDesc(4));
        BalanceAbilityInfo.IntervalVOListBean.EntityBean entity4 = new BalanceAbilityInfo.IntervalVOListBean.EntityBean();
        entity4.setStartTime(score3);
        entity4.setEndTime(score4);
        entity4.setScore(4);
        bean4.setEntity(entity4);
        list.add(bean4);

        BalanceAbilityInfo.IntervalVOListBean bean5 = new BalanceAbilityInfo.IntervalVOListBean();
        bean5.setDesc(getScoreDesc(5));
        BalanceAbilityInfo.IntervalVOListBean.EntityBean entity5 = new BalanceAbilityInfo.IntervalVOListBean.EntityBean();
        entity5.setStartTime(score4);
        entity5.setEndTime(score5);
        entity5.setScore(5);
        bean5.setEntity(entity5);
        list.add(bean5);


        return list;

    }

    /**
     * Advice texts for scores 1 and 2 change with the age group, while scores 3 to 5 share one
     * text each. The under-20 and 20-plus texts have the same wording.
     */
    private static String lessThan20VeryBad = "您的平衡能力很差，体育运动中的大肌肉活动都需要有较好的平衡能力才能进行，需要加强锻炼啦。";
    private static String lessThan20Bad = "您的平衡能力较差，加强锻炼能够更好的抵抗破坏平衡的外力保持稳定性。";
    private static String up20VeryBad = "您的平衡能力很差，体育运动中的大肌肉活动都需要有较好的平衡能力才能进行，需要加强锻炼啦。";
    private static String up20Bad = "您的平衡能力较差，加强锻炼能够更好的抵抗破坏平衡的外力保持稳定性。";
    private static String up45VeryBad = "您的平衡能力很差，要保持全身平衡，需要加强平衡能力。";
    private static String up45Bad = "您的平衡能力较差，要保持稳定状态，需要加强一些平衡能力。";
    private static String up60VeryBad = "您的平衡能力很差，要保持全身平衡，需要多注意防护。";
    private static String up60Bad = "您的平衡能力较差，要保持稳定状态，需要注意防护。";
    private static String common = "您的平衡能力一般，加强锻炼可以获得更好的平衡能力。";
    private static String good = "您的平衡能力良好，能够保证较好的整体运动能力，还可以继续加强锻炼哦。";
    private static String veryGood = "太棒了，您有着优秀的平衡能力，继续保持吧。";

    /**
     * Despite its name, fullScore is the score from 1 to 5 being described. Scores 1 and 2 pick a
     * text by age range (under 20, 20 to 44, 45 to 59, 60 and over), while 3 to 5 ignore age. Any
     * other score returns the empty string.
     */
    public static String getMessage(int age, int fullScore) {
        String message = "";
        switch (fullScore) {
            case 1: {
                if (age < 20) {
                    message = lessThan20VeryBad;
                } else if (age >= 20 && age < 45) {
                    message = up20VeryBad;
                } else if (age >= 45 && age < 60) {
                    message = up45VeryBad;
                } else if (age >= 60) {
                    message = up60VeryBad;
                }
            }
            break;
            case 2: {
                if (age < 20) {
                    message = lessThan20Bad;
                } else if (age >= 20 && age < 45) {
                    message = up20Bad;
                } else if (age >= 45 && age < 60) {
                    message = up45Bad;
                } else if (age >= 60) {
                    message = up60Bad;
                }
            }
            break;
            case 3: {
                message = common;
            }
            break;
            case 4: {
                message = good;
            }
            break;
            case 5: {
                message = veryGood;
            }
            break;
        }
        return message;
    }

    /**
     * Maps scores 1 to 5 to Chinese labels from very poor up to excellent. Any other value keeps
     * the default average label instead of failing.
     */
    public static String getScoreDesc(int score) {
        String desc = "一般";
        switch (score) {
            case 1: {
                desc = "很差";
            }
            break;
            case 2: {
                desc = "差";
            }
            break;
            case 3: {
                desc = "一般";
            }
            break;
            case 4: {
                desc = "良好";
            }
            break;
            case 5: {
                desc = "优秀";
            }
            break;
        }
        return desc;
    }

    /**
     * Whole seconds as text, truncated; 7850 gives "7".
     */
    public static String getSec(long keepTime) {
        return (keepTime / 1000) + "";
    }

    /**
     * Tenths digit with a leading dot, to pair with getSec. For 7850, 7850 / 100 = 78 and 78 % 10
     * = 8, giving ".8", so the two together read 7.8.
     */
    public static String getLongMill(long keepTime) {
        return "." + (keepTime / 100) % 10;
    }

    /**
     * On API 23 and up, the measure screen opens only when the GPS provider is on and coarse
     * location permission is granted. Otherwise PermissionRemindActivity opens with isFrom 1 when
     * the location service is off, or isFrom 2 when permission is missing. Below API 23 the
     * measure screen opens with no checks. The bundle travels under the extra key "bundle".
     */
    public static void gotoBalance(Context context, Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager manager =(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked, so network location alone counts as the service
            // being off.
            if( manager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
                //开了定位服务
                //判断是否授权
                if ( !PermissionUtil.checkPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) ) {
                    //没开定位授权
                    Intent intent = new Intent();
                    intent.setClass(context, PermissionRemindActivity.class);
                    intent.putExtra("isFrom", 2);
                    context.startActivity(intent);
                    return;
                } else {
                    //已经开启定位授权
                    Intent intent = new Intent(context, BalanceAbilityMeasureActivity.class);
                    intent.putExtra("bundle",bundle);
                    context.startActivity(intent);
                }
            } else {
                //没开定位服务
                Intent intent = new Intent();
                intent.setClass(context, PermissionRemindActivity.class);
                intent.putExtra("isFrom", 1);
                context.startActivity(intent);
                return;
            }

        }else {
            Intent intent = new Intent(context, BalanceAbilityMeasureActivity.class);
            intent.putExtra("bundle",bundle);
            context.startActivity(intent);
        }
    }


}
