/*
 * Drives the lobby's HostPanel and the panels it opens. The first test checks that the followed
 * tab needs a logon, that the followed and traded tabs fill their own adapters, pull-to-refresh on
 * the online tab, and the grid/list toggle. The second test drives SearchPanel and its handling of
 * A_INSERT and A_DEL broadcasts, which the send helper posts. The third test narrows the online
 * list with HostFilterPanel's buttons and reorders it through SortPanel's rows using the sort
 * helper. Every wait runs looper time through AppRun, because the main looper is paused.
 */
package app.webpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.HostInfo;
import tv.solvolor.J1.AppRun;
import tv.solvolor.J1.LobbyRun;
import tv.solvolor.J1._VIEW.LOADING;

/** The lobby host lists: tabs, pull to refresh, grid or list, updates, search, filter and sort. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostPanelTest {

    @Rule
    public final TestRule clean = LobbyRun.CLEAN;

    @Test
    public void tabsNeedLogonThenShowFollowedAndTradedHostsRefreshAndSwitchToList() throws Exception {
        LOADING l = LobbyRun.start();
        final HostPanel p = l.app.hostPanel;
        // The test waits for both online hosts before any tab is clicked.
        AppRun.runUntil(() -> p.onlineAdapter.getCount() == 2, 10000);
        l.lobby.showGoodBtn.performClick();
        // Without a logon, the followed tab raises a dialog and the current tab stays A_ONLINE.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("A_ONLINE", p.currentTab);

        LobbyRun.logon("member1", "member1pass");
        // A list request still on its way holds back the next one (lastClickTime).
        AppRun.run(500);
        // lastClickTime goes back to 0 when the request from the logon ends; until then, tab
        // clicks are held back.
        AppRun.runUntil(() -> p.lastClickTime == 0, 10000);
        l.lobby.showGoodBtn.performClick();
        assertTrue(AppRun.runUntil(() -> p.goodAdapter.getCount() == 1, 10000));
        assertEquals("Amy", p.goodAdapter.hosts.get(0).name);
        l.lobby.showTradeBtn.performClick();
        AppRun.run(1000);
        assertEquals(0, p.tradeAdapter.getCount());
        // An empty traded list shows the empty-text message in its place.
        assertEquals(View.VISIBLE, p.emptyText.getVisibility());
        assertEquals("您尚未消費主持人", p.emptyText.getText().toString());

        l.lobby.showOnlineBtn.performClick();
        // The refresh callback is called directly, as a pull gesture would call it; the spinner
        // shows at once and clears after the reply.
        p.refreshCallback.onRefresh();
        assertTrue(p.onlineRefresh.isRefreshing());
        assertTrue(AppRun.runUntil(() -> !p.onlineRefresh.isRefreshing(), 10000));
        assertEquals(2, p.onlineAdapter.getCount());

        assertEquals("圖片", p.listModeButton.getText().toString());
        p.listModeButton.performClick();
        // After the toggle, getView builds UserCardView cells and the button's label changes.
        assertTrue(p.onlineAdapter.getView(0, null, p.onlineGrid) instanceof UserCardView);
        assertEquals("列表", p.listModeButton.getText().toString());
    }

    @Test
    public void searchFindsHostsByNameAndFollowsInsertsAndDeletes() throws Exception {
        LOADING l = LobbyRun.start();
        final SearchPanel s = l.app.searchPanel;
        l.app.hostPanel.searchButton.performClick();
        // state is 1 while the search panel is open and 0 after cancel.
        assertEquals(1, s.state);
        s.searchInput.setText("bella");
        // Typing alone starts the search, with no submit click; the wait is for the reply to
        // arrive.
        assertTrue(AppRun.runUntil(() -> s.items.size() == 1, 10000));
        assertEquals("1002", s.items.get(0).aid);
        s.searchInput.setText("nobody");
        assertTrue(AppRun.runUntil(() -> s.items.isEmpty(), 10000));
        assertEquals(View.VISIBLE, s.emptyText.getVisibility());

        s.searchInput.setText("");
        AppRun.run(1500);
        // An empty query lists three hosts, one more than the two online.
        assertEquals(3, s.items.size());
        HostInfo host = new HostInfo();
        host.aid = "1004";
        host.name = "Dora";
        // A_INSERT adds the broadcast host to the results, and A_DEL with the same aid removes it
        // again.
        send(l, "A_INSERT", host);
        assertEquals(4, s.items.size());
        send(l, "A_DEL", host);
        assertEquals(3, s.items.size());
        s.cancelButton.performClick();
        assertEquals(0, s.state);
    }

    @Test
    public void filterAndSortReorderTheOnlineList() throws Exception {
        LOADING l = LobbyRun.start();
        final HostPanel p = l.app.hostPanel;
        AppRun.runUntil(() -> p.onlineAdapter.getCount() == 2, 10000);

        p.filterButton.performClick();
        AppRun.run(500);
        HostFilterPanel f = l.app.filterPanel;
        // viewState is 1 while the filter panel is open.
        assertEquals(1, f.viewState);
        // Both online hosts are in Taiwan (R5); Bella's rating (AR4) is 18+.
        f.regionTwButton.performClick();
        AppRun.run(200);
        assertEquals(2, p.onlineAdapter.getCount());
        f.level18Button.performClick();
        AppRun.run(200);
        // Adding the 18+ rating leaves only the one host that has it.
        assertEquals(1, p.onlineAdapter.getCount());
        assertEquals("Bella", ((HostInfo) p.onlineAdapter.getItem(0)).name);
        f.regionCnButton.performClick();
        AppRun.run(200);
        assertEquals(0, p.onlineAdapter.getCount());
        // A filter that matches no host empties the list and shows a toast.
        assertEquals("找不到您所篩選的主持人\n請改變篩選條件", LobbyRun.toast());
        f.resetButton.performClick();
        AppRun.run(200);
        // Reset restores both hosts while the panel stays open; confirm then closes it.
        assertEquals(2, p.onlineAdapter.getCount());
        f.confirmButton.performClick();
        AppRun.run(500);
        assertEquals(0, f.viewState);

        SortPanel s = l.app.sortPanel;
        // Rows 2 and 1 are "網名從Z到A" and "網名從A到Z".
        assertEquals("Bella", sort(p, s, 2));
        // Picking a row closes the sort list.
        assertEquals(0, s.visibleState);
        // A sort other than row 0 colours the sort button 0xff0066cc; picking row 0 afterwards
        // removes that colour.
        assertEquals(0xff0066cc, p.sortButton.getCurrentTextColor());
        assertEquals("Amy", sort(p, s, 1));
        sort(p, s, 0);
        assertFalse(p.sortButton.getCurrentTextColor() == 0xff0066cc);
    }

    /** Opens the sort list, picks a row and returns the name now first in the online list. */
    private static String sort(HostPanel p, SortPanel s, int row) throws Exception {
        p.sortButton.performClick();
        AppRun.run(500);
        assertEquals(1, s.visibleState);
        s.adapter.getView(row, null, s.listView).performClick();
        AppRun.run(500);
        // The sort result is read straight from the adapter's hosts list.
        return p.onlineAdapter.hosts.get(0).name;
    }

    private static void send(LOADING l, String action, HostInfo host) throws Exception {
        Bundle data = new Bundle();
        // The host is put as a Serializable under DATA.
        data.putSerializable("DATA", host);
        LocalBroadcastManager.getInstance(l.app).sendBroadcast(new Intent(action).putExtras(data));
        // LocalBroadcastManager delivers through the main looper, so 200 ms is run before the
        // caller asserts.
        AppRun.run(200);
    }
}
