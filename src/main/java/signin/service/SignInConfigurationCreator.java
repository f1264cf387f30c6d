/*
 * Rebuilds a SignInConfiguration from a SafeParcel-encoded Parcel by reading field headers until
 * the end position given by the object header, keeping the consumer package name from field 2 and
 * the sign-in options from field 5.
 */
package signin.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInConfigurationCreator implements Parcelable.Creator<SignInConfiguration> {
    @Override
    public SignInConfiguration createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String consumerPkgName = null;
        GoogleSignInOptions options = null;

        while (parcel.dataPosition() < end) {
            int field = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(field)) {
                case 2:
                    consumerPkgName = SafeParcelReader.createString(parcel, field);
                    break;
                case 5:
                    options = SafeParcelReader.createParcelable(parcel, field, GoogleSignInOptions.CREATOR);
                    break;
                // Skipping unknown ids lets payloads with extra fields still parse; a wanted field
                // that never appears stays null.
                default:
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the end recorded in the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInConfiguration(consumerPkgName, options);
    }

    @Override
    public SignInConfiguration[] newArray(int size) {
        return new SignInConfiguration[size];
    }
}
