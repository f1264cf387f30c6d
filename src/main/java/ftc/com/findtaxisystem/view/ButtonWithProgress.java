/*
 * Builds a card button whose label follows three states. A setStateText call stores normal,
 * loading and stopped labels and shows the normal one. showLoading reveals the progress bar with
 * the loading label, and hideLoading hides the bar and shows the stopped label. Callers must set
 * the labels before either toggle.
 */
package ftc.com.findtaxisystem.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import ftc.com.findtaxisystem.R;

public class ButtonWithProgress extends LinearLayout {
    private Context context;
    /**
     * All three labels stay null until a setStateText call, so calling showLoading or hideLoading
     * first passes null to setText.
     */
    private String normalText, loadingText, stoppedText;
    private CardView card;
    private AppCompatTextView text;
    private ProgressBar progressBar;


    public ButtonWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.btnwithprogress, this);
        card = findViewById(2131361969);
        text = findViewById(2131362885);
        progressBar = findViewById(R.id.progressbar_btn);
        // The bar starts hidden; INVISIBLE keeps its space so the label does not move when it
        // appears.
        progressBar.setVisibility(INVISIBLE);
    }

    public void setStateTextIds(int normalText, int loadingText, int stoppedText) {
        // Strings are resolved once here, so a later configuration change does not refresh them.
        this.normalText = context.getString(normalText);
        this.loadingText = context.getString(loadingText);
        this.stoppedText = context.getString(stoppedText);

        // This passes the int id to the resource overload of setText, which shows the same string
        // as this.normalText.
        text.setText(normalText);
    }

    public void setStateTexts(String normalText, String loadingText, String stoppedText) {
        this.normalText = normalText;
        this.loadingText = loadingText;
        this.stoppedText = stoppedText;

        text.setText(normalText);

    }


    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        text.setText(loadingText);
    }

    public void hideLoading() {
        progressBar.setVisibility(INVISIBLE);
        // Shows stoppedText, not normalText. Returning to the normal label means calling a
        // setStateText method again.
        text.setText(stoppedText);
    }

    @Override
    @SuppressLint("ResourceType")
    public void setBackgroundColor(int backgroundColor) {
        // Expects a colour resource id, which is resolved before it colours the card.
        card.setCardBackgroundColor(getResources().getColor(backgroundColor));
    }

    public void setEnableButton(Boolean enable) {
        // A null Boolean throws a NullPointerException when it is unboxed. Only the card is
        // enabled or disabled, and a disabled card does not run its click listener.
        card.setEnabled(enable);
    }

    public void setCallBack(View.OnClickListener listener) {
        card.setOnClickListener(listener);
    }


}
