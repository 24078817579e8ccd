// Replacement for ZBar's Config (net.sourceforge.zbar): scanner settings.
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 256;
    public static final int Y_DENSITY = 257;
}
