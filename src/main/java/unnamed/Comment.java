/*
 * Comment node whose text is kept under the comment attribute. It serializes as <!--text-->,
 * indented first only when pretty printing, writes no closing tail, and toString returns the same
 * markup.
 */
package unnamed;

public final class Comment extends Node {
    public Comment(String data, String baseUri) {
        super(baseUri);
        attributes.put("comment", data);
    }

    @Override
    public final String nodeName() {
        return "#comment";
    }

    @Override
    final void outerHtmlHead(StringBuilder accum, int depth, OutputSettings out) {
        if (out.prettyPrint()) indent(accum, depth, out);
        accum.append("<!--").append(attributes.get("comment")).append("-->");
    }

    @Override
    final void outerHtmlTail(StringBuilder accum, int depth, OutputSettings out) {
    }

    @Override
    public final String toString() {
        return outerHtml();
    }
}
