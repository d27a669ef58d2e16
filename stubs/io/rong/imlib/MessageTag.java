package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the IM SDK's MessageTag, which no registry serves. The SDK reads it at run time to
 * register a message type under its name, with the flag telling whether to store and count it.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageTag {

    int NONE = 0;

    String value();

    int flag();
}
