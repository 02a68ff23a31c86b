/*
 * Shows a finished video named by the "VideoPath" extra, with its thumbnail and path, and offers
 * ways to play, share or leave. Tapping the preview opens VideoPlayerActivity with the same path.
 * Three buttons each check with isAppInstalled that a target package is present and then call
 * shareToApp. shareToApp wraps the file in a URI and sends an ACTION_SEND intent limited to that
 * package. The "more" button scans the file into the media store and passes the result to
 * MediaScanListener, and the install card opens a store listing. videoPath is set once in onCreate
 * and read by every handler.
 */
package status.video.videostatus.jojo.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;

import app.promo.MediaScanListener;
import app.promo.NetworkUtils;
import app.promo.PreferenceHelper;
import app.promo.RateDialog;

import status.video.videostatus.jojo.R;

public class ShareActivity extends Activity {

	public RelativeLayout videoLayout;
	public ImageView thumbnail;
	public TextView pathText;
	public LinearLayout whatsappButton, instagramButton, facebookButton, moreButton;
	public CardView installCard;
	public String videoPath;
	public PreferenceHelper prefs;

	/**
	 * getApplicationInfo throws NameNotFoundException when no package with that name is installed,
	 * so success means true and that exception means false; the flag 0 requests no extra data.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);

		prefs = new PreferenceHelper(getApplicationContext());
		// The rate dialog is tried only while the stored "ratedialog" string equals "". A
		// BadTokenException from a window that cannot host the dialog is swallowed, so setup
		// carries on.
		if (prefs.getString("ratedialog").equals("")) {
			try {
				RateDialog.showRateDialog(ShareActivity.this);
			} catch (WindowManager.BadTokenException ignored) {
			}
		}

		thumbnail = findViewById(R.id.thumb);
		pathText = findViewById(R.id.path);

		videoLayout = findViewById(R.id.rel);

		// init bottom buttons
		whatsappButton = findViewById(R.id.wa);
		instagramButton = findViewById(R.id.insta);
		facebookButton = findViewById(R.id.fb);
		moreButton = findViewById(R.id.more);
		installCard = findViewById(R.id.install);

		// get video path
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, and that null reaches Glide, the
		// path text and every handler below.
		videoPath = intent.getStringExtra("VideoPath");
		Glide.with(ShareActivity.this).load(videoPath).into(thumbnail);

		// Concatenating with "" turns a null path into the text "null" instead of throwing.
		pathText.setText("" + videoPath);
		videoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ShareActivity.this,
						VideoPlayerActivity.class);
				i.putExtra("VideoPath", videoPath);
				startActivity(i);
			}
		});

		whatsappButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isAppInstalled(getApplicationContext(),
						"com.whatsapp")) {
					shareToApp("com.whatsapp");

				} else {
					Toast.makeText(ShareActivity.this,
							"Please Install Whatsapp", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		instagramButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAppInstalled(getApplicationContext(),
						"com.instagram.android")) {
					shareToApp("com.instagram.android");

				} else {
					Toast.makeText(ShareActivity.this,
							"Please Install Instagram", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		facebookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAppInstalled(getApplicationContext(),
						"com.facebook.katana")) {
					shareToApp("com.facebook.katana");

				} else {
					Toast.makeText(ShareActivity.this,
							"Please Install Facebook", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With null MIME types the scanner infers the type from the file extension, and
				// the outcome arrives later on the MediaScanListener callback.
				MediaScannerConnection.scanFile(getApplicationContext(),
						new String[] { videoPath }, null,
						new MediaScanListener(ShareActivity.this));
			}
		});

		installCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The store is opened only with a network connection; otherwise a toast is shown.
				if (NetworkUtils.isNetworkAvailable(ShareActivity.this)) {
					Uri uri = Uri
							.parse("market://details?id=videomedia.photovideomaker");
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					// NO_HISTORY keeps the listing out of the back stack, and NEW_DOCUMENT with
					// MULTIPLE_TASK opens it as a separate task.
					goToMarket
							.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
									| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
									| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						// When no app handles the market: scheme, the same listing is opened over
						// https, usually in a browser.
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=videomedia.photovideomaker")));
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Conection Available", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}

	public void shareToApp(String packageName) {
		Uri share;

		// If the file does not exist, the method returns without any message.
		File videoFile = new File(videoPath);
		if (videoFile.exists()) {

			// Above API 21 the file is exposed as a content URI. Its authority is the package name
			// plus ".fileprovider", which must match a provider declared for the app, or
			// getUriForFile throws. On API 21 and below a plain file URI is used.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				share = FileProvider.getUriForFile(
						getApplicationContext(), getPackageName()
								+ ".fileprovider", videoFile);
			} else {
				share = Uri.fromFile(videoFile);
			}

			Intent myIntent = new Intent();
			myIntent.setAction(Intent.ACTION_SEND);
			// setPackage restricts delivery to one app; if that app cannot handle the intent,
			// startActivity throws and the catch below shows a toast.
			myIntent.setPackage(packageName);
			myIntent.putExtra(Intent.EXTRA_TEXT, "");
			myIntent.putExtra(Intent.EXTRA_STREAM, share);
			myIntent.setType("video/*");
			try {
				startActivity(myIntent);
			} catch (Exception ex) {
				Toast.makeText(ShareActivity.this, "Sharing App Not Installed",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
