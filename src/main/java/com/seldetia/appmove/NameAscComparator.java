/*
 * Orders ListItem objects by their AppEntry label with String.compareTo, which is case-sensitive
 * and compares UTF-16 code units.
 */
package com.seldetia.appmove;

import java.util.Comparator;

final class NameAscComparator implements Comparator {

    NameAscComparator() {
    }

    public final int compare(Object o1, Object o2) {
        ListItem item1 = (ListItem)o1;
        ListItem item2 = (ListItem)o2;
        return ((AppEntry)item1.value).label.compareTo(((AppEntry)item2.value).label);
    }

}
