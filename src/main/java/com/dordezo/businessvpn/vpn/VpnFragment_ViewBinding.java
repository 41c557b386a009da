/*
 * Connects VpnFragment to its inflated layout. The constructor looks up each annotated view by id,
 * failing fast with a message that names the field if a view is missing or of the wrong type. It
 * also wires the server picker click through a debouncing listener and fills the color and string
 * fields from the view's resources. unbind reverses this by nulling each view field and detaching
 * the click listener, and it may run only once.
 */
package com.dordezo.businessvpn.vpn;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;
import com.test.sergeyklymenko.kprogressbutton.KProgressButton;

public class VpnFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private VpnFragment target;

  /**
   * Kept so unbind can remove the click listener set in the constructor.
   */
  private View view2131230936;

  @UiThread
  public VpnFragment_ViewBinding(final VpnFragment target, View source) {
    this.target = target;

    // Holds the one view that needs both a field and a click listener.
    View view;
    target.serverName = Utils.findRequiredViewAsType(source, R.id.server_name, "field 'serverName'", TextView.class);
    target.teamName = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'teamName'", TextView.class);
    target.serverConnectionLabel = Utils.findRequiredViewAsType(source, R.id.server_connection_label, "field 'serverConnectionLabel'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", KProgressButton.class);
    target.serverFlagImg = Utils.findRequiredViewAsType(source, R.id.flag_img, "field 'serverFlagImg'", ImageView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", FrameLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // Found once as a plain View so the same instance serves both the field cast and the listener.
    view = Utils.findRequiredView(source, R.id.pic_servers_btn, "field 'pickServerBtn' and method 'onPicServersBtnClick'");
    target.pickServerBtn = Utils.castView(view, R.id.pic_servers_btn, "field 'pickServerBtn'", LinearLayout.class);
    view2131230936 = view;
    // DebouncingOnClickListener ignores repeated taps that arrive before the previous one is
    // handled, so a quick double tap opens the server list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPicServersBtnClick();
      }
    });
    target.glowOne = Utils.findRequiredView(source, R.id.glow_one, "field 'glowOne'");
    target.glowTwo = Utils.findRequiredView(source, R.id.glow_two, "field 'glowTwo'");
    target.glowThree = Utils.findRequiredView(source, R.id.glow_three, "field 'glowThree'");
    target.reconnectImg = Utils.findRequiredViewAsType(source, R.id.img_reconnect, "field 'reconnectImg'", ImageView.class);

    // Resources come from the inflated view's context; ContextCompat.getColor resolves the color
    // the same way across API levels.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.errorColorBackground = ContextCompat.getColor(context, R.color.colorErrorBackground);
    target.connectionError = res.getString(R.string.S_TRYING_TO_RECONNECT);
    target.statusDisconnect = res.getString(R.string.S_DISCONNECTING);
    target.statusReconnect = res.getString(R.string.S_RECONNECTING);
    target.expiredMsg = res.getString(R.string.S_NO_VPN_EXPIRED);
    target.expiredMsgAdmin = res.getString(R.string.S_NO_VPN_EXPIRED_ADMIN);
    target.dialogPositiveBtn = res.getString(R.string.S_OK);
    target.dialogTitle = res.getString(R.string.S_ERROR);
    target.teamTitleTxt = res.getString(R.string.S_TEAM_HEADER);
    target.noServerMsg = res.getString(R.string.S_CHOOSE_SERVER_MENU);
  }

  @Override
  @CallSuper
  public void unbind() {
    VpnFragment target = this.target;
    // A second call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    target.serverName = null;
    target.teamName = null;
    target.serverConnectionLabel = null;
    target.progress = null;
    target.serverFlagImg = null;
    target.progressLayout = null;
    target.coordinatorLayout = null;
    target.pickServerBtn = null;
    target.glowOne = null;
    target.glowTwo = null;
    target.glowThree = null;
    target.reconnectImg = null;

    // Drops the listener that holds target, so the view no longer references the fragment.
    view2131230936.setOnClickListener(null);
    view2131230936 = null;
  }
}
