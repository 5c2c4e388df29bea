package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;

/**
 * Asks for the 4-digit machine password before a remote command. The listener gets true when the
 * typed password equals pw, and false when it does not or the user cancels; the dialog closes in
 * every case, so a caller that undid a switch on false never gets a late true.
 */
public class MachinePasswordDialog extends Dialog {

    public interface MachinePasswordDialogListener {
        void clickBtn(boolean matched);
    }

    private String pw;
    private MachinePasswordDialogListener listener;

    private EditText machine_pw_passwordET;
    private TextView machine_pw_okTV, machine_pw_cancelTV;

    public MachinePasswordDialog(Context context, String pw, MachinePasswordDialogListener listener) {
        super(context);
        this.pw = pw;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_machine_password);
        // Only the two buttons close it, so the listener always hears back.
        setCancelable(false);

        machine_pw_passwordET = findViewById(R.id.machine_pw_passwordET);
        machine_pw_okTV = findViewById(R.id.machine_pw_okTV);
        machine_pw_cancelTV = findViewById(R.id.machine_pw_cancelTV);

        machine_pw_okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (machine_pw_passwordET.getText().toString().equals(pw)) {
                    listener.clickBtn(true);
                } else {
                    Common.getInstance().toastShow(getContext(), "비밀번호가 일치하지 않습니다.");
                    listener.clickBtn(false);
                }
                dismiss();
            }
        });

        machine_pw_cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.clickBtn(false);
                dismiss();
            }
        });
    }//onCreate
}//class
