package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable name and count; when read back, a missing name stays null and a missing count is 0.
 */
final public class NamedCount extends K1.a_2
{
    private final String name;

    private final int count;

    public NamedCount(String name, int count)
    {
        this.name = name;
        this.count = count;
    }

    public static final Parcelable.Creator<NamedCount> CREATOR = new NamedCountCreator();

    public final int getCount()
    {
        return count;
    }

    public final String getName()
    {
        return name;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int header = K1.c_2.a(parcel);
        // Keep ids 1 and 2 matching NamedCountCreator.
        K1.c_2.r(parcel, 1, name, false);
        K1.c_2.l(parcel, 2, count);
        K1.c_2.b(parcel, header);
    }
}
