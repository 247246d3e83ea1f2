package me.dwnld.core.network.objects.push;

/**
 * Reply to a sent push; the app reads nothing from it, only that the call succeeded.
 */
public class PushResult {
}
