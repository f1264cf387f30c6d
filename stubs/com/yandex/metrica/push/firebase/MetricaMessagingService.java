/*
 * Neither call reads its arguments, so handed-over messages and tokens go nowhere.
 */
package com.yandex.metrica.push.firebase;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Stand-in for the Yandex AppMetrica push SDK's Firebase hand-over (no registry here serves it):
 * an app with its own FirebaseMessagingService passes each message and token on to it. Here the
 * SDK keeps nothing, so both calls do nothing.
 */
public class MetricaMessagingService {

    public void processPush(Context context, RemoteMessage message) {
    }

    public void processToken(Context context, String token) {
    }
}
