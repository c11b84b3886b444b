// Stand-in for the IDE's Integer helper.
package oracle.bali.share.util;

public final class IntegerUtils
{
  /** The boxed value, shared for small values (Integer.valueOf). */
  public static Integer getInteger(int value)
  {
    return Integer.valueOf(value);
  }
}
