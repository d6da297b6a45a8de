// Stand-in for the it.sephiroth fork of Picasso (not served): hands the work on to com.squareup.picasso 2.5.2,
// with a memory cache of its own that clearCache(), the fork's own call, empties.
package it.sephiroth.android.library.picasso;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.LruCache;

public class Picasso {
    public enum LoadedFrom { MEMORY, DISK, NETWORK }

    private static Picasso instance;
    final com.squareup.picasso.Picasso delegate;
    private final LruCache cache;

    private Picasso(Context context) {
        cache = new LruCache(context);
        delegate = new com.squareup.picasso.Picasso.Builder(context).memoryCache(cache).build();
    }

    public static synchronized Picasso with(Context context) {
        if (instance == null) {
            instance = new Picasso(context.getApplicationContext());
        }
        return instance;
    }

    public RequestCreator load(String path) {
        return new RequestCreator(delegate.load(path));
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(delegate.load(uri));
    }

    public void cancelRequest(ImageView view) {
        delegate.cancelRequest(view);
    }

    public void clearCache() {
        cache.clear();
    }
}
