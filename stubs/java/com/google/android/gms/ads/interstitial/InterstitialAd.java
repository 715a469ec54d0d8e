// Stand-in for Google Mobile Ads' InterstitialAd (outside code that cannot run here): a blank ad,
// loaded at once and dismissed as soon as it is shown (see BlankFullScreenAd).
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankFullScreenAd;

public final class InterstitialAd extends BlankFullScreenAd {
  private InterstitialAd() {}

  public static void load(Context context, String adUnitId, AdRequest adRequest,
      InterstitialAdLoadCallback loadCallback) {
    load(context, adUnitId, adRequest, loadCallback, InterstitialAd::new);
  }
}
