// Stand-in for Google App Indexing's Thing (not served): the page an Action is about, its name and url.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {
    String name;
    Uri url;

    public static class Builder {
        private final Thing thing = new Thing();

        public Builder setName(String name) {
            thing.name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            thing.url = url;
            return this;
        }

        public Thing build() {
            return thing;
        }
    }
}
