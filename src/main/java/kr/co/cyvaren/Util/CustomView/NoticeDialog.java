/*
 * Shows the dlg_notice layout as an untitled dialog on a transparent window; tapping
 * dlg_alert_confirmTV is the layout's own way to dismiss it.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import kr.co.cyvaren.R;

/**
 * A fixed notice (the text is in dlg_notice) closed by its confirm button. Callers act in their
 * OnDismissListener.
 */
public class NoticeDialog extends Dialog {

    private TextView dlg_alert_confirmTV;

    public NoticeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without this transparent drawable the dialog window's default background would show
        // around the layout's edges.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_notice);

        dlg_alert_confirmTV = findViewById(R.id.dlg_alert_confirmTV);
        dlg_alert_confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing here fires whatever dismiss listener the caller attached.
                dismiss();
            }
        });
    }//onCreate
}//class
