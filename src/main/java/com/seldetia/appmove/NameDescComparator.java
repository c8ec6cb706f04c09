/*
 * Orders ListItem objects by their AppEntry label in reverse, by comparing the second label
 * against the first.
 */
package com.seldetia.appmove;

import java.util.Comparator;

final class NameDescComparator implements Comparator {

    NameDescComparator() {
    }

    public final int compare(Object o1, Object o2) {
        ListItem item1 = (ListItem)o1;
        ListItem item2 = (ListItem)o2;
        return ((AppEntry)item2.value).label.compareTo(((AppEntry)item1.value).label);
    }

}
