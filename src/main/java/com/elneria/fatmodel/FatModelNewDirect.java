/*
 * Binds two native float-array functions from the fatmodel_new library, loaded once when this
 * class is initialised; a failed load throws UnsatisfiedLinkError at first use.
 */
package com.elneria.fatmodel;

public class FatModelNewDirect {

    static {
        System.loadLibrary("fatmodel_new");
    }

    public static native float[] pfatRegressionModel(float i, float sex, float height, float age, float preM, float preAc);

    public static native float[] pfatRegressionModel3Freq(float Height, float Sex, float Age, float Weight, float Impedance, float Impedance50K, float Impedance100K, float Impedance250K, float Impedance500K);
}
