// Stand-in for the ad SDK's AdSize: only the sizes that the screens ask for. No real ad service.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();
}
