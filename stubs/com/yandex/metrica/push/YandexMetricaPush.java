/*
 * init ignores its context; no push service is set up.
 */
package com.yandex.metrica.push;

import android.content.Context;

/**
 * Stand-in for the Yandex AppMetrica push SDK (no registry here serves it). No push ever arrives.
 */
public final class YandexMetricaPush {

    private YandexMetricaPush() {
    }

    public static void init(Context context) {
    }
}
