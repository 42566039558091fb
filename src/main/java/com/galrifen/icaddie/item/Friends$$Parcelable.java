/*
 * Moves a Friends object through an Android Parcel by writing and reading its fields in one fixed
 * order. The static write and read methods share an IdentityCollection, so a friend that appears
 * twice in one pass is written once and is later referred to by its integer key. The nullable
 * Boolean me uses a marker int, so write and read must apply the same rule.
 */
package com.galrifen.icaddie.item;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Friends$$Parcelable
    implements Parcelable, ParcelWrapper<Friends> {

  /**
   * The wrapped friend, returned unchanged by getParcel.
   */
  private Friends friends$$0;

  public Friends$$Parcelable(Friends friends$$2) {
    friends$$0 = friends$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(friends$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Friends friends$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // A key other than -1 means this object was already written, so only that key goes into the
    // parcel.
    int identity$$0 = identityMap$$0.getKey(friends$$1);
    if (identity$$0 != -1) {
       parcel$$1.writeInt(identity$$0);
    } else {
      // The new key is written before the fields, and read expects them in exactly this order.
      parcel$$1.writeInt(identityMap$$0.put(friends$$1));
      parcel$$1.writeString(friends$$1.UpdateDate);
      parcel$$1.writeString(friends$$1.UserId);
      parcel$$1.writeDouble(friends$$1.handicap);
      parcel$$1.writeInt(friends$$1.Ranks);
      parcel$$1.writeString(friends$$1.Phone);
      parcel$$1.writeInt(friends$$1.Total);
      parcel$$1.writeInt(friends$$1.scoreTotal);
      parcel$$1.writeString(friends$$1.icon);
      // me is a Boolean that may be null, so a marker int comes first: -1 for null, or 1 followed
      // by 1 for true and 0 for false. For example, me = false writes 1 and then 0.
      if (friends$$1.me == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(friends$$1.me ? 1 : 0);
      }
      parcel$$1.writeString(friends$$1.PhoneNumber);
      parcel$$1.writeInt(friends$$1.RankStatus);
      parcel$$1.writeString(friends$$1.Name);
    }
  }

  public int describeContents() {
    return 0;
  }

  public Friends getParcel() {
    return friends$$0;
  }

  public static final Parcelable.Creator<Friends$$Parcelable> CREATOR = new Parcelable.Creator<Friends$$Parcelable>() {
    public Friends$$Parcelable createFromParcel(Parcel parcel$$1) {
      // Each unparcel starts with an empty identity map, so keys only resolve within this read.
      return new Friends$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }

    public Friends$$Parcelable[] newArray(int size) {
      return new Friends$$Parcelable[size];
    }
  };

  public static Friends read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved key refers to an object that is still being built, which is reported as a loop.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Friends) identityMap$$1.get(identity$$1);
    } else {
      // The object is registered under a reserved key before its fields are read, so inner
      // references can resolve to it.
      int key$$0 = identityMap$$1.reserve();
      Friends friends$$3 = new Friends();
      identityMap$$1.put(key$$0, friends$$3);
      friends$$3.UpdateDate = parcel$$2.readString();
      friends$$3.UserId = parcel$$2.readString();
      friends$$3.handicap = parcel$$2.readDouble();
      friends$$3.Ranks = parcel$$2.readInt();
      friends$$3.Phone = parcel$$2.readString();
      friends$$3.Total = parcel$$2.readInt();
      friends$$3.scoreTotal = parcel$$2.readInt();
      friends$$3.icon = parcel$$2.readString();
      // The marker is read first, and the second readInt runs only when the marker is not
      // negative, which mirrors write. With marker 1 and value 0, me becomes false. With marker
      // -1, no value int is consumed.
      friends$$3.me = parcel$$2.readInt() < 0
              ? null : parcel$$2.readInt() == 1;
      friends$$3.PhoneNumber = parcel$$2.readString();
      friends$$3.RankStatus = parcel$$2.readInt();
      friends$$3.Name = parcel$$2.readString();
      // Maps the stream's own key to the object for later back-references in the same read.
      identityMap$$1.put(identity$$1, friends$$3);
      return friends$$3;
    }
  }

}
