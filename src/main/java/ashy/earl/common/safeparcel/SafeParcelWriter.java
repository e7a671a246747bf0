/*
 * Serializes values into an Android Parcel as tagged fields, each preceded by a header int that
 * packs a field id in the low 16 bits and the body's byte length in the high 16 bits. Fixed-size
 * values know their length up front. Variable-size values write a header with a placeholder
 * length, write their body, then call writeEnd to patch the length in. The public
 * writeStart/writeEnd pair lets a caller wrap a whole object the same way, and every field written
 * between them counts toward that outer length. Null references write no field at all, except
 * through the write overloads with writeNull set.
 */
package ashy.earl.common.safeparcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * Class SafeParcelWriter.
 */
public final class SafeParcelWriter {
    private SafeParcelWriter() {
    }

    /**
     * A length of 65535 or more doesn't fit in 16 bits, so the high half becomes 0xffff and the
     * real length follows in a second int. Example: field 3 with length 8 is the single int
     * 0x00080003.
     */
    private static void writeStart(Parcel parcel, int fieldId, int length) {
        if (length >= 65535) {
            parcel.writeInt(fieldId | 0xffff0000);
            parcel.writeInt(length);
        } else {
            parcel.writeInt(fieldId | (length << 16));
        }
    }

    /**
     * Opens the outer object header with the fixed field id 0x4f45; pass the returned position to
     * writeEnd after all fields are written.
     */
    public static int writeStart(Parcel parcel) {
        return writeStart(parcel, 0x4f45);
    }

