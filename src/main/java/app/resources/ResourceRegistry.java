/*
 * Declares a memberless class whose private constructor blocks instantiation.
 */
package app.resources;

public final class ResourceRegistry {
    private ResourceRegistry() {}
}
