/*
 * libapp stand-in: a plain stand-in for the game's native engine, which is not in this repository.
 * It defines every native of unbalance.App and only reports each call, with the values it received,
 * on the app's log through android.util.Log (tag "app"). No game, drawing or sound of its own.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void TRACE(JNIEnv *env, const char *fmt, ...) {
	char buf[1024];
	va_list args;
	va_start(args, fmt);
	vsnprintf(buf, sizeof(buf), fmt, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "app"), (*env)->NewStringUTF(env, buf));
}

/* GetStringUTFChars aborts the JVM on null, so null is reported as such. */
static void traceString(JNIEnv *env, const char *name, jstring s) {
	if (s == NULL) {
		TRACE(env, "%s null", name);
		return;
	}
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	TRACE(env, "%s %s", name, chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
}

#define STRING_SETTER(name) \
	JNIEXPORT void JNICALL Java_unbalance_App_##name(JNIEnv *env, jclass cls, jstring s) { traceString(env, #name, s); }
#define LIFECYCLE(name) \
	JNIEXPORT void JNICALL Java_unbalance_App_##name(JNIEnv *env, jclass cls) { TRACE(env, #name); }

STRING_SETTER(setAppName)
STRING_SETTER(setAppVerStr)
STRING_SETTER(setApkPath)
STRING_SETTER(setDocPath)
STRING_SETTER(setDefLang)

LIFECYCLE(start)
LIFECYCLE(stop)
LIFECYCLE(suspend)
LIFECYCLE(resume)
LIFECYCLE(run)
LIFECYCLE(save)
LIFECYCLE(gc)

JNIEXPORT void JNICALL Java_unbalance_App_setInputEvent(JNIEnv *env, jclass cls, jint event, jint key, jfloat x, jfloat y, jdouble time) {
	TRACE(env, "setInputEvent %d %d %.1f %.1f %.3f", event, key, x, y, time);
}

JNIEXPORT void JNICALL Java_unbalance_App_setViewSize(JNIEnv *env, jclass cls, jint w, jint h) {
	TRACE(env, "setViewSize %d %d", w, h);
}

JNIEXPORT void JNICALL Java_unbalance_App_onStopSound(JNIEnv *env, jclass cls, jint soundCallback) {
	TRACE(env, "onStopSound %d", soundCallback);
}
