/*
 * Wraps one Area_Extend so it can be written into an Android Parcel and rebuilt from it.
 * writeToParcel and CREATOR start a fresh IdentityCollection and pass it to the static write and
 * read methods. GolfCourse$$Parcelable also calls these with its shared collection, so an instance
 * that repeats is sent only as its id. Every field is an int or a String, and write and read must
 * keep them in the same fixed order.
 */
package com.galrifen.icaddie.ParcelItem;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Area_Extend$$Parcelable implements Parcelable, ParcelWrapper<com.galrifen.icaddie.ParcelItem.Area_Extend> {

    private com.galrifen.icaddie.ParcelItem.Area_Extend area$$Extend$$0;

    public Area_Extend$$Parcelable(com.galrifen.icaddie.ParcelItem.Area_Extend area$$Extend$$2) {
        area$$Extend$$0 = area$$Extend$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(area$$Extend$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * If identityMap$$0 already holds the instance, only its id is written. Otherwise put assigns
     * a new id, and that id is followed by the eleven fields.
     */
    public static void write(com.galrifen.icaddie.ParcelItem.Area_Extend area$$Extend$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0.getKey(area$$Extend$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            parcel$$1.writeInt(identityMap$$0.put(area$$Extend$$1));
            parcel$$1.writeInt(area$$Extend$$1.IsEnable);
            parcel$$1.writeString(area$$Extend$$1.UpdateDate);
            parcel$$1.writeInt(area$$Extend$$1.AreaId);
            parcel$$1.writeString(area$$Extend$$1.ImageUrl);
            parcel$$1.writeString(area$$Extend$$1.CreateUser);
            parcel$$1.writeInt(area$$Extend$$1.Rank);
            parcel$$1.writeString(area$$Extend$$1.UpdateUser);
            parcel$$1.writeInt(area$$Extend$$1.Id);
            // GolfCourseId is a String in this type, so it is written with writeString, and read
            // has to match that with readString.
            parcel$$1.writeString(area$$Extend$$1.GolfCourseId);
            parcel$$1.writeString(area$$Extend$$1.Info);
            parcel$$1.writeString(area$$Extend$$1.CreateDate);
        }
    }

    @Override
    public com.galrifen.icaddie.ParcelItem.Area_Extend getParcel() {
        return area$$Extend$$0;
    }

    /**
     * No file descriptors are carried, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the leading id. A known id returns the earlier instance; a known id that is still
     * reserved throws, because that instance is still being built.
     */
    public static com.galrifen.icaddie.ParcelItem.Area_Extend read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.galrifen.icaddie.ParcelItem.Area_Extend) identityMap$$1.get(identity$$1);
        }
        // The empty instance is placed in a reserved slot before its fields are read, so a
        // reference back to it is caught as a loop.
        int temp$$0 = identityMap$$1.reserve();
        com.galrifen.icaddie.ParcelItem.Area_Extend area$$Extend$$3 = new com.galrifen.icaddie.ParcelItem.Area_Extend();
        identityMap$$1.put(temp$$0, area$$Extend$$3);
        area$$Extend$$3.IsEnable = parcel$$2.readInt();
        area$$Extend$$3.UpdateDate = parcel$$2.readString();
        area$$Extend$$3.AreaId = parcel$$2.readInt();
        area$$Extend$$3.ImageUrl = parcel$$2.readString();
        area$$Extend$$3.CreateUser = parcel$$2.readString();
        area$$Extend$$3.Rank = parcel$$2.readInt();
        area$$Extend$$3.UpdateUser = parcel$$2.readString();
        area$$Extend$$3.Id = parcel$$2.readInt();
        area$$Extend$$3.GolfCourseId = parcel$$2.readString();
        area$$Extend$$3.Info = parcel$$2.readString();
        area$$Extend$$3.CreateDate = parcel$$2.readString();
        // Stores the finished instance under the parcel's id so that later references resolve to
        // it.
        identityMap$$1.put(identity$$1, area$$Extend$$3);
        return area$$Extend$$3;
    }

    public static final Parcelable.Creator<Area_Extend$$Parcelable> CREATOR = new Parcelable.Creator<Area_Extend$$Parcelable>() {
        @Override
        public Area_Extend$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each top-level unparcel starts its own identity map.
            return new Area_Extend$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public Area_Extend$$Parcelable[] newArray(int size) {
            return new Area_Extend$$Parcelable[size];
        }
    };
}
