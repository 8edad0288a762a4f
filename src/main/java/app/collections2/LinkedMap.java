/*
 * Insertion-ordered key/value map built on a doubly linked list of immutable Node entries, tracked
 * by head, tail and size. put appends only keys not already present, and remove unlinks a node.
 * Before unlinking, remove tells each registered listener, so live iterators can step past the
 * node. iterator() registers each new AscendingIterator in a WeakHashMap, which lets iterators
 * drop out once they are no longer strongly held. equals, hashCode and toString all walk the
 * entries through iterator().
 */
package app.collections2;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    // Live iterators, each told when a node is removed
    public final WeakHashMap<ModificationListener<K, V>, Boolean> listeners = new WeakHashMap<>();
    /**
     * First node, or null when the map is empty; tail is null in exactly the same cases.
     */
    public Node<K, V> head;
    /**
     * Changed by put and remove, and compared first by equals.
     */
    public int size = 0;
    public Node<K, V> tail;

    /**
     * onNodeRemoved runs while the node is still linked, so implementations can follow its next
     * and previous links.
     */
    public abstract static class ModificationListener<K, V> {
        public abstract void onNodeRemoved(Node<K, V> node);
    }

    // next is the node handed out on the next call; current is the last node the walk may reach
    public abstract static class NodeIterator<K, V> extends ModificationListener<K, V> implements Iterator<Map.Entry<K, V>> {
        /**
         * nextNode and prevNode set the direction, so the removal logic below serves both
         * ascending and descending walks.
         */
        public Node<K, V> current;
        public Node<K, V> next;

        public abstract Node<K, V> nextNode(Node<K, V> node);

        public abstract Node<K, V> prevNode(Node<K, V> node);

        /**
         * The walk covers firstNodeOrNull through lastNodeOrNull inclusive; with null arguments
         * from an empty map, hasNext is false at once.
         */
        public NodeIterator(Node<K, V> firstNodeOrNull, Node<K, V> lastNodeOrNull) {
            super();
            this.current = lastNodeOrNull;
            this.next = firstNodeOrNull;
        }

        /**
         * Trace for A,B,C with next=A, current=C. Removing C moves current back to B. Removing A
         * instead sets next to A.next, which is B, because the links are still intact. If the
         * removed node is both next and current, it was the last one left, and the walk ends.
         */
        @Override
        public final void onNodeRemoved(Node<K, V> node) {
            Node<K, V> node2;
            Node<K, V> node3 = this.current;
            if (node3 == node && node == this.next) {
                this.current = null;
                this.next = null;
            }
            if (this.current == node) {
                this.current = prevNode(node);
            }
            Node<K, V> node4 = this.next;
            if (node4 == node) {
                if (node4 == this.current || (node2 = this.current) == null) {
                    node2 = null;
                } else {
                    node2 = nextNode(node4);
                }
                this.next = node2;
            }
        }

        @Override // java.util.Iterator
        public final boolean hasNext() {
            return this.next != null;
        }

        /**
         * Hands out the pending node and advances. Once the handed-out node equals current, next
         * becomes null. So nodes appended after the iterator was made are not visited, because
         * current was fixed to the tail at creation.
         */
        @Override // java.util.Iterator
        public final Map.Entry<K, V> next() {
            Node<K, V> node;
            Node<K, V> node2 = this.next;
            Node<K, V> node3 = this.current;
            if (node2 != node3 && node3 != null) {
                node = nextNode(node2);
            } else {
                node = null;
            }
            this.next = node;
            return node2;
        }
    }

    /**
     * Follows next links, so it takes the head as its first node and the tail as its last.
     */
    public static final class AscendingIterator<K, V> extends NodeIterator<K, V> {
        public AscendingIterator(Node<K, V> firstNodeOrNull, Node<K, V> lastNodeOrNull) {
            super(firstNodeOrNull, lastNodeOrNull);
        }

        @Override
        public final Node<K, V> prevNode(Node<K, V> nodeOrNull) {
            return nodeOrNull.previous;
        }

        @Override
        public final Node<K, V> nextNode(Node<K, V> nodeOrNull) {
            return nodeOrNull.next;
        }
    }

    /**
     * Follows previous links, so it expects the tail as its first node and the head as its last.
     */
    public static final class DescendingIterator<K, V> extends NodeIterator<K, V> {
        public DescendingIterator(Node<K, V> firstNodeOrNull, Node<K, V> lastNodeOrNull) {
            super(firstNodeOrNull, lastNodeOrNull);
        }

        @Override
        public final Node<K, V> prevNode(Node<K, V> nodeOrNull) {
            return nodeOrNull.next;
        }

        @Override
        public final Node<K, V> nextNode(Node<K, V> nodeOrNull) {
            return nodeOrNull.previous;
        }
    }

    /**
     * Key and value are final and setValue throws, so an entry changes only by remove followed by
     * put.
     */
    public static final class Node<K, V> implements Map.Entry<K, V> {
        public final K key;
        public Node<K, V> next;
        public Node<K, V> previous;
        public final V value;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override // java.util.Map.Entry
        public K getKey() {
            return this.key;
        }

        @Override // java.util.Map.Entry
        public V getValue() {
            return this.value;
        }

        @Override // java.util.Map.Entry
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override // java.util.Map.Entry
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            return this.key.equals(node.key) && this.value.equals(node.value);
        }

        @Override // java.util.Map.Entry
        public int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        @Override
        public String toString() {
            return this.key + "=" + this.value;
        }
    }

    /**
     * Linear scan from the head using equals, returning null when absent; IndexedLinkedMap
     * replaces this with a hash lookup.
     */
    public Node<K, V> find(K key) {
        for (Node<K, V> node = this.head; node != null; node = node.next) {
            if (node.key.equals(key)) {
                return node;
            }
        }
        return null;
    }

    @Override // java.lang.Iterable
    public final Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator ascendingIterator = new AscendingIterator(this.head, this.tail);
        this.listeners.put(ascendingIterator, Boolean.FALSE);
        return ascendingIterator;
    }

    /**
     * A key already present is not overwritten: put("a",1) then put("a",2) returns 1, and the map
     * keeps 1. A new key is appended at the tail, and the call returns null.
     */
    public V put(K key, V value) {
        Node nodeFind = find(key);
        if (nodeFind != null) {
            return (V) nodeFind.value;
        }
        Node node = new Node(key, value);
        this.size++;
        Node<K, V> node2 = this.tail;
        if (node2 == null) {
            this.head = node;
            this.tail = node;
        } else {
            node2.next = node;
            node.previous = node2;
            this.tail = node;
        }
        return null;
    }

    /**
     * Listeners are notified before the splice while the node's links are valid. Removing head A
     * from A,B sets head to B and B.previous to null.
     */
    public V remove(K key) {
        Node<K, V> nodeFind = find(key);
        if (nodeFind == null) {
            return null;
        }
        this.size--;
        if (!this.listeners.isEmpty()) {
            Iterator<ModificationListener<K, V>> it = this.listeners.keySet().iterator();
            while (it.hasNext()) {
                it.next().onNodeRemoved(nodeFind);
            }
        }
        Node<K, V> node = nodeFind.previous;
        if (node != null) {
            node.next = nodeFind.next;
        } else {
            this.head = nodeFind.next;
        }
        Node<K, V> node2 = nodeFind.next;
        if (node2 != null) {
            node2.previous = node;
        } else {
            this.tail = node;
        }
        // The removed node's links are cleared only after listeners and neighbors no longer need
        // them.
        nodeFind.next = null;
        nodeFind.previous = null;
        return nodeFind.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedMap) || this.size != ((LinkedMap) obj).size) {
            return false;
        }
        Iterator<Map.Entry<K, V>> itIterator = iterator();
        Iterator<Map.Entry<K, V>> itIterator2 = ((LinkedMap) obj).iterator();
        while (itIterator.hasNext() && itIterator2.hasNext()) {
            Map.Entry<K, V> next = itIterator.next();
            Map.Entry<K, V> next2 = itIterator2.next();
            if ((next == null && next2 != null) || (next != null && !next.equals(next2))) {
                return false;
            }
        }
        if (itIterator.hasNext() || itIterator2.hasNext()) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Iterator<Map.Entry<K, V>> it = iterator();
        int iHashCode = 0;
        while (it.hasNext()) {
            iHashCode += it.next().hashCode();
        }
        return iHashCode;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            sb.append(it.next().toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Inner class that reads the map's live head. started means nothing has been returned yet, and
     * cursor is the node returned last.
     */
    public final class ForwardIterator extends ModificationListener<K, V> implements Iterator<Map.Entry<K, V>> {
        public boolean started = true;
        public Node<K, V> cursor;

        /**
         * If cursor is removed, it steps back to the previous node, so next() continues at the
         * node after the removed one. With no previous node, it returns to the unstarted state and
         * restarts from the new head.
         */
        @Override
        public final void onNodeRemoved(Node<K, V> node) {
            Node<K, V> node2 = this.cursor;
            if (node == node2) {
                this.cursor = node2.previous;
                this.started = this.cursor == null;
            }
        }

        /**
         * Follows live links, so nodes appended during the walk are still reached.
         */
        @Override // java.util.Iterator
        public final boolean hasNext() {
            boolean z = this.started;
            if (z) {
                return LinkedMap.this.head != null;
            }
            Node<K, V> node = this.cursor;
            return !(node == null || node.next == null);
        }

        @Override // java.util.Iterator
        public final Map.Entry<K, V> next() {
            if (this.started) {
                this.started = false;
                this.cursor = LinkedMap.this.head;
            } else {
                Node<K, V> node = this.cursor;
                this.cursor = node != null ? node.next : null;
            }
            return this.cursor;
        }
    }
}
