/*
 * Keeps the Context it was built with in one public final field.
 */
package ads.premium.support;

import android.content.Context;

public final class SupportDialog {
  public final Context context;

  public SupportDialog(Context context) {
    this.context = context;
  }
}
