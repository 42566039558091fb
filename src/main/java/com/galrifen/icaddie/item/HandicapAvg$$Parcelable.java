/*
 * Wraps a HandicapAvg for Parcel transport. An IdentityCollection tracks instances, so each one is
 * written in full once and any later occurrence becomes just a key. writeToParcel and CREATOR each
 * create a new collection, so sharing works only within one write or one read call.
 */
package com.galrifen.icaddie.item;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HandicapAvg$$Parcelable
    implements Parcelable, ParcelWrapper<HandicapAvg>
{

    public static final Parcelable.Creator<HandicapAvg$$Parcelable> CREATOR = new Parcelable.Creator<HandicapAvg$$Parcelable>() {


        public HandicapAvg$$Parcelable createFromParcel(Parcel parcel) {
            return new HandicapAvg$$Parcelable(HandicapAvg$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public HandicapAvg$$Parcelable[] newArray(int size) {
            return new HandicapAvg$$Parcelable[size] ;
        }

    }
    ;
    private HandicapAvg handicapAvg$$0;

    public HandicapAvg$$Parcelable(HandicapAvg handicapAvg) {
        handicapAvg$$0 = handicapAvg;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(handicapAvg$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * A key of -1 means the instance is new: the key from put goes first, then the six string
     * fields in the order read expects.
     */
    public static void write(HandicapAvg handicapAvg, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(handicapAvg);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityCollection.put(handicapAvg));
            parcel.writeString(handicapAvg.UserId);
            parcel.writeString(handicapAvg.handicap);
            parcel.writeString(handicapAvg.Total);
            parcel.writeString(handicapAvg.scoreTotal);
            parcel.writeString(handicapAvg.Id);
            parcel.writeString(handicapAvg.CreateDate);
        }
    }

    public HandicapAvg getParcel() {
        return handicapAvg$$0;
    }

    /**
     * The first integer is always an identity key. If the collection already maps it, the stored
     * object is returned, unless that slot is only reserved, which raises
     * ParcelerRuntimeException.
     */
    public static HandicapAvg read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((HandicapAvg) identityCollection.get(identity));
        } else {
            // A slot is reserved and filled with the empty object before any of its fields are
            // read from the parcel.
            int key = identityCollection.reserve();
            HandicapAvg handicapAvg = new HandicapAvg();
            identityCollection.put(key, handicapAvg);
            handicapAvg.UserId = parcel.readString();
            handicapAvg.handicap = parcel.readString();
            handicapAvg.Total = parcel.readString();
            handicapAvg.scoreTotal = parcel.readString();
            handicapAvg.Id = parcel.readString();
            handicapAvg.CreateDate = parcel.readString();
            // Stores the completed object under the key read from the parcel, so a later
            // occurrence of that key returns this same instance.
            identityCollection.put(identity, handicapAvg);
            return handicapAvg;
        }
    }
}
