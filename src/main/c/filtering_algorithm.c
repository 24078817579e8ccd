/*
 * libfiltering_algorithm: com.elneria.algorithm.ResistanceAlg, a scalar Kalman filter on the
 * impedance of successive weighings, as com/elneria/activity/weight/NoiseGoToHelp.java runs it:
 * the state (estimate lastZEsti, its variance P, initFlag) comes in one StateVec and the new state
 * goes out in the other.
 */
#include <jni.h>
#include <math.h>

/* variance of one impedance reading (ohm^2): about 20 ohm of day-to-day scatter */
#define R_MEASURE 400.0f
/* drift of the true impedance: variance per day, and per kg of weight change */
#define Q_PER_DAY 25.0f
#define Q_PER_KG 100.0f
#define MS_PER_DAY 86400000.0f

static float get(JNIEnv *env, jobject obj, const char *name)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    return (*env)->GetFloatField(env, obj, (*env)->GetFieldID(env, cls, name, "F"));
}

static void set(JNIEnv *env, jobject obj, const char *name, float value)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    (*env)->SetFloatField(env, obj, (*env)->GetFieldID(env, cls, name, "F"), value);
}

/*
 * Returns 0 when the sample was filtered, 1 when it started the filter (no earlier estimate or no
 * earlier weighing), -1 for a sample without impedance (the state is passed on unchanged). With
 * outlier set to 1, a sample more than three standard deviations from the prediction is weighed as
 * an outlier (its variance raised tenfold).
 */
JNIEXPORT jint JNICALL Java_com_elneria_algorithm_ResistanceAlg_getFilterData(
        JNIEnv *env, jclass cls, jobject data, jobject in, jobject out)
{
    float z = get(env, data, "z");
    float x = get(env, in, "lastZEsti"), p = get(env, in, "P"), init = get(env, in, "initFlag");
    float last_time = get(env, data, "lastTime");
    float q, r = R_MEASURE, k;
    if (z <= 0.0f) {
        set(env, out, "lastZEsti", x);
        set(env, out, "P", p);
        set(env, out, "initFlag", init);
        return -1;
    }
    if (init != 1.0f || x <= 0.0f || last_time <= 0.0f) {
        set(env, out, "lastZEsti", z);
        set(env, out, "P", R_MEASURE);
        set(env, out, "initFlag", 1.0f);
        return 1;
    }
    q = Q_PER_DAY * fabsf(get(env, data, "time") - last_time) / MS_PER_DAY
        + Q_PER_KG * fabsf(get(env, data, "weight") - get(env, data, "lastWeight"));
    p += q;
    if (get(env, data, "outlier") == 1.0f && fabsf(z - x) > 3.0f * sqrtf(p + r)) r *= 10.0f;
    k = p / (p + r);
    set(env, out, "lastZEsti", x + k * (z - x));
    set(env, out, "P", (1.0f - k) * p);
    set(env, out, "initFlag", 1.0f);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_elneria_algorithm_ResistanceAlg_stringFromJNI(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "filtering_algorithm: scalar Kalman filter on impedance");
}
