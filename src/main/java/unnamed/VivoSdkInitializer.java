/*
 * Starts the vivo ad SDK once and records whether and when it finished. init2 sets display options
 * on SDKManager and builds a VAdConfig. Its custom controller supplies no IMEI or location but
 * allows phone state, Wi-Fi, external storage and location use. It then calls VivoAdManager.init,
 * whose callback sets initSuccess and initTime and notifies the single InitListener. isInitSuccess
 * and getInitTime let callers poll the same state.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;

import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.LogUtil;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class VivoSdkInitializer {
    public static VivoSdkInitializer instance;

    public boolean initStarted = false;
    public boolean initSuccess = false;
    /**
     * Milliseconds since the epoch at completion; it stays 0 until init finishes.
     */
    public long initTime;

    public static VivoSdkInitializer getInstance() {
        if (instance == null) {
            instance = new VivoSdkInitializer();
        }
        return instance;
    }

    public void init2(Application application, String mediaid) {
        // Does nothing after the first call, or when the application is null or the media id is
        // null or shorter than 2 characters.
        if (initStarted || application == null || mediaid == null || mediaid.length() < 2) {
            return;
        }
        // Set before the SDK call and never reset, so an init that fails with any other code is
        // never retried.
        initStarted = true;
        SDKManager.getInstance().setAutoHideFlag(true);
        SDKManager.getInstance().setVisibilityType(1);
        FPSetting.getInstance().init(application, "VivoOpenAdSDK", true);
        VAdConfig config = new VAdConfig.Builder()
                .setMediaId(mediaid)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        //true 获取  false 不获取
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        //true 获取  false 不获取
                        return true;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        //允许获取地理位置
                        //true 获取  false 不获取
                        return true;
                    }
                })
                .build();
        VivoAdManager.getInstance().init(application, config, new VInitCallback() {
            @Override
            public void failed(@NonNull VivoAdError vivoAdError) {
                LogUtil.e("ad-vv", "failed: " + vivoAdError.toString());
                // 该错误码同样视为初始化完成
                if (vivoAdError.getCode() == 402133) {
                    initSuccess = true;
                    initTime = System.currentTimeMillis();
                    // The listener is read when the callback fires, so it must be set before init
                    // finishes in order to be notified; otherwise callers have to poll
                    // isInitSuccess.
                    if (listener != null) {
                        listener.onInitFinished();
                    }
                }
            }

            @Override
            public void suceess() {
                LogUtil.d("ad-vv", "suceess");
                initSuccess = true;
                initTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onInitFinished();
                }
            }
        });
        //关闭日志输出
        VOpenLog.setEnableLog(false);
        //修复导航栏
        VivoAdManager.getInstance().repairNavigationBar(true);
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }


    public InitListener listener;

    public long getInitTime() {
        return initTime;
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setListener(InitListener listener) {
        this.listener = listener;
    }

    public interface InitListener {
        void onInitFinished();
    }
}
