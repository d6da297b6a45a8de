// Stand-in for the it.sephiroth fork of Picasso (not served): one image request, handed on to com.squareup.picasso.
package it.sephiroth.android.library.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

public class RequestCreator {
    /** squareup keeps targets weakly; these stay until their image has come. */
    private static final Set<com.squareup.picasso.Target> pending = new HashSet<com.squareup.picasso.Target>();
    private final com.squareup.picasso.RequestCreator delegate;

    RequestCreator(com.squareup.picasso.RequestCreator delegate) {
        this.delegate = delegate;
    }

    public RequestCreator placeholder(int resId) {
        delegate.placeholder(resId);
        return this;
    }

    public RequestCreator error(int resId) {
        delegate.error(resId);
        return this;
    }

    public RequestCreator fit() {
        delegate.fit();
        return this;
    }

    public RequestCreator resize(int width, int height) {
        delegate.resize(width, height);
        return this;
    }

    public RequestCreator transform(final Transformation transformation) {
        delegate.transform(new com.squareup.picasso.Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                return transformation.transform(source);
            }

            @Override
            public String key() {
                return transformation.key();
            }
        });
        return this;
    }

    public RequestCreator memoryPolicy(MemoryPolicy policy, MemoryPolicy... more) {
        com.squareup.picasso.MemoryPolicy[] rest = new com.squareup.picasso.MemoryPolicy[more.length];
        for (int i = 0; i < more.length; i++) {
            rest[i] = com.squareup.picasso.MemoryPolicy.valueOf(more[i].name());
        }
        delegate.memoryPolicy(com.squareup.picasso.MemoryPolicy.valueOf(policy.name()), rest);
        return this;
    }

    public void into(ImageView view) {
        delegate.into(view);
    }

    public void into(final Target target) {
        com.squareup.picasso.Target wrapper = new com.squareup.picasso.Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                pending.remove(this);
                target.onBitmapLoaded(bitmap, Picasso.LoadedFrom.valueOf(from.name()));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pending.remove(this);
                target.onBitmapFailed(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                target.onPrepareLoad(placeHolderDrawable);
            }
        };
        // Unlike the fork, which like Picasso holds a target only weakly so one nobody else
        // references can be dropped before its image comes, this stub keeps every target until
        // onBitmapLoaded or onBitmapFailed runs.
        pending.add(wrapper);
        delegate.into(wrapper);
    }
}
