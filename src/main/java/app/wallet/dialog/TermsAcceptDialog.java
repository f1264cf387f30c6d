/*
 * Full-screen dialog that asks the user to tick a terms checkbox. Once it is ticked, the dialog
 * stores the acceptance in AppPreferences and reports true to an OnFinishResult listener, or
 * dismisses itself when there is no listener. onCreateView inflates layout_terms_dialog once and
 * bindViews wires the agree button; onResume widens the window to fill the screen.
 */
package app.wallet.dialog;

import app.helpers.ToastHelper;
import preferences.AppPreferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.view.Button360;

public class TermsAcceptDialog extends DialogFragment {

    private OnFinishResult resultListener;
    private View rootView;

    private void setupViews() {
        bindViews();
    }

    /**
     * Nothing is saved or reported until the box is ticked. An unticked tap only shows a hint
     * toast, and the dialog stays open.
     */
    private void onAgreeClick(AppCompatCheckBox ch_terms, View view) {
        if (ch_terms.isChecked()) {
            AppPreferences preferences = new AppPreferences(getActivity());
            preferences.setTermsAccepted(true);
            // With a listener, closing is left to it; without one, the dialog closes itself.
            if (this.resultListener != null) {
                this.resultListener.onDialogResult(true);
            } else {
                dismiss();
            }
        } else {
            ToastHelper.showToast(getActivity(), getString(R.string.txt_check_terms));
        }
    }


    public static TermsAcceptDialog newInstance() {
        Bundle args = new Bundle();
        TermsAcceptDialog fragment = new TermsAcceptDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews() {
        // The checkbox is looked up once and captured by the button callback, which reads its
        // state at tap time.
        AppCompatCheckBox ch_terms = this.rootView.findViewById(R.id.ch_terms);
        Button360 bt_enter_app = this.rootView.findViewById(R.id.bt_confirm);
        bt_enter_app.setBackgroundColor(R.color.colorDisabled);
        bt_enter_app.setText(R.string.txt_agree_and_start);
        bt_enter_app.setCallBack(v -> onAgreeClick(ch_terms, v));
    }


    public void setResultListener(OnFinishResult resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and bound only on the first call; the same view is returned afterwards.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.layout_terms_dialog, container, false);
            setupViews();
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window exists by onResume, so its size is set here. Failures such as a missing
        // dialog are ignored.
        try {
            // make the dialog fill the screen
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(params);
        } catch (Exception ex) {

        }
    }
}
