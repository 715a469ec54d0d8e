// Stand-in for Google Mobile Ads' AdListener (outside code that cannot run here): told when a
// banner's ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {}
}
