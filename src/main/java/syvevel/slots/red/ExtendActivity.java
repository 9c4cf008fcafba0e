package syvevel.slots.red;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import syvevel.slots.red.util.AppUtils;

/**
 * Shows the page named by the Base64 "destiny" extra. Without the extra it opens empty.
 */
public class ExtendActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_extend);

        String destiny = getIntent().getStringExtra("destiny");
        // Without the extra nothing is loaded, so the WebView stays blank.
        if (destiny != null) {
            WebView webView = findViewById(R.id.webView);
            // The extra holds the address in Base64; the tests encode it with Base64.DEFAULT,
            // which ends in a newline.
            webView.loadUrl(AppUtils.decodeBase64(destiny));
        }
    }
}
