/*
 * Shows three product entries, each with a button and an installed label, and forwards clicks to
 * the presenter, which calls back to open the installed app or its store page. When its view is
 * created it asks the presenter to mark installed apps, so setPresenter must be called before
 * onCreateView. Labels are only ever changed to the installed text and color, never back.
 */
package com.dordezo.businessvpn.information.products;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordezo.businessvpn.R;

public class ProductsFragment extends Fragment implements ProductsContract.View {

    private ProductsContract.Presenter mPresenter;

    @BindColor(R.color.colorInstalledLabel)
    int installedColor;
    @BindString(R.string.S_PRODUCT_INSTALLED)
    String installedLable;

    @BindView(R.id.vpn_install_lable)
    TextView vpnInstalledLabel;
    @BindView(R.id.browsert_install_lable)
    TextView browserInstalledLabel;
    @BindView(R.id.sing_install_lable)
    TextView signInstalledLabel;

    /**
     * Attaches an empty argument bundle; no arguments are read anywhere in this class.
     */
    public static ProductsFragment newInstance() {

        Bundle args = new Bundle();

        ProductsFragment fragment = new ProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The click handlers only forward to the presenter, so mPresenter must already be set when a
     * button is tapped.
     */
    @OnClick(R.id.vpn_unlim_btn)
    void onVpnClick() {
        mPresenter.onVpnBtnClick();
    }

    @OnClick(R.id.browser_btn)
    void onBrowserClick() {
        mPresenter.onBrowserBtnClick();
    }

    @OnClick(R.id.sign_btn)
    void onSignClick() {
        mPresenter.onSingBtnClick();
    }

    @Override
    public void setPresenter(ProductsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_products, container, false);

        // Binding must come before checkAppsInstalled, because the presenter's callbacks write to
        // the label fields filled here.
        ButterKnife.bind(this, v);

        mPresenter.checkAppsInstalled();

        return v;
    }

    @Override
    public void openVpnApp() {
        // Takes the launch intent from the package manager; the presenter calls this only after
        // the interactor found the package.
        startActivity(getActivity().getPackageManager().getLaunchIntentForPackage ("com.simplexsolutionsinc.vpn_unlimited"));
    }

    @Override
    public void openVpnOnMarket() {
        // Opens the app's store page as a web address with ACTION_VIEW, leaving the system to
        // choose the handler.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.simplexsolutionsinc.vpn_unlimited")));
    }

    @Override
    public void openBrowserApp() {
        startActivity(getActivity().getPackageManager().getLaunchIntentForPackage ("com.dordezo.privatebrowser"));
    }

    @Override
    public void openBrowserOnMarket() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dordezo.privatebrowser")));
    }

    @Override
    public void openSignApp() {
        startActivity(getActivity().getPackageManager().getLaunchIntentForPackage ("com.dordezo.hanko"));
    }

    @Override
    public void openSignOnMarket() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dordezo.hanko")));
    }

    @Override
    public void setVpnInstalled() {
        // Only the text and color are set, so repeated calls leave the same result.
        vpnInstalledLabel.setText(installedLable);
        vpnInstalledLabel.setTextColor(installedColor);
    }

    @Override
    public void setBrowserInstalled() {
        browserInstalledLabel.setText(installedLable);
        browserInstalledLabel.setTextColor(installedColor);
    }

    @Override
    public void setSignInstalled() {
        signInstalledLabel.setText(installedLable);
        signInstalledLabel.setTextColor(installedColor);
    }
}
