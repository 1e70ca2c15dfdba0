/*
 * Maps an int argument to a fixed int constant minus that argument, through a long series of
 * private static one-line helpers that differ only in their constant. No helper calls another, and
 * none reads or writes a field, so the helpers share no state and give the same results in any
 * call order. Each result falls by exactly one when the argument rises by one, and applying the
 * same helper twice gives back the starting value. The arithmetic is plain Java int subtraction,
 * which wraps around silently at the int limits instead of throwing.
 */
package biz.evtaro.control.transport.ssl.impl;

import biz.evtaro.control.transport.ssl.SSLManager;

/**
 * Declares SSLManager as its interface, but the body holds only private static helpers and no
 * fields, so instances carry no state of their own and no helper needs an instance to run.
 */
public class SSLManagerImpl implements SSLManager  {
  
  /**
   * Computes 230 minus i, so 30 gives 200, 230 gives 0 and 231 gives -1. With i equal to
   * Integer.MIN_VALUE the exact result 2147483878 exceeds the int range and wraps to -2147483418,
   * with no exception.
   */
  private static int getVariableRoot92(final int i) {
    return 230 - i;
  }

  /**
   * Returns 574 minus i, and applying it to its own result restores the input, since 574 - (574 -
   * 10) = 10. The final modifier only stops the body from reassigning i and has no effect on
   * callers.
   */
  private static int getVariableRoot566(final int i) {
    return 574 - i;
  }

  /**
   * Returns 159 minus i, so 59 gives 100. getVariableRoot753 has the same constant, so the two
   * return equal values for equal arguments.
   */
  private static int getVariableRoot938(final int i) {
    return 159 - i;
  }

  /**
   * Returns 581 minus i, which for any argument is exactly 7 more than getVariableRoot566 gives,
   * because the constants differ by 7 and the argument cancels out.
   */
  private static int getVariableRoot980(final int i) {
    return 581 - i;
  }

  /**
   * Returns 189 minus i, so an argument of 189 yields zero, smaller arguments yield positive
   * results and larger ones yield negative results.
   */
  private static int getVariableRoot192(final int i) {
    return 189 - i;
  }

  /**
   * Returns 406 minus i. getVariableRoot1010 uses the same constant and so gives identical results
   * for every argument.
   */
  private static int getVariableRoot1055(final int i) {
    return 406 - i;
  }

  private static int getVariableRoot599(final int i) {
    return 298 - i;
  }

  /**
   * Returns 661 minus i, so 61 gives 600. Being private, it can be reached only by code written
   * inside this class.
   */
  private static int getVariableRoot773(final int i) {
    return 661 - i;
  }

  private static int getVariableRoot225(final int i) {
    return 310 - i;
  }

  private static int getVariableRoot643(final int i) {
    return 359 - i;
  }

  private static int getVariableRoot894(final int i) {
    return 468 - i;
  }

  /**
   * Returns 251 minus i. Subtracting a negative argument adds its size, so -49 gives 300.
   */
  private static int getVariableRoot407(final int i) {
    return 251 - i;
  }

  /**
   * Returns 309 minus i, the same constant as getVariableRoot1167, so 9 gives 300 from both.
   */
  private static int getVariableRoot509(final int i) {
    return 309 - i;
  }

  private static int getVariableRoot1156(final int i) {
    return 319 - i;
  }

  private static int getVariableRoot1120(final int i) {
    return 428 - i;
  }

  private static int getVariableRoot204(final int i) {
    return 530 - i;
  }

  private static int getVariableRoot206(final int i) {
    return 394 - i;
  }

  private static int getVariableRoot698(final int i) {
    return 553 - i;
  }

  private static int getVariableRoot13(final int i) {
    return 622 - i;
  }

  /**
   * Returns 80 minus i, the same as getVariableRoot1155, so 80 gives 0 and 100 gives -20.
   */
  private static int getVariableRoot780(final int i) {
    return 80 - i;
  }

  private static int getVariableRoot398(final int i) {
    return 540 - i;
  }

  private static int getVariableRoot1073(final int i) {
    return 398 - i;
  }

  private static int getVariableRoot253(final int i) {
    return 131 - i;
  }

  private static int getVariableRoot584(final int i) {
    return 644 - i;
  }

  private static int getVariableRoot768(final int i) {
    return 360 - i;
  }

  private static int getVariableRoot519(final int i) {
    return 499 - i;
  }

