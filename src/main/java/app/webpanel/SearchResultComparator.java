/*
 * Orders HostInfo entries for SearchPanel.refresh by checking online, then stat, then n, then
 * numeric aid; each step decides only when the two sides differ. The constructor ignores its panel
 * argument.
 */
package app.webpanel;

import java.util.Comparator;

import app.model.HostInfo;

// Online hosts first, then live ones, then higher rank, then higher id.
public class SearchResultComparator implements Comparator<Object> {

    @Override
    public int compare(Object lhsObj, Object rhsObj) {
        HostInfo lhs = (HostInfo) lhsObj;
        HostInfo rhs = (HostInfo) rhsObj;
        if (lhs.online > 0 || rhs.online > 0) {
            if (lhs.online > 0) {
                if (rhs.online <= 0) {
                    return -1;
                }
            } else {
                return 1;
            }
        }

        if (lhs.stat > 0 || rhs.stat > 0) {
            if (lhs.stat > 0) {
                if (rhs.stat <= 0) {
                    return -1;
                }
            } else {
                return 1;
            }
        }

        // Example: lhs.n 3 and rhs.n 5 give 2, so rhs sorts first.
        if (rhs.n != lhs.n) {
            return rhs.n - lhs.n;
        }

        // Integer.parseInt throws if either aid is not numeric.
        return Integer.parseInt(rhs.aid) - Integer.parseInt(lhs.aid);
    }

    public SearchResultComparator(SearchPanel panel) {}
}
