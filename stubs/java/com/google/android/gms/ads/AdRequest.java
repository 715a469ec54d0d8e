// Stand-in for Google Mobile Ads' AdRequest (outside code that cannot run here): an empty request
// made by its Builder; the stand-in's ads need no targeting.
package com.google.android.gms.ads;

public class AdRequest {
  private AdRequest() {}

  public static class Builder {
    public Builder() {}

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
