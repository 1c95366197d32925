// Stand-in for an internal of the Google Play services ad-identifier client (an ad SDK): the service interface zzg implements.
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
    boolean D0(boolean flag) throws RemoteException;

    boolean c() throws RemoteException;

    String getId() throws RemoteException;
}
