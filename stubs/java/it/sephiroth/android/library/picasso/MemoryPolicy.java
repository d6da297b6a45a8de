// Stand-in for the it.sephiroth fork of Picasso (not served): how a request uses the memory cache.
package it.sephiroth.android.library.picasso;

public enum MemoryPolicy { NO_CACHE, NO_STORE }
