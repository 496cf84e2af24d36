/*
 * Full-screen interstitial that shows content from its launch intent in a WebView with a close
 * button on top. onCreate only inflates the root layout; the first onResume builds the WebView and
 * close button, adds them to the root and loads the intent's data, mime type and encoding extras.
 * Later onResume calls return at once because closeButton is then set. Links the page opens go to
 * an external ACTION_VIEW activity, and the close button finishes the activity.
 */
package com.app.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.R;

public class ZInterstitialActivity extends AppCompatActivity {

	private View root;
	private ImageView closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The root is later cast to ViewGroup and given RelativeLayout params for its children, so
		// the layout's root has to be a ViewGroup.
		root = inflater.inflate(R.layout.solnoto_interstitial, null);
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (closeButton != null) {
			return;
		}

		closeButton = new ImageView(getBaseContext());
		closeButton.setScaleType(ImageView.ScaleType.CENTER);
		closeButton.setImageResource(R.drawable.ic_close);
		// A 70 dp square, so at density 2.0 it is 140 by 140 px.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(dpToPx(70), dpToPx(70));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButton.setLayoutParams(closeParams);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Added to the root before closeButton, so the button, added last, draws over it.
		WebView webView = new WebView(getBaseContext());

		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setBackgroundColor(0xff000000);
		webView.setLayoutParams(webParams);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					// No installed app handles this link; stay on the current page.
				}
				return true;
			}
		});

		((ViewGroup) root).addView(webView);
		((ViewGroup) root).addView(closeButton);

		// A missing extra comes back as null from getStringExtra and goes to loadData as is.
		Intent intent = getIntent();
		webView.loadData(intent.getStringExtra("ZINTERSTITIAL_DATA"),
				intent.getStringExtra("ZINTERSTITIAL_MIME"),
				intent.getStringExtra("ZINTERSTITIAL_ENCODING"));
	}

	/**
	 * The cast truncates toward zero: 70 dp at density 2.75 gives 192.5, returned as 192.
	 */
	private int dpToPx(float dp) {
		float density = getBaseContext().getResources().getDisplayMetrics().density;
		return (int) (dp * density);
	}
}
