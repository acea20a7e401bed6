/*
 * Memberless marker; with default retention, reflection cannot read it at runtime.
 */
package app.validation;

public @interface Ignored {
}
