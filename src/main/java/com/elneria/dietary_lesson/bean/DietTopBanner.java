/*
 * Holds a nested set of plain Serializable beans. The outer bean has status fields, a sale link, a
 * top message, an optional article and a TopPanelBean. The panel holds a weight and a standard
 * weight, the diet period's begin and end times, left and right text boxes, a BodyIndexBean with
 * one body-composition record, and a list of DietBodyIndexListBean entries that sort by weight.
 * Gson's @SerializedName renames one field, and the others carry no mapping annotation. Nothing is
 * derived or checked: every accessor only reads or replaces its field, and unset objects stay
 * null.
 */
package com.elneria.dietary_lesson.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization covers the whole tree because every nested bean also implements Serializable.
 * No serialVersionUID is declared, so the runtime computes one from the class shape, and adding or
 * removing fields makes older serialized copies fail to load.
 */
public class DietTopBanner implements Serializable {
    /**
     * Defaults to 0 when no value is set, which reads the same as a zero difference.
     */
    private int dayDiff;
    /**
     * 当前减脂阶段状态
     */
    private int dietStatus;

    /**
     * Null when unset; its form is not checked.
     */
    private String sellLink;

    /**
     * 通用置顶模块顶部提示文案
     */
    private String topMsg;

    /**
     * 通用置顶模块数据结构
     */
    private TopPanelBean topPanel;

    /**
     * The getter and setter come before the field they use; field order has no effect in Java or
     * on name-based mapping.
     */
    public int getDietAfterType(){
        return dietAfterType;
    }

    public void setDietAfterType(int dietAfterType){
        this.dietAfterType = dietAfterType;
    }

    /**
     * Defaults to 0 when unset; no values are defined in this class.
     */
    private int dietAfterType;

    public int getDayDiff() {
        return dayDiff;
    }

    public void setDayDiff(int dayDiff) {
        this.dayDiff = dayDiff;
    }

    public String getSellLink() {
        return sellLink;
    }

    public void setSellLink(String sellLink) {
        this.sellLink = sellLink;
    }

    public int getDietStatus() {
        return dietStatus;
    }

    public void setDietStatus(int dietStatus) {
        this.dietStatus = dietStatus;
    }

    public String getTopMsg() {
        return topMsg;
    }

    public void setTopMsg(String topMsg) {
        this.topMsg = topMsg;
    }

    public TopPanelBean getTopPanel() {
        return topPanel;
    }

    public void setTopPanel(TopPanelBean topPanel) {
        this.topPanel = topPanel;
    }

    /**
     * Null unless an article is set or supplied, so callers of getArticle must check for null.
     */
    private ArticleBean article;

    public ArticleBean getArticle() {
        return article;
    }

    public void setArticle(ArticleBean article) {
        this.article = article;
    }

    /**
     * Its own weight is a float, separate from BodyIndexBean's int weightX, and nothing keeps the
     * two in step.
     */
    public static class TopPanelBean implements Serializable{

        private float weight;
        private String message;

        public int getWeightPeriod() {
            return weightPeriod;
        }

        public void setWeightPeriod(int weightPeriod) {
            this.weightPeriod = weightPeriod;
        }

        /**
         * Null unless set; it holds a single record, while dietBodyIndexList holds the list of
         * dated entries.
         */
        private BodyIndexBean bodyIndex;


        /**
         * An int code that stays 0 when unset; no values are defined in this class.
         */
        private int weightPeriod;

