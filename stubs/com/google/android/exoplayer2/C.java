// Stand-in for ExoPlayer's constants (com.google.android.exoplayer2.C) that the code names.
package com.google.android.exoplayer2;

public final class C {
    /** An unset time: a seek to it goes to the window's start. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    /** One of the TYPE_ values. */
    public @interface ContentType {
    }

    private C() {
    }
}
