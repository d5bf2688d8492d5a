/*
 * Dialog click listener that opens a fixed support help page through the shared runtime, using the
 * host dialog's context.
 */
package ads.premium.support;

import android.content.DialogInterface;
import android.net.Uri;

import ads.premium.runtime.AdsRuntime;

public final class SupportLinkClickListener implements DialogInterface.OnClickListener {
  public final SupportDialog host;

  public SupportLinkClickListener(SupportDialog host) {
    this.host = host;
  }

  /**
   * The dialog and button index are ignored, so every button using this listener opens the same
   * page.
   */
  @Override
  public final void onClick(
      DialogInterface dialogInterface,
      int which) {
    // Static call made through the shared runtime's utilities instance.
    AdsRuntime.instance.utilities.openUri(host.context, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
  }
}
