/*
 * Five inline int constants, each equal to the number in its name, in a class that cannot be
 * instantiated.
 */
package app.resources;

public final class ResourceIds7f08 {
    public static final int resourceId2131230720 = 2131230720;

    public static final int resourceId2131230721 = 2131230721;

    public static final int resourceId2131230722 = 2131230722;

    public static final int resourceId2131230723 = 2131230723;

    public static final int resourceId2131230725 = 2131230725;

    private ResourceIds7f08() {
    }
}
