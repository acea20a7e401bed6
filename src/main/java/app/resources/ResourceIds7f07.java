/*
 * Holds integer identifiers as public static final int fields, each equal to the number in its
 * name, in a class that cannot be instantiated. Fields with an inline literal are constant
 * expressions, which javac copies into the code that reads them. Fields without one are blank
 * finals, which the trailing static block assigns exactly once. Those are read from this class at
 * run time, after its initialization has run.
 */
package app.resources;

/**
 * The class is final and its constructor is private, so it only groups static fields and cannot be
 * extended or instantiated.
 */
public final class ResourceIds7f07 {
    /**
     * This is a blank final with no initializer. It gets 2131165223 in the static block, so it is
     * not a compile-time constant and cannot serve as a case label in a switch elsewhere.
     */
    public static final int resourceId2131165223;

    public static final int resourceId2131165224;

    public static final int resourceId2131165225;

    /**
     * The literal initializer makes this a constant expression. A caller's reference to it
     * compiles to 2131165226 directly, so editing the value here does not reach that caller until
     * it is recompiled.
     */
    public static final int resourceId2131165226 = 2131165226;

    public static final int resourceId2131165227 = 2131165227;

    public static final int resourceId2131165228;

    public static final int resourceId2131165229;

    public static final int resourceId2131165230 = 2131165230;

    /**
     * Blank and inline fields alternate in this part of the class. Whether a field has an
     * initializer decides only how callers see it, not its value, which always repeats the name.
     */
    public static final int resourceId2131165231;

    public static final int resourceId2131165232 = 2131165232;

    public static final int resourceId2131165233 = 2131165233;

    public static final int resourceId2131165234 = 2131165234;

    public static final int resourceId2131165235;

    public static final int resourceId2131165236 = 2131165236;

    public static final int resourceId2131165237;

    public static final int resourceId2131165238;

    public static final int resourceId2131165239 = 2131165239;

    public static final int resourceId2131165240 = 2131165240;

    public static final int resourceId2131165241;

    public static final int resourceId2131165242 = 2131165242;

    public static final int resourceId2131165243;

    /**
     * The values here are not consecutive: after 2131165243 the next declared field holds
     * 2131165246. Nothing in this class relies on the numbers forming a contiguous range.
     */
    public static final int resourceId2131165246 = 2131165246;

    public static final int resourceId2131165248 = 2131165248;

    public static final int resourceId2131165249 = 2131165249;

    public static final int resourceId2131165254;

    public static final int resourceId2131165258 = 2131165258;

    public static final int resourceId2131165259 = 2131165259;

    /**
     * This starts a long run of blank finals, each assigned in the static block. Removing any of
     * those assignments makes the class fail to compile, because a blank final must be definitely
     * assigned.
     */
    public static final int resourceId2131165263;

    public static final int resourceId2131165264;

    public static final int resourceId2131165265;

    public static final int resourceId2131165266;

    public static final int resourceId2131165267;

    public static final int resourceId2131165268;

    public static final int resourceId2131165271;

    public static final int resourceId2131165272 = 2131165272;

    public static final int resourceId2131165273;

    public static final int resourceId2131165274 = 2131165274;

    public static final int resourceId2131165278 = 2131165278;

    public static final int resourceId2131165279;

    public static final int resourceId2131165280 = 2131165280;

    public static final int resourceId2131165282;

    public static final int resourceId2131165283 = 2131165283;

    public static final int resourceId2131165285;

    public static final int resourceId2131165286 = 2131165286;

    public static final int resourceId2131165287 = 2131165287;

    public static final int resourceId2131165289 = 2131165289;

    public static final int resourceId2131165290 = 2131165290;

    public static final int resourceId2131165291 = 2131165291;

    public static final int resourceId2131165292 = 2131165292;

    public static final int resourceId2131165293;

    public static final int resourceId2131165296;

    /**
     * This inline constant and the others in this stretch are usable wherever Java requires a
     * constant expression, such as annotation values.
     */
    public static final int resourceId2131165298 = 2131165298;

    public static final int resourceId2131165300 = 2131165300;

    public static final int resourceId2131165301 = 2131165301;

    public static final int resourceId2131165302 = 2131165302;

    public static final int resourceId2131165303 = 2131165303;

    public static final int resourceId2131165304 = 2131165304;

    public static final int resourceId2131165305;

    public static final int resourceId2131165307 = 2131165307;

    public static final int resourceId2131165308 = 2131165308;

    public static final int resourceId2131165310 = 2131165310;

    public static final int resourceId2131165311 = 2131165311;

    public static final int resourceId2131165312 = 2131165312;

    public static final int resourceId2131165313 = 2131165313;

    public static final int resourceId2131165314 = 2131165314;

    public static final int resourceId2131165315;

    public static final int resourceId2131165316;

