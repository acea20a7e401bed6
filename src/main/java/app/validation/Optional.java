/*
 * Marker with no members; usable on most declarations, invisible at runtime.
 */
package app.validation;

public @interface Optional {
}