  /**
   * Returns 435 minus i. getVariableRoot378 and getVariableRoot1163 share this constant, so each
   * of the three maps 35 to 400.
   */
  private static int getVariableRoot603(final int i) {
    return 435 - i;
  }

  private static int getVariableRoot378(final int i) {
    return 435 - i;
  }

  private static int getVariableRoot1180(final int i) {
    return 218 - i;
  }

  /**
   * Returns 767 minus i. No other helper here has a larger constant, so for an argument that
   * causes no wraparound it gives a result at least as large as any other helper's.
   */
  private static int getVariableRoot379(final int i) {
    return 767 - i;
  }

  private static int getVariableRoot641(final int i) {
    return 331 - i;
  }

  private static int getVariableRoot729(final int i) {
    return 403 - i;
  }

  private static int getVariableRoot1155(final int i) {
    return 80 - i;
  }

  private static int getVariableRoot135(final int i) {
    return 112 - i;
  }

  private static int getVariableRoot575(final int i) {
    return 178 - i;
  }

  /**
   * Returns 13 minus i, so 13 gives 0 and 20 gives -7. Integer.MIN_VALUE wraps to -2147483635,
   * because the exact answer 2147483661 exceeds the int maximum.
   */
  private static int getVariableRoot485(final int i) {
    return 13 - i;
  }

  private static int getVariableRoot1126(final int i) {
    return 494 - i;
  }

  private static int getVariableRoot31(final int i) {
    return 201 - i;
  }

  private static int getVariableRoot320(final int i) {
    return 517 - i;
  }

  private static int getVariableRoot807(final int i) {
    return 153 - i;
  }

  private static int getVariableRoot500(final int i) {
    return 93 - i;
  }

  private static int getVariableRoot558(final int i) {
    return 90 - i;
  }

  /**
   * Returns 653 minus i. The gap between two helpers' results for the same argument depends only
   * on their constants, so this result always exceeds getVariableRoot92's by 423.
   */
  private static int getVariableRoot123(final int i) {
    return 653 - i;
  }

  private static int getVariableRoot180(final int i) {
    return 361 - i;
  }

  private static int getVariableRoot767(final int i) {
    return 132 - i;
  }

  private static int getVariableRoot885(final int i) {
    return 585 - i;
  }

  private static int getVariableRoot1005(final int i) {
    return 307 - i;
  }

  private static int getVariableRoot257(final int i) {
    return 610 - i;
  }

  /**
   * Returns 508 minus i, so 8 gives 500 and 508 gives 0.
   */
  private static int getVariableRoot718(final int i) {
    return 508 - i;
  }

  private static int getVariableRoot43(final int i) {
    return 211 - i;
  }

  private static int getVariableRoot461(final int i) {
    return 175 - i;
  }

  private static int getVariableRoot93(final int i) {
    return 305 - i;
  }

  private static int getVariableRoot878(final int i) {
    return 472 - i;
  }

  private static int getVariableRoot1044(final int i) {
    return 555 - i;
  }

  private static int getVariableRoot741(final int i) {
    return 424 - i;
  }

  private static int getVariableRoot778(final int i) {
    return 179 - i;
  }

  private static int getVariableRoot921(final int i) {
    return 463 - i;
  }

  private static int getVariableRoot614(final int i) {
    return 420 - i;
  }

  private static int getVariableRoot1165(final int i) {
    return 589 - i;
  }

  /**
   * Returns 110 minus i, which is always exactly one below what getVariableRoot363 returns for the
   * same argument, since that helper's constant is 111.
   */
  private static int getVariableRoot60(final int i) {
    return 110 - i;
  }

  private static int getVariableRoot363(final int i) {
    return 111 - i;
  }

  private static int getVariableRoot191(final int i) {
    return 254 - i;
  }

  private static int getVariableRoot11(final int i) {
    return 405 - i;
  }

  private static int getVariableRoot413(final int i) {
    return 191 - i;
  }

  private static int getVariableRoot245(final int i) {
    return 299 - i;
  }

  /**
   * Returns 58 minus i, so 58 gives 0 and 0 gives 58. The result is negative for any argument
   * above 58 that causes no wraparound.
   */
  private static int getVariableRoot749(final int i) {
    return 58 - i;
  }

  private static int getVariableRoot231(final int i) {
    return 545 - i;
  }

  private static int getVariableRoot249(final int i) {
    return 415 - i;
  }

  private static int getVariableRoot98(final int i) {
    return 70 - i;
  }

