package ads.premium.runtime;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AdsRuntime {
  public static final AdsRuntime instance = new AdsRuntime();

  public final Utilities utilities = new Utilities();

  public static final class Utilities {
    /** Opens the uri for viewing in whatever activity handles it. */
    public final void openUri(Context context, Uri uri) {
      context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
  }
}
