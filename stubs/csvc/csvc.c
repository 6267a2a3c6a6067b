/*
 * Stand-in for the native library iptvcsvcjni that com.zenvenia.tv.imple.CsvcInterface loads (the
 * csvc service that hands out the portal hosts; not to be had). The hosts come from a setting: the
 * system property csvc.hosts, else the environment variable CSVC_HOSTS, comma-separated like
 * "http://127.0.0.1:8080,https://10.0.0.2:8443". Unset, it gives no hosts, as an unreachable
 * service would. Every server type gets the same hosts.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static int connected = 0;
static char chosen[256];

JNIEXPORT void JNICALL Java_com_zenvenia_tv_imple_CsvcInterface_ConnectCsvc(JNIEnv *env, jobject self)
{
    connected = 1;
    chosen[0] = 0;
}

JNIEXPORT void JNICALL Java_com_zenvenia_tv_imple_CsvcInterface_ReleaseCsvc(JNIEnv *env, jobject self)
{
    connected = 0;
    chosen[0] = 0;
}

/* The setting, copied into buf; empty when unset. */
static void read_setting(JNIEnv *env, char *buf, size_t size)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "csvc.hosts"));
    const char *text = NULL;
    buf[0] = 0;
    if (value != NULL) {
        text = (*env)->GetStringUTFChars(env, value, NULL);
        strncat(buf, text, size - 1);
        (*env)->ReleaseStringUTFChars(env, value, text);
    } else if ((text = getenv("CSVC_HOSTS")) != NULL) {
        strncat(buf, text, size - 1);
    }
}

JNIEXPORT jobjectArray JNICALL Java_com_zenvenia_tv_imple_CsvcInterface_getCsvcHostsArray(JNIEnv *env, jobject self, jint type)
{
    char setting[1024], *entries[32], *save = NULL, *entry;
    int count = 0;
    read_setting(env, setting, sizeof setting);
    for (entry = strtok_r(setting, ", ", &save); entry != NULL && count < 32; entry = strtok_r(NULL, ", ", &save)) {
        entries[count++] = entry;
    }
    if (count == 0) {
        return NULL;
    }
    jclass hostsClass = (*env)->FindClass(env, "com/zenvenia/tv/data/Hosts");
    jmethodID init = (*env)->GetMethodID(env, hostsClass, "<init>", "()V");
    jfieldID hostField = (*env)->GetFieldID(env, hostsClass, "host", "Ljava/lang/String;");
    jfieldID portField = (*env)->GetFieldID(env, hostsClass, "port", "I");
    jfieldID protocolField = (*env)->GetFieldID(env, hostsClass, "protocol", "I");
    jobjectArray array = (*env)->NewObjectArray(env, count, hostsClass, NULL);
    for (int i = 0; i < count; i++) {
        /* "scheme://host:port"; protocol 2 is http, 3 https; the port defaults to the scheme's */
        char *host = strstr(entries[i], "://");
        int https = strncmp(entries[i], "https", 5) == 0;
        host = host != NULL ? host + 3 : entries[i];
        host[strcspn(host, "/")] = 0;
        char *colon = strchr(host, ':');
        int port = https ? 443 : 80;
        if (colon != NULL) {
            *colon = 0;
            port = atoi(colon + 1);
        }
        jobject hosts = (*env)->NewObject(env, hostsClass, init);
        (*env)->SetObjectField(env, hosts, hostField, (*env)->NewStringUTF(env, host));
        (*env)->SetIntField(env, hosts, portField, port);
        (*env)->SetIntField(env, hosts, protocolField, https ? 3 : 2);
        (*env)->SetObjectArrayElement(env, array, i, hosts);
    }
    return array;
}

/* Records the chosen host as "host:port"; 0 when recorded, -1 when not connected. */
JNIEXPORT jint JNICALL Java_com_zenvenia_tv_imple_CsvcInterface_setCsvcHosts(JNIEnv *env, jobject self, jobject hosts)
{
    if (!connected || hosts == NULL) {
        return -1;
    }
    jclass hostsClass = (*env)->GetObjectClass(env, hosts);
    jstring host = (*env)->GetObjectField(env, hosts, (*env)->GetFieldID(env, hostsClass, "host", "Ljava/lang/String;"));
    jint port = (*env)->GetIntField(env, hosts, (*env)->GetFieldID(env, hostsClass, "port", "I"));
    const char *text = (*env)->GetStringUTFChars(env, host, NULL);
    snprintf(chosen, sizeof chosen, "%s:%d", text, (int) port);
    (*env)->ReleaseStringUTFChars(env, host, text);
    return 0;
}
