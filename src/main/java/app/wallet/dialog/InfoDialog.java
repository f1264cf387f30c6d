/*
 * Bottom sheet that shows a fixed swipe title and info text with a close icon, and tells an
 * OnFinishResultDialog listener true whenever it is cancelled or dismissed. The instance is
 * retained across configuration changes, so onDestroyView drops the old view and onCreateView
 * inflates and binds a fresh one through setupViews and bindViews. Results are reported only from
 * the onCancel and onDismiss callbacks; the close icon just calls dismiss, which reaches
 * onDismiss.
 */
package app.wallet.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;

public class InfoDialog extends BottomSheetDialogFragment {

    /**
     * May stay unset: both callbacks that use it catch the resulting exception and still run the
     * superclass step.
     */
    private OnFinishResultDialog resultListener;
    private View rootView;

    private void setupViews() {
        bindViews();
    }

    public static InfoDialog newInstance() {
        Bundle args = new Bundle();
        InfoDialog fragment = new InfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If any lookup or setText fails, dismiss() is called rather than showing partial text.
     */
    private void bindViews() {
        try {
            AppCompatImageView txt_close = this.rootView.findViewById(R.id.txt_close);
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // -------- تنظیمات نمایش متن------------
            AppCompatTextView txt_message_title = this.rootView.findViewById(R.id.txt_message_title);
            AppCompatTextView txt_message_info = this.rootView.findViewById(R.id.txt_message_info);
            txt_message_title.setText(R.string.txt_swipe_title);
            txt_message_info.setText(R.string.txt_swipe_info);
        } catch (Exception ex) {
            dismiss();
        }
    }


    public void setResultListener(OnFinishResultDialog resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        // A cancel is followed by the dialog's dismiss, so the listener can hear true from both
        // onCancel and onDismiss for a single closing.
        try {
            this.resultListener.onDialogResult(true);
        } catch (Exception ex) {

        }
        super.onCancel(dialogInterface);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes; rootView is released with
        // the old view and inflated again for the new dialog.
        setRetainInstance(true);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.layout_info_dialog, container, false);
            setupViews();
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps the retained instance from holding on to the destroyed
        // view.
        this.rootView = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        try {
            // Reports true on every dismiss, including one triggered by dismiss() from the close button.
            this.resultListener.onDialogResult(true);
            // کار های لازم بعد از بسته شدن دیالوگ
        } catch (Exception ex) {
        }
        super.onDismiss(dialog);
    }

}
