// Stand-in for the Facebook SDK's FacebookRequestError.
package com.facebook;

/**
 * Holds only the exception; the SDK's class also carries an error code, type and message.
 */
public class FacebookRequestError {

    private final FacebookException exception;

    FacebookRequestError(FacebookException exception) {
        this.exception = exception;
    }

    public FacebookException getException() {
        return exception;
    }
}
