/*
 * Checks two things under Robolectric: that the static ApiConfig.userCode feeds computeCheckValue
 * for type 1 but not for type 0, and that getSerialNumber gives a stable 32-character id instead
 * of Build.UNKNOWN.
 */
package com.zenvenia.tv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiConfigTest {

    @Test
    public void userCodeEntersEveryCheckValueButTypeZero() {
        Context context = RuntimeEnvironment.getApplication();
        // userCode is static, so this value stays set for any later test in the same JVM.
        ApiConfig.userCode = "1111111111";
        long info = ApiConfig.computeCheckValue(context, 0);
        long login = ApiConfig.computeCheckValue(context, 1);

        ApiConfig.userCode = "2222222222";
        // Type 0 ignores the user code, as PortalServer's check does for settings.php.
        assertEquals(info, ApiConfig.computeCheckValue(context, 0));
        assertNotEquals(login, ApiConfig.computeCheckValue(context, 1));
    }

    /** Build.SERIAL reads "unknown" where the serial may not be read, as on this platform. */
    @Test
    public void boxWhoseSerialCannotBeReadSendsAnIdOfItsOwn() {
        Context context = RuntimeEnvironment.getApplication();
        String serial = ApiConfig.getSerialNumber(context);
        assertNotEquals(Build.UNKNOWN, serial);
        assertEquals(32, serial.length());
        // A second call returns the same id, so the id does not change between requests.
        assertEquals(serial, ApiConfig.getSerialNumber(context));
    }
}
