/*
 * Wires the support menu cards. After the layout is inflated, setupColor writes four labels with a
 * shared green prefix, and setupButton attaches one listener that dispatches on view id. Phone
 * numbers and the chat link are read from the AppPreferences config on each click, not cached. The
 * toolbar title is set on every resume through the SupportActivity host, and the fragment instance
 * is retained while its view is rebuilt for each view lifecycle.
 */
package ftc.com.findtaxisystem.support.ms;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.autoconfig.AutoConfigLauncher;
import ftc.com.findtaxisystem.share.ShareSender;
import preferences.AppPreferences;
import ftc.com.findtaxisystem.support.SupportActivity;
import ftc.com.findtaxisystem.util.DialerUtil;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.util.FragmentNavigator;

/**
 * Support menu. Each card either dials a number from config, opens a link, shares, starts
 * auto-config or moves to step 2. The view is inflated each time the fragment creates its view.
 */
public class FragmentSupportStep1 extends Fragment {

    private View view;
    /**
     * One listener serves all seven cards; the switch on the view id picks the action, and an id
     * without a case does nothing.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                // Both cards fall through to the same action and dial the same getPhonegardeshgari
                // number.
                case R.id.icc_call_drive:
                case R.id.imc_call_moshtariyan:

                    String number = new AppPreferences(getActivity()).getConfig().getSupport().getPhonegardeshgari();
                    DialerUtil.dial(getActivity(), number);
                    break;

                // This card dials getPhone, a different config value from the two cases above.
                case R.id.icc_tel_counter:
                    String phone = new AppPreferences(getActivity()).getConfig().getSupport().getPhone();
                    DialerUtil.dial(getActivity(), phone);
                    break;

                case R.id.imc_to_inquiry:
                    // Step 2 replaces the content of R.id.replaceFragment through the host
                    // activity's support fragment manager, so that container must exist in the
                    // host layout.
                    FragmentNavigator.replace(
                            getActivity().getSupportFragmentManager(),
                            FragmentSupportStep2.newInstance(), R.id.replaceFragment);
                    break;

                case R.id.imc_to_auto:
                    new AutoConfigLauncher(getActivity()).launch(true);
                    break;
                case R.id.icc_chat:
                    String linkGroup = new AppPreferences(getActivity()).getConfig().getSupport().getLink();
                    new UrlOpener(getActivity()).open(linkGroup);
                    break;
                case R.id.fare:
                    new ShareSender(getActivity()).send();

                    break;
            }
        }
    };

    /**
     * setupColor and setupButton both look up views in the view field, so ini must run only after
     * inflation has assigned it.
     */
    private void ini() {
        setupColor();
        setupButton();
    }

    /**
     * The arguments are an empty Bundle, and nothing is read back from it.
     */
    public static FragmentSupportStep1 newInstance() {

        Bundle args = new Bundle();

        FragmentSupportStep1 fragment = new FragmentSupportStep1();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The layout must contain all seven card ids; findViewById returns null for a missing one, and
     * the setOnClickListener call on it then throws.
     */
    private void setupButton() {
        CardView dark = view.findViewById(R.id.imc_to_inquiry);
        CardView imc_call_moshtariyan = view.findViewById(R.id.imc_call_moshtariyan);
        CardView icc_call_drive = view.findViewById(R.id.icc_call_drive);
        CardView icc_tel_counter = view.findViewById(R.id.icc_tel_counter);
        CardView icc_chat = view.findViewById(R.id.icc_chat);
        CardView fare = view.findViewById(R.id.fare);
        CardView imc_to_auto = view.findViewById(R.id.imc_to_auto);
        fare.setOnClickListener(onClickListener);
        dark.setOnClickListener(onClickListener);
        imc_call_moshtariyan.setOnClickListener(onClickListener);
        icc_call_drive.setOnClickListener(onClickListener);
        icc_tel_counter.setOnClickListener(onClickListener);
        icc_chat.setOnClickListener(onClickListener);
        imc_to_auto.setOnClickListener(onClickListener);

    }

    private void setupColor() {

        AppCompatTextView icc_call_drive = this.view.findViewById(R.id.txt_call_drive);
        AppCompatTextView icc_chat = this.view.findViewById(R.id.txt_chat);
        AppCompatTextView icc_tel_counter = this.view.findViewById(R.id.txt_tel_counter);
        AppCompatTextView imc_call_moshtariyan = this.view.findViewById(R.id.txt_call_moshtariyan);

        // The same prefix word is reused for all four labels, so each span ends at word.length()
        // whatever the suffix string is.
        String word = getString(R.string.rsid1);
        String word2 = String.format("%s %s", word, getString(R.string.rgidc));
        Spannable spannable = new SpannableString(word2);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_green)), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        icc_call_drive.setText(spannable);

        String word3 = String.format("%s %s", word, getString(R.string.rid3id));
        Spannable spannable2 = new SpannableString(word3);
        spannable2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_green)), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        icc_chat.setText(spannable2);

        String word4 = String.format("%s %s", word, getString(R.string.rid4id));
        Spannable spannable3 = new SpannableString(word4);
        spannable3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_green)), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        icc_tel_counter.setText(spannable3);

        String word5 = String.format("%s %s", word, getString(R.string.rid2ic));
        Spannable spannable4 = new SpannableString(word5);
        spannable4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_green)), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        imc_call_moshtariyan.setText(spannable4);


    }

    /**
     * If the host is not a SupportActivity the cast throws; the exception is swallowed and the
     * title simply stays unchanged.
     */
    private void setupTitle() {
        try {
            ((SupportActivity) getActivity()).setToolbarTitle(R.string.rsitn);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only forwards to the superclass; no setup happens here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance outlives configuration changes of the activity; its view does not.
        setRetainInstance(true);
        // The returned arguments are neither stored nor read.
        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated and wired once per view lifecycle. The cached view is cleared in
        // onDestroyView, so a new activity gets a view built with its own context.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_support_step1, container, false);
            ini();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cached view makes the next onCreateView inflate a fresh layout and run ini
        // again, instead of returning a view tied to the destroyed one.
        view = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set each time this fragment resumes, which restores it after another
        // fragment has changed the toolbar title.
        setupTitle();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
