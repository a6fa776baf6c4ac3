/*
 * Keeps at most five Evictable entries in insertion order and evicts the oldest one when a sixth
 * is added.
 */
package com.melratra.kurananaliz.kurananaliz.y;

import java.util.ArrayList;
import java.util.List;

public class EvictableRegistry {
    static List<Evictable> entries;
    private int maxSize = 5;

    private EvictableRegistry() {
        entries = new ArrayList<>();
    }

    private static EvictableRegistry instance;

    public static EvictableRegistry getInstance() {
        if(instance==null) {
            instance=new EvictableRegistry();
        }
        return instance;
    }

    /**
     * Example: with five entries held, adding one makes six, so entry 0 gets evict() and is
     * removed, which leaves five. removeEvictable drops an entry without calling evict.
     */
    public void addEvictable(Evictable entry){
        entries.add(entry);
        // Evict the oldest entry once the limit is exceeded
        if(entries.size() > maxSize){
            entries.get(0).evict();
            entries.remove(0);
        }
    }

    public void removeEvictable(Evictable entry){
        entries.remove(entry);
    }
}
