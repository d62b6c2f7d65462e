/*
 * Page-scroll listener in which only page selection must be handled; state and scroll events do
 * nothing unless overridden.
 */
package unnamed;

public abstract class ScrollCallback {
    public void onStateChanged(int state) {
    }
    public void onScrolled(int position, float v, int pixelOffset) {
    }
    public abstract void onPageSelected(int position);
}
