/*
 * Converts a list of body-info records into screen points and labels for a trend line chart. The
 * constructor runs three steps in order: layout sizes from the window width, a scan for the max,
 * min and flagged value of either weight or body fat (chosen by measureFlag), then the mapping of
 * each record to a PointF plus a GroupModel. Everything is computed once there, so later setWidth
 * or setHeight calls do not move any point. Builder only gathers the inputs.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.graphics.PointF;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.dynamic.StageTrendEntity;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class BezierDataSource {
    private Context mContext;
    private List<PointF> mPointList = new ArrayList<>();

    private int width;      //控件宽度
    private int height;     //控件高度
    private int trendMarginLeft;    //趋势图左间距
    private int trendWidth;         //趋势图宽度
    private int trendHeight;        //趋势图高度
    private int dateHeight;         //日期高度
    private int yGraph;     //折线图顶部留白高度
    private float interval; //折线图点之间间距
    private String color;

    private float maxValue = 0;
    private float minValue = 0;
    private float recentValue = 0;  //最近记录的值
    private List<StageTrendEntity.BodyInfoBean> mBodyInfoBeans;
    private boolean changeTypeFlg;
    private boolean measureFlag;
    private List<GroupModel> mGroupModelList = new ArrayList<GroupModel>();

    public BezierDataSource(Context context, Builder builder) {
        mContext = context;
        this.mBodyInfoBeans = builder.mBodyInfoBeans;
        this.changeTypeFlg = builder.changeTypeFlg;
        this.measureFlag = builder.measureFlag;
        this.color = builder.color;
        // Order matters: measureXY needs interval and heights from the first step and
        // maxValue/minValue from the second.
        initBezierView();
        setMaxValue();
        onMeasure();
    }


    private void initBezierView() {
        width = ModUtils.getWindowWidth(mContext) - ModUtils.dip2px(mContext, 58);
        height = ModUtils.dip2px(mContext, 164 * 1);

        trendMarginLeft = ModUtils.dip2px(mContext, 36 * 1);
        // 36dp of margin is left on both sides of the plotted area.
        trendWidth = width - trendMarginLeft * 2;
        dateHeight = ModUtils.dip2px(mContext, 30 * 1);
        trendHeight = height - dateHeight;

        yGraph = ModUtils.dip2px(mContext, 30);
        // E.g. trendWidth 600px with 4 records gives 200px between points; a single record gives
        // 0, so it sits at the left margin.
        interval = mBodyInfoBeans.size() > 1 ? (float) trendWidth / (mBodyInfoBeans.size() - 1) : 0;
        ElneriaLog.d("------------>", "height =" + height);
        ElneriaLog.d("------------>", "trendHeight =" + trendHeight);
        ElneriaLog.d("------------>", "yGraph =" + yGraph);
        ElneriaLog.d("------------>", "dateHeight =" + dateHeight);
    }

    /**
     * Returns how far a point above the top blank band must move down; e.g. yTemp 20 with yGraph
     * 30 gives 10, any yTemp of 30 or more gives 0.
     */
    private float setOffset(float yTemp) {
        float offset = 0;
        if (yTemp - yGraph < 0) {
            offset = yGraph - yTemp;
        }
        return offset;
    }


    /**
     * With changeTypeFlg the value is scaled from 0..max onto the band below yGraph: yGraph 30,
     * trendHeight 300, max 80, value 40 gives 30 + (270 - 135) = 165. Otherwise the baseline is
     * 0.8 * minValue, and offset, stroke width and 2dp are added.
     */
    private PointF measureXY(int position, float value, float max, float offset) {
        PointF pti = new PointF();
        float ptiY;
        float strokeWidth = ModUtils.dip2px(mContext, 3.5f);
        float ptiX = trendMarginLeft + interval * position;
        if (changeTypeFlg) {
            ptiY = yGraph + ((trendHeight - yGraph) - (value) * (trendHeight - yGraph) / (max));
        } else {
            ptiY = offset + ((trendHeight - yGraph) - (value - minValue * 0.8f) * (trendHeight - yGraph) / (max - minValue * 0.8f)
                    + strokeWidth + ModUtils.dip2px(mContext, 2));
        }
        pti.x = ptiX;
        pti.y = ptiY;
        return pti;
    }

    private void setMaxValue() {
        if (mBodyInfoBeans == null) return;
        for (int i = 0; i < mBodyInfoBeans.size(); i++) {
            if (measureFlag) {
                float weight = mBodyInfoBeans.get(i).getWeight();
                // maxValue starts at 0, so it never ends below 0.
                maxValue = max(weight,maxValue);
                // Because min treats 0 as unset, the first record seeds the minimum; weights 70,
                // 65, 72 give 70, 65, 65.
                minValue = min(weight,minValue);
                // When several records are flagged, the last one wins.
                if(mBodyInfoBeans.get(i).getLimited()==1){
                    recentValue = weight;
                }
            } else {
                float bodyFat = mBodyInfoBeans.get(i).getBodyFat();
                maxValue = max(bodyFat,maxValue);
                minValue = min(bodyFat,minValue);
                if(mBodyInfoBeans.get(i).getLimited()==1){
                    recentValue = bodyFat;
                }
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTrendMarginLeft() {
        return trendMarginLeft;
    }

    public int getTrendWidth() {
        return trendWidth;
    }

    public int getTrendHeight() {
        return trendHeight;
    }

    public int getDateHeight() {
        return dateHeight;
    }

    private void onMeasure() {
        if (mBodyInfoBeans == null) return;
        mPointList = new ArrayList<>(mBodyInfoBeans.size());
        ListIterator<StageTrendEntity.BodyInfoBean> it = mBodyInfoBeans.listIterator();
        float value;
        float offset = 0;
        // The offset is measured on the last record's point only; if it rises above yGraph, every
        // point is shifted down by the same amount. This branch needs at least one record.
        if (!changeTypeFlg) {
            if (measureFlag) {
                value = mBodyInfoBeans.get(mBodyInfoBeans.size() - 1).getWeight();
            } else {
                value = mBodyInfoBeans.get(mBodyInfoBeans.size() - 1).getBodyFat();
            }
            PointF point = measureXY(mBodyInfoBeans.size() - 1, value, maxValue, 0);
            offset = setOffset(point.y);
        }
        while (it.hasNext()) {
            // nextIndex is read before next so it is the index of the record about to be returned.
            int position = it.nextIndex();
            StageTrendEntity.BodyInfoBean bean = it.next();
            GroupModel groupModel = new GroupModel();
            if (measureFlag) {
                value = bean.getWeight();
                // The label is the float's string form plus a unit, e.g. 65.5kg or 20.0%.
                groupModel.content = value + "kg";
            } else {
                value = bean.getBodyFat();
                groupModel.content = value + "%";
            }
            PointF point = measureXY(position, value, maxValue, offset);
            mPointList.add(point);
            groupModel.x = point.x;
            groupModel.y = point.y;
            groupModel.time = bean.getTime();
            // Comes from the record's limited flag, not from comparing values.
            groupModel.isRecentTop = bean.getLimited() == 1 ? true : false;
            groupModel.isLast = isLast(position);
            mGroupModelList.add(groupModel);
        }
    }

    /**
     * One per point, holding what is drawn beside it: label, position, time and two flags.
     */
    class GroupModel {
        String content;
        float x;
        float y;
        String time;// 时间
        boolean isRecentTop;//是否是最近的记录
        boolean isLast;//是不是最后一天数据
    }

    /**
     * False for the last position; otherwise true only when the value equals recentTop exactly.
     */
    private boolean isRecentTop(int position, float value, float recentTop) {
        if (position == mBodyInfoBeans.size() - 1) {
            return false;
        }
        return (value == recentTop);
    }

    private boolean isLast(int position) {
        return position == mBodyInfoBeans.size() - 1;
    }

    /**
     * Throws only when the list is null; a null record list leaves the initial empty list in
     * place.
     */
    public List<PointF> getPointFList() throws IllegalAccessException {
        if (mPointList == null)
            throw new IllegalAccessException("there is no resource to draw");
        return mPointList;
    }


    public List<GroupModel> getGroupModelList() throws IllegalAccessException {
        if (mGroupModelList == null)
            throw new IllegalAccessException("there is no resource to draw");
        return mGroupModelList;
    }

    public boolean measureFlag() {
        return measureFlag;
    }

    public boolean changeTypeFlag() {
        return changeTypeFlg;
    }

    public String getColor() {
        // Falls back to a fixed red when no colour or an empty one was given.
        if(TextUtils.isEmpty(color)){
            return "#FF2727";
        }
        return color;
    }

    /**
     * Both flags default to false: measureFlag true selects weight, false body fat; changeTypeFlg
     * true selects zero-based scaling.
     */
    public static class Builder {
        private List<StageTrendEntity.BodyInfoBean> mBodyInfoBeans;
        private boolean changeTypeFlg;
        private boolean measureFlag;
        private String color;

        public Builder(List<StageTrendEntity.BodyInfoBean> mBodyInfoBeans) {
            this.mBodyInfoBeans = mBodyInfoBeans;
        }

        public Builder setBodyInfoBean(List<StageTrendEntity.BodyInfoBean> list) {
            mBodyInfoBeans = list;
            return this;
        }

        public Builder setChangerFlag(boolean changeTypeFlg) {
            this.changeTypeFlg = changeTypeFlg;
            return this;
        }

        public Builder setMeasureFlag(boolean measureFlag) {
            this.measureFlag = measureFlag;
            return this;
        }

        public Builder setColor(String color) {
            this.color = color;
            return this;
        }

    }


    /**
     * Ties return a.
     */
    private  float max(float a,float b){
        if(a < b){
            return  b;
        }else {
            return a;
        }
    }

    private  float min(float a,float b){
        // A b of 0 means no minimum yet, so a is taken as is.
        if (b == 0) return a;
        if(a < b){
            return  a;
        }else {
            return b;
        }
    }
}
