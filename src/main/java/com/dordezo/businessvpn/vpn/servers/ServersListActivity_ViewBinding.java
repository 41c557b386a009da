/*
 * Binds ServersListActivity's view fields, click handlers and string fields, and clears them again
 * in unbind. The constructor looks up each view by id under the given root, which defaults to the
 * window's decor view, and fails if a view is missing or of the wrong type. It routes clicks on
 * both the filter label and the arrow image to filterOnClick, and reads the five strings from the
 * root's resources. The two clickable views are kept in fields so that unbind can remove their
 * listeners.
 */
package com.dordezo.businessvpn.vpn.servers;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class ServersListActivity_ViewBinding implements Unbinder {
  private ServersListActivity target;

  /**
   * The arrow image and filter label, held only so unbind can detach their click listeners.
   */
  private View view2131230753;

  private View view2131230816;

  @UiThread
  public ServersListActivity_ViewBinding(ServersListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServersListActivity_ViewBinding(final ServersListActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the field and the click listener, and the description names both uses
    // for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.filter, "field 'filter' and method 'filterOnClick'");
    target.filter = Utils.castView(view, R.id.filter, "field 'filter'", TextView.class);
    view2131230816 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a quick double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_img, "field 'arrowImg' and method 'filterOnClick'");
    target.arrowImg = Utils.castView(view, R.id.arrow_img, "field 'arrowImg'", ImageView.class);
    view2131230753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterOnClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.title = res.getString(R.string.S_CHOOSE_SERVER_MENU);
    target.tabAllTxt = res.getString(R.string.S_ALL_SERVERS_TAB);
    target.tabTeamTxt = res.getString(R.string.S_TEAM_SERVERS_TAB);
    target.emptyTeamsTxt = res.getString(R.string.S_TEAMS_EMPTY);
    target.chooseTeamTitle = res.getString(R.string.S_CHOOSE_TEAM);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServersListActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.filter = null;
    target.arrowImg = null;

    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230753.setOnClickListener(null);
    view2131230753 = null;
  }
}
