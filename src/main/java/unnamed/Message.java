/*
 * Base message: subclasses fix type in their constructors, and the body can be any object.
 */
package unnamed;

/**
 * Message with a type code and a body of any kind.
 */
public class Message {
    public int type;
    private Object body;

    public Object getBody() {
        return body;
    }

    public void setBody(final Object body) {
        this.body = body;
    }
}
