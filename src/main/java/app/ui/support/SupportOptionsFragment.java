/*
 * Builds the support menu screen: eight cards share one click listener that maps each card's view
 * id to an action. The actions are opening a config URL in the in-app browser activity, showing a
 * rating dialog, dialling one of two configured numbers, opening the support link in a custom tab,
 * showing a feedback prompt, or replacing the container with the support contacts list. Four card
 * captions start with the support number in an accent color, followed by a label. The view is
 * inflated and bound once per view lifecycle, and on each resume the toolbar title is set when the
 * host is a SupportActivity.
 */
package app.ui.support;

import app.helpers.PhoneDialer;
import app.helpers.BrowserLauncher;
import app.helpers.FragmentTransactions;
import app.rating.RatingDialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import preferences.AppPreferences;
import app.feedback.FeedbackPrompt;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ConfigResponse;
import ftc.com.findtaxisystem.support.SupportActivity;
import ftc.com.findtaxisystem.view.browser.BrowserActivity;

public class SupportOptionsFragment extends Fragment
{
    /**
     * Config values are read fresh from preferences on each click rather than cached, so a click
     * always uses the latest saved config; an id with no case does nothing.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId())
            {
            case 2131362048:
                ConfigResponse configResponse = new AppPreferences(SupportOptionsFragment.this.requireActivity()).getConfig();
                Intent intent = new Intent(SupportOptionsFragment.this.requireActivity(), BrowserActivity.class);
                // The browser activity receives the URL under the "intent_url" extra.
                intent.putExtra("intent_url", configResponse
                        .getButtonDynamicLearningUrl());
                SupportOptionsFragment.this.startActivity(intent);
                break;
            case 2131362050:
                (new RatingDialog(SupportOptionsFragment.this.getActivity()))
                        .showDialog();

                break;
            // Both of these cards dial the same configured number.
            case 2131362059:
            case 2131362063:
                String phoneNumber = (new AppPreferences(SupportOptionsFragment.this
                        .getActivity())).getConfig()
                        .getSupport()
                        .getPhonegardeshgari();

                PhoneDialer.dialNumber(SupportOptionsFragment.this.getActivity(), phoneNumber);
                break;
            case 2131362060:
                // Opened through BrowserLauncher in a custom tab, not the in-app browser activity
                // used above.
                String url = (new AppPreferences(SupportOptionsFragment.this
                        .getActivity())).getConfig()
                        .getSupport()
                        .getLink();

                (new BrowserLauncher(SupportOptionsFragment.this.getActivity()))
                        .openInCustomTabWithColor(url);
                break;

            case 2131362061:
                FeedbackPrompt feedbackPrompt = new FeedbackPrompt(SupportOptionsFragment.this.getActivity());
                feedbackPrompt.show(true);
                break;
            case 2131362062:
                // Uses the activity's fragment manager, so the contacts list replaces content in
                // the activity's container rather than inside this fragment.
                FragmentManager fm = SupportOptionsFragment.this.requireActivity().getSupportFragmentManager();
                FragmentTransactions.replaceFragment(fm, SupportItemsFragment.newInstance(), 2131362183);

                break;
            case 2131362058:
                // Dials the config's main support phone, separate from the number used by the two
                // cards above.
                String str = (new AppPreferences(SupportOptionsFragment.this
                        .getActivity())).getConfig()
                        .getSupport()
                        .getPhone();

                PhoneDialer.dialNumber(SupportOptionsFragment.this.getActivity(), str);

                break;
            }

        }
    };
    /**
     * Set in onCreateView and cleared in onDestroyView; both binding methods read it, so they run
     * only after inflation.
     */
    private View rootView;

    private void setupViews() {
        bindTexts();
        bindClickListeners();
    }

