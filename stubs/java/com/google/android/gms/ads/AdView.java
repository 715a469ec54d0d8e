// Stand-in for Google Mobile Ads' AdView (outside code that cannot run here): a banner frame.
// loadAd fills it with a blank area of the ad size and then tells the AdListener, on the main
// thread, that the ad has loaded. Size and unit id must be set first, as with the real view.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  private AdSize adSize;
  private String adUnitId;
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
  }

  public AdSize getAdSize() {
    return adSize;
  }

  public void setAdSize(AdSize adSize) {
    if (this.adSize != null) {
      throw new IllegalStateException("The ad size can only be set once on AdView.");
    }
    this.adSize = adSize;
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdUnitId(String adUnitId) {
    if (this.adUnitId != null) {
      throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
    }
    this.adUnitId = adUnitId;
  }

  public AdListener getAdListener() {
    return adListener;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest adRequest) {
    if (adSize == null || adUnitId == null) {
      throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
    }
    removeAllViews();
    View blank = new View(getContext());
    addView(blank, new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext())));
    new Handler(Looper.getMainLooper()).post(() -> {
      AdListener listener = adListener;
      if (listener != null) {
        listener.onAdLoaded();
      }
    });
  }

  /** Drops the blank ad and its listener; a destroyed view tells nobody of a load. */
  public void destroy() {
    removeAllViews();
    adListener = null;
  }
}
