/*
 * Returns a hard-coded constant minus an int argument, with each helper fixing its own constant.
 * The helpers keep no fields, read no shared state and call nothing else, so a result depends on
 * its argument alone and calls may come in any order or from any thread. Every helper is private,
 * so only code inside this class can reach them. Because int subtraction wraps modulo 2^32 and
 * never throws, each helper maps distinct inputs to distinct outputs.
 */
package biz.evtaro.control.transport.ssl.impl;

import biz.evtaro.control.transport.ssl.SSLManager;

/**
 * Small private helpers, each of which subtracts its argument from a fixed constant.
 */
public class SSLManagerImpl implements SSLManager
{
  /**
   * With i = 50 the result is 500, and i = 0 returns 550 unchanged. For i = Integer.MIN_VALUE the
   * exact value 2147484198 does not fit in an int and silently wraps to -2147483098 instead of
   * raising an error.
   */
  private static int getVariable_cash1934(final int i) { return 550-i; }

  /**
   * Applying this helper to its own result gives back the argument, since 509 - (509 - i) = i. For
   * i = 9 the first call yields 500 and the second yields 9 again, and this holds for every int
   * because the wrapping in both steps cancels out.
   */
  private static int getVariable_cash245(final int i) { return 509-i; }

  private static int getVariable_cash2165(final int i) { return 343-i; }

  private static int getVariable_cash172(final int i) { return 467-i; }

  private static int getVariable_cash870(final int i) { return 190-i; }

  private static int getVariable_cash592(final int i) { return 569-i; }

  private static int getVariable_cash1123(final int i) { return 594-i; }

  private static int getVariable_cash1218(final int i) { return 149-i; }

  private static int getVariable_cash2270(final int i) { return 153-i; }

  private static int getVariable_cash1520(final int i) { return 439-i; }

  /**
   * Any i above 12 gives a negative result, e.g. i = 20 gives -8. Nothing clamps the value, so a
   * non-negative argument does not guarantee a non-negative result.
   */
  private static int getVariable_cash170(final int i) { return 12-i; }

  private static int getVariable_cash1331(final int i) { return 704-i; }

  private static int getVariable_cash1332(final int i) { return 147-i; }

  private static int getVariable_cash2129(final int i) { return 271-i; }

  private static int getVariable_cash608(final int i) { return 183-i; }

  /**
   * Because the constant is negative, i = 0 already yields -38, and arguments of -39 or less give
   * a positive result, e.g. i = -40 gives 2. Wrapping adds further cases: for i =
   * Integer.MAX_VALUE the exact value -2147483685 falls below the int range and becomes
   * 2147483611.
   */
  private static int getVariable_cash1463(final int i) { return -38-i; }

  /**
   * Uses the same constant, 202, as getVariable_cash627, so the two return equal values for every
   * argument, such as 2 for i = 200. Editing only one of the constants makes them diverge.
   */
  private static int getVariable_cash600(final int i) { return 202-i; }

  private static int getVariable_cash410(final int i) { return 178-i; }

  private static int getVariable_cash1489(final int i) { return 134-i; }

  private static int getVariable_cash2173(final int i) { return 108-i; }

  private static int getVariable_cash166(final int i) { return 164-i; }

  private static int getVariable_cash559(final int i) { return 203-i; }

  private static int getVariable_cash2166(final int i) { return 357-i; }

  /**
   * getVariable_cash1221 also starts from 531, so both helpers agree on every input; i = 31 gives
   * 500 from either.
   */
  private static int getVariable_cash855(final int i) { return 531-i; }

  private static int getVariable_cash950(final int i) { return 496-i; }

  private static int getVariable_cash1319(final int i) { return 475-i; }

  private static int getVariable_cash1591(final int i) { return 223-i; }

  private static int getVariable_cash2056(final int i) { return 470-i; }

  private static int getVariable_cash563(final int i) { return 318-i; }

  private static int getVariable_cash313(final int i) { return 678-i; }

  private static int getVariable_cash2470(final int i) { return 605-i; }

  private static int getVariable_cash310(final int i) { return 533-i; }

  private static int getVariable_cash1308(final int i) { return 201-i; }

  private static int getVariable_cash2154(final int i) { return 624-i; }