  private static int getVariableRoot914(final int i) {
    return 540 - i;
  }

  private static int getVariableRoot412(final int i) {
    return 242 - i;
  }

  /**
   * Returns 41 minus i, so 1 gives 40 and -9 gives 50.
   */
  private static int getVariableRoot75(final int i) {
    return 41 - i;
  }

  private static int getVariableRoot983(final int i) {
    return 214 - i;
  }

  private static int getVariableRoot400(final int i) {
    return 126 - i;
  }

  private static int getVariableRoot281(final int i) {
    return 102 - i;
  }

  private static int getVariableRoot295(final int i) {
    return 283 - i;
  }

  private static int getVariableRoot203(final int i) {
    return 232 - i;
  }

  private static int getVariableRoot84(final int i) {
    return 61 - i;
  }

  private static int getVariableRoot1216(final int i) {
    return 461 - i;
  }

  /**
   * Returns 32 minus i, so -8 gives 40. A small constant like this leaves most positive arguments
   * with negative results.
   */
  private static int getVariableRoot823(final int i) {
    return 32 - i;
  }

  private static int getVariableRoot1134(final int i) {
    return 281 - i;
  }

  private static int getVariableRoot94(final int i) {
    return 172 - i;
  }

  private static int getVariableRoot766(final int i) {
    return 514 - i;
  }

  private static int getVariableRoot1009(final int i) {
    return 641 - i;
  }

  private static int getVariableRoot1140(final int i) {
    return 598 - i;
  }

  private static int getVariableRoot755(final int i) {
    return 122 - i;
  }

  /**
   * Returns -31 minus i. Because the constant is negative, 0 gives -31, -31 gives 0 and -40 gives
   * 9. Integer.MAX_VALUE makes the exact result -2147483678, which wraps to 2147483618.
   * getVariableRoot597 has the same constant.
   */
  private static int getVariableRoot674(final int i) {
    return -31 - i;
  }

  private static int getVariableRoot707(final int i) {
    return 369 - i;
  }

  private static int getVariableRoot8(final int i) {
    return 472 - i;
  }

  private static int getVariableRoot403(final int i) {
    return 323 - i;
  }

  private static int getVariableRoot251(final int i) {
    return 404 - i;
  }

  private static int getVariableRoot305(final int i) {
    return 403 - i;
  }

  /**
   * Returns 540 minus i, the same constant as getVariableRoot398 and getVariableRoot914, so all
   * three map 40 to 500.
   */
  private static int getVariableRoot955(final int i) {
    return 540 - i;
  }

  private static int getVariableRoot237(final int i) {
    return 136 - i;
  }

  private static int getVariableRoot465(final int i) {
    return 336 - i;
  }

  private static int getVariableRoot678(final int i) {
    return 490 - i;
  }

  private static int getVariableRoot1026(final int i) {
    return 627 - i;
  }

  private static int getVariableRoot58(final int i) {
    return 545 - i;
  }

  private static int getVariableRoot762(final int i) {
    return 91 - i;
  }

  private static int getVariableRoot1188(final int i) {
    return 204 - i;
  }

  /**
   * Returns 651 minus i, identical in every result to getVariableRoot182.
   */
  private static int getVariableRoot312(final int i) {
    return 651 - i;
  }

  private static int getVariableRoot182(final int i) {
    return 651 - i;
  }

  private static int getVariableRoot270(final int i) {
    return 716 - i;
  }

  private static int getVariableRoot1008(final int i) {
    return 510 - i;
  }

  private static int getVariableRoot605(final int i) {
    return 295 - i;
  }

  private static int getVariableRoot1173(final int i) {
    return 320 - i;
  }

  private static int getVariableRoot432(final int i) {
    return 451 - i;
  }

  private static int getVariableRoot380(final int i) {
    return 241 - i;
  }

  private static int getVariableRoot10(final int i) {
    return 229 - i;
  }

  private static int getVariableRoot994(final int i) {
    return 531 - i;
  }

  private static int getVariableRoot261(final int i) {
    return 93 - i;
  }

  private static int getVariableRoot410(final int i) {
    return 79 - i;
  }

  private static int getVariableRoot1020(final int i) {
    return 577 - i;
  }

  private static int getVariableRoot668(final int i) {
    return 571 - i;
  }

  private static int getVariableRoot1090(final int i) {
    return 212 - i;
  }

