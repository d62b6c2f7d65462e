/*
 * Exposes FlagsOwner's int flags field as a mutable property: get boxes the field and set stores
 * any Number's intValue.
 */
package unnamed;

public final class FlagsProperty2 extends MutableMemberProperty {
  /**
   * Single shared instance exposing FlagsOwner.flags as a mutable int property.
   */
  public static final FlagsProperty2 FLAGS = new FlagsProperty2(FlagsOwner.class, "flags", "getFlags$kotlin_metadata()I", 0);

  @Override
  public Object get(Object any) {
    return Integer.valueOf(((FlagsOwner) any).flags);
  }

  /**
   * A non-Number value throws ClassCastException, and a Long 5 stores 5 after intValue truncation.
   */
  @Override
  public void set(Object any, Object value) {
    ((FlagsOwner) any).flags = ((Number) value).intValue();
  }

  public FlagsProperty2(Class owner, String name, String signature, int flags) {
    super(owner, name, signature, flags);
  }
}
