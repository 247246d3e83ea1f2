/*
 * Adds signing query parameters on top of the OAuth header for every request whose URL does not
 * contain "preview_info". It rebuilds the URL from scheme, host, port, path and query, then
 * appends parameters computed by `Utils.signingParameters` from a URL string and the user API id.
 * That id comes from `Gateway.getPreviewInfo()`, so requests are signed only once preview info is
 * available.
 */
package me.dwnld.core.network;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Map;

import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.PreviewInfo;
import me.dwnld.core.network.oauth.AuthFailException;
import me.dwnld.utils.Utils;

class SigningInterceptor extends OAuthInterceptor {

    @Override
    protected Request authorizeRequest(final Request request) throws IOException, AuthFailException {
        Request req = super.authorizeRequest(request);
        // This is a plain substring test on the whole URL, so the text matching in the query
        // string also skips signing.
        if (!req.urlString().contains("preview_info")) {
            HttpUrl httpUrl = req.httpUrl();
            HttpUrl.Builder builder = new HttpUrl.Builder();
            // Only scheme, host, port and path segments are copied. The original query is re-added
            // below.
            builder.host(httpUrl.host()).scheme(httpUrl.scheme()).port(httpUrl.port());
            for (String path : httpUrl.pathSegments()) {
                builder.addPathSegment(path);
            }
            String url;
            if (req.method().equals("GET")) {
                url = builder.build().toString();
            } else {
                url = req.urlString();
            }
            // Query parameters are copied only after the GET string is captured, which keeps them
            // out of its signature.
            for (int i = 0; i < httpUrl.querySize(); i++) {
                builder.addQueryParameter(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
            }

            PreviewInfo previewInfo = Gateway.getPreviewInfo();
            // Without preview info, the request still gets the rebuilt URL, just with no signing
            // parameters.
            if (previewInfo != null) {
                Map<String, String> params = Utils.signingParameters(url, previewInfo.getUserApiId());
                for (String key : params.keySet()) {
                    builder.addQueryParameter(key, params.get(key));
                }
            }
            req = req.newBuilder().url(builder.build()).build();
        }

        return req;
    }
}
