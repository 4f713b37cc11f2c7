/*
 * Sets type to 9 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 9.
 */
public class Type9Message extends Message {
    public Type9Message() {
        type = 9;
    }
}