    /**
     * Always uses the two-int form because the body length is not known yet, and the zero is a
     * placeholder. Returns the position just after it, where the body begins.
     */
    private static int writeStart(Parcel parcel, int fieldId) {
        parcel.writeInt(fieldId | 0xffff0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * position must come from writeStart, because the length slot is taken to be the 4 bytes right
     * before it. Example: writeStart returns 108 and the body ends at 124, so 16 is written at 104
     * and the position goes back to 124.
     */
    public static void writeEnd(Parcel parcel, int position) {
        int curPos = parcel.dataPosition();
        int length = curPos - position;

        parcel.setDataPosition(position - 4);
        parcel.writeInt(length);
        parcel.setDataPosition(curPos);
    }

    /**
     * Booleans, bytes and shorts are all widened to a 4-byte int body; the boxed overloads skip
     * the field entirely on null instead of writing a default.
     */
    public static void writeBoolean(Parcel parcel, int id, boolean v) {
        writeStart(parcel, id, 4);
        parcel.writeInt(v ? 1 : 0);
    }

    public static void writeBoolean(Parcel parcel, int id, Boolean v) {
        if (v == null) {
            return;
        }
        writeStart(parcel, id, 4);
        parcel.writeInt(v ? 1 : 0);
    }

    public static void writeByte(Parcel parcel, int id, Byte v) {
        if (v == null) {
            return;
        }
        writeStart(parcel, id, 4);
        parcel.writeInt(v);
    }

    public static void writeByte(Parcel parcel, int id, byte v) {
        writeStart(parcel, id, 4);
        parcel.writeInt(v);
    }

    public static void writeShort(Parcel parcel, int id, short v) {
        writeStart(parcel, id, 4);
        parcel.writeInt(v);
    }

    public static void writeShort(Parcel parcel, int id, Short v) {
        if (v == null) {
            return;
        }
        writeStart(parcel, id, 4);
        parcel.writeInt(v);
    }

    public static void writeInt(Parcel parcel, int id, int v) {
        writeStart(parcel, id, 4);
        parcel.writeInt(v);
    }

    public static void writeInt(Parcel parcel, int id, Integer v) {
        if (v == null) {
            return;
        }
        writeStart(parcel, id, 4);
        parcel.writeInt(v);
    }

    public static void writeLong(Parcel parcel, int id, long v) {
        writeStart(parcel, id, 8);
        parcel.writeLong(v);
    }

    public static void writeLong(Parcel parcel, int id, Long v) {
        if (v == null) {
            return;
        }
        writeStart(parcel, id, 8);
        parcel.writeLong(v);
    }

    public static void writeFloat(Parcel parcel, int id, float v) {
        writeStart(parcel, id, 4);
        parcel.writeFloat(v);
    }

    public static void writeFloat(Parcel parcel, int id, Float v) {
        if (v == null) {
            return;
        }
        writeStart(parcel, id, 4);
        parcel.writeFloat(v);
    }

    public static void writeDouble(Parcel parcel, int id, double v) {
        writeStart(parcel, id, 8);
        parcel.writeDouble(v);
    }

    public static void writeDouble(Parcel parcel, int id, Double v) {
        if (v == null) {
            return;
        }
        writeStart(parcel, id, 8);
        parcel.writeDouble(v);
    }

    /**
     * Uses the placeholder header, so the length counts exactly the bytes Parcel.writeString
     * produced.
     */
    public static void writeString(Parcel parcel, int id, String s) {
        if (s == null) {
            return;
        }
        int pos = writeStart(parcel, id);
        parcel.writeString(s);
        writeEnd(parcel, pos);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable v,
            int flags) {
        if (v == null) {
            return;
        }
        int pos = writeStart(parcel, id);
        v.writeToParcel(parcel, flags);
        writeEnd(parcel, pos);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle v) {
        if (v == null) {
            return;
        }
        int pos = writeStart(parcel, id);
        parcel.writeBundle(v);
        writeEnd(parcel, pos);
    }

    /**
     * Stores the constant's name, not its ordinal, so a reader must resolve it by name.
     */
    public static <E extends Enum<E>> void writeEnum(Parcel parcel, int id, Enum<E> v) {
        if (v == null) {
            return;
        }
        int pos = writeStart(parcel, id);
        parcel.writeString(v.name());
        writeEnd(parcel, pos);
    }

    /**
     * Writes one element as a length-prefixed chunk: the slot first holds 1, then is overwritten
     * with the byte count of the element's body. Example: an element that writes 20 bytes leaves
     * 20 in the slot, followed by those 20 bytes. Null elements are written by the callers as a
     * bare 0 with no body.
     */
    private static <T extends Parcelable> void writeParcelablePart(Parcel parcel, T p, int flags) {
        int pos = parcel.dataPosition();
        parcel.writeInt(1);
        int start = parcel.dataPosition();
        p.writeToParcel(parcel, flags);
        int end = parcel.dataPosition();
        parcel.setDataPosition(pos);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /**
     * Body layout is the element count, then one chunk per element in order, with nulls included
     * so the count matches in.length. An empty array still writes the field with count 0.
     */
    public static <T extends Parcelable> void writeParcelableArray(Parcel parcel, int id, T[] in,
            int flags) {
        if (in == null) {
            return;
        }
        int start = writeStart(parcel, id);
        parcel.writeInt(in.length);
        for (T t : in) {
            if (t == null) {
                parcel.writeInt(0);
            } else {
                writeParcelablePart(parcel, t, flags);
            }
        }
        writeEnd(parcel, start);
    }

    public static <T extends Parcelable> void writeParcelableList(Parcel parcel, int id,
            List<T> in, int flags) {
        if (in == null) {
            return;
        }
        int start = writeStart(parcel, id);
        parcel.writeInt(in.size());
        for (T t : in) {
            if (t == null) {
                parcel.writeInt(0);
            } else {
                writeParcelablePart(parcel, t, flags);
            }
        }
        writeEnd(parcel, start);
    }

    /**
     * Same chunk layout as writeParcelablePart, but the body comes from ph, so types that are not
     * Parcelable can be written.
     */
    private static <T> void writeObjectPart(Parcel parcel, T obj, int flags,
            ObjectParcelable<T> ph) {
        int pos = parcel.dataPosition();
        parcel.writeInt(1);
        int start = parcel.dataPosition();
        ph.writeToParcel(parcel, flags, obj);
        int end = parcel.dataPosition();
        parcel.setDataPosition(pos);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static <T> void writeObjectArray(Parcel parcel, int id, T[] in, int flags,
            ObjectParcelable<T> ph) {
        if (in == null) {
            return;
        }
        int start = writeStart(parcel, id);
        parcel.writeInt(in.length);
        for (T t : in) {
            if (t == null) {
                parcel.writeInt(0);
            } else {
                writeObjectPart(parcel, t, flags, ph);
            }
        }
        writeEnd(parcel, start);
    }

    public static <T> void writeObjectList(Parcel parcel, int id, List<T> in, int flags,
            ObjectParcelable<T> ph) {
        if (in == null) {
            return;
        }
        int start = writeStart(parcel, id);
        parcel.writeInt(in.size());
        for (T t : in) {
            if (t == null) {
                parcel.writeInt(0);
            } else {
                writeObjectPart(parcel, t, flags, ph);
            }
        }
        writeEnd(parcel, start);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] b) {
        if (b == null) {
            return;
        }
        int pos = writeStart(parcel, id);
        parcel.writeByteArray(b);
        writeEnd(parcel, pos);
    }

    public static void writeBinder(Parcel parcel, int id, IBinder v) {
        if (v == null) {
            return;
        }
        int pos = writeStart(parcel, id);
        parcel.writeStrongBinder(v);
        writeEnd(parcel, pos);
    }

    public static void writeStringArray(Parcel parcel, int id, String[] v) {
        if (v == null) {
            return;
        }
        int pos = writeStart(parcel, id);
        parcel.writeStringArray(v);
        writeEnd(parcel, pos);
    }

    public static void writeStringList(Parcel parcel, int id, List<String> v) {
        if (v == null) {
            return;
        }
        int pos = writeStart(parcel, id);
        parcel.writeStringList(v);
        writeEnd(parcel, pos);
    }

    /**
     * Body is the entry count followed by key and value strings in the map's iteration order.
     */
    public static void writeStringStringMap(Parcel parcel, int id, Map<String, String> map) {
        if (map == null) {
            return;
        }

        int start = SafeParcelWriter.writeStart(parcel, id);
        parcel.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeString(entry.getValue());
        }
        SafeParcelWriter.writeEnd(parcel, start);
    }

    /**
     * Each entry is a key string followed by a chunk for the value, or a bare 0 when the value is
     * null.
     */
    public static <T extends Parcelable> void writeMap(Parcel parcel, int id, Map<String, T> map,
            int flags) {
        if (map == null) {
            return;
        }

        int start = writeStart(parcel, id);
        parcel.writeInt(map.size());
        for (Map.Entry<String, T> entry : map.entrySet()) {
            parcel.writeString(entry.getKey());
            T p = entry.getValue();
            if (p == null) {
                parcel.writeInt(0);
            } else {
                writeParcelablePart(parcel, p, flags);
            }
        }
        writeEnd(parcel, start);
    }

    /**
     * When in is null and writeNull is set, writes a short header with length 0 so the field is
     * present but empty; otherwise the field is omitted.
     */
    public static void write(Parcel parcel, int id, Parcel in, boolean writeNull) {
        if (in == null) {
            if (writeNull) {
                writeStart(parcel, id, 0);
            }
            return;
        }
        int start = writeStart(parcel, id);
        // Copies all of in's data from offset 0 to its dataSize, whatever in's current position
        // is.
        parcel.appendFrom(in, 0, in.dataSize());
        writeEnd(parcel, start);
    }

    public static void write(Parcel parcel, int id, List in, boolean writeNull) {
        if (in == null) {
            if (writeNull) {
                writeStart(parcel, id, 0);
            }
            return;
        }
        int start = writeStart(parcel, id);
        // Elements go through Parcel.writeList, so each must be a type that method accepts.
        parcel.writeList(in);
        writeEnd(parcel, start);
    }
}
