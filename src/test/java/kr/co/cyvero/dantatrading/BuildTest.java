/*
 * Checks that Robolectric runs against the app's own build: the package name and version match
 * BuildConfig, and a drawable resolves through R.
 */
package kr.co.cyvero.dantatrading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build hands Robolectric the app's own manifest and resources. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void manifestAndResourcesComeFromTheBuild() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Flags 0 asks for no extra package details; only versionName and versionCode are read
        // below.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        assertEquals(BuildConfig.APPLICATION_ID, context.getPackageName());
        assertEquals(BuildConfig.VERSION_NAME, info.versionName);
        assertEquals(BuildConfig.VERSION_CODE, info.versionCode);
        // A resource id the loaded resources lack would throw here rather than return null.
        assertNotNull(context.getDrawable(R.drawable.app_icon));
    }
}
