/*
 * Keeps a HashMap from key to node beside the inherited linked list, so find is a hash lookup
 * instead of a list scan, while the list still keeps insertion order.
 */
package app.collections2;

import java.util.HashMap;

public final class IndexedLinkedMap<K, V> extends LinkedMap<K, V> {
    public final HashMap<K, LinkedMap.Node<K, V>> index = new HashMap<>();

    @Override
    public final LinkedMap.Node<K, V> find(K key) {
        return this.index.get(key);
    }

    /**
     * Same as LinkedMap.put, plus recording the new node in index; an existing key keeps its old
     * value, and that value is returned.
     */
    @Override
    public final V put(K key, V value) {
        LinkedMap.Node nodeFind = find(key);
        if (nodeFind != null) {
            return (V) nodeFind.getValue();
        }
        HashMap<K, LinkedMap.Node<K, V>> map = this.index;
        LinkedMap.Node<K, V> node = new LinkedMap.Node<>(key, value);
        this.size++;
        LinkedMap.Node<K, V> node2 = this.tail;
        if (node2 == null) {
            this.head = node;
            this.tail = node;
        } else {
            node2.next = node;
            node.previous = node2;
            this.tail = node;
        }
        map.put(key, node);
        return null;
    }

    @Override
    public final V remove(K key) {
        // super.remove locates the node through the overridden find, which reads index, so the
        // index entry can only be dropped afterwards.
        V v = (V) super.remove(key);
        this.index.remove(key);
        return v;
    }
}
