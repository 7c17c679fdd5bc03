// Stand-in for the Twitter library's renamed Parcelable.Creator: kind 4 makes GDTwitterShareContent, kind 5 GDTwitterUserInfo, from the fields their writeToParcel writes.
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbevel.dto.GDTwitterShareContent;
import com.ixbevel.dto.GDTwitterUserInfo;

public final class ParcelCreatorFactory implements Parcelable.Creator {
    private final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        if (kind == 4) {
            GDTwitterShareContent content = new GDTwitterShareContent();
            content.contentMessage = source.readString();
            content.mediaFileName = source.readString();
            return content;
        }
        GDTwitterUserInfo userInfo = new GDTwitterUserInfo();
        userInfo.userId = source.readString();
        userInfo.userName = source.readString();
        return userInfo;
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 4) {
            return new GDTwitterShareContent[size];
        }
        return new GDTwitterUserInfo[size];
    }
}
