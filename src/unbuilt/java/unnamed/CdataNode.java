/*
 * Text node whose string form wraps its content's text in a CDATA section.
 */
package unnamed;

public final class CdataNode extends TextContentNode {
    public final String toString() {
        return "<![CDATA[" + this.content.asText() + "]]>";
    }
}
