// Stand-in for Google Mobile Ads' AdSize (outside code that cannot run here): a banner size in dp.
// The anchored adaptive size keeps the given width and takes a banner height fitting that width
// (50dp on phone widths, 90dp from tablet widths of 728dp up).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    return new AdSize(width, width >= 728 ? 90 : 50);
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getWidthInPixels(Context context) {
    return Math.round(width * context.getResources().getDisplayMetrics().density);
  }

  public int getHeightInPixels(Context context) {
    return Math.round(height * context.getResources().getDisplayMetrics().density);
  }

  @Override
  public String toString() {
    return width + "x" + height + "_as";
  }
}
