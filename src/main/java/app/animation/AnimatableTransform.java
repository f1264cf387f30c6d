/*
 * Turns a TransformModel into one keyframe animation per transform channel and composes their
 * current values into an android.graphics.Matrix. The owner registers the animations with a
 * BaseLayer and a listener, drives them together with setProgress, then reads getMatrix,
 * getMatrixForRepeater or the opacity getters. A channel absent from the model stays null and is
 * skipped, unless applyValueCallback later installs a callback-driven animation for it. Both
 * matrix getters reset and return the same Matrix instance, so a caller keeping a result across
 * calls must copy it.
 */
package app.animation;

import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import java.util.Collections;

import app.layer.BaseLayer;
import app.model.TransformModel;
import app.property.LottieProperty;
import app.value.Keyframe;
import app.value.LottieValueCallback;
import app.value.ScaleValue;

public class AnimatableTransform {

    private BaseKeyframeAnimation<PointF, PointF> anchorPoint;
    /**
     * Wildcard type because position may be a PathKeyframeAnimation or a static one;
     * applyValueCallback routes POSITION_X and POSITION_Y only for the former.
     */
    private BaseKeyframeAnimation<?, PointF> position;
    private BaseKeyframeAnimation<ScaleValue, ScaleValue> scale;
    private BaseKeyframeAnimation<Float, Float> rotation;
    private FloatKeyframeAnimation skew;
    private FloatKeyframeAnimation skewAngle;
    private BaseKeyframeAnimation<Integer, Integer> opacity;
    /**
     * Single output matrix that each getter call resets, so an earlier result is overwritten.
     */
    private final Matrix matrix = new Matrix();
    /**
     * When true, rotation follows the direction of travel of position and the rotation channel is
     * ignored.
     */
    private final boolean autoOrient;
    /**
     * Nine-entry scratch array for the skew matrices; it and the three matrices are non-null
     * exactly when skew is, since they are always allocated together.
     */
    private float[] skewValues;
    private Matrix skewMatrix1;
    private Matrix skewMatrix2;
    private Matrix skewMatrix3;
    private BaseKeyframeAnimation<Float, Float> startOpacity;
    private BaseKeyframeAnimation<Float, Float> endOpacity;

    public AnimatableTransform(TransformModel transform) {
        anchorPoint = transform.getAnchorPoint() == null ? null : transform.getAnchorPoint().createAnimation();
        position = transform.getPosition() == null ? null : transform.getPosition().createAnimation();
        scale = transform.getScale() == null ? null : transform.getScale().createAnimation();
        rotation = transform.getRotation() == null ? null : transform.getRotation().createAnimation();
        // The created animation is cast, so a model returning another animation type throws
        // ClassCastException here.
        skew = transform.getSkew() == null ? null : (FloatKeyframeAnimation) transform.getSkew().createAnimation();
        autoOrient = transform.isAutoOrient();
        // The skew work buffers are allocated only when a skew animation exists, here or when a
        // skew callback creates one.
        if (skew != null) {
            skewMatrix1 = new Matrix();
            skewMatrix2 = new Matrix();
            skewMatrix3 = new Matrix();
            skewValues = new float[9];
        } else {
            skewMatrix1 = null;
            skewMatrix2 = null;
            skewMatrix3 = null;
            skewValues = null;
        }
        skewAngle = transform.getSkewAngle() == null ? null : (FloatKeyframeAnimation) transform.getSkewAngle().createAnimation();

        if (transform.getOpacity() != null) {
            opacity = transform.getOpacity().createAnimation();
        }
        if (transform.getStartOpacity() != null) {
            startOpacity = transform.getStartOpacity().createAnimation();
        } else {
            startOpacity = null;
        }
        if (transform.getEndOpacity() != null) {
            endOpacity = transform.getEndOpacity().createAnimation();
        } else {
            endOpacity = null;
        }
    }

