/*
 * Holds int resource id constants that other code refers to by name. As static final primitives
 * with constant initializers, they are compile-time constants. The language inlines each value
 * into the code that uses it, so changing a value here only takes effect in that code once it is
 * recompiled. Declaration order does not follow value order; the comments below trace the runs of
 * consecutive values.
 */
package com.yy.res;

/**
 * Resource id constants.
 */
public final class ResourceIds {

    /**
     * Starts a run that rises by one per constant, from 2131231559 here to 2131231584 at
     * res7f080360, 26 constants in declaration order.
     */
    public static final int res7f080347 = 2131231559;

    public static final int res7f080348 = 2131231560;

    public static final int res7f080349 = 2131231561;

    public static final int res7f08034a = 2131231562;

    public static final int res7f08034b = 2131231563;

    public static final int res7f08034c = 2131231564;

    public static final int res7f08034d = 2131231565;

    public static final int res7f08034e = 2131231566;

    public static final int res7f08034f = 2131231567;

    public static final int res7f080350 = 2131231568;

    public static final int res7f080351 = 2131231569;

    public static final int res7f080352 = 2131231570;

    public static final int res7f080353 = 2131231571;

    public static final int res7f080354 = 2131231572;

    public static final int res7f080355 = 2131231573;

    public static final int res7f080356 = 2131231574;

    public static final int res7f080357 = 2131231575;

    public static final int res7f080358 = 2131231576;

    public static final int res7f080359 = 2131231577;

    public static final int res7f08035a = 2131231578;

    public static final int res7f08035b = 2131231579;

    public static final int res7f08035c = 2131231580;

    public static final int res7f08035d = 2131231581;

    public static final int res7f08035e = 2131231582;

    public static final int res7f08035f = 2131231583;

    /**
     * Ends the run begun at res7f080347; the next declaration drops back to a much lower value.
     */
    public static final int res7f080360 = 2131231584;

    /**
     * Lowest value in the class. The constants from here to res7f080245 come in pairs or singly
     * rather than in one run: 2131231132 and 2131231133, 2131231240 and 2131231241, 2131231299 and
     * 2131231301.
     */
    public static final int res7f080119 = 2131231001;

    public static final int res7f08019c = 2131231132;

    public static final int res7f08019d = 2131231133;

    public static final int res7f080208 = 2131231240;

    public static final int res7f080209 = 2131231241;

    public static final int res7f080243 = 2131231299;

    /**
     * Two above res7f080243 rather than one, since no constant in the class holds 2131231300.
     */
    public static final int res7f080245 = 2131231301;

    /**
     * Starts a run of 19 constants, from 2131231540 to 2131231558 at res7f080346. The next value,
     * 2131231559, is res7f080347, declared at the top of the class.
     */
    public static final int res7f080334 = 2131231540;

    public static final int res7f080335 = 2131231541;

    public static final int res7f080336 = 2131231542;

    public static final int res7f080337 = 2131231543;

    public static final int res7f080338 = 2131231544;

    public static final int res7f080339 = 2131231545;

    public static final int res7f08033a = 2131231546;

    public static final int res7f08033b = 2131231547;

    public static final int res7f08033c = 2131231548;

    public static final int res7f08033d = 2131231549;

    public static final int res7f08033e = 2131231550;

    public static final int res7f08033f = 2131231551;

    public static final int res7f080340 = 2131231552;

    public static final int res7f080341 = 2131231553;

    public static final int res7f080342 = 2131231554;

    public static final int res7f080343 = 2131231555;

    public static final int res7f080344 = 2131231556;

    public static final int res7f080345 = 2131231557;

    public static final int res7f080346 = 2131231558;

    /**
     * Starts a run from 2131231611 to 2131231627 at res7f08038b. Its first value follows
     * 2131231610, which is held by res7f08037a further down.
     */
    public static final int res7f08037b = 2131231611;

    public static final int res7f08037c = 2131231612;

    public static final int res7f08037d = 2131231613;

    public static final int res7f08037e = 2131231614;

    public static final int res7f08037f = 2131231615;

    public static final int res7f080380 = 2131231616;

    public static final int res7f080381 = 2131231617;

    public static final int res7f080382 = 2131231618;

    public static final int res7f080383 = 2131231619;

    public static final int res7f080384 = 2131231620;

    public static final int res7f080385 = 2131231621;

    public static final int res7f080386 = 2131231622;

    public static final int res7f080387 = 2131231623;

    public static final int res7f080388 = 2131231624;

    public static final int res7f080389 = 2131231625;

    public static final int res7f08038a = 2131231626;

    public static final int res7f08038b = 2131231627;

    /**
     * The value jumps by two from res7f08038b, so no constant holds 2131231628. From here the run
     * continues by ones to 2131231637 at res7f080395.
     */
    public static final int res7f08038d = 2131231629;

    public static final int res7f08038e = 2131231630;

    public static final int res7f08038f = 2131231631;

    public static final int res7f080390 = 2131231632;

    public static final int res7f080391 = 2131231633;

    public static final int res7f080392 = 2131231634;

    public static final int res7f080393 = 2131231635;

    public static final int res7f080394 = 2131231636;

    public static final int res7f080395 = 2131231637;

    /**
     * Covers 2131231585 to 2131231610, up to res7f08037a, which fills the values between
     * res7f080360 and res7f08037b even though these are declared after both.
     */
    public static final int res7f080361 = 2131231585;

    public static final int res7f080362 = 2131231586;

    public static final int res7f080363 = 2131231587;

    public static final int res7f080364 = 2131231588;

    public static final int res7f080365 = 2131231589;

    public static final int res7f080366 = 2131231590;

    public static final int res7f080367 = 2131231591;

    public static final int res7f080368 = 2131231592;

    public static final int res7f080369 = 2131231593;

    public static final int res7f08036a = 2131231594;

    public static final int res7f08036b = 2131231595;

    public static final int res7f08036c = 2131231596;

    public static final int res7f08036d = 2131231597;

    public static final int res7f08036e = 2131231598;

    public static final int res7f08036f = 2131231599;

    public static final int res7f080370 = 2131231600;

    public static final int res7f080371 = 2131231601;

    public static final int res7f080372 = 2131231602;

    public static final int res7f080373 = 2131231603;

    public static final int res7f080374 = 2131231604;

    public static final int res7f080375 = 2131231605;

    public static final int res7f080376 = 2131231606;

    public static final int res7f080377 = 2131231607;

    public static final int res7f080378 = 2131231608;

    public static final int res7f080379 = 2131231609;

    public static final int res7f08037a = 2131231610;

    /**
     * Continues from res7f080395, rising by one from 2131231638 to 2131231646 at res7f08039e.
     */
    public static final int res7f080396 = 2131231638;

    public static final int res7f080397 = 2131231639;

    public static final int res7f080398 = 2131231640;

    public static final int res7f080399 = 2131231641;

    public static final int res7f08039a = 2131231642;

    public static final int res7f08039b = 2131231643;

    public static final int res7f08039c = 2131231644;

    public static final int res7f08039d = 2131231645;

    public static final int res7f08039e = 2131231646;

    /**
     * Stands alone, 36 above the previous value 2131231646. Taken together, the constants from
     * 2131231540 to 2131231646 cover every value in that range except 2131231628.
     */
    public static final int res7f0803c2 = 2131231682;
}
