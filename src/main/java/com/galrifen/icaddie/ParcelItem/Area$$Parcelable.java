/*
 * Wraps one Area so Android can flatten it into a Parcel and rebuild it. writeToParcel and CREATOR
 * each start a fresh IdentityCollection and pass it to the static write and read methods. Other
 * wrappers call those same methods with their own shared collection, so an Area reached twice is
 * written once and afterwards sent only as its id. The parcel holds no field names, so read must
 * take values in exactly the order write puts them.
 */
package com.galrifen.icaddie.ParcelItem;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrifen.icaddie.item.Hole;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Area$$Parcelable implements Parcelable, ParcelWrapper<com.galrifen.icaddie.ParcelItem.Area> {

    /**
     * The wrapped instance: getParcel returns it and writeToParcel serializes it.
     */
    private com.galrifen.icaddie.ParcelItem.Area area$$0;

    public Area$$Parcelable(com.galrifen.icaddie.ParcelItem.Area area$$2) {
        area$$0 = area$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(area$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * An id always comes first. For an instance already in identityMap$$0 that id is the only
     * thing written; otherwise put assigns a new id, which is followed by every field.
     */
    public static void write(com.galrifen.icaddie.ParcelItem.Area area$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0.getKey(area$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            parcel$$1.writeInt(identityMap$$0.put(area$$1));
            parcel$$1.writeInt(area$$1.Group);
            if (area$$1.Hole == null) {
                // -1 marks a null list so read can restore null instead of an empty list; a list
                // of two holes writes 2 and then two parcelables.
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(area$$1.Hole.size());
                for (Hole hole : area$$1.Hole) {
                    // Holes go through the platform's writeParcelable, which records their class,
                    // rather than through the shared identity map.
                    parcel$$1.writeParcelable(hole, flags);
                }
            }
            parcel$$1.writeInt(area$$1.AreaId);
            parcel$$1.writeDouble(area$$1.GreenSpeed);
            parcel$$1.writeString(area$$1.Creator);
            parcel$$1.writeInt(area$$1.GolfCourseId);
            parcel$$1.writeString(area$$1.ModifiedBy);
            parcel$$1.writeString(area$$1.ModifiedDate);
            parcel$$1.writeString(area$$1.CreateDate);
            parcel$$1.writeString(area$$1.Name);
        }
    }

    @Override
    public com.galrifen.icaddie.ParcelItem.Area getParcel() {
        return area$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the leading id. A known id returns the earlier instance, unless it is still reserved,
     * which means that object is only part built.
     */
    public static com.galrifen.icaddie.ParcelItem.Area read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.galrifen.icaddie.ParcelItem.Area) identityMap$$1.get(identity$$1);
        }
        // The empty instance is stored under a reserved slot before its fields are read, so a
        // nested reference back to it is caught as a loop.
        int temp$$0 = identityMap$$1.reserve();
        com.galrifen.icaddie.ParcelItem.Area area$$3 = new com.galrifen.icaddie.ParcelItem.Area();
        identityMap$$1.put(temp$$0, area$$3);
        area$$3.Group = parcel$$2.readInt();

        ArrayList<Hole> arrayList$$0;
        int int$$0 = parcel$$2.readInt();
        if (int$$0 < 0) {
            arrayList$$0 = null; } else { arrayList$$0 = new ArrayList<Hole>(int$$0);
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                // This class's loader resolves the concrete Hole class that writeParcelable
                // recorded.
                arrayList$$0.add((Hole)parcel$$2.readParcelable(com.galrifen.icaddie.ParcelItem.Area$$Parcelable.class.getClassLoader()));
            }
        }
        area$$3.Hole = arrayList$$0;
        area$$3.AreaId = parcel$$2.readInt();
        area$$3.GreenSpeed = parcel$$2.readDouble();
        area$$3.Creator = parcel$$2.readString();
        area$$3.GolfCourseId = parcel$$2.readInt();
        area$$3.ModifiedBy = parcel$$2.readString();
        area$$3.ModifiedDate = parcel$$2.readString();
        area$$3.CreateDate = parcel$$2.readString();
        area$$3.Name = parcel$$2.readString();
        // Storing the instance under the parcel's id lets later references to that id resolve to
        // this same object.
        identityMap$$1.put(identity$$1, area$$3);
        return area$$3;
    }

    public static final Parcelable.Creator<Area$$Parcelable> CREATOR = new Parcelable.Creator<Area$$Parcelable>() {
        @Override
        public Area$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Ids are only meaningful inside one top-level entry, because each entry gets its own
            // map.
            return new Area$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public Area$$Parcelable[] newArray(int size) {
            return new Area$$Parcelable[size];
        }
    };
}
