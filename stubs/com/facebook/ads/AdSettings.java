// Stand-in for the Facebook Audience Network SDK (an ad service): test devices change nothing here.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
