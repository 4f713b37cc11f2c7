/*
 * Maps between Message objects and MessageRecord records. encode copies the type, narrowed to a
 * byte, and the body into a new record, for a single message or for each element of an array; any
 * other input gives null. decode builds the Message subclass chosen by the record's type code and
 * copies the body into it. A null input stays null, and a DecodedMessage is returned unchanged.
 */
package unnamed;

public final class TypeConverter extends Converter {
    TypeConverter(String name, Converter entryType) {
        super(name);
        setEntryType(entryType);
    }

    @Override
    public final Object encode(Object obj) {
        Object returnObj = null;

        if (obj instanceof Message) {
            Message message = (Message) obj;
            MessageRecord record = new MessageRecord();
            // The cast keeps the low eight bits, so a type of 200 is stored as -56.
            record.type = (byte) message.type;
            record.setBody(message.getBody());
            returnObj = record;

        } else if (obj instanceof Message[]) {
            Message[] messages = (Message[]) obj;

            MessageRecord[] records = new MessageRecord[messages.length];

            // The output keeps the input's order and length; a null element throws
            // NullPointerException.
            for (int i = 0; i < messages.length; ++i) {
                records[i] = new MessageRecord();
                records[i].type = (byte) messages[i].type;
                records[i].setBody(messages[i].getBody());
            }

            returnObj = records;
        }

        return returnObj;
    }

    @Override
    public final Object decode(RequestTask request, ConverterContext context, Object data) {
        Object decoded = null;

        if (data == null)
            decoded = null;
        else if (data instanceof DecodedMessage)
            decoded = data;
        else {
            // Any other non-null input must be a MessageRecord, or this cast throws
            // ClassCastException.
            MessageRecord record = (MessageRecord) data;

            // For example, a record with type 13 yields a Type13Message that carries record.body.
            switch (record.type) {
                case 5:
                    decoded = new Type5Message();
                    break;
                case 7:
                    decoded = new Type7Message();
                    break;
                case 9:
                    decoded = new Type9Message();
                    break;
                case 11:
                    decoded = new Type11Message();
                    break;
                case 13:
                    decoded = new Type13Message();
                    break;
                case 14:
                    decoded = new Type14Message();
                    break;
                case 16:
                    decoded = new Type16Message();
                    break;
                case 17:
                    decoded = new Type17Message();
                    break;
                case 19:
                    decoded = new Type19Message();
                    break;
                case 20:
                    decoded = new Type20Message();
                    break;
                case 23:
                    decoded = new Type23Message();
                    break;
                case 24:
                    decoded = new Type24Message();
                    break;
                case 26:
                    decoded = new Type26Message();
                    break;
                case 29:
                    decoded = new Type29Message();
                    break;
                case 48:
                    decoded = new Type48Message();
                    break;
                case 49:
                    decoded = new Type49Message();
                    break;
            }

            // Unknown type codes leave decoded null, so the result is null and the body is dropped.
            if (decoded != null) {
                ((Message)decoded).setBody(record.body);
            }
        }

        return decoded;
    }
}
