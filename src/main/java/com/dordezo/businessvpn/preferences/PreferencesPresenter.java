/*
 * Implements the preferences presenter with empty bodies; all three methods return without doing
 * anything.
 */
package com.dordezo.businessvpn.preferences;

import javax.inject.Inject;

public class PreferencesPresenter implements PreferencesContract.Presenter {

	@Inject
	public PreferencesPresenter() {
	}

	@Override public void setVersion() {

	}

	@Override public void subscribe() {

	}

	@Override public void unsubscribe() {

	}
}
