// Part of the stand-in for Google Mobile Ads (outside code that cannot run here): what the blank
// interstitial and app-open ads share. load hands back, on the main thread, a blank ad (or an
// error for an empty ad unit id); show(activity) runs the ad's whole life at once: shown,
// impression, dismissed. An ad shows only once, and not on a finishing activity; then the
// callback hears that showing failed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.function.Supplier;

public abstract class BlankFullScreenAd {
  private static final String DOMAIN = "com.google.android.gms.ads";

  private FullScreenContentCallback fullScreenContentCallback;
  private boolean shown;

  protected static <T> void load(Context context, String adUnitId, AdRequest adRequest,
      AdLoadCallback<T> loadCallback, Supplier<T> blankAd) {
    if (context == null || adRequest == null || loadCallback == null) {
      throw new IllegalArgumentException("context, adRequest and loadCallback must not be null");
    }
    new Handler(Looper.getMainLooper()).post(() -> {
      if (adUnitId == null || adUnitId.trim().isEmpty()) {
        loadCallback.onAdFailedToLoad(new LoadAdError(1, "No ad unit id given", DOMAIN));
      } else {
        loadCallback.onAdLoaded(blankAd.get());
      }
    });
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
}
