/* Stand-in for ActiveAndroid's @Table (com.activeandroid.annotation.Table): names a model's SQLite table and its
 * id column (default "Id"). Read by the ActiveAndroid stand-in when it creates and queries the table. */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String DEFAULT_ID_NAME = "Id";

    String name();

    String id() default DEFAULT_ID_NAME;
}
