/*
 * Menu entry for league pages, holding seven more ints besides the base title and icon. Instances
 * are made through Builder, whose setters write straight into the wrapped object, and they travel
 * between components as Parcels. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, after the base class's two ints.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;

/**
 * A league page entry: its URL format string, the store link, how the page opens, and the arrays
 * of league names, ids and embed codes.
 */
public class SelectLeagueMenuItemData extends MenuItemData {

    /**
     * Android unparcels this class through the static CREATOR. Without it, reading the entry back
     * from a fragment's arguments bundle fails.
     */
    public static final Creator<SelectLeagueMenuItemData> CREATOR = new Creator<SelectLeagueMenuItemData>() {
        @Override
        public SelectLeagueMenuItemData createFromParcel(Parcel in) {
            return new SelectLeagueMenuItemData(in);
        }

        @Override
        public SelectLeagueMenuItemData[] newArray(int size) {
            return new SelectLeagueMenuItemData[size];
        }
    };

    /**
     * All seven hold whatever int the Builder was given and are never checked. Any field left
     * unset stays 0.
     */
    private int mLoadURL;
    private int mShareURL;
    private int mSharePlayStoreResId;
    private int mWebViewOpenFrom;
    private int mLeagueNames;
    private int mLeagueIds;
    private int mLeagueEmbedCodes;

    SelectLeagueMenuItemData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Because every field is an int, swapping two
     * reads would silently give each field the other's value.
     */
    SelectLeagueMenuItemData(Parcel in) {
        super(in);
        mLoadURL = in.readInt();
        mShareURL = in.readInt();
        mSharePlayStoreResId = in.readInt();
        mWebViewOpenFrom = in.readInt();
        mLeagueNames = in.readInt();
        mLeagueIds = in.readInt();
        mLeagueEmbedCodes = in.readInt();
    }

    public int getLoadURL() {
        return mLoadURL;
    }

    public int getSharePlayStoreResId() {
        return mSharePlayStoreResId;
    }

    public int getWebViewOpenFrom() {
        return mWebViewOpenFrom;
    }

    public int getLeagueNames() {
        return mLeagueNames;
    }

    public int getLeagueIds() {
        return mLeagueIds;
    }

    public int getLeagueEmbedCodes() {
        return mLeagueEmbedCodes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written first, so the Parcel constructor's super(in) consumes them
        // before it reads this class's seven.
        super.writeToParcel(dest, flags);
        dest.writeInt(mLoadURL);
        dest.writeInt(mShareURL);
        dest.writeInt(mSharePlayStoreResId);
        dest.writeInt(mWebViewOpenFrom);
        dest.writeInt(mLeagueNames);
        dest.writeInt(mLeagueIds);
        dest.writeInt(mLeagueEmbedCodes);
    }

    /**
     * Setters return this Builder type, so they chain freely with the inherited setTitle and
     * setMenuIconResId before build.
     */
    public static class Builder extends MenuItemData.Builder<SelectLeagueMenuItemData, Builder> {
        public Builder() {
            super(new SelectLeagueMenuItemData());
        }

        public Builder setLoadURL(int loadURL) {
            mData.mLoadURL = loadURL;
            return this;
        }

        public Builder setShareURL(int shareURL) {
            mData.mShareURL = shareURL;
            return this;
        }

        public Builder setSharePlayStoreResId(int sharePlayStoreResId) {
            mData.mSharePlayStoreResId = sharePlayStoreResId;
            return this;
        }

        public Builder setWebViewOpenFrom(int webViewOpenFrom) {
            mData.mWebViewOpenFrom = webViewOpenFrom;
            return this;
        }

        public Builder setLeagueNames(int leagueNames) {
            mData.mLeagueNames = leagueNames;
            return this;
        }

        public Builder setLeagueIds(int leagueIds) {
            mData.mLeagueIds = leagueIds;
            return this;
        }

        public Builder setLeagueEmbedCodes(int leagueEmbedCodes) {
            mData.mLeagueEmbedCodes = leagueEmbedCodes;
            return this;
        }
    }
}
