package com.pridatra.app.tools.clickfilter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a click handler as exempt from double-click filtering (no filter aspect is woven here). */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface UncheckClick {
}
