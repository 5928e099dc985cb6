/*
 * Modal message dialog with a confirm button and an optional ignore button and status icon. The
 * constructor only stores the message, listeners and style. onCreate builds the view, wires each
 * button to run its listener and then dismiss, and uses displayStyle to reveal extra views. Back
 * presses and outside touches do nothing, so a button is the only way to close it.
 */
package com.lanmedor.sdk.hybrid.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanmedor.sdk.hybrid.rahyab.R;

public class AnnounceDialog extends Dialog {

    private String message;
    private View.OnClickListener confirmListener, ignoreListener;
    private int displayStyle;

    public AnnounceDialog(Context context, String message, View.OnClickListener confirmListener, int displayStyle, View.OnClickListener ignoreListener) {
        super(context);
        this.message = message;
        this.confirmListener = confirmListener;
        this.ignoreListener = ignoreListener;
        this.displayStyle = displayStyle;
    }

    /**
     * The empty override keeps the back key from cancelling the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
        // requestWindowFeature has to come before setContentView; Android throws if a feature is
        // requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_announce);
        setCanceledOnTouchOutside(false);
        View separator = findViewById(R.id.horizontal_separator);
        ((TextView) findViewById(R.id.body_txt)).setText(message);
        Button ignoreBtn = (Button) findViewById(R.id.dialog_ignore_button);
        ignoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the button then only dismisses.
                if (ignoreListener != null) {
                    ignoreListener.onClick(v);
                }
                AnnounceDialog.this.dismiss();
            }
        });
        Button confirmBtn = (Button) findViewById(R.id.dialog_confirm_button);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                AnnounceDialog.this.dismiss();
            }
        });
        TextView iconTv = (TextView) findViewById(R.id.status_icon);
        // displayStyle 1 shows the ignore button, 3 a red icon, 4 the icon plus ignore button, 5 a
        // red icon plus ignore button. Any other value, such as the 0 passed by
        // MagneticCardReaderActivity, leaves every view as the layout declares it.
        switch (displayStyle) {
            case 1:
                ignoreBtn.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                break;
            case 3:
                iconTv.setVisibility(View.VISIBLE);
                iconTv.setTextColor(Color.RED);
                break;
            case 4:
                iconTv.setVisibility(View.VISIBLE);
                ignoreBtn.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                break;
            case 5:
                iconTv.setVisibility(View.VISIBLE);
                iconTv.setTextColor(Color.RED);
                ignoreBtn.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                break;
        }
    }
}
