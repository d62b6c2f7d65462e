/*
 * Holds the running platform's SDK level, read once when the class is initialised.
 */
package unnamed;

public abstract class AndroidVersion {
  public static final Integer sdkInt;

  static {
    Integer value;
    try {
      // Read Build.VERSION.SDK_INT reflectively so this also runs outside Android.
      Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
      if (field instanceof Integer) {
        value = (Integer) field;
      } else {
        value = null;
      }
    } catch (Throwable e) {
      value = null;
    }
    // Any failure, a non-Integer field or a value of zero or below leaves sdkInt null, so callers
    // must check for null before comparing levels.
    sdkInt = value != null && value.intValue() > 0 ? value : null;
  }
}
