/*
 * Loads, shows and tracks vivo interstitial ads, one per ADParam id. loadAd creates an ad, stores
 * it in adsById and starts loading, and its listener reports ready, show, click, close and failure
 * back to the ADParam. showAd looks the ad up by the same id, and close, load failure or removeAd
 * drops it from the map.
 */
package unnamed;

import android.util.SparseArray;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.api.CoreManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

// vivo 插屏广告的加载、展示与缓存管理
public class VivoInterstitialAgent {

    /**
     * Keyed by ADParam id. An entry lives from loadAd until close, load failure or removeAd, so
     * showAd can also find an ad whose load has not finished.
     */
    public SparseArray<UnifiedVivoInterstitialAd> adsById;

    public VivoInterstitialAgent() {
        adsById = new SparseArray<>();
    }

    /**
     * The open is reported as successful only when the ad closes; the ad is then marked closed and
     * its slot is freed so the id can load again.
     */
    public void handleClosed(final ADParam adParam) {
        if (adParam != null) {
            adParam.openSuccess();
            adParam.setStatusClosed();
            adsById.remove(adParam.getId());
        }
    }

    public void loadAd(final ADParam adParam) {
        // adParam is used here without a null check, so it must not be null even though the
        // listener checks it.
        String codeId = adParam.getCode();
        // 创建广告请求参数AdParams
        AdParams.Builder builder = new AdParams.Builder(codeId);

        UnifiedVivoInterstitialAd iad = new UnifiedVivoInterstitialAd(CoreManager.getInstance().getActivity(), builder.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.i("ad-vv", "VivoPlaqueAgent plaque load success hasCache");
                if (adParam != null) {
                    adParam.onDataLoaded();
                    adParam.setStatusLoadSuccess();
                }
            }

            @Override
            public void onAdShow() {
                LogUtil.i("ad-vv", "VivoPlaqueAgent Plaque show");
                if (adParam != null) {
                    adParam.onADShow();
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.i("ad-vv", "VivoPlaqueAgent plaque clicked");
                if (adParam != null) {
                    adParam.onClicked();
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.i("ad-vv", "VivoPlaqueAgent plaque closed");
                if (adParam != null) {
                    handleClosed(adParam);
                }
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                LogUtil.i("ad-vv", "VivoPlaqueAgent plaque load fail" + error.toString());
                if (adParam != null) {
                    // 反馈插屏广告加载失败的错误码及错误信息
                    adParam.setStatusLoadFail("-20", "", error.getCode() + "", error.getMsg());
                    adsById.remove(adParam.getId());
                }
            }
        });
        // Stored before loading starts so that callbacks and showAd can reach it; a second load
        // with the same id replaces the earlier ad.
        adsById.put(adParam.getId(), iad);
        iad.loadAd();
    }

    public void showAd(final ADParam adParam, ADContainer adContainer) {
        LogUtil.d("ad-vv", "VivoPlaqueAgentopenIntersitial .paramId=" + adParam.getId());

        final UnifiedVivoInterstitialAd iad = adsById.get(adParam.getId());
        // With a container, the ad is shown through showVideoAd on the container's activity;
        // without one, plain showAd is called.
        if (iad != null) {
            if (adContainer != null) {
                iad.showVideoAd(adContainer.getActivity());
            } else {
                iad.showAd();
            }
        } else if (adParam != null) {
            // If no ad is stored for this id, the open fails with code -18.
            adParam.openFail("-18", "UnifiedVivoInterstitialAd is null", "", "");
        }
    }

    public void removeAd(ADParam adParam) {
        if (adParam != null) {
            adsById.remove(adParam.getId());
        }
    }
}
