package in.renroto.eventapps.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the navigation menu: a title and an icon, and what its screen needs in subclasses.
 */
public abstract class MenuItemData implements Parcelable {

    int mTitleResId;
    int mMenuIconResId;

    MenuItemData() {
    }

    MenuItemData(Parcel in) {
        mTitleResId = in.readInt();
        mMenuIconResId = in.readInt();
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getMenuIconResId() {
        return mMenuIconResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTitleResId);
        dest.writeInt(mMenuIconResId);
    }

    /** B is the subclass's own Builder, so chained calls keep it. */
    public abstract static class Builder<T extends MenuItemData, B extends Builder<T, B>> {
        final T mData;

        Builder(T data) {
            mData = data;
        }

        @SuppressWarnings("unchecked")
        public B setTitle(int titleResId) {
            mData.mTitleResId = titleResId;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setMenuIconResId(int menuIconResId) {
            mData.mMenuIconResId = menuIconResId;
            return (B) this;
        }

        public T build() {
            return mData;
        }
    }
}
