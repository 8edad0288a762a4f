/*
 * Rebuilds a SignInConfiguration from a parcel by reading field headers until the object's end
 * position. It keeps a String from field 2 and a GoogleSignInOptions from field 5, and either
 * stays null if absent.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInConfigurationCreator
implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel parcel) {
        int r = SafeParcelReader.validateObjectHeader(parcel);
        GoogleSignInOptions googleSignInOptions = null;
        String string = null;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            String d;
            // The char cast keeps the low 16 bits of the header int as the field id. Other ids go
            // to SafeParcelReader.q and keep the String already read.
            switch ((char)readInt) {
                default: {
                    SafeParcelReader.q(parcel, readInt);
                    d = string;
                    break;
                }
                case 2: {
                    d = SafeParcelReader.d(parcel, readInt);
                    break;
                }
                case 5: {
                    googleSignInOptions = (GoogleSignInOptions)SafeParcelReader.createParcelable(parcel, readInt, GoogleSignInOptions.CREATOR);
                    // continue skips the String assignment below, leaving that String unchanged.
                    continue;
                }
            }
            string = d;
        }
        SafeParcelReader.g(parcel, r);
        return new SignInConfiguration(string, googleSignInOptions);
    }

    public final Object[] newArray(int n) {
        return new SignInConfiguration[n];
    }
}
