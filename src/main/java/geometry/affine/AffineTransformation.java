/*
 * Holds six public double coefficients, named by row and column, with value equality,
 * field-by-field cloning and a text form. The constructor loads the starting values through
 * reset(). Callers may change any field directly afterwards.
 */
package geometry.affine;

import errors.ErrorReporter;

public final class AffineTransformation implements Cloneable {
    public double m00;
    public double m01;
    public double m02;
    public double m10;
    public double m11;
    public double m12;

    public AffineTransformation() {
        reset();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AffineTransformation)) {
            return false;
        }
        AffineTransformation affineTransformation = (AffineTransformation) obj;
        return this.m00 == affineTransformation.m00 && this.m01 == affineTransformation.m01 && this.m02 == affineTransformation.m02 && this.m10 == affineTransformation.m10 && this.m11 == affineTransformation.m11 && this.m12 == affineTransformation.m12;
    }

    @Override // java.lang.Object
    public final Object clone() {
        try {
            return super.clone();
        } catch (Exception e) {
            ErrorReporter.report(null);
            throw null;
        }
    }

    /**
     * Overwrites all six coefficients with fixed values. The constructor relies on it for the
     * starting state.
     */
    public final void reset() {
        this.m00 = 1.0d;
        this.m10 = 0.0d;
        this.m01 = 0.0d;
        this.m11 = 0.0d;
        this.m02 = 1.0d;
        this.m12 = 0.0d;
    }

    /**
     * Prints the coefficients in the order m00, m10, m01, then m11, m02, m12, which differs from
     * their declaration order.
     */
    @Override // java.lang.Object
    public final String toString() {
        return "AffineTransformation[[" + this.m00 + ", " + this.m10 + ", " + this.m01 + "], [" + this.m11 + ", " + this.m02 + ", " + this.m12 + "]]";
    }
}