  /**
   * Same constant as getVariable_cash566, so the two give identical results for any argument; i =
   * 61 returns 400.
   */
  private static int getVariable_cash23(final int i) { return 461-i; }

  private static int getVariable_cash2377(final int i) { return 647-i; }

  private static int getVariable_cash41(final int i) { return 397-i; }

  private static int getVariable_cash1760(final int i) { return 163-i; }

  private static int getVariable_cash261(final int i) { return 564-i; }

  private static int getVariable_cash1699(final int i) { return 295-i; }

  private static int getVariable_cash988(final int i) { return 396-i; }

  private static int getVariable_cash2300(final int i) { return 226-i; }

  private static int getVariable_cash1536(final int i) { return 136-i; }

  private static int getVariable_cash618(final int i) { return 44-i; }

  /**
   * getVariable_cash1540 repeats the constant 442. Both give 0 at i = 442, the single argument
   * that yields zero.
   */
  private static int getVariable_cash853(final int i) { return 442-i; }

  private static int getVariable_cash1863(final int i) { return 229-i; }

  private static int getVariable_cash92(final int i) { return 52-i; }

  private static int getVariable_cash1221(final int i) { return 531-i; }

  /**
   * Shares 525 with getVariable_cash1191. Subtracting this helper's result from
   * getVariable_cash1275's for the same i, in int arithmetic, always gives 1, because 526 - i and
   * 525 - i differ by one even when both wrap.
   */
  private static int getVariable_cash1306(final int i) { return 525-i; }

  private static int getVariable_cash2255(final int i) { return 195-i; }

  private static int getVariable_cash1800(final int i) { return 61-i; }

  private static int getVariable_cash283(final int i) { return 315-i; }

  private static int getVariable_cash282(final int i) { return 344-i; }

  /**
   * With a constant of -3, i = -3 is the one argument that returns 0, and i = 0 returns -3. No
   * other int maps to 0, because the mapping is one-to-one.
   */
  private static int getVariable_cash1442(final int i) { return -3-i; }

  private static int getVariable_cash1681(final int i) { return 574-i; }

  private static int getVariable_cash139(final int i) { return 636-i; }

  private static int getVariable_cash1405(final int i) { return 539-i; }

  private static int getVariable_cash627(final int i) { return 202-i; }

  private static int getVariable_cash741(final int i) { return 375-i; }

  private static int getVariable_cash1894(final int i) { return 243-i; }

  private static int getVariable_cash538(final int i) { return 193-i; }

  private static int getVariable_cash381(final int i) { return 140-i; }

  private static int getVariable_cash1340(final int i) { return 633-i; }

  private static int getVariable_cash788(final int i) { return 483-i; }

  private static int getVariable_cash1284(final int i) { return 246-i; }

  private static int getVariable_cash63(final int i) { return 582-i; }

  private static int getVariable_cash1191(final int i) { return 525-i; }

  private static int getVariable_cash1515(final int i) { return 346-i; }

  private static int getVariable_cash1540(final int i) { return 442-i; }

  private static int getVariable_cash481(final int i) { return 137-i; }

  private static int getVariable_cash1344(final int i) { return 545-i; }

  private static int getVariable_cash1255(final int i) { return 39-i; }

  private static int getVariable_cash473(final int i) { return 396-i; }

  /**
   * For i = 292 the result is 0 and for i = 300 it is -8. The argument is not checked, so
   * negatives pass straight through, e.g. i = -8 gives 300.
   */
  private static int getVariable_cash1410(final int i) { return 292-i; }

  private static int getVariable_cash159(final int i) { return 258-i; }

  private static int getVariable_cash1334(final int i) { return 508-i; }

  private static int getVariable_cash1744(final int i) { return 548-i; }

  private static int getVariable_cash1741(final int i) { return 169-i; }

  private static int getVariable_cash277(final int i) { return 266-i; }

  /**
   * This helper has the largest constant in the class: i = 742 gives 0 and i = -1 gives 743. The
   * result overflows only when i is below -2147482905; Integer.MIN_VALUE, for instance, wraps to
   * -2147482906.
   */
  private static int getVariable_cash2064(final int i) { return 742-i; }

  private static int getVariable_cash997(final int i) { return 541-i; }

