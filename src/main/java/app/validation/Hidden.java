/*
 * Marker with no members; it has no target limit and class retention.
 */
package app.validation;

public @interface Hidden {
}
