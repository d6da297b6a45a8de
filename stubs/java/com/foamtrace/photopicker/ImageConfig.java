// Stand-in for foamtrace PhotoPicker's ImageConfig (com.foamtrace.photopicker, not served): which pictures the
// picker offers (smallest width, height and file size, and the mime types).
package com.foamtrace.photopicker;

import java.io.Serializable;

public class ImageConfig implements Serializable {
    public int minWidth;
    public int minHeight;
    public long minSize;
    public String[] mimeType;
}
