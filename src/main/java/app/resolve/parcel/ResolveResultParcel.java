/*
 * Bundles a version code, a ConnectionResult and a ResolveAccountResponse so they can be written
 * to a Parcel, and exposes the latter two through getters. writeToParcel stores them as
 * safe-parcel fields numbered 1 to 3 inside one length-prefixed object header.
 */
package app.resolve.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ResolveResultParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveResultParcel> CREATOR = new ResolveResultParcelCreator();
    private final ResolveAccountResponse accountResponse;
    private final int versionCode;
    private final ConnectionResult connectionResult;

    ResolveResultParcel(int versionCode, ConnectionResult connectionResult, ResolveAccountResponse accountResponse) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.accountResponse = accountResponse;
    }

    private ResolveResultParcel(ConnectionResult connectionResult, ResolveAccountResponse accountResponse) {
        this(1, connectionResult, null);
    }

    // Result with status code 8 and no account response; the argument is not used.
    public ResolveResultParcel(int ignored) {
        this(new ConnectionResult(8, null), null);
    }

    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    public final ResolveAccountResponse getAccountResponse() {
        return this.accountResponse;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves space for the object's length and returns where that space
        // starts, and finishObjectHeader fills the length in, so every field must be written
        // between the two calls.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        // With the last argument false, a null ConnectionResult or ResolveAccountResponse is left
        // out of the parcel rather than written as an explicit null field.
        SafeParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.accountResponse, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
