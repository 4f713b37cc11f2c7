package unnamed;

/**
 * Turns Message objects into MessageRecords and back, choosing the class by the record's type
 * code.
 */
public final class TypeConverter extends Converter {
    TypeConverter(String name, Converter entryType) {
        super(name);
        setEntryType(entryType);
    }

    @Override
    public final Object encode(Object obj) {
        // Input that is neither a Message nor a Message array encodes to null.
        Object returnObj = null;

        if (obj instanceof Message) {
            Message field = (Message) obj;
            MessageRecord messageField = new MessageRecord();
            // The cast keeps the low 8 bits. For example, 300 becomes 44 and 200 becomes -56.
            messageField.type = (byte) field.type;
            messageField.setBody(field.getBody());
            returnObj = messageField;

        } else if (obj instanceof Message[]) {
            Message[] fieldArr = (Message[]) obj;

            MessageRecord[] messageFields = new MessageRecord[fieldArr.length];

            // Order and length are preserved. Every element must be non-null.
            for (int i = 0; i < fieldArr.length; ++i) {
                messageFields[i] = new MessageRecord();
                messageFields[i].type = (byte) fieldArr[i].type;
                messageFields[i].setBody(fieldArr[i].getBody());
            }

            returnObj = messageFields;
        }

        return returnObj;
    }

    @Override
    public final Object decode(RequestTask request, ConverterContext context, Object data) {
        Object holder = null;

        // null decodes to null, and a DecodedMessage is returned as it is.
        if (data == null)
            holder = null;
        else if (data instanceof DecodedMessage)
            holder = data;
        else {
            // Any other input must be a MessageRecord, otherwise the cast throws
            // ClassCastException.
            MessageRecord messageField = (MessageRecord) data;

            switch (messageField.type) {
                case 5:
                    holder = new Type5Message();
                    break;
                case 7:
                    holder = new Type7Message();
                    break;
                case 9:
                    holder = new Type9Message();
                    break;
                case 11:
                    holder = new Type11Message();
                    break;
                case 13:
                    holder = new Type13Message();
                    break;
                case 14:
                    holder = new Type14Message();
                    break;
                case 16:
                    holder = new Type16Message();
                    break;
                case 17:
                    holder = new Type17Message();
                    break;
                case 19:
                    holder = new Type19Message();
                    break;
                case 20:
                    holder = new Type20Message();
                    break;
                case 23:
                    holder = new Type23Message();
                    break;
                case 24:
                    holder = new Type24Message();
                    break;
                case 26:
                    holder = new Type26Message();
                    break;
                case 29:
                    holder = new Type29Message();
                    break;
                case 48:
                    holder = new Type48Message();
                    break;
                case 49:
                    holder = new Type49Message();
                    break;
            }

            // Unknown type codes leave holder null, so the result is null and the body is dropped.
            if (holder != null) {
                ((Message)holder).setBody(messageField.body);
            }
        }

        return holder;
    }
}
