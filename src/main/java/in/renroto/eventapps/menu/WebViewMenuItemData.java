/*
 * A menu entry that adds three string resource ids to the base title and icon; WebViewFragment
 * resolves them into the page to load and the text to share. Builder fills a new instance field by
 * field, and build returns it as is. The Parcel constructor reads the fields in the order
 * writeToParcel writes them.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;

/**
 * A web page entry: the string resources of the page to load, the address to share and the text
 * shared with it.
 */
public class WebViewMenuItemData extends MenuItemData {

    public static final Creator<WebViewMenuItemData> CREATOR = new Creator<WebViewMenuItemData>() {
        @Override
        public WebViewMenuItemData createFromParcel(Parcel in) {
            return new WebViewMenuItemData(in);
        }

        @Override
        public WebViewMenuItemData[] newArray(int size) {
            return new WebViewMenuItemData[size];
        }
    };

    private int mLoadURLResId;
    private int mShareURLResId;
    private int mShareContentResId;

    WebViewMenuItemData() {
    }

    /**
     * The order must match writeToParcel: base fields through super, then load URL, share URL and
     * share content. A mismatch swaps values without any error, since all of them are ints.
     */
    WebViewMenuItemData(Parcel in) {
        super(in);
        mLoadURLResId = in.readInt();
        mShareURLResId = in.readInt();
        mShareContentResId = in.readInt();
    }

    public int getLoadURLResId() {
        return mLoadURLResId;
    }

    public int getShareURLResId() {
        return mShareURLResId;
    }

    public int getShareContentResId() {
        return mShareContentResId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mLoadURLResId);
        dest.writeInt(mShareURLResId);
        dest.writeInt(mShareContentResId);
    }

    /**
     * An id left unset stays 0, and getString in WebViewFragment throws
     * Resources.NotFoundException for resource id 0.
     */
    public static class Builder extends MenuItemData.Builder<WebViewMenuItemData, Builder> {
        public Builder() {
            super(new WebViewMenuItemData());
        }

        public Builder setLoadURLResId(int loadURLResId) {
            mData.mLoadURLResId = loadURLResId;
            return this;
        }

        public Builder setShareURLResId(int shareURLResId) {
            mData.mShareURLResId = shareURLResId;
            return this;
        }

        public Builder setShareContentResId(int shareContentResId) {
            mData.mShareContentResId = shareContentResId;
            return this;
        }
    }
}
