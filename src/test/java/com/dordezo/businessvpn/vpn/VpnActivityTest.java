package com.dordezo.businessvpn.vpn;

import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.Screens;
import com.dordezo.standin.backend.StandInBackend;
import com.dordezo.standin.host.Looping;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VpnActivityTest {

    @Before
    public void setUp() {
        StandInBackend.shared().reset();
    }

    @Test
    public void showsTheUsersServerTeamAndMenuHeader() {
        Screens.signIn(Screens.EMAIL, Screens.PASSWORD);
        VpnActivity activity = Robolectric.buildActivity(VpnActivity.class).setup().get();
        Looping.idleUntil(() -> false, 3000);
        System.out.println("SERVER=" + ((TextView) activity.findViewById(R.id.server_name)).getText());
        System.out.println("TEAM=" + ((TextView) activity.findViewById(R.id.team_name)).getText());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        System.out.println("NAME=" + ((TextView) nav.getHeaderView(0).findViewById(R.id.header_name)).getText());
        System.out.println("LEFT=" + ((TextView) nav.getHeaderView(0).findViewById(R.id.header_remain_time)).getText());
        System.out.println("NOTIF=" + nav.getMenu().findItem(R.id.nav_notifications).getTitle());
    }
}
