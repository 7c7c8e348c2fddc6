/*
 * native-lib: the values that Protector.initKeys() reads through a(), b(), c() and d():
 * the AES key, the 16-byte AES IV, the host name of the app's server and the token prefix.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_norvenor_kny_shimeji_cipher_Protector_a(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "kny-shimeji-key1");
}

JNIEXPORT jstring JNICALL Java_com_norvenor_kny_shimeji_cipher_Protector_b(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "shimeji-iv-0001x");
}

JNIEXPORT jstring JNICALL Java_com_norvenor_kny_shimeji_cipher_Protector_c(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "example");
}

JNIEXPORT jstring JNICALL Java_com_norvenor_kny_shimeji_cipher_Protector_d(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "knyshimeji_");
}
