package com.dordezo.businessvpn.vpn.servers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.Screens;
import com.dordezo.businessvpn.vpn.VpnActivity;
import com.dordezo.standin.backend.StandInBackend;
import com.dordezo.standin.host.Looping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServersListActivityTest {

    @Test
    public void listsFiltersSwitchesTeamAndReturnsThePickedServer() {
        StandInBackend.shared().reset();
        Screens.signIn(Screens.EMAIL, Screens.PASSWORD);
        VpnActivity vpn = Robolectric.buildActivity(VpnActivity.class).setup().get();
        Screens.click(vpn, R.id.pic_servers_btn);
        ShadowActivity.IntentForResult request = shadowOf(vpn).getNextStartedActivityForResult();
        assertEquals(12407, request.requestCode);

        ServersListActivity servers = Robolectric.buildActivity(ServersListActivity.class, request.intent).setup().get();
        TextView filter = servers.findViewById(R.id.filter);
        assertTrue(Looping.idleUntil(() -> "Alpha Team".equals(filter.getText().toString()), 20000));
        RecyclerView team = list(servers, ServersTeamFragment.class);
        RecyclerView all = list(servers, ServersAllFragment.class);
        assertEquals(Arrays.asList("Frankfurt (team)", "Amsterdam (team)"), shown(team));
        assertEquals(Arrays.asList("Optimal", "Germany", "United States"), shown(all));

        Toolbar toolbar = servers.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("AMS", false);
        assertTrue(Looping.idleUntil(() -> shown(team).equals(Arrays.asList("Amsterdam (team)")), 10000));
        assertTrue(Looping.idleUntil(() -> shown(all).isEmpty(), 10000));
        assertTrue(((View) all.getParent()).findViewById(R.id.empty_view).isShown());

        Screens.click(servers, R.id.filter);
        AlertDialog teams = Screens.awaitDialog();
        ListView choices = teams.getListView();
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        assertEquals("Beta Team", filter.getText().toString());
        assertEquals(Arrays.asList("Offline (team)"), shown(team));

        team.getChildAt(0).performClick();
        assertTrue(servers.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(servers).getResultCode());
        Intent picked = shadowOf(servers).getResultIntent();
        assertEquals("Team Offline", picked.getStringExtra("PICKED_SERVER_EXT"));

        shadowOf(vpn).receiveResult(request.intent, Activity.RESULT_OK, picked);
        assertEquals("Offline (team), Team Offline", ((TextView) vpn.findViewById(R.id.server_name)).getText().toString());
        assertEquals(vpn.getString(R.string.S_TEAM_HEADER) + " Beta Team",
                ((TextView) vpn.findViewById(R.id.team_name)).getText().toString());
    }

    @Test
    public void aRecreatedScreenListsBothTabsAgain() {
        StandInBackend.shared().reset();
        Screens.signIn(Screens.EMAIL, Screens.PASSWORD);
        ActivityController<ServersListActivity> first = Robolectric.buildActivity(ServersListActivity.class).setup();
        Looping.nextFrame();
        Bundle state = new Bundle();
        first.saveInstanceState(state).pause().stop().destroy();

        ServersListActivity servers = Robolectric.buildActivity(ServersListActivity.class).setup(state).get();
        RecyclerView team = list(servers, ServersTeamFragment.class);
        assertTrue(Looping.idleUntil(() -> shown(team).equals(Arrays.asList("Frankfurt (team)", "Amsterdam (team)")), 20000));
        assertEquals(Arrays.asList("Optimal", "Germany", "United States"), shown(list(servers, ServersAllFragment.class)));
    }

    private static RecyclerView list(ServersListActivity servers, Class<? extends Fragment> tab) {
        for (Fragment fragment : servers.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** Lays the list out and reads the server names on its rows. */
    private static List<String> shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }
}
