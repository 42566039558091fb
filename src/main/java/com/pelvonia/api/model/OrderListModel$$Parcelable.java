/*
 * Wraps an OrderListModel for an Android Parcel by writing its players list, then its detail list,
 * then its order. Each element is handed to PlayerModel$$Parcelable, OrderDetailModel$$Parcelable
 * or OrderModel$$Parcelable. The same identity map is passed down to every nested write and read,
 * so an object reached twice in one order is stored once and comes back as a single shared
 * instance. read consumes values in the same sequence, which differs from the field declaration
 * order.
 */
package com.pelvonia.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OrderListModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelvonia.api.model.OrderListModel>
{

    private com.pelvonia.api.model.OrderListModel orderListModel$$0;
    public final static Parcelable.Creator<com.pelvonia.api.model.OrderListModel$$Parcelable> CREATOR = new Creator<com.pelvonia.api.model.OrderListModel$$Parcelable>() {


        public com.pelvonia.api.model.OrderListModel$$Parcelable createFromParcel(Parcel parcel$$5) {
            return new com.pelvonia.api.model.OrderListModel$$Parcelable(com.pelvonia.api.model.OrderListModel$$Parcelable.read(parcel$$5, new IdentityCollection()));
        }

        public com.pelvonia.api.model.OrderListModel$$Parcelable[] newArray(int size) {
            return new com.pelvonia.api.model.OrderListModel$$Parcelable[size] ;
        }

    }
    ;

    public OrderListModel$$Parcelable(com.pelvonia.api.model.OrderListModel orderListModel$$2) {
        orderListModel$$0 = orderListModel$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(orderListModel$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.pelvonia.api.model.OrderListModel orderListModel$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(orderListModel$$1);
        if (( identity$$0 != (-1))  ) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(orderListModel$$1));
            // Each list is prefixed by its size, with -1 for a null list. For example, two players
            // write 2 and then two player records, and an empty list writes 0 and no records.
            if ((orderListModel$$1 .players == null)  ) {
                parcel$$1 .writeInt((-1));
            } else {
                parcel$$1 .writeInt(orderListModel$$1 .players.size());
                for (com.pelvonia.api.model.PlayerModel playerModel$$0 : orderListModel$$1 .players) {
                    com.pelvonia.api.model.PlayerModel$$Parcelable.write(playerModel$$0, parcel$$1 , flags , identityMap$$0);
                }
            }
            if ((orderListModel$$1 .detail == null)  ) {
                parcel$$1 .writeInt((-1));
            } else {
                parcel$$1 .writeInt(orderListModel$$1 .detail.size());
                for (com.pelvonia.api.model.OrderDetailModel orderDetailModel$$1 : orderListModel$$1 .detail) {
                    com.pelvonia.api.model.OrderDetailModel$$Parcelable.write(orderDetailModel$$1, parcel$$1 , flags , identityMap$$0);
                }
            }
            // The order goes last and is passed straight to OrderModel$$Parcelable with the same
            // identity map.
            com.pelvonia.api.model.OrderModel$$Parcelable.write(orderListModel$$1 .order, parcel$$1 , flags , identityMap$$0);
        }
    }

    public int describeContents() {
        return  0;
    }

    public com.pelvonia.api.model.OrderListModel getParcel() {
        return orderListModel$$0;
    }

    public static com.pelvonia.api.model.OrderListModel read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int int$$0 = parcel$$2 .readInt();
        // A repeated identity returns the instance built earlier in this read; one still reserved
        // is a back-reference into an object under construction and raises the exception.
        if (identityMap$$1 .containsKey(int$$0)) {
            if (identityMap$$1 .isReserved(int$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.pelvonia.api.model.OrderListModel) identityMap$$1 .get(int$$0));
        } else {
            int identity$$1 = identityMap$$1 .reserve();
            com.pelvonia.api.model.OrderListModel orderListModel$$3 = new com.pelvonia.api.model.OrderListModel();
            // The new object is placed in a reserved slot before the nested reads begin, and is
            // registered under the parcel's identity only after all three parts are read.
            identityMap$$1 .put(identity$$1, orderListModel$$3);
            ArrayList<com.pelvonia.api.model.PlayerModel> list$$0;
            int int$$1 = parcel$$2 .readInt();
            // Any negative count, not only -1, yields a null list, while a count of 0 yields an
            // empty ArrayList, so null and empty stay distinct after a round trip.
            if ((int$$1 < 0) ) {
                list$$0 = null;
            } else {
                // The count read from the parcel is also the initial capacity, and each loop pass
                // must consume exactly one nested record for the detail count that follows to line
                // up.
                list$$0 = new ArrayList<com.pelvonia.api.model.PlayerModel>(int$$1);
                for (int int$$2 = 0; (int$$2 < int$$1); int$$2 ++) {
                    list$$0 .add(com.pelvonia.api.model.PlayerModel$$Parcelable.read(parcel$$2, identityMap$$1));
                }
            }
            orderListModel$$3 .players = list$$0;
            ArrayList<com.pelvonia.api.model.OrderDetailModel> list$$1;
            int int$$3 = parcel$$2 .readInt();
            if ((int$$3 < 0) ) {
                list$$1 = null;
            } else {
                list$$1 = new ArrayList<com.pelvonia.api.model.OrderDetailModel>(int$$3);
                for (int int$$4 = 0; (int$$4 < int$$3); int$$4 ++) {
                    list$$1 .add(com.pelvonia.api.model.OrderDetailModel$$Parcelable.read(parcel$$2, identityMap$$1));
                }
            }
            orderListModel$$3 .detail = list$$1;
            orderListModel$$3 .order = com.pelvonia.api.model.OrderModel$$Parcelable.read(parcel$$2, identityMap$$1);
            identityMap$$1 .put(int$$0, orderListModel$$3);
            return orderListModel$$3;
        }
    }

}
