/*
 * Builds the wording of a user's activity rating from a role and a body record. The constructor
 * does all the weight work once. It picks a body-state phrase, either from
 * ReportDirect.JudgeBodyType with BodyTypeArray or from the ideal-weight range. It then picks a
 * goal phrase from the sign of the weight change target and sets isStandard when the goal is met.
 * GetGradeMessage and GetFirstPageString join those cached phrases with fixed advice, and the step
 * getters read the role and the role database, so they must run before release().
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyTypeArray;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.RoleSportInfosEntity;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;

/**
 * 用户运动评级模型
 * 根据工作强度、生活习惯以及体重目标生成评级文案
 */
public class UserGradeModel {

    /**
     * Work intensity levels 1 to 3. GetGradeMessage multiplies (level - 1) by 4, so these values
     * are part of the grade formula.
     */
    public final static int WORK_ACTIVE_LOW = 1;
    public final static int WORK_ACTIVE_MID = 2;
    public final static int WORK_ACTIVE_HIGH = 3;

    /**
     * Life habit levels 1 to 4 are added to the work offset in GetGradeMessage, so each work level
     * spans four grades.
     */
    public final static int LIFE_ACTIVE_STILL = 1;
    public final static int LIFE_ACTIVE_LIGHT = 2;
    public final static int LIFE_ACTIVE_EXERCISE = 3;
    public final static int LIFE_ACTIVE_SERIOUS = 4;
    /**
     * Read once from the app's current user, it decides which source fills weightStateStr.
     */
    private final boolean isHasLatin;
    private final int sex;
    /**
     * Only its sign is used: positive selects gain wording, negative selects loss wording, and
     * zero selects keep-shape wording.
     */
    private final float weightChgTarget;
    private RoleEntity role;//身份实体
    private BodyIndexEntity body;//体征实体
    /**
     * Ends with a possessive particle so it can be placed directly before addStateStr. It stays
     * empty when the body type text is the error text.
     */
    private String weightStateStr = "";
    private String addStateStr = "";
    /**
     * Set only when a nonzero target is already met. A zero target never sets it.
     */
    private boolean isStandard = false;
    Context mContext;
    /**
     * role and body must be non-null, because sex, target and weight are read from them
     * immediately on every path.
     */
    public UserGradeModel(Context context, RoleEntity mRole, BodyIndexEntity mBody) {
        mContext = context;
        role = mRole;
        body = mBody;
        sex = role.getSex();
        weightChgTarget = role.getWeight_change_target();
        isHasLatin = AppUtil.getApp(mContext).getCurrentUserHasLatin();
        if(isHasLatin)
        {
            int typeFlag = ReportDirect.JudgeBodyType(mRole, mBody);
            String typeStr = BodyTypeArray.getBodyTypeStrInner(typeFlag, mRole.getSex(), mRole.getAge());
            // The exact text 机器错误 counts as no usable type, so the prefix is left empty rather
            // than printing that text.
            if(typeStr.equals("机器错误"))
            {
                weightStateStr = "";
            }
            else
            {
                weightStateStr = typeStr + "的";
            }

        }
        else
        {
            // Index 1 is used as the lower bound and index 2 as the upper bound. Index 0 is not
            // read here, and a weight exactly on a bound counts as standard.
            float[] weightParams = ReportDirect.CalculateIdealWeightAndRange(mRole);
            float realWeight = mBody.getWeight();
            if(realWeight > weightParams[2])
            {
                weightStateStr = "体重偏高的";
            }
            else if(realWeight < weightParams[1])
            {
                weightStateStr = "体重偏低的";
            }
            else
            {
                weightStateStr = "体重标准的";
            }
        }
        // Taking the absolute gap lets one number serve both the gain and loss wording. For
        // example, goal 60 and weight 55.5 give 4.5 before ModUtils.caclutSaveOnePoint is applied.
        float needWeight = ModUtils.caclutSaveOnePoint(Math.abs(mRole.getGoal_weight() - mBody.getWeight()));
        // A gain target counts as met at or above the goal. With goal 60, weight 62 gives 2 >= 0,
        // so isStandard is set, while weight 58 produces the gain phrase with 2.
        if(weightChgTarget > 0)
        {
            //判断是否达标
            if((mBody.getWeight() - mRole.getGoal_weight()) >= 0)
            {
                isStandard = true;
            }
            else
            {
                addStateStr = "您想要增重" + needWeight + "kg";
            }
        }
        else if(weightChgTarget < 0)
        {
            //判断是否达标
            if((mBody.getWeight() - mRole.getGoal_weight()) <= 0)
            {
                // A loss target is the mirror case: it counts as met at or below the goal.
                isStandard = true;
            }
            else
            {
                addStateStr = "您想要减重" + needWeight + "kg";
            }
        }
        else
        {
            // A zero target is never marked met, so this keep-shape phrase always reaches the
            // messages.
            addStateStr = "您想要保持身材";
        }

        // This runs last so the reached-goal phrase replaces the empty addStateStr that either met
        // branch leaves behind.
        if(isStandard)
        {
            addStateStr = "您已经达到体重目标啦:)";
        }
    }

