/*
 * Creates the platform OnBackInvokedCallback for a BackHandler by wrapping the handler, together
 * with this factory, in a BackInvokedCallbackAdapter.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory extends BackCallbackFactoryBase {
  
  @Override
  public final OnBackInvokedCallback create(BackHandler callback) {
    return new BackInvokedCallbackAdapter(this, callback);
  }
}
