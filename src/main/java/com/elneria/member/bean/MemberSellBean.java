/*
 * Holds membership sale data: a header with date, uuid and mark, a share block, and a list of info
 * entries, each with its purchasable classes. Only nowDate, uuid and mark go through the
 * Parcelable path, so share and info are null on any instance rebuilt from a Parcel. ClassesBean
 * holds the price-choice logic that the list adapter calls with its isHit flag.
 */
package com.elneria.member.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class MemberSellBean implements Parcelable {

    public String nowDate;
    public String uuid;
    public int mark;
    public ShareBean share;
    public List<InfoBean> info;

    /**
     * The only declared constructor, and it is protected, so code outside this package and its
     * subclasses gets instances through CREATOR. It must read in the same order writeToParcel
     * writes: nowDate, uuid, mark.
     */
    protected MemberSellBean(Parcel in) {
        nowDate = in.readString();
        uuid = in.readString();
        mark = in.readInt();
    }

    public static final Creator<MemberSellBean> CREATOR = new Creator<MemberSellBean>() {
        @Override
        public MemberSellBean createFromParcel(Parcel in) {
            return new MemberSellBean(in);
        }

        @Override
        public MemberSellBean[] newArray(int size) {
            return new MemberSellBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nowDate);
        dest.writeString(uuid);
        dest.writeInt(mark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A plain public-field holder with no methods; startTime is a long while endTime is a String.
     */
    public static class ShareBean {
        /**
         * title : 功能介绍
         * desc : 一群营养专家教你科学饮食三餐若吃错了不仅无法瘦身，还会破坏肠道菌群！
         * shareUrl : 未知
         * shareLink : 未知
         * shareTitle : 功能介绍
         * shareIcon : 未知
         * shareDesc : 未知
         * shareTag : 未知
         * endTime : 未知
         * startTime : 11111
         * link : 未知
         * id : 12
         * linkId : 0
         */

        public String title;
        public String desc;
        public String shareUrl;
        public String shareLink;
        public String shareTitle;
        public String shareIcon;
        public String shareDesc;
        public String shareTag;
        public String endTime;
        public long startTime;
        public String link;
        public int id;
        public int linkId;
    }


    /**
     * One sale entry, whose classes list supplies the rows that the adapter binds.
     */
    public static class InfoBean {

        public String memberActivityId;
        public String className;
        public String inPicture;
        public String preheatingStartTime;
        public String shareImg;
        public String preheatingEndTime;
        public boolean hasLimit;
        public int gradeId;
        public String shareInfo;
        public int commentType;
        public String userEvaluation;
        public boolean hasAppointment;
        public String gradeName;
        public int type;
        public boolean hasStock;
        public String goodsInfoImg;
        public boolean hasSale;
        public String shareTitle;
        public boolean memberActivityHit;
        public List<ClassesBean> classes;
        public List<?> couponDetail;

        public static class ClassesBean {

            public int classId;
            public String className;
            public int days;
            public int gradeId;
            public String price;
            public String labelText;
            public String originPrice;
            public String version;
            public String beginDate;
            public String beginTime;
            public int status;
            public String totalSalesNum;
            public int type;
            public String displayName;
            public boolean isDepositGoods;
            public int bottomPriceType;
            public int originStock;
            public String perMonthPrice;



            //预定字段
            public String depositPrice;//押金价格
            public String depositPayStartTime;//定金支付开始时间
            public String depositPayEndTime;//定金支付结束时间
            public String tailPrice;//尾款额
            public String tailPayStartTime;//尾款时间开始时间
            public String tailPayEndTime;//尾款时间结束时间
            public int isStock;//是否有货  3，针对预买尾款的情况，0代表有货
            public String curentPrice;//现价
            public String crossedPrice;//已交定金的现价
            public String especialPrice;//水杯价格
            public String presalePrice;//预定金价格
            public String depositDeductPrice;//押金抵扣价格
            public String realPrice;//首页tab展示价格
            public String norms;//备注规格
            public boolean sellOut;//是否买完
            /**
             * Private flag behind isSelected and setSelected, which the adapter reads to pick the
             * row background. It is separate from the public selected field below, and setSelected
             * does not change that field.
             */
            private boolean isSelected;//选中
            public boolean selected;//预约选中
            public String depositActivityId;//押金活动id
            public int stock;//剩余量
            public int limited;//0 没有优惠限定   1 有优惠限定
            public String limitedBegintime;//限定开始时间 毫秒值
            public String limitedEndtime;//限定结束时间 毫秒值
            public int lastWeeks;//结束多少天
            public String useCouponPrice;//用券后价格
            public String isCamp;//商品是否成功训练营
            public String campCouponDO;//商品获得的优惠券
            public String goodReminder;

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }


            /**
             * With isHit the crossed price is crossedPrice. Otherwise limited == 1 picks
             * originPrice, and any other value, including 0, picks curentPrice. No prefix is
             * added, unlike in the two-argument form.
             */
            public String getShowCrossPrice(boolean isHit) {
                if (isHit) {
                    return crossedPrice;
                } else {
                    return limited == 1 ? originPrice : curentPrice;
                }
            }

            /**
             * Returns an empty string whenever especialPrice is null or empty, before isHit is
             * checked. On hit, bottomPriceType 2 gives "原价" plus crossedPrice, and any other type
             * gives "原价" plus perMonthPrice plus "/月", so perMonthPrice 30 yields 原价30/月. Off hit,
             * limited == 1 gives "原价" plus originPrice.
             */
            public String getShowCrossPrice(boolean isHit, boolean isVip) {
                if (TextUtils.isEmpty(especialPrice)) {
                    return "";
                }
                if (isHit) {
                    if (bottomPriceType == 2) {
                        return "原价" + crossedPrice;
                    } else {
                        return "原价" + perMonthPrice + "/月";
                    }
                } else {
                    return "原价" + (limited == 1 ? originPrice : curentPrice);
                }
            }

            /**
             * Main displayed price: price on hit; otherwise limited == 1 shows especialPrice, else
             * originPrice. Example with limited 1, especialPrice 99, originPrice 199 and not hit:
             * this returns 99 and the two-argument cross price returns 原价199, so the row shows ¥99
             * above a struck 原价199.
             */
            public String getShowPrice(boolean isHit) {
                if (isHit) {
                    return price;
                } else {
                    return limited == 1 ? especialPrice : originPrice;
                }
            }
        }
    }
}
