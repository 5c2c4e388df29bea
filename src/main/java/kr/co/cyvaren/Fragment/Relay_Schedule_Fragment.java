/*
 * Shows a relay schedule chart: onCreateView inflates the layout, and init_Listener puts a
 * MyCanvas built from the relay list into sunFL, wiring its click callback to open a
 * ScheduleDetailDialog for the tapped entry. The Handler and list from the constructor are kept as
 * fields and handed on to the canvas and dialog. A nested pinch listener scales totalRL within
 * fixed bounds through the shared scale_factor.
 */
package kr.co.cyvaren.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.Product.RelayData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.CustomView.MyCanvas;
import kr.co.cyvaren.Util.CustomView.ScheduleDetailDialog;

//스케쥴/ 메인
public class Relay_Schedule_Fragment extends Fragment {
    private FragmentActivity fa;

    private Handler handler;

    private LinearLayout totalLL;
    private FrameLayout sunFL;

    private RelativeLayout totalRL;

    private ScaleGestureDetector scaleGestureDetector;

    private float scale_factor = 1.f;

    private ArrayList<RelayData> relayData;
    public Relay_Schedule_Fragment(Handler handler, ArrayList<RelayData> relayData) {
        this.handler = handler;
        this.relayData = relayData;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast to the app's own FragmentActivity throws ClassCastException if any other
        // activity hosts this fragment; fa is cleared again in onDetach.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_relay_schedule, container, false);

        sunFL = view.findViewById(R.id.sunFL);
        totalRL = view.findViewById(R.id.totalRL);
        totalLL = view.findViewById(R.id.totalLL);

        init_Listener();
        return view;
    }

    public void init_Listener(){
        MyCanvas myCanvas = new MyCanvas(getContext(), relayData, new MyCanvas.chartClickListener() {
            @Override
            public void clickBtn(Bundle bundle) {
                // The canvas must put a RelayData under "schedule_info"; a missing key gives null,
                // which reaches the dialog as its item.
                RelayData item = (RelayData) bundle.get("schedule_info");
                ScheduleDetailDialog scheduleDetailDialog = new ScheduleDetailDialog(getContext(), handler, item);
                scheduleDetailDialog.show();
            }
        });

        sunFL.addView(myCanvas);
    }

    // 핀치 제스처로 totalRL 확대/축소
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor accumulates across events: for example 2.5 times a pinch factor of 1.5
            // gives 3.75, which the clamp below cuts to 3.0.
            scale_factor *= detector.getScaleFactor();

            //이 %만큼만 확대됨
            scale_factor = Math.max(0.5f, Math.min(scale_factor, 3.0f));

            totalRL.setScaleX(scale_factor);
            totalRL.setScaleY(scale_factor);

            // Returning true tells the detector the event was used, so the next getScaleFactor is
            // measured from this span.
            return true;
        }
    }
}
