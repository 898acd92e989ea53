package app.webpanel;

import java.util.Comparator;

import app.model.HostInfo;

// Online hosts first, then live ones, then higher rank, then higher id.
public class SearchResultComparator implements Comparator<Object> {

    @Override
    public int compare(Object lhsObj, Object rhsObj) {
        HostInfo lhs = (HostInfo) lhsObj;
        HostInfo rhs = (HostInfo) rhsObj;
        // If both hosts are online or both offline, this test does not decide and the next one
        // runs.
        if (lhs.online > 0 || rhs.online > 0) {
            if (lhs.online > 0) {
                if (rhs.online <= 0) {
                    return -1;
                }
            } else {
                return 1;
            }
        }

        if (lhs.live > 0 || rhs.live > 0) {
            if (lhs.live > 0) {
                if (rhs.live <= 0) {
                    return -1;
                }
            } else {
                return 1;
            }
        }

        if (rhs.rank != lhs.rank) {
            // Subtraction gives the right sign only while the difference fits in an int.
            return rhs.rank - lhs.rank;
        }

        // parseInt throws on a non-numeric id.
        return Integer.parseInt(rhs.id) - Integer.parseInt(lhs.id);
    }

    /**
     * The panel argument is not kept.
     */
    public SearchResultComparator(SearchPanel panel) {}
}
