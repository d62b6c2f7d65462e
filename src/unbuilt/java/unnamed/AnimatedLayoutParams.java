/*
 * Adds three public fields to LinearLayout.LayoutParams for each child: a position, a NamesPair
 * animation and an Interpolator. Each constructor only forwards to the matching superclass
 * constructor. As a result, these fields start as 0 and null even when copying from other params.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

public final class AnimatedLayoutParams extends LinearLayout.LayoutParams {
   public int position;
   public NamesPair animation;
   public Interpolator interpolator;

   public AnimatedLayoutParams(int width, int height) {
      super(width, height);
   }

   public AnimatedLayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
   }

   public AnimatedLayoutParams(ViewGroup.LayoutParams params) {
      super(params);
   }

   public AnimatedLayoutParams(ViewGroup.MarginLayoutParams params) {
      super(params);
   }

   public AnimatedLayoutParams(LinearLayout.LayoutParams params) {
      super(params);
   }
}
