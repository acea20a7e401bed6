package app.validation;

import org.intellij.lang.annotations.Pattern;

// Restricts the annotated value to a valid Java identifier.
@Pattern("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface IdentifierPattern {
}
