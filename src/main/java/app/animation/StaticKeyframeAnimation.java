/*
 * A keyframe animation with no keyframes whose value is produced entirely by its value callback,
 * with progress tracked only so it can be handed to that callback.
 */
package app.animation;

import androidx.annotation.Nullable;

import java.util.Collections;

import app.value.Keyframe;
import app.value.LottieValueCallback;

public class StaticKeyframeAnimation<T> extends BaseKeyframeAnimation<T, T> {
    /**
     * Held as Object and cast back to T on each read; null when built with the callback-only
     * constructor.
     */
    private final Object staticValue;

    public StaticKeyframeAnimation(@Nullable LottieValueCallback<T> callback, @Nullable T staticValue) {
        super(Collections.<Keyframe<T>>emptyList());
        setValueCallback(callback);
        this.staticValue = staticValue;
    }

    public StaticKeyframeAnimation(@Nullable LottieValueCallback<T> callback) {
        this(callback, null);
    }

    /**
     * Only notifies once a value callback is set.
     */
    @Override
    public void notifyIfReady() {
        if (valueCallback != null) {
            super.notifyIfReady();
        }
    }

    @Override
    public void setProgress(float progress) {
        // Only records the progress, which getValue passes to the callback as its progress
        // arguments.
        this.progress = progress;
    }

    @Override
    float getEndProgress() {
        // Should never change.
        return 1f;
    }

    /**
     * The value comes from the callback, with the static value as both start and end.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T getValue() {
        return valueCallback.getValueInternal(0f, 0f, (T) staticValue, (T) staticValue, getProgress(), getProgress(), getProgress());
    }

    @Override
    T getValueForKeyframe(Keyframe<T> keyframe, float unusedKeyframeProgress) {
        return getValue();
    }
}
