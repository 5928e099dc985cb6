/*
 * Modal announcement dialog that shows a text body with a confirm button and, depending on type,
 * an ignore button and a status icon. The back key and touches outside the window do not close it.
 * Each button runs its optional callback and then dismisses the dialog.
 */
package com.lanmedor.sdk.hybrid.util;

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
    private String body;
    private View.OnClickListener confirmOnClick;
    private View.OnClickListener ignoreClick;
    private int type;

    public AnnounceDialog(Context context, String body,View.OnClickListener confirmOnClick,int type, View.OnClickListener ignoreClick) {
        super(context);
        this.body = body;
        this.confirmOnClick = confirmOnClick;
        this.ignoreClick = ignoreClick;
        this.type = type;
    }

    /**
     * Left empty, so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_announce);
        setCanceledOnTouchOutside(false);
        View horizontalSeparator = findViewById(R.id.horizontal_separator);

        TextView mBody = (TextView) findViewById(R.id.body_txt);

        mBody.setText(body);

        Button ignoreButton = (Button) findViewById(R.id.dialog_ignore_button);
        ignoreButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The caller's callback runs before dismiss. A null callback just dismisses.
                if (ignoreClick!= null) ignoreClick.onClick(v);
                dismiss();
            }
        });

        Button confirmButton = (Button) findViewById(R.id.dialog_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (confirmOnClick != null) confirmOnClick.onClick(v);
                dismiss();
            }
        });

        TextView statusIcon = (TextView) findViewById(R.id.status_icon);

        // Types 1, 4 and 5 show the ignore button and the separator. Types 3 and 5 show the status
        // icon in red, and type 4 shows it in its layout colour. Any other type, such as 2, keeps
        // the visibility the layout declares.
        switch (type){

            case 1:
                ignoreButton.setVisibility(View.VISIBLE);
                horizontalSeparator.setVisibility(View.VISIBLE);
                break;
            case 3:
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setTextColor(Color.RED);
                break;
            case 4:
                statusIcon.setVisibility(View.VISIBLE);
                ignoreButton.setVisibility(View.VISIBLE);
                horizontalSeparator.setVisibility(View.VISIBLE);
                break;
            case 5:
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setTextColor(Color.RED);
                ignoreButton.setVisibility(View.VISIBLE);
                horizontalSeparator.setVisibility(View.VISIBLE);
                break;
        }
    }
}
