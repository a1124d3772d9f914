/*
 * The Contact menu entry carries only the base title and icon, so its Parcel constructor and
 * CREATOR defer to MenuItemData. Its Builder wraps a new instance. MainActivity.selectItem opens
 * its screen through the final else branch.
 */
package in.renroto.eventapps.menu;

import android.os.Parcel;

/**
 * The Contact entry: a title and an icon.
 */
public class ContactUsMenuItemData extends MenuItemData {

    public static final Creator<ContactUsMenuItemData> CREATOR = new Creator<ContactUsMenuItemData>() {
        @Override
        public ContactUsMenuItemData createFromParcel(Parcel in) {
            return new ContactUsMenuItemData(in);
        }

        @Override
        public ContactUsMenuItemData[] newArray(int size) {
            return new ContactUsMenuItemData[size];
        }
    };

    ContactUsMenuItemData() {
    }

    ContactUsMenuItemData(Parcel in) {
        super(in);
    }

    public static class Builder extends MenuItemData.Builder<ContactUsMenuItemData, Builder> {
        public Builder() {
            super(new ContactUsMenuItemData());
        }
    }
}
