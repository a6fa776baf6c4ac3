/*
 * Callback that EvictableRegistry invokes when it drops its oldest entry.
 */
package com.melratra.kurananaliz.kurananaliz.y;

public interface Evictable {
    void evict();
}
