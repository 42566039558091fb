/*
 * Wraps a ClassModel so it can pass through an Android Parcel. write stores an identity number
 * and, for an instance not yet seen in the same pass, its PCId and Name. read rebuilds the
 * instance, or returns the one already built when a number repeats. CREATOR and writeToParcel each
 * start a fresh IdentityCollection, so identities link objects only within one parcel operation.
 */
package com.pelvonia.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ClassModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelvonia.api.model.ClassModel>
{

    private com.pelvonia.api.model.ClassModel classModel$$0;
    public final static Parcelable.Creator<com.pelvonia.api.model.ClassModel$$Parcelable> CREATOR = new Creator<com.pelvonia.api.model.ClassModel$$Parcelable>() {


        public com.pelvonia.api.model.ClassModel$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new com.pelvonia.api.model.ClassModel$$Parcelable(com.pelvonia.api.model.ClassModel$$Parcelable.read(parcel$$3, new IdentityCollection()));
        }

        public com.pelvonia.api.model.ClassModel$$Parcelable[] newArray(int size) {
            return new com.pelvonia.api.model.ClassModel$$Parcelable[size] ;
        }

    }
    ;

    public ClassModel$$Parcelable(com.pelvonia.api.model.ClassModel classModel$$2) {
        classModel$$0 = classModel$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(classModel$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Layout: one int identity, then, only on first sight, an int PCId and a string Name. Writing
     * the same instance twice with one map emits the full record once and only its identity the
     * second time.
     */
    public static void write(com.pelvonia.api.model.ClassModel classModel$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(classModel$$1);
        if (( identity$$0 != (-1))  ) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(classModel$$1));
            parcel$$1 .writeInt(classModel$$1 .PCId);
            parcel$$1 .writeString(classModel$$1 .Name);
        }
    }

    public int describeContents() {
        return  0;
    }

    public com.pelvonia.api.model.ClassModel getParcel() {
        return classModel$$0;
    }

    /**
     * Must consume values in exactly the order and types that write produced; reading Name before
     * PCId would misread every later value.
     */
    public static com.pelvonia.api.model.ClassModel read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int int$$0 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(int$$0)) {
            if (identityMap$$1 .isReserved(int$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.pelvonia.api.model.ClassModel) identityMap$$1 .get(int$$0));
        } else {
            // The instance sits in a reserved slot while its fields are read and is then
            // registered under the parcel's identity. An identity still marked reserved raises the
            // exception above.
            int identity$$1 = identityMap$$1 .reserve();
            com.pelvonia.api.model.ClassModel classModel$$3 = new com.pelvonia.api.model.ClassModel();
            identityMap$$1 .put(identity$$1, classModel$$3);
            classModel$$3 .PCId = parcel$$2 .readInt();
            classModel$$3 .Name = parcel$$2 .readString();
            identityMap$$1 .put(int$$0, classModel$$3);
            return classModel$$3;
        }
    }

}
