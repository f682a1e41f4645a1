/*
 * Class-level annotation holding one string, kept at runtime so reflection can read it.
 */
package com.synotra.tungkun.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableName {
  String value();
}
