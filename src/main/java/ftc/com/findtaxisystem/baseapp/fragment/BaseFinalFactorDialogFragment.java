/*
 * Shows a dialog with a title, a description and a result message passed through newInstance, plus
 * a download button that reports true to the host through OnFinishResult. onCreate reads the three
 * strings from the arguments, onSaveInstanceState saves them, and onActivityCreated restores them
 * when a saved bundle exists. onCreateView inflates once and reuses the retained view, detaching
 * it from its previous parent before returning it.
 */
package ftc.com.findtaxisystem.baseapp.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.view.Button360;

public class BaseFinalFactorDialogFragment extends DialogFragment {

    /**
     * The three texts are set from the arguments in onCreate and written out in
     * onSaveInstanceState under the same keys.
     */
    private String   title;
    private String desc;
    private String message;

    private View           view;

    public BaseFinalFactorDialogFragment() {
        // Required empty public constructor
    }


    /**
     * Called with true when the download button is tapped; it has no null check, so the host must
     * set it before the dialog is shown.
     */
    private OnFinishResult onFinishResult;


    /**
     * Both steps look views up in the cached root, so they run only right after inflation in
     * onCreateView.
     */
    private void initial() {
        setupViewDetail();
        setupButtonDownload();
    }

    /**
     * The keys "title", "desc" and "message" must match those read in onCreate and
     * onActivityCreated and written in onSaveInstanceState, or the texts come back null.
     */
    public static BaseFinalFactorDialogFragment newInstance(String title, String desc, String message) {
        Bundle                    args                                    = new Bundle();
        BaseFinalFactorDialogFragment fragment = new BaseFinalFactorDialogFragment();
        args.putString("title", title);
        args.putString("desc", desc);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupButtonDownload() {
        Button360 btnDownAttach = view.findViewById(R.id.btn_download_factor);
        btnDownAttach.setBackgroundColor(R.color.sec_blue);
        btnDownAttach.setText(R.string.app_get_file);
        btnDownAttach.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishResult.onDialogResult(true);

            }
        });
    }


    /**
     * A null string shows as empty text, because TextView.setText treats null as an empty string.
     */
    private void setupViewDetail() {
        AppCompatImageView imgCredit = view.findViewById(R.id.img_credit);


        TextView          tvTitle  = view.findViewById(R.id.tv_title);
        TextView          tvDesc   = view.findViewById(R.id.tv_desc);
        TextView          tvMsg    = view.findViewById(R.id.tv_message_result);


        tvTitle.setText(title);
        tvDesc.setText(desc);
        tvMsg.setText(message);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bundle is null on the first creation, so the values read from the arguments in
        // onCreate are kept then.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            desc = savedInstanceState.getString("desc");
            message = savedInstanceState.getString("message");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields and the cached view across configuration
        // changes, which is why onCreateView must detach a reused view.
        setRetainInstance(true);
        if (getArguments() != null) {

            title = getArguments().getString("title");
            desc = getArguments().getString("desc");
            message = getArguments().getString("message");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A retained view may still belong to the old dialog's container, and adding a view that
        // already has a parent throws, so it is removed first.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dialog_bass_final_factor, container, false);
            initial();
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("desc", desc);
        outState.putString("message", message);
    }

    /**
     * Clears the title and makes the window background transparent so only the layout's own
     * background shows; any failure is swallowed and the dialog still displays.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            int style = DialogFragment.STYLE_NO_FRAME;
            setStyle(style, android.R.style.Theme);
        } catch (Exception ignored) {
        }
    }


    public void setOnFinishResult(OnFinishResult onFinishResult) {
        this.onFinishResult = onFinishResult;
    }
}
