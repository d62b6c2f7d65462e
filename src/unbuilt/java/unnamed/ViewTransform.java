/*
 * Mutable holder for a view's scale, translation, start coordinates, animation flag and size.
 */
package unnamed;

public final class ViewTransform {
    public float scale = 1f;
    public float translationX = 0f, translationY = 0f;
    public float startX = 0f, startY = 0f;
    public boolean animating = false;
    public int width, height;
}
