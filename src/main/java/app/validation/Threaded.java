/*
 * Memberless marker with no target limit; it is not readable at runtime.
 */
package app.validation;

public @interface Threaded {
}
