/*
 * Dagger module with no provider methods, so it adds no bindings to RestrictionComponent.
 */
package com.dordezo.businessvpn.restrictionView;

import dagger.Module;

@Module
public class RestrictionModule {
}
