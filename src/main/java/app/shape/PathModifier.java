/*
 * Declares content that takes a ShapeTrim and returns a modified one.
 */
package app.shape;

import app.model.ShapeTrim;

public interface PathModifier extends Content {
    ShapeTrim trimPath(ShapeTrim path);
}
