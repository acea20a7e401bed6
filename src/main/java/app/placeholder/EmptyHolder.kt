/*
 * Declares one empty class with no members or behavior, visible only within its Kotlin module.
 */
package app.placeholder

internal class EmptyHolder
