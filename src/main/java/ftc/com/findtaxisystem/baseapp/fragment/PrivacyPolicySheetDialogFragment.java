/*
 * Shows the privacy policy text from resources in a bottom sheet with a close icon, and reports
 * true to the host whenever the sheet goes away. The view is inflated once in onCreateView, ini
 * fills the text and wires the close icon, and both onCancel and onDismiss forward true to the
 * callback set through setOnFinishResultDialog.
 */
package ftc.com.findtaxisystem.baseapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;

public class PrivacyPolicySheetDialogFragment extends BottomSheetDialogFragment {


    /**
     * Told true on cancel and again on dismiss; a cancel by back press or an outside tap also
     * leads to a dismiss, so the host can receive true twice for one closing.
     */
    private OnFinishResultDialog<Boolean> onFinishResultDialog;

    private View view;

    public PrivacyPolicySheetDialogFragment() {
        // Required empty public constructor
    }


    private void ini() {

        setupInfo();
    }


    public static PrivacyPolicySheetDialogFragment newInstance() {
        Bundle    args                              = new Bundle();
        PrivacyPolicySheetDialogFragment fragment = new PrivacyPolicySheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Any exception while filling the views, such as a missing view id, closes the sheet instead
     * of showing a partial one.
     */
    private void setupInfo() {
        try {

            AppCompatImageView imgClose = view.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvDesc = view.findViewById(R.id.tv_info);


            tvTitle.setText(R.string.app_privacy_policy);

            tvDesc.setText(R.string.txt_privacy_policy);


        } catch (Exception ignored) {
            dismiss();
        }
    }

    /**
     * A missing callback throws inside the try and is ignored, so cancelling still completes
     * through super.onCancel.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        try {
            onFinishResultDialog.onDialogResult(true);
        } catch (Exception ignored) {
        }
        super.onCancel(dialog);
    }

    /**
     * Runs for every close, including the close icon, so it is the one path sure to notify the
     * host.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {

        try {
            onFinishResultDialog.onDialogResult(true);
        } catch (Exception ignored) {
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the callback and the cached view across configuration
        // changes.
        setRetainInstance(true);
        if (getArguments() != null) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated only once; a reused view is detached from its old parent, because
        // adding a view that already has a parent throws.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dialog_privacy_policy, container, false);
            ini();
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public void setOnFinishResultDialog(OnFinishResultDialog<Boolean> onFinishResultDialog) {
        this.onFinishResultDialog = onFinishResultDialog;
    }
}
