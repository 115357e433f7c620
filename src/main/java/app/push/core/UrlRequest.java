/*
 * HttpRequester that builds a URL from a base string plus optional query parameters and fetches it
 * through HttpHelper.fetch, returning that call's string. Any exception, checked ones included,
 * propagates unchanged through sneakyThrow.
 */
package app.push.core;

import android.content.Context;
import android.net.Uri;

import java.net.URL;
import java.util.List;

public class UrlRequest extends HttpRequester {
    public UrlRequest() {
        super(1);
    }

    @Override
    public String request(Context context, String urlString, List<QueryParam> parameters) {
        try {
            URL formatUrl;
            if (parameters == null) {
                formatUrl = new URL(urlString);
            } else {
                Uri.Builder urlBuilder = Uri.parse(urlString).buildUpon();
                for (QueryParam param : parameters) {
                    urlBuilder.appendQueryParameter(param.getName(), param.getValue());
                }
                formatUrl = new URL(urlBuilder.toString());
            }
            return HttpHelper.fetch(context, formatUrl);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable propagates as is.
        throw (T) thrown;
    }
}
