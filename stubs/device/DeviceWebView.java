/*
 * Stand-in for the phone's WebView, used by Device. A page of the app's assets
 * (file:///android_asset/...) is read and its scripts are run by Rhino, with the location.search
 * and document.title that a page uses; getTitle() then gives the title that the script set, and
 * the WebViewClient hears onPageFinished, as on a phone.
 */
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {

    private static final String ASSETS = "file:///android_asset/";
    @RealObject
    private WebView realView;
    private String title = "";

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (!url.startsWith(ASSETS)) {
            return;
        }
        int q = url.indexOf('?');
        String page = url.substring(ASSETS.length(), q < 0 ? url.length() : q);
        Context cx = Context.enter();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(page)) {
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects();
            Scriptable location = cx.newObject(scope);
            location.put("search", location, q < 0 ? "" : url.substring(q));
            Scriptable document = cx.newObject(scope);
            document.put("title", document, "");
            scope.put("location", scope, location);
            scope.put("document", scope, document);
            Matcher script = Pattern.compile("(?s)<script>(.*?)</script>")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (script.find()) {
                cx.evaluateString(scope, script.group(1), page, 1, null);
            }
            title = Context.toString(document.get("title", document));
        } catch (java.io.IOException e) {
            title = "";
        } finally {
            Context.exit();
        }
        if (getWebViewClient() != null) {
            getWebViewClient().onPageFinished(realView, url);
        }
    }

    @Implementation
    @Override
    protected String getTitle() {
        return title;
    }
}
