/*
 * Rebuilds a ResolveResultParcel from a Parcel in SafeParcel form. createFromParcel reads the
 * object header to learn where the object ends. It then reads one tagged field at a time until the
 * read position reaches that end, and passes whatever it collected to the constructor.
 */
package app.resolve.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back what ResolveResultParcel.writeToParcel writes: field 1 the version code, 2 the
 * connection result, 3 the account response.
 */
public final class ResolveResultParcelCreator implements Parcelable.Creator<ResolveResultParcel> {

    @Override
    public ResolveResultParcel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A field missing from the parcel keeps its default here: version 0, and a null result and
        // response.
        int versionCode = 0;
        ConnectionResult connectionResult = null;
        ResolveAccountResponse accountResponse = null;
        // Fields may arrive in any order; if an id repeats, the later value overwrites the earlier
        // one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    accountResponse = SafeParcelReader.createParcelable(parcel, header, ResolveAccountResponse.CREATOR);
                    break;
                default:
                    // Skipping moves the position past a field whose id this reader does not know,
                    // so the loop still reaches the end.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResolveResultParcel(versionCode, connectionResult, accountResponse);
    }

    @Override
    public ResolveResultParcel[] newArray(int size) {
        return new ResolveResultParcel[size];
    }
}
