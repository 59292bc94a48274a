/*
 * Robolectric tests of VivoSdkInitializer and VivoInterstitialAgent running against the stub vivo
 * SDK. The stub answers synchronously, so results can be checked right after each call. Every
 * ADParam made by adParam records its events, in order, in events, and the initializer's listener
 * adds "init" to the same list.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.kinetic.api.CoreManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VivoAdTest {
    private Activity activity;
    private final VivoInterstitialAgent agent = new VivoInterstitialAgent();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        CoreManager.getInstance().init(activity);
        // Clearing the cached instance makes getInstance build a fresh initializer, so init state
        // from one test cannot carry into the next.
        VivoSdkInitializer.instance = null;
    }

    private ADParam adParam(int id, String code) {
        ADParam adParam = new ADParam(id, code);
        adParam.setListener((param, event) -> events.add(event));
        return adParam;
    }

    @Test
    public void initStartsAdSdkOnce() {
        VivoSdkInitializer initializer = VivoSdkInitializer.getInstance();
        initializer.setListener(() -> events.add("init"));
        initializer.init2(RuntimeEnvironment.getApplication(), "105123456");
        // The second init2 must do nothing: the listener fires only once.
        initializer.init2(RuntimeEnvironment.getApplication(), "105123456");

        assertTrue(initializer.isInitSuccess());
        assertTrue(initializer.getInitTime() > 0);
        assertTrue(SDKManager.getInstance().getAutoHideFlag());
        assertEquals(1, SDKManager.getInstance().getVisibilityType());
        assertEquals(List.of("init"), events);
    }

    @Test
    public void initIgnoresShortMediaId() {
        VivoSdkInitializer initializer = VivoSdkInitializer.getInstance();
        initializer.setListener(() -> events.add("init"));
        // The stub SDK fails only on an empty media id, so rejecting "1" has to happen in init2
        // itself.
        initializer.init2(RuntimeEnvironment.getApplication(), "1");

        assertFalse(initializer.isInitSuccess());
        assertTrue(events.isEmpty());
    }

    @Test
    public void loadAndShowInterstitial() {
        ADParam adParam = adParam(1, "pos-1");
        agent.loadAd(adParam);
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, adParam.getStatus());

        // The stub shows and closes at once, so this one call should give SHOW then OPEN_SUCCESS,
        // set status to CLOSED and drop the ad from the id cache.
        agent.showAd(adParam, new ADContainer(activity));
        assertEquals(ADParam.STATUS_CLOSED, adParam.getStatus());
        assertEquals(List.of(ADParam.EVENT_LOADED, ADParam.EVENT_SHOW, ADParam.EVENT_OPEN_SUCCESS), events);
        assertNull(agent.adsById.get(1));
    }

    @Test
    public void removedAdDoesNotShow() {
        ADParam adParam = adParam(2, "pos-2");
        agent.loadAd(adParam);
        agent.removeAd(adParam);
        // The ad is gone, so a null container is enough; events.get(1) is the failure after the
        // load event, with code -18.
        agent.showAd(adParam, null);

        assertEquals(ADParam.EVENT_OPEN_FAIL, events.get(1));
        assertArrayEquals(new String[]{"-18", "UnifiedVivoInterstitialAd is null", "", ""}, adParam.getLastError());
    }

    @Test
    public void failedLoadIsDropped() {
        ADParam adParam = adParam(3, "");
        // An empty position code makes the stub fail the load, which should set LOAD_FAIL with
        // code -20 and leave nothing cached under id 3.
        agent.loadAd(adParam);
        assertEquals(ADParam.STATUS_LOAD_FAIL, adParam.getStatus());
        assertEquals("-20", adParam.getLastError()[0]);
        assertNull(agent.adsById.get(3));
    }
}
