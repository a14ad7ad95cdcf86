package app.resolve.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.h0;
import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.common.internal.safeparcel.b;

public final class ResolveResultParcel extends a {
    public static final Parcelable.Creator<ResolveResultParcel> CREATOR = new ResolveResultParcelCreator();
    private final h0 accountResponse;
    private final int versionCode;
    private final com.google.android.gms.common.b connectionResult;

    /**
     * Takes the version code as given, with no check; the other constructors always set it to 1.
     */
    ResolveResultParcel(int versionCode, com.google.android.gms.common.b connectionResult, h0 accountResponse) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.accountResponse = accountResponse;
    }

    private ResolveResultParcel(com.google.android.gms.common.b connectionResult, h0 accountResponse) {
        this(1, connectionResult, null);
    }

    // Result with status code 8 and no account response; the argument is not used.
    public ResolveResultParcel(int ignored) {
        this(new com.google.android.gms.common.b(8, null), null);
    }

    public final com.google.android.gms.common.b getConnectionResult() {
        return this.connectionResult;
    }

    /**
     * Null for every object made through the public constructor.
     */
    public final h0 getAccountResponse() {
        return this.accountResponse;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here is handed back after the last field, so every field write sits
        // between these two calls.
        int headerStart = b.a(parcel);
        b.m(parcel, 1, this.versionCode);
        b.q(parcel, 2, this.connectionResult, flags, false);
        b.q(parcel, 3, this.accountResponse, flags, false);
        b.b(parcel, headerStart);
    }
}