        public float getWeight() {
            return weight;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public RightBoxBean getRightBox() {
            return rightBox;
        }

        public void setRightBox(RightBoxBean rightBox) {
            this.rightBox = rightBox;
        }

        public LeftBoxBean getLeftBox() {
            return leftBox;
        }

        public void setLeftBox(LeftBoxBean leftBox) {
            this.leftBox = leftBox;
        }

        /**
         * RightBoxBean and LeftBoxBean have the same four String fields but are distinct types, so
         * one can't be assigned to the other. Their value arrives as text, not as a number.
         */
        private RightBoxBean rightBox;
        private LeftBoxBean leftBox;

        public float getStandardWeight() {
            return standardWeight;
        }

        public void setStandardWeight(float standardWeight) {
            this.standardWeight = standardWeight;
        }

        private float standardWeight;//标准体重
        /**
         * Both times are longs that stay 0 when unset. This class does not compare them, so an end
         * before the begin is stored as it is.
         */
        private long dietBeginTime;
        private long dietEndTime;

        public long getDietBeginTime() {
            return dietBeginTime;
        }

        public void setDietBeginTime(long dietBeginTime) {
            this.dietBeginTime = dietBeginTime;
        }

        public long getDietEndTime() {
            return dietEndTime;
        }

        public void setDietEndTime(long dietEndTime) {
            this.dietEndTime = dietEndTime;
        }

        public List<DietBodyIndexListBean> getDietBodyIndexList() {
            return dietBodyIndexList;
        }

        public void setDietBodyIndexList(List<DietBodyIndexListBean> dietBodyIndexList) {
            this.dietBodyIndexList = dietBodyIndexList;
        }

        /**
         * Null when unset. Sorting it with Collections.sort orders entries by weight through
         * DietBodyIndexListBean.compareTo, not by time.
         */
        private List<DietBodyIndexListBean> dietBodyIndexList;

        public BodyIndexBean getBodyIndex() {
            return bodyIndex;
        }

        public void setBodyIndex(BodyIndexBean bodyIndex) {
            this.bodyIndex = bodyIndex;
        }



        /**
         * Defaults to false. When read with Gson, the JSON key must be setUpOrElse, because Gson
         * maps by field name and not by the isSetUpOrElse getter.
         */
        private boolean setUpOrElse;

        public boolean isSetUpOrElse() {
            return setUpOrElse;
        }

        public void setSetUpOrElse(boolean setUpOrElse) {
            this.setUpOrElse = setUpOrElse;
        }

        /**
         * Its natural order is by weight, so a sorted list runs from the lightest entry to the
         * heaviest.
         */
        public static class DietBodyIndexListBean implements Serializable,Comparable<DietBodyIndexListBean>{
            /**
             * time and date are stored separately, and nothing here keeps them consistent.
             */
            private long time;

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }

            /**
             * Returns the stored String as it is; no parsing into a time happens here.
             */
            public String getDate() {
                return date;
            }

            public boolean isNoWeight() {
                return noWeight;
            }

            public void setNoWeight(boolean noWeight) {
                this.noWeight = noWeight;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public float getWeight() {
                return weight;
            }

            public void setWeight(float weight) {
                this.weight = weight;
            }

            private String date;
            private float weight;
            /**
             * noWeight is an independent flag. When it is set, weight still holds whatever was
             * stored, or 0 if nothing was.
             */
            private boolean noWeight;

            @Override
            public int compareTo(DietBodyIndexListBean o) {
                // Float.compare gives ascending weight order: 58.0 against 60.5 returns a negative
                // value, so 58.0 sorts first. Equal weights return 0 even when the times differ,
                // so a TreeSet of these would keep only one of them, while a stable sort keeps
                // their input order. NaN sorts after every other value.
                return Float.compare(weight, o.getWeight());
            }
        }

        /**
         * One body-composition record. Each measure is a plain field, and this class computes no
         * units, ranges or derived values.
         */
        public static class BodyIndexBean implements Serializable {
            private int role_id;
            /**
             * Gson reads the JSON key weight into weightX and writes weightX back under weight.
             * Because the field is an int, a fractional value in that key makes Gson's read fail,
             * unlike the float TopPanelBean.weight.
             */
            @SerializedName("weight")
            private int weightX;
            private int abnormal_flag;
            private int body_index_id;
            private float muscle_race;
            private float water_race;

            public int getBodyTime() {
                return bodyTime;
            }

            public void setBodyTime(int bodyTime) {
                this.bodyTime = bodyTime;
            }

            private int visceral_fat_level;
            private int basic_metabolism;
            /**
             * local_time and server_time are ints, so they cannot hold any time value above
             * Integer.MAX_VALUE.
             */
            private int local_time;
            private int server_id;
            private int is_del;
            private int dataType;
            private int bodyTime;
            private float body_fat;
            /**
             * bmi is a double, while the other ratios are floats.
             */
            private double bmi;
            private int body_age;

            public float getBone_mass() {
                return bone_mass;
            }

            public void setBone_mass(float bone_mass) {
                this.bone_mass = bone_mass;
            }

            private float bone_mass;

            public int getData_sources() {
                return data_sources;
            }

            public void setData_sources(int data_sources) {
                this.data_sources = data_sources;
            }

            public int getDataType() {
                return dataType;
            }

            public void setDataType(int dataType) {
                this.dataType = dataType;
            }

            public int getBody_index_id() {
                return body_index_id;
            }

            public void setBody_index_id(int body_index_id) {
                this.body_index_id = body_index_id;
            }

            public int getRole_id() {
                return role_id;
            }

            public void setRole_id(int role_id) {
                this.role_id = role_id;
            }

            public float getBody_fat() {
                return body_fat;
            }

            public void setBody_fat(float body_fat) {
                this.body_fat = body_fat;
            }

            public int getWeightX() {
                return weightX;
            }

            public void setWeightX(int weightX) {
                this.weightX = weightX;
            }

            public double getBmi() {
                return bmi;
            }

            public void setBmi(double bmi) {
                this.bmi = bmi;
            }

            public int getVisceral_fat_level() {
                return visceral_fat_level;
            }

            public void setVisceral_fat_level(int visceral_fat_level) {
                this.visceral_fat_level = visceral_fat_level;
            }

            public float getMuscle_race() {
                return muscle_race;
            }

            public void setMuscle_race(float muscle_race) {
                this.muscle_race = muscle_race;
            }

            public int getBody_age() {
                return body_age;
            }

            public void setBody_age(int body_age) {
                this.body_age = body_age;
            }

            public int getBasic_metabolism() {
                return basic_metabolism;
            }

            public void setBasic_metabolism(int basic_metabolism) {
                this.basic_metabolism = basic_metabolism;
            }

            /**
             * Returns the float field widened to double, which keeps the float's exact value: 0.1f
             * comes back as 0.10000000149011612, not 0.1.
             */
            public double getWater_race() {
                return water_race;
            }

            public void setWater_race(float water_race) {
                this.water_race = water_race;
            }

            public float getSkeletal_muscle() {
                return skeletal_muscle;
            }

            public void setSkeletal_muscle(float skeletal_muscle) {
                this.skeletal_muscle = skeletal_muscle;
            }

            public int getLocal_time() {
                return local_time;
            }

            public void setLocal_time(int local_time) {
                this.local_time = local_time;
            }

            public float getSubcutaneous_fat() {
                return subcutaneous_fat;
            }

            public void setSubcutaneous_fat(float subcutaneous_fat) {
                this.subcutaneous_fat = subcutaneous_fat;
            }

            private float skeletal_muscle;
            private float subcutaneous_fat;

            public int getServer_time() {
                return server_time;
            }

            public void setServer_time(int server_time) {
                this.server_time = server_time;
            }

            private int server_time;

            public int getServer_id() {
                return server_id;
            }

            public void setServer_id(int server_id) {
                this.server_id = server_id;
            }

            public int getIs_del() {
                return is_del;
            }

            public void setIs_del(int is_del) {
                this.is_del = is_del;
            }

            /**
             * The nested AbnormalBean has its own abnormal_flag, separate from this class's field,
             * and nothing copies one into the other. abnormal stays null when unset.
             */
            private AbnormalBean abnormal;
            public AbnormalBean getAbnormal() {
                return abnormal;
            }

            public void setAbnormal(AbnormalBean abnormal) {
                this.abnormal = abnormal;
            }
            public int getAbnormal_flag() {
                return abnormal_flag;
            }

            public void setAbnormal_flag(int abnormal_flag) {
                this.abnormal_flag = abnormal_flag;
            }

            public int getElectric_resistance() {
                return electric_resistance;
            }

            public void setElectric_resistance(int electric_resistance) {
                this.electric_resistance = electric_resistance;
            }

            public int getIs_manually_add() {
                return is_manually_add;
            }

            public void setIs_manually_add(int is_manually_add) {
                this.is_manually_add = is_manually_add;
            }

            public int getIs_first_day() {
                return is_first_day;
            }

            public void setIs_first_day(int is_first_day) {
                this.is_first_day = is_first_day;
            }

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public int getAnchor_weight() {
                return anchor_weight;
            }

            public void setAnchor_weight(int anchor_weight) {
                this.anchor_weight = anchor_weight;
            }

            public int getAnchor_bata() {
                return anchor_bata;
            }

            public void setAnchor_bata(int anchor_bata) {
                this.anchor_bata = anchor_bata;
            }

            public int getCorrection_value_r() {
                return correction_value_r;
            }

            public void setCorrection_value_r(int correction_value_r) {
                this.correction_value_r = correction_value_r;
            }

            public int getBody_fat_reference_value() {
                return body_fat_reference_value;
            }

            public void setBody_fat_reference_value(int body_fat_reference_value) {
                this.body_fat_reference_value = body_fat_reference_value;
            }

            public int getLabel_marker() {
                return label_marker;
            }

            public void setLabel_marker(int label_marker) {
                this.label_marker = label_marker;
            }

            private int electric_resistance;
            private int is_manually_add;
            private int is_first_day;
            /**
             * mac is free text with no format check.
             */
            private String mac;
            private int anchor_weight;
            private int anchor_bata;
            private int correction_value_r;
            private int body_fat_reference_value;
            private int label_marker;
            private int data_sources;


            public List<?> getLandmarkIcons() {
                return landmarkIcons;
            }

            public void setLandmarkIcons(List<?> landmarkIcons) {
                this.landmarkIcons = landmarkIcons;
            }

            /**
             * The element type is a wildcard, so callers must check or cast each element. Java
             * serialization of this bean fails with NotSerializableException if any element is not
             * Serializable.
             */
            private List<?> landmarkIcons;

            /**
             * Holds a single flag; an instance exists only when one is set or supplied.
             */
            public static class AbnormalBean implements Serializable {
                private int abnormal_flag;

                public int getAbnormal_flag() {
                    return abnormal_flag;
                }

                public void setAbnormal_flag(int abnormal_flag) {
                    this.abnormal_flag = abnormal_flag;
                }
            }
        }

        /**
         * Four Strings, each null until set. Numbers such as value are kept as text, so any
         * arithmetic on them needs parsing by the caller.
         */
        public static class RightBoxBean implements Serializable {

            private String dialog;
            private String unit;
            private String value;
            private String mark;

            public String getDialog() {
                return dialog;
            }

            public void setDialog(String dialog) {
                this.dialog = dialog;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getMark() {
                return mark;
            }

            public void setMark(String mark) {
                this.mark = mark;
            }
        }

        public static class LeftBoxBean implements Serializable {

            private String dialog;
            private String unit;
            private String value;
            private String mark;

            public String getDialog() {
                return dialog;
            }

            public void setDialog(String dialog) {
                this.dialog = dialog;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getMark() {
                return mark;
            }

            public void setMark(String mark) {
                this.mark = mark;
            }
        }
    }


    /**
     * An article reference with an int id and three Strings. The id stays 0 and the Strings stay
     * null when unset, and link is stored without validation.
     */
    public static class ArticleBean implements Serializable {
        private int articleId;
        private String icon;
        private String title;
        private String link;

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
