/*
 * Android LruCache with a clear method that evicts every entry when any are held.
 */
package me.dwnld.core.network;

import android.support.v4.util.LruCache;

class KeenLRUCache<K, V> extends LruCache<K, V> {
    public KeenLRUCache(int maxSize) {
        super(maxSize);
    }

    public void clear() {
        if (size() > 0) evictAll();
    }
}
