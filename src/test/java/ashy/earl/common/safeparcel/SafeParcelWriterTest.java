/*
 * Writes one field of each kind between writeStart and writeEnd. It then rewinds and reads the
 * parcel back word by word with plain Parcel reads. For the string and list fields the header is
 * followed by a separate length, and each length is checked against the bytes the payload really
 * took. The closing position check shows nothing was written beyond what was read.
 */
package ashy.earl.common.safeparcel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import ashy.earl.AppTest;

import org.junit.Test;

public class SafeParcelWriterTest extends AppTest {
    @Test
    public void writesFieldsThatParcelReadsBack() {
        Parcel p = Parcel.obtain();
        int start = SafeParcelWriter.writeStart(p);
        SafeParcelWriter.writeInt(p, 2, 7);
        // A null Integer writes nothing: the read after field 2's value 7 is field 4's header.
        SafeParcelWriter.writeInt(p, 3, (Integer) null);
        SafeParcelWriter.writeLong(p, 4, 1L << 40);
        SafeParcelWriter.writeString(p, 5, "hi");
        SafeParcelWriter.writeObjectList(p, 6, asList("ab", null), 0,
                (parcel, flags, s) -> parcel.writeString(s));
        // With a null parcel and true, field 7 still leaves one int, the value 7, as the parcel's
        // last word.
        SafeParcelWriter.write(p, 7, (Parcel) null, true);
        SafeParcelWriter.writeEnd(p, start);

        p.setDataPosition(0);
        assertEquals(0xffff4f45, p.readInt());
        // writeEnd fills in the length left open by writeStart: all bytes after the first two
        // ints, so dataSize minus 8.
        assertEquals(p.dataSize() - 8, p.readInt());
        assertEquals(0x40002, p.readInt());
        assertEquals(7, p.readInt());
        assertEquals(0x80004, p.readInt());
        assertEquals(1L << 40, p.readLong());

        assertEquals(0xffff0005, p.readInt());
        int length = p.readInt();
        int pos = p.dataPosition();
        assertEquals("hi", p.readString());
        // The stored length is compared with how far readString moved, so a wrong length fails
        // here.
        assertEquals(length, p.dataPosition() - pos);

        assertEquals(0xffff0006, p.readInt());
        length = p.readInt();
        pos = p.dataPosition();
        // The list begins with its count, 2; the non-null item is prefixed by its byte size, and
        // the null item is a lone 0.
        assertEquals(2, p.readInt());
        int size = p.readInt();
        int item = p.dataPosition();
        assertEquals("ab", p.readString());
        assertEquals(size, p.dataPosition() - item);
        assertEquals(0, p.readInt());
        assertEquals(length, p.dataPosition() - pos);

        assertEquals(7, p.readInt());
        // Ending exactly at dataSize shows no stray bytes follow the last field.
        assertEquals(p.dataSize(), p.dataPosition());
        p.recycle();
    }
}
