/*
 * Holds integer identifiers as public static final int fields whose values equal the numbers in
 * their names, in a final class that cannot be instantiated. Fields with a literal initializer are
 * compile-time constants that callers get copied in. The rest are blank finals that the static
 * block assigns once, on first initialization, so callers read those at run time.
 */
package app.resources;

public final class ResourceIds7f09 {
    /**
     * This is a blank final and gets 2131296256 in the static block. Removing that assignment is a
     * compile error, and the field cannot serve as a switch case label elsewhere.
     */
    public static final int resourceId2131296256;

    /**
     * The literal makes this a constant expression, so code reading it holds 2131296257 directly
     * and must be recompiled to see a change.
     */
    public static final int resourceId2131296257 = 2131296257;

    public static final int resourceId2131296258;

    public static final int resourceId2131296259;

    public static final int resourceId2131296260 = 2131296260;

    public static final int resourceId2131296261;

    public static final int resourceId2131296262;

    public static final int resourceId2131296263;

    public static final int resourceId2131296264 = 2131296264;

    public static final int resourceId2131296265 = 2131296265;

    public static final int resourceId2131296266 = 2131296266;

    public static final int resourceId2131296267;

    public static final int resourceId2131296268;

    public static final int resourceId2131296269;

    public static final int resourceId2131296270;

    public static final int resourceId2131296271;

    public static final int resourceId2131296272;

    public static final int resourceId2131296273;

    public static final int resourceId2131296274;

    public static final int resourceId2131296275;

    public static final int resourceId2131296276 = 2131296276;

    public static final int resourceId2131296277;

    public static final int resourceId2131296278;

    public static final int resourceId2131296279;

    public static final int resourceId2131296280;

    public static final int resourceId2131296281;

    public static final int resourceId2131296282 = 2131296282;

    public static final int resourceId2131296283;

    /**
     * The inline constants here run consecutively from 2131296288 to 2131296296. Reading any of
     * them does not initialize this class.
     */
    public static final int resourceId2131296288 = 2131296288;

    public static final int resourceId2131296289 = 2131296289;

    public static final int resourceId2131296290 = 2131296290;

    public static final int resourceId2131296291 = 2131296291;

    public static final int resourceId2131296292 = 2131296292;

    public static final int resourceId2131296293 = 2131296293;

    public static final int resourceId2131296294 = 2131296294;

    public static final int resourceId2131296295 = 2131296295;

    public static final int resourceId2131296296 = 2131296296;

    public static final int resourceId2131296297;

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private ResourceIds7f09() {
    }

    static {
        // The block assigns each blank final once. The order is free because no statement reads
        // another field; for example, resourceId2131296283 is set before resourceId2131296256,
        // which is declared first.
        resourceId2131296283 = 2131296283;
        resourceId2131296297 = 2131296297;
        resourceId2131296256 = 2131296256;
        resourceId2131296258 = 2131296258;
        resourceId2131296259 = 2131296259;
        resourceId2131296261 = 2131296261;
        resourceId2131296262 = 2131296262;
        resourceId2131296263 = 2131296263;
        resourceId2131296267 = 2131296267;
        resourceId2131296268 = 2131296268;
        resourceId2131296269 = 2131296269;
        resourceId2131296270 = 2131296270;
        resourceId2131296271 = 2131296271;
        resourceId2131296272 = 2131296272;
        resourceId2131296273 = 2131296273;
        resourceId2131296274 = 2131296274;
        resourceId2131296275 = 2131296275;
        resourceId2131296277 = 2131296277;
        resourceId2131296278 = 2131296278;
        resourceId2131296279 = 2131296279;
        resourceId2131296280 = 2131296280;
        // After this last assignment, each blank final holds its value. A new blank final field
        // needs a matching line here.
        resourceId2131296281 = 2131296281;
    }
}
