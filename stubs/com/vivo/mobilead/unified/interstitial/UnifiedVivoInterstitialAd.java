// Stand-in for vivo's ad SDK (an ad service no registry serves): only what this project calls.
// No ad is drawn: a shown ad closes at once.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoInterstitialAd {
    private final AdParams adParams;
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.adParams = adParams;
        this.listener = listener;
    }

    /**
     * Answers at once, unlike the vivo SDK, which first fetches the ad over the network.
     */
    public void loadAd() {
        if (TextUtils.isEmpty(adParams.getPositionId())) {
            listener.onAdFailed(new VivoAdError(2, "position id is empty"));
        } else {
            listener.onAdReady();
        }
    }

    public void showAd() {
        listener.onAdShow();
        listener.onAdClose();
    }

    public void showVideoAd(Activity activity) {
        showAd();
    }
}
