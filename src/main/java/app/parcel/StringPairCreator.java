/*
 * Rebuilds a StringPair from a Parcel. It reads headers up to the end position returned by
 * validateObjectHeader and assigns field 1 to first and field 2 to second.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringPairCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = SafeParcelReader.validateObjectHeader(parcel);
        String first = null;
        String second = null;
        while (parcel.dataPosition() < i)
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
                case 1 -> first = SafeParcelReader.createString(parcel, header);
                case 2 -> second = SafeParcelReader.createString(parcel, header);
                // Unknown ids are skipped, so a parcel with extra fields still reads, and absent
                // fields stay null.
                default -> SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Reading must stop exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new StringPair(first, second);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new StringPair[i];
    }
}
