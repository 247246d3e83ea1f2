/*
 * Wrapper whose field name is itself the JSON key push_info.
 */
package me.dwnld.core.network.objects.push;

/**
 * Body of the push_info request.
 */
public class PushInfoResponse {
    public PushInfo push_info;
}