  /**
   * Returns 545 minus i. getVariableRoot231 and getVariableRoot58 use the same constant, so 45
   * gives 500 from each of them.
   */
  private static int getVariableRoot345(final int i) {
    return 545 - i;
  }

  private static int getVariableRoot390(final int i) {
    return 302 - i;
  }

  private static int getVariableRoot186(final int i) {
    return 681 - i;
  }

  private static int getVariableRoot1082(final int i) {
    return 412 - i;
  }

  private static int getVariableRoot879(final int i) {
    return 558 - i;
  }

  private static int getVariableRoot118(final int i) {
    return 256 - i;
  }

  private static int getVariableRoot15(final int i) {
    return 336 - i;
  }

  private static int getVariableRoot1138(final int i) {
    return 547 - i;
  }

  private static int getVariableRoot1078(final int i) {
    return 402 - i;
  }

  private static int getVariableRoot207(final int i) {
    return 522 - i;
  }

  private static int getVariableRoot24(final int i) {
    return 372 - i;
  }

  private static int getVariableRoot528(final int i) {
    return 498 - i;
  }

  private static int getVariableRoot308(final int i) {
    return 542 - i;
  }

  private static int getVariableRoot659(final int i) {
    return 289 - i;
  }

  private static int getVariableRoot522(final int i) {
    return 386 - i;
  }

  private static int getVariableRoot32(final int i) {
    return 77 - i;
  }

  private static int getVariableRoot44(final int i) {
    return 275 - i;
  }

  private static int getVariableRoot1045(final int i) {
    return 311 - i;
  }

  private static int getVariableRoot623(final int i) {
    return 559 - i;
  }

  /**
   * Returns 468 minus i, the same constant as getVariableRoot894, getVariableRoot1192 and
   * getVariableRoot1014, so 68 gives 400 from all four.
   */
  private static int getVariableRoot1160(final int i) {
    return 468 - i;
  }

  private static int getVariableRoot1019(final int i) {
    return 427 - i;
  }

  private static int getVariableRoot1096(final int i) {
    return 101 - i;
  }

  private static int getVariableRoot931(final int i) {
    return 372 - i;
  }

  /**
   * Returns 403 minus i. getVariableRoot729, getVariableRoot305 and getVariableRoot1094 share the
   * constant, so 3 gives 400 from each.
   */
  private static int getVariableRoot724(final int i) {
    return 403 - i;
  }

  private static int getVariableRoot1050(final int i) {
    return 667 - i;
  }

  private static int getVariableRoot1085(final int i) {
    return 254 - i;
  }

  private static int getVariableRoot473(final int i) {
    return 364 - i;
  }

  private static int getVariableRoot1210(final int i) {
    return 182 - i;
  }

  private static int getVariableRoot1103(final int i) {
    return 430 - i;
  }

  private static int getVariableRoot984(final int i) {
    return 129 - i;
  }

  private static int getVariableRoot713(final int i) {
    return 477 - i;
  }

  private static int getVariableRoot1127(final int i) {
    return 194 - i;
  }

  private static int getVariableRoot859(final int i) {
    return 503 - i;
  }

  /**
   * Returns 568 minus i, so 68 gives 500. It stays non-negative for any argument from zero up to
   * 568.
   */
  private static int getVariableRoot654(final int i) {
    return 568 - i;
  }

  private static int getVariableRoot1192(final int i) {
    return 468 - i;
  }

  private static int getVariableRoot733(final int i) {
    return 459 - i;
  }

  private static int getVariableRoot331(final int i) {
    return 271 - i;
  }

  private static int getVariableRoot568(final int i) {
    return 342 - i;
  }

  private static int getVariableRoot1130(final int i) {
    return 195 - i;
  }

  private static int getVariableRoot810(final int i) {
    return 431 - i;
  }

  private static int getVariableRoot112(final int i) {
    return 405 - i;
  }

  private static int getVariableRoot617(final int i) {
    return 453 - i;
  }

  private static int getVariableRoot41(final int i) {
    return 296 - i;
  }

  /**
   * Returns 157 minus i. Its result is always 2 below that of getVariableRoot16, whose constant is
   * 159.
   */
  private static int getVariableRoot577(final int i) {
    return 157 - i;
  }

  private static int getVariableRoot120(final int i) {
    return 166 - i;
  }

  private static int getVariableRoot1061(final int i) {
    return 87 - i;
  }

  private static int getVariableRoot1137(final int i) {
    return 354 - i;
  }

