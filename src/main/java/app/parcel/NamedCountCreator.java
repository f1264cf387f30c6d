package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedCountCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = K1.b_2.y(parcel);
        // Fields missing from the parcel leave name null and count 0.
        String name = null;
        int count = 0;
        while (parcel.dataPosition() < i)
        {
            int header = K1.b_2.q(parcel);
            // Ids 1 and 2 match NamedCount.writeToParcel; other ids fall to the default branch.
            switch (K1.b_2.i(header))
            {
                case 1 -> name = K1.b_2.d(parcel, header);
                case 2 -> count = K1.b_2.s(parcel, header);
                default -> K1.b_2.x(parcel, header);
            }
        }
        K1.b_2.h(parcel, i);
        return new NamedCount(name, count);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new NamedCount[i];
    }
}
