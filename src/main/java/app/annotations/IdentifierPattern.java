/*
 * Tags elements with a regex matching a single Java identifier.
 */
package app.annotations;

@ValuedAnnotation("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface IdentifierPattern {
}
