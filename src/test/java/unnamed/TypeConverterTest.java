/*
 * Plain JUnit tests of TypeConverter, which turns Message objects into MessageRecord objects by
 * cutting the type to a byte and back into a Message subclass chosen by that code, and of
 * Comment's HTML output with and without pretty printing.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** TypeConverter and Comment need no Android classes, so these run on plain JUnit. */
public class TypeConverterTest {
    final TypeConverter converter = new TypeConverter("messages", null);

    @Test
    public void encodeCutsTypeToByteAndKeepsBody() {
        Message message = new Message();
        message.type = 300;
        message.setBody("body");
        MessageRecord record = (MessageRecord) converter.encode(message);
        // 300 doesn't fit in a byte: 300 − 256 = 44.
        assertEquals(44, record.type);
        // assertSame shows the body is passed on as the same object, not copied.
        assertSame("body", record.body);

        // Arrays are encoded element by element; a Type49Message has type 49 and no body.
        MessageRecord[] records = (MessageRecord[]) converter.encode(new Message[] { message, new Type49Message() });
        assertEquals(2, records.length);
        assertEquals(44, records[0].type);
        assertSame("body", records[0].body);
        assertEquals(49, records[1].type);
        assertNull(records[1].body);
    }

    @Test
    public void decodePicksClassByTypeCode() {
        int[] codes = { 5, 7, 9, 11, 13, 14, 16, 17, 19, 20, 23, 24, 26, 29, 48, 49 };
        Class<?>[] classes = { Type5Message.class, Type7Message.class, Type9Message.class,
                Type11Message.class, Type13Message.class, Type14Message.class, Type16Message.class,
                Type17Message.class, Type19Message.class, Type20Message.class, Type23Message.class,
                Type24Message.class, Type26Message.class, Type29Message.class, Type48Message.class,
                Type49Message.class };
        for (int i = 0; i < codes.length; i++) {
            MessageRecord record = new MessageRecord();
            record.type = (byte) codes[i];
            record.setBody("body" + i);
            // Each code in the table decodes to its own subclass, keeping the code and the body.
            Message decoded = (Message) converter.decode(null, null, record);
            assertSame(classes[i], decoded.getClass());
            assertEquals(codes[i], decoded.type);
            assertEquals("body" + i, decoded.getBody());
        }

        MessageRecord unknown = new MessageRecord();
        unknown.type = 6;
        unknown.setBody("lost");
        // Code 6 is not in the table, so decoding gives null.
        assertNull(converter.decode(null, null, unknown));
        DecodedMessage done = new DecodedMessage();
        // An object that is already a DecodedMessage comes back as it is, and null gives null.
        assertSame(done, converter.decode(null, null, done));
        assertNull(converter.decode(null, null, null));
    }

    @Test
    public void commentIndentsOnlyWhenPrettyPrinting() {
        Comment comment = new Comment(" note ", "http://example.com/");
        // The second constructor argument never appears in the output.
        assertEquals("<!-- note -->", comment.outerHtml());

        StringBuilder accum = new StringBuilder();
        comment.outerHtmlHead(accum, 1, new OutputSettings());
        // Pretty printing, on by default here, puts a newline and then one space per depth level:
        // depth 1 gives one space, depth 3 three.
        assertEquals("\n <!-- note -->", accum.toString());
        accum.setLength(0);
        comment.outerHtmlHead(accum, 3, new OutputSettings(true));
        assertEquals("\n   <!-- note -->", accum.toString());
        accum.setLength(0);
        comment.outerHtmlHead(accum, 1, new OutputSettings(false));
        assertEquals("<!-- note -->", accum.toString());
    }
}
