/*
 * Tests how notifications fetched from the shared backend are listed, marked new, and counted on
 * the VPN screen. Tracking uses a stored string set of keys, each a description followed directly
 * by its time. Fetching adds the keys of notifications the server reports as unread. Showing them
 * flips each one whose key is stored to new and removes that key, and keys with no matching
 * notification stay. The VPN menu title counts the stored keys that match a fetched notification.
 */
package com.dordezo.businessvpn.notifications;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.notifications.models.Notification;
import com.dordezo.businessvpn.utils.storage.Storage;
import com.dordezo.businessvpn.vpn.VpnActivity;
import com.dordezo.standin.backend.StandInBackend;
import com.dordezo.standin.host.Looping;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.dordezo.androidkeepsolidcommon.SdkCalls.call;
import static com.dordezo.businessvpn.Screens.EMAIL;
import static com.dordezo.businessvpn.Screens.PASSWORD;
import static com.dordezo.businessvpn.Screens.graph;
import static com.dordezo.businessvpn.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Storage key of the unread set, used by every test that seeds or reads it.
     */
    private static final String UNREAD = "unreaded_notifications";

    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = StandInBackend.shared();
    }

    @Before
    public void signInAlice() {
        backend.reset();
        signIn(EMAIL, PASSWORD);
    }

    @Test
    public void screenListsTheNotificationsWithTheirTitlesAndMarksTheUnreadOnes() {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        // Rows appear only after the asynchronous fetch, so the test idles for up to 30 seconds
        // until all four are laid out.
        assertTrue(Looping.idleUntil(() -> list.getChildCount() == 4, 30000));

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            boolean isNew = row.findViewById(R.id.new_lable).getVisibility() == View.VISIBLE;
            // A new row shows its new label in place of its time, so exactly one of the two is
            // visible.
            assertEquals(isNew, row.findViewById(R.id.time).getVisibility() != View.VISIBLE);
            rows.add(text(row, R.id.title) + " | " + text(row, R.id.description) + (isNew ? " | new" : ""));
        }
        assertEquals(Arrays.asList(
                "System message | Scheduled maintenance on Sunday night",
                "User message | Your password was changed",
                "Team message | You were added to Beta Team | new",
                "Server message | Team Amsterdam is back online | new"), rows);
        // Seen now: the VPN screen no longer counts them until the server reports them again.
        assertEquals(new HashSet<String>(), graph().storage().getStringSet(UNREAD));
    }

    @Test
    public void aNotificationOfAnUnknownCategoryIsListed() {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        assertTrue(Looping.idleUntil(() -> list.getChildCount() == 4, 30000));
        Notification unknown = notification("A new kind of message", "1700000000000", true);
        // An unknown category number must still produce a row that shows its description.
        unknown.setTitle(5);

        ((NotificationsAdapter) list.getAdapter()).updateList(Arrays.asList(unknown));
        Looping.nextFrame();

        assertEquals("A new kind of message", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.description));
    }

    @Test
    public void vpnScreenCountsTheStoredUnreadOnesAndRefetchesTheTeams() {
        // Read on the server but not yet seen here; and the key of a notification since deleted.
        graph().storage().putStringSet(UNREAD, new HashSet<>(Arrays.asList(
                "Scheduled maintenance on Sunday night1735689600000", "Deleted message1700000000000")));

        VpnActivity vpn = Robolectric.buildActivity(VpnActivity.class).setup().get();

        MenuItem item = ((NavigationView) vpn.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_notifications);
        assertTrue(Looping.idleUntil(() -> "Notifications (3 new)".equals(item.getTitle().toString()), 30000));
        // The teams request must come after the latest notifications request, which shows the
        // teams are fetched again after the notifications.
        int listed = lastIndexOf(backend.requests(), "bvpn_get_user_notifications");
        assertTrue(Looping.idleUntil(() -> lastIndexOf(backend.requests(), "bvpn_get_teams_with_servers") > listed, 30000));
    }

    @Test
    public void fetchedNotificationsAreParsedAndTheUnreadOnesRemembered() throws Exception {
        Storage storage = graph().storage();
        storage.putStringSet(UNREAD, new HashSet<>(Arrays.asList("Earlier message1700000000000")));

        // blockingFirst waits for the first emitted list.
        List<Notification> fetched = call(() -> graph().vpnConnection().getUserNotification().blockingFirst());

        assertEquals(4, fetched.size());
        Notification first = fetched.get(0);
        assertEquals(1, first.getTitle());
        assertEquals("Scheduled maintenance on Sunday night", first.getDescription());
        // The time is kept as the string the server sent.
        assertEquals("1735689600000", first.getTime());
        assertTrue(first.isRead());
        assertEquals(Arrays.asList(true, true, false, false), readFlags(fetched));
        // The fetch keeps the earlier key and adds the keys of the two notifications read as
        // false; the two read ones add nothing.
        assertEquals(new HashSet<>(Arrays.asList("Earlier message1700000000000",
                "You were added to Beta Team1740787200000", "Team Amsterdam is back online1743465600000")),
                storage.getStringSet(UNREAD));
    }

    @Test
    public void shownNotificationsAreNewWhileTheirKeyIsStoredAndTheKeyGoesOnceShown() {
        Storage storage = graph().storage();
        storage.putStringSet(UNREAD, new HashSet<>(Arrays.asList("a1", "gone3")));
        List<Notification> shown = new ArrayList<>();
        // The fetch is overridden so the presenter gets a fixed two-item list without touching the
        // backend.
        NotificationsInteractor interactor = new NotificationsInteractor(graph().vpnConnection(), graph().vpnSdkManager()) {
            @Override
            public Observable<List<Notification>> getNotifications() {
                return Observable.just(Arrays.asList(notification("a", "1", true), notification("b", "2", false)));
            }
        };
        NotificationsContract.View view = new NotificationsContract.View() {
            @Override
            public void showNotifications(List<Notification> notifications) {
                shown.addAll(notifications);
            }

            @Override
            public void setPresenter(NotificationsContract.Presenter presenter) {
            }
        };

        new NotificationsPresenter(view, interactor, storage).subscribe();

        assertTrue(Looping.idleUntil(() -> shown.size() == 2, 10000));
        // "a" was read on the server but never shown; "b" has no stored key.
        assertEquals(Arrays.asList(false, true), readFlags(shown));
        // "a1" is removed once "a" has been shown as new, and "gone3" stays because no shown
        // notification matches it.
        assertEquals(new HashSet<>(Arrays.asList("gone3")), storage.getStringSet(UNREAD));
    }

    /**
     * Every notification built here has category 1, unless a test sets another.
     */
    private static Notification notification(String message, String time, boolean read) {
        Notification notification = new Notification();
        notification.setTitle(1);
        notification.setDescription(message);
        notification.setTime(time);
        notification.setRead(read);
        return notification;
    }

    private static List<Boolean> readFlags(List<Notification> notifications) {
        List<Boolean> flags = new ArrayList<>();
        for (Notification notification : notifications) {
            flags.add(notification.isRead());
        }
        return flags;
    }

    /**
     * Searches from the end for the latest request ending in a space and the action, and returns
     * -1 when there is none.
     */
    private static int lastIndexOf(List<String> requests, String action) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).endsWith(" " + action)) {
                return i;
            }
        }
        return -1;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