    /**
     * Clears leftovers from the previous skew matrix before the next one is filled; only valid
     * while skewValues is allocated.
     */
    private void resetSkewValues() {
        for (int i = 0; i < 9; i++) {
            skewValues[i] = 0;
        }
    }

    /**
     * Passes all nine channels, nulls included; animations created later by applyValueCallback are
     * not registered unless this runs again.
     */
    public void addAnimationsToLayer(BaseLayer layer) {
        layer.addAnimation(opacity);
        layer.addAnimation(startOpacity);
        layer.addAnimation(endOpacity);

        layer.addAnimation(anchorPoint);
        layer.addAnimation(position);
        layer.addAnimation(scale);
        layer.addAnimation(rotation);
        layer.addAnimation(skew);
        layer.addAnimation(skewAngle);
    }

    /**
     * Only non-null channels get the listener; a channel created later by applyValueCallback does
     * not.
     */
    public void addUpdateListener(BaseKeyframeAnimation.AnimationListener listener) {
        if (opacity != null) {
            opacity.addUpdateListener(listener);
        }
        if (startOpacity != null) {
            startOpacity.addUpdateListener(listener);
        }
        if (endOpacity != null) {
            endOpacity.addUpdateListener(listener);
        }

        if (anchorPoint != null) {
            anchorPoint.addUpdateListener(listener);
        }
        if (position != null) {
            position.addUpdateListener(listener);
        }
        if (scale != null) {
            scale.addUpdateListener(listener);
        }
        if (rotation != null) {
            rotation.addUpdateListener(listener);
        }
        if (skew != null) {
            skew.addUpdateListener(listener);
        }
        if (skewAngle != null) {
            skewAngle.addUpdateListener(listener);
        }
    }

