package app.validation;

// Restricts the annotated value to a valid Java identifier.
@RegexPattern("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface IdentifierPattern {
}
