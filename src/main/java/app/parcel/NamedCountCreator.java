/*
 * Rebuilds a NamedCount from a Parcel written by NamedCount.writeToParcel. It reads field headers
 * until the object's end position, keeps field 1 as the name and field 2 as the count, and skips
 * any other id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class NamedCountCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        // Fields missing from the parcel keep these defaults: a null name and a count of 0.
        int count = 0;
        while (parcel.dataPosition() < i)
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
                case 1 -> name = SafeParcelReader.createString(parcel, header);
                case 2 -> count = SafeParcelReader.readInt(parcel, header);
                default -> SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Reading must stop exactly at the end position found by validateObjectHeader.
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new NamedCount(name, count);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new NamedCount[i];
    }
}
