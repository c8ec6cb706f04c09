/*
 * Orders ListItem objects by the date of their wrapped AppEntry, newest first, by comparing the
 * second item's date against the first's.
 */
package com.seldetia.appmove;

import java.util.Comparator;

final class DateDescComparator implements Comparator {

    DateDescComparator() {
    }

    public final int compare(Object o1, Object o2) {
        ListItem item1 = (ListItem)o1;
        ListItem item2 = (ListItem)o2;
        return Long.valueOf(((AppEntry)item2.value).date).compareTo(Long.valueOf(((AppEntry)item1.value).date));
    }

}
