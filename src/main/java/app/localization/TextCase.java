/*
 * Three text-case choices; fromName accepts exact constant names and throws otherwise.
 */
package app.localization;

public enum TextCase
{
	NotSpecified,
	Title,
	Sentence;

	public static TextCase fromName(final String name) {
		return valueOf(TextCase.class, name);
	}

}
