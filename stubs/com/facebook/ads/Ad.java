// Stand-in for the Facebook Audience Network SDK (an ad service): the ad type its listeners receive.
package com.facebook.ads;

public interface Ad {
}
