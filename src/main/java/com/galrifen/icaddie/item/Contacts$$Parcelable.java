/*
 * Moves a Contacts object through an Android Parcel as five strings written and read in one fixed
 * order. The static write and read methods accept a shared IdentityCollection. Through it, a
 * contact met twice in one pass is written once, and later occurrences become its key.
 */
package com.galrifen.icaddie.item;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Contacts$$Parcelable
    implements Parcelable, ParcelWrapper<Contacts> {

  /**
   * The wrapped contact, returned unchanged by getParcel.
   */
  private Contacts contacts$$0;

  public Contacts$$Parcelable(Contacts contacts$$2) {
    contacts$$0 = contacts$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(contacts$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Contacts contacts$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // A result other than -1 means this contact was already written in this pass, so only its key
    // follows.
    int identity$$0 = identityMap$$0.getKey(contacts$$1);
    if (identity$$0 != -1) {
       parcel$$1.writeInt(identity$$0);
    } else {
      // The new key precedes the fields. read consumes these strings in exactly this order.
      parcel$$1.writeInt(identityMap$$0.put(contacts$$1));
      parcel$$1.writeString(contacts$$1.Status);
      parcel$$1.writeString(contacts$$1.UserId);
      parcel$$1.writeString(contacts$$1.PhoneNumber);
      parcel$$1.writeString(contacts$$1.Id);
      parcel$$1.writeString(contacts$$1.Name);
    }
  }

  public int describeContents() {
    return 0;
  }

  public Contacts getParcel() {
    return contacts$$0;
  }

  public static final Parcelable.Creator<Contacts$$Parcelable> CREATOR = new Parcelable.Creator<Contacts$$Parcelable>() {
    public Contacts$$Parcelable createFromParcel(Parcel parcel$$1) {
      // A new identity map per unparcel means keys are only meaningful within this one read.
      return new Contacts$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }

    public Contacts$$Parcelable[] newArray(int size) {
      return new Contacts$$Parcelable[size];
    }
  };

  public static Contacts read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved key belongs to an instance that is still under construction, which is reported
      // as a loop.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Contacts) identityMap$$1.get(identity$$1);
    } else {
      // The object is registered under a reserved key before its fields are read, so references
      // met during the read can find it.
      int key$$0 = identityMap$$1.reserve();
      Contacts contacts$$3 = new Contacts();
      identityMap$$1.put(key$$0, contacts$$3);
      contacts$$3.Status = parcel$$2.readString();
      contacts$$3.UserId = parcel$$2.readString();
      contacts$$3.PhoneNumber = parcel$$2.readString();
      contacts$$3.Id = parcel$$2.readString();
      contacts$$3.Name = parcel$$2.readString();
      // Also maps the stream's own key to the object for later back-references.
      identityMap$$1.put(identity$$1, contacts$$3);
      return contacts$$3;
    }
  }

}
