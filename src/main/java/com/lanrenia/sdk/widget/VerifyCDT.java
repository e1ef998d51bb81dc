package com.lanrenia.sdk.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;

/**
 * Count-down of the "get code" button after an SMS code was sent: the button is disabled and shows
 * the seconds left, then reads "重新获取" and is enabled again.
 */
public class VerifyCDT extends CountDownTimer {

    private EditText mCode;
    private Button mGetCode;

    public VerifyCDT(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void initWidget(Activity activity, EditText phone, EditText code, Button getCode) {
        mCode = code;
        mGetCode = getCode;
    }

    public void startCDT() {
        mGetCode.setEnabled(false);
        mCode.requestFocus();
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mGetCode.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mGetCode.setEnabled(true);
        mGetCode.setText("重新获取");
    }
}
