package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

public final class zzc {

    public static void a(Parcel parcel) {
        parcel.writeInt(1);
    }

    public static boolean b(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
