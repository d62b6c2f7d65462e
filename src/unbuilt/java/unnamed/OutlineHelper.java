/*
 * Passes a Path straight to Outline.setPath on the given Android Outline.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineHelper {
   public static void setPath(Outline outline, Path path) {
      outline.setPath(path);
   }
}
