/*
 * Robolectric tests of PayRetryManager against a local pay center stub. They cover saving, finding
 * and removing stored orders, querying one order over HTTP, and a delayed retry run on the main
 * looper. Each test gives its orders a distinct two-digit suffix, because the stub's paid set is
 * static and is never cleared between tests. Paid orders are expected to reach the game through
 * PayManagerImpl's callback, which here collects them in delivered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vimedia.core.common.utils.MMKVUtils;
import com.vimedia.core.kinetic.api.CoreManager;
import com.vimedia.pay.manager.PayManagerImpl;
import com.vimedia.pay.manager.PayParams;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import paycenter.PayCenterStub;

@RunWith(RobolectricTestRunner.class)
public class PayRetryManagerTest {
    /**
     * Order ids begin with the yyyyMMdd date, so these prefixes make an order look placed today or
     * two days ago.
     */
    private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
    /**
     * Two days is 2 * 24 * 3600 * 1000 = 172,800,000 ms, which is old enough for the one-day
     * removal rule tested below.
     */
    private static final String TWO_DAYS_BACK =
            new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);

    private final PayRetryManager manager = PayRetryManager.getInstance();
    private final List<PayParams> delivered = new CopyOnWriteArrayList<>();
    private HttpServer payCenter;

    @Before
    public void setUp() throws Exception {
        // Must run first, because it sets up MMKVUtils, which the manager's store reads.
        CoreManager.getInstance().init(Robolectric.buildActivity(Activity.class).create().get());
        // Port 0 lets the system pick a free port, which is read back from getAddress; the
        // property then points the manager at this server.
        payCenter = PayCenterStub.start(0);
        System.setProperty("paycenter.url", "http://127.0.0.1:" + payCenter.getAddress().getPort());
        PayManagerImpl.getInstance().setPayResultCallback(delivered::add);
    }

    @After
    public void tearDown() {
        payCenter.stop(0);
    }

    private static PayParams order(String tradeId, String payType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tradeId", tradeId);
        map.put("payType", payType);
        return new PayParams(map);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, then asserts once more so that a
        // timeout fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void saveAppendsOrderToStore() throws Exception {
        manager.savePayParams(order(TODAY + "01", "10"));
        manager.savePayParams(order(TODAY + "02", "11"));

        // The store is expected under key wb_pay_params as a JSON array in save order, so index 1
        // holds the second order.
        JSONArray saved = new JSONArray(MMKVUtils.getString("wb_pay_params", ""));
        assertEquals(2, saved.length());
        assertEquals(TODAY + "02", saved.getJSONObject(1).getString("tradeId"));
    }

    @Test
    public void findReturnsSavedOrderOrNull() {
        manager.savePayParams(order(TODAY + "03", "11"));

        assertEquals(11, manager.findPayParams(TODAY + "03").getPayType());
        assertNull(manager.findPayParams(TODAY + "04"));
    }

    @Test
    public void removeDropsOnlyThatOrder() {
        manager.savePayParams(order(TODAY + "05", "10"));
        manager.savePayParams(order(TODAY + "06", "10"));
        manager.removePayParams(TODAY + "05");

        assertNull(manager.findPayParams(TODAY + "05"));
        assertNotNull(manager.findPayParams(TODAY + "06"));
    }

    @Test
    public void paidOrderGoesToGameAndIsRemoved() throws Exception {
        PayCenterStub.PAID_ORDERS.add(TODAY + "07");
        manager.savePayParams(order(TODAY + "07", "10"));
        // The query is expected to finish asynchronously, hence the wait. A paid order should
        // arrive with payResult 0 and leave the store.
        manager.queryOrder(TODAY + "07");

        waitFor(() -> manager.findPayParams(TODAY + "07") == null);
        assertEquals(TODAY + "07", delivered.get(0).getTradeId());
        assertEquals(0, delivered.get(0).getPayResult());
    }

    @Test
    public void unpaidOrderIsRemovedOnlyWhenADayOld() throws Exception {
        manager.savePayParams(order(TWO_DAYS_BACK + "08", "10"));
        manager.savePayParams(order(TODAY + "09", "10"));
        // The stub answers NOTPAY for the older order, which should then be dropped. The today
        // order gets result 1 directly and must stay, and neither order reaches the game.
        manager.queryOrder(TWO_DAYS_BACK + "08");
        manager.onQueryResult(TODAY + "09", 1);

        waitFor(() -> manager.findPayParams(TWO_DAYS_BACK + "08") == null);
        assertNotNull(manager.findPayParams(TODAY + "09"));
        assertTrue(delivered.isEmpty());
    }

    @Test
    public void pendingQueryAsksOnlyPayTypes10And11() throws Exception {
        PayCenterStub.PAID_ORDERS.add(TODAY + "10");
        PayCenterStub.PAID_ORDERS.add(TODAY + "11");
        manager.savePayParams(order(TODAY + "10", "12"));
        manager.savePayParams(order(TODAY + "11", "11"));
        // Both orders are paid at the stub, yet only the payType 11 order may be queried and
        // delivered; the payType 12 order stays stored.
        manager.retryPending();

        waitFor(() -> !delivered.isEmpty());
        assertEquals(1, delivered.size());
        assertEquals(TODAY + "11", delivered.get(0).getTradeId());
        assertNotNull(manager.findPayParams(TODAY + "10"));
    }

    @Test
    public void retryQueriesAfterDelayUnlessStopped() {
        manager.savePayParams(order(TODAY + "12", "10"));
        manager.startRetry();
        manager.stopRetry();
        // stopRetry cancels the delayed run, so after idling 2 s retryEnabled is still true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(manager.retryEnabled);

        manager.startRetry();
        // The run fires at exactly 1500 ms: 1499 ms leaves the flag set, and one more millisecond
        // clears it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertTrue(manager.retryEnabled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(manager.retryEnabled);
    }
}