    public static SupportOptionsFragment newInstance() {
        Bundle args = new Bundle();
        SupportOptionsFragment fragment = new SupportOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * All eight cards must exist in the inflated layout, since a missing one returns null and the
     * setOnClickListener call below would throw.
     */
    private void bindClickListeners() {
        CardView cardChatBot = this.rootView.findViewById(2131362062);

        CardView cardCall = this.rootView.findViewById(2131362059);

        CardView cardSMS = this.rootView.findViewById(2131362063);

        CardView cardTel = this.rootView.findViewById(2131362058);

        CardView cardPeerChatBot = this.rootView.findViewById(2131362048);

        CardView cardWebSite = this.rootView.findViewById(2131362060);

        CardView cardMoreFeedback = this.rootView.findViewById(2131362050);

        CardView cardFeedback = this.rootView.findViewById(2131362061);

        cardMoreFeedback.setOnClickListener(this.clickListener);
        cardChatBot.setOnClickListener(this.clickListener);
        cardCall.setOnClickListener(this.clickListener);
        cardSMS.setOnClickListener(this.clickListener);
        cardTel.setOnClickListener(this.clickListener);
        cardPeerChatBot.setOnClickListener(this.clickListener);
        cardWebSite.setOnClickListener(this.clickListener);
        cardFeedback.setOnClickListener(this.clickListener);
    }

    /**
     * Each caption is formatted as the support number, a space, then a label. Only the number's
     * characters are colored; for example, with a six-character number, characters 0 to 5 are
     * colored and the rest keep the default color.
     */
    private void bindTexts() {
        AppCompatTextView txtChatBot = this.rootView.findViewById(2131362967);

        AppCompatTextView txtCall = this.rootView.findViewById(2131362965);

        AppCompatTextView txtSMS = this.rootView.findViewById(2131362968);

        AppCompatTextView txtTels = this.rootView.findViewById(2131362964);

        String supportNumber = getString(2131952354);

        String body = String.format("%s %s", new Object[] { supportNumber, getString(2131951988) });

        Spannable span = new SpannableString(body);
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(getResources()
                .getColor(2131099775));

        // The span ends at the number's length, which excludes the space and the label.
        span.setSpan(fgcspan, 0, supportNumber.length(), 33);

        txtChatBot.setText(span);

        body = String.format("%s %s", new Object[] { supportNumber, getString(2131952356) });

        span = new SpannableString(body);
        fgcspan = new ForegroundColorSpan(getResources()
                .getColor(2131099775));

        span.setSpan(fgcspan, 0, supportNumber.length(), 33);

        txtCall.setText(span);

        // The SMS caption joins two labels with a comma and no following space.
        body = String.format("%s %s,%s", new Object[] { supportNumber, getString(2131952357), getString(2131952375) });
        span = new SpannableString(body);
        fgcspan = new ForegroundColorSpan(getResources()
                .getColor(2131099775));

        span.setSpan(fgcspan, 0, supportNumber.length(), 33);

        txtSMS.setText(span);

        body = String.format("%s %s", new Object[] { supportNumber, getString(2131952355) });

        span = new SpannableString(body);
        fgcspan = new ForegroundColorSpan(getResources()
                .getColor(2131099775));

        span.setSpan(fgcspan, 0, supportNumber.length(), 33);

        txtTels.setText(span);
    }

    /**
     * Failures are swallowed, so a host that is not a SupportActivity leaves the title unchanged.
     */
    private void showToolbarTitle() {
        try {
            ((SupportActivity)getActivity()).setToolbarTitle(2131952227);

        } catch (Exception exception) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes; its view is rebuilt for each new activity.
        setRetainInstance(true);
        Bundle args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once per view lifecycle; onDestroyView drops it so the next call
        // inflates and sets it up again.
        if (this.rootView == null) {

            this.rootView = inflater.inflate(2131558638, container, false);

            setupViews();
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view makes the next onCreateView inflate and bind again for the current
        // activity.
        this.rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is restored after another screen in the same
        // activity, such as the contacts list, has set its own.
        showToolbarTitle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
