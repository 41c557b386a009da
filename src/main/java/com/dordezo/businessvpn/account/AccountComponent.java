/*
 * Account screen graph built on AppComponent plus AccountPresenterModule; it injects
 * AccountActivity, and its FragmentScoped bindings last as long as one component instance.
 */
package com.dordezo.businessvpn.account;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AppComponent.class, modules = AccountPresenterModule.class)
public interface AccountComponent {
    void inject(AccountActivity accountActivity);
}
