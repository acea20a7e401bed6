/*
 * Holds integer identifiers as public static final int fields, each equal to the number in its
 * name, in a final class with a private constructor. Fields with a literal initializer are
 * compile-time constants that javac copies into callers. The rest are blank finals, set once by
 * the static block when the class is first initialized, and callers read those at run time.
 */
package app.resources;

public final class ResourceIds7f0b {
    /**
     * This field is declared before resourceId2131427328 and has a value one higher. Declaration
     * order has no effect on values. As a blank final, it is set to 2131427329 in the static
     * block.
     */
    public static final int resourceId2131427329;

    /**
     * The literal initializer makes this a constant expression, so callers compile in 2131427328
     * and do not trigger this class's initialization.
     */
    public static final int resourceId2131427328 = 2131427328;

    public static final int resourceId2131427330 = 2131427330;

    public static final int resourceId2131427331 = 2131427331;

    public static final int resourceId2131427332;

    public static final int resourceId2131427333;

    public static final int resourceId2131427334 = 2131427334;

    public static final int resourceId2131427335 = 2131427335;

    public static final int resourceId2131427336 = 2131427336;

    public static final int resourceId2131427337 = 2131427337;

    public static final int resourceId2131427338 = 2131427338;

    public static final int resourceId2131427339 = 2131427339;

    public static final int resourceId2131427340 = 2131427340;

    public static final int resourceId2131427341 = 2131427341;

    public static final int resourceId2131427342 = 2131427342;

    public static final int resourceId2131427343 = 2131427343;

    public static final int resourceId2131427344 = 2131427344;

    public static final int resourceId2131427345 = 2131427345;

    public static final int resourceId2131427346 = 2131427346;

    public static final int resourceId2131427347 = 2131427347;

    public static final int resourceId2131427348;

    public static final int resourceId2131427349;

    public static final int resourceId2131427350;

    public static final int resourceId2131427351;

    public static final int resourceId2131427352;

    public static final int resourceId2131427353;

    public static final int resourceId2131427354;

    public static final int resourceId2131427355;

    public static final int resourceId2131427356;

    public static final int resourceId2131427357;

    public static final int resourceId2131427358 = 2131427358;

    public static final int resourceId2131427359 = 2131427359;

    public static final int resourceId2131427360 = 2131427360;

    public static final int resourceId2131427361;

    public static final int resourceId2131427362 = 2131427362;

    public static final int resourceId2131427363 = 2131427363;

    public static final int resourceId2131427364;

    public static final int resourceId2131427365;

    public static final int resourceId2131427366 = 2131427366;

    /**
     * After 2131427366 the next declared value is 2131427381. Nothing here depends on the numbers
     * being contiguous.
     */
    public static final int resourceId2131427381 = 2131427381;

    public static final int resourceId2131427382 = 2131427382;

    /**
     * The private constructor only prevents instances, since every member is static.
     */
    private ResourceIds7f0b() {
    }

    static {
        // The statements follow no numeric order; resourceId2131427354 is assigned before
        // resourceId2131427329. This is harmless because no assignment reads another field.
        resourceId2131427354 = 2131427354;
        resourceId2131427355 = 2131427355;
        resourceId2131427356 = 2131427356;
        resourceId2131427357 = 2131427357;
        resourceId2131427361 = 2131427361;
        resourceId2131427364 = 2131427364;
        resourceId2131427365 = 2131427365;
        resourceId2131427329 = 2131427329;
        resourceId2131427332 = 2131427332;
        resourceId2131427333 = 2131427333;
        resourceId2131427348 = 2131427348;
        resourceId2131427349 = 2131427349;
        resourceId2131427350 = 2131427350;
        resourceId2131427351 = 2131427351;
        resourceId2131427352 = 2131427352;
        // After this last assignment, each blank final holds its value. Any added blank final
        // needs a line in this block, or the class will not compile.
        resourceId2131427353 = 2131427353;
    }
}
