/*
 * Sets type to 20 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 20.
 */
public class Type20Message extends Message {
    public Type20Message() {
        type = 20;
    }
}
