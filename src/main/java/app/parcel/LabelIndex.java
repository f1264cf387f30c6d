/*
 * Holds a label string paired with an integer index, both fixed at construction and read through
 * getters.
 */
package app.parcel;

public class LabelIndex {
    private final String label;

    private final int index;

    public LabelIndex(String label, int index)
    {
        this.label = label;
        this.index = index;
    }

    public String getLabel()
    {
        return label;
    }

    public int getIndex()
    {
        return index;
    }
}
