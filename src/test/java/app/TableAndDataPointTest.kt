/*
 * Checks how Table reads a vtable from a ByteBuffer, and DataPoint's equals and hashCode.
 */
package app

import app.buffer.Table
import app.data.DataPoint

import java.nio.ByteBuffer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class TableAndDataPointTest {
    @Test fun tableReadsVtableEntries() {
        // A vtable at 10 (length 8, entries 4 and 12) and a table at 30 that points 20 back to it.
        val bb = ByteBuffer.allocate(40).putShort(10, 8).putShort(12, 4).putShort(14, 12).putInt(30, 20)
        val table = Table()
        table.init(30, bb)
        // The vtable is found by subtracting the int stored at the table, 30 - 20 = 10. Its length
        // is the short stored at that vtable position.
        assertEquals(listOf(30, 10, 8), listOf(table.position, table.vtable, table.vtableLength))
        assertEquals(listOf(4, 12), listOf(table.offset(2), table.offset(4)))
        // An offset at or past the vtable length of 8 is expected to read as 0.
        assertEquals(0, table.offset(8))
        table.init(30, null)
        // A null buffer is expected to reset all three values to 0.
        assertEquals(listOf(0, 0, 0), listOf(table.position, table.vtable, table.vtableLength))
    }

    @Test fun dataPointsCompareAllThreeFields() {
        assertEquals(DataPoint(2, 3, "a"), DataPoint(2, 3, "a"))
        assertEquals(DataPoint(2, 3, null), DataPoint(2, 3, null))
        assertEquals(2015 + "a".hashCode(), DataPoint(2, 3, "a").hashCode())
        // A null string is expected to add nothing to the hash of the two ints.
        assertEquals(2015, DataPoint(2, 3, null).hashCode())
        assertNotEquals(DataPoint(2, 3, "a"), DataPoint(2, 3, null))
        // Both orders are tried, so a null on either side is covered.
        assertNotEquals(DataPoint(2, 3, null), DataPoint(2, 3, "a"))
        assertNotEquals(DataPoint(2, 3, "a"), DataPoint(2, 4, "a"))
        assertNotEquals(DataPoint(2, 3, "a"), DataPoint(1, 3, "a"))
    }
}