    //释放内存用的
    public void release()
    {
        // After this call, GetGoalStep and GetAdviseGoalStep dereference a null role. The cached
        // strings and isStandard remain usable.
        role = null;
        body = null;
    }

    /*
     * 工作强度字符串
     */
    public String GetWorkActiveString(int level)
    {
        // Levels outside 1 to 3 fall through the switch and return the empty string.
        String ansStr="";
        switch(level)
        {
            case WORK_ACTIVE_LOW:
                ansStr = "几乎整天坐在电脑前或办公桌前";
                break;
            case WORK_ACTIVE_MID:
                ansStr = "时常站立或走动，如教师、销售或护士等";
                break;
            case WORK_ACTIVE_HIGH:
                ansStr = "大部分时间都在行动中，如厨师、警察、快递员等";
                break;
        }
        return ansStr;
    }

    /*
     * 生活习惯
     */
    public String GetLifeActiveString(int level)
    {
        // Any level other than 1 to 4 returns the empty string.
        String ansStr="";
        switch(level)
        {
            case LIFE_ACTIVE_STILL:
                ansStr = "久坐不动：回家就不怎么活动啦";
                break;
            case LIFE_ACTIVE_LIGHT:
                ansStr = "轻度运动：一周一次以上的轻度活动，例如，固定的饭后散步、家务劳动等";
                break;
            case LIFE_ACTIVE_EXERCISE:
                ansStr = "常规运动：一周一次到三次的有氧或无氧运动，例如，快走、骑自行车、跳操、哑铃等";
                break;
            case LIFE_ACTIVE_SERIOUS:
                ansStr = "剧烈运动：一周三次以上的剧烈运动，例如跑步、球类运动、一小时左右的健身房训练等";
                break;
        }
        return ansStr;
    }

