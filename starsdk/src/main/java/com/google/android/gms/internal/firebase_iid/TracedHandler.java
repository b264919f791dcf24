/*
 * Handler whose sends and dispatches are reported to an optional, shared MessagePropagator; with
 * none set, it acts as a plain Handler. Sends are hooked in sendMessageAtTime, which sendMessage,
 * sendMessageDelayed and post funnel into. Dispatch is wrapped in begin, error and end calls.
 */
package com.google.android.gms.internal.firebase_iid;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.CallSuper;

public class TracedHandler extends Handler {

  private static MessagePropagator propagator = null;

  public TracedHandler() {
    super();
  }

  public TracedHandler(Looper looper) {
    super(looper);
  }

  public TracedHandler(Looper looper, Callback callback) {
    super(looper, callback);
  }

  @Override
  public boolean sendMessageAtTime(Message message, long uptimeMillis) {
    prepare(message, uptimeMillis);
    return super.sendMessageAtTime(message, uptimeMillis);
  }

  @Override
  public final void dispatchMessage(Message message) {
    // Read the static field once so the same propagator is used for the whole call.
    MessagePropagator propagator = TracedHandler.propagator;
    if (propagator == null) {
      dispatchMessageTraced(message);
      return;
    }

    // endDispatch runs on success and on failure; a thrown error is reported first and then
    // rethrown unchanged.
    Object token = propagator.beginDispatch(this, message);
    try {
      dispatchMessageTraced(message);
    } catch (Throwable t) {
      propagator.onDispatchError(this, t, token);
      throw t;
    } finally {
      propagator.endDispatch(this, message, token);
    }
  }

  /**
   * Subclasses override this instead of the final dispatchMessage and must call super so that the
   * message is still handled.
   */
  @CallSuper
  protected void dispatchMessageTraced(Message message) {
    super.dispatchMessage(message);
  }

  private void prepare(Message message, long uptimeMillis) {
    MessagePropagator propagator = TracedHandler.propagator;
    if (propagator != null) {
      propagator.onSend(this, message, uptimeMillis);
    }
  }
}
