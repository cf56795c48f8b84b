/*
 * Shows the help and about screen inside HomeActivity, with text entries and icon buttons all
 * routed to one onClick. onCreateView only inflates the layout and keeps it in rootView.
 * onActivityCreated then looks up the views and registers listeners, because the fonts come from
 * the host activity. Links open external pages through ACTION_VIEW intents, the two tutorial
 * entries launch TutorialActivty, and the report entry shows a toast.
 */
package com.renrelix.Wisper.ui.Settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.ui.HomeActivity;

public class HelpAboutFragment extends Fragment implements View.OnClickListener {

    TextView tv_how_to_use, tv_whats_new, tv_report, tv_version, tv_policy;
    ImageView textMainHeader, img_web, img_facebook, img_tweeter, img_instagram;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        return rootView;
    }

    /*
     * Called when the activity is first created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because setViews reads fonts from the attached
        // HomeActivity; rootView must already have been set by onCreateView.
        setViews(rootView);
        setAction();

    }


    /**
     * Casts the host unconditionally, so this fragment must be hosted by HomeActivity or the cast
     * throws ClassCastException.
     */
    HomeActivity getActiviti() {
        return (HomeActivity) getActivity();
    }

    private void setAction() {
        img_web.setOnClickListener(this);
        img_facebook.setOnClickListener(this);
        img_tweeter.setOnClickListener(this);
        img_instagram.setOnClickListener(this);
        tv_policy.setOnClickListener(this);
        tv_how_to_use.setOnClickListener(this);
        tv_whats_new.setOnClickListener(this);
        tv_report.setOnClickListener(this);
    }

    private void setViews(View v) {
        tv_how_to_use = (TextView) v.findViewById(R.id.tv_how_to_use);
        tv_whats_new = (TextView) v.findViewById(R.id.tv_whats_new);
        tv_report = (TextView) v.findViewById(R.id.tv_report);
        textMainHeader = (ImageView) v.findViewById(R.id.textMainHeader);
        // Tints the header image dark gray through a color filter over its drawable.
        textMainHeader.setColorFilter(getResources().getColor(R.color.wisper_dark_gray));
        tv_version = (TextView) v.findViewById(R.id.tv_version);
        tv_policy = (TextView) v.findViewById(R.id.tv_policy);

        img_web = (ImageView) v.findViewById(R.id.btn_visit_web);
        img_facebook = (ImageView) v.findViewById(R.id.btn_visit_facebook);
        img_tweeter = (ImageView) v.findViewById(R.id.btn_visit_twiter);
        img_instagram = (ImageView) v.findViewById(R.id.btn_visit_instagram);

        // Only these two views get the host's font; tv_version is looked up for styling alone and
        // gets no click listener.
        tv_policy.setTypeface(getActiviti().font_helvatica);
        tv_version.setTypeface(getActiviti().font_helvatica);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_policy:
                // ACTION_VIEW hands the address to whichever app on the device handles web links.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example/#!privacy/cy77"));
                startActivity(browserIntent);
                break;

            case R.id.tv_whats_new:

                // What's new and How to use both open the tutorial screen with type "Tutorial" and
                // request code 9999, so the two entries behave the same.
                Intent whats_new = new Intent(getActiviti(), TutorialActivty.class);
                whats_new.putExtra("type", "Tutorial");
                startActivityForResult(whats_new, 9999);
                // The fade transition goes through the host activity, because a fragment has no
                // overridePendingTransition of its own.
                getActiviti().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.tv_how_to_use:
                Intent terms_use = new Intent(getActiviti(), TutorialActivty.class);
                terms_use.putExtra("type", "Tutorial");
                startActivityForResult(terms_use, 9999);
                getActiviti().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.tv_report:
                // The report entry opens no screen; it only shows a toast through HomeActivity.
                getActiviti().showToast("in Progress..");
                break;

            // visit website
            case R.id.btn_visit_web:
                Intent visit_web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example/"));
                startActivity(visit_web);
                break;

            // visit fb page
            case R.id.btn_visit_facebook:
                Intent visit_fb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sampleapp"));
                startActivity(visit_fb);
                break;

            // visit Twitter page
            case R.id.btn_visit_twiter:
                Intent visit_tweeter = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/sampleteam"));
                startActivity(visit_tweeter);
                break;

            // visit Instagram page
            case R.id.btn_visit_instagram:
                Intent visit_instagram = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sampleapp"));
                startActivity(visit_instagram);

                break;
        }
    }


}
