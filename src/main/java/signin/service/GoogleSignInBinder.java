/*
 * Handles two sign-in requests arriving over Binder that only the Google Play services process may
 * make: each public method first checks the calling UID, then either clears the stored sign-in
 * state or signs out through a GoogleSignInClient built from saved options.
 */
package signin.service;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import playservices.UidChecks;

public final class GoogleSignInBinder extends SignInServiceStub {
    private final Context context;

    public GoogleSignInBinder(Context context) {
        this.context = context;
    }

    private void verifyCaller() {
        // Binder.getCallingUid gives the remote caller's UID while an incoming call is handled; a
        // failed check throws SecurityException to that caller before any state is touched.
        if (!UidChecks.isGooglePlayServicesUid(context, Binder.getCallingUid())) {
            throw new SecurityException("Calling UID " + Binder.getCallingUid()
                    + " is not Google Play services.");
        }
    }

    @Override
    public void clearSignInState() {
        verifyCaller();
        SignInStateStore.getInstance(context).clear();
    }

    @Override
    public void signOutSavedAccount() {
        verifyCaller();
        SignInStorage storage = SignInStorage.getInstance(context);
        GoogleSignInAccount account = storage.getSavedAccount();
        GoogleSignInOptions options = GoogleSignInOptions.l;
        // Only when an account is saved are the saved options used; the same check picks which
        // client method runs below.
        if (account != null) {
            options = storage.getSavedOptions();
        }
        GoogleSignInClient client = GoogleSignIn.getClient(context, options);
        if (account != null) {
            client.y();
        } else {
            client.z();
        }
    }
}
