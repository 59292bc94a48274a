/*
 * Checks that SdkNameUtil puts the SDK package prefix before a short name, so that Class.forName
 * finds PayRetryManager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SdkNameUtilTest {

    @Test
    public void fullNamesLoadSdkClasses() throws ClassNotFoundException {
        assertEquals(PayRetryManager.class, Class.forName(SdkNameUtil.getFullClassName("PayRetryManager")));
        assertEquals("unnamed.key", SdkNameUtil.getFullMetaKey2("key"));
    }
}
