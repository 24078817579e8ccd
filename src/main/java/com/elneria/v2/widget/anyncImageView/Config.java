/*
 * Compile-time logging switches: GD_LOG_LEVEL is NONE, so all three flags are false, and setting
 * it to WARNING would enable only error and warning logs.
 */
package com.elneria.v2.widget.anyncImageView;

/**
 * Contains globally useful constants
 */
public class Config {

    // Logging settings
	private static final int GD_LOG_LEVEL_NONE = 0;
    private static final int GD_LOG_LEVEL_ERROR = 1;
    private static final int GD_LOG_LEVEL_WARNING = 2;
    private static final int GD_LOG_LEVEL_INFO = 3;
    private static final int GD_LOG_LEVEL = GD_LOG_LEVEL_NONE;

    public static final boolean GD_ERROR_LOGS_ENABLED = (GD_LOG_LEVEL >= GD_LOG_LEVEL_ERROR);
    public static final boolean GD_WARNING_LOGS_ENABLED = (GD_LOG_LEVEL >= GD_LOG_LEVEL_WARNING);
    public static final boolean GD_INFO_LOGS_ENABLED = (GD_LOG_LEVEL >= GD_LOG_LEVEL_INFO);

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private Config() {
        // Prevent initialization
    }

}
