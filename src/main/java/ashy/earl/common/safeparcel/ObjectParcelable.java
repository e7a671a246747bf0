/*
 * Writes a foreign T into the parcel, receiving the object as an argument rather than being it.
 */
package ashy.earl.common.safeparcel;

import android.os.Parcel;

/**
 * Writes an object of a type that is not Parcelable itself, for {@link SafeParcelWriter}.
 */
public interface ObjectParcelable<T> {
    void writeToParcel(Parcel parcel, int flags, T obj);
}
