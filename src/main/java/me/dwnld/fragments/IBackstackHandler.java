/*
 * Lets a fragment take a back press before its host activity does.
 */
package me.dwnld.fragments;

public interface IBackstackHandler {
    /**
     * @return true if the press was consumed here, false to let the host handle it
     */
    boolean onBackPressed();
}
