/*
 * The About menu entry adds no fields, so only the base title and icon are parceled. CREATOR
 * rebuilds it through the Parcel constructor, and Builder starts from a fresh empty instance that
 * build hands back.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;

/**
 * The About entry: a title and an icon.
 */
public class AboutMenuItemData extends MenuItemData {

    public static final Creator<AboutMenuItemData> CREATOR = new Creator<AboutMenuItemData>() {
        @Override
        public AboutMenuItemData createFromParcel(Parcel in) {
            return new AboutMenuItemData(in);
        }

        @Override
        public AboutMenuItemData[] newArray(int size) {
            return new AboutMenuItemData[size];
        }
    };

    AboutMenuItemData() {
    }

    AboutMenuItemData(Parcel in) {
        super(in);
    }

    public static class Builder extends MenuItemData.Builder<AboutMenuItemData, Builder> {
        public Builder() {
            super(new AboutMenuItemData());
        }
    }
}
