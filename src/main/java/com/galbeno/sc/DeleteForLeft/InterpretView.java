/*
 * Declares a field annotation, kept at run time so reflection can read it, holding one required
 * int value.
 */
package com.galbeno.sc.DeleteForLeft;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InterpretView {
        int value();
}
