// Stand-in for the Facebook Audience Network SDK (an ad service): a banner that never fills; every
// load reports AdError.NO_FILL on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * Unlike the Audience Network banner, which requests an ad over the network, loadAd here contacts
 * no server, and destroy releases nothing.
 */
public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(final AdViewLoadConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                config.listener.onError(AdView.this, AdError.NO_FILL);
            }
        });
    }

    public void destroy() {
    }

    public static class AdViewLoadConfig {
        public AdListener listener;
    }

    public static class AdViewLoadConfigBuilder {
        public final AdViewLoadConfig config = new AdViewLoadConfig();

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            config.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return config;
        }
    }
}
