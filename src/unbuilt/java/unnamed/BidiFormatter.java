/*
 * Wraps text with Unicode direction marks so it displays correctly inside a paragraph whose base
 * direction, LTR or RTL, the instance fixes. Two static scanners find the first and last strong
 * direction of a string. They walk characters through a BidiState cursor and track explicit
 * embedding and override controls, reporting -1 for left-to-right, 1 for right-to-left and 0 when
 * nothing decides. wrap combines those results with direction heuristics to pick the leading and
 * trailing marks. When the text's direction differs from the context, it also encloses the text in
 * an embedding pair.
 */
package unnamed;

import android.text.SpannableStringBuilder;

public final class BidiFormatter {

    public static final String LRM_MARK = Character.toString('\u200e');
    public static final BidiFormatter LTR;
    public static final String RLM_MARK = Character.toString('\u200f');
    public static final BidiFormatter RTL;
    /**
     * Direction of the surrounding context; true makes wrap choose RLM and RTL-oriented marks.
     */
    public final boolean isRtl;

    static {
        LTR = new BidiFormatter(false);
        RTL = new BidiFormatter(true);
    }

    public BidiFormatter(boolean isRtl) {
        this.isRtl = isRtl;
    }

    // Directionality values follow Character.DIRECTIONALITY_*: 0 = L, 1 = R, 2 = AL, 9 = BN,
    // 14/15 = LRE/LRO, 16/17 = RLE/RLO, 18 = PDF.
    public static int getFirstStrongDirection(CharSequence charSequence) {
        BidiState bidiState = new BidiState(charSequence);
        bidiState.charIndex = 0;
        int firstNonEmptyEmbeddingLevel = 0;
        int embeddingLevelDirection = 0;
        int embeddingLevel = 0;
        // Returns -1 or 1 as soon as a strong character appears outside any embedding.
        // Boundary-neutral characters (9) are ignored, openers raise the level and remember their
        // direction, and PDF lowers the level. Example: RLE then 'a' raises the level to 1 with
        // direction 1; 'a' is strong at level 1, so the loop ends and 1 is returned.
        while (true) {
            int index = bidiState.charIndex;
            if (index >= bidiState.length || firstNonEmptyEmbeddingLevel != 0) {
                break;
            }
            CharSequence text = bidiState.text;
            // A high surrogate is decoded as a whole code point and the cursor advances by its
            // char count, so a supplementary character is classified once rather than as two
            // halves.
            boolean highSurrogate = Character.isHighSurrogate(bidiState.lastChar = text.charAt(index));
            int nextIndex = bidiState.charIndex;
            byte directionality;
            if (highSurrogate) {
                int codePoint = Character.codePointAt(text, nextIndex);
                int currentIndex = bidiState.charIndex;
                bidiState.charIndex = Character.charCount(codePoint) + currentIndex;
                directionality = Character.getDirectionality(codePoint);
            } else {
                nextIndex++;
                bidiState.charIndex = nextIndex;
                char lastChar = bidiState.lastChar;
                // Characters below U+0700 use the precomputed BidiState.DIR_TYPE_CACHE instead of
                // calling Character.getDirectionality.
                if (lastChar < '\u0700') {
                    directionality = BidiState.DIR_TYPE_CACHE[lastChar];
                } else {
                    directionality = Character.getDirectionality(lastChar);
                }
            }
            if (directionality != 0) {
                if (directionality != 1 && directionality != 2) {
                    if (directionality == 9) {
                        continue;
                    }
                    switch (directionality) {
                        case 14:
                        case 15:
                            embeddingLevel++;
                            embeddingLevelDirection = -1;
                            continue;
                        case 16:
                        case 17:
                            embeddingLevel++;
                            embeddingLevelDirection = 1;
                            continue;
                        case 18:
                            embeddingLevel--;
                            embeddingLevelDirection = 0;
                            continue;
                        default:
                            break;
                    }
                } else if (embeddingLevel == 0) {
                    return 1;
                }
            } else if (embeddingLevel == 0) {
                return -1;
            }
            // Reached for neutral characters and for strong characters inside an embedding. At
            // level 0 the value stays 0 and scanning goes on; at any deeper level the loop ends
            // with that level recorded.
            firstNonEmptyEmbeddingLevel = embeddingLevel;
        }
        if (firstNonEmptyEmbeddingLevel != 0) {
            // If the last control seen was an opener not yet closed by a PDF, its direction
            // decides. Otherwise the code walks backwards with previousDirectionality, counting
            // PDFs up and openers down, until an opener at the recorded level answers; reaching
            // the start yields 0.
            if (embeddingLevelDirection != 0) {
                return embeddingLevelDirection;
            }
            while (bidiState.charIndex > 0) {
                switch (bidiState.previousDirectionality()) {
                    case 14:
                    case 15:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case 16:
                    case 17:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case 18:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }
        }
        return 0;
    }

    /**
     * Mirror of the forward scan, walking from the end, where a PDF opens a level and an opener
     * closes one. The first content met inside an embedding records its level through continue
     * outer, and the opener at that level decides. Example: RLE, 'a', PDF: the PDF gives level 1,
     * 'a' records 1, and the RLE at level 1 returns 1. With no deciding character, 0 is returned.
     */
    public static int getLastStrongDirection(CharSequence charSequence) {
        BidiState bidiState = new BidiState(charSequence);
        bidiState.charIndex = bidiState.length;
        int embeddingLevel = 0;
        outer: while (true) {
            int lastNonEmptyEmbeddingLevel = embeddingLevel;
            while (bidiState.charIndex > 0) {
                byte directionality = bidiState.previousDirectionality();
                if (directionality != 0) {
                    if (directionality != 1 && directionality != 2) {
                        if (directionality != 9) {
                            switch (directionality) {
                                case 14:
                                case 15:
                                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                                        return -1;
                                    }
                                    break;
                                case 16:
                                case 17:
                                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                                        return 1;
                                    }
                                    break;
                                case 18:
                                    embeddingLevel++;
                                    continue;
                                default:
                                    if (lastNonEmptyEmbeddingLevel == 0) {
                                        continue outer;
                                    }
                                    continue;
                            }
                            embeddingLevel--;
                        }
                        continue;
                    }
                    if (embeddingLevel != 0) {
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            continue outer;
                        }
                        continue;
                    }
                    return 1;
                }
                if (embeddingLevel == 0) {
                    return -1;
                }
                if (lastNonEmptyEmbeddingLevel == 0) {
                    continue outer;
                }
            }
            return 0;
        }
    }

    /**
     * Null input returns null. Otherwise the result is a new builder holding an optional leading
     * mark, the text (possibly inside an embedding pair) and an optional trailing mark.
     */
    public final SpannableStringBuilder wrap(CharSequence charSequence) {
        TextDirectionHeuristic textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        if (charSequence == null) {
            return null;
        }
        boolean textIsRtl = textDirectionHeuristic.isRtl(charSequence, charSequence.length());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        boolean startIsRtl = (textIsRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR).isRtl(charSequence, charSequence.length());
        String str = "";
        String rlm = RLM_MARK;
        String lrm = LRM_MARK;
        boolean rtlContext = this.isRtl;
        // In an LTR context an LRM is prepended when the start reads as RTL. In an RTL context an
        // RLM is prepended when it does not, or when the first strong character is LTR. Example:
        // with isRtl false and text starting with an Arabic letter (directionality 2),
        // getFirstStrongDirection returns 1, so an LRM goes first.
        spannableStringBuilder.append(!rtlContext && (startIsRtl || getFirstStrongDirection(charSequence) == 1) ? lrm
                : rtlContext && (!startIsRtl || getFirstStrongDirection(charSequence) == -1) ? rlm : "");
        // The embedding pair is added only when the text's direction, judged by the first-strong
        // heuristic, disagrees with the formatter's context.
        if (textIsRtl != rtlContext) {
            // embedding marks: RLE, LRE and PDF
            spannableStringBuilder.append(textIsRtl ? (char) 8235 : (char) 8234);
            spannableStringBuilder.append(charSequence);
            spannableStringBuilder.append((char) 8236);
        } else {
            spannableStringBuilder.append(charSequence);
        }
        boolean endIsRtl = (textIsRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR).isRtl(charSequence, charSequence.length());
        // The trailing mark follows the leading rule but uses the last strong direction, so
        // RTL-ending text in an LTR context gets an LRM after it.
        if (!rtlContext && (endIsRtl || getLastStrongDirection(charSequence) == 1)) {
            str = lrm;
        } else if (rtlContext && (!endIsRtl || getLastStrongDirection(charSequence) == -1)) {
            str = rlm;
        }
        spannableStringBuilder.append(str);
        return spannableStringBuilder;
    }
}
