/*
 * Shows a report screen with a line of text holding three policy spans and a submit area that
 * opens a web report page. onCreate builds the spanned sentence, attaches it with a link movement
 * method, then sets the submit listener. That listener needs the terms box checked and a network
 * connection before it starts a browser intent.
 */
package status.video.videostatus.jojo.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.promo.CopyrightPolicySpan;
import app.promo.NetworkUtils;
import app.promo.PrivacyPolicySpan;
import core.app.video.status.helpers.TermsOfServiceSpan;

import status.video.videostatus.jojo.R;

public class FlagAsInappropriate extends Activity {
    public LinearLayout submitLayout;
    public CheckBox termsCheckBox;
    public TextView infoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_falg_as);
        submitLayout = findViewById(R.id.llSubmit);
        termsCheckBox = findViewById(R.id.cbTerms);
        infoText = findViewById(R.id.tvTextInfo);

        final SpannableStringBuilder sb = new SpannableStringBuilder("I have read ");

        final String tos = "Terms of Service";
        final String pp = "Privacy Policy";
        final String cp = "Copyright Policy";
        final TermsOfServiceSpan tosSpan = new TermsOfServiceSpan(this);
        sb.append(tos);
        sb.setSpan(tosSpan, sb.length() - tos.length(), sb.length(), 0);
        sb.append(", ");
        final PrivacyPolicySpan ppSpan = new PrivacyPolicySpan(this);
        sb.append(pp);
        sb.setSpan(ppSpan, sb.length() - pp.length(), sb.length(), 0);
        sb.append(" & ");
        final CopyrightPolicySpan cpSpan = new CopyrightPolicySpan(this);
        sb.append(cp);
        sb.setSpan(cpSpan, sb.length() - cp.length(), sb.length(), 0);




        // Without LinkMovementMethod the TextView does not pass taps on to any ClickableSpan, so
        // the policy phrases would not respond.
        infoText.setMovementMethod(LinkMovementMethod.getInstance());
        infoText.setText(sb, TextView.BufferType.SPANNABLE);
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the box is unchecked or there is no network, the tap does nothing and shows
                // no message.
                if (termsCheckBox.isChecked()) {
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        Uri uri = Uri.parse("http://www.reports.example/videostatus/Report.html");
                        Intent reportIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(reportIntent);

                    }
                }


            }
        });


    }
}
