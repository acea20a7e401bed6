/*
 * Marker with no members, and runtime reflection cannot detect it on elements.
 */
package app.validation;

public @interface Required {
}
