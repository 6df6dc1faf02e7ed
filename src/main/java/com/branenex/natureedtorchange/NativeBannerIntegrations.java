/*
 * Wraps the Google Mobile Ads AdLoader to fetch one unified native ad and place it in a container
 * on screen. Loading is asynchronous: the method returns at once, and later the listener inflates
 * the layout, binds only the headline and replaces whatever the container held.
 */
package com.branenex.natureedtorchange;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeBannerIntegrations {

    /** Placeholder unit id: no ad account stands behind it. */
    public static String ad_Banner_unit_3 = "placeholder-native-unit";

    /**
     * Asks for a native ad for adUnitId and, when one arrives, shows it in the container with the
     * given layout. The small banner layout has no media view, so showMedia changes nothing.
     */
    public void nativeAdMobCalled(final Activity activity, String adUnitId, final int containerId, final int layoutId, boolean showMedia) {
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // The container is looked up when the ad arrives, so the activity's layout
                        // must still hold containerId at that time.
                        ViewGroup container = activity.findViewById(containerId);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(layoutId, container, false);
                        TextView headline = adView.findViewById(R.id.ad_headline);
                        headline.setText(ad.getHeadline());
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(ad);
                        // Clearing first means the container shows a single ad however many loads
                        // complete.
                        container.removeAllViews();
                        container.addView(adView);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
