/* Stand-in for the Mobile Ads SDK's initialisation callback (part of the MobileAds stand-in). */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
