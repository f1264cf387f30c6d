package com.carto.styles;

/**
 * Stand-in for the Carto SDK's AnimationStyle (not served here): the values its builder was
 * given.
 */
public class AnimationStyle {
    private final AnimationType fadeAnimationType;
    private final AnimationType sizeAnimationType;
    private final float phaseInDuration;
    private final float phaseOutDuration;

    AnimationStyle(AnimationType fadeAnimationType, AnimationType sizeAnimationType,
                   float phaseInDuration, float phaseOutDuration) {
        this.fadeAnimationType = fadeAnimationType;
        this.sizeAnimationType = sizeAnimationType;
        this.phaseInDuration = phaseInDuration;
        this.phaseOutDuration = phaseOutDuration;
    }

    public AnimationType getFadeAnimationType() {
        return fadeAnimationType;
    }

    public AnimationType getSizeAnimationType() {
        return sizeAnimationType;
    }

    public float getPhaseInDuration() {
        return phaseInDuration;
    }

    public float getPhaseOutDuration() {
        return phaseOutDuration;
    }
}
