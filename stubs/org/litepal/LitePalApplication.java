// Stand-in for LitePal's LitePalApplication (not served here; no LitePal API is used): just an Application.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
