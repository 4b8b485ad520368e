/*
 * Stand-in for the native engine libPPCompGPOS720-v1.33 (tests and examples only).
 * A pure forwarding shim: every JNI function of the engine calls the static method of the same name
 * and arguments on the Java stand-in stubs.engine.Engine (instance natives pass their object first).
 * No logic here. FindClass runs on every call: from inside a native method it uses the class loader
 * of the declaring class, i.e. Robolectric's sandbox loader.
 */
#include <jni.h>

static jmethodID method(JNIEnv *env, jclass *engine, const char *name, const char *sig) {
    *engine = (*env)->FindClass(env, "stubs/engine/Engine");
    if (*engine == NULL) return NULL; /* NoClassDefFoundError pending */
    return (*env)->GetStaticMethodID(env, *engine, name, sig); /* NULL: NoSuchMethodError pending */
}

#define INT_CALL(name, sig, ...) \
    jclass e; jmethodID m = method(env, &e, name, sig); \
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, e, m, __VA_ARGS__)
#define OBJ_CALL(name, sig, ...) \
    jclass e; jmethodID m = method(env, &e, name, sig); \
    return m == NULL ? NULL : (*env)->CallStaticObjectMethod(env, e, m, __VA_ARGS__)
#define VOID_CALL(name, sig, ...) \
    jclass e; jmethodID m = method(env, &e, name, sig); \
    if (m != NULL) (*env)->CallStaticVoidMethod(env, e, m, __VA_ARGS__)

/* br.com.talrezo.gpos720.PPCompImpl */
JNIEXPORT jint JNICALL Java_br_com_talrezo_gpos720_PPCompImpl_ppcompMsg(
        JNIEnv *env, jclass cls, jint msg, jbyteArray input, jbyteArray output) {
    INT_CALL("ppcompMsg", "(I[B[B)I", msg, input, output);
}
JNIEXPORT jint JNICALL Java_br_com_talrezo_gpos720_PPCompImpl_ppcompCheckSerialization(
        JNIEnv *env, jclass cls, jbyteArray buf) {
    INT_CALL("ppcompCheckSerialization", "([B)I", buf);
}
JNIEXPORT jint JNICALL Java_br_com_talrezo_gpos720_PPCompImpl_ppcompExecSerialization(
        JNIEnv *env, jclass cls, jbyteArray buf) {
    INT_CALL("ppcompExecSerialization", "([B)I", buf);
}
JNIEXPORT jint JNICALL Java_br_com_talrezo_gpos720_PPCompImpl_ppcompAbortSerializedCmd(
        JNIEnv *env, jclass cls) {
    jclass e; jmethodID m = method(env, &e, "ppcompAbortSerializedCmd", "()I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, e, m);
}
JNIEXPORT jint JNICALL Java_br_com_talrezo_gpos720_PPCompImpl_nativeAbecsSetParam(
        JNIEnv *env, jclass cls, jint id, jint size, jbyteArray value) {
    INT_CALL("nativeAbecsSetParam", "(II[B)I", id, size, value);
}
JNIEXPORT jint JNICALL Java_br_com_talrezo_gpos720_PPCompImpl_nativeAbecsGetResp(
        JNIEnv *env, jclass cls, jint id, jint size, jintArray len, jbyteArray resp) {
    INT_CALL("nativeAbecsGetResp", "(II[I[B)I", id, size, len, resp);
}

/* br.com.talrezo.gpos720.PinPlug */
JNIEXPORT jboolean JNICALL Java_br_com_talrezo_gpos720_PinPlug_testCancel(JNIEnv *env, jclass cls) {
    jclass e; jmethodID m = method(env, &e, "testCancel", "()Z");
    return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, e, m);
}

/* br.com.talrezo.gpos720.emv.EMVTransaction */
JNIEXPORT jbyteArray JNICALL Java_br_com_talrezo_gpos720_emv_EMVTransaction_getTermData(
        JNIEnv *env, jclass cls, jint tag) {
    OBJ_CALL("getTermData", "(I)[B", tag);
}
JNIEXPORT void JNICALL Java_br_com_talrezo_gpos720_emv_EMVTransaction_setPINResult(
        JNIEnv *env, jclass cls, jint status) {
    VOID_CALL("setPINResult", "(I)V", status);
}
JNIEXPORT jint JNICALL Java_br_com_talrezo_gpos720_emv_EMVTransaction_getOfflinePIN(
        JNIEnv *env, jobject self, jint tries) {
    INT_CALL("getOfflinePIN", "(Lbr/com/talrezo/gpos720/emv/EMVTransaction;I)I", self, tries);
}
JNIEXPORT jint JNICALL Java_br_com_talrezo_gpos720_emv_EMVTransaction_getOnlinePIN(
        JNIEnv *env, jobject self) {
    INT_CALL("getOnlinePIN", "(Lbr/com/talrezo/gpos720/emv/EMVTransaction;)I", self);
}

/* br.com.talrezo.gpos720.emv.LEMV */
JNIEXPORT jbyteArray JNICALL Java_br_com_talrezo_gpos720_emv_LEMV_getCAPK(
        JNIEnv *env, jclass cls, jint index, jbyteArray rid) {
    OBJ_CALL("getCAPK", "(I[B)[B", index, rid);
}

/* br.com.alvonia.ppcomp.impl.PPCompNative */
JNIEXPORT void JNICALL Java_br_com_alvonia_ppcomp_impl_PPCompNative_selectLanguage(
        JNIEnv *env, jclass cls, jint index) {
    VOID_CALL("selectLanguage", "(I)V", index);
}
JNIEXPORT void JNICALL Java_br_com_alvonia_ppcomp_impl_PPCompNative_setPinTimeout(
        JNIEnv *env, jclass cls, jint timeout) {
    VOID_CALL("setPinTimeout", "(I)V", timeout);
}
JNIEXPORT jstring JNICALL Java_br_com_alvonia_ppcomp_impl_PPCompNative_getParameter(
        JNIEnv *env, jclass cls, jstring parameter) {
    OBJ_CALL("getParameter", "(Ljava/lang/String;)Ljava/lang/String;", parameter);
}
JNIEXPORT jstring JNICALL Java_br_com_alvonia_ppcomp_impl_PPCompNative_getCTLSVersion(JNIEnv *env, jclass cls) {
    jclass e; jmethodID m = method(env, &e, "getCTLSVersion", "()Ljava/lang/String;");
    return m == NULL ? NULL : (*env)->CallStaticObjectMethod(env, e, m);
}
JNIEXPORT void JNICALL Java_br_com_alvonia_ppcomp_impl_PPCompNative_runLoop(JNIEnv *env, jclass cls) {
    jclass e; jmethodID m = method(env, &e, "runLoop", "()V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, e, m);
}
