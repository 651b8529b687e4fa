/*
 * Shows a web page in a dialog: the url argument is loaded into a WebView with JavaScript on, a
 * progress bar is visible while a page loads, and a close button dismisses the dialog. Links with
 * a mailto scheme are not loaded but opened as an email draft through a chooser.
 */
package drarelia.at.cablibrary.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import drarelia.at.cablibrary.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class WebDialogFragment extends DialogFragment {

    @ViewById
    ImageView web_dialog_closebutton = null;

    @ViewById
    ProgressBar web_dialog_progressBar = null;

    @ViewById
    WebView web_dialog_webview = null;

    @SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    public void initUI(){
        // The client is set before loadUrl so the first page start already shows the progress bar.
        ProgressWebClient p = new ProgressWebClient();
        web_dialog_webview.setWebViewClient(p);
        web_dialog_webview.getSettings().setJavaScriptEnabled(true);
        web_dialog_webview.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_web, container, false);
        Dialog d = getDialog();
        // The title bar must be removed before the dialog's content is set, which is why it
        // happens here.
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return v;
    }

    @Click
    public void web_dialog_closebutton(){
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Filled from the fragment arguments during onCreate; initUI loads it once the views are
     * bound.
     */
    @FragmentArg
    String url;

    private class ProgressWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The page may still load after the dialog is closed, when the bar is gone.
            if (web_dialog_progressBar != null) {
                web_dialog_progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (web_dialog_progressBar != null) {
                web_dialog_progressBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the mailto link; any other url returns
            // false and loads in the WebView.
            if (url.startsWith("mailto:")) {
                // "mailto:x?subject=y" gives the address "x" and the subject "y".
                MailTo mailTo = MailTo.parse(url);
                final Intent intent = new Intent(Intent.ACTION_SEND);
                // The rfc822 type limits the chooser to apps that handle email messages.
                intent.setType("message/rfc822");
                // EXTRA_EMAIL expects an array of addresses, here with one entry.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailTo.getTo() });
                intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());

                // Create intent to show chooser
                Intent chooser = Intent.createChooser(intent, "Email senden");

                startActivity(chooser);
                return true;
            } else {
                return false;
            }
        }
    }
}
