package app.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documentation annotation for a method, with an optional value and a purity flag.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface PureMethod {

    /**
     * Optional value describing the annotated method.
     *
     * @return the value, or an empty string if not specified.
     */
    String value() default "";

    /**
     * Indicates whether the method is pure.
     *
     * @return {@code true} if the method is pure; {@code false} otherwise.
     */
    boolean pure() default false;
}
