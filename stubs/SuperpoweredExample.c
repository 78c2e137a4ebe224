/*
 * Stand-in for the native audio engine "SuperpoweredExample" that PlayerActivity loads: there is
 * no audio device here. It keeps what the app sets (sample rate, buffer size, the six effect
 * values, whether the mic runs) and prints each call on one line to standard error, and also to
 * the file named by the environment variable NATIVE_AUDIO_LOG when that is set. A recording is
 * a WAV file (16-bit mono PCM at the sample rate) holding no samples, since no mic is captured.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>

#define FN(name) Java_lanlevel_music_isinger_activity_PlayerActivity_##name

static int sampleRate = 44100, bufferSize = 512, micOn = 0;
static float effects[6];
static FILE *record = NULL;

static void say(const char *format, ...) {
    va_list args;
    const char *logPath = getenv("NATIVE_AUDIO_LOG");
    FILE *log = logPath ? fopen(logPath, "a") : NULL;
    va_start(args, format);
    vfprintf(stderr, format, args);
    va_end(args);
    fputc('\n', stderr);
    if (log) {
        va_start(args, format);
        vfprintf(log, format, args);
        va_end(args);
        fputc('\n', log);
        fclose(log);
    }
}

static void put32(unsigned char *p, uint32_t v) {
    p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24;
}

/* The RIFF header of a WAV file whose data part is dataBytes long. */
static void writeWavHeader(FILE *file, uint32_t dataBytes) {
    unsigned char h[44] = "RIFF\0\0\0\0WAVEfmt \x10\0\0\0\x01\0\x01\0\0\0\0\0\0\0\0\0\x02\0\x10\0data";
    put32(h + 4, 36 + dataBytes);
    put32(h + 24, sampleRate);
    put32(h + 28, sampleRate * 2);
    put32(h + 40, dataBytes);
    fseek(file, 0, SEEK_SET);
    fwrite(h, 1, sizeof h, file);
}

static void stopRecording(void) {
    if (record) {
        long end;
        fseek(record, 0, SEEK_END);
        end = ftell(record);
        writeWavHeader(record, end - 44);
        fclose(record);
        record = NULL;
    }
}

JNIEXPORT void JNICALL FN(FrequencyDomain)(JNIEnv *env, jobject self, jint rate, jint buffer) {
    sampleRate = rate;
    bufferSize = buffer;
    say("FrequencyDomain sampleRate=%d buffer=%d", sampleRate, bufferSize);
}

JNIEXPORT void JNICALL FN(ChangeEffect)(JNIEnv *env, jobject self, jfloat low, jfloat mid,
                                        jfloat treble, jfloat echo, jfloat reverb, jfloat volume) {
    effects[0] = low; effects[1] = mid; effects[2] = treble;
    effects[3] = echo; effects[4] = reverb; effects[5] = volume;
    say("ChangeEffect low=%.2f mid=%.2f treble=%.2f echo=%.2f reverb=%.2f volume=%.2f",
        low, mid, treble, echo, reverb, volume);
}

JNIEXPORT void JNICALL FN(StartFrequency)(JNIEnv *env, jobject self) {
    micOn = 1;
    say("StartFrequency mic=on");
}

JNIEXPORT void JNICALL FN(StopFrequency)(JNIEnv *env, jobject self) {
    micOn = 0;
    say("StopFrequency mic=off");
}

JNIEXPORT void JNICALL FN(AudioRecordStart)(JNIEnv *env, jobject self, jstring path) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    stopRecording();
    record = fopen(name, "wb");
    if (record) {
        writeWavHeader(record, 0);
    }
    say("AudioRecordStart path=%s%s", name, record ? "" : " (can't open)");
    (*env)->ReleaseStringUTFChars(env, path, name);
}

JNIEXPORT void JNICALL FN(AudioRecordStop)(JNIEnv *env, jobject self) {
    stopRecording();
    say("AudioRecordStop");
}

JNIEXPORT void JNICALL FN(DestroyMic)(JNIEnv *env, jobject self) {
    stopRecording();
    micOn = 0;
    say("DestroyMic");
}
