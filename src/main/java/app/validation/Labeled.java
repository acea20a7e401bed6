/*
 * Carries one required string with no default; it cannot be read at runtime.
 */
package app.validation;

public @interface Labeled {
	String value();
}
