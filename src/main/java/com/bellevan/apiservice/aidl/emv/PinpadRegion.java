/*
 * Describes the PIN keypad layout for a binder call: the app fills it through the setters, and the
 * receiving side rebuilds it from a parcel. The keypad rectangle is written behind a presence
 * flag, then the function-key list and the digit-key list as typed lists. The parcel constructor
 * reads the same three items in the same order.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Where the on-screen PIN keypad lies: the whole keypad, the function keys and the digit keys.
 * A region not set goes over as null.
 */
public class PinpadRegion implements Parcelable {

    private KeyRegion mKeyboardRegion;
    private List<KeyRegion> mFuncKeyList;
    private List<KeyRegion> mNumKeyList;

    public PinpadRegion() {
    }

    protected PinpadRegion(Parcel source) {
        // A flag of 1 means a KeyRegion follows; 0 means none was set, and nothing more is read
        // for it.
        mKeyboardRegion = source.readInt() != 0 ? KeyRegion.CREATOR.createFromParcel(source) : null;
        mFuncKeyList = source.createTypedArrayList(KeyRegion.CREATOR);
        mNumKeyList = source.createTypedArrayList(KeyRegion.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mKeyboardRegion != null) {
            dest.writeInt(1);
            mKeyboardRegion.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        // The lists need no flag of their own, because writeTypedList records a null list and
        // createTypedArrayList reads it back as null.
        dest.writeTypedList(mFuncKeyList);
        dest.writeTypedList(mNumKeyList);
    }

    public static final Creator<PinpadRegion> CREATOR = new Creator<PinpadRegion>() {
        @Override
        public final PinpadRegion createFromParcel(Parcel source) {
            return new PinpadRegion(source);
        }

        @Override
        public final PinpadRegion[] newArray(int size) {
            return new PinpadRegion[size];
        }
    };

    public void setKeyboardRegion(KeyRegion keyboardRegion) {
        mKeyboardRegion = keyboardRegion;
    }

    public void setFuncKeyList(List<KeyRegion> funcKeyList) {
        mFuncKeyList = funcKeyList;
    }

    public void setNumKeyList(List<KeyRegion> numKeyList) {
        mNumKeyList = numKeyList;
    }
}
