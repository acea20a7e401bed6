/*
 * Marker with no members; class-file retention only, so reflection cannot see it.
 */
package app.validation;

public @interface Serialized {
}
