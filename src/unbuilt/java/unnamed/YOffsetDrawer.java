/*
 * A leaf Drawer that forwards drawing to a Renderer with cameraY reduced by a fixed yOffset and
 * the other arguments unchanged.
 */
package unnamed;

public final class YOffsetDrawer extends Drawer {
    public final Renderer delegate;
    public final float yOffset;

    public YOffsetDrawer(Renderer renderer, float yOffset) {
        super(0);
        this.delegate = renderer;
        this.yOffset = yOffset;
    }

    @Override
    public final boolean isLeaf() {
        return true;
    }

    @Override
    public final void drawWithOffset(
            float cameraX,
            float cameraY,
            float width,
            RenderParams renderParams) {
        // For example, cameraY 100 with yOffset 20 draws the delegate at camera y 80.
        this.delegate.drawWithOffset(
                cameraX,
                cameraY - yOffset
                , width,
                renderParams
        );
    }
}
