/*
 * Stand-in for the Chidori engine's native core, which is not here and is not
 * rebuilt. It implements the natives that the Java layer declares, logs what
 * it receives through pa.chidori.util.Trace (tag "engine") and keeps the gold
 * count. It renders nothing.
 */
#include <jni.h>
#include <stdio.h>

static int gold = 0;

static void trace(JNIEnv *env, const char *msg)
{
	jclass cls = (*env)->FindClass(env, "pa/chidori/util/Trace");
	jmethodID d = (*env)->GetStaticMethodID(env, cls, "d", "(Ljava/lang/String;Ljava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, cls, d, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, msg));
}

static jint intField(JNIEnv *env, jobject obj, const char *name)
{
	return (*env)->GetIntField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I"));
}

static jfloat floatField(JNIEnv *env, jobject obj, const char *name)
{
	return (*env)->GetFloatField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "F"));
}

JNIEXPORT void JNICALL Java_pa_chidori_io_Gesture_setScale(JNIEnv *env, jclass cls, jfloat scaleX, jfloat scaleY)
{
	char msg[64];
	snprintf(msg, sizeof msg, "scale %.2f %.2f", scaleX, scaleY);
	trace(env, msg);
}

JNIEXPORT void JNICALL Java_pa_chidori_io_Gesture_TouchesCallback(JNIEnv *env, jclass cls, jobject event)
{
	jobject pos = (*env)->GetObjectField(env, event, (*env)->GetFieldID(env,
		(*env)->GetObjectClass(env, event), "pos", "Lpa/chidori/io/Gesture$TouchPoint;"));
	char msg[64];
	snprintf(msg, sizeof msg, "touch phase=%d x=%.1f y=%.1f",
		intField(env, event, "phase"), floatField(env, pos, "x"), floatField(env, pos, "y"));
	trace(env, msg);
}

JNIEXPORT jboolean JNICALL Java_pa_chidori_io_KeyInput_KeyEventCallback(JNIEnv *env, jclass cls, jobject event)
{
	char msg[64];
	snprintf(msg, sizeof msg, "key action=%d code=%d", intField(env, event, "action"), intField(env, event, "code"));
	trace(env, msg);
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_cn_allerix_badminton_BaseProjectActivity_AddGold(JNIEnv *env, jobject activity)
{
	char msg[32];
	snprintf(msg, sizeof msg, "gold=%d", ++gold);
	trace(env, msg);
}
