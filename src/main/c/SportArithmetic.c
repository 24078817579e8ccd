/*
 * libSportArithmetic: the step counter behind com.elneria.sport.arithmetic.SportArithmetic.
 * com/elneria/sport/PedometerService.java feeds it batches of accelerometer samples (m/s^2, times in
 * ms) and reads the day's total back through get_step; pedometer_init sets that total (the day's
 * steps so far, or 0). The count is one for the process, whichever SportArithmetic object asks.
 *
 * A step is one swing of the acceleration's magnitude around its slowly moving mean (gravity): the
 * smoothed swing must rise above STEP_HIGH after having fallen below STEP_LOW, and steps closer than
 * MIN_STEP_MS are taken as one.
 */
#include <jni.h>
#include <math.h>

#define SMOOTH_MS 50.0     /* time constant of the smoothing of the magnitude */
#define GRAVITY_MS 1000.0  /* time constant of the mean that stands for gravity */
#define STEP_HIGH 1.2      /* m/s^2 above the mean */
#define STEP_LOW -0.3
#define MIN_STEP_MS 250    /* at most four steps a second */

static jint steps;
static int started, armed;
static double smooth, gravity;
static jlong last_time, last_step_time;

static void reset(jint count)
{
    steps = count;
    started = 0;
    armed = 0;
}

static void sample(double x, double y, double z, jlong t)
{
    double m = sqrt(x * x + y * y + z * z), dt, swing;
    if (!started || t <= last_time) {
        if (!started) {
            smooth = gravity = m;
            last_step_time = t - MIN_STEP_MS;
            started = 1;
        }
        last_time = t;
        return;
    }
    dt = (double) (t - last_time);
    last_time = t;
    smooth += (m - smooth) * dt / (SMOOTH_MS + dt);
    gravity += (m - gravity) * dt / (GRAVITY_MS + dt);
    swing = smooth - gravity;
    if (swing < STEP_LOW) {
        armed = 1;
    } else if (armed && swing > STEP_HIGH && t - last_step_time >= MIN_STEP_MS) {
        steps++;
        armed = 0;
        last_step_time = t;
    }
}

JNIEXPORT void JNICALL Java_com_elneria_sport_arithmetic_SportArithmetic_pedometer_1init(
        JNIEnv *env, jobject self, jlong count)
{
    reset((jint) count);
}

JNIEXPORT void JNICALL Java_com_elneria_sport_arithmetic_SportArithmetic_get_1step_1count(
        JNIEnv *env, jobject self, jdoubleArray xs, jdoubleArray ys, jdoubleArray zs, jlongArray ts,
        jint len)
{
    jdouble *x = (*env)->GetDoubleArrayElements(env, xs, NULL);
    jdouble *y = (*env)->GetDoubleArrayElements(env, ys, NULL);
    jdouble *z = (*env)->GetDoubleArrayElements(env, zs, NULL);
    jlong *t = (*env)->GetLongArrayElements(env, ts, NULL);
    jint i;
    for (i = 0; i < len; i++) {
        sample(x[i], y[i], z[i], t[i]);
    }
    (*env)->ReleaseDoubleArrayElements(env, xs, x, JNI_ABORT);
    (*env)->ReleaseDoubleArrayElements(env, ys, y, JNI_ABORT);
    (*env)->ReleaseDoubleArrayElements(env, zs, z, JNI_ABORT);
    (*env)->ReleaseLongArrayElements(env, ts, t, JNI_ABORT);
}

JNIEXPORT jint JNICALL Java_com_elneria_sport_arithmetic_SportArithmetic_get_1step(JNIEnv *env, jobject self)
{
    return steps;
}
