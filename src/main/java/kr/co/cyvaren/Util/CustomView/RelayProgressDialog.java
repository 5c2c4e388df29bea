package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import kr.co.cyvaren.R;

/**
 * Shown while a remote on/off command for the machine at mac waits for its reply. It cannot be
 * cancelled; the caller dismisses it on the reply or the timeout. emergency_stopIV asks the caller
 * to send the emergency stop.
 */
public class RelayProgressDialog extends Dialog {

    public interface clickListener {
        void clickBtn();
    }

    private String mac;
    private clickListener listener;

    private ImageView image_progress, emergency_stopIV;

    public RelayProgressDialog(Context context, String mac, clickListener listener) {
        super(context);
        this.mac = mac;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_custom_progress);
        setCancelable(false);

        image_progress = findViewById(R.id.image_progress);
        emergency_stopIV = findViewById(R.id.emergency_stopIV);

        // Spins the progress image until the dialog closes.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        image_progress.startAnimation(rotate);

        emergency_stopIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.clickBtn();
            }
        });
    }//onCreate
}//class
