/*
 * Keeps the preferences view passed in at construction and supplies it to the injection graph
 * through providesPreferencesView.
 */
package com.dordezo.businessvpn.preferences;

import dagger.Module;
import dagger.Provides;

@Module
public class PreferencesPresenterModule {
    private final PreferencesContract.View mView;
    public PreferencesPresenterModule(PreferencesContract.View view){
        mView = view;
    }
    @Provides
    PreferencesContract.View providesPreferencesView(){
        return mView;
    }
}
