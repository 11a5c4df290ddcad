// Stand-in for the ad SDK's Ad type: the ad service can't be had here, so this only lets the app run.
package com.facebook.ads;

public interface Ad {
}
