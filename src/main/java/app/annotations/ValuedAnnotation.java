package app.annotations;

/**
 * A simple, single-valued annotation used to attach a string value to annotated elements.
 */
public @interface ValuedAnnotation {

    /**
     * Returns the string value supplied for this annotation.
     *
     * @return the annotation's string value.
     */
    String value();
}
