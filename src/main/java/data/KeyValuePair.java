package data;

import java.io.Serializable;

/**
 * Dvojice klic a hodnota, napr. jedna polozka informaci o zarizeni.
 */
public class KeyValuePair<K, V> implements Serializable {

    private final K key;
    private final V value;

    public KeyValuePair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
