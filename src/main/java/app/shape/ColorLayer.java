/*
 * Strokes a layer's content with an animated solid color, and can tint it with a color filter
 * supplied at runtime. The constructor passes cap, join, miter, opacity, width and dash settings
 * to the base stroke class. It then registers the color animation on the owning layer and listens
 * to it. Value callbacks send COLOR to that animation and COLOR_FILTER to a filter animation that
 * is swapped on the layer as callbacks change. draw puts both onto the shared paint before the
 * base class strokes.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import app.animation.BaseKeyframeAnimation;
import app.animation.ColorKeyframeAnimation;
import app.animation.StaticKeyframeAnimation;
import app.core.LottieProperty;
import app.layer.BaseLayer;
import app.model.ColorLayerData;
import app.value.LottieValueCallback;

public class ColorLayer extends BaseStrokeContent {

    private final String name;
    private final BaseKeyframeAnimation colorAnimation;
    private final BaseLayer layer;
    private final boolean hidden;
    /**
     * Null until a COLOR_FILTER callback is set; each later one replaces or clears it.
     */
    private BaseKeyframeAnimation colorFilterAnimation;

    public ColorLayer(com.airbnb.lottie.LottieDrawable lottieDrawable, BaseLayer layer, ColorLayerData layerData) {

        super(
                lottieDrawable,
                layer,
                layerData.getCapType().toPaintCap(),
                layerData.getJoinType().toPaintJoin(),
                layerData.getMiterLimit(),
                layerData.getOpacity(),
                layerData.getWidth(),
                layerData.getLineDashPattern(),
                layerData.getDashOffset()
        );
        this.layer = layer;
        name = layerData.getName();
        hidden = layerData.isHidden();
        colorAnimation = layerData.getColor().createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void addValueCallback(Object property, LottieValueCallback callback) {
        super.addValueCallback(property, callback);
        if (property == LottieProperty.COLOR) {
            colorAnimation.setValueCallback(callback);
        } else if (property == LottieProperty.COLOR_FILTER) {
            if (colorFilterAnimation != null) {
                // The old filter animation is taken off the layer before it is replaced, so only
                // the latest one stays registered and drives updates.
                layer.removeAnimation(colorFilterAnimation);
            }
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new StaticKeyframeAnimation(callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int parentAlpha) {
        if (hidden) {
            return;
        }

        // Assumes the color property's createAnimation returned a ColorKeyframeAnimation; any
        // other type fails here with a ClassCastException.
        paint.setColor(((ColorKeyframeAnimation) colorAnimation).getIntValue());
        if (colorFilterAnimation != null) {
            paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
        }
        super.draw(canvas, matrix, parentAlpha);
    }
}
