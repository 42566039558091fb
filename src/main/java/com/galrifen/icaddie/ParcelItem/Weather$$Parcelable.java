/*
 * Carries a Weather object through an Android Parcel by writing and reading its nine fields in one
 * fixed order. writeToParcel and CREATOR each start with a new IdentityCollection. The static
 * write and read methods take the collection as an argument, so a caller that is already
 * serialising a larger object graph can share one. Through that map, an instance seen earlier in
 * the same pass is written as its integer key alone and rebuilt on read as the same object.
 */
package com.galrifen.icaddie.ParcelItem;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Weather$$Parcelable
    implements Parcelable, ParcelWrapper<Weather> {

  /**
   * The wrapped instance, set by the constructor and returned unchanged by getParcel.
   */
  private Weather weather$$0;

  public Weather$$Parcelable(Weather weather$$2) {
    weather$$0 = weather$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(weather$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Weather weather$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // getKey returns -1 for an object that is not yet in the map. Any other value means the object
    // was already written in this pass, so only its key is written and its fields are skipped.
    int identity$$0 = identityMap$$0.getKey(weather$$1);
    if (identity$$0 != -1) {
       parcel$$1.writeInt(identity$$0);
    } else {
      // put assigns a new key, which is written ahead of the fields because read expects that
      // leading int. The field order below must match read exactly, since a Parcel stores no field
      // names.
      parcel$$1.writeInt(identityMap$$0.put(weather$$1));
      parcel$$1.writeDouble(weather$$1.TemperatureMin);
      parcel$$1.writeDouble(weather$$1.CurrentTemperature);
      parcel$$1.writeString(weather$$1.Summary);
      parcel$$1.writeInt(weather$$1.Id);
      parcel$$1.writeString(weather$$1.Icon);
      parcel$$1.writeInt(weather$$1.GolfCourseId);
      parcel$$1.writeDouble(weather$$1.PrecipProbability);
      parcel$$1.writeDouble(weather$$1.TemperatureMax);
      parcel$$1.writeString(weather$$1.Date);
    }
  }

  public int describeContents() {
    return 0;
  }

  public Weather getParcel() {
    return weather$$0;
  }

  public static final Parcelable.Creator<Weather$$Parcelable> CREATOR = new Parcelable.Creator<Weather$$Parcelable>() {
    public Weather$$Parcelable createFromParcel(Parcel parcel$$1) {
      // Each unparcel starts with an empty identity map, so keys only resolve within this one
      // read.
      return new Weather$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }

    public Weather$$Parcelable[] newArray(int size) {
      return new Weather$$Parcelable[size];
    }
  };

  public static Weather read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    // The leading int is the identity key. A key the map already holds points to an instance built
    // earlier in this read.
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved key means its instance is still being built, which the message reports as an
      // instance loop.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Weather) identityMap$$1.get(identity$$1);
    } else {
      // Reserves a key and registers the new object before filling it, so nested references met
      // while reading can resolve to it.
      int key$$0 = identityMap$$1.reserve();
      Weather weather$$3 = new Weather();
      identityMap$$1.put(key$$0, weather$$3);
      weather$$3.TemperatureMin = parcel$$2.readDouble();
      weather$$3.CurrentTemperature = parcel$$2.readDouble();
      weather$$3.Summary = parcel$$2.readString();
      weather$$3.Id = parcel$$2.readInt();
      weather$$3.Icon = parcel$$2.readString();
      weather$$3.GolfCourseId = parcel$$2.readInt();
      weather$$3.PrecipProbability = parcel$$2.readDouble();
      weather$$3.TemperatureMax = parcel$$2.readDouble();
      weather$$3.Date = parcel$$2.readString();
      // Also registers the object under the key read from the parcel, because later
      // back-references in the stream use that key.
      identityMap$$1.put(identity$$1, weather$$3);
      return weather$$3;
    }
  }

}
