/*
 * One callback method with no arguments, so an implementation can be a lambda or an anonymous
 * class.
 */
package me.dwnld.core;

/**
 * Told when an animation has finished.
 */
public interface OnAnimationEnd {
    void onAnimationEnd();
}
