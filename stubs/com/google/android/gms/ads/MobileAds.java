// Stand-in for the ads SDK, which is not served here: ad services are not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
