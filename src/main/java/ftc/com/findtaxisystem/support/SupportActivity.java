/*
 * Shows the support screen. onCreate inflates the layout, colours the status bar, hooks the
 * toolbar back icon to onBackPressed and places the support options fragment in the mainFragment
 * container. setToolbarTitle lets any code that holds the activity change the toolbar title later.
 */
package ftc.com.findtaxisystem.support;

import app.helpers.FragmentTransactions;
import app.ui.support.SupportOptionsFragment;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import ftc.com.findtaxisystem.R;

public class SupportActivity extends AppCompatActivity {

    private void setupViews() {
        setupBackButton();
        FragmentTransactions.replaceFragment(getSupportFragmentManager(), SupportOptionsFragment.newInstance(), R.id.mainFragment);
    }

    /**
     * The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because
     * setStatusBarColor only takes effect in that state. Any exception is swallowed, which leaves
     * the default status bar colour.
     */
    private void setupStatusBar() {

        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.royalBlue));

        } catch (Exception ignored) {

        }

    }

    /**
     * If backToolbar is missing or is not an AppCompatImageView, the exception is swallowed and
     * the screen simply has no toolbar back handler.
     */
    private void setupBackButton() {
        try {
            ((AppCompatImageView) findViewById(R.id.backToolbar)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * There is no try block here, so a missing titleToolbar view throws. The argument must be a
     * string resource id.
     */
    public void setToolbarTitle(int resource) {
        ((AppCompatTextView) findViewById(R.id.titleToolbar)).setText(resource);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run first, because setupViews looks up backToolbar and the
        // mainFragment container in the inflated layout.
        setContentView(R.layout.activity_support);
        setupStatusBar();
        setupViews();
    }
}
