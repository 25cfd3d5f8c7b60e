/* Stand-in for the native log centre, libevnenixSDK: the natives of com.zalribex.JokeLogCenter that
   the app calls. Each logs its arguments through android.util.Log (tag evnenixSDK); QuickLogin then
   answers through JokeLogCenter.UserQuickLoginBack with a login result for the data it was sent. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void logCall(JNIEnv *env, const char *call, int n, jstring *args) {
	char msg[2048];
	snprintf(msg, sizeof msg, "%s", call);
	for (int k = 0; k < n; k++) {
		const char *s = args[k] ? (*env)->GetStringUTFChars(env, args[k], NULL) : NULL;
		size_t len = strlen(msg);
		snprintf(msg + len, sizeof msg - len, "%s%s", k ? ", " : " ", s ? s : "null");
		if (s) (*env)->ReleaseStringUTFChars(env, args[k], s);
	}
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "evnenixSDK"), (*env)->NewStringUTF(env, msg));
}

/* the value of key in "key=value&key=value" */
static void field(const char *data, const char *key, char *out, size_t size) {
	size_t klen = strlen(key);
	out[0] = 0;
	for (const char *p = data; p; p = strchr(p, '&'), p = p ? p + 1 : NULL) {
		if (strncmp(p, key, klen) == 0 && p[klen] == '=') {
			size_t len = strcspn(p + klen + 1, "&");
			if (len >= size) len = size - 1;
			memcpy(out, p + klen + 1, len);
			out[len] = 0;
			return;
		}
	}
}

JNIEXPORT void JNICALL Java_com_zalribex_JokeLogCenter_initialLogCenter(JNIEnv *env, jobject self,
		jstring channelId, jstring deviceId) {
	jstring args[] = { channelId, deviceId };
	logCall(env, "initialLogCenter", 2, args);
}

JNIEXPORT void JNICALL Java_com_zalribex_JokeLogCenter_request(JNIEnv *env, jobject self, jint eventId,
		jstring eventMessage, jstring configInfo) {
	char call[32];
	snprintf(call, sizeof call, "request %d", (int) eventId);
	jstring args[] = { eventMessage, configInfo };
	logCall(env, call, 2, args);
}

JNIEXPORT void JNICALL Java_com_zalribex_JokeLogCenter_sendFeeRecord(JNIEnv *env, jobject self, jstring feeRecordId,
		jstring channelId, jstring fee, jstring payCode, jstring imsi) {
	jstring args[] = { feeRecordId, channelId, fee, payCode, imsi };
	logCall(env, "sendFeeRecord", 5, args);
}

JNIEXPORT void JNICALL Java_com_zalribex_JokeLogCenter_QuickLogin(JNIEnv *env, jobject self, jstring host,
		jstring port, jstring appInfo) {
	jstring args[] = { host, port, appInfo };
	logCall(env, "QuickLogin", 3, args);
	const char *h = (*env)->GetStringUTFChars(env, host, NULL);
	const char *p = (*env)->GetStringUTFChars(env, port, NULL);
	const char *data = (*env)->GetStringUTFChars(env, appInfo, NULL);
	char cid[256], device[256], result[1024];
	field(data, "cid", cid, sizeof cid);
	field(data, "device", device, sizeof device);
	snprintf(result, sizeof result, "{\"action\":\"0\",\"status\":\"1\",\"state\":\"0\",\"generateid\":\"%s\","
			"\"sessionid\":\"\",\"channelid\":\"%s\",\"serverip\":\"%s:%s\"}", device, cid, h, p);
	(*env)->ReleaseStringUTFChars(env, host, h);
	(*env)->ReleaseStringUTFChars(env, port, p);
	(*env)->ReleaseStringUTFChars(env, appInfo, data);
	jclass center = (*env)->GetObjectClass(env, self);
	jmethodID back = (*env)->GetStaticMethodID(env, center, "UserQuickLoginBack", "(Ljava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, center, back, (*env)->NewStringUTF(env, result));
}
