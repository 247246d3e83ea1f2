package me.dwnld;

import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test suite): starts the app under Robolectric
 * against the local servers and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        final ParseUser reader = ParseUser.getCurrentUser();
        idleUntil("the reader's save", () -> reader.getObjectId() != null);
        System.out.println("STARTED " + app.getString(R.string.app_name) + ", reader " + reader.getObjectId());
    }
}
