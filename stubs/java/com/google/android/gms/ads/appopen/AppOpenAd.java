// Stand-in for Google Mobile Ads' AppOpenAd (outside code that cannot run here): a blank ad in any
// orientation, loaded at once and dismissed as soon as it is shown (see BlankFullScreenAd).
package com.google.android.gms.ads.appopen;

import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankFullScreenAd;

public final class AppOpenAd extends BlankFullScreenAd {
  private AppOpenAd() {}

  public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
      AppOpenAdLoadCallback loadCallback) {
    load(context, adUnitId, adRequest, loadCallback, AppOpenAd::new);
  }

  public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}
}
