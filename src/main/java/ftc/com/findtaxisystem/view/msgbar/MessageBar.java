/*
 * A message panel built from layout_bumper. Each show method picks a Lottie animation, sets the
 * message text, sets up zero, one or two buttons and makes the panel visible; hide() makes it
 * gone. The show methods chain into one another: showError and showRetry reuse
 * showMessageWithButton, showInfo reuses showPinJumpWithButton, and the showLoading overloads
 * reuse showPinJump or showAnimatedMessage. Because every show method sets the visibility of both
 * buttons itself, a new message replaces the button layout of the previous one.
 */
package ftc.com.findtaxisystem.view.msgbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.view.Button360;

/**
 * Message panel from layout_bumper, made of an animation, a text line and a primary button. Only
 * showErrorTwoButtons shows the secondary button.
 */
public class MessageBar extends RelativeLayout {
    private Button360 primaryButton, secondaryButton;
    private AppCompatTextView messageText;
    private LottieAnimationView animationView;

    /**
     * The secondary button starts gone, and the animation loops so it keeps running until another
     * is set. Selecting the text view is what lets marquee scrolling run if the layout uses it.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_bumper, this);
        primaryButton = findViewById(R.id.btn_main_cmp);
        secondaryButton = findViewById(R.id.btn_main_second_cmp);
        secondaryButton.setVisibility(View.GONE);
        messageText = findViewById(R.id.txt_main_cmp);
        animationView = findViewById(R.id.img_main_cmp);
        animationView.loop(true);
        messageText.setSelected(true);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Lottie looks the animation up by file name among the app assets, so the name must match a
     * bundled file.
     */
    public void playNoTripAnimation() {
        animationView.setAnimation("no_trip.json");
        animationView.playAnimation();
    }

    public void playPinJumpAnimation() {
        animationView.setAnimation("pin_jump.json");
        animationView.playAnimation();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Unlike the other variants, this one sets the listener directly on the view and leaves the
     * button text as an earlier call left it.
     */
    public void showMessage(String message, OnClickListener callBack) {
        playNoTripAnimation();
        messageText.setText(message);
        primaryButton.setBackgroundColor(R.color.colorPrimary);
        primaryButton.setOnClickListener(callBack);
        primaryButton.setVisibility(VISIBLE);
        secondaryButton.setVisibility(View.GONE);
        show();
    }

    /**
     * showError and showRetry both delegate here unchanged.
     */
    public void showMessageWithButton(String message, String buttonText, OnClickListener callBack) {
        playNoTripAnimation();
        messageText.setText(message);
        primaryButton.setText(buttonText);
        primaryButton.setBackgroundColor(R.color.colorPrimary);
        primaryButton.setCallBack(callBack);
        primaryButton.setVisibility(VISIBLE);
        secondaryButton.setVisibility(View.GONE);
        show();
    }

    public void showPinJumpWithButton(String message, String buttonText, OnClickListener callBack) {
        playPinJumpAnimation();
        messageText.setText(message);
        primaryButton.setVisibility(VISIBLE);
        primaryButton.setText(buttonText);
        primaryButton.setBackgroundColor(R.color.colorPrimary);
        primaryButton.setCallBack(callBack);
        secondaryButton.setVisibility(View.GONE);
        show();
    }

    /**
     * animationName is a Lottie asset file name, in the same form as no_trip.json. The given file
     * replaces whichever animation was playing.
     */
    public void showAnimatedMessage(String animationName, String message, String buttonText, OnClickListener callBack) {
        animationView.setAnimation(animationName);
        animationView.playAnimation();
        messageText.setText(message);
        primaryButton.setVisibility(VISIBLE);
        primaryButton.setText(buttonText);
        primaryButton.setBackgroundColor(R.color.colorPrimary);
        primaryButton.setCallBack(callBack);
        secondaryButton.setVisibility(View.GONE);
        show();
    }

    /**
     * The second button keeps the background the layout gives it, unlike the first button, whose
     * background is set here.
     */
    public void showErrorTwoButtons(String message, String firstText, OnClickListener firstCallBack,
                                    String secondText, OnClickListener secondCallBack) {
        playNoTripAnimation();
        messageText.setText(message);
        primaryButton.setVisibility(VISIBLE);
        primaryButton.setText(firstText);
        primaryButton.setBackgroundColor(R.color.colorPrimary);
        primaryButton.setCallBack(firstCallBack);
        secondaryButton.setVisibility(VISIBLE);
        secondaryButton.setText(secondText);
        secondaryButton.setCallBack(secondCallBack);
        show();
    }

    /**
     * Both buttons are hidden, so nothing on the panel dismisses it; the caller must call hide().
     * showLoading(message) delegates here.
     */
    public void showPinJump(String message) {
        playPinJumpAnimation();
        messageText.setText(message);
        primaryButton.setVisibility(GONE);
        secondaryButton.setVisibility(GONE);
        show();
    }

    public void showError(String message, String buttonText, OnClickListener callBack) {
        showMessageWithButton(message, buttonText, callBack);
    }

    public void showRetry(String message, String buttonText, OnClickListener callBack) {
        showMessageWithButton(message, buttonText, callBack);
    }

    public void showInfo(String message, String buttonText, OnClickListener callBack) {
        showPinJumpWithButton(message, buttonText, callBack);
    }

    public void showLoading(String message) {
        showPinJump(message);
    }

    /**
     * Plays the named animation with the message and no buttons, until hide() is called.
     */
    public void showLoading(String message, String animationName) {
        animationView.setAnimation(animationName);
        animationView.playAnimation();
        messageText.setText(message);
        primaryButton.setVisibility(GONE);
        secondaryButton.setVisibility(GONE);
        show();
    }

    /**
     * Despite the name, this overload shows a button with the callback through
     * showAnimatedMessage. The animation name comes first here but second in the two-string
     * overload.
     */
    public void showLoading(String animationName, String message, String buttonText, OnClickListener callBack) {
        showAnimatedMessage(animationName, message, buttonText, callBack);
    }

    public MessageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Only the primary button's listener changes; text, animation and visibility stay as they are.
     */
    public void setCallBack(View.OnClickListener callBack) {
        primaryButton.setOnClickListener(callBack);
    }
}
