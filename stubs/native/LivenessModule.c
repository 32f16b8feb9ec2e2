/*
 * LivenessModule.c - stand-in for the native LivenessModule library.
 *
 * The product's own face-liveness library (libLivenessModule) is not available.
 * This file provides the same JNI entry points for the Java class
 * com.ali.sec.livenesssdk.LivenessJni so the SDK can run on a plain JVM
 * (e.g. under Robolectric). It does no real face detection: it computes its
 * answers from the luminance (Y) plane of each frame by the plain rules below.
 * It grants no licence: getLicenseResult, getToken and checkSign always refuse.
 *
 * Rules:
 *  - Face: bounding box of all pixels with Y > 32 (unsigned). None: no face.
 *  - Brightness: mean Y of those pixels.
 *  - Eye share: dark pixels (Y <= 32) in the box's upper half / its area.
 *    Mouth share: dark pixels in the box's lower third / its area.
 *  - Baseline: box centre on the first face frame after Init, Reset or
 *    ChangeDetectTypeJni. Yaw/pitch measure the centre's shift from it.
 *  - Measures: m1 = eye/t1, m2 = mouth/t2, m3 = |dx|/(t3*w), m4 = |dy|/(t4*h);
 *    an action reaches its threshold when its measure >= 1.
 *
 * Result layout written by DoDetectJni (everything else is left untouched):
 *  flags[0] face found, flags[1] current action done, flags[2] another action
 *  reached its threshold (ints[0] = 0, ACTIONBLEND); floats[36] brightness,
 *  floats[37] progress of the current action (capped at 1); ints[25..28] face
 *  left, top, width, height.
 *
 * State is static and not synchronised: callers use it from one thread.
 * Plain C99, no libraries beyond the JNI header.
 */
#include <jni.h>
#include <math.h>

#define DARK_MAX 32 /* Y <= 32 is background / dark, Y > 32 is face */

static int g_inited = 0;
static int g_width = 0;
static int g_height = 0;
static int g_type = 0;

/* Thresholds: 1 eye, 2 mouth, 3 yaw, 4 pitch. Defaults set at load only. */
static float g_thr[5] = { 0.0f, 0.3f, 0.4f, 0.17f, 0.17f };

static int g_has_base = 0;
static float g_base_cx = 0.0f;
static float g_base_cy = 0.0f;

static void reset_baseline(void)
{
    g_has_base = 0;
    g_base_cx = 0.0f;
    g_base_cy = 0.0f;
}

/* num / den, or 0 when den is not a positive number (guards zero and NaN). */
static float safe_div(float num, float den)
{
    if (!(den > 0.0f))
        return 0.0f;
    return num / den;
}

