package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * 循环队列
 *
 * <p>It is not thread safe. Null elements are not permitted.
 *
 * <p>The implementation is circular and grows as necessary; elements are only
 * inserted or removed at either end (head and tail), all of which are O(1)
 * operations.
 */
public class CircularDeque<E> {

    private transient E[] elements;
    private transient int head;
    private transient int tail;

    /**
     * Constructs a deque with sufficient capacity to hold the specified number
     * of elements.
     *
     * @param minCapacity the initial capacity, in elements
     */
    @SuppressWarnings("unchecked")
    public CircularDeque(int minCapacity) {
        // Capacity is always a power of two, so wrapping can use & (length - 1) instead of %;
        // requests below 8 keep 8.
        int initialCapacity = 8;
        // If necessary, round up to next power of 2.
        if (minCapacity >= initialCapacity) {
            initialCapacity = minCapacity;
            // Smearing the top bit down sets every lower bit, and the increment then gives a power
            // of two, e.g. 10 -> 15 -> 16, and 8 -> 15 -> 16.
            initialCapacity |= (initialCapacity >>> 1);
            initialCapacity |= (initialCapacity >>> 2);
            initialCapacity |= (initialCapacity >>> 4);
            initialCapacity |= (initialCapacity >>> 8);
            initialCapacity |= (initialCapacity >>> 16);
            initialCapacity++;

            // Requests of 2^30 or more smear to 0x7FFFFFFF and overflow to negative on the
            // increment; shifting yields 2^30.
            if (initialCapacity < 0) {
                // Too many elements, must back off
                initialCapacity >>>= 1;
            }
        }
        elements = (E[]) new Object[initialCapacity];
    }

    /**
     * 在队尾添加一个元素。
     */
    public boolean addLast(E e) {
        if (e == null) {
            throw new NullPointerException("e == null");
        }
        elements[tail] = e;
        // When tail wraps onto head the array is full, so it grows at once; head == tail therefore
        // only ever means empty.
        if ((tail = (tail + 1) & (elements.length - 1)) == head){
            // 队列已满，容量扩大一倍，并把原数组中的元素按顺序存入新数组
            int oldCapacity = elements.length;
            int headPortionLen = elements.length - head;
            int newCapacity = elements.length << 1;
            if (newCapacity < 0){
                throw new IllegalStateException("Sorry, deque too big");
            }
            Object[] a = new Object[newCapacity];
            // Copy head..end first, then 0..head, so the new array holds elements in order from
            // index 0; every old slot was filled, so tail becomes oldCapacity.
            System.arraycopy(elements, head, a, 0, headPortionLen);
            System.arraycopy(elements, 0, a, headPortionLen, head);
            elements = (E[]) a;
            head = 0;
            tail = oldCapacity;
        }
        return true;
    }

    /**用位与运算代替取余来计算下标
     */
    public E pollLast() {
        int t = (tail - 1) & (elements.length - 1);
        E result = elements[t];
        // An empty slot holds null, so a null read means empty; this is why null elements are
        // rejected.
        if (result == null) {
            return null;
        }
        elements[t] = null;
        tail = t;
        return result;
    }

    public int size() {
        // The mask handles wrap-around, e.g. length 8, head 6, tail 2 gives (2 - 6) & 7 = 4.
        return  (tail - head) & (elements.length - 1);
    }

    public E pollFirst() {
        int h = head;
        E result = elements[h]; // Element is null if deque empty
        if (result == null)
            return null;
        elements[h] = null;     // Must null out slot
        head = (h + 1) & (elements.length - 1);
        return result;
    }
}
