package unnamed;

/**
 * Context handed to Converter.decode. It declares no member yet.
 */
public interface ConverterContext {
}
