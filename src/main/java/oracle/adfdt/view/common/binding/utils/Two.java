package oracle.adfdt.view.common.binding.utils;

/**
 * An immutable pair of values.
 * @param <A> the type of the first value
 * @param <B> the type of the second value
 */
public final class Two<A, B> {

  /**
   * @param first the first value; may be null
   * @param second the second value; may be null
   */
  public Two(A first, B second) {
    _first = first;
    _second = second;
  }

  public A getFirst() {
    return _first;
  }

  public B getSecond() {
    return _second;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof Two)) {
      return false;
    }
    Two<?, ?> other = (Two<?, ?>)obj;
    return _equal(_first, other._first) && _equal(_second, other._second);
  }

  @Override
  public int hashCode() {
    return (_first == null ? 0 : _first.hashCode()) * 31 + (_second == null ? 0 : _second.hashCode());
  }

  @Override
  public String toString() {
    return "(" + _first + ", " + _second + ")";
  }

  private static boolean _equal(Object o1, Object o2) {
    return o1 == null ? o2 == null : o1.equals(o2);
  }

  private final A _first;
  private final B _second;
}
