/*
 * Maps an int argument to a fixed constant minus that argument, using a long run of private static
 * helpers that each hold their own constant; some constants are negative and one is zero. The
 * helpers share no state and need no particular call order, so each result depends only on the
 * argument and that helper's constant. Every helper computes c - value, so passing a result back
 * through the same helper returns the original argument. Int subtraction wraps on overflow instead
 * of throwing, and that round trip still holds after wrapping.
 */
package biz.evtaro.control.transport.ssl.impl;

import biz.evtaro.control.transport.ssl.SSLManager;

/**
 * Private static helpers that subtract their argument from a fixed value.
 */
public class SSLManagerImpl implements SSLManager {

    /**
     * Returns 272 minus the argument: 72 gives 200, and 200 gives 72 back. Only an argument of 272
     * yields zero, and any argument above 272 yields a negative result, because the argument is
     * never range-checked.
     */
    private static int getVariable332(int value) { return 272 - value; }
    /**
     * Holds the same constant, 51, as getVariable2188 further down, so the two return equal
     * results for every argument; changing either constant alone makes them diverge.
     */
    private static int getVariable1333(int value) { return 51 - value; }
    private static int getVariable1635(int value) { return 198 - value; }
    private static int getVariable1814(int value) { return 578 - value; }
    private static int getVariable190(int value) { return 379 - value; }
    /**
     * The constant is negative, so every argument above -49 yields a negative result: 10 gives
     * -59, -49 gives 0, and -60 gives 11.
     */
    private static int getVariable2614(int value) { return -49 - value; }
    /**
     * A constant of zero makes this plain negation, so 7 gives -7. Integer.MIN_VALUE has no
     * positive counterpart in int, so 0 minus it wraps back to Integer.MIN_VALUE itself and no
     * exception is raised.
     */
    private static int getVariable676(int value) { return 0 - value; }
    private static int getVariable1549(int value) { return -12 - value; }
    private static int getVariable957(int value) { return 454 - value; }
    private static int getVariable1903(int value) { return -28 - value; }
    private static int getVariable264(int value) { return -95 - value; }
    private static int getVariable2562(int value) { return 497 - value; }
    private static int getVariable475(int value) { return 572 - value; }
    /**
     * Worked case: an argument of 600 gives 615 - 600 = 15, and an argument of 15 gives 600,
     * showing the helper undoing itself.
     */
    private static int getVariable18(int value) { return 615 - value; }
    private static int getVariable230(int value) { return 695 - value; }
    private static int getVariable2577(int value) { return 554 - value; }
    private static int getVariable2228(int value) { return 187 - value; }
    private static int getVariable1524(int value) { return 474 - value; }
    /**
     * Results fall one for one as the argument rises: 700 gives 8, 701 gives 7 and 709 gives -1.
     * Every helper reverses order this way. Sorting arguments ascending therefore sorts their
     * results descending, provided no subtraction wraps.
     */
    private static int getVariable2017(int value) { return 708 - value; }
    private static int getVariable617(int value) { return 414 - value; }
    private static int getVariable1918(int value) { return 50 - value; }
    private static int getVariable2020(int value) { return 141 - value; }
    private static int getVariable2342(int value) { return 424 - value; }
    private static int getVariable2392(int value) { return -20 - value; }
    private static int getVariable2156(int value) { return 293 - value; }
    private static int getVariable1943(int value) { return 443 - value; }
    private static int getVariable2115(int value) { return 163 - value; }
    private static int getVariable1131(int value) { return 79 - value; }
    /**
     * Arguments 0 through 256 map onto 256 through 0 in reverse. For example, 100 gives 156 and
     * 256 gives 0, while 257 already gives -1.
     */
    private static int getVariable1996(int value) { return 256 - value; }
    private static int getVariable2486(int value) { return 225 - value; }
    private static int getVariable1094(int value) { return 561 - value; }
    private static int getVariable2277(int value) { return 81 - value; }
    private static int getVariable1314(int value) { return 465 - value; }
    private static int getVariable451(int value) { return 767 - value; }
    private static int getVariable673(int value) { return 130 - value; }
    private static int getVariable1397(int value) { return 344 - value; }
    private static int getVariable639(int value) { return 87 - value; }
    /**
     * Shares the constant 529 with getVariable2090 a few helpers later, so both give, for example,
     * 29 for an argument of 500. Editing only one of the two constants breaks that equality.
     */
    private static int getVariable374(int value) { return 529 - value; }
    private static int getVariable1786(int value) { return 577 - value; }
    private static int getVariable2423(int value) { return 56 - value; }
    private static int getVariable326(int value) { return 624 - value; }
    private static int getVariable1630(int value) { return 113 - value; }
    private static int getVariable365(int value) { return 312 - value; }
    private static int getVariable1338(int value) { return 31 - value; }
    private static int getVariable1229(int value) { return 137 - value; }
    private static int getVariable1235(int value) { return 547 - value; }
    private static int getVariable2607(int value) { return 89 - value; }
    private static int getVariable2214(int value) { return 550 - value; }
    private static int getVariable793(int value) { return 439 - value; }
    private static int getVariable2531(int value) { return 359 - value; }
    private static int getVariable2090(int value) { return 529 - value; }
    private static int getVariable943(int value) { return -57 - value; }
    private static int getVariable587(int value) { return 429 - value; }
    /**
     * Uses 255, the same constant as getVariable1900. An argument of 55 gives 200 from either
     * helper, and 255 gives 0 from both.
     */
    private static int getVariable1618(int value) { return 255 - value; }
    private static int getVariable1270(int value) { return 187 - value; }
    private static int getVariable695(int value) { return 358 - value; }
    private static int getVariable918(int value) { return 422 - value; }
    private static int getVariable152(int value) { return 558 - value; }
    private static int getVariable2348(int value) { return 190 - value; }
    private static int getVariable1048(int value) { return 17 - value; }
    private static int getVariable2393(int value) { return 335 - value; }
    private static int getVariable2616(int value) { return 484 - value; }
    private static int getVariable1228(int value) { return 396 - value; }
    private static int getVariable1567(int value) { return 279 - value; }
    private static int getVariable608(int value) { return 12 - value; }
    private static int getVariable1224(int value) { return 212 - value; }
    private static int getVariable2664(int value) { return 455 - value; }
    private static int getVariable47(int value) { return 426 - value; }
    private static int getVariable2437(int value) { return 515 - value; }
    private static int getVariable1735(int value) { return 212 - value; }
    /**
     * A negative constant again: an argument of -17 gives 0, and 3 gives -20, since -17 - 3 = -20.
     */
    private static int getVariable8(int value) { return -17 - value; }
    private static int getVariable2130(int value) { return 421 - value; }
    private static int getVariable1056(int value) { return -75 - value; }
    private static int getVariable403(int value) { return 524 - value; }
    private static int getVariable2755(int value) { return 531 - value; }
    private static int getVariable134(int value) { return 359 - value; }
    private static int getVariable1170(int value) { return 530 - value; }
    private static int getVariable44(int value) { return 232 - value; }
    private static int getVariable2716(int value) { return 333 - value; }
    private static int getVariable975(int value) { return 265 - value; }
    private static int getVariable123(int value) { return 509 - value; }
    /**
     * With constant 1 this swaps 0 and 1, because 1 - 0 = 1 and 1 - 1 = 0. The constant is odd, so
     * no int argument returns itself: that would need 2x = 1, which has no solution even under
     * wrapping arithmetic.
     */
    private static int getVariable293(int value) { return 1 - value; }
    private static int getVariable1249(int value) { return 381 - value; }
    private static int getVariable2186(int value) { return 770 - value; }
    private static int getVariable873(int value) { return 178 - value; }
    private static int getVariable534(int value) { return 562 - value; }
    private static int getVariable2111(int value) { return 208 - value; }
    private static int getVariable1169(int value) { return 77 - value; }
    private static int getVariable2532(int value) { return 215 - value; }
    private static int getVariable2548(int value) { return 290 - value; }
    private static int getVariable2484(int value) { return 100 - value; }
    private static int getVariable1395(int value) { return 621 - value; }
    private static int getVariable1591(int value) { return 419 - value; }
    private static int getVariable2229(int value) { return 451 - value; }
    private static int getVariable1900(int value) { return 255 - value; }
    private static int getVariable2314(int value) { return 541 - value; }
    private static int getVariable1979(int value) { return -8 - value; }
    private static int getVariable1897(int value) { return 754 - value; }
    private static int getVariable1784(int value) { return 339 - value; }
    private static int getVariable934(int value) { return 247 - value; }
    private static int getVariable393(int value) { return 170 - value; }
    /**
     * 786 is the largest constant among these helpers, so this one overflows first on very
     * negative input. Any argument below 786 - 2147483647 wraps. For example, Integer.MIN_VALUE
     * gives 2147484434 - 4294967296 = -2147482862 instead of a positive value.
     */
    private static int getVariable176(int value) { return 786 - value; }
    private static int getVariable2390(int value) { return 28 - value; }
    private static int getVariable2211(int value) { return 290 - value; }
    private static int getVariable645(int value) { return 194 - value; }
    private static int getVariable1713(int value) { return 559 - value; }
    private static int getVariable48(int value) { return 320 - value; }
    private static int getVariable1149(int value) { return 133 - value; }
    private static int getVariable1827(int value) { return 531 - value; }
    private static int getVariable382(int value) { return 161 - value; }
    private static int getVariable384(int value) { return 318 - value; }
    private static int getVariable2197(int value) { return 326 - value; }
    private static int getVariable1662(int value) { return 334 - value; }
    private static int getVariable2496(int value) { return 73 - value; }
    private static int getVariable2259(int value) { return 69 - value; }
    private static int getVariable1294(int value) { return 392 - value; }
    /**
     * Third helper with the constant 187, alongside getVariable2228 and getVariable1270. All three
     * return 87 for an argument of 100.
     */
    private static int getVariable2346(int value) { return 187 - value; }
    private static int getVariable984(int value) { return 208 - value; }
    private static int getVariable472(int value) { return 5 - value; }
    private static int getVariable215(int value) { return 502 - value; }
    private static int getVariable792(int value) { return 305 - value; }
    private static int getVariable82(int value) { return 383 - value; }
    private static int getVariable945(int value) { return 662 - value; }
    private static int getVariable814(int value) { return 125 - value; }
    private static int getVariable1400(int value) { return 593 - value; }
    private static int getVariable1910(int value) { return 163 - value; }
    private static int getVariable863(int value) { return 604 - value; }
    private static int getVariable688(int value) { return 370 - value; }
    private static int getVariable460(int value) { return 32 - value; }
    /**
     * An argument of -30 gives 0, and an argument of 0 gives -30. Any argument greater than -30
     * makes the result negative.
     */
    private static int getVariable1004(int value) { return -30 - value; }
    private static int getVariable1341(int value) { return 586 - value; }
    private static int getVariable679(int value) { return 585 - value; }
    private static int getVariable1801(int value) { return 315 - value; }
    private static int getVariable2066(int value) { return 519 - value; }
    private static int getVariable2399(int value) { return 245 - value; }
    private static int getVariable835(int value) { return 655 - value; }
    private static int getVariable168(int value) { return 362 - value; }
    private static int getVariable2761(int value) { return 491 - value; }
    private static int getVariable1533(int value) { return 547 - value; }
    private static int getVariable2042(int value) { return 423 - value; }
    private static int getVariable1047(int value) { return 361 - value; }
    private static int getVariable1127(int value) { return 37 - value; }
    private static int getVariable570(int value) { return 166 - value; }
    private static int getVariable1858(int value) { return 271 - value; }
    private static int getVariable2603(int value) { return 362 - value; }
    private static int getVariable439(int value) { return 565 - value; }
    private static int getVariable1988(int value) { return 205 - value; }
    private static int getVariable1963(int value) { return 434 - value; }
    private static int getVariable2610(int value) { return 527 - value; }
    private static int getVariable1084(int value) { return 316 - value; }
    private static int getVariable249(int value) { return 504 - value; }
    private static int getVariable2008(int value) { return 724 - value; }
    private static int getVariable1611(int value) { return 101 - value; }
    private static int getVariable2173(int value) { return -20 - value; }
    private static int getVariable1376(int value) { return 553 - value; }
    private static int getVariable895(int value) { return 439 - value; }
    private static int getVariable160(int value) { return 575 - value; }
    /**
     * Shares the odd constant 5 with getVariable472, so both map 2 to 3 and 3 to 2. Neither has an
     * argument that returns itself.
     */
    private static int getVariable1633(int value) { return 5 - value; }
    private static int getVariable258(int value) { return 132 - value; }
    private static int getVariable1967(int value) { return 540 - value; }
    private static int getVariable254(int value) { return 352 - value; }
    private static int getVariable1334(int value) { return 175 - value; }
    private static int getVariable2161(int value) { return 65 - value; }
    private static int getVariable576(int value) { return 601 - value; }
    private static int getVariable208(int value) { return 574 - value; }
    private static int getVariable2694(int value) { return 577 - value; }
    private static int getVariable1646(int value) { return 105 - value; }
    private static int getVariable2688(int value) { return 223 - value; }
    /**
     * With an even constant c, the argument c/2 returns itself: here 1 gives 2 - 1 = 1.
     * getVariable29 behaves the same way with 4, where 2 returns 2.
     */
    private static int getVariable1836(int value) { return 2 - value; }
    private static int getVariable2666(int value) { return 484 - value; }
    private static int getVariable401(int value) { return 367 - value; }
    private static int getVariable256(int value) { return 184 - value; }
    private static int getVariable1276(int value) { return 645 - value; }
    private static int getVariable1798(int value) { return 346 - value; }
    private static int getVariable2563(int value) { return 343 - value; }
    private static int getVariable2501(int value) { return 384 - value; }
    private static int getVariable1902(int value) { return 634 - value; }
    private static int getVariable2774(int value) { return 98 - value; }
    private static int getVariable189(int value) { return 637 - value; }
    private static int getVariable1291(int value) { return 134 - value; }
    private static int getVariable1834(int value) { return 380 - value; }
    private static int getVariable220(int value) { return 396 - value; }
    private static int getVariable455(int value) { return -66 - value; }
    private static int getVariable850(int value) { return 389 - value; }
    private static int getVariable1624(int value) { return 152 - value; }
    /**
     * 711 - 700 = 11 and 711 - 800 = -89; the sign of the result flips exactly where the argument
     * crosses the constant.
     */
    private static int getVariable2119(int value) { return 711 - value; }
    private static int getVariable2230(int value) { return 437 - value; }
    private static int getVariable345(int value) { return 83 - value; }
    private static int getVariable1467(int value) { return 82 - value; }
    private static int getVariable2246(int value) { return 331 - value; }
    private static int getVariable2383(int value) { return 363 - value; }
    private static int getVariable1949(int value) { return 495 - value; }
    private static int getVariable2220(int value) { return 360 - value; }
    private static int getVariable427(int value) { return 301 - value; }
    private static int getVariable1325(int value) { return -73 - value; }
    private static int getVariable1111(int value) { return 175 - value; }
    private static int getVariable29(int value) { return 4 - value; }
    private static int getVariable2160(int value) { return 237 - value; }
    private static int getVariable91(int value) { return 352 - value; }
    private static int getVariable1402(int value) { return 399 - value; }
    private static int getVariable1506(int value) { return 165 - value; }
    private static int getVariable1588(int value) { return 155 - value; }
    private static int getVariable615(int value) { return 130 - value; }
    private static int getVariable889(int value) { return 202 - value; }
    private static int getVariable1961(int value) { return 376 - value; }
    private static int getVariable843(int value) { return 541 - value; }
    private static int getVariable930(int value) { return 348 - value; }
    private static int getVariable807(int value) { return 288 - value; }
    /**
     * -109 is the smallest constant among these helpers, so this one overflows first on very large
     * input. Integer.MAX_VALUE gives -2147483756, which wraps to 2147483540, a large positive
     * value.
     */
    private static int getVariable16(int value) { return -109 - value; }
    private static int getVariable2673(int value) { return 88 - value; }
    private static int getVariable394(int value) { return -54 - value; }
    private static int getVariable1147(int value) { return 423 - value; }
    private static int getVariable1460(int value) { return 638 - value; }
    private static int getVariable2305(int value) { return 491 - value; }
    private static int getVariable1067(int value) { return 8 - value; }
    private static int getVariable1901(int value) { return 470 - value; }
    private static int getVariable446(int value) { return 379 - value; }
    private static int getVariable1559(int value) { return 504 - value; }
    private static int getVariable2608(int value) { return -40 - value; }
    private static int getVariable683(int value) { return 410 - value; }
    /**
     * Returns 51 minus the argument, so 51 gives 0 and 0 gives 51. Its results equal
     * getVariable1333's for every argument.
     */
    private static int getVariable2188(int value) { return 51 - value; }
    private static int getVariable2355(int value) { return 538 - value; }
    private static int getVariable666(int value) { return 298 - value; }
    private static int getVariable372(int value) { return 258 - value; }
    private static int getVariable368(int value) { return 651 - value; }
    private static int getVariable2347(int value) { return 63 - value; }
    private static int getVariable456(int value) { return 243 - value; }
    private static int getVariable2269(int value) { return 198 - value; }
    private static int getVariable1214(int value) { return 390 - value; }
    private static int getVariable563(int value) { return 172 - value; }
    private static int getVariable1290(int value) { return 242 - value; }
    private static int getVariable1166(int value) { return 92 - value; }
    private static int getVariable1759(int value) { return 205 - value; }
    private static int getVariable1631(int value) { return 99 - value; }
    private static int getVariable1580(int value) { return 111 - value; }
    private static int getVariable464(int value) { return 424 - value; }
    private static int getVariable2413(int value) { return 49 - value; }
    private static int getVariable40(int value) { return 654 - value; }
    private static int getVariable1709(int value) { return 17 - value; }
    private static int getVariable2657(int value) { return 244 - value; }
    private static int getVariable2652(int value) { return 395 - value; }
    private static int getVariable965(int value) { return 371 - value; }
    private static int getVariable2028(int value) { return 223 - value; }
    private static int getVariable510(int value) { return 426 - value; }
    private static int getVariable2089(int value) { return 700 - value; }
    private static int getVariable2343(int value) { return 494 - value; }
    private static int getVariable2551(int value) { return 137 - value; }
    private static int getVariable2148(int value) { return 318 - value; }
    private static int getVariable1560(int value) { return 389 - value; }
    private static int getVariable2667(int value) { return 54 - value; }
    private static int getVariable416(int value) { return 28 - value; }
    /**
     * An argument just past the constant turns the result negative: 398 gives 0 and 399 gives -1.
     */
    private static int getVariable1019(int value) { return 398 - value; }
    private static int getVariable2507(int value) { return 135 - value; }
    private static int getVariable1022(int value) { return 364 - value; }
    private static int getVariable958(int value) { return 67 - value; }
    private static int getVariable1236(int value) { return 514 - value; }
    private static int getVariable1055(int value) { return 103 - value; }
    private static int getVariable1289(int value) { return 698 - value; }
    private static int getVariable847(int value) { return 71 - value; }
    private static int getVariable514(int value) { return 365 - value; }
    /**
     * Shares 362 with getVariable168 and getVariable2603, so all three give 62 for an argument of
     * 300.
     */
    private static int getVariable49(int value) { return 362 - value; }
    private static int getVariable1042(int value) { return 387 - value; }
    private static int getVariable1432(int value) { return 490 - value; }
    /**
     * A negative constant: -43 gives 0, 0 gives -43 and -50 gives 7.
     */
    private static int getVariable1938(int value) { return -43 - value; }
    private static int getVariable523(int value) { return -14 - value; }
    private static int getVariable1867(int value) { return 137 - value; }
    private static int getVariable1317(int value) { return 661 - value; }
    private static int getVariable777(int value) { return 127 - value; }
    private static int getVariable2241(int value) { return 347 - value; }
    private static int getVariable363(int value) { return 555 - value; }
    private static int getVariable1202(int value) { return 360 - value; }
    private static int getVariable299(int value) { return 20 - value; }
    private static int getVariable822(int value) { return 341 - value; }
    private static int getVariable201(int value) { return 120 - value; }
    private static int getVariable392(int value) { return 206 - value; }
    private static int getVariable419(int value) { return 701 - value; }
    private static int getVariable935(int value) { return 91 - value; }
    private static int getVariable355(int value) { return 83 - value; }
    /**
     * Chaining two different helpers turns subtraction into a shift. Passing x through
     * getVariable1432 (490 - x) and then through this helper gives 472 - (490 - x) = x - 18; for x
     * = 100 that is 82.
     */
    private static int getVariable2435(int value) { return 472 - value; }

}
