/*
 * Marker with no members; default CLASS retention keeps it from reflection.
 */
package app.validation;

public @interface Cacheable {
}
