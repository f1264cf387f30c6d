/*
 * Holds a sequence of a_2 objects in one array and serves them through the d_2 methods. These read
 * whole points or single fields by index, write fields, widen an e_2 over all points, deep copy
 * and print. Indexes are not checked here, so an index out of range throws from the array access.
 * The array is kept by reference when constructed and returned by reference from a().
 */
package geom;

import java.io.Serializable;

import r0.a_2;
import r0.d_2;
import r0.e_2;

public final class PointArraySequence implements d_2, Serializable {
    public a_2[] points;

    /**
     * The second argument is never read; a null array becomes an empty one, so size and loops see
     * zero points.
     */
    public PointArraySequence(a_2[] points, int reserved) {
        this.points = points;
        if (points == null) this.points = new a_2[0];
    }

    public PointArraySequence(a_2[] points) {
        this(points, 0);
    }

    /** Expands the envelope so that it covers every point. */
    @Override
    public final e_2 D(e_2 envelope) {
        int i = 0;
        int count = this.points.length;
        while (i < count) {
            double x = this.points[i].a;
            double y = this.points[i].b;
            // When envelope.g() is true the bounds are reset to this point. Otherwise a and b
            // track the smallest and largest a field, and c and d track the smallest and largest b
            // field.
            if (envelope.g()) {
                envelope.a = x;
                envelope.b = x;
                envelope.c = y;
                envelope.d = y;
            } else {
                if (x < envelope.a) envelope.a = x;
                if (x > envelope.b) envelope.b = x;
                if (y < envelope.c) envelope.c = y;
                if (y > envelope.d) envelope.d = y;
            }
            i++;
        }
        return envelope;
    }

    @Override
    public final a_2 L(int index) {
        // Returns the stored object itself, so changes made to it change this sequence.
        return this.points[index];
    }

    /** Copies the three ordinates of the point at index into target. */
    @Override
    public final void y(int index, a_2 target) {
        a_2 source = this.points[index];
        target.a = source.a;
        target.b = source.b;
        target.c = source.c;
    }

    /** Returns the ordinate 0, 1 or 2 of the point at index, NaN for any other ordinate. */
    @Override
    public final double N(int index, int ordinateIndex) {
        double d;
        switch (ordinateIndex) {
            default:
                d = Double.NaN;
                break;
            case 0:
                d = this.points[index].a;
                break;
            case 1:
                d = this.points[index].b;
                break;
            case 2:
                d = this.points[index].c;
                break;
        }
        return d;
    }

    /**
     * Index 0 sets a and 1 sets b; 2 leaves the switch and falls through to the c assignment
     * below, and any other index throws before anything changes.
     */
    @Override
    public final void Q(int index, int ordinateIndex, double value) {
        switch (ordinateIndex) {
            default:
                throw new IllegalArgumentException("invalid ordinateIndex");
            case 0:
                this.points[index].a = value;
                return;
            case 1:
                this.points[index].b = value;
                return;
            case 2:
        }
        this.points[index].c = value;
    }

    /** First ordinate of the point at index. */
    @Override
    public final double a(int index) {
        return this.points[index].a;
    }

    /** Second ordinate of the point at index. */
    @Override
    public final double x(int index) {
        return this.points[index].b;
    }

    @Override
    public final Object clone() {
        int i = 0;
        a_2[] copy = new a_2[this.points.length];
        while (i < this.points.length) {
            // Each point is cloned, so the copy shares no point objects with this sequence.
            copy[i] = (a_2) this.points[i].clone();
            i++;
        }
        return new PointArraySequence(copy, 0);
    }

    @Override
    public final int size() {
        return this.points.length;
    }

    @Override
    public final String toString() {
        if (this.points.length > 0) {
            // The capacity is a guess of 17 characters per point, and the buffer grows if that is
            // too small. Two points print as "(p0, p1)" using each point's own toString.
            StringBuffer buffer = new StringBuffer(this.points.length * 17);
            buffer.append('(');
            buffer.append(this.points[0]);
            for (int i = 1; i < this.points.length; i++) {
                buffer.append(", ");
                buffer.append(this.points[i]);
            }
            buffer.append(')');
            return buffer.toString();
        }
        return "()";
    }

    /** Returns the backing array itself. */
    @Override
    public final a_2[] a() {
        return this.points;
    }
}
