/*
 * All fields are public; only body has a setter, and type is assigned directly.
 */
package unnamed;

/**
 * Encoded form of a Message: the type code cut to a byte, and the body.
 */
public final class MessageRecord {
    public byte type;
    public Object body;

    public void setBody(final Object body) {
        this.body = body;
    }
}
