/*
 * Takes an exam number and an assessment type, checks that a Wi-Fi or mobile connection is active,
 * then loads the matching result page into an embedded web view. onCreate wires both buttons to
 * onClick and fills the spinner, so onClick depends on it having run first. The three view fields
 * are the state the two methods share. The clear button resets the inputs and hides the web view.
 */
package com.ralrarex.cambridgepublicschool;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Spinner spnType;
    private TextView examNo;
    private WebView resultWebview = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnClear).setOnClickListener(this);

        spnType = (Spinner) findViewById(R.id.spnType);
        // The first entry "Select" is a placeholder at position 0. onClick rejects that position,
        // and clearing returns the spinner to it.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                new String[]{
                        "Select",
                        "FA1", "FA2", "FA3", "FA4",
                        "SA1", "SA2"
                });
        spnType.setAdapter(adapter);

        examNo = (TextView) findViewById(R.id.txtExamNo);

        resultWebview = (WebView) findViewById(R.id.wbvResult);
        resultWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        resultWebview.getSettings().setJavaScriptEnabled(true);
        resultWebview.getSettings().setLoadWithOverviewMode(true);
        resultWebview.getSettings().setUseWideViewPort(true);
        resultWebview.getSettings().setDomStorageEnabled(true);
        resultWebview.getSettings().setDisplayZoomControls(true);
        // The view starts hidden, so nothing shows until a valid submit makes it visible.
        resultWebview.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true only when the active network's type name is WIFI or MOBILE and it is connected.
     * Any other type yields false even when connected.
     */
    protected boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network at all
        if (netInfo == null)
            return false;
        if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
            if (netInfo.isConnected()) haveConnectedWifi = true;
        if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
            if (netInfo.isConnected()) haveConnectedMobile = true;

        return haveConnectedWifi || haveConnectedMobile;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // The exam number is upper-cased before it is encoded, so "ab12" is sent as
                // "AB12".
                String examNoStr = examNo.getText().toString().toUpperCase();
                String typeStr = spnType.getSelectedItem().toString().toUpperCase();
                if (!haveNetworkConnection()) {
                    Toast.makeText(this, "No active network connections available!", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isNotBlank(examNoStr) && spnType.getSelectedItemPosition() != 0) {
                    // Only the exam number is percent-encoded. The type is appended as it stands,
                    // and the spinner values such as "FA1" contain only letters and digits.
                    String formattedStr = "https://results-portal.example/display_result/result.php?examno=" + Uri.encode(examNoStr) + "&type=" + typeStr;
                    resultWebview.loadUrl(formattedStr);
                    resultWebview.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, "Either examno or type selection is invalid!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnClear:
                // Clearing does not unload the page. It stays hidden until the next valid submit
                // loads a new one.
                examNo.setText(null);
                spnType.setSelection(0);
                resultWebview.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
