/*
 * Java binding to the native SportArithmetic library, loaded when the class initialises; every
 * method here is implemented in native code.
 */
package com.elneria.sport.arithmetic;

public class SportArithmetic {

	static{
		// If the library can't be found, this throws UnsatisfiedLinkError and the class fails to
		// initialise.
		System.loadLibrary("SportArithmetic");
	}

	public native long[] initArithmetic(
			short height, short weight, short age);

	public native void get_step_count(double[] accReal_x, double[] accReal_y,
                                   	  double[] accReal_z, long[] timer, int array_len);
	
	public native void get_step_count2(double[] accReal_x, double[] accReal_y,
                                      double[] accReal_z, long[] timer, int array_len);

	public native int get_step();
	
	public native int get_activity();

	public native void get_pedometer(double x,double y,double z);

	public native void pedometer_init(long time);

}
