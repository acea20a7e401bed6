/*
 * Memberless marker; default CLASS retention keeps it out of runtime reflection.
 */
package app.validation;

public @interface ReadOnlyField {
}
