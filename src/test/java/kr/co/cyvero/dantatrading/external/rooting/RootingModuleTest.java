package kr.co.cyvero.dantatrading.external.rooting;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The root check runs "su" for real: the build gives the tests the device's PATH, which holds none. */
@RunWith(RobolectricTestRunner.class)
public class RootingModuleTest {
    @Test
    public void withoutSuAndWithoutTheSuFilesTheDeviceIsNotRooted() {
        assertFalse(RootingModule.checkRooting());
    }
}
