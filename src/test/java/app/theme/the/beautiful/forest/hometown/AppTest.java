/*
 * Checks that starting the application under Robolectric fills lGdBcEFApp's statics: the instance
 * is the running application, and the request queue and packageManager are set.
 */
package app.theme.the.beautiful.forest.hometown;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void applicationStartSetsItsStatics() {
        assertSame(RuntimeEnvironment.getApplication(), lGdBcEFApp.getInstance());
        assertNotNull(lGdBcEFApp.getRequestQueue());
        assertNotNull(lGdBcEFApp.packageManager);
    }
}
