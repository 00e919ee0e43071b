/*
 * Robolectric tests that drive MainActivity's exam-result form by filling the exam number and type
 * spinner, clicking submit or clear, and then checking the WebView's loaded URL, its visibility
 * and settings, and the latest toast. JUnit builds a new instance for every test, so each test
 * gets its own freshly set-up activity and views.
 */
package com.ralrarex.cambridgepublicschool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(MainActivity.CONNECTIVITY_SERVICE);
    private final TextView examNo = (TextView) activity.findViewById(R.id.txtExamNo);
    private final Spinner spnType = (Spinner) activity.findViewById(R.id.spnType);
    private final WebView result = (WebView) activity.findViewById(R.id.wbvResult);

    {
        // This runs after the field initializers, so cm already exists, and it gives each test's
        // active network info a type name before any submit.
        ReflectionHelpers.setField(cm.getActiveNetworkInfo(), "mTypeName", "MOBILE");
    }

    /**
     * The text and selection are set before the click because the submit handler reads both.
     */
    private void submit(String number, int type) {
        examNo.setText(number);
        spnType.setSelection(type);
        activity.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void opensWithEmptyFormAndHiddenResult() {
        assertEquals("", examNo.getText().toString());
        assertEquals("Select", spnType.getSelectedItem());
        assertEquals(View.INVISIBLE, result.getVisibility());
    }

    @Test
    public void submitLoadsResultPage() {
        // Lowercase "ab 12" should come back uppercased and URL-encoded as AB%2012, and spinner
        // index 5 should be sent as type SA1.
        submit("ab 12", 5);
        assertEquals("https://results-portal.example/display_result/result.php?examno=AB%2012&type=SA1",
                shadowOf(result).getLastLoadedUrl());
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, result.getSettings().getMixedContentMode());
    }

    @Test
    public void submitRefusesInvalidFormOrNoNetwork() {
        // A number made only of spaces is rejected, and so is spinner index 0, the "Select"
        // placeholder.
        submit(" ", 1);
        assertEquals("Either examno or type selection is invalid!", ShadowToast.getTextOfLatestToast());
        submit("AB12", 0);
        assertEquals("Either examno or type selection is invalid!", ShadowToast.getTextOfLatestToast());
        // With no active network the form is valid but the submit is refused, so the result stays
        // hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit("AB12", 1);
        assertEquals("No active network connections available!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, result.getVisibility());
    }

    @Test
    public void clearResetsForm() {
        // Submitting first makes the result visible, so the clear button is checked against a
        // non-empty state.
        submit("AB12", 2);
        activity.findViewById(R.id.btnClear).performClick();
        assertEquals("", examNo.getText().toString());
        assertEquals(0, spnType.getSelectedItemPosition());
        assertEquals(View.INVISIBLE, result.getVisibility());
    }
}
