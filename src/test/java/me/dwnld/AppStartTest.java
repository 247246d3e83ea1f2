/*
 * Starting the App in Robolectric should leave the Gateway ready and save the anonymous current
 * ParseUser on the local Parse server. The test waits until the save gives that user an object id,
 * then fetches the user back by a query with that id.
 */
package me.dwnld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.dwnld.core.gateway.Gateway;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

    @Test
    public void startSavesTheAnonymousReaderOnTheParseServer() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(Gateway.isReady());

        final ParseUser reader = ParseUser.getCurrentUser();
        idleUntil("the reader's save", () -> reader.getObjectId() != null);

        ParseUser stored = ParseUser.getQuery().get(reader.getObjectId());
        assertEquals(reader.getObjectId(), stored.getObjectId());
    }
}
