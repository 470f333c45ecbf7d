/*
 * Ties on the sort text are broken only by whether an entry is a header.
 */
package cn.ixlerix.android.hyt.bean;

import java.util.Comparator;

/**
 * Orders exhibitors by pingyin, ignoring case, with an empty pingyin counted as "#". A group header
 * (id -1, pingyin = the initial) comes before the members that share its text.
 */
public class ExhibitorsBeanComparator implements Comparator<ExhibitorsBean> {
	@Override
	public int compare(ExhibitorsBean a, ExhibitorsBean b) {
		int result = key(a).compareToIgnoreCase(key(b));
		if (result == 0) {
			// A header scores 0 and a member scores 1. Header "A" against member "a" gives 0 - 1 =
			// -1, so the header sorts first; two members tie at 0.
			result = (a.id == -1 ? 0 : 1) - (b.id == -1 ? 0 : 1);
		}
		return result;
	}

	private static String key(ExhibitorsBean bean) {
		// '#' sorts before letters and digits, so entries without a pingyin come first.
		return bean.pingyin == null || bean.pingyin.length() == 0 ? "#" : bean.pingyin;
	}
}
