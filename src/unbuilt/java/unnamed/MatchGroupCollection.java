package unnamed;

import java.util.Iterator;
import java.util.regex.Matcher;

/**
 * Presents the groups of a regex match as a read-only collection. Index 0 is the whole match and
 * indices 1 to groupCount are the capturing groups, each read on demand from the stored Matcher.
 */
public final class MatchGroupCollection extends BaseCollection {
    public final MatcherResult result;

    public MatchGroupCollection(MatcherResult matcherResult) {
        this.result = matcherResult;
    }

    @Override
    public final boolean contains(Object obj) {
        // Anything that is not a MatchGroupInfo is rejected at once, while null is passed through
        // to the base check.
        if (obj == null ? false : !(obj instanceof MatchGroupInfo)) {
            return false;
        }
        return super.contains((MatchGroupInfo) obj);
    }

    public final MatchGroupInfo get(int i) {
        Matcher matcher = this.result.matcher;
        // Matcher reports start -1 for a group that took no part in the match, and such groups
        // return null. For example, with (a)|(b) on the input b, group 1 is null and group 2 is b.
        IntSpan range = AppUtils.until(matcher.start(i), matcher.end(i));
        if (range.first >= 0) {
            String strGroup = matcher.group(i);
            strGroup.getClass();
            return new MatchGroupInfo(strGroup, range);
        }
        return null;
    }

    @Override
    public final boolean isEmpty() {
        // Group 0 always exists, so the size is at least 1.
        return false;
    }

    @Override
    public final Iterator iterator() {
        // Walks the indices from 0 through size minus 1, mapping each through a callback built on
        // this collection.
        IntSpan span = new IntSpan(0, size() - 1, 1);
        SequenceAdapter sequenceAdapter = new SequenceAdapter(1, span);
        CallbackRouter callbackRouter = new CallbackRouter(14, this);
        MappedSequence mappedSequence = new MappedSequence(sequenceAdapter, callbackRouter);
        MappedIterator mappedIterator = new MappedIterator(mappedSequence);
        return mappedIterator;
    }

    @Override
    public final int getSize() {
        // The +1 counts group 0; for example (\d+)-(\d+) has two groups and size 3.
        return this.result.matcher.groupCount() + 1;
    }
}
