package com.elneria.sport;

/**
 * The step service that the app starts (home screen, settings, the lock dialog): it counts the
 * steps of the main role with the accelerometer through SportArithmetic, keeps them in the
 * pedometer_data and sport_data tables and uploads them, as PedometerService does.
 */
public class PedometerServiceNew extends PedometerService {
}