  private static int getVariable_cash1252(final int i) { return 23-i; }

  private static int getVariable_cash1291(final int i) { return 171-i; }

  private static int getVariable_cash747(final int i) { return 56-i; }

  private static int getVariable_cash652(final int i) { return 568-i; }

  private static int getVariable_cash2293(final int i) { return 643-i; }

  private static int getVariable_cash632(final int i) { return 300-i; }

  private static int getVariable_cash1076(final int i) { return 523-i; }

  /**
   * i = 250 gives 0, i = 125 gives 125 and i = 300 gives -50.
   */
  private static int getVariable_cash625(final int i) { return 250-i; }

  private static int getVariable_cash926(final int i) { return 418-i; }

  private static int getVariable_cash1784(final int i) { return 155-i; }

  private static int getVariable_cash137(final int i) { return 489-i; }

  private static int getVariable_cash3(final int i) { return 332-i; }

  private static int getVariable_cash670(final int i) { return 634-i; }

  private static int getVariable_cash1242(final int i) { return 675-i; }

  private static int getVariable_cash390(final int i) { return 450-i; }

  private static int getVariable_cash1860(final int i) { return 326-i; }

  private static int getVariable_cash412(final int i) { return 129-i; }

  private static int getVariable_cash1106(final int i) { return 172-i; }

  /**
   * Negative constant: i = -33 gives 0, i = -50 gives 17 and i = 10 gives -43.
   */
  private static int getVariable_cash554(final int i) { return -33-i; }

  private static int getVariable_cash1594(final int i) { return 402-i; }

  private static int getVariable_cash1903(final int i) { return 204-i; }

  private static int getVariable_cash847(final int i) { return 423-i; }

  private static int getVariable_cash1307(final int i) { return 86-i; }

  private static int getVariable_cash1182(final int i) { return 379-i; }

  /**
   * Results stay negative for non-negative i until the subtraction wraps, which happens only for i
   * above 2147483644; i = 4 gives -8.
   */
  private static int getVariable_cash1979(final int i) { return -4-i; }

  private static int getVariable_cash889(final int i) { return 84-i; }

  private static int getVariable_cash1126(final int i) { return 212-i; }

  private static int getVariable_cash767(final int i) { return 159-i; }

  private static int getVariable_cash948(final int i) { return 258-i; }

  private static int getVariable_cash65(final int i) { return 266-i; }

  private static int getVariable_cash135(final int i) { return 182-i; }

  private static int getVariable_cash1586(final int i) { return 404-i; }

  private static int getVariable_cash2124(final int i) { return 178-i; }

  private static int getVariable_cash1287(final int i) { return 711-i; }

  /**
   * Three helpers share the constant 310: this one, getVariable_cash1325 and getVariable_cash1001.
   * All three return 10 for i = 300 and agree on every other argument as well.
   */
  private static int getVariable_cash1916(final int i) { return 310-i; }

  private static int getVariable_cash1325(final int i) { return 310-i; }

  private static int getVariable_cash586(final int i) { return 212-i; }

  private static int getVariable_cash2244(final int i) { return 439-i; }

  private static int getVariable_cash2407(final int i) { return 280-i; }

  private static int getVariable_cash2290(final int i) { return 586-i; }

  /**
   * Matches getVariable_cash2088, which also uses 273; i = 73 gives 200 from both.
   */
  private static int getVariable_cash1059(final int i) { return 273-i; }

  private static int getVariable_cash1246(final int i) { return 366-i; }

  private static int getVariable_cash976(final int i) { return 425-i; }

  private static int getVariable_cash2088(final int i) { return 273-i; }

  private static int getVariable_cash2251(final int i) { return 236-i; }

  private static int getVariable_cash2199(final int i) { return 184-i; }

  private static int getVariable_cash2249(final int i) { return 89-i; }

  private static int getVariable_cash1842(final int i) { return 114-i; }

  private static int getVariable_cash2208(final int i) { return 238-i; }

  private static int getVariable_cash1098(final int i) { return 573-i; }

  private static int getVariable_cash1687(final int i) { return 128-i; }

  private static int getVariable_cash1773(final int i) { return 34-i; }

  private static int getVariable_cash593(final int i) { return 237-i; }

