/*
 * Lists three render modes, with no data or behaviour beyond the constants.
 */
package unnamed;

public enum RenderMode {
    RENDER_OVERRIDE,
    RENDER_OPEN,
    RENDER_OPEN_OVERRIDE,
    ;

    RenderMode() {}
}
