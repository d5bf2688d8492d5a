// Stand-in for the ad SDK's start-up call, which is not served: it starts nothing.
package b.i.b;

import android.content.Context;

public class f {
    public static void Q(Context context, String appId) {
    }
}
