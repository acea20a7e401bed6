/*
 * Records which resource bundle holds the text for a parameter, local variable or field; it is
 * kept in class files but cannot be read through runtime reflection.
 */
package app.localization;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.FIELD})
public @interface Localized {
	String resourceBundle();
}
