// Small stand-in for the maker's utility library, written from its callers here.
package org.gardavan.base.lang;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring of elements with a cursor: get reads the element at the cursor, next moves it one place
 * forward and from the last element back to the first. Not synchronized.
 */
public class BiCircularList<E>
{
        protected List<E> elements = new ArrayList<E>();

        protected int cursor = 0;

        public boolean add(E element)
        {
                return elements.add(element);
        }

        public boolean contains(Object o)
        {
                return elements.contains(o);
        }

        /**
         * The cursor stays on the same element, or on the one after a removed current element.
         */
        public boolean remove(Object o)
        {
                int index = elements.indexOf(o);
                if (index == -1) {
                        return false;
                }
                elements.remove(index);
                if (index < cursor) {
                        cursor--;
                }
                if (cursor >= elements.size()) {
                        cursor = 0;
                }
                return true;
        }

        public int size()
        {
                return elements.size();
        }

        /**
         * The element at the cursor, or null when the ring is empty.
         */
        public E get()
        {
                return elements.isEmpty() ? null : elements.get(cursor);
        }

        /**
         * Moves the cursor one place forward and returns the element there, or null when empty.
         */
        public E next()
        {
                if (elements.isEmpty()) {
                        return null;
                }
                cursor = (cursor + 1) % elements.size();
                return elements.get(cursor);
        }
}
