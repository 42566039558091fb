/*
 * Wraps a Handicap so it can travel in a Parcel, using Parceler's IdentityCollection so that each
 * instance is written once and the same object is returned when it appears again. writeToParcel
 * starts a fresh collection and calls write. CREATOR starts another and calls read, which must
 * consume values in the order write produced them.
 */
package com.galrifen.icaddie.item;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Handicap$$Parcelable
    implements Parcelable, ParcelWrapper<Handicap>
{

    public static final Parcelable.Creator<Handicap$$Parcelable> CREATOR = new Parcelable.Creator<Handicap$$Parcelable>() {


        public Handicap$$Parcelable createFromParcel(Parcel parcel) {
            return new Handicap$$Parcelable(Handicap$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Handicap$$Parcelable[] newArray(int size) {
            return new Handicap$$Parcelable[size] ;
        }

    }
    ;
    private Handicap handicap$$0;

    public Handicap$$Parcelable(Handicap handicap) {
        handicap$$0 = handicap;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(handicap$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * An instance already in the collection writes only its integer key. A new one writes the key
     * returned by put, then six fields in a fixed order that read mirrors.
     */
    public static void write(Handicap handicap, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(handicap);
        if (identity != (-1)) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityCollection.put(handicap));
            parcel.writeString(handicap .LastDate);
            parcel.writeString(handicap .Cover);
            parcel.writeDouble(handicap .handicap_avg);
            parcel.writeDouble(handicap .handicap);
            parcel.writeInt(handicap .GolfCourseId);
            parcel.writeString(handicap .Name);
        }
    }

    public Handicap getParcel() {
        return handicap$$0;
    }

    /**
     * Reads the key first. A key already in the collection returns the stored instance, but a key
     * marked reserved makes the method throw rather than return an object still being built.
     */
    public static Handicap read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((Handicap) identityCollection.get(identity));
        } else {
            // A slot is taken in the collection and filled with the empty object before any field
            // is read.
            int key = identityCollection.reserve();
            Handicap handicap = new Handicap();
            identityCollection.put(key, handicap);
            handicap .LastDate = parcel.readString();
            handicap .Cover = parcel.readString();
            handicap .handicap_avg = parcel.readDouble();
            handicap .handicap = parcel.readDouble();
            handicap .GolfCourseId = parcel.readInt();
            handicap .Name = parcel.readString();
            // Registers the finished object under the key from the parcel, so later references in
            // the same stream resolve to it.
            identityCollection.put(identity, handicap);
            return handicap;
        }
    }

}
