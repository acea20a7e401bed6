/*
 * Memberless marker with class retention, so runtime reflection cannot detect it.
 */
package app.validation;

public @interface Ordered {
}
