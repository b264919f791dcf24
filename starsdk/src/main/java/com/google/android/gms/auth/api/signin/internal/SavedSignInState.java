/*
 * Keeps one process-wide copy of the default Google sign-in account and options, filled from
 * Storage when first requested. setDefault writes to storage and then to memory, and clear wipes
 * both, so later reads see the new state without touching storage again. Every method is
 * synchronized, the static ones on the class and the instance ones on the object.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.util.VisibleForTesting;

/**
 * Helper class to access the saved default {@link GoogleSignInAccount} and {@link
 * GoogleSignInOptions}.
 *
 * <p>Both are read from {@link Storage} once and then kept in memory.
 */
public final class SavedSignInState {

  @Nullable private static SavedSignInState instance = null;

  @VisibleForTesting private Storage storage;

  @Nullable @VisibleForTesting private GoogleSignInAccount account;

  @Nullable @VisibleForTesting private GoogleSignInOptions options;

  private SavedSignInState(Context context) {
    storage = Storage.getInstance(context);
    account = storage.getSavedDefaultGoogleSignInAccount();
    options = storage.getSavedDefaultGoogleSignInOptions();
  }

  public static synchronized SavedSignInState getInstance(@NonNull Context context) {
    // Uses the application context so that the static instance never holds an activity.
    return getOrCreate(context.getApplicationContext());
  }

  private static synchronized SavedSignInState getOrCreate(Context applicationContext) {
    if (instance != null) {
      return instance;
    }
    instance = new SavedSignInState(applicationContext);
    return instance;
  }

  public synchronized void clear() {
    // Wipes persisted data along with the cached pair; a later getInstance still returns this same
    // object, now with both values null.
    storage.clear();
    account = null;
    options = null;
  }

  public synchronized void setDefault(
      GoogleSignInOptions options, GoogleSignInAccount account) {
    storage.saveDefaultGoogleSignInAccount(account, options);
    this.account = account;
    this.options = options;
  }

  @Nullable
  public synchronized GoogleSignInAccount getDefaultAccount() {
    return this.account;
  }

  @Nullable
  public synchronized GoogleSignInOptions getDefaultOptions() {
    return this.options;
  }
}
