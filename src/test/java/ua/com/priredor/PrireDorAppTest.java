/*
 * Checks PrireDorApp.hasNetwork against Robolectric's ConnectivityManager shadow. It first checks
 * that the running application is a PrireDorApp. hasNetwork must be true with the default active
 * network and false once the shadow's active network info is set to null.
 */
package ua.com.priredor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrireDorAppTest {

    @Test
    public void hasNetworkFollowsTheActiveNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PrireDorApp);
        assertTrue(PrireDorApp.hasNetwork());

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(PrireDorApp.hasNetwork());
    }
}
