/*
 * onCreateView inflates the layout, binds the list field, attaches a vertical layout with an empty
 * adapter and only then asks the presenter to subscribe. The presenter later fills the adapter
 * through showNotifications.
 */
package com.dordezo.businessvpn.notifications;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.notifications.models.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's notifications; the presenter must be set before the view is created.
 */
public class NotificationsFragment extends Fragment implements NotificationsContract.View {

    @BindView(R.id.list)
    RecyclerView list;

    private NotificationsContract.Presenter mPresenter;
    private NotificationsAdapter mAdapter;

    public static NotificationsFragment newInstance() {
        Bundle args = new Bundle();
        NotificationsFragment fragment = new NotificationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPresenter(NotificationsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Must run before list is used, because it assigns that field from the inflated layout.
        ButterKnife.bind(this, root);

        // The adapter keeps its own list, which updateList refills.
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new NotificationsAdapter(getActivity(), new ArrayList<>());
        list.setAdapter(mAdapter);

        // Called last, after mAdapter exists, so a result delivered straight back still has an
        // adapter to fill.
        mPresenter.subscribe();
        return root;
    }

    @Override
    public void showNotifications(List<Notification> notifications) {
        // Needs onCreateView to have run first; before that mAdapter is null.
        mAdapter.updateList(notifications);
    }
}
