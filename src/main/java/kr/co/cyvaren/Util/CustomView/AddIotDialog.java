/*
 * Shows a dialog that links an IoT device MAC address to a machine, along with a total running
 * time and a cycle value typed by the user. On creation it sets up a reply handler, the save
 * listener and an MQTT client, then asks the server for candidate MACs. That request is filtered
 * by the QR code when one was given. Server replies fill the MAC spinner, and an MQTT message on a
 * topic containing qr_code can replace the spinner with a single MAC and answer the device on a
 * check topic. Saving posts the machine update; on success the dialog closes and calls the
 * listener only when a QR code was given.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import info.mqtt.android.service.MqttAndroidClient;

import java.util.HashMap;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class AddIotDialog extends Dialog {
    Context context;
    private TextView dlg_iot_saveTV;
    private EditText dlg_iot_running_timeET;
    private EditText dlg_iot_remain_timeET;
    private TextView dlg_iot_qrTV;
    private Spinner dlg_iot_macSN;
    /**
     * Replaced in onCreate by init_Handler, so every ApiClient request made by this dialog reports
     * here.
     */
    private Handler hdr;
    private String qr_code;
    private String ag_idx;
    private String pt_idx;
    private String cp_idx;
    private String mc_idx;
    private String mc_airline;
    private ArrayAdapter<String> iot_adapter;
    private MqttAndroidClient iot_mqttAndroidClient;
    private MonitoringData monitoringData;
    /**
     * Set only by the spinner selection listener; the local mac variables in the handler and the
     * MQTT callback shadow it.
     */
    private String mac;
    private Thread timer_thread;
    private boolean mac_is_correct = true;
    private clickListener clickListener;

    public AddIotDialog(Context context, Handler Hdr, String agency_idx, String pt_idx, String cp_idx, String mc_idx, String mc_airline, String qr_code, clickListener clickListener) {
        super(context);
        this.context = context;
        this.hdr = Hdr;
        this.ag_idx = agency_idx;
        this.pt_idx = pt_idx;
        this.cp_idx = cp_idx;
        this.mc_idx = mc_idx;
        this.mc_airline = mc_airline;
        this.qr_code = qr_code;
        this.clickListener = clickListener;
    }

    /**
     * Builds the dialog with no QR code and no listener; its marker text contains QR CODE, which
     * turns off the filter in Get_Mac and the listener call after saving.
     */
    public AddIotDialog(Context context, Handler Hdr, String agency_idx, String pt_idx, String cp_idx, String mc_idx, String mc_airline) {
        super(context);
        this.context = context;
        this.hdr = Hdr;
        this.ag_idx = agency_idx;
        this.pt_idx = pt_idx;
        this.cp_idx = cp_idx;
        this.mc_idx = mc_idx;
        this.mc_airline = mc_airline;
        this.qr_code = "NO QR CODE";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects only a client that is still connected, and the field takes whatever
        // mqtt_disconnect returns.
        if (iot_mqttAndroidClient != null) {
            if (iot_mqttAndroidClient.isConnected()) {
                iot_mqttAndroidClient = Common.getInstance().mqtt_disconnect(iot_mqttAndroidClient);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_add_iot);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int dialogWidth = (int) (screenSize.x * 0.95f);
        int dialogHeight = (int) (screenSize.y * 0.9f);
        getWindow().setLayout(dialogWidth, dialogHeight);

        dlg_iot_saveTV = findViewById(R.id.dlg_iot_saveTV);
        dlg_iot_macSN = findViewById(R.id.dlg_iot_macSN);
        dlg_iot_qrTV = findViewById(R.id.dlg_iot_qrTV);
        dlg_iot_running_timeET = findViewById(R.id.dlg_iot_running_timeET);
        dlg_iot_remain_timeET = findViewById(R.id.dlg_iot_remain_timeET);
        dlg_iot_qrTV.setText(qr_code);
        // init_Handler must run before Get_Mac, which passes hdr to ApiClient; otherwise the reply
        // would go to the handler given to the constructor.
        init_Handler();
        init_Listener();
        mqtt_connect();
        Get_Mac();
    }

    void Get_Mac() {
        HashMap<String, String> data = new HashMap<>();
        // With a real code every Q is removed before sending, so Q1234 becomes 1234; without one
        // the request carries no filter.
        if (!qr_code.contains("QR CODE")) {
            data.put("qr_code", qr_code.replace("Q", ""));
        }
        new ApiClient(data, "proc_influx_mac_get", hdr);
    }


    void init_Listener() {
        dlg_iot_macSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the shown MAC as the value the save step will send.
                mac = dlg_iot_macSN.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        dlg_iot_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String running_time = dlg_iot_running_timeET.getText().toString();
                String remain_time = dlg_iot_remain_timeET.getText().toString();
                // Both time fields must be filled and a MAC chosen before the update is sent;
                // otherwise only a message is shown.
                if (!TextUtils.isEmpty(running_time) && !TextUtils.isEmpty(remain_time)) {
                    if (mac_is_correct && !TextUtils.isEmpty(mac)) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("ag_idx", ag_idx);
                        data.put("pt_idx", pt_idx);
                        data.put("cp_idx", cp_idx);
                        data.put("mc_idx", mc_idx);
                        data.put("mc_airline", mc_airline);
                        data.put("mc_iot_mac", mac);
                        // qr_code is sent as held, including the marker text when no code was
                        // given.
                        data.put("qr_code", qr_code);
                        data.put("mc_runningtime_total", running_time);
                        data.put("mc_cycle", remain_time);
                        Log.d("데이터확인@@@@", data.toString());
                        new ApiClient(data, "proc_machine_update", hdr);
                    } else {
                        Common.getInstance().toastShow(getContext(), "MAC 주소를 확인 해주세요.");
                    }
                } else {
                    Common.getInstance().toastShow(getContext(), "전체 항목을 입력해주세요.");
                }

            }
        });
    }

    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String url = msg.getData().getString("url");
                // Only a what of 1 is acted on; any other what is ignored.
                switch (msg.what) {
                    case 1:
                        if (url.equals("proc_influx_mac_get")) {
                            JsonObject result = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                            // A fresh adapter is built for every MAC reply, so earlier spinner
                            // entries are dropped.
                            iot_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
                            if (result.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                                String result_code = result.get("resultItem").getAsJsonObject().get("message").getAsString();
                                // A message of 1 means the reply holds a single MAC parsed as one
                                // object; any other message is read as a list, and each entry's
                                // MAC is added in order.
                                if (result_code.equals("1")) {
                                    ArrayItem_<MonitoringData> monitoringData = new Gson().fromJson(result, new TypeToken<ArrayItem_<MonitoringData>>() {
                                    }.getType());
                                    iot_adapter.add(monitoringData.getArrayitem().getMAC());
                                    dlg_iot_macSN.setAdapter(iot_adapter);
                                } else {
                                    ArrayItem<MonitoringData> monitoringData = new Gson().fromJson(result, new TypeToken<ArrayItem<MonitoringData>>() {
                                    }.getType());
                                    for (int i = 0; i < monitoringData.size(); i++) {
                                        String mac = monitoringData.getArrayitem().get(i).getMAC();
                                        iot_adapter.add(mac);
                                    }
                                    dlg_iot_macSN.setAdapter(iot_adapter);
                                }
                            } else {
                                // A result other than Y leaves no MAC to register, so the dialog
                                // closes.
                                Toast.makeText(getContext(), "등록 가능한 MAC이 없습니다.", Toast.LENGTH_SHORT).show();
                                dismiss();
                            }
                        } else if (url.equals("proc_machine_update")) {
                            JsonObject result = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                            Log.d("모냥@@@@", result.toString());
                            if (result.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                                Toast.makeText(getContext(), result.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                // Dialogs built without a QR code have no listener, and this check
                                // keeps it from being called.
                                if (!qr_code.contains("QR CODE")) {
                                    clickListener.clickBtn(mac);
                                }
                                dismiss();
                            } else {
                                // On failure the dialog stays open so the user can try again.
                                Toast.makeText(getContext(), result.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Replies for any other url show the raw reply text.
                            Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };
    }


    void mqtt_connect() {
        // Reuses an existing client; only a missing one is created through Common.
        if (iot_mqttAndroidClient == null) {
            iot_mqttAndroidClient = Common.getInstance().mqtt_connect(context, iot_mqttAndroidClient);
        }
        iot_mqttAndroidClient.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                Log.i("@@@", "옵션 connectionLost");
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                Log.d("확인이요@@@@", message.toString() + " //topic : " + topic);
                // Every payload is parsed as a JSON object into monitoringData, whatever its
                // topic.
                JsonObject obj = (JsonObject) new JsonParser().parse(new String(message.getPayload()));
                monitoringData = new Gson().fromJson(obj, new TypeToken<MonitoringData>() {
                }.getType());
                // A qr_code topic is a one-shot answer: the topic is unsubscribed, and if the
                // message carried a MAC the spinner is replaced with only that MAC.
                if (topic.contains("qr_code")) {
                    if (timer_thread != null) {
                        timer_thread.interrupt();
                        timer_thread = null;
                    }
                    Common.getInstance().unSubscribeTopic(topic, iot_mqttAndroidClient);
                    if (monitoringData != null && monitoringData.getMAC() != null) {
                        iot_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
                        String mac = monitoringData.getMAC();
                        iot_adapter.add(mac);
                        dlg_iot_macSN.setAdapter(iot_adapter);
                        // Gson's lenient parser accepts the single quotes, and toString emits
                        // standard JSON with double quotes, so {"opt9_cnt":0} is published to
                        // check/ followed by the MAC.
                        JsonElement je = new JsonParser().parse("{'opt9_cnt' : 0}");
                        Common.getInstance().publishMessage("check/" + monitoringData.getMAC(), je.toString(), iot_mqttAndroidClient);
                    }
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                Log.d("deliveryComplete@@@@", token.toString());

            }
        });
    }


    /**
     * Receives the registered MAC after a successful save made with a QR code.
     */
    public interface clickListener {
        void clickBtn(String mac);
    }
}
