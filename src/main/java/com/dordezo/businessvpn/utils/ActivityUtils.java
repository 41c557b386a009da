package com.dordezo.businessvpn.utils;

import android.support.annotation.AnyRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import dagger.internal.Preconditions;

/**
 * This provides methods to help Activities load their UI.
 */
public class ActivityUtils {

  /**
   * The {@code fragment} is added to the container view with id {@code frameId}. The operation is
   * performed by the {@code fragmentManager}.
   */
  public static void addFragmentActivity(@NonNull FragmentManager fragmentManager,
      @NonNull Fragment fragment, @AnyRes int frameId) {
    Preconditions.checkNotNull(fragmentManager);
    Preconditions.checkNotNull(fragment);
    // commit() only schedules the transaction, so the fragment is attached later, when pending
    // transactions run.
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(frameId, fragment);
    // commit() throws IllegalStateException if the activity has already saved its state.
    transaction.commit();
  }

}
