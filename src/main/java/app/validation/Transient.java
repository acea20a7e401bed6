/*
 * Memberless marker; the default retention keeps it away from runtime reflection checks.
 */
package app.validation;

public @interface Transient {
}
