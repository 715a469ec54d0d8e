// Stand-in for Google Mobile Ads' AppOpenAd (outside code that cannot run here): load hands back,
// on the main thread, a blank ad whatever the asked orientation (or an error for an empty ad unit
// id); show(activity) runs the ad's whole life at once: shown, impression, dismissed. An ad shows
// only once, and not on a finishing activity; then the callback hears that showing failed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class AppOpenAd {
  private static final String DOMAIN = "com.google.android.gms.ads";

  private final String adUnitId;
  private FullScreenContentCallback fullScreenContentCallback;
  private boolean shown;

  private AppOpenAd(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
      AppOpenAdLoadCallback loadCallback) {
    if (context == null || adRequest == null || loadCallback == null) {
      throw new IllegalArgumentException("context, adRequest and loadCallback must not be null");
    }
    new Handler(Looper.getMainLooper()).post(() -> {
      if (adUnitId == null || adUnitId.trim().isEmpty()) {
        loadCallback.onAdFailedToLoad(new LoadAdError(1, "No ad unit id given", DOMAIN));
      } else {
        loadCallback.onAdLoaded(new AppOpenAd(adUnitId));
      }
    });
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public FullScreenContentCallback getFullScreenContentCallback() {
    return fullScreenContentCallback;
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.fullScreenContentCallback = callback;
  }

  public void show(Activity activity) {
    FullScreenContentCallback callback = fullScreenContentCallback;
    String problem = null;
    if (shown) {
      problem = "This ad was shown already";
    } else if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      problem = "No running activity to show the ad in";
    }
    if (problem != null) {
      if (callback != null) {
        callback.onAdFailedToShowFullScreenContent(new AdError(3, problem, DOMAIN));
      }
      return;
    }
    shown = true;
    if (callback != null) {
      callback.onAdShowedFullScreenContent();
      callback.onAdImpression();
      callback.onAdDismissedFullScreenContent();
    }
  }

  public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}
}
