/*
 * Carries two strings across a Parcel in the SafeParcelable format as fields 1 and 2, which
 * StringPairCreator reads back by the same ids.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

final public class StringPair extends AbstractSafeParcelable
{
    private final String first;

    private final String second;

    public StringPair(String first, String second)
    {
        this.first = first;
        this.second = second;
    }

    public static final Parcelable.Creator<StringPair> CREATOR = new StringPairCreator();

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Because writeNull is false, a null string is omitted rather than written, and the reader
        // then keeps null.
        SafeParcelWriter.writeString(parcel, 1, first, false);
        SafeParcelWriter.writeString(parcel, 2, second, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
