/* Stand-in for the Mobile Ads SDK's InitializationStatus (part of the MobileAds stand-in). */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
