/*
 * Bottom sheet that puts a yes/no question to the user and hands the tapped answer to an
 * OnFinishResult listener as a boolean. It is made with newInstance and given its listener through
 * setResultListener before any tap. onCreateView inflates layout_confirm_dialog and wires it
 * through setupViews and bindViews. The dialog never dismisses itself; closing after an answer is
 * left to the listener.
 */
package app.wallet.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.view.Button360;

public class ConfirmDialog extends BottomSheetDialogFragment {

    /**
     * Must be set before either button is tapped, because both handlers call it without a null
     * check.
     */
    private OnFinishResult resultListener;
    private View rootView;

    private void setupViews() {
        bindViews();
    }

    private void onYesClick(View v) {
        this.resultListener.onDialogResult(true);
    }

    private void onNoClick(View v) {
        this.resultListener.onDialogResult(false);
    }


    public static ConfirmDialog newInstance() {
        Bundle args = new Bundle();
        ConfirmDialog fragment = new ConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The title is the stored profile name, a space, then the msg_cancel text, so a profile name X
     * gives "X " followed by that text. bt_action reports true through onYesClick and bt_confirm
     * reports false through onNoClick.
     */
    private void bindViews() {
        GetProfileResult profileResult = new UserProfileStore(this.getActivity()).getProfile();
        AppCompatTextView txt_message = rootView.findViewById(R.id.txt_message_title);
        String message = String.format("%s %s", profileResult.getName(), getString(R.string.msg_cancel));
        txt_message.setText(message);
        Button360 bt_no = rootView.findViewById(R.id.bt_confirm);
        Button360 bt_cancel = rootView.findViewById(R.id.bt_action);
        bt_cancel.setBackgroundColor(R.color.redWarning);
        bt_cancel.setText(R.string.txt_bt_no_cancel);
        bt_cancel.setCallBack(v -> onYesClick(v));
        bt_no.setBackgroundColor(R.color.colorPrimary);
        bt_no.setText(R.string.txt_no);
        bt_no.setCallBack(v -> onNoClick(v));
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
        // Inflates and binds only on the first call. The view is kept and returned again on later
        // calls, so bindViews runs once per instance.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.layout_confirm_dialog, container, false);
            setupViews();
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