  private static int getVariable_cash1028(final int i) { return 392-i; }

  private static int getVariable_cash4(final int i) { return 97-i; }

  /**
   * i = 6 returns 10. Any argument above 16 returns a negative value unless wrapping intervenes.
   */
  private static int getVariable_cash1129(final int i) { return 16-i; }

  private static int getVariable_cash736(final int i) { return 226-i; }

  private static int getVariable_cash2466(final int i) { return 219-i; }

  private static int getVariable_cash992(final int i) { return 626-i; }

  private static int getVariable_cash1172(final int i) { return 247-i; }

  private static int getVariable_cash825(final int i) { return 307-i; }

  private static int getVariable_cash2111(final int i) { return 627-i; }

  private static int getVariable_cash1539(final int i) { return 32-i; }

  /**
   * Same constant, 184, as getVariable_cash2199; i = 184 gives 0 and i = 200 gives -16.
   */
  private static int getVariable_cash1643(final int i) { return 184-i; }

  private static int getVariable_cash470(final int i) { return 84-i; }

  private static int getVariable_cash1262(final int i) { return 82-i; }

  private static int getVariable_cash2268(final int i) { return 147-i; }

  private static int getVariable_cash688(final int i) { return 134-i; }

  private static int getVariable_cash541(final int i) { return 228-i; }

  private static int getVariable_cash964(final int i) { return 285-i; }

  private static int getVariable_cash2241(final int i) { return 454-i; }

  private static int getVariable_cash130(final int i) { return 485-i; }

  private static int getVariable_cash1940(final int i) { return 612-i; }

  private static int getVariable_cash99(final int i) { return 572-i; }

  private static int getVariable_cash907(final int i) { return 113-i; }

  private static int getVariable_cash2302(final int i) { return 294-i; }

  private static int getVariable_cash171(final int i) { return 505-i; }

  private static int getVariable_cash1584(final int i) { return 124-i; }

  private static int getVariable_cash759(final int i) { return 365-i; }

  /**
   * i = 35 gives 0 and i = 40 gives -5, so even modest arguments push this helper negative.
   */
  private static int getVariable_cash2216(final int i) { return 35-i; }

  private static int getVariable_cash1579(final int i) { return 318-i; }

  private static int getVariable_cash1528(final int i) { return 411-i; }

  private static int getVariable_cash2354(final int i) { return 466-i; }

  private static int getVariable_cash1041(final int i) { return 628-i; }

  private static int getVariable_cash1009(final int i) { return 193-i; }

  private static int getVariable_cash846(final int i) { return 468-i; }

  private static int getVariable_cash532(final int i) { return 330-i; }

  private static int getVariable_cash1691(final int i) { return 261-i; }

  private static int getVariable_cash1427(final int i) { return 634-i; }

  private static int getVariable_cash1521(final int i) { return 641-i; }

  private static int getVariable_cash2036(final int i) { return 500-i; }

  private static int getVariable_cash566(final int i) { return 461-i; }

  /**
   * This helper has the smallest positive constant in the class: i = 1 returns 1 and i = 2 returns
   * 0. Any i above 2 gives a negative result unless the subtraction wraps.
   */
  private static int getVariable_cash102(final int i) { return 2-i; }

  private static int getVariable_cash2105(final int i) { return 282-i; }

  private static int getVariable_cash1316(final int i) { return 276-i; }

  private static int getVariable_cash349(final int i) { return 703-i; }

  private static int getVariable_cash1875(final int i) { return 361-i; }

  private static int getVariable_cash2248(final int i) { return 233-i; }

  private static int getVariable_cash1411(final int i) { return 166-i; }

  private static int getVariable_cash1620(final int i) { return 381-i; }

  /**
   * This helper has the most negative constant in the class. i = -100 returns 6 and i = 0 returns
   * -94, while i = Integer.MAX_VALUE gives -2147483741 exactly, which wraps to 2147483555.
   */
  private static int getVariable_cash822(final int i) { return -94-i; }

  /**
   * i = -21 gives 0 and i = -30 gives 9. As with the other negative constants, i = 0 already
   * returns a negative value.
   */
  private static int getVariable_cash2440(final int i) { return -21-i; }

