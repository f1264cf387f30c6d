/*
 * Callback pair: one method gets the caught code, the other the timeout.
 */
package sms;

/**
 * Receives the one-time code that the SMS Retriever caught, or its timeout.
 */
public interface SmsCodeListener {

    void onSmsCodeReceived(String code);

    void onSmsTimeout();
}
