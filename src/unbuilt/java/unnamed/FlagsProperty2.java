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

  @Override
  public void set(Object any, Object o2) {
    ((FlagsOwner) any).flags = ((Number) o2).intValue();
  }

  public FlagsProperty2(Class cls, String str, String str2, int i) {
    super(cls, str, str2, i);
  }
}
