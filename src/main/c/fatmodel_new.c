/*
 * libfatmodel_new: the body-fat model behind com.elneria.fatmodel.FatModelNewDirect.
 *
 * Both calls return {fat, initFlag, cat}, as com/elneria/v2/arithmetic/FatModelCaculate.java reads
 * them: the body-fat share in percent, 1 once the role's model has had a usable reading, and the
 * role's fatness class (1 under, 2 healthy, 3 over, 4 obese) that FatModelCaculate compares from one
 * weighing to the next. The arguments are read in the order FatModelCaculate passes them.
 */
#include <jni.h>
#include <math.h>

/* readings outside this impedance band (ohm) leave the role's model as it was */
#define Z_MIN 200.0f
#define Z_MAX 1200.0f

/*
 * Fat-free mass (kg) from one 50 kHz impedance: total body water by Kushner & Schoeller (1986),
 * men 0.396 H^2/Z + 0.143 W + 8.399, women 0.382 H^2/Z + 0.105 W + 8.315 (H in cm), over the
 * hydration of fat-free mass, 0.732 (Pace & Rathbun 1945).
 */
static float ffm_single(float height, float sex, float weight, float z)
{
    float index = height * height / z;
    float tbw = sex == 1.0f ? 0.396f * index + 0.143f * weight + 8.399f
                            : 0.382f * index + 0.105f * weight + 8.315f;
    return tbw / 0.732f;
}

/*
 * Fat-free mass (kg) by Kyle et al. (2001): -4.104 + 0.518 H^2/R + 0.231 W + 0.130 Xc + 4.229 sex,
 * with resistance and reactance taken from the 50 kHz impedance and its phase angle (degrees).
 */
static float ffm_kyle(float height, float sex, float weight, float z, float phase)
{
    float rad = phase * 3.14159265f / 180.0f;
    float r = z * cosf(rad), xc = z * sinf(rad);
    return -4.104f + 0.518f * height * height / r + 0.231f * weight + 0.130f * xc
           + 4.229f * (sex == 1.0f ? 1.0f : 0.0f);
}

/*
 * Fatness class by the body-fat bands of Gallagher et al. (2000) for adults aged 20-39 (men 8/20/25,
 * women 21/33/39 percent). A role whose model is set up keeps its class until the fat lies more than
 * 1.5 points past a band edge, so that day-to-day scatter does not change it.
 */
static float fat_class(float fat, float sex, float init_flag, float last_cat)
{
    const float men[3] = {8.0f, 20.0f, 25.0f}, women[3] = {21.0f, 33.0f, 39.0f};
    const float *edge = sex == 1.0f ? men : women;
    int cat = 1, i;
    for (i = 0; i < 3; i++) {
        if (fat >= edge[i]) cat = i + 2;
    }
    if (init_flag == 1.0f && last_cat >= 1.0f && last_cat <= 4.0f && (int) last_cat != cat) {
        int last = (int) last_cat;
        float low = last > 1 ? edge[last - 2] - 1.5f : -1000.0f;
        float high = last < 4 ? edge[last - 1] + 1.5f : 1000.0f;
        if (fat >= low && fat < high) cat = last;
    }
    return (float) cat;
}

static jfloatArray model(JNIEnv *env, float ffm, float weight, float sex, float z,
                         float init_flag, float cat)
{
    jfloat out[3] = {0.0f, init_flag, cat};
    jfloatArray result = (*env)->NewFloatArray(env, 3);
    if (result == NULL) return NULL;
    if (weight > 0.0f && z >= Z_MIN && z <= Z_MAX) {
        float fat = 100.0f * (weight - ffm) / weight;
        out[0] = fat < 2.0f ? 2.0f : fat > 65.0f ? 65.0f : fat;
        out[2] = fat_class(out[0], sex, init_flag, cat);
        out[1] = 1.0f;
    }
    (*env)->SetFloatArrayRegion(env, result, 0, 3, out);
    return result;
}

/* FatModelCaculate passes (height, sex, weight, impedance, initFlag, cat) */
JNIEXPORT jfloatArray JNICALL Java_com_elneria_fatmodel_FatModelNewDirect_pfatRegressionModel(
        JNIEnv *env, jclass cls, jfloat height, jfloat sex, jfloat weight, jfloat impedance,
        jfloat init_flag, jfloat cat)
{
    float ffm = impedance > 0.0f ? ffm_single(height, sex, weight, impedance) : 0.0f;
    return model(env, ffm, weight, sex, impedance, init_flag, cat);
}

/*
 * FatModelCaculate passes (height, sex, weight, impedance 5 kHz, impedance 50 kHz, phase angle
 * 50 kHz, impedance 250 kHz, initFlag, cat). Without a phase angle the single-frequency equation is
 * used; the 5 and 250 kHz impedances take no part in either equation.
 */
JNIEXPORT jfloatArray JNICALL Java_com_elneria_fatmodel_FatModelNewDirect_pfatRegressionModel3Freq(
        JNIEnv *env, jclass cls, jfloat height, jfloat sex, jfloat weight, jfloat z5k, jfloat z50k,
        jfloat phase50k, jfloat z250k, jfloat init_flag, jfloat cat)
{
    float ffm = z50k <= 0.0f ? 0.0f
              : phase50k > 0.0f ? ffm_kyle(height, sex, weight, z50k, phase50k)
              : ffm_single(height, sex, weight, z50k);
    return model(env, ffm, weight, sex, z50k, init_flag, cat);
}
