package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Both strings may be null; the creator leaves a field it never reads as null.
 */
final public class StringPair extends K1.a_2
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
        // Field ids 1 and 2 must stay in step with the cases in StringPairCreator.
        int header = K1.c_2.a(parcel);
        K1.c_2.r(parcel, 1, first, false);
        K1.c_2.r(parcel, 2, second, false);
        K1.c_2.b(parcel, header);
    }
}
