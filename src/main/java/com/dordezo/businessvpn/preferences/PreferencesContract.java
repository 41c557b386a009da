/*
 * Pairs the preferences view with its presenter; the presenter adds only setVersion to its base
 * contract.
 */
package com.dordezo.businessvpn.preferences;

import com.dordezo.businessvpn.mvpBase.BasePresenter;
import com.dordezo.businessvpn.mvpBase.BaseView;

public interface PreferencesContract {

	interface View extends BaseView<Presenter> { }

	interface Presenter extends BasePresenter {

		void setVersion();
	}
}
