/*
 * Marker with no members; it has no target restriction or runtime retention.
 */
package app.validation;

public @interface Pooled {
}
