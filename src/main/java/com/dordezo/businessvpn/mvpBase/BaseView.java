/*
 * A view receives its presenter, of type T, through setPresenter.
 */
package com.dordezo.businessvpn.mvpBase;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
