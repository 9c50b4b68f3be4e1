/*
 * Stand-in for the Emotiv headset and its engine library (edk), which are not here. Built as
 * libedk.so (see README), JNA loads it for communication.Edk.Edk. It answers the calls that
 * communication.Edk.EmotivEEG makes: one user is added after connecting, then every
 * EE_DataUpdateHandle makes the samples since the last one available at 128 Hz. Channels 3 to 16
 * (AF3 .. AF4) carry a synthetic EEG of a few tens of microvolts with a 10 Hz alpha rhythm,
 * channels 17 to 32 a contact quality around 4 (good contact); the other channels are 0.
 */
#include <math.h>
#include <stdlib.h>
#include <time.h>

#define EDK_OK 0x0000
#define EDK_NO_EVENT 0x0600
#define EE_USER_ADDED 0x0010
#define RATE 128
#define MAX_SAMPLES (RATE * 10)

typedef struct {
    int type;
    unsigned int user;
} event_t;

static int connected = 0;
static int userAdded = 0;
static int acquiring = 0;
static struct timespec started;
static long produced = 0;   /* samples made available since acquisition started */
static long first = 0;      /* index of the first sample in the handle */
static unsigned int count = 0; /* samples in the handle */

void *EE_EmoEngineEventCreate(void) {
    return calloc(1, sizeof(event_t));
}

void EE_EmoEngineEventFree(void *event) {
    free(event);
}

int EE_EngineConnect(const char *devId) {
    connected = 1;
    userAdded = 0;
    return EDK_OK;
}

int EE_EngineDisconnect(void) {
    connected = 0;
    acquiring = 0;
    return EDK_OK;
}

int EE_EngineGetNextEvent(void *event) {
    if (connected && !userAdded) {
        userAdded = 1;
        ((event_t *) event)->type = EE_USER_ADDED;
        ((event_t *) event)->user = 0;
        return EDK_OK;
    }
    return EDK_NO_EVENT;
}

int EE_EmoEngineEventGetType(void *event) {
    return ((event_t *) event)->type;
}

int EE_EmoEngineEventGetUserId(void *event, unsigned int *userId) {
    *userId = ((event_t *) event)->user;
    return EDK_OK;
}

void *EE_DataCreate(void) {
    return calloc(1, sizeof(int));
}

int EE_DataSetBufferSizeInSec(float seconds) {
    return EDK_OK;
}

int EE_DataAcquisitionEnable(unsigned int userId, int enable) {
    acquiring = enable;
    produced = 0;
    clock_gettime(CLOCK_MONOTONIC, &started);
    return EDK_OK;
}

int EE_DataUpdateHandle(unsigned int userId, void *handle) {
    struct timespec now;
    long due;
    count = 0;
    if (!acquiring) {
        return EDK_OK;
    }
    clock_gettime(CLOCK_MONOTONIC, &now);
    due = (long) (((now.tv_sec - started.tv_sec) + (now.tv_nsec - started.tv_nsec) / 1e9) * RATE);
    if (due - produced > MAX_SAMPLES) {
        produced = due - MAX_SAMPLES;
    }
    first = produced;
    count = (unsigned int) (due - produced);
    produced = due;
    return EDK_OK;
}

int EE_DataGetNumberOfSample(void *handle, unsigned int *samples) {
    *samples = count;
    return EDK_OK;
}

static double value(int channel, long index) {
    double t = (double) index / RATE;
    if (channel >= 3 && channel <= 16) {
        return 20.0 * sin(2 * M_PI * 10.0 * t + channel) + 8.0 * sin(2 * M_PI * 5.0 * t)
                + 4.0 * sin(2 * M_PI * 21.0 * t + 2 * channel) + 3.0 * ((double) rand() / RAND_MAX - 0.5);
    }
    if (channel >= 17 && channel <= 32) {
        return 4.0 - (channel % 3);
    }
    return 0.0;
}

int EE_DataGet(void *handle, int channel, double *buffer, unsigned int bufferSizeInSamples) {
    unsigned int i;
    for (i = 0; i < bufferSizeInSamples && i < count; i++) {
        buffer[i] = value(channel, first + i);
    }
    return EDK_OK;
}
