package in.renroto.eventapps.interfaces;

/**
 * Receives the league picker's outcome: the chosen position, or a request to read the leagues
 * list again after it was fetched.
 */
public interface SpinnerDialogInterface {
    void setValue(int position);

    void reloadData();
}
