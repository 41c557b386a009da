/*
 * Dagger module with no bindings, used by AboutComponent.
 */
package com.dordezo.businessvpn.information.about;

import dagger.Module;

@Module
public class AboutModule {
}
