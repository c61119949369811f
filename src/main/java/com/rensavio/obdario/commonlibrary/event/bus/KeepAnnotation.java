package com.rensavio.obdario.commonlibrary.event.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that subscribes to event messages; it is read at run time (isAnnotationPresent)
 * to decide whether to register with the event bus.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface KeepAnnotation {
}
