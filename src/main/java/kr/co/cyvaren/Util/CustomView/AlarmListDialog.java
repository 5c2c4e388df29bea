/*
 * Shows a popup listing the alarms for one machine, fetched from the server, and opens a
 * MonitoringDialog for a chosen sensor. onCreate wires the views and builds the list adapter, then
 * replaces the handler and requests the alarm list. Every server reply comes back through that one
 * Handler and is routed by its url key. The fields type and time are shared state: an adapter row
 * click or a sensor button sets them and then sends a machine lookup by MAC, and the reply handler
 * reads them when it builds the MonitoringDialog.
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
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Product.AlarmData;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.DlgAlarmListDetailAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;

public class AlarmListDialog extends Dialog {
    private Context context;
    private TextView dlg_closeTV;
    /**
     * Replaced by init_Handler in onCreate, so replies to requests sent from this dialog reach
     * that new handler, not the one passed to the constructor.
     */
    private Handler handler;
    private TextView mc_airlineTV;
    private TextView cp_nameTV;
    private TextView dlg_pd_nameTV;

    private DlgAlarmListDetailAdapter adapter;
    /**
     * Keys for the alarm list request: ar_idx and wo_idx are optional, while cp_idx and mc_iot_mac
     * are always sent.
     */
    private String mc_iot_mac, ar_idx, wo_idx, cp_idx;

    private TextView ct1TV, ct2TV, ct3TV, pt1TV, pt2TV, pt3TV, temp1TV, temp2TV, temp3TV;
    private LinearLayout report_tapLL, work_tapLL;
    /**
     * list_type comes from the constructor and picks the layout; type and time are set just before
     * a machine lookup and read when its reply opens MonitoringDialog.
     */
    private String list_type, type, time;

    /**
     * Last parsed alarm list; it is null until the list reply arrives, and the sensor buttons send
     * nothing while it is null.
     */
    private ArrayItem<AlarmData> alarmItems;

    public AlarmListDialog(Context context, Handler hdr, String ar_idx, String wo_idx, String cp_idx, String mc_iot_mac, String type) {
        super(context);
        this.context = context;
        this.handler = hdr;
        this.ar_idx = ar_idx;
        this.wo_idx = wo_idx;
        this.cp_idx = cp_idx;
        this.mc_iot_mac = mc_iot_mac;
        // The type argument is stored as list_type; the type field is separate and holds the
        // sensor chosen later.
        this.list_type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background set the dialog's
        // visible shape.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_alarm_list);

        Display display = getWindow().getWindowManager().getDefaultDisplay(); //디스플레이 객체를 변수로 선언
        Point point = new Point();
        display.getSize(point);
        // Sizes the dialog from the screen. On a 1080 x 1920 display this gives 1026 x 1728 pixels
        // (1080*0.95 and 1920*0.90, truncated to int).
        getWindow().setLayout((int) ((float) point.x * 0.95f), (int) ((float) point.y * 0.90f));//가로, 세로 사이즈 지정

        RecyclerView dlg_alarm_listRV = findViewById(R.id.dlg_alarm_listRV);
        dlg_closeTV = findViewById(R.id.dlg_closeTV);
        mc_airlineTV = findViewById(R.id.mc_airlineTV);
        cp_nameTV = findViewById(R.id.cp_nameTV);
        dlg_pd_nameTV = findViewById(R.id.dlg_pd_nameTV);

        LinearLayout wo_chart_btnLL = findViewById(R.id.wo_chart_btnLL);

        ct1TV = findViewById(R.id.ct1TV);
        ct2TV = findViewById(R.id.ct2TV);
        ct3TV = findViewById(R.id.ct3TV);
        pt1TV = findViewById(R.id.pt1TV);
        pt2TV = findViewById(R.id.pt2TV);
        pt3TV = findViewById(R.id.pt3TV);
        temp1TV = findViewById(R.id.temp1TV);
        temp2TV = findViewById(R.id.temp2TV);
        temp3TV = findViewById(R.id.temp3TV);

        report_tapLL = findViewById(R.id.report_tapLL);
        work_tapLL = findViewById(R.id.work_tapLL);

        // A row click passes a Bundle with type, time and mc_iot_mac. Type and time are saved for
        // the reply, and the MAC goes to a machine lookup whose response opens MonitoringDialog.
        // The handler field is read at click time, so the lookup uses the handler made in
        // init_Handler.
        dlg_alarm_listRV.setAdapter(adapter = new DlgAlarmListDetailAdapter(context, list_type, new DlgAlarmListDetailAdapter.detailClickListener() {
            @Override
            public void clickBtn(Bundle b) {
                type = b.getString("type");
                time = b.getString("time");

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("mc_iot_mac", b.getString("mc_iot_mac"));

                new ApiClient(hashMap, "proc_admin_get_machine_with_mac", handler);

            }
        }));

        // clickListener is set by a field initializer, which runs during construction, so it
        // already exists here even though it is declared lower in the class.
        ct1TV.setOnClickListener(clickListener);
        ct2TV.setOnClickListener(clickListener);
        ct3TV.setOnClickListener(clickListener);
        pt1TV.setOnClickListener(clickListener);
        pt2TV.setOnClickListener(clickListener);
        pt3TV.setOnClickListener(clickListener);
        temp1TV.setOnClickListener(clickListener);
        temp2TV.setOnClickListener(clickListener);
        temp3TV.setOnClickListener(clickListener);

        // list_type must not be null here. The value work shows the chart buttons and work tab and
        // hides the report tab; any other value keeps the layout defaults.
        if (list_type.equals("work")) {
            wo_chart_btnLL.setVisibility(View.VISIBLE);

            work_tapLL.setVisibility(View.VISIBLE);
            report_tapLL.setVisibility(View.GONE);
        }

        // init_Handler must run before Get_Alarms so the list request is sent with the dialog's
        // own handler instead of the constructor's one.
        init_Handler();
        init_Listener();
        Get_Alarms();
    }//onCreate

    void init_Listener() {
        dlg_closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }//init_Listener

    /**
     * Builds the list request. ar_idx and wo_idx are added only when non-empty, so a caller can
     * filter by either, both or neither; cp_idx and mc_iot_mac are put even when null.
     */
    void Get_Alarms() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (ar_idx != null && !TextUtils.isEmpty(ar_idx)) {
            hashMap.put("ar_idx", ar_idx);
        }
        if (wo_idx != null && !TextUtils.isEmpty(wo_idx)) {
            hashMap.put("wo_idx", wo_idx);
        }
        hashMap.put("cp_idx", cp_idx);
        hashMap.put("mc_iot_mac", mc_iot_mac);

        new ApiClient(hashMap, "proc_get_dlg_alarm_list2", handler);
    }//Get_Alarms

    void init_Handler() {
        // Every ApiClient reply arrives here. A what of 1 is treated as a JSON body in msg.obj and
        // routed by the url it was sent to; any other what shows msg.obj as a toast.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                String url = data.getString("url");
                if (msg.what == 1) {
                    // Replies from proc_get_dlg_alarm_list and proc_get_dlg_alarm_list2 are
                    // handled the same way; Get_Alarms sends only the latter.
                    if (url.equals("proc_get_dlg_alarm_list")) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject object = jsonParser.parse(msg.obj.toString()).getAsJsonObject();
                        Gson gson = new Gson();

                        alarmItems = gson.fromJson(object, new TypeToken<ArrayItem<AlarmData>>() {
                        }.getType());
                        // The header texts come from the first alarm, so a successful reply must
                        // hold at least one item. On failure the server message is shown and the
                        // dialog closes.
                        if (alarmItems.isSuccess()) {
                            mc_airlineTV.setText("[ " + alarmItems.getArrayitem().get(0).getMcAirline() + " ]");
                            cp_nameTV.setText(alarmItems.getArrayitem().get(0).getCpName());
                            dlg_pd_nameTV.setText(alarmItems.getArrayitem().get(0).getPdName());

                            adapter.addItem(alarmItems.getArrayitem());
                        } else {
                            Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    } else if (url.equals("proc_admin_get_machine_with_mac")) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject object = jsonParser.parse(msg.obj.toString()).getAsJsonObject();
                        Gson gson = new Gson();

                        ArrayItem<MachineItem> machineItems = gson.fromJson(object, new TypeToken<ArrayItem<MachineItem>>() {
                        }.getType());

                        // Success is read from resultItem.result being Y in the raw JSON. The
                        // first machine, with the type and time saved before the request, then
                        // opens a MonitoringDialog over this one.
                        if (object.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                            MonitoringDialog dlg = new MonitoringDialog(getContext(), type, machineItems.get(0), time);
                            dlg.show();
                        } else {
                            Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (url.equals("proc_get_dlg_alarm_list2")) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject object = jsonParser.parse(msg.obj.toString()).getAsJsonObject();
                        Gson gson = new Gson();

                        alarmItems = gson.fromJson(object, new TypeToken<ArrayItem<AlarmData>>() {
                        }.getType());
                        if (alarmItems.isSuccess()) {
                            mc_airlineTV.setText("[ " + alarmItems.getArrayitem().get(0).getMcAirline() + " ]");
                            cp_nameTV.setText(alarmItems.getArrayitem().get(0).getCpName());
                            dlg_pd_nameTV.setText(alarmItems.getArrayitem().get(0).getPdName());

                            adapter.addItem(alarmItems.getArrayitem());
                        } else {
                            Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }
                } else {
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }//init_Handler

    /**
     * Each sensor button maps its view to a sensor key, e.g. pt2TV gives pressure2 and temp3TV
     * gives temperatureNtc2, then requests the machine for the first alarm.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == ct1TV) {
                type = "current1";
            } else if (view == ct2TV) {
                type = "current2";
            } else if (view == ct3TV) {
                type = "current3";
            } else if (view == pt1TV) {
                type = "pressure1";
            } else if (view == pt2TV) {
                type = "pressure2";
            } else if (view == pt3TV) {
                type = "pressure3";
            } else if (view == temp1TV) {
                type = "temperatureNtc";
            } else if (view == temp2TV) {
                type = "temperaturePt";
            } else if (view == temp3TV) {
                type = "temperatureNtc2";
            }

            // type is already set here even when the list has not loaded; only the request is
            // skipped until alarmItems exists.
            if (alarmItems == null) {
                return;
            }
            // The time and MAC always come from the first alarm in the list, not from a selected
            // row.
            time = alarmItems.getArrayitem().get(0).getPushDt();

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("mc_iot_mac", alarmItems.getArrayitem().get(0).getMcIotMac());

            new ApiClient(hashMap, "proc_admin_get_machine_with_mac", handler);

        }
    };
}//class
