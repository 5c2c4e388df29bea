/*
 * Loads an IoT machine's alarm and operating limits over MQTT, lets the user edit them, and saves
 * them first to the device and then to the server API. onCreateView binds the views, creates the
 * MQTT client and its callback, the API handler and the listeners; onResume then waits 1.5 s and
 * calls Get_Machine, which asks the device for its values and starts a 5 s timeout. A reply on
 * get_val/<mac> is parsed into monitoringData and shown by Set_Content. Saving publishes an opt 1
 * command, waits up to 3 s for a check/<mac> reply, and then posts the same fields through
 * ApiClient, whose result returns to the handler built in init_Handler. timer_thread,
 * monitoringData, inverter_yn, inverter_mode and on_alarm_change are shared by these steps, and
 * onStop cancels any pending request and disconnects.
 */
package kr.co.cyvaren.Fragment.Main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import info.mqtt.android.service.MqttAndroidClient;

import java.util.HashMap;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.DecimalDigitsInputFilter;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class Option_IoT_Fragment extends Fragment {

    private EditText option_ct1_upET, option_ct2_upET, option_ct3_upET, option_ntc_downET, option_ntc_upET, option_ntc_2_downET, option_ntc_2_upET,  option_pt_downET, option_pt_upET, option_pr1_upET, option_pr2_upET, option_pr3_upET;
    private EditText option_pr1_downET, option_pr2_downET, option_pr3_downET;;
    private EditText option_pr1_maxET, option_pr2_maxET, option_pr3_maxET;
    private EditText option_ct1_maxET, option_ct2_maxET, option_ct3_maxET, option_pt100_1_maxET, option_ntc_maxET, option_ntc_2_maxET;
    private EditText option_ope_pr_downET, option_ope_pr_upET, option_ope_rpm_minET, option_ope_rpm_maxET;
    private EditText option_fan_motor_start_tempET, option_fan_motor_stop_tempET, option_fan_motor_delay_timeET;
    private EditText option_ct1_delayET, option_sol_timeET, option_std_currentET, option_ope_pr_timeET;
    private EditText option_main_ct_delayET;
    private TextView option_saveTV, option_machine_settingTV, option_interlock_settingTV;
    private RadioGroup option_operationRG, option_modeRG;
    private LinearLayout inverterLL, fan_motorLL;

    private ProgressBar optionPB;

    /**
     * Each sign text view holds "+" or "-" for the matching lower temperature limit. The value
     * field itself holds only the magnitude, and the sign is put back in front of it before
     * sending.
     */
    private TextView temp_ntc_signTV, temp_pt100_signTV, temp_ntc2_signTV;
    private ImageView temp_ntc_signIV, temp_pt100_signIV, temp_ntc2_signIV;

    /**
     * Set in onAttach and cleared in onDetach. The timeout threads check it for null so they do no
     * UI work after the fragment has left its activity.
     */
    private FragmentActivity fa;
    private Context context;
    /**
     * The constructor stores the caller's handler here, but init_Handler replaces it during
     * onCreateView, so ApiClient results go to this fragment's own handleMessage.
     */
    private Handler handler;
    /**
     * Timeout thread for the latest device request. Interrupting it makes its sleep throw
     * InterruptedException, so the timeout action (unsubscribe, toast, finish) is skipped. It is
     * interrupted when a matching reply arrives or in onStop.
     */
    private Thread timer_thread;
    /**
     * Holds the delayed Get_Machine call posted by onResume, so that onStop can cancel it before
     * it runs.
     */
    private Handler resume_handler;

    /**
     * Null until mqtt_connect runs. onStop replaces it with the result of mqtt_disconnect, and
     * onResume reconnects only when the field is null at that point.
     */
    private MqttAndroidClient option_mqttAndroidClient;
    /**
     * "Y" for inverter operation and "N" for Y-D. It stays null until Set_Content or the operation
     * radio group sets it, and save_option refuses to run while it is null.
     */
    private String inverter_yn;
    /**
     * Inverter speed code: "1" ECO, "2" SPEED, "3" NORMAL. It is sent as inverter_speed to the
     * device and as mc_inverter_mode to the API.
     */
    private String inverter_mode;

    private String mac, mc_idx;
    /**
     * The most recent MQTT payload parsed as MonitoringData. Replies on both get_val and check
     * topics overwrite it.
     */
    private MonitoringData monitoringData;
    private String cp_idx, cp_airline;
    /**
     * Set by save_option just before publishing. Only a check reply that arrives while it is true
     * leads to the API save, and it is cleared once that save starts.
     */
    private boolean on_alarm_change = false;

    /**
     * Only stores identifiers and the handler. Views, the MQTT client and listeners are created
     * later in onCreateView.
     */
    public  Option_IoT_Fragment(Handler handler, String mc_idx, String cp_idx, String mac, String cp_airline){
        this.handler = handler;
        this.mc_idx = mc_idx;
        this.cp_idx = cp_idx;
        this.mac = mac;
        this.cp_airline = cp_airline;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be the app's FragmentActivity. The field is used to finish
        // that activity and to run timeout results on its UI thread.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing this makes any still-sleeping timeout thread skip its runOnUiThread block once
        // it wakes.
        fa = null;

    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels a Get_Machine call that onResume posted but that has not run yet.
        if(resume_handler!=null) {
            resume_handler.removeCallbacksAndMessages(null);
        }

        if(timer_thread!=null) {
            // Stops a pending 5 s or 3 s timeout, so leaving the screen does not later finish the
            // activity.
            timer_thread.interrupt();
            timer_thread = null;
        }

        if (option_mqttAndroidClient != null && option_mqttAndroidClient.isConnected()) {
            // Disconnects only a connected client. The returned value decides whether the next
            // onResume builds a new client.
            option_mqttAndroidClient = Common.getInstance().mqtt_disconnect(option_mqttAndroidClient);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lookups below must all finish before the listeners are attached, because
        // init_Listener dereferences these fields directly.
        View v = inflater.inflate(R.layout.frag_option_iot, container, false);

        option_ct1_upET = v.findViewById(R.id.option_ct1_upET);
        option_ct1_delayET = (EditText) v.findViewById(R.id.option_ct1_delayET);
        option_ct2_upET = v.findViewById(R.id.option_ct2_upET);
        option_ct3_upET = v.findViewById(R.id.option_ct3_upET);
        option_ntc_downET = v.findViewById(R.id.option_ntc_downET);
        option_ntc_2_downET = v.findViewById(R.id.option_ntc_2_downET);
        option_pt_downET = v.findViewById(R.id.option_pt_downET);
        option_ntc_upET = v.findViewById(R.id.option_ntc_upET);
        option_ntc_2_upET = v.findViewById(R.id.option_ntc_2_upET);
        option_pt_upET = v.findViewById(R.id.option_pt_upET);
        option_pr1_upET = v.findViewById(R.id.option_pr1_upET);
        option_pr2_upET = v.findViewById(R.id.option_pr2_upET);
        option_pr3_upET = v.findViewById(R.id.option_pr3_upET);

        option_saveTV = v.findViewById(R.id.option_saveTV);

        //************* Inverter ET
        option_operationRG = (RadioGroup) v.findViewById(R.id.option_operationRG);
        option_ope_pr_downET = (EditText) v.findViewById(R.id.option_ope_pr_downET);
        option_ope_pr_upET = (EditText) v.findViewById(R.id.option_ope_pr_upET);
        option_ope_pr_timeET = (EditText) v.findViewById(R.id.option_ope_pr_timeET);
        optionPB = (ProgressBar) v.findViewById(R.id.optionPB);
        option_sol_timeET = (EditText) v.findViewById(R.id.option_sol_timeET);
        option_std_currentET = (EditText) v.findViewById(R.id.option_std_currentET);

        option_pr1_maxET = (EditText) v.findViewById(R.id.option_pr1_maxET);
        option_pr2_maxET = (EditText) v.findViewById(R.id.option_pr2_maxET);
        option_pr3_maxET = (EditText) v.findViewById(R.id.option_pr3_maxET);

        option_ct1_maxET = (EditText) v.findViewById(R.id.option_ct1_maxET);
        option_ct2_maxET = (EditText) v.findViewById(R.id.option_ct2_maxET);
        option_ct3_maxET = (EditText) v.findViewById(R.id.option_ct3_maxET);
        option_ntc_maxET = (EditText) v.findViewById(R.id.option_ntc_maxET);
        option_ntc_2_maxET = (EditText) v.findViewById(R.id.option_ntc_2_maxET);
        option_pt100_1_maxET = (EditText) v.findViewById(R.id.option_pt100_1_maxET);



        option_machine_settingTV = (TextView) v.findViewById(R.id.option_machine_settingTV);

        option_ope_rpm_minET = (EditText) v.findViewById(R.id.option_ope_rpm_minET);
        option_ope_rpm_maxET = (EditText) v.findViewById(R.id.option_ope_rpm_maxET);


        //################################### INVERTER or Y- D
        option_modeRG = (RadioGroup) v.findViewById(R.id.option_modeRG);
        option_operationRG = (RadioGroup) v.findViewById(R.id.option_operationRG);


        //################################## FAN MOTOR
        option_fan_motor_start_tempET = (EditText) v.findViewById(R.id.option_fan_motor_start_tempET);
        option_fan_motor_stop_tempET = (EditText) v.findViewById(R.id.option_fan_motor_stop_tempET);
        option_fan_motor_delay_timeET = (EditText) v.findViewById(R.id.option_fan_motor_delay_timeET);

        inverterLL = (LinearLayout) v.findViewById(R.id.inverterLL);
        fan_motorLL = (LinearLayout) v.findViewById(R.id.fan_motorLL);

        option_main_ct_delayET = (EditText) v.findViewById(R.id.option_main_ct_delayET);

        temp_pt100_signTV = (TextView) v.findViewById(R.id.temp_pt100_signTV);
        temp_ntc_signTV = (TextView) v.findViewById(R.id.temp_ntc_signTV);
        temp_ntc2_signTV = (TextView) v.findViewById(R.id.temp_ntc2_signTV);

        temp_pt100_signIV = (ImageView) v.findViewById(R.id.temp_pt100_signIV);
        temp_ntc_signIV = (ImageView) v.findViewById(R.id.temp_ntc_signIV);
        temp_ntc2_signIV = (ImageView) v.findViewById(R.id.temp_ntc2_signIV);

        option_pr1_downET = (EditText) v.findViewById(R.id.option_pr1_downET);
        option_pr2_downET = (EditText) v.findViewById(R.id.option_pr2_downET);
        option_pr3_downET = (EditText) v.findViewById(R.id.option_pr3_downET);

        option_interlock_settingTV = (TextView) v.findViewById(R.id.option_interlock_settingTV);

        // Stored for toasts and intents. It is taken from the base context of the activity, not
        // from the fragment.
        context = getActivity().getBaseContext();
        // Creates the client and its callback before any request is made. The first request itself
        // is sent from onResume after a delay.
        mqtt_connect();
        // Must run before any ApiClient call, because the API save passes the handler created
        // here.
        init_Handler();
        init_Listener();

        return v;
    }

    /**
     * Asks the device for its current settings with an opt 8 command on control/<mac>. It then
     * listens on get_val/<mac>, where the callback in mqtt_connect handles the reply.
     */
    void Get_Machine() {
        // Written with single quotes. JsonParser parses leniently, and toString re-emits it as
        // standard JSON, e.g. {'MAC' : 'X', 'opt' : 8} becomes {"MAC":"X","opt":8}.
        String jsonStr = "{'MAC' : '" + mac + "', 'opt' : 8}";
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(jsonStr);

        if(option_mqttAndroidClient != null) {
            Common.getInstance().publishMessage("control/" + mac, jsonElement.toString(), option_mqttAndroidClient);

            // Subscribes 300 ms after publishing rather than at once. The posted runnable runs on
            // the looper of the thread that called Get_Machine.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Common.getInstance().subscribeTopic("get_val/" + mac, option_mqttAndroidClient);
                }
            }, 300);

            // Five-second timeout. If no get_val reply interrupts this thread first, it
            // unsubscribes, shows the not-connected toast, hides the progress bar and finishes the
            // activity.
            timer_thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                        if (fa != null) {
                            fa.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getInstance().unSubscribeTopic("get_val/" + mac, option_mqttAndroidClient);
                                    Common.getInstance().toastShow(context, "MQTT 서버가 연결되어 있지 않습니다. 잠시 후 다시 시도해주세요.");
                                    optionPB.setVisibility(View.GONE);
                                    getActivity().finish();
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            timer_thread.start();
        } else {
            Common.getInstance().toastShow(context, "MQTT 서버가 연결되어 있지 않습니다. 잠시 후 다시 시도해주세요.");
            fa.finish();
        }
    }

    /**
     * Copies monitoringData into the views. A null result closes the screen with a toast instead.
     */
    void Set_Content() {
        if (monitoringData == null) {
            Common.getInstance().toastShow(context, "IoT 기기에서 정보를 불러오지 못했습니다.\n잠시후 다시 시도해주세요.");
            fa.finish();
        } else {

            // Inverter mode "1" selects inverter operation and shows the inverter panel. Any other
            // value, including null, selects Y-D and shows the fan motor panel. check() also fires
            // the operation listener, which sets the same state.
            if(monitoringData.getInverterMode()!=null&&monitoringData.getInverterMode().equals("1")) {
                inverter_yn = "Y";
                option_operationRG.check(R.id.option_inverterRBtn);
                inverterLL.setVisibility(View.VISIBLE);
                fan_motorLL.setVisibility(View.GONE);
            } else {
                inverter_yn = "N";
                option_operationRG.check(R.id.option_ydRBtn);
                inverterLL.setVisibility(View.GONE);
                fan_motorLL.setVisibility(View.VISIBLE);
            }

            // Speed "1" maps to ECO and "2" to SPEED. Anything else, including null, falls back to
            // NORMAL with code "3".
            if(monitoringData.getInverterSpeed()!=null&&monitoringData.getInverterSpeed().equals("1")){
                inverter_mode = "1";
                option_modeRG.check(R.id.option_ecoRBtn);
            } else if(monitoringData.getInverterSpeed()!=null&&monitoringData.getInverterSpeed().equals("2")) {
                inverter_mode = "2";
                option_modeRG.check(R.id.option_speedRBtn);
            } else {
                inverter_mode = "3";
                option_modeRG.check(R.id.option_normalRBtn);
            }

            option_ct1_upET.setText(monitoringData.getMcCurrent1Up());
            option_ct1_maxET.setText(monitoringData.getCurrent1Max());
            option_ct2_upET.setText(monitoringData.getMcCurrent2Up());
            option_ct2_maxET.setText(monitoringData.getCurrent2Max());

            option_ct3_upET.setText(monitoringData.getMcCurrent3Up());
            option_ct3_maxET.setText(monitoringData.getCurrent3Max());

            option_ntc_maxET.setText(monitoringData.getTempNtcMax());
            option_ntc_2_maxET.setText(monitoringData.getTempNtc2Max());
            option_pt100_1_maxET.setText(monitoringData.getTempPt100Max());

            option_ntc_downET.setText(monitoringData.getMcTempNtcDown());
            option_ntc_2_downET.setText(monitoringData.getMcTempNtc2Down());
            option_pt_downET.setText(monitoringData.getMcTempPtDown());

            // Lower limits arrive with their sign in the text. For "-5" the sign view becomes "-"
            // and the field shows "5". Otherwise the sign is "+" and the full text stays in the
            // field.
            if (monitoringData.getMcTempNtcDown().contains("-")) {
                temp_ntc_signIV.setImageResource(R.drawable.icon_plus2);
                temp_ntc_signTV.setText("-");
                option_ntc_downET.setText(monitoringData.getMcTempNtcDown().substring(1));
            } else {
                temp_ntc_signIV.setImageResource(R.drawable.icon_minus);
                temp_ntc_signTV.setText("+");
            }

            // Same split of sign and magnitude for the second NTC lower limit.
            if (monitoringData.getMcTempNtc2Down().contains("-")) {
                temp_ntc2_signIV.setImageResource(R.drawable.icon_plus2);
                temp_ntc2_signTV.setText("-");
                option_ntc_2_downET.setText(monitoringData.getMcTempNtc2Down().substring(1));
            } else {
                temp_ntc2_signIV.setImageResource(R.drawable.icon_minus);
                temp_ntc2_signTV.setText("+");
            }

            // Same split of sign and magnitude for the PT100 lower limit.
            if (monitoringData.getMcTempPtDown().contains("-")) {
                temp_pt100_signIV.setImageResource(R.drawable.icon_plus2);
                temp_pt100_signTV.setText("-");
                option_pt_downET.setText(monitoringData.getMcTempPtDown().substring(1));
            } else {
                temp_pt100_signIV.setImageResource(R.drawable.icon_minus);
                temp_pt100_signTV.setText("+");
            }

            option_ntc_upET.setText(monitoringData.getMcTempNtcUp());
            option_ntc_2_upET.setText(monitoringData.getMcTempNtc2Up());
            option_pt_upET.setText(monitoringData.getMcTempPtUp());

            // The pressure values pass through Common's isNullToZeroFloat before display, while
            // the current and temperature values above are shown as received.
            option_pr1_maxET.setText(Common.getInstance().isNullToZeroFloat(monitoringData.getPressure1Max()));
            option_pr2_maxET.setText(Common.getInstance().isNullToZeroFloat(monitoringData.getPressure2Max()));
            option_pr3_maxET.setText(Common.getInstance().isNullToZeroFloat(monitoringData.getPressure3Max()));

            // Every pressure field, maximum, upper and lower, gets a DecimalDigitsInputFilter
            // built with 3 and 1.
            option_pr1_maxET.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(3, 1)});
            option_pr2_maxET.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(3, 1)});
            option_pr3_maxET.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(3, 1)});

            option_pr1_upET.setText(Common.getInstance().isNullToZeroFloat(monitoringData.getMcPressure1Up())); option_pr1_upET.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(3, 1)});
            option_pr2_upET.setText(Common.getInstance().isNullToZeroFloat(monitoringData.getMcPressure2Up())); option_pr2_upET.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(3, 1)});
            option_pr3_upET.setText(Common.getInstance().isNullToZeroFloat(monitoringData.getMcPressure3Up())); option_pr3_upET.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(3, 1)});

            option_pr1_downET.setText(Common.getInstance().isNullToZeroFloat(monitoringData.getMcPressure1Down())); option_pr1_downET.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(3, 1)});
            option_pr2_downET.setText(Common.getInstance().isNullToZeroFloat(monitoringData.getMcPressure2Down())); option_pr2_downET.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(3, 1)});
            option_pr3_downET.setText(Common.getInstance().isNullToZeroFloat(monitoringData.getMcPressure3Down())); option_pr3_downET.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(3, 1)});

            // relay2_time is stored in milliseconds and shown in whole seconds. Integer division
            // truncates, so 3500 is shown as "3".
            option_sol_timeET.setText(Integer.parseInt(monitoringData.getRelay2Time())/1000 +"");
            option_ope_pr_downET.setText(Common.getInstance().isNullToZeroFloat(monitoringData.getPressureMin()));
            option_ope_pr_upET.setText(Common.getInstance().isNullToZeroFloat(monitoringData.getPressureMax()));
            option_ope_rpm_minET.setText(Common.getInstance().isNullToZeroFloat(monitoringData.getRpmMin()));
            option_ope_rpm_maxET.setText(Common.getInstance().isNullToZeroFloat(monitoringData.getRpmMax()));

            option_std_currentET.setText(monitoringData.getStdCurrent()); // CT 기준 전류
            option_ct1_delayET.setText(monitoringData.getCurrentDelay()); // CT DELAY TIME
            // Stored in milliseconds and shown in minutes: 120000 / 60000 = 2. save_option
            // multiplies it back by 60000.
            option_ope_pr_timeET.setText(Integer.parseInt(monitoringData.getPressureTime())/(60*1000) +""); // 운전압력 유지시간
            // A missing or negative stored delay is shown as 0. Otherwise milliseconds are shown as
            // whole seconds, e.g. 5000 becomes "5".
            if(monitoringData.getMainCurrentDelayTime()==null||Integer.parseInt(monitoringData.getMainCurrentDelayTime())<0)
                option_main_ct_delayET.setText("0");
            else
                option_main_ct_delayET.setText(Integer.parseInt(monitoringData.getMainCurrentDelayTime())/1000 +"");

            // Fan motor values are shown as received, with no conversion.
            option_fan_motor_start_tempET.setText(monitoringData.getFanMotorStartTemp());
            option_fan_motor_stop_tempET.setText(monitoringData.getFanMotorStopTemp());
            option_fan_motor_delay_timeET.setText(monitoringData.getFanMotorDelayTime());
        }
    }

    /**
     * Wires the radio groups, the sign toggles, the save button and the two navigation links.
     */
    void init_Listener() {
        option_operationRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Finds the checked button by id and switches on its label. The labels must read
                // exactly "INVERTER" or "Y-D", and any other label leaves the state unchanged.
                Button button = radioGroup.findViewById(i);

                switch (button.getText().toString()) {
                    case "INVERTER" : // 상태 선택 라디오버튼 리스너
                        inverter_yn = "Y";
                        inverterLL.setVisibility(View.VISIBLE);
                        fan_motorLL.setVisibility(View.GONE);
                        break;
                    case "Y-D" : // 상태 선택 라디오버튼 리스너
                        inverter_yn = "N";
                        inverterLL.setVisibility(View.GONE);
                        fan_motorLL.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Maps the label of the checked mode button to the speed code that save_option sends as
        // inverter_speed.
        option_modeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Button button = radioGroup.findViewById(i);

                switch (button.getText().toString()) {
                    case "ECO" : // 상태 선택 라디오버튼 리스너
                        inverter_mode = "1";
                        break;
                    case "SPEED" : // 상태 선택 라디오버튼 리스너
                        inverter_mode = "2";
                        break;
                    case "NORMAL" : // 상태 선택 라디오버튼 리스너
                        inverter_mode = "3";
                        break;
                }
            }
        });

        // Tapping the image flips the PT100 sign between "+" and "-". The icon changes with it,
        // and the new sign is applied when the value is next saved.
        temp_pt100_signIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (temp_pt100_signTV.getText().equals("-")) {
                    temp_pt100_signTV.setText("+");
                    temp_pt100_signIV.setImageResource(R.drawable.icon_minus);
                } else {
                    temp_pt100_signTV.setText("-");
                    temp_pt100_signIV.setImageResource(R.drawable.icon_plus2);
                }
            }
        });

        // Same toggle for the first NTC lower limit's sign.
        temp_ntc_signIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (temp_ntc_signTV.getText().equals("-")) {
                    temp_ntc_signTV.setText("+");
                    temp_ntc_signIV.setImageResource(R.drawable.icon_minus);
                } else {
                    temp_ntc_signTV.setText("-");
                    temp_ntc_signIV.setImageResource(R.drawable.icon_plus2);
                }
            }
        });

        // Same toggle for the second NTC lower limit's sign.
        temp_ntc2_signIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (temp_ntc2_signTV.getText().equals("-")) {
                    temp_ntc2_signTV.setText("+");
                    temp_ntc2_signIV.setImageResource(R.drawable.icon_minus);
                } else {
                    temp_ntc2_signTV.setText("-");
                    temp_ntc2_signIV.setImageResource(R.drawable.icon_plus2);
                }
            }
        });

        // Disables the button and shows progress before saving. The handler re-enables it after
        // the API reply, and save_option does so itself when the settings are not loaded yet.
        option_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                option_saveTV.setEnabled(false);
                optionPB.setVisibility(View.VISIBLE);
                save_option();
            }
        });

        // Refused while the progress bar is visible, that is, while a request is pending.
        // Otherwise it replaces this activity with the machine option screen and passes mc_idx and
        // cp_airline.
        option_machine_settingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(optionPB.getVisibility()==View.VISIBLE) {
                    Common.getInstance().toastShow(context, "데이터를 가져오는 중입니다.\n잠시후 다시 시도해주세요.");
                } else {
                    Intent intent = new Intent(context, kr.co.cyvaren.Activity.FragmentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // 인텐트 애니메이션 없애기
                    intent.putExtra("title", "기계 옵션설정");
                    intent.putExtra("type", "option_machine");
                    intent.putExtra("value1", mc_idx);
                    intent.putExtra("value2", cp_airline);

                    fa.finish();
                    startActivity(intent);
                }
            }
        });

        // Same guard as above. Opens the interlock option screen and passes cp_idx, mc_idx and
        // cp_airline as value1 to value3.
        option_interlock_settingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(optionPB.getVisibility()==View.VISIBLE) {
                    Common.getInstance().toastShow(context, "데이터를 가져오는 중입니다.\n잠시후 다시 시도해주세요.");
                } else {
                    Intent intent = new Intent(context, kr.co.cyvaren.Activity.FragmentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // 인텐트 애니메이션 없애기
                    intent.putExtra("title", "기계 옵션설정");
                    intent.putExtra("type", "option_interlock");
                    intent.putExtra("value1", cp_idx);
                    intent.putExtra("value2", mc_idx);
                    intent.putExtra("value3", cp_airline);

                    fa.finish();
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Builds one opt 1 command from all fields, publishes it to control/<mac>, and waits on
     * check/<mac> for the device to confirm. The API save itself happens in messageArrived.
     */
    void  save_option() {
        // Without a client it tries to connect and returns. Nothing is sent on this call.
        if (option_mqttAndroidClient == null) {
            Common.getInstance().toastShow(context, "MQTT 서버가 연결되어 있지 않습니다. 잠시 후 다시 시도해주세요.");
            mqtt_connect();
            return;
        }

        // Null means no reading has been shown yet, so sending now would overwrite the device with
        // unloaded fields.
        if (inverter_yn == null) {
            Common.getInstance().toastShow(context, "데이터를 가져오는 중입니다.\n잠시후 다시 시도해주세요.");
            option_saveTV.setEnabled(true);
            return;
        }

        String ct1_up = Common.getInstance().isNullToZero(option_ct1_upET.getText().toString());
        String ct2_up = Common.getInstance().isNullToZero(option_ct2_upET.getText().toString());
        String ct3_up = Common.getInstance().isNullToZero(option_ct3_upET.getText().toString());

        String main_ct_delay = Common.getInstance().isNullToZero(option_main_ct_delayET.getText().toString());
        String ct1_delay = Common.getInstance().isNullToZero(option_ct1_delayET.getText().toString());

        String temp_ntc_down = Common.getInstance().isNullToZero(option_ntc_downET.getText().toString());
        String temp_ntc_up = Common.getInstance().isNullToZero(option_ntc_upET.getText().toString());
        String temp_ntc_2_down = Common.getInstance().isNullToZero(option_ntc_2_downET.getText().toString());
        String temp_ntc_2_up = Common.getInstance().isNullToZero(option_ntc_2_upET.getText().toString());
        String temp_pt_down = Common.getInstance().isNullToZero(option_pt_downET.getText().toString());
        String temp_pt_up = Common.getInstance().isNullToZero(option_pt_upET.getText().toString());

        // Puts the chosen sign back in front of the magnitude, e.g. field "5" with sign "-" gives
        // "-5". A "+" sign sends the digits unchanged.
        if (temp_ntc_signTV.getText().equals("-")) {
            temp_ntc_down = "-" + temp_ntc_down;
        }

        if (temp_ntc2_signTV.getText().equals("-")) {
            temp_ntc_2_down = "-" + temp_ntc_2_down;
        }

        if (temp_pt100_signTV.getText().equals("-")) {
            temp_pt_down = "-" + temp_pt_down;
        }

        String pr1_up = Common.getInstance().isNullToZeroFloat(option_pr1_upET.getText().toString());
        String pr2_up = Common.getInstance().isNullToZeroFloat(option_pr2_upET.getText().toString());
        String pr3_up = Common.getInstance().isNullToZeroFloat(option_pr3_upET.getText().toString());

        String pr1_down = Common.getInstance().isNullToZeroFloat(option_pr1_downET.getText().toString());
        String pr2_down = Common.getInstance().isNullToZeroFloat(option_pr2_downET.getText().toString());
        String pr3_down = Common.getInstance().isNullToZeroFloat(option_pr3_downET.getText().toString());

        String pressure_time = Common.getInstance().isNullText(option_ope_pr_timeET.getText().toString());
        String solenoid_time = Common.getInstance().isNullText(option_sol_timeET.getText().toString());

        String pr_range_min = Common.getInstance().isNullToZeroFloat(option_ope_pr_downET.getText().toString());
        String pr_range_max = Common.getInstance().isNullToZeroFloat(option_ope_pr_upET.getText().toString());

        String rpm_min = Common.getInstance().isNullText(option_ope_rpm_minET.getText().toString());
        String rpm_max = Common.getInstance().isNullText(option_ope_rpm_maxET.getText().toString());

        String fan_motor_start_temp = Common.getInstance().isNullText(option_fan_motor_start_tempET.getText().toString());
        String fan_motor_stop_temp = Common.getInstance().isNullText(option_fan_motor_stop_tempET.getText().toString());
        String fan_motor_delay_time = Common.getInstance().isNullText(option_fan_motor_delay_timeET.getText().toString());

        String ct1_step = "mc_current1_up", ct2_step = "mc_current2_up", ct3_step = "mc_current3_up", temp_step = "mc_temp_ntc_up", temp_step_minus = "mc_temp_ntc_down",
                temp_ntc_2_step = "mc_temp_ntc_2_up", temp_ntc_2_step_minus = "mc_temp_ntc_2_down", temp_step_pt = "mc_temp_pt_up", temp_step_pt_minus = "mc_temp_pt_down";
        // Each convert_mqtt_value_string result becomes one comma-separated entry of the JSON
        // body, next to the entries built by hand below in 'key' : value form.
        ct1_up = Common.getInstance().convert_mqtt_value_string(ct1_step, ct1_up);
        ct2_up = Common.getInstance().convert_mqtt_value_string(ct2_step, ct2_up);
        ct3_up = Common.getInstance().convert_mqtt_value_string(ct3_step, ct3_up);

        temp_ntc_up = Common.getInstance().convert_mqtt_value_string(temp_step, temp_ntc_up);
        temp_ntc_down = Common.getInstance().convert_mqtt_value_string(temp_step_minus, temp_ntc_down);
        temp_ntc_2_up = Common.getInstance().convert_mqtt_value_string(temp_ntc_2_step, temp_ntc_2_up);
        temp_ntc_2_down = Common.getInstance().convert_mqtt_value_string(temp_ntc_2_step_minus, temp_ntc_2_down);
        temp_pt_up = Common.getInstance().convert_mqtt_value_string(temp_step_pt, temp_pt_up);
        temp_pt_down = Common.getInstance().convert_mqtt_value_string(temp_step_pt_minus, temp_pt_down);


        // Pressure upper limits use the device keys mc_pressure1_up to mc_pressure3_up.
        pr1_up = Common.getInstance().convert_mqtt_value_string("mc_pressure1_up", pr1_up);
        pr2_up = Common.getInstance().convert_mqtt_value_string("mc_pressure2_up", pr2_up);
        pr3_up = Common.getInstance().convert_mqtt_value_string("mc_pressure3_up", pr3_up);

        pr1_down = Common.getInstance().convert_mqtt_value_string("mc_pressure1_down", pr1_down);
        pr2_down = Common.getInstance().convert_mqtt_value_string("mc_pressure2_down", pr2_down);
        pr3_down = Common.getInstance().convert_mqtt_value_string("mc_pressure3_down", pr3_down);


        // Built by hand with the delay quoted as a string, unlike main_current_delay_time below,
        // which is sent as a bare number.
        String ct1_delay_time = "'current_delay' : '" + ct1_delay + "'";
        String std_current = Common.getInstance().convert_mqtt_value_string("std_current", option_std_currentET.getText().toString());
        // Seconds in the field are sent as milliseconds: "5" becomes 'main_current_delay_time' :
        // 5000. The value has already passed through isNullToZero before parseInt.
        String main_ct_delay_time = "'main_current_delay_time' : "+Integer.parseInt(main_ct_delay)*1000+"";

        String pt1_step = "mc_pressure1_max", pt2_step = "mc_pressure2_max", pt3_step = "mc_pressure3_max",
                ct1_m_step = "mc_current1_max", ct2_m_step = "mc_current2_max", ct3_m_step = "mc_current3_max", temp_m_step = "mc_temp_ntc_max", temp_2_m_step = "mc_temp_ntc_2_max",
                pt100_step = "mc_temp_pt100_max";

        // Maximum pressures are passed through isNullToZeroFloat first. The current and
        // temperature maximums below are converted from the raw field text.
        String pr1_max = Common.getInstance().convert_mqtt_value_string(pt1_step, Common.getInstance().isNullToZeroFloat(option_pr1_maxET.getText().toString()));
        String pr2_max = Common.getInstance().convert_mqtt_value_string(pt2_step, Common.getInstance().isNullToZeroFloat(option_pr2_maxET.getText().toString()));
        String pr3_max = Common.getInstance().convert_mqtt_value_string(pt3_step, Common.getInstance().isNullToZeroFloat(option_pr3_maxET.getText().toString()));

        String ct1_max = Common.getInstance().convert_mqtt_value_string(ct1_m_step, option_ct1_maxET.getText().toString());
        String ct2_max = Common.getInstance().convert_mqtt_value_string(ct2_m_step, option_ct2_maxET.getText().toString());
        String ct3_max = Common.getInstance().convert_mqtt_value_string(ct3_m_step, option_ct3_maxET.getText().toString());

        String temp_max = Common.getInstance().convert_mqtt_value_string(temp_m_step, option_ntc_maxET.getText().toString());
        String temp_2_max = Common.getInstance().convert_mqtt_value_string(temp_2_m_step, option_ntc_2_maxET.getText().toString());
        String pt_100_max = Common.getInstance().convert_mqtt_value_string(pt100_step, option_pt100_1_maxET.getText().toString());

        // pressure_time 분단위
        // solenoid_time : 1초단위
        String pre_time = Common.getInstance().convert_mqtt_value_string("pressure_time", (Integer.parseInt(pressure_time.equals("") ? "0" : pressure_time) * (60 * 1000))+""); // 분단위
        // Pressure time is entered in minutes and solenoid time in seconds, and both are sent in
        // milliseconds. An empty field counts as 0, e.g. 2 minutes gives 120000 and 3 seconds
        // gives 3000.
        String sol_time = Common.getInstance().convert_mqtt_value_string("relay2_time", (Integer.parseInt(solenoid_time.equals("") ? "0" : solenoid_time) * 1000)+""); // 1초단위


        // Operating pressure range and rpm limits use the device keys pressure_min/max and
        // rpm_min/max.
        pr_range_min = Common.getInstance().convert_mqtt_value_string("pressure_min", pr_range_min);
        pr_range_max = Common.getInstance().convert_mqtt_value_string("pressure_max", pr_range_max);
        rpm_min = Common.getInstance().convert_mqtt_value_string("rpm_min",  rpm_min);
        rpm_max = Common.getInstance().convert_mqtt_value_string("rpm_max",  rpm_max);

        fan_motor_start_temp = Common.getInstance().convert_mqtt_value_string("fan_motor_start_temp",  fan_motor_start_temp);
        fan_motor_stop_temp = Common.getInstance().convert_mqtt_value_string("fan_motor_stop_temp",  fan_motor_stop_temp);
        fan_motor_delay_time = Common.getInstance().convert_mqtt_value_string("fan_motor_delay_time",  fan_motor_delay_time);

        // The array order is the order of the entries in the JSON body. inverter_speed is left out
        // entirely while inverter_mode is null.
        String[] append_value = {ct1_up, ct2_up, ct3_up, temp_ntc_up,temp_ntc_down, temp_ntc_2_up, temp_ntc_2_down, temp_pt_up, temp_pt_down,
                pr1_up, pr2_up, pr3_up, ct1_delay_time, (inverter_mode==null?"":"'inverter_speed' : '"+inverter_mode+"'"), std_current, main_ct_delay_time,
                pre_time, sol_time, pr_range_min, pr_range_max, rpm_min, rpm_max, fan_motor_start_temp, fan_motor_stop_temp, fan_motor_delay_time,
                pr1_max, pr2_max, pr3_max, ct1_max, ct2_max, ct3_max, temp_max, temp_2_max, pt_100_max, pr1_down, pr2_down, pr3_down};

        // Joins the entries with ", " and skips null or empty ones. Element 0 starts the string
        // when present, and each later entry is appended with a separator.
        String receip_str = "";
        for (int i = 0; i < append_value.length; i++) {
            if (i > 0 && append_value[i] != null && !append_value[i].equals(""))
                receip_str += ", " + append_value[i];
            else if (i == 0 && append_value[i] != null && !append_value[i].equals(""))
                receip_str = append_value[i];
        }

        String jsonStr = "";
        // Inverter operation sends inverter_mode 1 and Y-D sends 2. Both use opt 1 and the same
        // body.
        if(inverter_yn.equals("Y"))
            jsonStr = "{'MAC' : '" + mac + "',"
                + " 'opt' : 1,"
                + " 'inverter_mode' : 1,"
                + "" + receip_str
                + "}";
        else
            jsonStr = "{'MAC' : '" + mac + "',"
                    + " 'opt' : 1,"
                    + " 'inverter_mode' : 2,"
                    + "" + receip_str
                    + "}";

        // Parsing normalizes the single-quoted text into standard JSON before it is published.
        // Text that does not parse throws here, before anything is sent.
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(jsonStr);
        Log.d("보냈어영@@@@@", jsonStr);
        // Set before publishing, so a check reply that arrives quickly is still recognized as
        // belonging to this save.
        on_alarm_change = true;

        if(option_mqttAndroidClient != null) {
            Common.getInstance().publishMessage("control/" + mac, jsonElement.toString(), option_mqttAndroidClient);
            // Subscribes straight after publishing, without the 300 ms delay used in Get_Machine.
            Common.getInstance().subscribeTopic("check/" + mac, option_mqttAndroidClient);

            // Three-second timeout. If no matching check reply interrupts it, it unsubscribes,
            // shows a read-failure toast and finishes the activity.
            timer_thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        if(fa!=null) {
                            fa.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getInstance().unSubscribeTopic("check/" + mac, option_mqttAndroidClient);
                                    Common.getInstance().toastShow(context, "OPT_1 CNT 센서값 읽기에 실패했습니다.\n잠시후 다시 시도해주세요.");
                                    getActivity().finish();
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            timer_thread.start();
        } else {
            Common.getInstance().toastShow(context, "MQTT 서버가 연결되어 있지 않습니다. 잠시 후 다시 시도해주세요.");
            mqtt_connect();
        }
    }

    /**
     * Receives ApiClient results. The url entry of the message data names the call, and msg.obj
     * carries the response body or the text shown on failure.
     */
    void init_Handler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String url = msg.getData().getString("url");
                // what == 1 is a completed call. On completion the save button is only re-enabled
                // for the alarm-option reply. Any other outcome shows msg.obj as a toast and
                // re-enables saving.
                if (msg.what == 1) {
                    if(url.equals("proc_admin_machine_alarm_option")) {
                        JsonParser jsonParser = new JsonParser();
                        // The body is expected to hold resultItem.result. "Y" shows the success
                        // toast and any other value shows the save-failure toast.
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(msg.obj.toString()).getAsJsonObject();

                        JsonObject resultItem = jsonObject.get("resultItem").getAsJsonObject();
                        String result = resultItem.get("result").getAsString();

                        if (result.equals("Y")) {
                            Toast.makeText(context, "머신 알람정보를 수정했습니다.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "데이터 저장에 실패했습니다.", Toast.LENGTH_SHORT).show();
                        }
                        option_saveTV.setEnabled(true);
                    }
                } else {
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    option_saveTV.setEnabled(true);
                }
                // Hides the progress bar for every message, whether it succeeded or failed.
                optionPB.setVisibility(View.GONE);
            }
        };
    }

    /**
     * onCreateView has normally created the client already, so the usual path waits 1.5 s and then
     * requests the settings. The progress bar stays visible until a reply or timeout. A request
     * that onStop cancelled before the settings arrived is sent again after a reconnect.
     */
    @Override
    public void onResume() {
        super.onResume();
        // True after onStop has left the client null, or if it was never created.
        boolean reconnect = option_mqttAndroidClient == null;
        if (reconnect) {
            mqtt_connect();
        }
        // After a reconnect, the request is repeated only if settings were never loaded. Otherwise
        // the fields keep what the user last saw or edited.
        if (!reconnect || inverter_yn == null) {
            optionPB.setVisibility(View.VISIBLE);
            resume_handler = new Handler();
            resume_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Get_Machine();
                }
            }, 1500);
        }
    }

    /**
     * Creates the client only when none exists, but always installs a fresh callback on whichever
     * client is current.
     */
    void  mqtt_connect() {
        if(option_mqttAndroidClient==null)
            option_mqttAndroidClient = Common.getInstance().mqtt_connect(getContext(), option_mqttAndroidClient);

        // One callback serves both flows: get_val replies load the screen and check replies finish
        // a save.
        option_mqttAndroidClient.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                Log.i("@@@", "옵션 connectionLost");
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = (JsonObject) parser.parse(new String(message.getPayload()));
                Gson gson = new Gson();
                TypeToken<MonitoringData> typeToken = new TypeToken<MonitoringData>() {};
                monitoringData = gson.fromJson(jsonObject, typeToken.getType());
                optionPB.setVisibility(View.GONE);
                // A check reply counts only when opt1 cnt equals "1" and a save is pending. Any
                // other check reply is ignored, so the subscription and the 3 s timeout keep
                // running.
                if (topic.contains("check")) {
                    if(monitoringData.getOpt1Cnt()!=null&&monitoringData.getOpt1Cnt().equals("1")&&on_alarm_change) {
                        // 옵션 1 재기록 하여 저장함
                        if(timer_thread!=null) {
                            timer_thread.interrupt();
                            timer_thread = null;
                        }
                        on_alarm_change = false;
                        Common.getInstance().unSubscribeTopic(topic, option_mqttAndroidClient);

                        // Re-reads the fields instead of reusing save_option's converted strings.
                        // The API therefore receives the values as the user sees them, with times
                        // in minutes and seconds, not milliseconds.
                        String ct1_delay = Common.getInstance().isNullToZero(option_ct1_delayET.getText().toString());
                        String std_current = Common.getInstance().isNullToZero(option_std_currentET.getText().toString());
                        String ct1_up = Common.getInstance().isNullToZero(option_ct1_upET.getText().toString());
                        String ct2_up = Common.getInstance().isNullToZero(option_ct2_upET.getText().toString());
                        String ct3_up = Common.getInstance().isNullToZero(option_ct3_upET.getText().toString());

                        String temp_ntc_down = Common.getInstance().isNullToZero(option_ntc_downET.getText().toString());
                        String temp_ntc_up = Common.getInstance().isNullToZero(option_ntc_upET.getText().toString());
                        String temp_ntc_2_down = Common.getInstance().isNullToZero(option_ntc_2_downET.getText().toString());
                        String temp_ntc_2_up = Common.getInstance().isNullToZero(option_ntc_2_upET.getText().toString());
                        String temp_pt_down = Common.getInstance().isNullToZero(option_pt_downET.getText().toString());

                        // Same sign handling as in save_option, so the API and the device receive
                        // the same signed lower limits.
                        if (temp_ntc_signTV.getText().equals("-")) {
                            temp_ntc_down = "-" + temp_ntc_down;
                        }

                        if (temp_ntc2_signTV.getText().equals("-")) {
                            temp_ntc_2_down = "-" + temp_ntc_2_down;
                        }

                        if (temp_pt100_signTV.getText().equals("-")) {
                            temp_pt_down = "-" + temp_pt_down;
                        }

                        String temp_pt_up = Common.getInstance().isNullToZero(option_pt_upET.getText().toString());
                        String pr1_up = Common.getInstance().isNullToZeroFloat(option_pr1_upET.getText().toString());
                        String pr2_up = Common.getInstance().isNullToZeroFloat(option_pr2_upET.getText().toString());
                        String pr3_up = Common.getInstance().isNullToZeroFloat(option_pr3_upET.getText().toString());

                        String pr1_down = Common.getInstance().isNullToZeroFloat(option_pr1_downET.getText().toString());
                        String pr2_down = Common.getInstance().isNullToZeroFloat(option_pr2_downET.getText().toString());
                        String pr3_down = Common.getInstance().isNullToZeroFloat(option_pr3_downET.getText().toString());


                        String pr1_max = Common.getInstance().isNullToZeroFloat(option_pr1_maxET.getText().toString());
                        String pr2_max = Common.getInstance().isNullToZeroFloat(option_pr2_maxET.getText().toString());
                        String pr3_max = Common.getInstance().isNullToZeroFloat(option_pr3_maxET.getText().toString());

                        String ct1_max = Common.getInstance().isNullToZero(option_ct1_maxET.getText().toString());
                        String ct2_max = Common.getInstance().isNullToZero(option_ct2_maxET.getText().toString());
                        String ct3_max = Common.getInstance().isNullToZero(option_ct3_maxET.getText().toString());

                        String temp_max = Common.getInstance().isNullToZero(option_ntc_maxET.getText().toString());
                        String temp_2_max = Common.getInstance().isNullToZero(option_ntc_2_maxET.getText().toString());
                        String pt_100_max = Common.getInstance().isNullToZero(option_pt100_1_maxET.getText().toString());

                        String pressure_time = Common.getInstance().isNullText(option_ope_pr_timeET.getText().toString());
                        String solenoid_time = Common.getInstance().isNullText(option_sol_timeET.getText().toString());

                        String pr_range_min = Common.getInstance().isNullToZeroFloat(option_ope_pr_downET.getText().toString());
                        String pr_range_max = Common.getInstance().isNullToZeroFloat(option_ope_pr_upET.getText().toString());

                        String rpm_min = Common.getInstance().isNullText(option_ope_rpm_minET.getText().toString());
                        String rpm_max = Common.getInstance().isNullText(option_ope_rpm_maxET.getText().toString());

                        String fan_motor_start_temp = Common.getInstance().isNullText(option_fan_motor_start_tempET.getText().toString());
                        String fan_motor_stop_temp = Common.getInstance().isNullText(option_fan_motor_stop_tempET.getText().toString());
                        String fan_motor_delay_time = Common.getInstance().isNullText(option_fan_motor_delay_timeET.getText().toString());

                        // Keys follow the API's names, which differ from the device keys, e.g.
                        // mc_sol_time here versus relay2_time on MQTT. ag_idx and pt_idx come from
                        // the static user item of FragmentActivity.
                        HashMap<String, String> values = new HashMap<>();
                        values.put("mc_idx", mc_idx);
                        values.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
                        values.put("pt_idx", FragmentActivity.userItem.getArrayitem().getPtIdx());
                        values.put("cp_idx", cp_idx);
                        values.put("mc_inverter_yn", inverter_yn);
                        values.put("mc_current1_up", ct1_up);
                        values.put("mc_current2_up", ct2_up);
                        values.put("mc_current3_up", ct3_up);
                        values.put("current_delay", ct1_delay);
                        values.put("mc_std_current", std_current);
                        values.put("mc_temp_ntc_down", temp_ntc_down);
                        values.put("mc_temp_ntc_up", temp_ntc_up);
                        values.put("mc_temp_ntc_2_down", temp_ntc_2_down);
                        values.put("mc_temp_ntc_2_up", temp_ntc_2_up);
                        values.put("mc_temp_pt_down", temp_pt_down);
                        values.put("mc_temp_pt_up", temp_pt_up);
                        values.put("mc_pressure1_up", pr1_up);
                        values.put("mc_pressure2_up", pr2_up);
                        values.put("mc_pressure3_up", pr3_up);

                        values.put("mc_pressure1_down", pr1_down);
                        values.put("mc_pressure2_down", pr2_down);
                        values.put("mc_pressure3_down", pr3_down);

                        values.put("mc_current1_max", ct1_max);
                        values.put("mc_current2_max", ct2_max);
                        values.put("mc_current3_max", ct3_max);
                        values.put("mc_pressure1_max", pr1_max);
                        values.put("mc_pressure2_max", pr2_max);
                        values.put("mc_pressure3_max", pr3_max);
                        values.put("mc_temp_ntc_max", temp_max);
                        values.put("mc_temp_ntc_2_max", temp_2_max);
                        values.put("mc_temp_pt_max", pt_100_max);
                        values.put("press_time", pressure_time);
                        values.put("mc_sol_time", solenoid_time);
                        values.put("mc_press_x", pr_range_min);
                        values.put("mc_press_y", pr_range_max);
                        values.put("mc_rpm_min", rpm_min);
                        values.put("mc_rpm_max", rpm_max);
                        values.put("mc_fan_motor_start_temp", fan_motor_start_temp);
                        values.put("mc_fan_motor_stop_temp", fan_motor_stop_temp);
                        values.put("mc_fan_motor_delay_time", fan_motor_delay_time);

                        values.put("mc_inverter_mode", inverter_mode);

                        // The reply goes to the handler from init_Handler under the url
                        // proc_admin_machine_alarm_option, which then re-enables the save button.
                        new ApiClient(values, "proc_admin_machine_alarm_option", handler);
                    }
                } else if(topic.contains("get_val")) {
                    if(timer_thread!=null) {
                        timer_thread.interrupt();
                        timer_thread = null;
                    }

                    Common.getInstance().unSubscribeTopic(topic, option_mqttAndroidClient);
                    Set_Content();
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                // Only logs delivery. Success is judged by the check reply, not by this event.
                Log.d("deliveryComplete@@@@", token.toString());
            }
        });
    }
}
