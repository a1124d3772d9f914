package in.renroto.eventapps.interfaces;

/**
 * Implemented by the host activity: shows or hides its loading indicator while a page loads.
 */
public interface WebViewLoader {
    void showLoading(boolean show);
}
