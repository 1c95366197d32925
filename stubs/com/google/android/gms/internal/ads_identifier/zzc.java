// Stand-in for an internal of the Google Play services ad-identifier client (an ad SDK): its boolean parcel helpers.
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
