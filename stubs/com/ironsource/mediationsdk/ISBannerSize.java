/* Stand-in for the ironSource SDK's banner size (see IronSource). */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize SMART = new ISBannerSize();
}
