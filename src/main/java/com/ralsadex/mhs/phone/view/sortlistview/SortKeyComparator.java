/*
 * Orders SortModel entries by their letter strings, with '@' always first, '#' always last and
 * plain string order between the rest. Equal letters compare as 0, so the stable Collections.sort
 * keeps their input order.
 */
package com.ralsadex.mhs.phone.view.sortlistview;

import java.util.Comparator;

/**
 * 字排序
 * 
 */
public class SortKeyComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		// Arguments that are not SortModel throw ClassCastException.
		return compareSortKeys((SortModel) o1, (SortModel) o2);
	}

	public int compareSortKeys(SortModel a, SortModel b) {

		if (a.getLetter().equals(b.getLetter())) {
			return 0;
		} else if (a.getLetter().equals("@") || b.getLetter().equals("#")) {
			return -1;
		} else if (a.getLetter().equals("#") || b.getLetter().equals("@")) {
			return 1;
		} else {
			return a.getLetter().compareTo(b.getLetter());
		}
	}

}
