// Stand-in for the it.sephiroth fork of Picasso (not served): a change made to a loaded image.
package it.sephiroth.android.library.picasso;

import android.graphics.Bitmap;

public interface Transformation {
    Bitmap transform(Bitmap source);

    String key();
}
