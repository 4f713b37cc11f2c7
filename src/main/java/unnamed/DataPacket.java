/*
 * Mutable holder of packet counters and a byte array, with no behavior.
 */
package unnamed;

public final class DataPacket implements DataEntity {
    public int type;
    public int size;
    public int count;
    public int offset;
    public int length;
    public byte[] data;
}
