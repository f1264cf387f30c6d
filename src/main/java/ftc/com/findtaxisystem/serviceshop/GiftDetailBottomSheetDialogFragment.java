/*
 * Bottom sheet that presents the gift offer from the stored app config and lets the user share it.
 * onCreateView inflates the layout and calls ini, which fills the title, description and image
 * from GiftConfig, falling back to string and drawable resources. The share button either opens
 * the configured URL or, when no URL is set, downloads the share image with Glide, writes it to a
 * JPEG file and hands its FileProvider URI to a share helper.
 */
package ftc.com.findtaxisystem.serviceshop;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.GiftConfig;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import preferences.AppPreferences;
import ftc.com.findtaxisystem.util.AppInstallChecker;
import app.helpers.ImageLoader;
import ftc.com.findtaxisystem.util.InstagramShareHelper;
import ftc.com.findtaxisystem.util.ShareHelper;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.view.ButtonWithProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GiftDetailBottomSheetDialogFragment extends BottomSheetDialogFragment {


    private View view;
    private OnFinishResultDialog<Boolean> onFinishResultDialog;

    public GiftDetailBottomSheetDialogFragment() {
    }

    private void ini() {

        setupInfo();
    }

    public static GiftDetailBottomSheetDialogFragment newInstance() {
        Bundle args = new Bundle();
        GiftDetailBottomSheetDialogFragment fragment = new GiftDetailBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupInfo() {

        try {

            // All text and images come from the gift section of the stored config; if that section
            // or any view lookup fails, the exception ends setup silently and the later steps are
            // skipped.
            AppPreferences configLoader = new AppPreferences(getActivity());

            final GiftConfig config = configLoader.getConfig().getGift();

            AppCompatImageView appCompatImageView = view.findViewById(R.id.img);

            TextView title = view.findViewById(R.id.txtTitle);
            TextView desc = view.findViewById(R.id.txtDescription);

            // The title and description each fall back to a string resource when the config value
            // is null or empty.
            if (config.getTitle() != null && config.getTitle().length() > 0)
                title.setText(config.getTitle());
            else title.setText(R.string.gift_title);

            if (config.getDesc() != null && config.getDesc().length() > 0)
                desc.setText(config.getDesc());
            else desc.setText(R.string.gift_desc);

            final ButtonWithProgress button = view.findViewById(R.id.btnShare);

            button.setStateTextIds(R.string.share_your_code, R.string.success_copy, R.string.share_your_code);
            button.setCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A missing or empty URL selects the image-share path; any non-empty URL is
                    // opened instead, and the share image is then not used.
                    if (config.getUrl() == null || config.getUrl().length() == 0) {

                        getBitmapFromURL(button, config.getImgShare());

                    } else {

                        UrlOpener urlOpener = new UrlOpener(getActivity());

                        urlOpener.openUrl(config.getUrl());

                    }
                }
            });

            // pic_12 is passed to ImageLoader with the configured image, and it is also set
            // directly when no display image is configured.
            if (config.getImgShow() != null && config.getImgShow().length() > 0)
                ImageLoader.load(getActivity(), config.getImgShow(), appCompatImageView, R.drawable.pic_12);
            else appCompatImageView.setImageResource(R.drawable.pic_12);

        } catch (Exception e) {

        }


    }

    /**
     * The target callbacks drive the button. onLoadStarted shows progress, and onLoadCleared and
     * onLoadFailed hide it. onLoadFailed also toasts a server error. onResourceReady hides progress
     * and shares the bitmap.
     */
    public void getBitmapFromURL(final ButtonWithProgress button, String src) {
        try {


            // Glide.with ties the request to the activity's lifecycle; DiskCacheStrategy.NONE
            // keeps the shared image out of the disk cache, so a new tap downloads it again unless
            // the memory cache still holds it.
            Glide.with(getActivity())
                    .asBitmap()
                    .load(src)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            button.showLoading();
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            button.hideLoading();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            button.hideLoading();

                            ToastUtil.show(getActivity(), getString(R.string.connect_to_server_error));
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            button.hideLoading();

                            // The image goes to the app with this package name when it is
                            // installed, and to the generic share helper otherwise.
                            String packageName = "com.instagram.android";

                            if (resource != null && AppInstallChecker.isInstalled(getActivity(), packageName))
                                InstagramShareHelper.shareImage(getActivity(), getLocalBitmapUri(resource), false);
                            else
                                ShareHelper.shareImage(getActivity(), getLocalBitmapUri(resource));

                        }
                    });
        } catch (Exception e) {

            ToastUtil.show(getActivity(), getString(R.string.error_load_image));
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the app's external Pictures folder and
     * returns a content URI for that file. The name is share_image_ followed by the current
     * milliseconds, so each share writes its own file.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {

            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".jpg");

            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();

            // The authority must match the FileProvider declared for this app for getUriForFile to
            // resolve the file.
            bmpUri = FileProvider.getUriForFile(requireActivity(), "ftc.com.findtaxisystem.provider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when writing the file threw an IOException; the share helpers then receive that
        // null.
        return bmpUri;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes; its view is rebuilt from
        // config each time.
        setRetainInstance(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        // The view is inflated and filled from config whenever none exists. It is dropped in
        // onDestroyView, so each new dialog gets a fresh view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_gift_detail, container, false);

            ini();

        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void setOnFinishResultDialog(OnFinishResultDialog<Boolean> onFinishResultDialog) {
        this.onFinishResultDialog = onFinishResultDialog;
    }
}
