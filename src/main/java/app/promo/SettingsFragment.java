/*
 * Settings screen with four tappable views. Privacy opens a web page, share sends a chooser with
 * this app's store link, rate opens this app's store page, and the promo card opens another app's
 * store page. Both store paths check connectivity and try a market: URI first. If nothing handles
 * that URI they fall back to a web store URL, and offline they show a toast. The views are found
 * in onCreateView and kept as fields, so they are null until the view is created.
 */
package app.promo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import status.video.videostatus.jojo.R;

public class SettingsFragment extends Fragment {
    public LinearLayout rate;
    public TextView title;

    public TextView version;
    /**
     * Static helper that takes the fragment, called from the rate view's listener; it reads the
     * package name at call time, so the fragment must be attached to an activity.
     */
    public static void rateApp(SettingsFragment settingsFragment) {
        if (NetworkUtils.isNetworkAvailable(settingsFragment.getContext())) {
            Intent goToMarket;
            Uri uri = Uri.parse("market://details?id=" + settingsFragment.getActivity().getPackageName());
            goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the back stack once left; MULTIPLE_TASK
            // with NEW_DOCUMENT opens it as a separate task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                settingsFragment.startActivity(goToMarket);
                return;
            } catch (ActivityNotFoundException e) {
                // Runs only after the market: intent found no handler, and points to the web store
                // page for the same package.
                settingsFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + settingsFragment.getActivity().getPackageName())));
                return;
            }
        }
        // Reached only offline, because both branches above return.
        Toast.makeText(settingsFragment.getActivity(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
    }
    public LinearLayout privacy;
    public LinearLayout shareapp;
    public CardView promoCard;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.setting_fragment, container, false);
        this.version = rootview.findViewById(R.id.txtversion);
        this.rate = rootview.findViewById(R.id.rate);
        this.privacy = rootview.findViewById(R.id.privacy);
        this.shareapp = rootview.findViewById(R.id.shareapp);
        this.promoCard = rootview.findViewById(R.id.slidejoy);
        this.title = rootview.findViewById(R.id.title);
        // The version label is a fixed string, not read from the package info.
        this.version.setText("Version: " + "1.19");
        this.privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An offline tap does nothing here; unlike rate and the promo card, no toast is
                // shown.
                if (NetworkUtils.isNetworkAvailable(SettingsFragment.this.getContext())) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example/videostatus/privacy.html"));
                    SettingsFragment.this.startActivity(browserIntent);
                }
            }
        });
        this.shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Plain text carrying a subject and a store URL built from this app's package
                    // name; createChooser lets the user pick the target each time, and any
                    // exception is swallowed.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Video Status Maker: ");
                    i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + SettingsFragment.this.getContext().getPackageName());
                    SettingsFragment.this.startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
            }
        });
        this.rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsFragment.rateApp(SettingsFragment.this);
            }
        });
        // Same market-then-web pattern as rateApp, but for a fixed package id instead of this
        // app's.
        this.promoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(SettingsFragment.this.getContext())) {
                    Intent goToMarket;
                    Uri uri = Uri.parse("market://details?id=com.example.photoslides");
                    goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        SettingsFragment.this.startActivity(goToMarket);
                        return;
                    } catch (ActivityNotFoundException e) {
                        SettingsFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.photoslides")));
                        return;
                    }
                }
                Toast.makeText(SettingsFragment.this.getContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
            }
        });
        return rootview;
    }
}
