/*
 * Wraps a binder and an interface descriptor to make synchronous binder calls. c1 creates a
 * request parcel headed with the descriptor, the caller writes its arguments into it, and n1 sends
 * it under a transaction code and returns the reply. The caller owns the returned reply and must
 * recycle it after reading.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {

    public final IBinder a;
    public final String b;

    public zza(IBinder binder, String descriptor) {
        this.a = binder;
        this.b = descriptor;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.a;
    }

    /**
     * The interface token must come first in every request, so arguments are written only after
     * this returns.
     */
    public final Parcel c1() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.b);
        return data;
    }

    // Sends the request and returns the reply parcel; the request parcel is always recycled.
    public final Parcel n1(int i, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.a.transact(i, data, reply, 0);
            // readException throws any exception the remote side wrote into the reply, before the
            // caller reads a result.
            reply.readException();
        } catch (RuntimeException throwable) {
            reply.recycle();
            throw throwable;
        } finally {
            data.recycle();
        }
        return reply;
    }
}
