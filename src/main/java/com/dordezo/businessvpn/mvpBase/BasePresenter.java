/*
 * Presenter lifecycle hooks; LoginPresenter's unsubscribe cancels its pending requests.
 */
package com.dordezo.businessvpn.mvpBase;

public interface BasePresenter {

    void subscribe();

    void unsubscribe();

}