    /*
     * 获取文字评级信息
     */
    public String[] GetGradeMessage(int worklevel,int lifelevel)
    {
        // Maps the 3-by-4 level grid onto 1 to 12. For example, work 2 and life 3 give (2-1)*4+3 =
        // 7. There is no range check, so other levels produce a grade with no matching case and
        // leave ansStr[1] null.
        int grade = (worklevel-1)*4 +lifelevel;
        String[] ansStr = new String[2];
        //0为你的情况  1为详细
        if(isStandard){
            // When the goal is met, addStateStr already holds the reached-goal phrase, so only the
            // praise sentence is appended.
            ansStr[0] = weightStateStr + addStateStr +"这得益于您坚持合理的运动，您可以继续按照推荐目标运动来保持身材～";
        }else{
            if((weightChgTarget > 0) )
            {
                ansStr[0] = weightStateStr + addStateStr + "，一定要保持每周的固定运动和每天的步行哦！";
            }
            else if(weightChgTarget < 0 )
            {
                ansStr[0] = weightStateStr + addStateStr + "，一定要坚持每天步行和每周的固定运动哦！";
            }else {
                //当体重的勾选不明确的时候
                ansStr[0] = weightStateStr + addStateStr + "，一定要坚持每天步行和每周的固定运动哦！";
            }
        }
        // Grades 1, 2 and 5 ignore the target. The other grades choose wording by the target's
        // sign, and a zero target reuses the loss wording.
        switch(grade){

            case 1:
                ansStr[1]  = "您太不爱动啦，久坐不动是肚腩之母，饭后走路则是肚腩杀手哦！要好身材，先从最简单的步行开始吧~";
                break;
            case 2:
                ansStr[1]  = "日常大部分时间都坐着，还好您有意识地增加运动量，继续保持哦！饭后至少步行10分钟，每周至少集中锻炼一次，出透一次汗。";
                break;
            case 3:
                if((weightChgTarget > 0) )
                {
                    ansStr[1]  = "您的日常活动量较少，但每周的定期运动能帮您把身体代谢保持在活跃状态，好习惯请坚持！要增重，请在锻炼时增加无氧运动的比例～";
                }
                else if(weightChgTarget < 0)
                {
                    ansStr[1]  = "您的日常活动量较少，但每周的定期运动能帮您把身体代谢保持在活跃状态，好习惯请坚持！要瘦身，记得饭后步行10分钟，千万别坐着～";
                }else {
                    ansStr[1]  = "您的日常活动量较少，但每周的定期运动能帮您把身体代谢保持在活跃状态，好习惯请坚持！要瘦身，记得饭后步行10分钟，千万别坐着～";
                }
                break;
            case 4:
                if((weightChgTarget > 0) )
                {
                    ansStr[1]  = "您的日常活动量较少，但每周固定的剧烈运动能帮您把身体代谢保持在活跃状态，请继续保持好习惯～要增重，请在锻炼时增加无氧运动的比例～";
                }
                else if(weightChgTarget < 0)
                {
                    ansStr[1]  = "您的日常活动量较少，但每周固定的剧烈运动能帮您把身体代谢保持在活跃状态，请继续保持好习惯～要瘦身，请参照饮食建议开始改变饮食结构～";
                }else {
                    ansStr[1]  = "您的日常活动量较少，但每周固定的剧烈运动能帮您把身体代谢保持在活跃状态，请继续保持好习惯～要瘦身，请参照饮食建议开始改变饮食结构～";
                }
                break;
            case 5:
                // A sex value of exactly 1 selects the male character, and any other value selects
                // the female one.
                ansStr[1]  = "工作中活动不少，回家就立刻变宅"+(sex==1?"男":"女")+"？想要杀肚腩，还是要饭后走走路，每周至少集中锻炼一次，出透一次汗~";
                break;
            case 6:
                if((weightChgTarget > 0) )
                {
                    ansStr[1]  = "您的运动意识不错，但日常活动属于低强度运动，无法达到健身增重的目的哦~每周至少集中锻炼一次，出透一次汗，会让您感觉更棒~";
                }
                else if(weightChgTarget < 0)
                {
                    ansStr[1]  = "您的运动意识不错，但日常活动属于低强度运动，无法达到健身减重的目的哦~每周至少集中锻炼一次，出透一次汗，会让您感觉更棒~";
                }else {
                    ansStr[1]  = "您的运动意识不错，但日常活动属于低强度运动，无法达到健身减重的目的哦~每周至少集中锻炼一次，出透一次汗，会让您感觉更棒~";
                }
                break;
            case 7:
                if((weightChgTarget > 0) )
                {
                    ansStr[1]  = "您的日常运动量比较理想，每周的定期运动能帮助您把身体代谢保持在活跃状态，好习惯要坚持！要增重，请在锻炼时增加无氧运动的比例～";
                }
                else if(weightChgTarget < 0)
                {
                    ansStr[1]  = "您的日常运动量比较理想，每周的定期运动能帮助您把身体代谢保持在活跃状态，好习惯要坚持！要瘦身，请参照饮食建议开始改变饮食结构吧～";
                }else {
                    ansStr[1]  = "您的日常运动量比较理想，每周的定期运动能帮助您把身体代谢保持在活跃状态，好习惯要坚持！要瘦身，请参照饮食建议开始改变饮食结构吧～";
                }
                break;
            case 8:
                if((weightChgTarget > 0) )
                {
                    ansStr[1]  = "您的日常运动量比较理想，同时每周的固定运动也能帮助您把身体代谢保持在活跃状态，好习惯要坚持！要增重，请在锻炼时增加无氧运动的比例～";
                }
                else if(weightChgTarget < 0)
                {
                    ansStr[1]  = "您的日常运动量比较理想，同时每周的固定运动也能帮助您把身体代谢保持在活跃状态，好习惯要坚持！要瘦身，请参照饮食建议开始改变饮食结构吧～";
                }else {
                    ansStr[1]  = "您的日常运动量比较理想，同时每周的固定运动也能帮助您把身体代谢保持在活跃状态，好习惯要坚持！要瘦身，请参照饮食建议开始改变饮食结构吧～";
                }
                break;
            case 9:
                if((weightChgTarget > 0) )
                {
                    ansStr[1]  = "工作太辛苦，回家就想躺沙发？记得吃零食补益体重的时候，也要选择健康的零食，吃完散散步可以帮助消化哟～";
                }
                else if(weightChgTarget < 0)
                {
                    ansStr[1]  = "工作太辛苦，回家就想躺沙发？记得戒掉在沙发上吃太多外卖和零食的习惯，不然体重可是下不去哦！";
                }else {
                    ansStr[1]  = "工作太辛苦，回家就想躺沙发？记得戒掉在沙发上吃太多外卖和零食的习惯，不然体重可是下不去哦！";
                }
                break;
            case 10:
                if((weightChgTarget > 0) )
                {
                    ansStr[1]  = "工作很辛苦依然能保持日常中的活动量，您的运动习惯很不错，请继续坚持！但要增重，还是要进行集中锻炼，周末拿出半小时练练肌肉如何？";
                }
                else if(weightChgTarget < 0)
                {
                    ansStr[1]  = "工作很辛苦依然能保持日常中的活动量，您的运动习惯很不错，请继续坚持！但要瘦身，还是要进行集中锻炼，周末拿出半小时跑跑步如何？";
                }else {
                    ansStr[1]  = "工作很辛苦依然能保持日常中的活动量，您的运动习惯很不错，请继续坚持！但要瘦身，还是要进行集中锻炼，周末拿出半小时跑跑步如何？";
                }
                break;
            case 11:
                if((weightChgTarget > 0) )
                {
                    ansStr[1]  = "您的日常运动量很理想，运动习惯也非常好，每周的固定运动时间可选择无氧和器械类运动提高肌肉率。";
                }
                else if(weightChgTarget < 0)
                {
                    ansStr[1]  = "您的日常运动量很理想，运动习惯也非常好，每周的固定运动时间可选择无氧和器械类运动提高基础代谢率。";
                }else {
                    ansStr[1]  = "您的日常运动量很理想，运动习惯也非常好，每周的固定运动时间可选择无氧和器械类运动提高基础代谢率。";
                }
                break;
            case 12:
                if((weightChgTarget > 0) )
                {
                    ansStr[1]  = "您的日常运动量十分理想，运动习惯也非常好，每周的固定运动时间可选择无氧和器械类运动提高肌肉率。";
                }
                else if(weightChgTarget < 0)
                {
                    ansStr[1]  = "您的日常运动量十分理想，运动习惯也非常好，每周的固定运动时间可选择无氧和器械类运动提高基础代谢率。";
                }else {
                    ansStr[1]  = "您的日常运动量十分理想，运动习惯也非常好，每周的固定运动时间可选择无氧和器械类运动提高基础代谢率。";
                }
                break;
        }
        return ansStr;
    }

