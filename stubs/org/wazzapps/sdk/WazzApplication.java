// Stand-in for the Wazz SDK's set-up: there is no network here, so it starts nothing.
package org.wazzapps.sdk;

import android.content.Context;

public class WazzApplication {
    public static void init(Context context, String appId) {
    }
}
