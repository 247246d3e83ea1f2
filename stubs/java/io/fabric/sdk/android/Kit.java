// Stand-in for Fabric's Kit: a component handed to Fabric.with.
package io.fabric.sdk.android;

/**
 * Declares no methods, unlike Fabric's Kit with its abstract ones.
 */
public abstract class Kit {
}