  private static int getVariableRoot1088(final int i) {
    return 428 - i;
  }

  private static int getVariableRoot97(final int i) {
    return 208 - i;
  }

  private static int getVariableRoot1042(final int i) {
    return 264 - i;
  }

  private static int getVariableRoot177(final int i) {
    return 247 - i;
  }

  private static int getVariableRoot927(final int i) {
    return 144 - i;
  }

  private static int getVariableRoot283(final int i) {
    return 453 - i;
  }

  /**
   * Returns 410 minus i, so 10 gives 400 and 410 gives 0.
   */
  private static int getVariableRoot1036(final int i) {
    return 410 - i;
  }

  private static int getVariableRoot82(final int i) {
    return 606 - i;
  }

  private static int getVariableRoot625(final int i) {
    return 530 - i;
  }

  private static int getVariableRoot896(final int i) {
    return 79 - i;
  }

  private static int getVariableRoot310(final int i) {
    return 580 - i;
  }

  private static int getVariableRoot1163(final int i) {
    return 435 - i;
  }

  private static int getVariableRoot952(final int i) {
    return 347 - i;
  }

  private static int getVariableRoot777(final int i) {
    return 216 - i;
  }

  private static int getVariableRoot288(final int i) {
    return 322 - i;
  }

  private static int getVariableRoot751(final int i) {
    return 294 - i;
  }

  private static int getVariableRoot83(final int i) {
    return 522 - i;
  }

  private static int getVariableRoot294(final int i) {
    return 608 - i;
  }

  /**
   * Returns -84 minus i. No other helper here has a smaller constant, so for an argument that
   * causes no wraparound its result is the lowest of all. -84 gives 0 and 16 gives -100.
   */
  private static int getVariableRoot882(final int i) {
    return -84 - i;
  }

  private static int getVariableRoot172(final int i) {
    return 348 - i;
  }

  private static int getVariableRoot240(final int i) {
    return 679 - i;
  }

  private static int getVariableRoot372(final int i) {
    return 603 - i;
  }

  private static int getVariableRoot950(final int i) {
    return 539 - i;
  }

  /**
   * Returns -73 minus i, so 27 gives -100 and -73 gives 0. It is always 11 above
   * getVariableRoot882 for the same argument, since -73 minus -84 is 11.
   */
  private static int getVariableRoot997(final int i) {
    return -73 - i;
  }

  private static int getVariableRoot1094(final int i) {
    return 403 - i;
  }

  private static int getVariableRoot514(final int i) {
    return 50 - i;
  }

  /**
   * Returns 719 minus i, so 19 gives 700. Reversing twice restores the input: 719 - (719 - 19) =
   * 19.
   */
  private static int getVariableRoot1214(final int i) {
    return 719 - i;
  }

  private static int getVariableRoot918(final int i) {
    return 424 - i;
  }

  private static int getVariableRoot1190(final int i) {
    return 501 - i;
  }

  private static int getVariableRoot1029(final int i) {
    return 432 - i;
  }

  private static int getVariableRoot336(final int i) {
    return 539 - i;
  }

  private static int getVariableRoot656(final int i) {
    return 495 - i;
  }

  private static int getVariableRoot481(final int i) {
    return 374 - i;
  }

  private static int getVariableRoot615(final int i) {
    return 256 - i;
  }

  private static int getVariableRoot912(final int i) {
    return 171 - i;
  }

  private static int getVariableRoot221(final int i) {
    return 559 - i;
  }

  /**
   * Returns 274 minus i. Its result is exactly one above that of getVariableRoot981, whose
   * constant is 273, for any argument.
   */
  private static int getVariableRoot829(final int i) {
    return 274 - i;
  }

  private static int getVariableRoot383(final int i) {
    return 594 - i;
  }

  private static int getVariableRoot25(final int i) {
    return 602 - i;
  }

  private static int getVariableRoot436(final int i) {
    return 525 - i;
  }

  private static int getVariableRoot1014(final int i) {
    return 468 - i;
  }

  private static int getVariableRoot488(final int i) {
    return 605 - i;
  }

  private static int getVariableRoot736(final int i) {
    return 565 - i;
  }

  private static int getVariableRoot492(final int i) {
    return 516 - i;
  }

  private static int getVariableRoot1015(final int i) {
    return 341 - i;
  }

  private static int getVariableRoot340(final int i) {
    return 342 - i;
  }

