/*
 * Base for named converters: subclasses encode objects and decode data in the setting of a request
 * and a context.
 */
package unnamed;

/**
 * Named two-way conversion between objects and their encoded form. The entry type is the
 * converter used for entries.
 */
public abstract class Converter {
    final String name;
    /**
     * Not final, so it can be set after construction, more than once; it is null until
     * setEntryType runs.
     */
    Converter entryType;

    public Converter(final String name) {
        this.name = name;
    }

    public final void setEntryType(final Converter entryType) {
        this.entryType = entryType;
    }

    public abstract Object encode(Object obj);

    public abstract Object decode(RequestTask request, ConverterContext context, Object data);
}
