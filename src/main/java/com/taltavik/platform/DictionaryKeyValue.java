/*
 * Wraps a LinkedHashMap so that every operation holds the instance's lock, and one thread never
 * sees another's put half done.
 */
package com.taltavik.platform;

import java.util.LinkedHashMap;

/**
 * Synchronized map with Object keys compared by equals. Keys and values come out in insertion
 * order.
 */
public class DictionaryKeyValue {
    private final LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>();

    public synchronized Object get(Object key) {
        return map.get(key);
    }

    public synchronized void put(Object key, Object value) {
        // Putting an existing key replaces its value but keeps the key's first place in the order.
        map.put(key, value);
    }

    public synchronized Object remove(Object key) {
        return map.remove(key);
    }

    public synchronized boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    /**
     * Returns a new array, so later puts or removes do not change what the caller iterates.
     */
    public synchronized Object[] getAllKeys() {
        return map.keySet().toArray();
    }

    public synchronized Object[] getAllValues() {
        return map.values().toArray();
    }

    public synchronized void clear() {
        map.clear();
    }
}
