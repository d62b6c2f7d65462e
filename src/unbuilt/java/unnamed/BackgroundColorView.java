/*
 * Watches for configuration changes and, when the container's background color has changed, pushes
 * the new color to every callback registered in the shared tracker.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** A View whose configuration changes re-read the background color of its container. */
public final class BackgroundColorView extends View {

	public final ViewGroup container;
	public final BackgroundColorTracker holder;

	public BackgroundColorView(BackgroundColorTracker holder, Context context, ViewGroup container) {
		super(context);
		this.holder = holder;
		this.container = container;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfiguration) {
		ArrayList observers = this.holder.listeners;
		Drawable background = this.container.getBackground();
		// Only a ColorDrawable yields a color; any other background, or none, counts as 0, so
		// switching from a solid color to an image reports 0.
		int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
		// Listeners run only on a real change, and the tracker is updated first so a callback that
		// reads it sees the new color.
		if (this.holder.backgroundColor != color) {
			this.holder.backgroundColor = color;
			// Groups are walked from last to first.
			int i = observers.size() - 1;
			while (i >= 0) {
				ArrayList<Object> collection = ((ListenerGroup) observers.get(i)).callbacks;
				int i2 = collection.size() - 1;
				// Each group's callbacks are told the new color, also from last to first.
				while (i2 >= 0) {
					((BackgroundColorListener) collection.get(i2)).onBackgroundColorChanged(color);
					i2--;
				}
				i--;
			}
		}
	}
}