JNIEXPORT jboolean JNICALL
Java_com_ali_sec_livenesssdk_LivenessJni_IsEnabled(JNIEnv *env, jclass cls)
{
    (void)env; (void)cls;
    return g_inited ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL
Java_com_ali_sec_livenesssdk_LivenessJni_getLicenseResult(JNIEnv *env, jclass cls)
{
    (void)env; (void)cls;
    return -1; /* no licence */
}

JNIEXPORT jint JNICALL
Java_com_ali_sec_livenesssdk_LivenessJni_SetParamter(JNIEnv *env, jclass cls,
                                                     jint type, jfloat value)
{
    (void)env; (void)cls;
    if (type < 1 || type > 4)
        return -1;
    g_thr[type] = value;
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_ali_sec_livenesssdk_LivenessJni_ChangeDetectTypeJni(JNIEnv *env, jclass cls,
                                                             jint type)
{
    (void)env; (void)cls;
    g_type = type;
    reset_baseline();
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_ali_sec_livenesssdk_LivenessJni_Reset(JNIEnv *env, jclass cls)
{
    (void)env; (void)cls;
    reset_baseline();
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_ali_sec_livenesssdk_LivenessJni_Init(JNIEnv *env, jclass cls,
                                              jint width, jint height, jint param3,
                                              jstring licenseFileName, jstring param5,
                                              jstring modelPath, jstring modelPathSilent)
{
    (void)env; (void)cls; (void)param3;
    (void)licenseFileName; (void)param5; (void)modelPath; (void)modelPathSilent;
    if (width <= 0 || height <= 0)
        return -1;
    g_width = width;
    g_height = height;
    g_inited = 1;
    g_type = 0; /* NONE */
    reset_baseline();
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_ali_sec_livenesssdk_LivenessJni_Release(JNIEnv *env, jclass cls)
{
    (void)env; (void)cls;
    g_inited = 0;
    reset_baseline();
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_ali_sec_livenesssdk_LivenessJni_getToken(JNIEnv *env, jclass cls,
                                                  jbyteArray param1, jintArray param2)
{
    (void)env; (void)cls; (void)param1; (void)param2;
    return -1; /* no licence: nothing written */
}

JNIEXPORT jint JNICALL
Java_com_ali_sec_livenesssdk_LivenessJni_checkSign(JNIEnv *env, jclass cls,
                                                   jbyteArray param1, jint param2,
                                                   jbyteArray param3, jint param4)
{
    (void)env; (void)cls; (void)param1; (void)param2; (void)param3; (void)param4;
    return -1; /* no licence: nothing written */
}

JNIEXPORT jint JNICALL
Java_com_ali_sec_livenesssdk_LivenessJni_DoDetectJni(JNIEnv *env, jclass cls,
                                                     jbyteArray frameY,
                                                     jbooleanArray resultFlags,
                                                     jfloatArray resultFloats,
                                                     jintArray resultIntegers,
                                                     jlongArray resultLongs,
                                                     jobjectArray resultDatas1,
                                                     jobjectArray resultData2)
{
    const int w = g_width, h = g_height;
    long long npix;
    const unsigned char *px;
    int left = w, top = h, right = -1, bottom = -1;
    unsigned long long sum = 0, count = 0;
    int x, y;

    (void)cls; (void)resultLongs; (void)resultDatas1; (void)resultData2;

    if (!g_inited || frameY == NULL)
        return -1;
    npix = (long long)w * (long long)h;
    if ((long long)(*env)->GetArrayLength(env, frameY) < npix)
        return -1;
    if (resultFlags == NULL || resultFloats == NULL || resultIntegers == NULL)
        return -1;
    if ((*env)->GetArrayLength(env, resultFlags) < 3 ||
        (*env)->GetArrayLength(env, resultFloats) < 38 ||
        (*env)->GetArrayLength(env, resultIntegers) < 29)
        return -1;

    /* Pass 1: face box and mean brightness of the face pixels. */
    px = (const unsigned char *)(*env)->GetPrimitiveArrayCritical(env, frameY, NULL);
    if (px == NULL)
        return -1;
    for (y = 0; y < h; y++) {
        const unsigned char *row = px + (long long)y * w;
        for (x = 0; x < w; x++) {
            unsigned v = row[x];
            if (v > DARK_MAX) {
                if (x < left) left = x;
                if (x > right) right = x;
                if (y < top) top = y;
                if (y > bottom) bottom = y;
                sum += v;
                count++;
            }
        }
    }

    if (count == 0) {
        jboolean no = JNI_FALSE;
        (*env)->ReleasePrimitiveArrayCritical(env, frameY, (void *)px, JNI_ABORT);
        (*env)->SetBooleanArrayRegion(env, resultFlags, 0, 1, &no);
        return 0;
    }

    {
        const int bw = right - left + 1;
        const int bh = bottom - top + 1;
        const int half = bh / 2;
        const int third = bh / 3;
        const int mouth_top = top + bh - third;
        unsigned long long eye_dark = 0, mouth_dark = 0;
        float eye_share, mouth_share, cx, cy, m[5];
        jboolean flags[3];
        jfloat bright;
        jint rect[4];

        /* Pass 2: dark pixels in the upper half and the lower third of the box. */
        for (y = top; y < top + half; y++) {
            const unsigned char *row = px + (long long)y * w;
            for (x = left; x <= right; x++)
                if (row[x] <= DARK_MAX)
                    eye_dark++;
        }
        for (y = mouth_top; y < top + bh; y++) {
            const unsigned char *row = px + (long long)y * w;
            for (x = left; x <= right; x++)
                if (row[x] <= DARK_MAX)
                    mouth_dark++;
        }
        (*env)->ReleasePrimitiveArrayCritical(env, frameY, (void *)px, JNI_ABORT);

        eye_share = safe_div((float)eye_dark, (float)bw * (float)half);
        mouth_share = safe_div((float)mouth_dark, (float)bw * (float)third);

        cx = (float)(left + right) / 2.0f;
        cy = (float)(top + bottom) / 2.0f;
        if (!g_has_base) {
            g_base_cx = cx;
            g_base_cy = cy;
            g_has_base = 1;
        }

        m[0] = 0.0f;
        m[1] = safe_div(eye_share, g_thr[1]);
        m[2] = safe_div(mouth_share, g_thr[2]);
        m[3] = safe_div(fabsf(cx - g_base_cx), g_thr[3] * (float)bw);
        m[4] = safe_div(fabsf(cy - g_base_cy), g_thr[4] * (float)bh);

        flags[0] = JNI_TRUE;
        (*env)->SetBooleanArrayRegion(env, resultFlags, 0, 1, flags);

        bright = (jfloat)((double)sum / (double)count);
        (*env)->SetFloatArrayRegion(env, resultFloats, 36, 1, &bright);

        rect[0] = left;
        rect[1] = top;
        rect[2] = bw;
        rect[3] = bh;
        (*env)->SetIntArrayRegion(env, resultIntegers, 25, 4, rect);

        if (g_type >= 1 && g_type <= 4) {
            const float cur = m[g_type];
            const int done = cur >= 1.0f;
            jfloat progress = done ? 1.0f : cur;
            int other = 0, k;

            (*env)->SetFloatArrayRegion(env, resultFloats, 37, 1, &progress);
            if (done) {
                flags[1] = JNI_TRUE;
                (*env)->SetBooleanArrayRegion(env, resultFlags, 1, 1, &flags[1]);
            } else {
                for (k = 1; k <= 4; k++)
                    if (k != g_type && m[k] >= 1.0f)
                        other = 1;
                if (other) {
                    jint blend = 0; /* ACTIONBLEND */
                    flags[2] = JNI_TRUE;
                    (*env)->SetBooleanArrayRegion(env, resultFlags, 2, 1, &flags[2]);
                    (*env)->SetIntArrayRegion(env, resultIntegers, 0, 1, &blend);
                }
            }
        }
    }
    return 0;
}
