package com.carto.styles;

/**
 * Stand-in for the Carto SDK's AnimationType (not served here): the two types the app uses.
 */
public enum AnimationType {
    ANIMATION_TYPE_SMOOTHSTEP,
    ANIMATION_TYPE_SPRING
}
