/*
 * Wraps an OrderDetailModel for an Android Parcel, writing and reading its own five fields
 * together with the twenty-two it inherits from ProductModel. write emits an identity number
 * followed, for an instance not yet seen in the same identity map, by 27 values as ints and
 * strings. read mirrors that sequence to rebuild the object, or returns the instance already built
 * for a repeated number. OrderListModel$$Parcelable calls these static methods with its own map,
 * so a detail instance repeated within one order is stored once.
 */
package com.pelvonia.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OrderDetailModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelvonia.api.model.OrderDetailModel>
{

    private com.pelvonia.api.model.OrderDetailModel orderDetailModel$$0;
    /**
     * Used by Android when this wrapper is the top-level parcelled object; each call reads with a
     * new identity map.
     */
    public final static Parcelable.Creator<com.pelvonia.api.model.OrderDetailModel$$Parcelable> CREATOR = new Creator<com.pelvonia.api.model.OrderDetailModel$$Parcelable>() {


        public com.pelvonia.api.model.OrderDetailModel$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new com.pelvonia.api.model.OrderDetailModel$$Parcelable(com.pelvonia.api.model.OrderDetailModel$$Parcelable.read(parcel$$3, new IdentityCollection()));
        }

        public com.pelvonia.api.model.OrderDetailModel$$Parcelable[] newArray(int size) {
            return new com.pelvonia.api.model.OrderDetailModel$$Parcelable[size] ;
        }

    }
    ;

    public OrderDetailModel$$Parcelable(com.pelvonia.api.model.OrderDetailModel orderDetailModel$$2) {
        orderDetailModel$$0 = orderDetailModel$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh identity map per call means identities never carry over between separate writes.
        write(orderDetailModel$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.pelvonia.api.model.OrderDetailModel orderDetailModel$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // An instance already in the map is written as just its identity int. For example, a list
        // holding the same detail object twice writes 27 values after the first identity and
        // nothing after the second.
        int identity$$0 = identityMap$$0 .getKey(orderDetailModel$$1);
        if (( identity$$0 != (-1))  ) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(orderDetailModel$$1));
            // This sequence mixes the own fields (DetailText, Amount, ReserveDatetime, HaveFood,
            // InfoText) with inherited ones, and it is the wire format. read must take the same
            // fields in the same order with matching writeInt/readInt and writeString/readString,
            // so a field added to either class needs a write and a read at the same position.
            parcel$$1 .writeString(orderDetailModel$$1 .DetailText);
            parcel$$1 .writeString(orderDetailModel$$1 .Amount);
            parcel$$1 .writeString(orderDetailModel$$1 .ReserveDatetime);
            // Ten of the values are primitive ints and always present; the seventeen strings may
            // be null and round-trip as null.
            parcel$$1 .writeInt(orderDetailModel$$1 .HaveFood);
            parcel$$1 .writeString(orderDetailModel$$1 .InfoText);
            parcel$$1 .writeInt(orderDetailModel$$1 .FreightPrice);
            parcel$$1 .writeInt(orderDetailModel$$1 .Status);
            parcel$$1 .writeString(orderDetailModel$$1 .SimpleText);
            parcel$$1 .writeString(orderDetailModel$$1 .Title);
            parcel$$1 .writeInt(orderDetailModel$$1 .Quantity);
            parcel$$1 .writeInt(orderDetailModel$$1 .PId);
            parcel$$1 .writeInt(orderDetailModel$$1 .HasTimeRange);
            parcel$$1 .writeString(orderDetailModel$$1 .Creator);
            parcel$$1 .writeString(orderDetailModel$$1 .ModifiedBy);
            parcel$$1 .writeString(orderDetailModel$$1 .ModifiedDate);
            parcel$$1 .writeString(orderDetailModel$$1 .CreateDate);
            parcel$$1 .writeString(orderDetailModel$$1 .imgURL);
            parcel$$1 .writeInt(orderDetailModel$$1 .Price);
            parcel$$1 .writeString(orderDetailModel$$1 .Content);
            parcel$$1 .writeString(orderDetailModel$$1 .Level_2);
            parcel$$1 .writeInt(orderDetailModel$$1 .DiscountPrice);
            parcel$$1 .writeInt(orderDetailModel$$1 .MembershipId);
            parcel$$1 .writeString(orderDetailModel$$1 .Level_1);
            parcel$$1 .writeString(orderDetailModel$$1 .SaleEnd);
            parcel$$1 .writeString(orderDetailModel$$1 .CreateType);
            parcel$$1 .writeInt(orderDetailModel$$1 .browse_count);
            parcel$$1 .writeString(orderDetailModel$$1 .SaleStart);
        }
    }

    public int describeContents() {
        return  0;
    }

    public com.pelvonia.api.model.OrderDetailModel getParcel() {
        return orderDetailModel$$0;
    }

    public static com.pelvonia.api.model.OrderDetailModel read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int int$$0 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(int$$0)) {
            // Thrown when the parcel's identity maps to a slot still reserved, that is, a
            // reference back to an object whose fields are still being read.
            if (identityMap$$1 .isReserved(int$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.pelvonia.api.model.OrderDetailModel) identityMap$$1 .get(int$$0));
        } else {
            // The instance goes into a reserved slot before its fields are read and is registered
            // under the parcel's identity only afterwards, so later references to that identity
            // resolve to this object.
            int identity$$1 = identityMap$$1 .reserve();
            com.pelvonia.api.model.OrderDetailModel orderDetailModel$$3 = new com.pelvonia.api.model.OrderDetailModel();
            identityMap$$1 .put(identity$$1, orderDetailModel$$3);
            orderDetailModel$$3 .DetailText = parcel$$2 .readString();
            orderDetailModel$$3 .Amount = parcel$$2 .readString();
            orderDetailModel$$3 .ReserveDatetime = parcel$$2 .readString();
            orderDetailModel$$3 .HaveFood = parcel$$2 .readInt();
            orderDetailModel$$3 .InfoText = parcel$$2 .readString();
            orderDetailModel$$3 .FreightPrice = parcel$$2 .readInt();
            orderDetailModel$$3 .Status = parcel$$2 .readInt();
            orderDetailModel$$3 .SimpleText = parcel$$2 .readString();
            orderDetailModel$$3 .Title = parcel$$2 .readString();
            orderDetailModel$$3 .Quantity = parcel$$2 .readInt();
            orderDetailModel$$3 .PId = parcel$$2 .readInt();
            orderDetailModel$$3 .HasTimeRange = parcel$$2 .readInt();
            orderDetailModel$$3 .Creator = parcel$$2 .readString();
            orderDetailModel$$3 .ModifiedBy = parcel$$2 .readString();
            orderDetailModel$$3 .ModifiedDate = parcel$$2 .readString();
            orderDetailModel$$3 .CreateDate = parcel$$2 .readString();
            orderDetailModel$$3 .imgURL = parcel$$2 .readString();
            orderDetailModel$$3 .Price = parcel$$2 .readInt();
            orderDetailModel$$3 .Content = parcel$$2 .readString();
            orderDetailModel$$3 .Level_2 = parcel$$2 .readString();
            orderDetailModel$$3 .DiscountPrice = parcel$$2 .readInt();
            orderDetailModel$$3 .MembershipId = parcel$$2 .readInt();
            orderDetailModel$$3 .Level_1 = parcel$$2 .readString();
            orderDetailModel$$3 .SaleEnd = parcel$$2 .readString();
            orderDetailModel$$3 .CreateType = parcel$$2 .readString();
            orderDetailModel$$3 .browse_count = parcel$$2 .readInt();
            orderDetailModel$$3 .SaleStart = parcel$$2 .readString();
            identityMap$$1 .put(int$$0, orderDetailModel$$3);
            return orderDetailModel$$3;
        }
    }

}
