/*
 * Gson target for an error response body; either field may be absent.
 */
package me.dwnld.core.network;

class ErrorBody {
    String error;
    String message;
}
