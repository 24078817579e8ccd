/*
 * Describes a strategy group as a tree of plain beans: a group holds strategies, a strategy holds
 * a reach object and events, and an event holds property conditions. Field names match the JSON
 * keys shown in the sample comments. StrategyBean crosses Android Parcels as fastjson text, so the
 * nested ReachBean, EventsBean and PropertiesBean need no Parcelable of their own. StrategyBean
 * also checks whether the current time lies in its effect window.
 */
package com.elneria.operation_model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Top-level bean for one group. Its strategies live in groups, and toString prints every field
 * including that list.
 */
public class StrategyGroupBean {


    /**
     * strategyGroupId : 1
     * strategyGroupName : 首页事件群
     * triggerNum : 1
     * triggerRepetition : 0
     * effectStartTime : 1557668613
     * effectEndTime : 1557668610
     * groups : [{"strategyId":48,"strategyGroupId":1,"strategyName":"首页展示Dashboard","effectStartTime":1557668613,"effectEndTime":1557668610,"sortOrNot":1,"reach":{"type":2,"reachId":1},"events":[{"eventId":47,"eventVariableName":"$AppViewScreen","properties":[{"name":"$screen_name","value":"com.elneria.v2ui.activity.LoginActivity","type":"string","compareMethod":"="}],"sortIndex":0,"doingOrNot":1}]}]
     */

    private int strategyGroupId;
    private String strategyGroupName;
    private int triggerNum; //触发次数
    private int triggerRepetition;// 3 某一单独事件满足条件后，以后只允许再触发一次    0继续按照组内顺序进行触发
    /**
     * These are the group-level window bounds. isTimeAvailable checks StrategyBean's own pair, not
     * these.
     */
    private int effectStartTime;
    private int effectEndTime;
    /**
     * The JSON key is groups, although each element is a single StrategyBean.
     */
    private List<StrategyBean> groups;

    public int getStrategyGroupId() {
        return strategyGroupId;
    }

    public void setStrategyGroupId(int strategyGroupId) {
        this.strategyGroupId = strategyGroupId;
    }

    public String getStrategyGroupName() {
        return strategyGroupName;
    }

    public void setStrategyGroupName(String strategyGroupName) {
        this.strategyGroupName = strategyGroupName;
    }

    public int getTriggerNum() {
        return triggerNum;
    }

    public void setTriggerNum(int triggerNum) {
        this.triggerNum = triggerNum;
    }

    public int getTriggerRepetition() {
        return triggerRepetition;
    }

    public void setTriggerRepetition(int triggerRepetition) {
        this.triggerRepetition = triggerRepetition;
    }

    public int getEffectStartTime() {
        return effectStartTime;
    }

    public void setEffectStartTime(int effectStartTime) {
        this.effectStartTime = effectStartTime;
    }

    public int getEffectEndTime() {
        return effectEndTime;
    }

    public void setEffectEndTime(int effectEndTime) {
        this.effectEndTime = effectEndTime;
    }

    public List<StrategyBean> getGroups() {
        return groups;
    }

    public void setGroups(List<StrategyBean> groups) {
        this.groups = groups;
    }

    @Override
    public String toString() {
        return "StrategyGroupBean{" +
                "strategyGroupId=" + strategyGroupId +
                ", strategyGroupName='" + strategyGroupName + '\'' +
                ", triggerNum=" + triggerNum +
                ", triggerRepetition=" + triggerRepetition +
                ", effectStartTime=" + effectStartTime +
                ", effectEndTime=" + effectEndTime +
                ", groups=" + groups +
                '}';
    }

    /**
     * One strategy within a group. It implements Parcelable by writing itself as a single JSON
     * string, so every field fastjson reaches through a getter and setter survives a Parcel round
     * trip, nested beans included.
     */
    public static class StrategyBean implements Parcelable {
        /**
         * strategyId : 48
         * strategyGroupId : 1
         * strategyName : 首页展示Dashboard
         * effectStartTime : 1557668613
         * effectEndTime : 1557668610
         * sortOrNot : 1
         * reach : {"type":2,"reachId":1}
         * events : [{"eventId":47,"eventVariableName":"$AppViewScreen","properties":[{"name":"$screen_name","value":"com.elneria.v2ui.activity.LoginActivity","type":"string","compareMethod":"="}],"sortIndex":0,"doingOrNot":1}]
         */

        private int strategyId;
        private int strategyGroupId;
        /**
         * This key is absent from the sample JSON above, so it stays null unless it is set or
         * sent.
         */
        private String strategyGroupName;
        private String strategyName;
        /**
         * Window bounds compared against the clock in seconds by isTimeAvailable.
         */
        private int effectStartTime;
        private int effectEndTime;
        private int sortOrNot;
        private ReachBean reach;
        private List<EventsBean> events;


        public int getStrategyId() {
            return strategyId;
        }

        public void setStrategyId(int strategyId) {
            this.strategyId = strategyId;
        }

        public int getStrategyGroupId() {
            return strategyGroupId;
        }

        public void setStrategyGroupId(int strategyGroupId) {
            this.strategyGroupId = strategyGroupId;
        }

        public String getStrategyGroupName() {
            return strategyGroupName;
        }

        public void setStrategyGroupName(String strategyGroupName) {
            this.strategyGroupName = strategyGroupName;
        }

        public String getStrategyName() {
            return strategyName;
        }

        public void setStrategyName(String strategyName) {
            this.strategyName = strategyName;
        }

        public int getSortOrNot() {
            return sortOrNot;
        }

        public void setSortOrNot(int sortOrNot) {
            this.sortOrNot = sortOrNot;
        }

