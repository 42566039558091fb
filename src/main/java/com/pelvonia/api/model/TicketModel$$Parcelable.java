/*
 * Wraps a TicketModel so it can pass through an Android Parcel, writing its public fields in a
 * fixed order and reading them back in that same order. write and read each take an
 * IdentityCollection that maps objects to integer keys. An instance met a second time in one pass
 * is written as its key alone, and read returns the instance already built for a key it has seen.
 * Nested TicketDetailModel items go through TicketDetailModel$$Parcelable with the same
 * collection, so keys are shared across the whole graph. CREATOR and writeToParcel each start a
 * pass with a new, empty collection.
 */
package com.pelvonia.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Generated code from Parcel. Do not modify!
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class TicketModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelvonia.api.model.TicketModel>
{

    // The wrapped model: set by the constructor, returned by getParcel and serialised by
    // writeToParcel.
    private com.pelvonia.api.model.TicketModel ticketModel$$0;

    // Android rebuilds the wrapper through this static CREATOR; each call reads with a new
    // IdentityCollection, so keys from other parcels never mix in.
    public final static Creator<TicketModel$$Parcelable> CREATOR = new Creator<TicketModel$$Parcelable>() {


        @Override
        public TicketModel$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new TicketModel$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public TicketModel$$Parcelable[] newArray(int size) {
            return new TicketModel$$Parcelable[size] ;
        }

    };

    public TicketModel$$Parcelable(com.pelvonia.api.model.TicketModel ticketModel$$2) {
        ticketModel$$0 = ticketModel$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A new collection per top-level write matches the new one createFromParcel uses, so both
        // sides number objects from the same starting point.
        write(ticketModel$$0, parcel$$0, flags, new IdentityCollection());
    }

    // Each record starts with an int key. A model already in identityMap is written as that key
    // only, as a back reference. Otherwise it gets a new key followed by every field. The field
    // order here must match read exactly: adding, removing or reordering a field on one side only
    // shifts every later value.
    public static void write(com.pelvonia.api.model.TicketModel ticketModel$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(ticketModel$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // put assigns the key, and the reader will not know that key yet, so it goes on to
            // read the full body that follows.
            parcel$$1 .writeInt(identityMap$$0 .put(ticketModel$$1));
            parcel$$1 .writeInt(ticketModel$$1 .Status);
            parcel$$1 .writeInt(ticketModel$$1 .PP);
            parcel$$1 .writeInt(ticketModel$$1 .OP);
            parcel$$1 .writeString(ticketModel$$1 .PlayerRange);
            parcel$$1 .writeString(ticketModel$$1 .ReserveDatetime);
            parcel$$1 .writeInt(ticketModel$$1 .Quantity);
            parcel$$1 .writeString(ticketModel$$1 .Title);
            parcel$$1 .writeInt(ticketModel$$1 .PCId);
            parcel$$1 .writeString(ticketModel$$1 .Creator);
            parcel$$1 .writeInt(ticketModel$$1 .GolfCourseId);
            parcel$$1 .writeString(ticketModel$$1 .ModifiedBy);
            parcel$$1 .writeString(ticketModel$$1 .ModifiedDate);
            parcel$$1 .writeString(ticketModel$$1 .CreateDate);
            parcel$$1 .writeString(ticketModel$$1 .imgURL);
            parcel$$1 .writeString(ticketModel$$1 .Content);
            parcel$$1 .writeString(ticketModel$$1 .Level_2);
            parcel$$1 .writeInt(ticketModel$$1 .MembershipId);
            parcel$$1 .writeString(ticketModel$$1 .SaleEnd);
            parcel$$1 .writeString(ticketModel$$1 .CreateType);
            parcel$$1 .writeInt(ticketModel$$1 .browse_count);
            parcel$$1 .writeInt(ticketModel$$1 .Id);
            // -1 marks a null Detail and size 0 an empty one; read maps any negative count back to
            // null, so the two cases stay apart.
            if (ticketModel$$1 .Detail == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(ticketModel$$1 .Detail.size());
                for (com.pelvonia.api.model.TicketDetailModel ticketDetailModel$$0 : ticketModel$$1 .Detail) {
                    // Items share identityMap, so a detail object that appears twice is written in
                    // full once and referenced by key the second time.
                    TicketDetailModel$$Parcelable.write(ticketDetailModel$$0, parcel$$1, flags, identityMap$$0);
                }
            }
            // SaleStart is written after the variable-length Detail block; read does the same, so
            // moving either line breaks every read.
            parcel$$1 .writeString(ticketModel$$1 .SaleStart);
        }
    }

    @Override
    public com.pelvonia.api.model.TicketModel getParcel() {
        return ticketModel$$0;
    }

    // Reads the leading key first. A key already known returns the existing instance, unless it is
    // still marked reserved, which means that object is still being built, so the call throws. An
    // unknown key means a full body follows in write's field order.
    public static com.pelvonia.api.model.TicketModel read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.pelvonia.api.model.TicketModel) identityMap$$1 .get(identity$$1));
        } else {
            // The new instance is put in the collection under a reservation before its fields and
            // nested details are read, so it is present while those nested reads run.
            int reservation$$0 = identityMap$$1 .reserve();
            com.pelvonia.api.model.TicketModel ticketModel$$3 = new com.pelvonia.api.model.TicketModel();
            identityMap$$1 .put(reservation$$0, ticketModel$$3);
            ticketModel$$3 .Status = parcel$$3 .readInt();
            ticketModel$$3 .PP = parcel$$3 .readInt();
            ticketModel$$3 .OP = parcel$$3 .readInt();
            ticketModel$$3 .PlayerRange = parcel$$3 .readString();
            ticketModel$$3 .ReserveDatetime = parcel$$3 .readString();
            ticketModel$$3 .Quantity = parcel$$3 .readInt();
            ticketModel$$3 .Title = parcel$$3 .readString();
            ticketModel$$3 .PCId = parcel$$3 .readInt();
            ticketModel$$3 .Creator = parcel$$3 .readString();
            ticketModel$$3 .GolfCourseId = parcel$$3 .readInt();
            ticketModel$$3 .ModifiedBy = parcel$$3 .readString();
            ticketModel$$3 .ModifiedDate = parcel$$3 .readString();
            ticketModel$$3 .CreateDate = parcel$$3 .readString();
            ticketModel$$3 .imgURL = parcel$$3 .readString();
            ticketModel$$3 .Content = parcel$$3 .readString();
            ticketModel$$3 .Level_2 = parcel$$3 .readString();
            ticketModel$$3 .MembershipId = parcel$$3 .readInt();
            ticketModel$$3 .SaleEnd = parcel$$3 .readString();
            ticketModel$$3 .CreateType = parcel$$3 .readString();
            ticketModel$$3 .browse_count = parcel$$3 .readInt();
            ticketModel$$3 .Id = parcel$$3 .readInt();
            // Count from write: for example, -1 gives a null Detail, 0 an empty list, and 3 a list
            // presized to 3 and filled by three nested reads.
            int int$$0 = parcel$$3 .readInt();
            java.util.ArrayList<com.pelvonia.api.model.TicketDetailModel> list$$0;
            if (int$$0 < 0) {
                list$$0 = null;
            } else {
                list$$0 = new java.util.ArrayList<com.pelvonia.api.model.TicketDetailModel>(int$$0);
                for (int int$$1 = 0; int$$1 <int$$0; int$$1 ++) {
                    com.pelvonia.api.model.TicketDetailModel ticketDetailModel$$1 = TicketDetailModel$$Parcelable.read(parcel$$3, identityMap$$1);
                    list$$0 .add(ticketDetailModel$$1);
                }
            }
            ticketModel$$3 .Detail = list$$0;
            ticketModel$$3 .SaleStart = parcel$$3 .readString();
            // Registering under the stream key lets later back references carrying this key return
            // this same instance.
            identityMap$$1 .put(identity$$1, ticketModel$$3);
            return ticketModel$$3;
        }
    }

    @Override
    public int describeContents() {
        // 0 reports no special contents such as file descriptors.
        return  0;
    }

}
