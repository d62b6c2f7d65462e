/*
 * Lazily splits a CharSequence into lines at '\n', '\r' or "\r\n". hasNext finds the next line's
 * end and separator length, and next returns that line and moves start past the separator. state
 * is 0 when no line is computed, 1 when one is ready and 2 when the text is done. For example,
 * "a\r\nb" yields "a" then "b", "a\n" yields "a" then "", and an empty text yields one "".
 */
package unnamed;

import java.util.Iterator;

public final class LineIterator implements Iterator, ReadOnlyMarker {
    public int state;
    public final CharSequence text;
    public int start;
    public int end;
    public int lineSeparatorLength;

    public LineIterator(CharSequence text) {
        this.text = text;
    }

    @Override
    public final boolean hasNext() {
        int state = this.state;
        // A ready line (1) or the end (2) is reported again without rescanning.
        if (state != 0) {
            return state == 1;
        }
        int separatorLength = 2;
        // A negative length is set only for the final line, so after that line has been returned
        // the iterator is finished.
        if (this.lineSeparatorLength < 0) {
            this.state = 2;
            return false;
        }
        CharSequence text = this.text;
        // If no separator is found, the line ends at the end of the text.
        int lineEnd = text.length();
        int index = this.start;
        int length = text.length();
        while (true) {
            if (index >= length) {
                // no separator left: the last line runs to the end of the text
                separatorLength = -1;
                break;
            }
            char current = text.charAt(index);
            if (current != '\n' && current != '\r') {
                index++;
                continue;
            }
            // "\r\n" is two characters long, a lone '\r' or '\n' is one
            int nextIndex;
            if (current != '\r' || (nextIndex = index + 1) >= text.length() || text.charAt(nextIndex) != '\n') {
                separatorLength = 1;
            }
            lineEnd = index;
            break;
        }
        this.state = 1;
        this.lineSeparatorLength = separatorLength;
        this.end = lineEnd;
        return true;
    }

    @Override
    public final Object next() {
        if (this.hasNext()) {
            this.state = 0;
            CharSequence text = this.text;
            int lineStart = this.start;
            int lineEnd = this.end;
            // For the final line the separator length is -1, so start becomes lineEnd - 1; only
            // the negative length is checked after that.
            this.start = lineEnd + this.lineSeparatorLength;
            return text.subSequence(lineStart, lineEnd).toString();
        } else {
            Errors.noSuchElement();
            return null;
        }
    }

    @Override
    public final void remove() {
        // The iterator is read-only, so remove always throws.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