    public static final int resourceId2131165317;

    public static final int resourceId2131165318 = 2131165318;

    public static final int resourceId2131165319 = 2131165319;

    public static final int resourceId2131165320;

    public static final int resourceId2131165321;

    public static final int resourceId2131165322;

    public static final int resourceId2131165323;

    public static final int resourceId2131165324;

    public static final int resourceId2131165325;

    public static final int resourceId2131165326;

    public static final int resourceId2131165327;

    /**
     * This lone inline constant sits among blank finals. Its declaration position does not affect
     * when or how it gets its value.
     */
    public static final int resourceId2131165328 = 2131165328;

    public static final int resourceId2131165329;

    public static final int resourceId2131165333;

    public static final int resourceId2131165334;

    public static final int resourceId2131165335 = 2131165335;

    public static final int resourceId2131165336 = 2131165336;

    public static final int resourceId2131165337 = 2131165337;

    public static final int resourceId2131165338 = 2131165338;

    public static final int resourceId2131165339;

    public static final int resourceId2131165340;

    public static final int resourceId2131165341 = 2131165341;

    /**
     * The inline fields from here down to the last one are all compile-time constants, and their
     * values still equal their names.
     */
    public static final int resourceId2131165347 = 2131165347;

    public static final int resourceId2131165348 = 2131165348;

    public static final int resourceId2131165349 = 2131165349;

    public static final int resourceId2131165350 = 2131165350;

    public static final int resourceId2131165351 = 2131165351;

    public static final int resourceId2131165352;

    public static final int resourceId2131165353;

    public static final int resourceId2131165354 = 2131165354;

    public static final int resourceId2131165355;

    public static final int resourceId2131165356;

    public static final int resourceId2131165357;

    public static final int resourceId2131165358 = 2131165358;

    public static final int resourceId2131165359;

    public static final int resourceId2131165361 = 2131165361;

    public static final int resourceId2131165362 = 2131165362;

    /**
     * This is the last field declared and has an inline literal, so reading it from another class
     * does not trigger this class's static block.
     */
    public static final int resourceId2131165366 = 2131165366;

    /**
     * The private constructor only prevents instances, since every member is static.
     */
    private ResourceIds7f07() {
    }

    static {
        // The block runs once, on first initialization of the class, for example when another
        // class first reads a blank final such as resourceId2131165263. The statements follow no
        // numeric order, which is harmless because no assignment reads another field.
        resourceId2131165263 = 2131165263;
        resourceId2131165329 = 2131165329;
        resourceId2131165264 = 2131165264;
        resourceId2131165333 = 2131165333;
        resourceId2131165265 = 2131165265;
        resourceId2131165334 = 2131165334;
        resourceId2131165266 = 2131165266;
        resourceId2131165267 = 2131165267;
        resourceId2131165268 = 2131165268;
        resourceId2131165271 = 2131165271;
        resourceId2131165339 = 2131165339;
        resourceId2131165273 = 2131165273;
        resourceId2131165340 = 2131165340;
        resourceId2131165279 = 2131165279;
        resourceId2131165282 = 2131165282;
        resourceId2131165285 = 2131165285;
        resourceId2131165352 = 2131165352;
        resourceId2131165353 = 2131165353;
        resourceId2131165355 = 2131165355;
        resourceId2131165356 = 2131165356;
        resourceId2131165357 = 2131165357;
        resourceId2131165293 = 2131165293;
        resourceId2131165359 = 2131165359;
        resourceId2131165296 = 2131165296;
        // resourceId2131165223 is the first field declared but is assigned here, part way through.
        // A qualified read of it earlier in this block would see the default 0.
        resourceId2131165223 = 2131165223;
        resourceId2131165224 = 2131165224;
        resourceId2131165225 = 2131165225;
        resourceId2131165228 = 2131165228;
        resourceId2131165305 = 2131165305;
        resourceId2131165229 = 2131165229;
        resourceId2131165231 = 2131165231;
        resourceId2131165235 = 2131165235;
        resourceId2131165315 = 2131165315;
        resourceId2131165237 = 2131165237;
        resourceId2131165316 = 2131165316;
        resourceId2131165238 = 2131165238;
        resourceId2131165317 = 2131165317;
        resourceId2131165241 = 2131165241;
        resourceId2131165320 = 2131165320;
        resourceId2131165321 = 2131165321;
        resourceId2131165243 = 2131165243;
        resourceId2131165322 = 2131165322;
        resourceId2131165323 = 2131165323;
        resourceId2131165324 = 2131165324;
        resourceId2131165325 = 2131165325;
        resourceId2131165254 = 2131165254;
        resourceId2131165326 = 2131165326;
        // Once this final assignment runs, each blank final holds its value. A newly added blank
        // final needs its own line in this block.
        resourceId2131165327 = 2131165327;
    }
}