        public int getEffectStartTime() {
            return effectStartTime;
        }

        public void setEffectStartTime(int effectStartTime) {
            this.effectStartTime = effectStartTime;
        }

        public int getEffectEndTime() {
            return effectEndTime;
        }

        public void setEffectEndTime(int effectEndTime) {
            this.effectEndTime = effectEndTime;
        }

        public ReachBean getReach() {
            return reach;
        }

        public void setReach(ReachBean reach) {
            this.reach = reach;
        }

        public List<EventsBean> getEvents() {
            return events;
        }

        public void setEvents(List<EventsBean> events) {
            this.events = events;
        }

        /**
         * 判断活动时间是否可用
         */
        public boolean isTimeAvailable() {
            // Dividing milliseconds by 1000 gives whole seconds, the same unit the int bounds are
            // compared in. The comparison widens them to long.
            long currentTime = System.currentTimeMillis() / 1000;  //当前时间戳
            // Both ends are inclusive: with start 100 and end 200, times 100 and 200 pass and 201
            // fails. If end is below start, or both bounds are left at 0, no current time passes
            // and the result is false.
            if (currentTime >= effectStartTime && currentTime <= effectEndTime) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /** It goes into a Bundle as its JSON text, as StrategyReachBean does. */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes exactly one string. createFromParcel reads exactly one back, which keeps any
            // data that follows in the Parcel aligned.
            dest.writeString(JSON.toJSONString(this));
        }

        public static final Creator<StrategyBean> CREATOR = new Creator<StrategyBean>() {
            @Override
            public StrategyBean createFromParcel(Parcel in) {
                // Parses the string written by writeToParcel into a new StrategyBean, restoring
                // the nested reach and events along with it.
                return JSON.parseObject(in.readString(), StrategyBean.class);
            }

            @Override
            public StrategyBean[] newArray(int size) {
                // Returns an array of nulls sized for the framework to fill.
                return new StrategyBean[size];
            }
        };

        @Override
        public String toString() {
            // Prints only strategyName and events, and each event prints only its
            // eventVariableName.
            return "GroupsBean{" +
                    "strategyName='" + strategyName + '\'' +
                    ", events=" + events +
                    '}';
        }

        /**
         * Carries the reach object's type code and reachId as plain ints; no method here
         * interprets them.
         */
        public static class ReachBean {
            /**
             * type : 2
             * reachId : 1
             */

            private int type;
            private int reachId;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getReachId() {
                return reachId;
            }

            public void setReachId(int reachId) {
                this.reachId = reachId;
            }

        }

        /**
         * One event of a strategy. properties holds the conditions that OrderEvent.compareProperty
         * tests against a recorded event's property JSON.
         */
        public static class EventsBean {
            /**
             * eventId : 47
             * strategyId : 44
             * eventVariableName : AppViewScreen
             * sortIndex : 0
             * doingOrNot : 1
             * triggerType:0单次，1多次 2同触发事件分类多次
             * properties : [{"name":"$screen_name","value":"com.elneria.v2ui.activity.LoginActivity","type":"string","compareMethod":"="}]
             */

            private int eventId;
            /**
             * This key is absent from the sample events JSON, so it stays 0 unless the server
             * sends it. The same applies to triggerType and triggerNum.
             */
            private int strategyId;
            private String eventVariableName;
            private int sortIndex;
            private int doingOrNot; //是否屏蔽
            private int triggerType; //触发事件执行策略
            private int triggerNum; //触发次数
            private List<PropertiesBean> properties;

            public int getEventId() {
                return eventId;
            }

            public void setEventId(int eventId) {
                this.eventId = eventId;
            }

            public int getStrategyId() {
                return strategyId;
            }

            public void setStrategyId(int strategyId) {
                this.strategyId = strategyId;
            }

            public String getEventVariableName() {
                return eventVariableName;
            }

            public void setEventVariableName(String eventVariableName) {
                this.eventVariableName = eventVariableName;
            }

            public int getSortIndex() {
                return sortIndex;
            }

            public void setSortIndex(int sortIndex) {
                this.sortIndex = sortIndex;
            }

            public int getDoingOrNot() {
                return doingOrNot;
            }

            public void setDoingOrNot(int doingOrNot) {
                this.doingOrNot = doingOrNot;
            }

            public int getTriggerType() {
                return triggerType;
            }

            public void setTriggerType(int triggerType) {
                this.triggerType = triggerType;
            }

            public int getTriggerNum() {
                return triggerNum;
            }

            public void setTriggerNum(int triggerNum) {
                this.triggerNum = triggerNum;
            }

            public List<PropertiesBean> getProperties() {
                return properties;
            }

            public void setProperties(List<PropertiesBean> properties) {
                this.properties = properties;
            }

            @Override
            public String toString() {
                return "EventsBean{" +
                        "eventVariableName='" + eventVariableName + '\'' +
                        '}';
            }

            /**
             * One condition on an event property. name is the JSON key that compareProperty looks
             * up, and value is the string found there must equal. type and compareMethod are
             * carried along, but the check is string equality only.
             */
            public static class PropertiesBean {
                /**
                 * name : $screen_name
                 * value : com.elneria.v2ui.activity.LoginActivity
                 * type : string
                 * compareMethod : =
                 */

                private String name;
                private String type;
                private String compareMethod;
                /**
                 * Compared with String.equals against the optString result, so numbers must match
                 * as text. For example, "1" never equals "1.0".
                 */
                private String value;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getCompareMethod() {
                    return compareMethod;
                }

                public void setCompareMethod(String compareMethod) {
                    this.compareMethod = compareMethod;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }


            }
        }
    }
}
