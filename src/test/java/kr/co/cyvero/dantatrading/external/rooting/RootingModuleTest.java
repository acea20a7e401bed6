package kr.co.cyvero.dantatrading.external.rooting;

import static org.junit.Assert.assertFalse;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The root check runs "su" for real: the build gives the tests the device's PATH, which holds none. */
@RunWith(RobolectricTestRunner.class)
public class RootingModuleTest {
    @Test
    public void withoutSuAndWithoutTheSuFilesTheDeviceIsNotRooted() throws IOException {
        assertFalse(RootingModule.checkRooting());

        // the su files are looked for under the root: a file of that name in shared storage is none
        File shared = new File(Environment.getExternalStorageDirectory(), "system/bin/su");
        shared.getParentFile().mkdirs();
        shared.createNewFile();
        assertFalse(RootingModule.checkRooting());
    }
}
