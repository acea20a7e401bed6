package app.validation;

/**
 * The regular expression that the annotated value, or the values of an annotated annotation, must match.
 */
public @interface RegexPattern {
	String value();
}
