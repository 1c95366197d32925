// Stand-in for the Facebook Audience Network SDK (an ad service): what to prefetch with an ad.
package com.facebook.ads;

public enum CacheFlag {
    ALL
}
