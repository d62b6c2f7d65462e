/*
 * A two-argument callback that picks its body by caseId, casting captured and both arguments to
 * the types that case expects. Case 1 passes a viewport hint to a prepend state and an append
 * state. When ViewportHints.shouldUpdate allows it, the hint is stored on the state and offered on
 * that state's channel. Case 2 is a fold step over context elements: it counts elements that match
 * a SafeCollector's collect context and throws when a job element does not descend from the
 * collecting job. Cases 3 and 4 search a CharSequence from a start index for any of several
 * strings or chars, and return (index, length) as a NamedField or null.
 */
package unnamed;

// The library cases 1-4 (see README). Case 0, the download-details delete confirmation, and
// the default case, the torrent-details one, are in src/main/java/unnamed/CoroutineLambda.java.

import android.os.Bundle;

import com.github.drabetra.unchained.downloaddetails.view.DownloadDetailsFragment;

import java.util.Iterator;
import java.util.List;

/**
 * Two-argument callback whose body is picked by caseId. captured holds the fragment, hint,
 * collector, string list or char array that the body uses.
 */
public final class CoroutineLambda implements Context2 {
    /**
     * Each case casts captured without a check, so caseId must agree with the runtime type of
     * captured; a mismatch throws ClassCastException.
     */
    public final int caseId;
    /**
     * Holds a ViewportHintBase for case 1, a SafeCollector for case 2, a List of String for case 3
     * and a char[] for case 4.
     */
    public final Object captured;

    public CoroutineLambda(int caseId, Object captured) {
        this.caseId = caseId;
        this.captured = captured;
    }

