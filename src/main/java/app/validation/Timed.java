/*
 * Marker with no members, stored in class files and invisible to reflection.
 */
package app.validation;

public @interface Timed {
}
