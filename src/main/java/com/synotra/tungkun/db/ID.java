/*
 * Runtime-retained field annotation carrying one boolean, autoincrement.
 */
package com.synotra.tungkun.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ID {
  /**
   * Has no default, so each use must supply it.
   */
  boolean autoincrement();
}
