/*
 * Lists the chart categories, each with a numeric index and a display label. Lookups by index or
 * by label return WEIGHT when nothing matches, so they never return null. toArray gives label
 * arrays for type codes 1 to 4.
 */
package com.elneria.model.trend;

public enum Trend {
    WEIGHT(0, "体重"),
    FAT(1, "脂肪"),
    MUSCLE(2, "肌肉"),
    STEP(3, "步数"),
    WEIGHTANDFAT(4, "分析");


    public int type;
    public String name;

    Trend(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getIndex() {
        return type;
    }

    /**
     * Linear scan over values(); an unknown index such as 9 falls back to WEIGHT.
     */
    public static Trend getEmnuByIndex(int index) {
        for (Trend t : values()) {
            if (t.getIndex() == index) {
                return t;
            }
        }
        return WEIGHT;
    }

    /**
     * Matches the exact label with equals; a null or unknown label also yields WEIGHT.
     */
    public static Trend getEmnuByIndex(String str) {
        for (Trend t : values()) {
            if (t.name.equals(str)) {
                return t;
            }
        }
        return WEIGHT;
    }

    /**
     * Code 1 gives one label, 2 gives five, 3 gives two, 4 gives four; any other code returns
     * null, so callers must check.
     */
    public static String[] toArray(int type) {
        String[] str = null;
        if (type == 1) {
            str = new String[]{
                    WEIGHTANDFAT.name
            };
        } else if (type == 2) {
            str = new String[]{
                    MUSCLE.name,
                    WEIGHT.name,
                    WEIGHTANDFAT.name,
                    FAT.name,
                    STEP.name
            };
        } else if (type == 3) {
            str = new String[]{
                    WEIGHT.name,
                    STEP.name
            };

        } else if (type == 4) {
            str = new String[]{
                    MUSCLE.name,
                    WEIGHT.name,
                    WEIGHTANDFAT.name,
                    FAT.name
            };
        }
        return str;
    }
    /**
     * A linear scan, not a binary search, returning the first equal index; a miss also returns 0,
     * so it cannot be told apart from a hit at position 0, and a null key throws on a non-empty
     * array.
     */
    public static final int binarySearch(String[] a, String key) {
        for (int i = 0; i < a.length; i++) {
            if (key.equals(a[i])) {
                return i;
            }
        }
        return 0;
    }
}
