/*
 * Feed entry for a fat-burn camp article. It holds a publish time, an article type and a nested
 * CampDTOBean. setPublishTime also builds the display string dataString. It treats values below
 * 10^12 as seconds and scales them to milliseconds before formatting, but it stores the raw value.
 * setArticleType writes both this class's field and the base class's field. The getter overrides
 * read only this class's copies.
 */
package com.elneria.model.community;

import com.alibaba.fastjson.annotation.JSONField;
import com.elneria.commonlibrary.util.DateUtils;

public class FatBurnCampEntity extends AffectionBaseEntity {
    @JSONField(name = "publishTime")
    private long publishTime;
    @JSONField(name = "articleType")
    private int articleType;
    @JSONField(name = "campDTO")
    private CampDTOBean campDTO;
    //拼接字符串时间
    private String dataString;
    public FatBurnCampEntity() {
    }

    /**
     * Filled by setPublishTime, or directly through setDataString. It is null until one of them
     * runs.
     */
    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    @Override
    public long getPublishTime() {
        return publishTime;
    }

    @Override
    public void setPublishTime(long publishTime) {
        // The raw value is stored before the scaling, so getPublishTime returns seconds if seconds
        // were given.
        this.publishTime = publishTime;
        // Example: 1500000000 is below the threshold, so it is treated as seconds and becomes
        // 1500000000000 ms. A value already in milliseconds passes unchanged.
        if (publishTime < 1000000000000L) {
            publishTime = publishTime * 1000;
        }
        // Formats the scaled time with the pattern shown, using DateUtils.
        setDataString(DateUtils.changeTimeStampToFormatTime(publishTime, "yyyy年MM月dd日HH:mm"));
    }

    @Override
    public int getArticleType() {
        return articleType;
    }

    @Override
    public void setArticleType(int articleType) {
        this.articleType = articleType;
        // Also passes the value to the base class, so code reading the base field sees the same
        // type.
        super.setArticleType(articleType);
    }

    public CampDTOBean getCampDTO() {
        return campDTO;
    }

    public void setCampDTO(CampDTOBean campDTO) {
        this.campDTO = campDTO;
    }

    /**
     * Nested camp details. campState has no annotation and is read by its field name; the other
     * fields carry a JSONField annotation with the same name.
     */
    public static class CampDTOBean {
        /**
         * "campState": 1,//训练营状态：0@“报名中”；1@“进行中”；2@“月度总结发布” 3@“已结束”
         * "campTitle": "为期七天管住嘴迈开腿",//训练营标题
         * "campType": 1,//训练营类型
         * "campName": "到底管用不管用呢",//训练营名称
         * "campDay": 6,//训练营状态对应的时间天数（如报名中则是距离开营还有多少天，进行中则是开营第几天）
         * "campUrl": "http://www.baidu.com"//训练营文章链接
         */
        private int campState;
        @JSONField(name = "campTitle")
        private String campTitle;
        @JSONField(name = "campType")
        private int campType;
        @JSONField(name = "campName")
        private String campName;
        @JSONField(name = "campDay")
        private int campDay;
        @JSONField(name = "campUrl")
        private String campUrl;

        public CampDTOBean() {
        }



        public int getCampState() {
            return campState;
        }

        public void setCampState(int campState) {
            this.campState = campState;
        }

        public String getCampTitle() {
            return campTitle;
        }

        public void setCampTitle(String campTitle) {
            this.campTitle = campTitle;
        }

        public int getCampType() {
            return campType;
        }

        public void setCampType(int campType) {
            this.campType = campType;
        }

        public String getCampName() {
            return campName;
        }

        public void setCampName(String campName) {
            this.campName = campName;
        }

        public int getCampDay() {
            return campDay;
        }

        public void setCampDay(int campDay) {
            this.campDay = campDay;
        }

        public String getCampUrl() {
            return campUrl;
        }

        public void setCampUrl(String campUrl) {
            this.campUrl = campUrl;
        }
    }
}
