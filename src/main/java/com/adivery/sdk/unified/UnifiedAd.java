/*
 * Declares an abstract ad-type contract. A subclass either builds an AdLoader or loads directly,
 * given an Android context, a JSON configuration and a callback.
 */
package com.adivery.sdk.unified;

import android.content.Context;

import com.adivery.sdk.c_2;

import org.json.JSONObject;

public abstract class UnifiedAd<Callback extends c_2, AndroidContext extends Context> {
    public abstract AdLoader createLoader(AndroidContext androidContext, JSONObject jSONObject, Callback callback);

    public abstract void load(AndroidContext androidContext, JSONObject jSONObject, Callback callback);
}
