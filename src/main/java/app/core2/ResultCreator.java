package app.core2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelUtils;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.readHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only field id 2 carries data; every other field is skipped.
            if ((char) header != '\u0002') {
                ParcelUtils.skipUnknownField(parcel, header);
                continue;
            }
            bundle = ParcelUtils.readBundle(parcel, header);
        }
        ParcelUtils.checkEnd(parcel, end);
        return new NewsListBinding(bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NewsListBinding[size];
    }
}
