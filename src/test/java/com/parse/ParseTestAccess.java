/*
 * Sits in the com.parse package so tests can call the SDK's package-private members. failRequests
 * puts one interceptor on the current REST client, and that interceptor reads the volatile pattern
 * on every request, so changing the pattern needs no new interceptor. destroy clears the pattern
 * and the retry delay before it tears the SDK down.
 */
package com.parse;

import com.parse.http.ParseHttpRequest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/** Reaches the Parse SDK's package-private state from the tests. */
public final class ParseTestAccess {
    /**
     * Volatile because the interceptor reads it on the SDK's request threads while tests set it
     * from the test thread.
     */
    private static volatile Pattern failing;
    /**
     * The client that already has the interceptor; a different client, such as one created after
     * the SDK is set up again, gets its own.
     */
    private static ParseHttpClient watched;

    private ParseTestAccess() {
    }

    /** Resets the SDK's static state between tests (Parse.destroy is package-private). */
    public static void destroy() {
        failRequests(null);
        Parse.destroy();
    }

    /**
     * From now on the app's Parse requests whose method, address and body (as "POST http://...
     * {...}"; a query is such a POST) match the pattern fail as they do with no network, and the
     * SDK retries them at once; null: none.
     */
    public static void failRequests(String pattern) {
        failing = pattern == null ? null : Pattern.compile(pattern);
        // A delay of 1 ms makes the SDK retry at once, and null restores the SDK's default delay.
        ParseRequest.setDefaultInitialRetryDelay(pattern == null ? ParseRequest.DEFAULT_INITIAL_RETRY_DELAY : 1);
        // Adds the interceptor only when a pattern is set and the client is not already watched,
        // so no client ever gets it twice.
        if (pattern != null && watched != ParsePlugins.get().restClient()) {
            watched = ParsePlugins.get().restClient();
            watched.addExternalInterceptor(chain -> {
                Pattern p = failing;
                ParseHttpRequest r = chain.getRequest();
                // Only in-memory byte bodies are matched; any other body counts as empty, so the
                // matched text then ends in the address and a trailing space.
                String body = r.getBody() instanceof ParseByteArrayHttpBody
                        ? new String(((ParseByteArrayHttpBody) r.getBody()).content, StandardCharsets.UTF_8) : "";
                // find() matches anywhere in the text, so a pattern needs no anchors or leading
                // wildcards.
                if (p != null && p.matcher(r.getMethod() + " " + r.getUrl() + " " + body).find()) {
                    // The SDK treats an IOException as a network failure and retries the request.
                    throw new IOException("no network");
                }
                return chain.proceed(chain.getRequest());
            });
        }
    }

    /**
     * Waits for what the app queued on the object, such as its saves in the background: the end
     * of a user's save makes that user current again, even after a sign-out.
     */
    public static void awaitQueued(ParseObject object) throws InterruptedException {
        // Blocks the test thread until the object's task queue is empty.
        object.taskQueue.waitUntilFinished();
    }
}
