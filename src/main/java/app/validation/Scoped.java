/*
 * Memberless marker annotation, kept in class files but not at runtime.
 */
package app.validation;

public @interface Scoped {
}
