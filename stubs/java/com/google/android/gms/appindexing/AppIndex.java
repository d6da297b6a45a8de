// Stand-in for Google App Indexing (not served): the index is Google's, outside this machine, so the view
// actions the screens report go nowhere.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public class AppIndex {
    public static final Api API = new Api();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
