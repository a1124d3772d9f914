package in.renroto.eventapps.api;

import android.util.Log;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Logs a failed call and hands the RetrofitError on unchanged, so callers catch RetrofitError.
 */
public class RestErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError cause) {
        Log.e("EventApp", "RestErrorHandler: " + cause.getKind() + " error for " + cause.getUrl(), cause);
        return cause;
    }
}
