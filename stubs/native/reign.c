/*
 * Stand-in for the native game library libReign.so (a plain stand-in: the game engine itself is not
 * rebuilt). It implements every native method the Java side declares, and each prints one line
 * with its name and arguments, so a run shows what reached the native side.
 */
#include <jni.h>
#include <stdio.h>

static void print_call(JNIEnv *env, const char *name, jstring a, jstring b, const char *rest)
{
	const char *sa = a ? (*env)->GetStringUTFChars(env, a, NULL) : NULL;
	const char *sb = b ? (*env)->GetStringUTFChars(env, b, NULL) : NULL;
	printf("[libReign] %s(", name);
	if (a) printf("\"%s\"", sa);
	if (b) printf(", \"%s\"", sb);
	printf("%s)\n", rest ? rest : "");
	fflush(stdout);
	if (sa) (*env)->ReleaseStringUTFChars(env, a, sa);
	if (sb) (*env)->ReleaseStringUTFChars(env, b, sb);
}

#define CALLBACK(name) \
	JNIEXPORT void JNICALL Java_org_cocos2dx_Reign_SdkJniHelper_##name(JNIEnv *env, jclass cls, jstring code, jstring message) \
	{ print_call(env, "SdkJniHelper." #name, code, message, NULL); }

CALLBACK(initCallBack)
CALLBACK(payCallBack)
CALLBACK(exitCallBack)
CALLBACK(logoutCallBack)
CALLBACK(changeAccountCallBack)

JNIEXPORT void JNICALL Java_org_cocos2dx_Reign_SdkJniHelper_loginCallBack(JNIEnv *env, jclass cls, jstring token, jstring userID, jstring userName, jint code)
{
	const char *name = userName ? (*env)->GetStringUTFChars(env, userName, NULL) : NULL;
	char rest[1024];
	snprintf(rest, sizeof(rest), ", \"%s\", %d", name ? name : "", (int)code);
	print_call(env, "SdkJniHelper.loginCallBack", token, userID, rest);
	if (name) (*env)->ReleaseStringUTFChars(env, userName, name);
}

JNIEXPORT void JNICALL Java_com_wellerix_base_Device_onUpdateWifiQuality(JNIEnv *env, jclass cls, jint quality)
{
	printf("[libReign] Device.onUpdateWifiQuality(%d)\n", (int)quality);
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_wellerix_base_Device_onUpdateEnergyQuality(JNIEnv *env, jclass cls, jint quality)
{
	printf("[libReign] Device.onUpdateEnergyQuality(%d)\n", (int)quality);
	fflush(stdout);
}

JNIEXPORT jstring JNICALL Java_com_wellerix_base_Device_getUpdateString(JNIEnv *env, jclass cls)
{
	print_call(env, "Device.getUpdateString", NULL, NULL, NULL);
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_wellerix_base_UpdateView_cleanLibrary(JNIEnv *env, jclass cls)
{
	print_call(env, "UpdateView.cleanLibrary", NULL, NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_wellerix_base_UpdateView_updateProgressBarOnJniThread(JNIEnv *env, jclass cls, jint allLg, jfloat frameRad)
{
	printf("[libReign] UpdateView.updateProgressBarOnJniThread(%d, %f)\n", (int)allLg, (double)frameRad);
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_wellerix_base_UpdateView_updateProgressInfoOnJniThread(JNIEnv *env, jclass cls, jstring info)
{
	print_call(env, "UpdateView.updateProgressInfoOnJniThread", info, NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_wellerix_base_VersionManager_saveSoVersionOnJniThread(JNIEnv *env, jclass cls, jstring soVersion)
{
	print_call(env, "VersionManager.saveSoVersionOnJniThread", soVersion, NULL, NULL);
}
