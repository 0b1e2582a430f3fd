/*
 * Records a table's position in a ByteBuffer and the start and length of its vtable; init must run
 * before offset. offset reads 16-bit values from vtable slots and returns 0 for any slot at or
 * beyond vtableLength.
 */
package app.buffer;

import java.nio.ByteBuffer;

import app.util.Checks;

// Reads a table whose vtable is found through a signed offset stored at the table position.
public class Table {
    public int position;
    public ByteBuffer bb;
    public int vtable;
    public int vtableLength;

    public Table() {
        if (Checks.instance == null) {
            Checks.instance = new Checks();
        }
    }

    public final int offset(int vtableOffset) {
        return vtableOffset < this.vtableLength ? this.bb.getShort(this.vtable + vtableOffset) : 0;
    }

    public final void init(int tablePosition, ByteBuffer buffer) {
        this.bb = buffer;
        this.vtable = 0;
        this.vtableLength = 0;
        if (buffer != null) {
            this.position = tablePosition;
            // Example: an int of 12 stored at position 100 puts the vtable at 88.
            int vtableStart = tablePosition - buffer.getInt(tablePosition);
            this.vtable = vtableStart;
            this.vtableLength = this.bb.getShort(vtableStart);
        } else {
            this.position = 0;
        }
    }
}
