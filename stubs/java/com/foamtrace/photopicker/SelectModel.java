// Stand-in for foamtrace PhotoPicker's SelectModel (com.foamtrace.photopicker, not served): one picture or several.
package com.foamtrace.photopicker;

public enum SelectModel {
    SINGLE, MULTI
}
