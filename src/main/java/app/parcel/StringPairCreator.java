package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPairCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = K1.b_2.y(parcel);
        // Fields absent from the parcel stay null in the result.
        String first = null;
        String second = null;
        while (parcel.dataPosition() < i)
        {
            int header = K1.b_2.q(parcel);
            // Ids 1 and 2 match StringPair.writeToParcel; any other id takes the default branch.
            switch (K1.b_2.i(header))
            {
                case 1 -> first = K1.b_2.d(parcel, header);
                case 2 -> second = K1.b_2.d(parcel, header);
                default -> K1.b_2.x(parcel, header);
            }
        }
        K1.b_2.h(parcel, i);
        return new StringPair(first, second);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new StringPair[i];
    }
}
