/*
 * Builds the outline path of a fill shape from its animated shape data and caches it between
 * frames. The constructor registers the shape animation on the layer and listens to it.
 * setContents then hands sibling path modifiers to that animation and feeds simultaneous
 * transforms into a trimmer, subscribing to their changes. A change from either source clears the
 * cache flag and asks the drawable to redraw. The next getPath rebuilds the path with even-odd
 * filling and applies the trimmer.
 */
package app.shape;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import app.animation.BaseKeyframeAnimation;
import app.animation.ShapeKeyframeAnimation;
import app.core.LottieProperty;
import app.keypath.KeyPath;
import app.layer.BaseLayer;
import app.model.FillData;
import app.model.TransformData;
import app.utils.MathUtils;
import app.value.LottieValueCallback;

public class FillContent implements PathContent, BaseKeyframeAnimation.AnimationListener, DrawingContent {

    private final Path path = new Path();
    private final String name;
    private final boolean hidden;
    private final com.airbnb.lottie.LottieDrawable lottieDrawable;
    private final TrimPathContent trimmer = new TrimPathContent();
    private final ShapeKeyframeAnimation pathAnimation;

    // true while the cached path is up to date
    private boolean dirty;

    public FillContent(com.airbnb.lottie.LottieDrawable lottieDrawable, BaseLayer layer, FillData fill) {
        this.name = fill.getName();
        this.hidden = fill.isHidden();
        this.lottieDrawable = lottieDrawable;
        pathAnimation = fill.getShapePath().createAnimation();
        layer.addAnimation(pathAnimation);
        pathAnimation.addUpdateListener(this);
    }

    /**
     * Called for shape and transform changes alike; clearing the flag makes the next getPath
     * rebuild instead of returning the stale path.
     */
    private void invalidate() {
        dirty = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    @Override
    public void setContents(List list, List list1) {
        // Stays null when no modifier is present, so the shape animation receives null and not an
        // empty list.
        List<PathModifier> pathModifiers = null;
        for (int i = 0; i < list.size(); i++) {
            Content content = (Content) list.get(i);
            if (content instanceof TransformContent && ((TransformContent) content).getType() == TransformData.TransformType.SIMULTANEOUSLY) {
                TransformContent transform = (TransformContent) content;
                trimmer.addContent(transform);
                transform.addListener(this);
            } else if (content instanceof PathModifier) {
                if (pathModifiers == null) {
                    pathModifiers = new ArrayList<>();
                }
                pathModifiers.add((PathModifier) content);
            }
        }
        pathAnimation.setShapeModifiers(pathModifiers);
    }

    @Override
    public Path getPath() {
        // A value callback can return a new shape without any change being signalled, so while one
        // is set the path is rebuilt on every call.
        if (dirty && !pathAnimation.hasValueCallback()) {
            return path;
        }
        path.reset();
        if (hidden) {
            dirty = true;
            return path;
        }
        Path path = (Path) pathAnimation.getValue();
        // A null shape gives back the reset, empty path and leaves the flag false, so the next
        // call tries again.
        if (path == null) {
            return this.path;
        }
        this.path.set(path);
        this.path.setFillType(Path.FillType.EVEN_ODD);
        trimmer.apply(this.path);
        dirty = true;
        return this.path;
    }

    @Override
    public void addValueCallback(Object property, LottieValueCallback callback) {
        if (property == LottieProperty.PATH) {
            pathAnimation.setValueCallback(callback);
        }
    }


    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List accumulator, KeyPath currentPartialKeyPath) {
        MathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }
}
