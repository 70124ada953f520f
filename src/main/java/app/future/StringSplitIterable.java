/*
 * Iterable view of a string split by a TextSplitter. Each iterator call creates a fresh
 * SplitIterator from the splitter's strategy and the stored text, so the view can be iterated
 * repeatedly.
 */
package app.future;

import java.util.Iterator;

public final class StringSplitIterable implements Iterable<String> {
    public final CharSequence delimiter;
    public final TextSplitter source;

    public StringSplitIterable(TextSplitter textSplitter, String str) {
        this.source = textSplitter;
        this.delimiter = str;
    }

    @Override
    public final Iterator<String> iterator() {
        TextSplitter textSplitter = this.source;
        CharSequence charSequence = this.delimiter;
        SplitStrategy strategy = (SplitStrategy) textSplitter.strategy;
        return new SplitIterator(strategy, textSplitter, charSequence);
    }

    @Override
    public final String toString() {
        // Walks a new iterator and renders the pieces like a list, e.g. "[a, b, c]".
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        text.TextHelpers.appendJoined(sb, iterator(), ", ");
        sb.append(']');
        return sb.toString();
    }
}
