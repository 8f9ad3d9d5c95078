/* Stand-in for ActiveAndroid's @Column (com.activeandroid.annotation.Column): marks a model field stored in a
 * column of its table (the column is named by name(), or by the field when empty). */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name() default "";
}
