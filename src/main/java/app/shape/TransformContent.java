/*
 * Holds the position, size and rotation animations of a transform shape item and registers them on
 * the owning layer. An update from any of the three is forwarded to each listener added through
 * addListener, which is how fill content learns to rebuild its path. Fill content also reads its
 * type to decide whether to take it into its trimmer.
 */
package app.shape;

import java.util.ArrayList;
import java.util.List;

import app.animation.BaseKeyframeAnimation;
import app.layer.BaseLayer;
import app.model.TransformData;

public class TransformContent implements Content, BaseKeyframeAnimation.AnimationListener {

    private final BaseKeyframeAnimation positionAnimation;
    private final BaseKeyframeAnimation sizeAnimation;
    private final BaseKeyframeAnimation rotationAnimation;

    /**
     * Entries must be AnimationListener instances, because dispatch casts each one.
     */
    private final List listeners = new ArrayList<>();
    private final String name;
    private final boolean hidden;
    private final TransformData.TransformType type;

    public TransformContent(BaseLayer layer, TransformData transform) {
        name = transform.getName();
        hidden = transform.isHidden();
        type = transform.getType();
        positionAnimation = transform.getPosition().createAnimation();
        sizeAnimation = transform.getSize().createAnimation();
        rotationAnimation = transform.getRotation().createAnimation();

        layer.addAnimation(positionAnimation);
        layer.addAnimation(sizeAnimation);
        layer.addAnimation(rotationAnimation);
        positionAnimation.addUpdateListener(this);
        sizeAnimation.addUpdateListener(this);
        rotationAnimation.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {
        // Listeners run in the order they were added; with none, changes go nowhere.
        for (int i = 0; i < listeners.size(); i++) {
            ((BaseKeyframeAnimation.AnimationListener) listeners.get(i)).onValueChanged();
        }
    }

    /**
     * Sibling contents are ignored; this item only publishes its own changes.
     */
    @Override
    public void setContents(List list, List list1) {}

    void addListener(BaseKeyframeAnimation.AnimationListener listener) {
        listeners.add(listener);
    }

    public BaseKeyframeAnimation getSizeAnimation() {
        return sizeAnimation;
    }

    public BaseKeyframeAnimation getRotationAnimation() {
        return rotationAnimation;
    }

    public BaseKeyframeAnimation getPositionAnimation() {
        return positionAnimation;
    }

    TransformData.TransformType getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }
}