    /*
     * 评级用的目标步数
     */
    public int GetGoalStep()
    {
        // Returns the goal the user set, not the advised value from GetAdviseGoalStep.
        return role.getGoal_step();
    }

    /*
     * 获得建议目标步数
     */
    public int GetAdviseGoalStep()
    {
        // The role's own goal step is the fallback when no sport info row exists for this role id.
        // When a row exists, its stored advised step is returned instead.
        RoleSportInfosEntity mRoleSportInfo = OperationDB_Role.queryLastRoleSportInfosEntity(mContext, role.getRole_id());
        int adviseStep = role.getGoal_step();
        if(mRoleSportInfo != null)
        {
            adviseStep = mRoleSportInfo.getAdviseStep();
        }
        return adviseStep;

    }

    /*
     * 获得首页显示的字符串用于推荐步数
     */
    public String GetFirstPageString()
    {
        // Follows the same branching as element 0 of GetGradeMessage, with each sentence extended
        // by a prompt to fill in daily activity for a tailored step goal.
        String ansStr = "";
        if(isStandard)
        {
            ansStr = weightStateStr + addStateStr + "这得益于您坚持合理的运动哦！立刻补全您的日常活动情况，获得更精准定制的每日步行目标～";
        }
        else
        {
            if((weightChgTarget > 0))
            {
                ansStr = weightStateStr + addStateStr + "，一定要保持每周的固定运动和每天的步行哦！立刻补全您的日常活动情况，获得更精准定制的每日步行目标～";
            }
            else if(weightChgTarget < 0)
            {
                ansStr = weightStateStr + addStateStr + "，一定要坚持每天步行和每周的固定运动哦！立刻补全您的日常活动情况，获得更精准定制的每日步行目标～";
            }else {
                ansStr = weightStateStr + addStateStr + "，一定要坚持每天步行和每周的固定运动哦！立刻补全您的日常活动情况，获得更精准定制的每日步行目标～";
            }
        }
        return ansStr;
    }
}