    /**
     * Returns true when the property maps to a channel. An absent channel becomes a
     * StaticKeyframeAnimation with the callback and a default (origin point, default ScaleValue,
     * rotation 0, opacities 100); an existing one just takes the callback. Unmatched properties,
     * and POSITION_X/Y on a non-path position, return false.
     */
    public boolean applyValueCallback(Object property, @Nullable LottieValueCallback callback) {
        if (property == LottieProperty.ANCHOR_POINT) {
            if (anchorPoint == null) {
                anchorPoint = new StaticKeyframeAnimation(callback, new PointF());
            } else {
                anchorPoint.setValueCallback(callback);
            }
            return true;
        } else if (property == LottieProperty.POSITION) {
            if (position == null) {
                position = new StaticKeyframeAnimation(callback, new PointF());
            } else {
                position.setValueCallback(callback);
            }
            return true;
        } else if (property == LottieProperty.POSITION_X && position instanceof PathKeyframeAnimation) {
            ((PathKeyframeAnimation) position).setXValueCallback(callback);
            return true;
        } else if (property == LottieProperty.POSITION_Y && position instanceof PathKeyframeAnimation) {
            ((PathKeyframeAnimation) position).setYValueCallback(callback);
            return true;
        } else if (property == LottieProperty.SCALE) {
            if (scale == null) {
                scale = new StaticKeyframeAnimation(callback, new ScaleValue());
            } else {
                scale.setValueCallback(callback);
            }
            return true;
        } else if (property == LottieProperty.ROTATION) {
            if (rotation == null) {
                rotation = new StaticKeyframeAnimation(callback, 0f);
            } else {
                rotation.setValueCallback(callback);
            }
            return true;

        } else if (property == LottieProperty.OPACITY) {
            if (opacity == null) {
                opacity = new StaticKeyframeAnimation(callback, 100);
            } else {
                opacity.setValueCallback(callback);
            }
            return true;

        } else if (property == LottieProperty.START_OPACITY) {
            if (startOpacity == null) {
                startOpacity = new StaticKeyframeAnimation(callback, 100f);
            } else {
                startOpacity.setValueCallback(callback);
            }
            return true;

        } else if (property == LottieProperty.END_OPACITY) {
            if (endOpacity == null) {
                endOpacity = new StaticKeyframeAnimation(callback, 100f);
            } else {
                endOpacity.setValueCallback(callback);
            }
            return true;

        } else if (property == LottieProperty.SKEW) {
            if (skew == null) {
                // A single keyframe of 0 instead of a static animation, since the field and
                // getMatrix need a FloatKeyframeAnimation; the buffers are allocated with it so
                // getMatrix never meets null matrices.
                skew = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe<Float>(0f)));
                skewMatrix1 = new Matrix();
                skewMatrix2 = new Matrix();
                skewMatrix3 = new Matrix();
                skewValues = new float[9];
            }
            skew.setValueCallback(callback);
            return true;

        } else if (property == LottieProperty.SKEW_ANGLE) {
            if (skewAngle == null) {
                skewAngle = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe<Float>(0f)));
            }
            skewAngle.setValueCallback(callback);
            return true;

        }
        return false;
    }

    /**
     * Pre-operations apply to points in reverse order: minus anchor, scale, skew, rotate, then
     * position. With anchor (10, 0), scale 2 and position (100, 0), the point (10, 0) goes to (0,
     * 0), stays there when scaled, and ends at (100, 0).
     */
    public Matrix getMatrix() {
        matrix.reset();
        BaseKeyframeAnimation<?, PointF> position = this.position;
        if (position != null) {
            PointF p3 = position.getValue();
            if (p3 != null && (p3.x != 0 || p3.y != 0)) {
                matrix.preTranslate(p3.x, p3.y);
            }
        }
        // Heading is estimated from position at progress f and f + 0.0001, after which progress is
        // restored to f. A step of (1, 1) gives atan2 of 45 degrees.
        if (autoOrient) {
            if (position != null) {
                float f = position.getProgress();
                PointF p3 = position.getValue();
                float x = p3.x;
                float y = p3.y;
                position.setProgress(f + 0.0001f);
                PointF p4 = position.getValue();
                position.setProgress(f);
                double ratio = Math.atan2(p4.y - y, p4.x - x);
                matrix.preRotate((float) Math.toDegrees(ratio));
            }
        } else if (rotation != null) {
            float r;
            // Non-static rotations are assumed to be FloatKeyframeAnimation; another subclass
            // would fail the cast.
            if (rotation instanceof StaticKeyframeAnimation) {
                r = rotation.getValue();
            } else {
                r = ((FloatKeyframeAnimation) rotation).getFloatValue();
            }
            if (r != 0f) {
                matrix.preRotate(r);
            }
        }
        if (skew != null) {
            // Uses the angle 90 minus skewAngle in degrees; without skewAngle, 0 and 1 equal the
            // values for skewAngle 0. The shear factor is tan of skew in degrees, so 45 gives 1.
            float cosAngle = skewAngle == null ? 0 : (float) Math.cos(Math.toRadians(-skewAngle.getFloatValue() + 90));
            float sinAngle = skewAngle == null ? 1 : (float) Math.sin(Math.toRadians(-skewAngle.getFloatValue() + 90));
            float tan = (float) Math.tan(Math.toRadians(skew.getFloatValue()));

            // Rotation onto the skew axis, the shear and the inverse rotation, combined below.
            resetSkewValues();
            skewValues[Matrix.MSCALE_X] = cosAngle;
            skewValues[Matrix.MSKEW_X] = sinAngle;
            skewValues[Matrix.MSKEW_Y] = -sinAngle;
            skewValues[Matrix.MSCALE_Y] = cosAngle;
            skewValues[Matrix.MPERSP_2] = 1;
            skewMatrix1.setValues(skewValues);

            resetSkewValues();
            skewValues[Matrix.MSCALE_X] = 1;
            // Only MSKEW_Y is set, mapping (x, y) to (x, y + tan * x).
            skewValues[Matrix.MSKEW_Y] = tan;
            skewValues[Matrix.MSCALE_Y] = 1;
            skewValues[Matrix.MPERSP_2] = 1;
            skewMatrix2.setValues(skewValues);

            resetSkewValues();
            skewValues[Matrix.MSCALE_X] = cosAngle;
            skewValues[Matrix.MSKEW_X] = -sinAngle;
            skewValues[Matrix.MSKEW_Y] = sinAngle;
            skewValues[Matrix.MSCALE_Y] = cosAngle;
            skewValues[Matrix.MPERSP_2] = 1;
            skewMatrix3.setValues(skewValues);

            // skewMatrix3 becomes M3 * M2 * M1, so points are rotated, sheared, then rotated back.
            // With skewAngle 0 and skew 45, (0, 1) becomes (1, 0), (1, 1), then (-1, 1), while (1,
            // 0) stays put: a horizontal shear x - tan * y.
            skewMatrix2.preConcat(skewMatrix1);
            skewMatrix3.preConcat(skewMatrix2);
            matrix.preConcat(skewMatrix3);
        }
        if (scale != null) {
            ScaleValue scale = this.scale.getValue();
            if (scale != null && (scale.getScaleX() != 1 || scale.getScaleY() != 1)) {
                matrix.preScale(scale.getScaleX(), scale.getScaleY());
            }
        }
        if (anchorPoint != null) {
            PointF p = anchorPoint.getValue();
            if (p != null && (p.x != 0 || p.y != 0)) {
                // Moves the anchor point to the origin so scale, skew and rotation pivot around
                // it.
                matrix.preTranslate(-p.x, -p.y);
            }
        }

        return matrix;
    }

    /**
     * Transform for one repeater copy scaled by amount: position times amount, each scale factor
     * to the power amount, rotation times amount about the anchor point. Amount 2, position (10,
     * 5), scale 1.5 and rotation 30 give translate (20, 10), scale 2.25 and 60 degrees. Skew and
     * auto-orient are not applied.
     */
    public Matrix getMatrixForRepeater(float amount) {
        PointF p2 =
                position == null ? null : position.getValue();
        ScaleValue s =
                scale == null ? null : scale.getValue();
        matrix.reset();
        if (p2 != null) {
            matrix.preTranslate(p2.x * amount, p2.y * amount);
        }
        if (s != null) {
            double amountPow = (double) amount;
            matrix.preScale((float) Math.pow(s.getScaleX(), amountPow), (float) Math.pow(s.getScaleY(), amountPow));
        }
        if (rotation != null) {
            float r = rotation.getValue();
            PointF anchorPoint =
                    this.anchorPoint == null ? null : this.anchorPoint.getValue();
            matrix.preRotate(r * amount, anchorPoint == null ? 0 : anchorPoint.x, anchorPoint == null ? 0 : anchorPoint.y);
        }
        return matrix;
    }

    /**
     * Null when the model has no opacity and no OPACITY callback was applied.
     */
    public BaseKeyframeAnimation<?, Integer> getOpacity() {
        return opacity;
    }

    @Nullable
    public BaseKeyframeAnimation<Float, Float> getStartOpacity() {
        return startOpacity;
    }

    @Nullable
    public BaseKeyframeAnimation<Float, Float> getEndOpacity() {
        return endOpacity;
    }

    /**
     * The matrix getters read each channel at the progress it last received, so this runs before
     * them.
     */
    public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        if (opacity != null) {
            opacity.setProgress(progress);
        }
        if (startOpacity != null) {
            startOpacity.setProgress(progress);
        }
        if (endOpacity != null) {
            endOpacity.setProgress(progress);
        }

        if (anchorPoint != null) {
            anchorPoint.setProgress(progress);
        }
        if (position != null) {
            position.setProgress(progress);
        }
        if (scale != null) {
            scale.setProgress(progress);
        }
        if (rotation != null) {
            rotation.setProgress(progress);
        }
        if (skew != null) {
            skew.setProgress(progress);
        }
        if (skewAngle != null) {
            skewAngle.setProgress(progress);
        }
    }
}
