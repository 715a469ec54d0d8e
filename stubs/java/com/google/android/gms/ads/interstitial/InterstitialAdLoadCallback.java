// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (outside code that cannot run here).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {}
