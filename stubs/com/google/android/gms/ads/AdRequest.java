/* Stand-in for the Mobile Ads SDK's AdRequest (part of the AdView stand-in). */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