  private static int getVariable_cash2108(final int i) { return 472-i; }

  private static int getVariable_cash1928(final int i) { return 604-i; }

  private static int getVariable_cash2041(final int i) { return 139-i; }

  private static int getVariable_cash2294(final int i) { return 582-i; }

  private static int getVariable_cash1000(final int i) { return 430-i; }

  private static int getVariable_cash540(final int i) { return 195-i; }

  private static int getVariable_cash624(final int i) { return 505-i; }

  private static int getVariable_cash2140(final int i) { return 135-i; }

  private static int getVariable_cash2371(final int i) { return 347-i; }

  private static int getVariable_cash115(final int i) { return 112-i; }

  private static int getVariable_cash2073(final int i) { return 601-i; }

  /**
   * This is the third helper built on 310, returning the same values as getVariable_cash1916 and
   * getVariable_cash1325; i = 310 gives 0 from each.
   */
  private static int getVariable_cash1001(final int i) { return 310-i; }

  private static int getVariable_cash96(final int i) { return 280-i; }

  private static int getVariable_cash2169(final int i) { return 560-i; }

  private static int getVariable_cash1836(final int i) { return 654-i; }

  private static int getVariable_cash216(final int i) { return 353-i; }

  private static int getVariable_cash1374(final int i) { return 101-i; }

  private static int getVariable_cash2132(final int i) { return 17-i; }

  private static int getVariable_cash1537(final int i) { return 114-i; }

  private static int getVariable_cash2035(final int i) { return 675-i; }

  private static int getVariable_cash1476(final int i) { return 338-i; }

  private static int getVariable_cash815(final int i) { return 53-i; }

  private static int getVariable_cash542(final int i) { return 511-i; }

  private static int getVariable_cash1455(final int i) { return 692-i; }

  private static int getVariable_cash1104(final int i) { return 82-i; }

  private static int getVariable_cash311(final int i) { return 438-i; }

  /**
   * i = -23 gives 0, i = 0 gives -23 and i = -123 gives 100.
   */
  private static int getVariable_cash1417(final int i) { return -23-i; }

  private static int getVariable_cash682(final int i) { return 140-i; }

  private static int getVariable_cash534(final int i) { return 346-i; }

  private static int getVariable_cash1275(final int i) { return 526-i; }

  private static int getVariable_cash1890(final int i) { return 541-i; }

  private static int getVariable_cash2484(final int i) { return 708-i; }

  private static int getVariable_cash496(final int i) { return 647-i; }

  private static int getVariable_cash696(final int i) { return 740-i; }

  /**
   * i = -65 gives 0 and i = 35 gives -100. Without wrapping, only arguments below -65 give a
   * positive result.
   */
  private static int getVariable_cash1102(final int i) { return -65-i; }

  private static int getVariable_cash968(final int i) { return 664-i; }

  private static int getVariable_cash1220(final int i) { return 562-i; }

  private static int getVariable_cash2428(final int i) { return 449-i; }

  private static int getVariable_cash2333(final int i) { return 690-i; }

  private static int getVariable_cash1556(final int i) { return 500-i; }

  private static int getVariable_cash266(final int i) { return 366-i; }

  /**
   * i = -25 returns 0 and i = -30 returns 5.
   */
  private static int getVariable_cash1796(final int i) { return -25-i; }

  private static int getVariable_cash24(final int i) { return 48-i; }

  /**
   * Uses 53 like getVariable_cash815, so both return 0 at i = 53 and 3 at i = 50.
   */
  private static int getVariable_cash117(final int i) { return 53-i; }

  private static int getVariable_cash2153(final int i) { return 214-i; }

  private static int getVariable_cash895(final int i) { return 100-i; }

  private static int getVariable_cash2425(final int i) { return 428-i; }

  private static int getVariable_cash132(final int i) { return 350-i; }

  /**
   * Same constant, 233, as getVariable_cash2248; i = 200 returns 33 from either.
   */
  private static int getVariable_cash808(final int i) { return 233-i; }

  /**
   * Shares 711 with getVariable_cash1287. i = 11 returns 700, while i = Integer.MIN_VALUE wraps to
   * -2147482937.
   */
  private static int getVariable_cash1223(final int i) { return 711-i; }
}
