/*
 * Checked exception for a failed OAuth authentication, with an optional message.
 */
package me.dwnld.core.network.oauth;

public class AuthFailException extends Exception {
    public AuthFailException() { }

    public AuthFailException(String detailMessage) {
        super(detailMessage);
    }
}