  private static int getVariableRoot981(final int i) {
    return 273 - i;
  }

  private static int getVariableRoot338(final int i) {
    return 616 - i;
  }

  private static int getVariableRoot1142(final int i) {
    return 81 - i;
  }

  private static int getVariableRoot531(final int i) {
    return 347 - i;
  }

  private static int getVariableRoot704(final int i) {
    return 518 - i;
  }

  /**
   * Returns 302 minus i, the same constant as getVariableRoot390, so 2 gives 300 from both.
   */
  private static int getVariableRoot610(final int i) {
    return 302 - i;
  }

  private static int getVariableRoot1010(final int i) {
    return 406 - i;
  }

  private static int getVariableRoot1167(final int i) {
    return 309 - i;
  }

  private static int getVariableRoot142(final int i) {
    return 419 - i;
  }

  private static int getVariableRoot753(final int i) {
    return 159 - i;
  }

  private static int getVariableRoot1208(final int i) {
    return 243 - i;
  }

  private static int getVariableRoot685(final int i) {
    return 408 - i;
  }

  private static int getVariableRoot235(final int i) {
    return 703 - i;
  }

  /**
   * Returns -31 minus i, matching getVariableRoot674 for every argument, so -1 gives -30 from
   * both.
   */
  private static int getVariableRoot597(final int i) {
    return -31 - i;
  }

  /**
   * Returns 23 minus i, so 23 gives 0 and 3 gives 20. Integer.MIN_VALUE wraps, because the exact
   * 2147483671 exceeds the int maximum.
   */
  private static int getVariableRoot940(final int i) {
    return 23 - i;
  }

  private static int getVariableRoot29(final int i) {
    return 192 - i;
  }

  private static int getVariableRoot862(final int i) {
    return 573 - i;
  }

  private static int getVariableRoot787(final int i) {
    return 344 - i;
  }

  private static int getVariableRoot1063(final int i) {
    return 585 - i;
  }

  private static int getVariableRoot1175(final int i) {
    return 555 - i;
  }

  /**
   * Returns 521 minus i, so 21 gives 500 and -79 gives 600.
   */
  private static int getVariableRoot1199(final int i) {
    return 521 - i;
  }

  private static int getVariableRoot368(final int i) {
    return 372 - i;
  }

  private static int getVariableRoot339(final int i) {
    return 443 - i;
  }

  private static int getVariableRoot36(final int i) {
    return 121 - i;
  }

  private static int getVariableRoot133(final int i) {
    return 180 - i;
  }

  private static int getVariableRoot538(final int i) {
    return 200 - i;
  }

  private static int getVariableRoot556(final int i) {
    return 363 - i;
  }

  private static int getVariableRoot572(final int i) {
    return 124 - i;
  }

  /**
   * Returns 48 minus i, so 48 gives 0, 0 gives 48 and 50 gives -2.
   */
  private static int getVariableRoot1204(final int i) {
    return 48 - i;
  }

  private static int getVariableRoot70(final int i) {
    return 112 - i;
  }

  private static int getVariableRoot107(final int i) {
    return 479 - i;
  }

  private static int getVariableRoot697(final int i) {
    return 178 - i;
  }

  private static int getVariableRoot754(final int i) {
    return 328 - i;
  }

  private static int getVariableRoot306(final int i) {
    return 127 - i;
  }

  /**
   * Returns 109 minus i, so 9 gives 100. Its result is always one below that of getVariableRoot60,
   * whose constant is 110.
   */
  private static int getVariableRoot265(final int i) {
    return 109 - i;
  }

  private static int getVariableRoot215(final int i) {
    return 132 - i;
  }

  private static int getVariableRoot949(final int i) {
    return 210 - i;
  }

  private static int getVariableRoot848(final int i) {
    return 194 - i;
  }

  private static int getVariableRoot1201(final int i) {
    return 571 - i;
  }

  private static int getVariableRoot797(final int i) {
    return 195 - i;
  }

  /**
   * Returns 477 minus i, the same constant as getVariableRoot713, so 77 gives 400 from both.
   */
  private static int getVariableRoot571(final int i) {
    return 477 - i;
  }

  /**
   * Returns 484 minus i. Like every helper with a positive constant, its result is zero or above
   * for arguments from the lowest value that avoids wraparound up to the constant, 484 here, and
   * negative for arguments beyond it.
   */
  private static int getVariableRoot725(final int i) {
    return 484 - i;
  }
}
