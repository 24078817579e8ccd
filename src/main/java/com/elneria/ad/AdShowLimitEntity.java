/*
 * Holds the display limit for one ad position as parsed from JSON with Gson, together with local
 * counters, the period start time and the shows so far, which are saved alongside it.
 */
package com.elneria.ad;

import java.util.Objects;

// 存储广告限制信息的实体类
public class AdShowLimitEntity {
    // 广告频率限制
    private int adFrequency;
    private String unit;
    private long frequency;
    private long firstShowTime;
    private long hasShowCount;

    /**
     * The getter boxes the primitive field and the setter unboxes, so passing null to the setter
     * throws.
     */
    public Long getHasShowCount() {
        return hasShowCount;
    }

    public void setHasShowCount(Long hasShowCount) {
        this.hasShowCount = hasShowCount;
    }

    public int getAdFrequency() {
        return adFrequency;
    }

    public void setAdFrequency(int adFrequency) {
        this.adFrequency = adFrequency;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Long getFrequency() {
        return frequency;
    }

    public void setFrequency(Long frequency) {
        this.frequency = frequency;
    }

    /**
     * Only adFrequency, unit and frequency are compared, not firstShowTime or hasShowCount, so a
     * server limit equal to the cached one leaves the cached counters in place.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdShowLimitEntity entity = (AdShowLimitEntity) o;
        return adFrequency == entity.adFrequency &&
                Objects.equals(unit, entity.unit) &&
                Objects.equals(frequency, entity.frequency);
    }

    @Override
    public int hashCode() {
        return Objects.hash(adFrequency, unit, frequency);
    }

    public long getFirstShowTime() {
        return firstShowTime;
    }

    public void setFirstShowTime(long firstShowTime) {
        this.firstShowTime = firstShowTime;
    }
}
