/*
 * Client for the binder interface named in the constructor. Each method builds a request with c1,
 * sends it through n1 under a fixed transaction code (1 for getId, 2 for D0, 6 for c), reads one
 * value from the reply and recycles it.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {
    public zzg(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override // com.google.android.gms.internal.ads_identifier.zze
    public final boolean D0(boolean flag) throws RemoteException {
        Parcel data = c1();
        zzc.a(data);
        Parcel parcel = n1(2, data);
        // A nonzero int in the reply counts as true and zero as false.
        boolean readBoolean = parcel.readInt() != 0;
        parcel.recycle();
        return readBoolean;
    }

    @Override // com.google.android.gms.internal.ads_identifier.zze
    public final boolean c() throws RemoteException {
        // No arguments are written, so the request holds only the interface token.
        Parcel parcel = n1(6, c1());
        boolean readBoolean = zzc.b(parcel);
        parcel.recycle();
        return readBoolean;
    }

    @Override // com.google.android.gms.internal.ads_identifier.zze
    public final String getId() throws RemoteException {
        Parcel parcel = n1(1, c1());
        // readString returns null if the remote side wrote a null string.
        String readString = parcel.readString();
        parcel.recycle();
        return readString;
    }
}
