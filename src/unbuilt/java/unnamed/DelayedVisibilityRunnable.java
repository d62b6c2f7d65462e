package unnamed;

import android.os.SystemClock;
import android.view.View;

public final class DelayedVisibilityRunnable implements Runnable {
    // 0 shows the progress bar, any other value hides it
    public final int mode;
    public final ProgressBar progressBar;

    public DelayedVisibilityRunnable(ProgressBar progressBar, int mode) {
        this.mode = mode;
        this.progressBar = progressBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ProgressBar progressBar = this.progressBar;
        switch (this.mode) {
            case 0:
                // The start time is recorded only when a show delay is set.
                if (progressBar.showDelay > 0) {
                    progressBar.startTime = SystemClock.uptimeMillis();
                }
                progressBar.setVisibility(View.VISIBLE);
                return;
            // This path assumes the current drawable is an AnimatedDrawable. Anything else throws
            // ClassCastException.
            default:
                ((AnimatedDrawable) progressBar.getCurrentDrawable()).hide(false, false, true);
                // The bar becomes INVISIBLE only when neither the progress drawable nor the
                // indeterminate drawable is still visible.
                if ((progressBar.getProgressDrawable() == null || !progressBar.getProgressDrawable().isVisible()) && (progressBar.getIndeterminateDrawable() == null || !progressBar.getIndeterminateDrawable().isVisible())) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // Reset to -1 on every hide, even when the view stayed visible.
                progressBar.startTime = -1L;
                return;
        }
    }
}
