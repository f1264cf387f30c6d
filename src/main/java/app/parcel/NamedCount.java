/*
 * Carries a name and a count across a Parcel in the SafeParcelable format, writing the name as
 * field 1 and the count as field 2. NamedCountCreator reads the same ids back, so the two classes
 * must change together.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

final public class NamedCount extends AbstractSafeParcelable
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
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Because writeNull is false, a null name writes no field at all, and the reader then
        // leaves the name null.
        SafeParcelWriter.writeString(parcel, 1, name, false);
        SafeParcelWriter.writeInt(parcel, 2, count);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
