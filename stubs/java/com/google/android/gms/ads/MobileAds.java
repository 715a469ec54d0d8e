// Stand-in for Google Mobile Ads' MobileAds (outside code that cannot run here): there is no ad
// network to reach, so initialization has nothing to wait for and completes at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
  private MobileAds() {}

  public static void initialize(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("context must not be null");
    }
  }
}
