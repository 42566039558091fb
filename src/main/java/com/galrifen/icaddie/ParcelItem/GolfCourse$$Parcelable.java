/*
 * Writes a GolfCourse, together with its nested lists, into an Android Parcel and rebuilds it.
 * Each top-level call creates one IdentityCollection. That map is passed through this class's
 * write and read and on into Weather$$Parcelable, Area$$Parcelable and Area_Extend$$Parcelable, so
 * nested objects are tracked within one graph. Each list is written as its size followed by its
 * items, or as -1 when the list is null. The parcel holds only raw values, so read must take them
 * in exactly the order write emits them.
 */
package com.galrifen.icaddie.ParcelItem;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GolfCourse$$Parcelable implements Parcelable, ParcelWrapper<com.galrifen.icaddie.ParcelItem.GolfCourse> {

    /**
     * The wrapped course: getParcel returns it and writeToParcel serializes it.
     */
    private com.galrifen.icaddie.ParcelItem.GolfCourse GolfCourse$$0;

    public GolfCourse$$Parcelable(com.galrifen.icaddie.ParcelItem.GolfCourse GolfCourse$$2) {
        GolfCourse$$0 = GolfCourse$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // This identity map lasts only for this one write.
        write(GolfCourse$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * An id comes first. A course already in identityMap$$0 is written as that id alone; otherwise
     * a new id from put is followed by all fields.
     */
    public static void write(com.galrifen.icaddie.ParcelItem.GolfCourse GolfCourse$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0.getKey(GolfCourse$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            parcel$$1.writeInt(identityMap$$0.put(GolfCourse$$1));
            parcel$$1.writeString(GolfCourse$$1.Price_O_H);
            parcel$$1.writeString(GolfCourse$$1.Price_H);
            parcel$$1.writeString(GolfCourse$$1.PS);
            parcel$$1.writeString(GolfCourse$$1.Address);
            parcel$$1.writeInt(GolfCourse$$1.PlayCount);
            parcel$$1.writeDouble(GolfCourse$$1.HDCP);
            parcel$$1.writeString(GolfCourse$$1.WebURL);
            parcel$$1.writeDouble(GolfCourse$$1.Latitude);
            parcel$$1.writeString(GolfCourse$$1.Info);
            // A null image list writes only -1. Otherwise the size is written and then each
            // string; for example, two images write 2 and then both strings.
            if (GolfCourse$$1.Image == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(GolfCourse$$1.Image.size());
                for (String string : GolfCourse$$1.Image) {
                    parcel$$1.writeString(string);
                }
            }
            parcel$$1.writeDouble(GolfCourse$$1.Longitude);
            parcel$$1.writeInt(GolfCourse$$1.IsRecommend);
            parcel$$1.writeString(GolfCourse$$1.Name);
            parcel$$1.writeInt(GolfCourse$$1.HoleCount);
            parcel$$1.writeString(GolfCourse$$1.Price_W);
            if (GolfCourse$$1.Weather == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(GolfCourse$$1.Weather.size());
                for (com.galrifen.icaddie.ParcelItem.Weather weather : GolfCourse$$1.Weather) {
                    // Passes the shared identity map so that Weather entries are tracked in the
                    // same graph as this course.
                    com.galrifen.icaddie.ParcelItem.Weather$$Parcelable.write(weather, parcel$$1, flags, identityMap$$0);
                }
            }
            if (GolfCourse$$1.Area == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(GolfCourse$$1.Area.size());
                for (com.galrifen.icaddie.ParcelItem.Area area : GolfCourse$$1.Area) {
                    // Area$$Parcelable.write uses the same map, so an Area that appears twice is
                    // written in full once and then only as its id.
                    com.galrifen.icaddie.ParcelItem.Area$$Parcelable.write(area, parcel$$1, flags, identityMap$$0);
                }
            }
            parcel$$1.writeString(GolfCourse$$1.LastDate);
            parcel$$1.writeString(GolfCourse$$1.Price_O_W);
            parcel$$1.writeString(GolfCourse$$1.Cover);
            parcel$$1.writeString(GolfCourse$$1.Tel);
            parcel$$1.writeInt(GolfCourse$$1.ID);
            if (GolfCourse$$1.Area_Extend == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(GolfCourse$$1.Area_Extend.size());
                for (com.galrifen.icaddie.ParcelItem.Area_Extend area$$Extend : GolfCourse$$1.Area_Extend) {
                    // Area_Extend entries share the same map as well, so a repeated one is
                    // likewise sent as its id.
                    com.galrifen.icaddie.ParcelItem.Area_Extend$$Parcelable.write(area$$Extend, parcel$$1, flags, identityMap$$0);
                }
            }
            parcel$$1.writeString(GolfCourse$$1.Location);
        }
    }

    @Override
    public com.galrifen.icaddie.ParcelItem.GolfCourse getParcel() {
        return GolfCourse$$0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    /**
     * Mirrors write. A known id returns the existing course, or throws if that id is still
     * reserved, meaning the course is mid-construction.
     */
    public static com.galrifen.icaddie.ParcelItem.GolfCourse read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.galrifen.icaddie.ParcelItem.GolfCourse) identityMap$$1.get(identity$$1);
        }
        // The course is registered under a reserved slot before any nested reads, so a child that
        // points back to it is caught as a loop.
        int temp$$0 = identityMap$$1.reserve();
        com.galrifen.icaddie.ParcelItem.GolfCourse GolfCourse$$3 = new com.galrifen.icaddie.ParcelItem.GolfCourse();
        identityMap$$1.put(temp$$0, GolfCourse$$3);
        GolfCourse$$3.Price_O_H = parcel$$2.readString();
        GolfCourse$$3.Price_H = parcel$$2.readString();
        GolfCourse$$3.PS = parcel$$2.readString();
        GolfCourse$$3.Address = parcel$$2.readString();
        GolfCourse$$3.PlayCount = parcel$$2.readInt();
        GolfCourse$$3.HDCP = parcel$$2.readDouble();
        GolfCourse$$3.WebURL = parcel$$2.readString();
        GolfCourse$$3.Latitude = parcel$$2.readDouble();
        GolfCourse$$3.Info = parcel$$2.readString();
        java.util.ArrayList<java.lang.String> arrayList$$0;
        int int$$0 = parcel$$2.readInt();
        // A negative count restores null and zero gives an empty list; items come back in the
        // order they were written.
        if (int$$0 < 0) {
            arrayList$$0 = null; } else { arrayList$$0 = new ArrayList<java.lang.String>(int$$0);
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                arrayList$$0.add(parcel$$2.readString());
            }
        }
        GolfCourse$$3.Image = arrayList$$0;
        GolfCourse$$3.Longitude = parcel$$2.readDouble();
        GolfCourse$$3.IsRecommend = parcel$$2.readInt();
        GolfCourse$$3.Name = parcel$$2.readString();
        GolfCourse$$3.HoleCount = parcel$$2.readInt();
        GolfCourse$$3.Price_W = parcel$$2.readString();
        java.util.ArrayList<com.galrifen.icaddie.ParcelItem.Weather> arrayList$$1;
        int int$$2 = parcel$$2.readInt();
        if (int$$2 < 0) {
            arrayList$$1 = null; } else { arrayList$$1 = new ArrayList<com.galrifen.icaddie.ParcelItem.Weather>(int$$2);
            for (int int$$3 = 0; int$$3 < int$$2; int$$3++) {
                // Nested reads share identityMap$$1, so ids from the matching nested write calls
                // resolve to instances from this same parcel.
                arrayList$$1.add(com.galrifen.icaddie.ParcelItem.Weather$$Parcelable.read(parcel$$2, identityMap$$1));
            }
        }
        GolfCourse$$3.Weather = arrayList$$1;
        java.util.ArrayList<com.galrifen.icaddie.ParcelItem.Area> arrayList$$2;
        int int$$4 = parcel$$2.readInt();
        if (int$$4 < 0) {
            arrayList$$2 = null; } else { arrayList$$2 = new ArrayList<com.galrifen.icaddie.ParcelItem.Area>(int$$4);
            for (int int$$5 = 0; int$$5 < int$$4; int$$5++) {
                // An Area that was already read earlier in this parcel comes back as the same
                // object, which keeps shared references intact.
                arrayList$$2.add(com.galrifen.icaddie.ParcelItem.Area$$Parcelable.read(parcel$$2, identityMap$$1));
            }
        }
        GolfCourse$$3.Area = arrayList$$2;
        GolfCourse$$3.LastDate = parcel$$2.readString();
        GolfCourse$$3.Price_O_W = parcel$$2.readString();
        GolfCourse$$3.Cover = parcel$$2.readString();
        GolfCourse$$3.Tel = parcel$$2.readString();
        GolfCourse$$3.ID = parcel$$2.readInt();
        java.util.ArrayList<com.galrifen.icaddie.ParcelItem.Area_Extend> arrayList$$3;
        int int$$6 = parcel$$2.readInt();
        if (int$$6 < 0) {
            arrayList$$3 = null; } else { arrayList$$3 = new ArrayList<com.galrifen.icaddie.ParcelItem.Area_Extend>(int$$6);
            for (int int$$7 = 0; int$$7 < int$$6; int$$7++) {
                // Area_Extend entries resolve repeated ids through the same shared map.
                arrayList$$3.add(com.galrifen.icaddie.ParcelItem.Area_Extend$$Parcelable.read(parcel$$2, identityMap$$1));
            }
        }
        GolfCourse$$3.Area_Extend = arrayList$$3;
        GolfCourse$$3.Location = parcel$$2.readString();
        // Stores the finished course under the parcel's id so that later references resolve to it.
        identityMap$$1.put(identity$$1, GolfCourse$$3);
        return GolfCourse$$3;
    }

    public static final Parcelable.Creator<GolfCourse$$Parcelable> CREATOR = new Parcelable.Creator<GolfCourse$$Parcelable>() {
        @Override
        public GolfCourse$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Every top-level unparcel starts with an empty identity map.
            return new GolfCourse$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public GolfCourse$$Parcelable[] newArray(int size) {
            return new GolfCourse$$Parcelable[size];
        }
    };
}
