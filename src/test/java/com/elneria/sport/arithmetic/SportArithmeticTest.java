package com.elneria.sport.arithmetic;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SportArithmeticTest {

    /**
     * A made-up trace of 20 s walking at 1.8 steps a second, then 10 s standing, is fed in
     * 0.5 s batches of 50 Hz samples as PedometerService does; the day's count goes on from the
     * value it was started at and is the same for every SportArithmetic object.
     */
    @Test
    public void countsTheStepsOfAWalkAndNoneWhileStanding() {
        SportArithmetic counter = new SportArithmetic();
        counter.pedometer_init(100);
        Random noise = new Random(7);
        int n = 1500;
        double[] x = new double[n], y = new double[n], z = new double[n];
        long[] t = new long[n];
        for (int i = 0; i < n; i++) {
            double s = i * 0.02;
            double swing = s < 20 ? 2.5 * Math.sin(2 * Math.PI * 1.8 * s) : 0;
            t[i] = 5_000_000L + i * 20;
            x[i] = 0.5 + noise.nextGaussian() * 0.3;
            y[i] = 1.2 + noise.nextGaussian() * 0.3;
            z[i] = 9.7 + swing + noise.nextGaussian() * 0.3;
        }
        int walked = 0;
        for (int b = 0; b < n; b += 25) {
            counter.get_step_count(Arrays.copyOfRange(x, b, b + 25), Arrays.copyOfRange(y, b, b + 25),
                    Arrays.copyOfRange(z, b, b + 25), Arrays.copyOfRange(t, b, b + 25), 25);
            if (b + 25 == 1000) {
                walked = counter.get_step();
            }
        }
        assertEquals(136, walked, 2);
        assertEquals(walked, new SportArithmetic().get_step());
    }
}
