/*
 * Marker with no members, and it cannot be seen at runtime through reflection.
 */
package app.validation;

public @interface Exported {
}
