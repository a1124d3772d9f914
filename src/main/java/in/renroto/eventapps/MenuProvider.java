/*
 * Defines the app's navigation menu as one static list of nine items, each made by the builder of
 * its own item type. There is one about entry, three league-selector pages, four plain web pages
 * and one contact entry. Items hold resource ids for titles, icons, URLs and league arrays rather
 * than resolved text, and screens such as ContactUsFragment turn them into text with getString.
 * The league-selector items take their open-from value from the constant statically imported from
 * SelectLeagueWebViewFragment.
 */
package in.renroto.eventapps;

import static in.renroto.eventapps.fragments.SelectLeagueWebViewFragment.WEB_VIEW_OPEN_FOR_EMBED_CODE;

import in.renroto.eventapps.menu.AboutMenuItemData;
import in.renroto.eventapps.menu.ContactUsMenuItemData;
import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.menu.SelectLeagueMenuItemData;
import in.renroto.eventapps.menu.WebViewMenuItemData;

import java.util.Arrays;
import java.util.List;

/**
 * Has no instance members; all access goes through the static MENU_ITEMS list.
 */
public class MenuProvider {

    /**
     * Built once when the class loads, and every caller shares the same item objects.
     * Arrays.asList gives a fixed-size list: add or remove throws UnsupportedOperationException,
     * so entries change only by editing this initializer. The schedule, records and teams entries
     * differ only in title, icon and URL. Each uses one string as both its load and its share URL,
     * and all three get the same league name, id and embed-code arrays and the same
     * WEB_VIEW_OPEN_FOR_EMBED_CODE. The sponsors entry has its own share description, while news,
     * gallery and videos share share_content.
     */
    public static final List<MenuItemData> MENU_ITEMS = Arrays.asList(
            new AboutMenuItemData.Builder()
                    .setTitle(R.string.nav_title_about)
                    .setMenuIconResId(R.mipmap.about)
                    .build(),
            new SelectLeagueMenuItemData.Builder()
                    .setTitle(R.string.nav_title_schedule)
                    .setMenuIconResId(R.mipmap.schedule)
                    .setLoadURL(R.string.share_url_schedule)
                    .setShareURL(R.string.share_url_schedule)
                    .setSharePlayStoreResId(R.string.playstore_link)
                    .setWebViewOpenFrom(WEB_VIEW_OPEN_FOR_EMBED_CODE)
                    .setLeagueNames(R.array.dropdown_leagues_names)
                    .setLeagueIds(R.array.dropdown_leagues_ids)
                    .setLeagueEmbedCodes(R.array.dropdown_leagues_embed_codes)
                    .build(),
            new SelectLeagueMenuItemData.Builder()
                    .setTitle(R.string.nav_title_records)
                    .setMenuIconResId(R.mipmap.records)
                    .setLoadURL(R.string.share_url_records)
                    .setShareURL(R.string.share_url_records)
                    .setSharePlayStoreResId(R.string.playstore_link)
                    .setWebViewOpenFrom(WEB_VIEW_OPEN_FOR_EMBED_CODE)
                    .setLeagueNames(R.array.dropdown_leagues_names)
                    .setLeagueIds(R.array.dropdown_leagues_ids)
                    .setLeagueEmbedCodes(R.array.dropdown_leagues_embed_codes)
                    .build(),
            new SelectLeagueMenuItemData.Builder()
                    .setTitle(R.string.nav_title_teams)
                    .setMenuIconResId(R.mipmap.teams)
                    .setLoadURL(R.string.share_url_teams)
                    .setShareURL(R.string.share_url_teams)
                    .setSharePlayStoreResId(R.string.playstore_link)
                    .setWebViewOpenFrom(WEB_VIEW_OPEN_FOR_EMBED_CODE)
                    .setLeagueNames(R.array.dropdown_leagues_names)
                    .setLeagueIds(R.array.dropdown_leagues_ids)
                    .setLeagueEmbedCodes(R.array.dropdown_leagues_embed_codes)
                    .build(),
            new WebViewMenuItemData.Builder()
                    .setTitle(R.string.nav_title_sponsors)
                    .setMenuIconResId(R.mipmap.sponsors)
                    .setLoadURLResId(R.string.load_url_sponsors)
                    .setShareURLResId(R.string.share_url_sponsors)
                    .setShareContentResId(R.string.share_description_sponsors)
                    .build(),
            new WebViewMenuItemData.Builder()
                    .setTitle(R.string.nav_title_news)
                    .setMenuIconResId(R.mipmap.news)
                    .setLoadURLResId(R.string.load_url_news)
                    .setShareURLResId(R.string.share_url_news)
                    .setShareContentResId(R.string.share_content)
                    .build(),
            new WebViewMenuItemData.Builder()
                    .setTitle(R.string.nav_title_gallery)
                    .setMenuIconResId(R.mipmap.gallery)
                    .setLoadURLResId(R.string.load_url_gallery)
                    .setShareURLResId(R.string.share_url_gallery)
                    .setShareContentResId(R.string.share_content)
                    .build(),
            new WebViewMenuItemData.Builder()
                    .setTitle(R.string.nav_title_videos)
                    .setMenuIconResId(R.mipmap.video)
                    .setLoadURLResId(R.string.load_url_videos)
                    .setShareURLResId(R.string.share_url_videos)
                    .setShareContentResId(R.string.share_content)
                    .build(),
            new ContactUsMenuItemData.Builder()
                    .setTitle(R.string.nav_title_contact)
                    .setMenuIconResId(R.mipmap.contact)
                    .build()
    );
}