    /**
     * Callers must pass the pair that matches caseId: two ViewportStates, an Integer running count
     * and a JsonNode, or a CharSequence and an Integer start index.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int newCount;
        switch (this.caseId) {
            case 1:
                ViewportState viewportState = (ViewportState) arg1;
                ViewportState viewportState2 = (ViewportState) arg2;
                ViewportHintBase viewportHintBase = (ViewportHintBase) this.captured;
                // Calling getClass works as a null check, so a null state throws
                // NullPointerException before any hint is compared.
                viewportState.getClass();
                viewportState2.getClass();
                // Prepend and append are checked separately. A hint can go to one of them, both,
                // or neither.
                if (ViewportHints.shouldUpdate(viewportHintBase, viewportState.hint, LoadType.PREPEND)) {
                    // The stored hint is updated before the offer, so the next check compares
                    // against this hint.
                    viewportState.hint = viewportHintBase;
                    // The stored hint was already replaced, so the state keeps the new hint
                    // whatever offer does.
                    viewportState.channel.offer(viewportHintBase);
                }
                // The first argument is always checked with PREPEND and the second with APPEND, so
                // the argument order decides which state gets which load type.
                if (ViewportHints.shouldUpdate(viewportHintBase, viewportState2.hint, LoadType.APPEND)) {
                    viewportState2.hint = viewportHintBase;
                    viewportState2.channel.offer(viewportHintBase);
                }
                // The result is Unit whatever was offered, so callers learn nothing about which
                // states were updated.
                return Unit.INSTANCE;
            case 2:
                // counts context elements, failing when the emitting job is not a child of the collecting job
                int count = ((Integer) arg1).intValue();
                // arg1 carries the count returned by the previous call and arg2 the next element,
                // which is the shape of a fold step.
                JsonNode element = (JsonNode) arg2;
                SafeCollector safeCollector = (SafeCollector) this.captured;
                CoroutineContextKey key = element.getKey();
                // This is the collector's element stored under the same key. If the lookup does
                // not give back this same instance for a non-job key, the count is pinned below.
                JsonNode collectElement = safeCollector.collectContext.get(key);
                // For the job element, ancestry is compared rather than identity.
                if (key == Job.Key) {
                    JobElement collectJob = (JobElement) collectElement;
                    JobElement emissionJob = (JobElement) element;
                    JobElement current = emissionJob;
                    // Climbs parent handles while the job is a SubscriberAdapter. The climb stops
                    // at the collecting job, at a job of another type, or at null when a parent is
                    // missing.
                    while (true) {
                        if (current == null) {
                            current = null;
                            break;
                        } else if (current == collectJob || !(current instanceof SubscriberAdapter)) {
                            break;
                        } else {
                            // The parent handle is read with getObjectVolatile at
                            // ParentHandleField.OFFSET, a volatile read of the SubscriberAdapter's
                            // field.
                            ParentHandle parentHandle = (ParentHandle) UnsafeAccess.UNSAFE.getObjectVolatile((SubscriberAdapter) current, ParentHandleField.OFFSET);
                            if (parentHandle != null) {
                                current = parentHandle.getParent();
                            } else {
                                current = null;
                            }
                        }
                    }
                    // Any other end point means the emission ran outside the collecting job's
                    // children.
                    if (current != collectJob) {
                        // For example, an emission whose chain of SubscriberAdapter parents ends
                        // at some other job J names J after "Child of". A chain that runs out of
                        // parents names null there.
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + current + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // A null collecting job adds nothing to the count.
                    if (collectJob != null) {
                        // A job element that passes the ancestry check counts as one match, like
                        // any other matching element.
                        newCount = count + 1;
                    } else {
                        newCount = count;
                    }
                } else if (element != collectElement) {
                    // A mismatch pins the count to Integer.MIN_VALUE. Later increments keep it far
                    // below any real element count.
                    newCount = Integer.MIN_VALUE;
                } else {
                    // This branch runs only when element is the same reference as the collector's
                    // element. The test above uses !=, so an equal but distinct element takes the
                    // MIN_VALUE branch.
                    newCount = count + 1;
                }
                // For three matching elements starting from 0, successive calls return 1, 2 and 3.
                // A mismatch anywhere leaves the final total negative.
                return Integer.valueOf(newCount);
            case 3:
                // finds the first of the strings at or after the start index, as (index, length)
                CharSequence charSequence = (CharSequence) arg1;
                // The start index may be negative. The multi-string scan clamps it to 0, but the
                // single-string path passes it to indexOf$default unchanged.
                int startIndex = ((Integer) arg2).intValue();
                List list = (List) this.captured;
                // getClass throws NullPointerException here for a null sequence.
                charSequence.getClass();
                // An empty list skips this branch. The scan below then matches nothing at any
                // position and returns null.
                if (list.size() == 1) {
                    // With exactly one string, this does a plain index search and reports that
                    // string's length.
                    String single = (String) ListsKt.single(list);
                    int index = StringSearchUtils.indexOf$default(charSequence, single, startIndex, false, 4);
                    if (index < 0) {
                        return null;
                    }
                    // Example: the single string "ab" in "xxab" from 0 gives (2, 2).
                    return new NamedField(Integer.valueOf(index), Integer.valueOf(single.length()));
                }
                // A negative start is clamped to 0. The range ends at length, so the last position
                // tried is length itself, where only an empty string can match.
                IntProgression range = new IntRange(startIndex = startIndex < 0 ? 0 : startIndex, charSequence.length(), 1);
                // Strings are compared with String.regionMatches, which is case-sensitive. Other
                // sequences go through regionMatchesAt.
                if (charSequence instanceof String) {
                    int first = startIndex;
                    int last = range.last;
                    int step = range.step;
                    // With step 1 this means first <= last. An empty range, such as a start past
                    // the sequence length, skips the scan and the method returns null.
                    if ((step > 0 && first <= last) || (step < 0 && last <= first)) {
                        while (true) {
                            // At each position, list order decides the match. For ["ab","abc"] in
                            // "xabc" from 0, the result is (1, 2), not the longer match.
                            Iterator it = list.iterator();
                            Object next;
                            while (true) {
                                if (!it.hasNext()) {
                                    next = null;
                                    break;
                                }
                                next = it.next();
                                String candidate = (String) next;
                                // regionMatches returns false when first plus the candidate's
                                // length runs past the end of the text, so a candidate that would
                                // overrun is skipped rather than throwing.
                                if (candidate.regionMatches(0, (String) charSequence, first, candidate.length())) {
                                    break;
                                }
                            }
                            String match = (String) next;
                            if (match != null) {
                                // Example: ["cd","b"] in "abcd" from 0 finds nothing at position
                                // 0. At position 1, "b" matches, giving (1, 1).
                                return new NamedField(Integer.valueOf(first), Integer.valueOf(match.length()));
                            }
                            // first is compared with last before the step is added, so the loop
                            // ends on the last position and never steps beyond it.
                            if (first == last) {
                                break;
                            }
                            first += step;
                        }
                    }
                } else {
                    // The position loop and the rule that list order wins are the same as in the
                    // String branch; only the comparison of each candidate differs.
                    int first = startIndex;
                    int last = range.last;
                    int step = range.step;
                    if ((step > 0 && first <= last) || (step < 0 && last <= first)) {
                        while (true) {
                            Iterator it = list.iterator();
                            Object next;
                            while (true) {
                                if (!it.hasNext()) {
                                    next = null;
                                    break;
                                }
                                next = it.next();
                                String candidate = (String) next;
                                if (StringSearchUtils.regionMatchesAt(candidate, 0, charSequence, first, candidate.length(), false)) {
                                    break;
                                }
                            }
                            String match = (String) next;
                            if (match != null) {
                                return new NamedField(Integer.valueOf(first), Integer.valueOf(match.length()));
                            }
                            if (first == last) {
                                break;
                            }
                            first += step;
                        }
                    }
                }
                // Returns null when no string matches at any position.
                return null;
            case 4:
                CharSequence charSequence2 = (CharSequence) arg1;
                // The start index reaches indexOfAny unchanged. Any clamping is done there, not
                // here.
                int startIndex2 = ((Integer) arg2).intValue();
                char[] chars = (char[]) this.captured;
                charSequence2.getClass();
                // The match length is always 1, since a single char is found.
                int indexOfAny = StringSearchUtils.indexOfAny(charSequence2, chars, startIndex2, false);
                if (indexOfAny < 0) {
                    return null;
                }
                return new NamedField(Integer.valueOf(indexOfAny), 1);
        }
    }
}
