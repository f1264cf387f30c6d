/*
 * Bottom sheet for one shop offer: it shows the logo, title, price, description, date and discount
 * code, copies the code to the clipboard and opens the offer's site. newInstance packs both
 * parcelables into the arguments and onCreate reads them back. onSaveInstanceState and
 * onActivityCreated carry them across state restoration. onCreateView inflates the layout once per
 * view lifetime and then runs setupInfo and setupButton, which read the view field and both data
 * fields. show adds the fragment itself and commits while allowing state loss.
 */
package ftc.com.findtaxisystem.serviceshop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.serviceshop.model.ShopData;
import ftc.com.findtaxisystem.serviceshop.model.ShopDetailData;
import ftc.com.findtaxisystem.util.HapticFeedback;
import app.helpers.ImageLoader;
import app.helpers.TextUnderlineHelper;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.util.UrlOpener;

public class ShopDetailBottomSheetDialogFragment extends BottomSheetDialogFragment {


    /**
     * Null outside the view lifetime. onCreateView treats null as the signal to inflate and wire
     * up the layout.
     */
    private View view;
    private ShopData shopData;
    private ShopDetailData shopDetailData;
    private OnFinishResultDialog<Boolean> onFinishResultDialog;

    /**
     * Puts the discount code on the clipboard as plain text labelled "code", then vibrates and
     * shows a confirmation toast. Any failure, such as getActivity() returning null after detach,
     * is swallowed and gives no feedback.
     */
    private void copy() {
        try {
            //write in the clipboard
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("code", shopDetailData.getDiscountCode());
            clipboard.setPrimaryClip(clip);
            new HapticFeedback(getActivity()).vibrate();
            ToastUtil.show(getActivity(), getString(R.string.message_copy));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Both steps read the view field, so this only runs right after inflation in onCreateView.
     */
    private void ini() {
        setupInfo();
        setupButton();
    }

    /**
     * Class names are the bundle keys here and in onCreate, onSaveInstanceState and
     * onActivityCreated, so all four places must use the same keys.
     */
    public static ShopDetailBottomSheetDialogFragment newInstance(ShopData shopData, ShopDetailData shopDetailData) {
        Bundle args = new Bundle();
        ShopDetailBottomSheetDialogFragment fragment = new ShopDetailBottomSheetDialogFragment();
        args.putParcelable(ShopData.class.getName(), shopData);
        args.putParcelable(ShopDetailData.class.getName(), shopDetailData);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupButton() {
        try {
            AppCompatButton btnCopy = view.findViewById(R.id.btnCopy);
            btnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copy();
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void setupInfo() {
        // A failed lookup or bind stops the rest of this method silently, so the views after it
        // stay unfilled.
        try {
            AppCompatTextView tvTitle = view.findViewById(R.id.tvName);
            TextView tvPrice = view.findViewById(R.id.tvPrice);
            TextView tvDesc = view.findViewById(R.id.tvDesc);
            TextView tvSite = view.findViewById(R.id.tvSite);
            TextView tvDate = view.findViewById(R.id.tvDate);
            AppCompatImageView imgService = view.findViewById(R.id.imgService);
            TextView tvCode = view.findViewById(R.id.tvCode);

            ImageLoader.loadWithPlaceholder(getActivity(), shopData.getLogo(), imgService, R.mipmap.placeholder);
            tvTitle.setText(shopData.getTitle());
            tvPrice.setText(shopData.getPrice());
            tvDesc.setText(shopData.getDesc());
            tvCode.setText(shopDetailData.getDiscountCode());
            tvDate.setText(shopData.getPersianDate());

            tvSite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The site is checked on each click: a null or empty site shows an
                    // invalid-data toast instead of opening a link.
                    if (shopData.getSite() == null || shopData.getSite().length() == 0) {
                        ToastUtil.show(getActivity(), getString(R.string.invalid_data));
                    } else {
                        UrlOpener urlOpener = new UrlOpener(getActivity());
                        urlOpener.open(shopData.getSite());
                    }
                }
            });

            // The link view shows an underlined link glyph, not the URL itself.
            tvSite.setText(TextUnderlineHelper.underlineText(getActivity(), getString(R.string.font_link)));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreate, so when a saved bundle exists its values replace the ones read
        // from the arguments.
        if (savedInstanceState != null) {
            shopData = savedInstanceState.getParcelable(ShopData.class.getName());
            shopDetailData = savedInstanceState.getParcelable(ShopDetailData.class.getName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained, so the data fields survive recreation. The view is released in
        // onDestroyView, so onCreateView inflates a fresh one for the new dialog.
        setRetainInstance(true);

        if (getArguments() != null) {
            shopData = getArguments().getParcelable(ShopData.class.getName());
            shopDetailData = getArguments().getParcelable(ShopDetailData.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A live view is returned as it is, without being inflated or bound again.
        if (view == null) {
            view = inflater.inflate(R.layout.bottomsheet_shopdetail, container, false);
            ini();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The retained instance outlives the dialog, so clearing the reference also stops it
        // holding the old view hierarchy.
        view = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes under the same class-name keys that onActivityCreated reads back.
        outState.putParcelable(ShopData.class.getName(), shopData);
        outState.putParcelable(ShopDetailData.class.getName(), shopDetailData);
        super.onSaveInstanceState(outState);
    }

    public void setOnFinishResultDialog(OnFinishResultDialog<Boolean> onFinishResultDialog) {
        this.onFinishResultDialog = onFinishResultDialog;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Adding by tag with no container lets the dialog fragment display itself.
            // commitAllowingStateLoss avoids the exception a plain commit throws after the host
            // has saved its state.
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.getMessage();
        }
    }

}
