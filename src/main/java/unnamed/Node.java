/*
 * Base for nodes that write themselves out: outerHtml writes the head and then the tail into one
 * buffer, starting at depth zero, and trims the result.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the document nodes. A node writes itself out as a head and a tail, and keeps its
 * attributes by name.
 */
public abstract class Node {
    final String baseUri;
    /**
     * LinkedHashMap, so iterating the attributes follows the order in which they were set.
     */
    final Map<String, String> attributes;

    public Node(final String baseUri) {
        this.baseUri = baseUri;
        attributes = new LinkedHashMap<String, String>();
    }

    public abstract String nodeName();

    abstract void outerHtmlHead(StringBuilder accum, int depth, OutputSettings out);

    abstract void outerHtmlTail(StringBuilder accum, int depth, OutputSettings out);

    /**
     * Starts a new line indented by one space per depth level.
     */
    void indent(final StringBuilder accum, final int depth, final OutputSettings out) {
        // Example: depth 2 appends a newline followed by two spaces.
        accum.append('\n');

        for (int i = 0; i < depth; ++i) {
            accum.append(' ');
        }
    }

    /**
     * Writes the node with pretty printing on, without leading or trailing whitespace.
     */
    public String outerHtml() {
        StringBuilder accum = new StringBuilder();
        OutputSettings out = new OutputSettings();
        outerHtmlHead(accum, 0, out);
        outerHtmlTail(accum, 0, out);
        // trim removes the newline and spaces that an indent at the very start or end would leave.
        return accum.toString().trim();
    }
}
