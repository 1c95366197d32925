// Stand-in for the Google Mobile Ads SDK (an ad service): the status handed to init listeners.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
