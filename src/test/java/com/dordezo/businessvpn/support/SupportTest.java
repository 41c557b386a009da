package com.dordezo.businessvpn.support;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

import com.dordezo.businessvpn.Navigator;
import com.dordezo.businessvpn.R;
import com.dordezo.standin.backend.StandInBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dordezo.businessvpn.Screens.EMAIL;
import static com.dordezo.businessvpn.Screens.PASSWORD;
import static com.dordezo.businessvpn.Screens.open;
import static com.dordezo.businessvpn.Screens.signIn;
import static com.dordezo.businessvpn.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = StandInBackend.shared();
    }

    @Before
    public void signInUser() {
        backend.reset();
        signIn(EMAIL, PASSWORD);
    }

    @Test
    public void messageReachesTheAdminAndAnEmptyOneCannotBeSent() {
        SupportActivity support = open(Navigator::openSupportActivity, SupportActivity.class);
        MenuItem send = ((Toolbar) support.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_send);
        EditText message = support.findViewById(R.id.msg_txt);
        assertFalse(send.isEnabled());
        assertSame(support.sendMsgBtnDrawableDisabled, send.getIcon());

        message.setText("Please add me to Beta Team");
        assertTrue(send.isEnabled());
        assertSame(support.sendMsgBtnDrawableEnabled, send.getIcon());
        message.setText("");
        assertFalse(send.isEnabled());

        message.setText("Please add me to Beta Team");
        assertTrue(support.onOptionsItemSelected(send));
        assertFalse(send.isEnabled());
        assertTrue(waitFor(() -> message.getText().length() == 0, 30000));
        assertEquals(EMAIL + ": Please add me to Beta Team", backend.messagesToAdmin().get(0));
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isEnabled());
    }
}
