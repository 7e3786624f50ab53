/*
 * Compares day keys by their Long value, so a sort puts the smaller, older key first; a null key
 * throws NullPointerException.
 */
package com.ralsadex.mhs.phone.db.healthstore;

import java.util.Comparator;

/**
 * Orders day keys oldest first.
 */
final class DayKeyComparator implements Comparator<Long> {
    final HealthDbHelper helper;

    DayKeyComparator(HealthDbHelper helper) {
        this.helper = helper;
    }

    @Override
    public int compare(Long a, Long b) {
        return a.compareTo(b);
    }
}
