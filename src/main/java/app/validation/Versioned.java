/*
 * Marker with no members; it has class retention and no target restriction.
 */
package app.validation;

public @interface Versioned {
}
