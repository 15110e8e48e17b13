/*
 * Runtime-retained type annotation naming, by fully qualified class name, the implementation
 * ServiceClient.getService instantiates for the annotated interface.
 */
package com.brivovan.live.keep.observer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface BindService {

    /**
     * 实现类名
     */
    String value();
}
