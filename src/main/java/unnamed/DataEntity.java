package unnamed;

/**
 * Marker for the plain data types of the library.
 */
public interface DataEntity {
}
