/*
 * Runs the main screen: it fetches the partner's branch list into a tab strip, fetches the
 * selected branch's machines, and keeps live readings coming in for the machines on screen.
 * Get_Partner's response builds the tabs, with an added "all" entry at index 0, and then
 * Get_Company; that response goes to Set_Machine, which fills either the all-machines list or one
 * branch's card list. Each MonitoringThread reports through MonitoringServiceHandler, which sends
 * a proc_monitoring request whose answer reaches hdr, and hdr writes the reading into the matching
 * item and redraws that row. Relay, option and sensor-initialisation commands go out over MQTT.
 * Their replies arrive in the callback set by mqtt_connect, and each pending command is watched by
 * a three-second timer thread. The single thread, MyApplication.serviceThreads and
 * MyApplication.stop_ui_change are shared state, and the code stops the polling threads before
 * most reloads and when the screen stops.
 */
package kr.co.cyvaren.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ortiz.touchview.TouchImageView;

import info.mqtt.android.service.MqttAndroidClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.Data.FileDatum;
import kr.co.cyvaren.Data.Product.AlMachineDatum;
import kr.co.cyvaren.Data.Product.ExchangeData;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.Fragment.FragmentIntentIntegrator;
import kr.co.cyvaren.MyApplication;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.ContentAdapter;
import kr.co.cyvaren.Util.Adapter.IoTProdDetailRecyclerAdapter;
import kr.co.cyvaren.Util.Adapter.MainTapListAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.BackPressCloseHandler;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.CustomView.AddIotDialog;
import kr.co.cyvaren.Util.CustomView.ExchangeLogDialog;
import kr.co.cyvaren.Util.CustomView.MonitoringDialog;
import kr.co.cyvaren.Util.CustomView.MonitoringReportDialog;
import kr.co.cyvaren.Util.CustomView.RelayProgressDialog;
import kr.co.cyvaren.Util.Firebase.MyFirebaseMessagingService;
import kr.co.cyvaren.Util.MyOnItemClick;
import kr.co.cyvaren.Util.Service.MonitoringThread;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * is_tap_first_item chooses between two modes that share main_tap_contentRV. In all mode the list
 * uses ioTProdRecyclerAdapter and a sliding window of threads in MyApplication.serviceThreads. In
 * branch mode it uses contentAdapter and one thread. Switching mode sets the other adapter field
 * to null, and the scroll listener and hdr test which adapter is null to tell which mode is
 * active.
 */
public class MainActivity extends ActivityBasic implements MyOnItemClick {


    /**
     * The single monitoring thread of branch mode, serving the card at air_line_position, or null
     * when no card is polled. Each replacement first calls stopForever on the old one and sets the
     * field to null, so no two single threads run at once.
     */
    MonitoringThread thread;
    /**
     * Receives the proc_monitoring answers that MonitoringServiceHandler requests. It is also
     * handed to AddIotDialog. It is created in init_Hdr.
     */
    Handler hdr;
    /**
     * The handler given to every MonitoringThread. Set_Machine builds a new one on each rebuild.
     */
    MonitoringServiceHandler holder_hdr;
    /**
     * The machine whose report was asked for. report_clickBtn sets it before sending
     * proc_get_partner_machines, so the response can open the report dialog for it.
     */
    MachineItem report_machine_data;
    /**
     * In branch mode, the card index that thread is polling. In all mode, the first visible row of
     * the current window. A value of -1 means nothing is recorded, which makes the next
     * start_thread call act even for row 0.
     */
    int air_line_position;
    /**
     * relay_setting stays true from sending a relay command until its echo arrives or the timer
     * gives up. pressed_emergency records a tap on the relay dialog's stop button. pressed_option
     * enables the sensors-topic branch of the MQTT callback. is_horizontal picks the card
     * orientation in branch mode.
     */
    boolean relay_setting = false, pressed_emergency = false, is_tap_first_item = true, pressed_option = false, is_show_dlg = false, is_horizontal = false;
    /**
     * relay holds the last commanded relay state: 1 is start, 0 is stop and -1 is none. It is
     * compared with the relay value the device sends back on its check topic. before_i and
     * before_k are the first and last visible rows of the previous all-mode window, or -1 when no
     * window exists yet.
     */
    int relay = -1, before_i = -1, before_k = -1;
    String mc_iot_mac, mc_idx;
    IoTProdDetailRecyclerAdapter ioTProdRecyclerAdapter;
    ContentAdapter contentAdapter;
    /**
     * Machine identifiers saved when the QR prompt opens, so onActivityResult can read them after
     * the scanner returns.
     */
    Bundle iot_bundle;
    RelayProgressDialog relay_dialog;
    /**
     * Watchdog for the pending MQTT command. The MQTT callback interrupts it when a reply comes,
     * so its timeout action is skipped.
     */
    private Thread timer_thread;
    MqttAndroidClient mqttAndroidClient;
    private BackPressCloseHandler backPressCloseHandler;
    LinearLayout main_pt_info_topLL;
    ImageView main_pt_info_toggleIV;
    LinearLayout main_pt_infoLL;
    TextView main_pt_nameTV;
    TextView main_cp_nameTV;
    NestedScrollView mainSV;
    SwipeRefreshLayout mainSRL;
    TextView main_pt_ceoTV;
    TextView main_pt_codeTV;
    TextView main_pt_addressTV;
    TextView main_pt_address_subTV;
    TextView main_service_listTV;
    TextView main_photo_memoTV;
    TextView main_add_placeTV;
    LinearLayout main_my_pageLL;
    LinearLayout main_alarmLL;
    LinearLayout main_serviceLL;
    LinearLayout main_add_machineLL;
    LinearLayout main_service_centerLL;
    RecyclerView main_tap_listRV;
    RecyclerView main_tap_contentRV;
    ProgressBar mainPB;
    TextView main_no_dataTV;
    LinearLayout main_lock_settingLL;
    TextView alarm_countTV;
    TextView service_countTV;
    LinearLayout main_company_managementLL;
    ImageView main_slide_modeIV;
    TextView main_slide_modeTV;
    CompanyData companyData;
    MainTapListAdapter tap_list_adapter;
    /**
     * Branch tabs. Index 0 is the added "all" entry, so real branches start at index 1. A null
     * value tells onResume to fetch the whole partner list again.
     */
    ArrayItem<CompanyData> companyItems;
    /**
     * Response for the selected tab. In all mode its machineAll list backs the rows and is indexed
     * by the i value of each poll.
     */
    ArrayItem_<CompanyData> machineData;
    LinearLayoutManager content_manager;
    ProgressDialog progressDialog;
    ArrayList<AlMachineDatum> arr;
    /**
     * Branch-mode cards, flattened from the airline groups in server order. An index here is the
     * same as the contentAdapter position, the thread's position argument and the i value hdr
     * uses.
     */
    ArrayList<MachineItem> machineItems;
    /**
     * Attached only in horizontal branch mode, so each swipe settles on exactly one card.
     * Attaching null detaches it.
     */
    SnapHelper snapHelper;
    /**
     * The card the user is on, updated by the scroll listener. The relay completion, the relay
     * timeout and the option-save result use it to pick a card.
     */
    int finalPosition;

    /**
     * Handles the answers to requests sent with handler. The url entry holds the request name
     * given to ApiClient. msg.what 1 means obj holds a JSON body, 2 is treated as the session
     * being taken over by another device, and any other value shows obj as an error text and the
     * empty state.
     */
    @Override
    protected void getMessage(Message msg) {
        String url = msg.getData().getString("url");

        if (msg.what == 1) {
            if (url.equals("proc_admin_partner_view2")) {

                // The partner list is parsed into companyItems.
                JsonObject jsonObject = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                companyItems = new Gson().fromJson(jsonObject, new TypeToken<ArrayItem<CompanyData>>() {
                }.getType());
                if (companyItems.isSuccess()) {
                    // An entry labelled as all is inserted at index 0 and selected. companyData is
                    // read before the insert, so it is the first real branch, which after the
                    // shift sits at index 1. That is why the tab handlers map tab 0 to
                    // companyItems.get(1).
                    CompanyData tmp = new CompanyData();
                    tmp.setCpName("전체");
                    companyData = companyItems.get(0);
                    companyItems.addPosition(0, tmp);
                    companyItems.getArrayitem().get(0).setSelected(true);
                    // Loads the machines of that first branch, which then shows in all mode
                    // because is_tap_first_item starts true.
                    Get_Company();
                } else {
                    Toast.makeText(context, msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                    main_tap_contentRV.setVisibility(View.GONE);
                    main_no_dataTV.setVisibility(View.VISIBLE);
                    mainPB.setVisibility(View.GONE);
                }
                // Runs on success and on failure, so the tab strip is rebuilt from whatever
                // companyItems now holds.
                Set_TapList();

            } else if (url.equals("proc_admin_company_view3")) {

                JsonObject jsonObject = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                machineData = new Gson().fromJson(jsonObject, new TypeToken<ArrayItem_<CompanyData>>() {
                }.getType());
                // Refreshes the header from companyData, which the tab choice has just replaced,
                // before the success check.
                Set_Contents();
                if (machineData.isSuccess()) {
                    // The badge counts come as strings and go through Integer.parseInt, so they
                    // must be integer text. A count of zero or less hides the badge instead of
                    // showing "0".
                    if (Integer.parseInt(machineData.getArrayitem().getAlarmCount()) > 0) {
                        alarm_countTV.setVisibility(View.VISIBLE);
                        alarm_countTV.setText(machineData.getArrayitem().getAlarmCount());
                    } else {
                        alarm_countTV.setVisibility(View.GONE);
                    }
                    if (Integer.parseInt(machineData.getArrayitem().getServiceCount()) > 0) {
                        service_countTV.setVisibility(View.VISIBLE);
                        service_countTV.setText(machineData.getArrayitem().getServiceCount());
                    } else {
                        service_countTV.setVisibility(View.GONE);
                    }
                    Set_Machine();

                } else {
                    // On failure the slide-mode button is hidden because there are no cards to
                    // switch.
                    main_slide_modeIV.setVisibility(View.GONE);
                    main_slide_modeTV.setVisibility(View.GONE);
                    // The message code selects the empty-state text. Any code other than the two
                    // tested gets the last text.
                    if (machineData.getMessage().equals("999")) {
                        main_no_dataTV.setText("등록된 에어라인이 없습니다.");
                    } else if (machineData.getMessage().equals("000")) {
                        main_no_dataTV.setText("등록된 머신 데이터가 없습니다.");
                    } else {
                        main_no_dataTV.setText("등록된 본사정보가 없습니다.");
                    }
                    main_no_dataTV.setVisibility(View.VISIBLE);
                    main_tap_contentRV.setVisibility(View.GONE);
                }
                mainPB.setVisibility(View.GONE);

            } else if (url.equals("proc_mqtt_machine_onoff")) {
                new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
            } else if (url.equals("proc_mqtt_machine_care_value")) {

                JsonObject jsonObject = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                // Both results show the server's message, so the user sees the outcome either way.
                if (jsonObject.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                    Toast.makeText(context, jsonObject.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, jsonObject.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }

            } else if (url.equals("proc_get_partner_machines")) {

                JsonObject jsonObject = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                ArrayItem<MachineItem> arrayItem = new Gson().fromJson(jsonObject, new TypeToken<ArrayItem<MachineItem>>() {
                }.getType());

                // report_machine_data is filled by report_clickBtn before this request. If it is
                // null, a toast is shown and the progress bar is left as it was.
                if (report_machine_data == null) {
                    Common.getInstance().toastShow(context, "데이터가 올바르지 않습니다.");

                } else {
                    new MonitoringReportDialog(context, handler, report_machine_data, companyData.getCpName(), arrayItem).show();
                    mainPB.setVisibility(View.GONE);
                }
            } else if (url.equals("proc_ble_machine_option_save")) {
                JsonObject jsonObject = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                ArrayItem<MachineItem> arrayItem = new Gson().fromJson(jsonObject, new TypeToken<ArrayItem<MachineItem>>() {
                }.getType());

                if (jsonObject.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                    // The saved thresholds go to the card of the machine saved (the one whose MAC
                    // answered), even when the user has scrolled to another card meanwhile. Only that card is redrawn.
                    int finalPosition = this.finalPosition;
                    // The scan keeps the last index whose mc_idx matches the returned machine.
                    // With no match, the card at this.finalPosition is the one changed. For
                    // example, if the saved machine is at index 3 while the user is now on card 5,
                    // index 3 is updated and redrawn.
                    for (int p = 0; p < machineItems.size(); p++) if (machineItems.get(p).getMcIdx().equals(arrayItem.get(0).getMcIdx())) finalPosition = p;
                    // Each threshold the server stored is copied onto the in-memory card, so the
                    // card shows the new limits without reloading the branch.
                    machineItems.get(finalPosition).setMcInitializationYn(arrayItem.get(0).getMcInitializationYn());
                    machineItems.get(finalPosition).setMcCurrent1Max(arrayItem.get(0).getMcCurrent1Max());
                    machineItems.get(finalPosition).setMcCurrent2Max(arrayItem.get(0).getMcCurrent2Max());
                    machineItems.get(finalPosition).setMcCurrent3Max(arrayItem.get(0).getMcCurrent3Max());
                    machineItems.get(finalPosition).setMcCurrent1Up(arrayItem.get(0).getMcCurrent1Up());
                    machineItems.get(finalPosition).setMcCurrent2Up(arrayItem.get(0).getMcCurrent2Up());
                    machineItems.get(finalPosition).setMcCurrent3Up(arrayItem.get(0).getMcCurrent3Up());
                    machineItems.get(finalPosition).setMcTempNtcDown(arrayItem.get(0).getMcTempNtcDown());
                    machineItems.get(finalPosition).setMcTempNtc2Down(arrayItem.get(0).getMcTempNtc2Down());
                    machineItems.get(finalPosition).setMcTempPtDown(arrayItem.get(0).getMcTempPtDown());
                    machineItems.get(finalPosition).setMcTempNtcUp(arrayItem.get(0).getMcTempNtcUp());
                    machineItems.get(finalPosition).setMcTempNtc2Up(arrayItem.get(0).getMcTempNtc2Up());
                    machineItems.get(finalPosition).setMcTempPtUp(arrayItem.get(0).getMcTempPtUp());
                    machineItems.get(finalPosition).setMcTempNtcMax(arrayItem.get(0).getMcTempNtcMax());
                    machineItems.get(finalPosition).setMcTempNtc2Max(arrayItem.get(0).getMcTempNtc2Max());
                    machineItems.get(finalPosition).setMcTempPtMax(arrayItem.get(0).getMcTempPtMax());
                    machineItems.get(finalPosition).setMcPressure1Up(arrayItem.get(0).getMcPressure1Up());
                    machineItems.get(finalPosition).setMcPressure2Up(arrayItem.get(0).getMcPressure2Up());
                    machineItems.get(finalPosition).setMcPressure3Up(arrayItem.get(0).getMcPressure3Up());
                    machineItems.get(finalPosition).setMcPressure1Max(arrayItem.get(0).getMcPressure1Max());
                    machineItems.get(finalPosition).setMcPressure2Max(arrayItem.get(0).getMcPressure2Max());
                    machineItems.get(finalPosition).setMcPressure3Max(arrayItem.get(0).getMcPressure3Max());
                    contentAdapter.notifyItemChanged(finalPosition);
                } else {
                    Toast.makeText(context, jsonObject.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }

                // Lifts the lock that machine_initial set, whether or not the save succeeded, so
                // start_thread and hdr may switch cards again.
                MyApplication.stop_ui_change = false;
                mainPB.setVisibility(View.GONE);
            } else if (url.equals("proc_get_exchange_log")) {

                JsonObject jsonObject = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                // The raw exchange-log response is written to the debug log before parsing.
                Log.d("가져왔다요@@@@@", jsonObject.toString());
                ArrayItem<ExchangeData> arrayItem = new Gson().fromJson(jsonObject, new TypeToken<ArrayItem<ExchangeData>>() {
                }.getType());

                if (arrayItem.isSuccess()) {
                    // A successful log opens in ExchangeLogDialog. Otherwise the server's message
                    // is shown.
                    new ExchangeLogDialog(context, arrayItem).show();

                } else {
                    Toast.makeText(context, jsonObject.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (msg.what == 2) {
            // The saved id and pw preferences are removed, and the launch activity is started with
            // CLEAR_TASK and NEW_TASK. This drops this task's activities, so the app starts over
            // from its entry screen without stored credentials.
            Toast.makeText(context, "다른 기기에서 접속하여 연결이 끊겼습니다.\n" + "이용을 원하시면 재접속 해주세요.", Toast.LENGTH_LONG).show();
            Common.getInstance().delPref(context, "id");
            Common.getInstance().delPref(context, "pw");
            Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mStartActivity);
        } else {
            // Any other what value shows the error text with its quotes removed and switches to
            // the empty state.
            Toast.makeText(context, msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
            main_no_dataTV.setVisibility(View.VISIBLE);
            main_tap_contentRV.setVisibility(View.GONE);
            mainPB.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the MyApplication.myActivity reference are set before super.onCreate
        // runs. onResume sets myActivity again whenever the screen returns.
        setContentView(R.layout.activity_main, "메인화면");
        MyApplication.myActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        main_pt_info_topLL = findViewById(R.id.main_pt_info_topLL);
        main_pt_info_toggleIV = findViewById(R.id.main_pt_info_toggleIV);
        main_pt_infoLL = findViewById(R.id.main_pt_infoLL);
        main_pt_nameTV = findViewById(R.id.main_pt_nameTV);
        main_cp_nameTV = findViewById(R.id.main_cp_nameTV);
        mainSV = findViewById(R.id.mainSV);
        mainSRL = findViewById(R.id.mainSRL);
        main_pt_ceoTV = findViewById(R.id.main_pt_ceoTV);
        main_pt_codeTV = findViewById(R.id.main_pt_codeTV);
        main_pt_addressTV = findViewById(R.id.main_pt_addressTV);
        main_pt_address_subTV = findViewById(R.id.main_pt_address_subTV);
        main_service_listTV = findViewById(R.id.main_service_listTV);
        main_photo_memoTV = findViewById(R.id.main_photo_memoTV);
        main_add_placeTV = findViewById(R.id.main_add_placeTV);
        main_my_pageLL = findViewById(R.id.main_my_pageLL);
        main_alarmLL = findViewById(R.id.main_alarmLL);
        main_serviceLL = findViewById(R.id.main_serviceLL);
        main_add_machineLL = findViewById(R.id.main_add_machineLL);
        main_service_centerLL = findViewById(R.id.main_service_centerLL);
        main_tap_listRV = findViewById(R.id.main_tap_listRV);
        main_tap_contentRV = findViewById(R.id.main_tap_contentRV);
        mainPB = findViewById(R.id.mainPB);
        main_no_dataTV = findViewById(R.id.main_no_dataTV);
        main_lock_settingLL = findViewById(R.id.main_lock_settingLL);
        alarm_countTV = findViewById(R.id.alarm_countTV);
        service_countTV = findViewById(R.id.service_countTV);
        main_company_managementLL = findViewById(R.id.main_company_managementLL);
        main_slide_modeIV = findViewById(R.id.main_slide_modeIV);
        main_slide_modeTV = findViewById(R.id.main_slide_modeTV);
        // Back presses go to this handler; onBackPressed delegates to it.
        backPressCloseHandler = new BackPressCloseHandler(this);
        // The progress bar shows from the start until the first branch load hides it.
        mainPB.setVisibility(View.VISIBLE);
        MyApplication.my_thread.clear();
        // companyData comes from the starting intent. It must not be null, because Set_Contents
        // reads it right away and later requests use its ids.
        companyData = (CompanyData) getIntent().getSerializableExtra("companyData");
        snapHelper = new PagerSnapHelper();
        // The views must be bound before Set_Contents fills them. init_Hdr must run before any
        // MonitoringThread reports, because MonitoringServiceHandler sends its requests to hdr.
        Set_Contents();
        init_Listener();
        init_Hdr();

    }

    /**
     * Copies the branch's names, CEO, code and address from companyData into the collapsible
     * header. It runs at start and after every branch response.
     */
    void Set_Contents() {
        main_pt_nameTV.setText(companyData.getPtName());
        main_cp_nameTV.setText(companyData.getCpName());

        main_pt_ceoTV.setText(companyData.getPtCeo());
        main_pt_codeTV.setText(companyData.getPtCode());
        main_pt_addressTV.setText(companyData.getCpAddr());
        main_pt_address_subTV.setText(companyData.getCpAddrSub());

    }

    void Set_TapList() {
        // A new adapter is made on each call, with this activity's onClick as the tab callback. A
        // view cache as large as the tab count keeps every tab view built.
        tap_list_adapter = new MainTapListAdapter(context, this::onClick);
        main_tap_listRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        main_tap_listRV.setItemViewCacheSize(companyItems.size());
        main_tap_listRV.setAdapter(tap_list_adapter);
        tap_list_adapter.addItems(companyItems.getArrayitem());

        // A one-time preference step. When saved_alarm_setting reads false, a true value is stored
        // under every tab's cpIdx key. Then the flag is set to true, so the loop does not run on
        // later loads.
        if (Common.getInstance().getPref(context, "saved_alarm_setting", true) == false) {
            for (int i = 0; i < companyItems.size(); i++) {
                Common.getInstance().setPref(context, companyItems.get(i).getCpIdx(), true);
            }
            Common.getInstance().setPref(context, "saved_alarm_setting", true);
        }
    }

    void Set_Machine() {
        // A fresh handler for this rebuild, passed to every thread started below and in the scroll
        // listener.
        holder_hdr = new MonitoringServiceHandler();

        // All mode: every machine of the response goes into the IoT list.
        if (is_tap_first_item) {
            ioTProdRecyclerAdapter = new IoTProdDetailRecyclerAdapter(this, handler);
            ioTProdRecyclerAdapter.addAll(machineData.getArrayitem().getMachineAll());
            main_tap_contentRV.setAdapter(ioTProdRecyclerAdapter);
            // Detaching the snap helper gives the vertical list free scrolling. contentAdapter is
            // then set to null, which the scroll listener and hdr use to recognise all mode.
            snapHelper.attachToRecyclerView(null);
            main_slide_modeIV.setVisibility(View.GONE);
            main_slide_modeTV.setVisibility(View.GONE);
            content_manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            main_tap_contentRV.setLayoutManager(content_manager);
            contentAdapter = null;
            main_no_dataTV.setVisibility(View.GONE);
            main_tap_contentRV.setVisibility(View.VISIBLE);
            mainPB.setVisibility(View.GONE);
            // The view cache is as large as the machine count, and change animations are turned
            // off. Each poll then redraws one row in place without a cross-fade.
            main_tap_contentRV.setItemViewCacheSize(machineData.getArrayitem().getMachineAll().size());
            RecyclerView.ItemAnimator animator = this.main_tap_contentRV.getItemAnimator();

            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
            is_horizontal = false;
            // The empty state is shown when the list is null, is empty, or its first machine has
            // no IoT MAC. In that case no thread starts.
            if (machineData.getArrayitem().getMachineAll() == null || machineData.getArrayitem().getMachineAll().size() <= 0 || machineData.getArrayitem().getMachineAll().get(0).getMcIotMac() == null) {     // 등록된 Iot 데이터가 없을 때
                main_no_dataTV.setVisibility(View.VISIBLE);
                main_tap_contentRV.setVisibility(View.GONE);
                main_no_dataTV.setText("IoT가 등록된 기기가 없습니다.");
            } else {
                // Starts polling row 0 and records the window as 0..0. air_line_position is then
                // set to -1 so the first scroll callback passes the guard in the window method
                // even if row 0 is still first.
                start_thread(0, 0, holder_hdr, machineData);
                air_line_position = -1;
                finalPosition = 0;
            }

        } else {

            // Branch mode. Window threads left from all mode are stopped and their rows marked
            // idle, with their monitoring data cleared, so all mode shows no stale readings later.
            if (MyApplication.serviceThreads.size() > 0) {      // 팀 스레드가 있다면 일단 클리어 한다~
                for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {
                    MyApplication.serviceThreads.get(i).stopForever();
                    if (ioTProdRecyclerAdapter != null) {
                        int position = MyApplication.serviceThreads.get(i).getPosition();
                        machineData.getArrayitem().getMachineAll().get(position).setRunning(false);
                        machineData.getArrayitem().getMachineAll().get(position).setMonitoring(null);
                        ioTProdRecyclerAdapter.notifyItemChanged(position, null);
                    }
                }
                MyApplication.serviceThreads = new ArrayList<>();
            }

            // The old single thread is stopped and, if cards exist, its card is marked idle.
            // air_line_position must still be a valid index into the previous machineItems.
            if (thread != null) {
                if (contentAdapter != null) {
                    machineItems.get(air_line_position).setRunning(false);
                    machineItems.get(air_line_position).setMonitoring(null);
                    contentAdapter.notifyItemChanged(air_line_position, null);
                }
                thread.stopForever();
                thread = null;
            }

            // The machines of all airline groups are joined into one list, in group order.
            machineItems = new ArrayList<>();
            for (int i = 0; i < machineData.getArrayitem().getAlMachineData().size(); i++) {
                machineItems.addAll(machineData.getArrayitem().getAlMachineData().get(i).getItems());
            }

            // cpAirline is split on commas, and the machines of each airline are numbered in list
            // order. For "A,B" with items A, A, B: item 0 gets index 1 with show and last set;
            // item 1 gets index 2, takes last, and clears last on item 0; item 2 gets index 1 with
            // show and last.
            String[] temp = machineData.getArrayitem().getCpAirline().toString().split(",");
            int index;
            for (String value : temp) {
                index = 1;
                for (int j = 0; j < machineItems.size(); j++) {
                    if (machineItems.get(j).getMcAirline().equals(value)) {
                        machineItems.get(j).setIndex(index);
                        if (index == 1) {
                            machineItems.get(j).setShow_position(true);
                            machineItems.get(j).setLast_position(true);
                        } else if (index > 1) {
                            machineItems.get(j - 1).setLast_position(false);
                            machineItems.get(j).setLast_position(true);
                        }
                        index++;
                    }
                }
            }

            // 첫 번째 기기에 IoT가 등록되어 있을 때만 모니터링을 시작한다
            if (machineItems != null && machineItems.size() > 0 && machineItems.get(0).getMcIotMac() != null) {
                // The thread polls card 0, and its position is passed as the text "0".
                // air_line_position and finalPosition both point at that card.
                thread = new MonitoringThread(holder_hdr, "monitoring", machineItems.get(0).getMcIotMac(), "0");
                air_line_position = 0;
                finalPosition = 0;
                thread.start();
            }

            // The orientation button appears only when there are cards to page through.
            if (machineItems != null && machineItems.size() > 0) {
                main_slide_modeIV.setVisibility(View.VISIBLE);
                main_slide_modeTV.setVisibility(View.VISIBLE);
            } else {
                main_slide_modeIV.setVisibility(View.GONE);
                main_slide_modeTV.setVisibility(View.GONE);
            }

            // ioTProdRecyclerAdapter is set to null so callbacks can see that branch mode is
            // active.
            ioTProdRecyclerAdapter = null;
            contentAdapter = new ContentAdapter(context, is_horizontal, new ContentAdapter.clickListener() {
                @Override
                public void option_clickBtn(Bundle bundle) {
                    Intent intent = new Intent(context, FragmentActivity.class);
                    intent.putExtra("title", "기계 옵션설정");
                    intent.putExtra("type", "option_machine");
                    intent.putExtra("value1", bundle.getString("mc_idx"));
                    intent.putExtra("value2", machineData.getArrayitem().getCpAirline().toString());
                    startActivity(intent);
                }

                @Override
                public void chart_clickBtn(Bundle bundle) {
                    // Finds the tapped machine by mc_idx, keeping the last match. If none matches,
                    // the chart gets an empty MachineItem.
                    String mc_idx = bundle.getString("mc_idx");
                    String mc_iot_mac = bundle.getString("mac");
                    MachineItem tempData = new MachineItem();
                    for (int i = 0; i < machineItems.size(); i++) {
                        if (machineItems.get(i).getMcIdx().equals(mc_idx)) {
                            tempData = machineItems.get(i);
                        }
                    }

                    // A MAC that is empty or "0" counts as having no IoT device.
                    if (TextUtils.isEmpty(mc_iot_mac) || mc_iot_mac.equals("0")) {
                        Toast.makeText(context, "연결된 IoT 기기가 없습니다.", Toast.LENGTH_SHORT).show();
                    } else {
                        new MonitoringDialog(context, userItem.getArrayitem().getAgIdx(), bundle.getString("pt_idx"), bundle.getString("cp_idx"), mc_idx, bundle.getString("chart_type"), mc_iot_mac, tempData).show();
                    }
                }

                @Override
                public void power_clickBtn(Bundle bundle) {
                    String mc_iot_mac = bundle.getString("mac");
                    String del_flag = bundle.getString("del_flag");
                    String result = bundle.getString("return");
                    // A "true" value in "return" is the adapter's sign of a connection problem,
                    // and no command is sent.
                    if (!TextUtils.isEmpty(result) && result.equals("true")) {
                        Toast.makeText(getApplicationContext(), "IoT의 인터넷 연결상태를 확인해주세요.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // With no MQTT client, a connection is started and the tap is dropped; the
                    // user has to tap again.
                    if (mqttAndroidClient == null) {
                        Toast.makeText(getApplicationContext(), "MQTT 서버가 연결되어 있지 않습니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_LONG).show();
                        mqtt_connect();
                        return;
                    }
                    // del_flag "MM" asks for start, and any other value asks for stop.
                    if (del_flag.equals("MM")) {
                        relay = 1;      // start
                    } else {
                        relay = 0;      // stop
                    }
                    if (TextUtils.isEmpty(mc_iot_mac) || mc_iot_mac.equals("0")) {
                        Toast.makeText(context, "연결된 IoT 기기가 없습니다.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The payload uses single quotes, and Gson's lenient JsonParser accepts
                        // them. toString then gives standard JSON; for mac X and relay 1 the
                        // result is {"MAC":"X","opt":5,"control":{"relay_control":1}}.
                        String payload = "{'MAC':'" + mc_iot_mac + "', 'opt' : 5, 'control' :{'relay_control':" + relay + "}}";
                        JsonParser parser = new JsonParser();
                        JsonElement json = parser.parse(payload);
                        // The device's echo is expected on check/<mac>, so that topic is
                        // subscribed right after the publish.
                        Common.getInstance().publishMessage("control/" + mc_iot_mac, json.toString(), mqttAndroidClient);
                        Common.getInstance().subscribeTopic("check/" + mc_iot_mac, mqttAndroidClient);

                        relay_setting = true;
                        // The dialog's emergency button sends relay_control 0 three times. It sets
                        // relay to -1 so no echo can match and be taken as success.
                        // pressed_emergency makes the callback close the dialog.
                        relay_dialog = new RelayProgressDialog(context, mc_iot_mac, new RelayProgressDialog.clickListener() {
                            @Override
                            public void clickBtn() {
                                pressed_emergency = true;
                                relay = -1;
                                String payload = "{'MAC':'" + mc_iot_mac + "', 'opt' : 5, 'control' :{'relay_control': 0 }}";
                                JsonParser parser = new JsonParser();
                                JsonElement json = parser.parse(payload);
                                Common.getInstance().publishMessage("control/" + mc_iot_mac, json.toString(), mqttAndroidClient);
                                Common.getInstance().publishMessage("control/" + mc_iot_mac, json.toString(), mqttAndroidClient);
                                Common.getInstance().publishMessage("control/" + mc_iot_mac, json.toString(), mqttAndroidClient);
                            }
                        });
                        relay_dialog.show();

                        // If relay_setting is still true after three seconds, the UI thread
                        // unsubscribes, shows the failure toast, closes the dialog and clears the
                        // UI lock. A matching echo interrupts the sleep, so this branch is
                        // skipped.
                        timer_thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    if (relay_setting == true) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Common.getInstance().unSubscribeTopic("check/" + mc_iot_mac, mqttAndroidClient);
                                                Common.getInstance().toastShow(context, "원격제어에 실패했습니다.\nIoT 기기의 인터넷 연결을 확인해주세요.");
                                                relay_dialog.dismiss();
                                                MyApplication.stop_ui_change = false;
                                                // start_thread starts a thread only if finalPosition
                                                // differs from air_line_position and the UI lock is
                                                // off.
                                                start_thread(finalPosition);

                                            }
                                        });
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        timer_thread.start();
                    }
                }

                @Override
                public void iot_clickBtn(Bundle bundle) {
                    // The identifiers are copied now because the QR scanner returns through
                    // onActivityResult, where this bundle is out of reach.
                    is_show_dlg = true;
                    Bundle new_bundle = new Bundle();
                    new_bundle.putString("mc_idx", bundle.getString("mc_idx"));
                    new_bundle.putString("pt_idx", bundle.getString("pt_idx"));
                    new_bundle.putString("cp_idx", bundle.getString("cp_idx"));
                    new_bundle.putString("mc_airline", bundle.getString("mc_airline"));
                    iot_bundle = new_bundle;
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("예시앱 작업자");
                    builder.setMessage("QR 코드를 등록하시겠습니까?");
                    builder.setPositiveButton("등록", (dialog, which) -> {
                        // Starts the scanner with the app's QR activity and lets it rotate. The
                        // result comes back to onActivityResult.
                        IntentIntegrator intentIntegrator = new IntentIntegrator(MainActivity.this);
                        intentIntegrator.setCaptureActivity(QRCodeActivity.class);
                        intentIntegrator.setBarcodeImageEnabled(true);
                        intentIntegrator.setOrientationLocked(false);
                        intentIntegrator.initiateScan();
                    });
                    builder.setNegativeButton("등록 안함", (dialogInterface, i) -> {
                        // Without a scan, the manual registration dialog opens. When it is
                        // dismissed, all polling stops, MyApplication.my_thread is cleared and the
                        // branch reloads, so the new device shows up.
                        AddIotDialog dlg = new AddIotDialog(context, hdr, companyData.getAgIdx(), bundle.getString("pt_idx"), bundle.getString("cp_idx"), bundle.getString("mc_idx"), bundle.getString("mc_airline"));
                        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (thread != null) {
                                    thread.stopForever();
                                    thread = null;
                                }
                                if (MyApplication.serviceThreads.size() > 0) {
                                    for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {
                                        MyApplication.serviceThreads.get(i).stopForever();
                                    }
                                    MyApplication.serviceThreads = new ArrayList<>();
                                }
                                MyApplication.my_thread.clear();
                                Get_Company();
                            }
                        });
                        dlg.show();
                    });
                    builder.show();
                }

                @Override
                public void schedule_clickBtn(Bundle bundle) {
                    String result = bundle.getString("return");
                    // A "true" value in "return" means the device is unreachable. Otherwise the
                    // schedule screen gets the machine index, MAC and current schedule flag.
                    if (!TextUtils.isEmpty(result) && result.equals("true")) {
                        Toast.makeText(getApplicationContext(), "IoT의 인터넷 연결상태를 확인해주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, FragmentActivity.class);
                        intent.putExtra("title", "원격운전 스케줄 설정");
                        intent.putExtra("type", "relay_schedule");
                        intent.putExtra("value1", bundle.getString("mc_idx"));
                        intent.putExtra("value2", bundle.getString("mc_iot_mac"));
                        intent.putExtra("value3", bundle.getString("mc_schedule_yn"));
                        startActivity(intent);
                    }
                }

                @Override
                public void image_clickBtn(ArrayList<FileDatum> photo_data) {
                    // Shows the first photo of the list full size in a zoomable image view. The
                    // list must hold at least one entry.
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View view = inflater.inflate(R.layout.dlg_image, null);
                    TouchImageView imageView = view.findViewById(R.id.imageview);
                    alertDialog.setView(view);
                    // The base address comes from the files.base_url system property, with a
                    // built-in fallback. The photo's file name is added under the machine uploads
                    // path.
                    String url = System.getProperty("files.base_url", "https://www.files.example") + "/uploads/machine/" + photo_data.get(0).getPfiFilename();
                    Glide.with(Objects.requireNonNull(context)).load(Uri.parse(url)).into(imageView);
                    alertDialog.show();
                }

                @Override
                public void report_clickBtn(MachineItem data) {
                    // Saved so the proc_get_partner_machines answer in getMessage knows which
                    // machine the report is for.
                    report_machine_data = data;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ag_idx", companyData.getAgIdx());
                    map.put("pt_idx", userItem.getArrayitem().getPtIdx());
                    map.put("mc_idx", data.getMcIdx());
                    new ApiClient(map, "proc_get_partner_machines", handler);
                }

                @Override
                public void initial_clickBtn(String mc_iot_mac) {
                    // Asks the device for its current readings, which machine_initial then saves
                    // as the machine's limits. The progress bar stays on until the save answer or
                    // the timeout.
                    mainPB.setVisibility(View.VISIBLE);
                    // After lenient parsing this becomes {"MAC":"<mac>","opt":8}. It is published
                    // to control/<mac>.
                    String payload = "{'MAC' : '" + mc_iot_mac + "', 'opt' : 8}";
                    JsonParser parser = new JsonParser();
                    JsonElement json = parser.parse(payload);
                    Toast.makeText(context, "차트를 생성하고 있습니다. 잠시 기다려주세요...", Toast.LENGTH_SHORT).show();
                    if (mqttAndroidClient != null) {
                        Common.getInstance().publishMessage("control/" + mc_iot_mac, json.toString(), mqttAndroidClient);
                        // The get_val/<mac> subscription is made 500 ms after the publish, from a
                        // Handler on the calling thread's looper.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Common.getInstance().subscribeTopic("get_val/" + mc_iot_mac, mqttAndroidClient);
                            }
                        }, 500);

                        // After three seconds the watchdog unsubscribes and reports failure on the
                        // main looper. When the get_val reply interrupts it during the sleep, the
                        // InterruptedException skips both steps.
                        timer_thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    Common.getInstance().unSubscribeTopic("get_val/" + mc_iot_mac, mqttAndroidClient);
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Common.getInstance().toastShow(context, "IoT의 인터넷 연결을 확인해주세요.");
                                            mainPB.setVisibility(View.GONE);
                                        }
                                    }, 0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        timer_thread.start();
                    } else {
                        // Without an MQTT client nothing is sent. Only the failure toast shows,
                        // and the progress bar turned on above stays visible.
                        Common.getInstance().toastShow(context, "IoT의 인터넷 연결을 확인해주세요.");
                    }
                }

                @Override
                public void running_time_clickBtn(MachineItem data) {
                    HashMap<String, String> map = new HashMap<>();
                    // The exchange log is looked up by the machine's own ag, cp and mc indexes.
                    // The answer opens ExchangeLogDialog in getMessage.
                    map.put("ag_idx", data.getAgIdx());
                    map.put("cp_idx", data.getCpIdx());
                    map.put("mc_idx", data.getMcIdx());
                    Log.d("데이터 확인@@@@", map.toString());
                    new ApiClient(map, "proc_get_exchange_log", handler);
                }
            });
            main_tap_contentRV.setAdapter(contentAdapter);
            // Horizontal mode pages through the cards with the snap helper. The button icon shows
            // the mode a tap will switch to.
            if (is_horizontal) {
                content_manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                main_slide_modeIV.setImageResource(R.drawable.icon_slide_vertical_white);
                snapHelper.attachToRecyclerView(main_tap_contentRV);
            } else {
                content_manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                main_slide_modeIV.setImageResource(R.drawable.icon_slide_horizontal_white);
                snapHelper.attachToRecyclerView(null);
            }
            main_tap_contentRV.setLayoutManager(content_manager);
            contentAdapter.addItem(machineItems);
            main_no_dataTV.setVisibility(View.GONE);
            main_tap_contentRV.setVisibility(View.VISIBLE);
            mainPB.setVisibility(View.GONE);
            // As in all mode, the cache covers every card, and change animations are off for
            // per-card redraws.
            main_tap_contentRV.setItemViewCacheSize(machineItems.size());
            RecyclerView.ItemAnimator animator = main_tap_contentRV.getItemAnimator();

            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        }

        // A new listener is added on every Set_Machine call. Get_Company, the tab handlers,
        // refresh and onResume remove the old ones with clearOnScrollListeners before reloading.
        main_tap_contentRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll ends a pull-to-refresh spinner.
                mainSRL.setRefreshing(false);

                int position;
                // In all mode the hit test uses the scroll deltas as the point. Otherwise it uses
                // the deltas shifted by 100 and 500. A miss gives -1, which is clamped to 0.
                if (is_tap_first_item && contentAdapter == null) {
                    View dependentView = recyclerView.findChildViewUnder(dx, dy);
                    position = recyclerView.getChildAdapterPosition(dependentView);
                } else {
                    View dependentView = recyclerView.findChildViewUnder(dx + 100, dy + 500);
                    position = recyclerView.getChildAdapterPosition(dependentView);
                }
                if (position < 0) {
                    position = 0;
                }
                finalPosition = position;
                // Posted so the layout manager's visible range is read after this scroll step has
                // been laid out.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastPosition = layoutManager.findLastVisibleItemPosition();

                        if (firstPosition < 0) {
                            firstPosition = 0;
                        }
                        if (lastPosition < 0) {
                            lastPosition = 0;
                        }

                        // Horizontal mode polls the first visible card if it has a MAC. Otherwise
                        // the single thread stops, and air_line_position moves there so returning
                        // to the previous card counts as a change.
                        if (is_horizontal) {
                            if (machineItems.get(firstPosition).getMcIotMac() != null) {
                                start_thread(firstPosition);
                            } else {
                                stop_air_line_thread();
                                air_line_position = firstPosition;
                            }
                        } else if (is_tap_first_item && contentAdapter == null) {
                            start_thread(firstPosition, lastPosition, holder_hdr, machineData);
                        } else if (!is_tap_first_item && ioTProdRecyclerAdapter == null) {
                            // At the bottom edge the last card is chosen, and at the top edge card
                            // 0. This covers the hit test missing the end cards.
                            if (!recyclerView.canScrollVertically(1)) {         // 제일 하단이됬을때
                                finalPosition = machineItems.size() - 1;
                            } else if (!recyclerView.canScrollVertically(-1)) {       // 제일 상단이 되었을때
                                finalPosition = 0;
                            }
                            if (machineItems.get(finalPosition).getMcIotMac() != null) {
                                start_thread(finalPosition);
                            } else {
                                stop_air_line_thread();
                                air_line_position = finalPosition;
                            }
                        }
                    }
                });
            }
        });
        mainPB.setVisibility(View.GONE);
    }

    /**
     * Moves branch-mode polling to card paramPosition. It does nothing when that card is already
     * polled or while MyApplication.stop_ui_change is set. Otherwise it stops window threads and
     * the single thread, marking their rows idle, and starts one new thread for that card.
     */
    void start_thread(int paramPosition) {
        int i;
        if (air_line_position != paramPosition) {       // 이전 스레드와 현재 ui의 index가 다를 때
            // stop_ui_change is set by machine_initial while an option save is pending, which
            // keeps the polled card fixed until the answer comes.
            if (!MyApplication.stop_ui_change) {     // 멈춤 여부가 아닐때
                if (MyApplication.serviceThreads.size() > 0) {      // 팀 스레드가 있다면 일단 클리어 한다~
                    for (i = 0; i < MyApplication.serviceThreads.size(); i++) {
                        MyApplication.serviceThreads.get(i).stopForever();
                        int position = MyApplication.serviceThreads.get(i).getPosition();
                        machineData.getArrayitem().getMachineAll().get(position).setRunning(false);
                        machineData.getArrayitem().getMachineAll().get(position).setMonitoring(null);
                        if (ioTProdRecyclerAdapter != null) {
                            ioTProdRecyclerAdapter.notifyItemChanged(position, null);
                        }
                    }
                    MyApplication.serviceThreads = new ArrayList<>();
                }
                if (thread != null) {
                    if (contentAdapter != null) {
                        machineItems.get(air_line_position).setRunning(false);
                        machineItems.get(air_line_position).setMonitoring(null);
                        contentAdapter.notifyItemChanged(air_line_position, null);
                    }
                    thread.stopForever();
                    thread = null;
                }
                // The machine at paramPosition must have a MAC; the scroll listener checks this
                // before calling.
                thread = new MonitoringThread(holder_hdr, "monitoring", machineItems.get(paramPosition).getMcIotMac(), paramPosition + "");
                air_line_position = paramPosition;
                thread.start();
            }
        }
    }

    /**
     * Stops the single thread and marks its card idle with no readings. air_line_position is left
     * for the caller to update.
     */
    private void stop_air_line_thread() {
        if (thread != null) {
            if (contentAdapter != null) {
                machineItems.get(air_line_position).setRunning(false);
                machineItems.get(air_line_position).setMonitoring(null);
                contentAdapter.notifyItemChanged(air_line_position, null);
            }
            thread.stopForever();
            thread = null;
        }
    }

    /**
     * All-mode polling window: one thread per visible row, and only the rows entering or leaving
     * the view are changed. before_i and before_k remember the previous window. Get_Company and
     * tab 0 reset them to -1, so the next call starts every visible row.
     */
    void start_thread(int firstPosition, int lastPosition, MonitoringServiceHandler new_hdr, ArrayItem_<CompanyData> array_data) {
        // Acts only when the first visible row changed, or air_line_position is -1 after a reset.
        if (air_line_position != firstPosition || air_line_position == -1) {       //현재 위치와 first 위치가 다를 때 즉 스크롤 이동 되었을 때
            if (thread != null) {       // 따로 선택해서 돌고 있는 스레드가 있다면 멈춘다
                thread.stopForever();
                thread = null;
            }

            // Scrolling up, for example from window 2..6 to 0..4: threads for rows above 4 are
            // stopped and their rows cleared, then rows 0 and 1 get new threads.
            if (before_i >= 0 && before_i > firstPosition) {        // 이전 스레드의 첫번째 위치가 존재하고 현재 첫번째 위치가 위로 스크롤 됬을 때
                for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {      //기존에 존재하는 스레드들 중 마지막 위치보다 큰 position값을 가진 애들은  stop시켜주자!
                    int position = MyApplication.serviceThreads.get(i).getPosition();
                    if (lastPosition < position) {
                        MyApplication.serviceThreads.get(i).stopForever();
                        machineData.getArrayitem().getMachineAll().get(position).setRunning(false);
                        machineData.getArrayitem().getMachineAll().get(position).setMonitoring(null);
                        ioTProdRecyclerAdapter.notifyItemChanged(position, null);
                    }
                }

                for (int i = firstPosition; i < before_i; i++) {        // 새로운 first position ~ 이전 first position 사이의 아이템은 넣어주자.
                    MonitoringThread new_thread = new MonitoringThread(new_hdr, "monitoring", array_data.getArrayitem().getMachineAll().get(i).getMcIotMac(), i + "");
                    MyApplication.serviceThreads.add(new_thread);
                    new_thread.start();
                }
            } else if (before_i >= 0 && before_i < firstPosition) {   // 스크롤 하향이동 일때
                for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {      //기존에 존재하는 스레드들 중 first보다 작은 position값을 가진 애들은  stop시켜주자!
                    int position = MyApplication.serviceThreads.get(i).getPosition();
                    if (firstPosition > position) {
                        MyApplication.serviceThreads.get(i).stopForever();
                        machineData.getArrayitem().getMachineAll().get(position).setRunning(false);
                        machineData.getArrayitem().getMachineAll().get(position).setMonitoring(null);
                        ioTProdRecyclerAdapter.notifyItemChanged(position, null);
                    }
                }

                for (int i = before_k; i < lastPosition; i++) {       //이전 last position ~ 새로운 last position 사이의 아이템은 넣어주자.
                    int new_position = i;
                    new_position++;
                    MonitoringThread new_thread = new MonitoringThread(new_hdr, "monitoring", array_data.getArrayitem().getMachineAll().get(new_position).getMcIotMac(), new_position + "");
                    MyApplication.serviceThreads.add(new_thread);
                    new_thread.start();
                }
            } else {
                for (int i = firstPosition; i <= lastPosition; i++) {       //현재 스크린에 보여지는 애들 하나씩 돌리는데~~
                    MonitoringThread new_thread = new MonitoringThread(new_hdr, "monitoring", array_data.getArrayitem().getMachineAll().get(i).getMcIotMac(), i + "");
                    MyApplication.serviceThreads.add(new_thread);
                    new_thread.start();
                }
            }

            // The new window is recorded for the next call's comparison.
            before_i = firstPosition;
            before_k = lastPosition;
            air_line_position = firstPosition;
        }
    }

    /**
     * Builds hdr, which applies each proc_monitoring answer to the row it names and redraws only
     * that row.
     */
    public void init_Hdr() {
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String url = msg.getData().getString("url");
                if (msg.what == 1 && url.equals("proc_monitoring")) {      // a failed poll (what -1, no url) is skipped

                    JsonObject jsonObject = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                    ArrayItem<MonitoringData> arrayItem = new Gson().fromJson(jsonObject, new TypeToken<ArrayItem<MonitoringData>>() {
                    }.getType());

                    int i = 0, k = 0;
                    // toString keeps the JSON quotes, so "\"i3k5\"" gives i 3 from the text
                    // between i and k, and k 5 from the text after k up to the closing quote. A
                    // plain message such as "3" is read with getAsString, which has no quotes.
                    String result = jsonObject.get("resultItem").getAsJsonObject().get("message").toString();

                    if (result.contains("i") && result.contains("k")) {
                        i = Integer.parseInt(result.substring(result.indexOf("i") + 1, result.indexOf("k")));
                        k = Integer.parseInt(result.substring(result.indexOf("k") + 1, result.length() - 1));
                    } else {
                        i = Integer.parseInt(jsonObject.get("resultItem").getAsJsonObject().get("message").getAsString());
                    }

                    if (arrayItem.isSuccess() && arrayItem.getArrayitem() != null) {
                        // In all mode the reading goes into machineAll at i. In branch mode it
                        // goes into machineItems at i, unless MyApplication.doing_toggle is set,
                        // and the UI lock is lifted.
                        if (is_tap_first_item && i > -1 && ioTProdRecyclerAdapter != null) {
                            machineData.getArrayitem().getMachineAll().get(i).setMonitoring(arrayItem);
                            ioTProdRecyclerAdapter.notifyItemChanged(i);
                        } else if (!is_tap_first_item && i > -1 && contentAdapter != null) {
                            if (!MyApplication.doing_toggle) {
                                machineItems.get(i).setRunning(true);
                                machineItems.get(i).setMonitoring(arrayItem);
                                contentAdapter.notifyItemChanged(i, null);
                            }
                            MyApplication.stop_ui_change = false;
                        }
                    } else {
                        // On a failed reading, all mode clears row i. Branch mode marks the card
                        // at air_line_position as running with no data, moving -1 to 0 first so
                        // the index is valid.
                        if (is_tap_first_item && i > -1 && ioTProdRecyclerAdapter != null) {
                            machineData.getArrayitem().getMachineAll().get(i).setMonitoring(null);
                            ioTProdRecyclerAdapter.notifyItemChanged(i);
                        } else if (!is_tap_first_item && i > -1 && contentAdapter != null) {
                            if (!MyApplication.doing_toggle) {
                                if (air_line_position < 0) {
                                    air_line_position = 0;
                                }
                                machineItems.get(air_line_position).setRunning(true);
                                machineItems.get(air_line_position).setMonitoring(null);
                                if (contentAdapter != null) {
                                    contentAdapter.notifyItemChanged(air_line_position, null);
                                } else {
                                    ioTProdRecyclerAdapter.notifyItemChanged(air_line_position, null);
                                }
                            }
                            MyApplication.stop_ui_change = false;
                        }
                    }
                }
            }
        };
    }

    /**
     * Without a logged-in user the app restarts from its launch activity. Otherwise it asks for
     * the partner's branch list with the stored session id.
     */
    void Get_Partner() {
        if (userItem == null || userItem.getArrayitem() == null) {
            Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mStartActivity);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("ag_idx", userItem.getArrayitem().getAgIdx());
        map.put("pt_idx", userItem.getArrayitem().getPtIdx());
        map.put("type", "COMPANY");
        map.put("session_id", Common.getInstance().getPref(context, "session_id"));
        map.put("mb_id", userItem.getArrayitem().getMbId());

        new ApiClient(map, "proc_admin_partner_view2", handler);
    }


    public void Get_Company() {
        // Resetting the window memory makes the next all-mode window start every visible row.
        before_i = -1;
        before_k = -1;
        // The window's threads and the scroll listener stop here too, for a reload by push.
        main_tap_contentRV.clearOnScrollListeners();
        for (MonitoringThread t : MyApplication.serviceThreads) t.stopForever();
        MyApplication.serviceThreads = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("ag_idx", companyData.getAgIdx());
        map.put("cp_idx", companyData.getCpIdx());
        new ApiClient(map, "proc_admin_company_view3", handler);
    }

    /**
     * Wires the header, menu, tab-refresh and orientation controls. Most of them open
     * FragmentActivity with a type string and values for the target screen.
     */
    @Override
    protected void init_Listener() {
        main_my_pageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("title", "마이페이지");
                intent.putExtra("type", "main_menu");
                intent.putExtra("value1", "1");
                intent.putExtra("value2", companyData);
                startActivity(intent);
            }
        });

        main_lock_settingLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("title", "기계보안");
                intent.putExtra("type", "password_setting");
                // The stored machine password is passed to the security screen as value1.
                intent.putExtra("value1", userItem.getArrayitem().getPartner().getPtMachinePw());
                startActivity(intent);
            }
        });

        main_service_centerLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("title", "고객센터");
                intent.putExtra("type", "main_menu");
                intent.putExtra("value1", "2");
                intent.putExtra("value2", companyData);
                startActivity(intent);
            }
        });

        main_add_placeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As for 지점 관리, onResume fetches the partner list again with the edited place.
                companyItems = null;
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("title", "장소 정보 수정");
                intent.putExtra("type", "place_adjust");
                intent.putExtra("value1", companyData);
                startActivity(intent);
            }
        });

        main_add_machineLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("title", "머신 등록");
                intent.putExtra("type", "add_machine");
                intent.putExtra("value1", companyData.getAgIdx());
                intent.putExtra("value2", companyData.getPtIdx());
                startActivity(intent);
            }
        });

        main_company_managementLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting companyItems to null makes onResume fetch the branch list again after
                // branch management closes.
                companyItems = null;
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("title", "지점 관리");
                intent.putExtra("type", "company_management");
                startActivity(intent);

            }
        });

        main_pt_info_toggleIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses or expands the branch details and switches the arrow and the header's
                // rounded background to match.
                if (main_pt_infoLL.getVisibility() == View.VISIBLE) {
                    main_pt_infoLL.setVisibility(View.GONE);
                    main_pt_info_toggleIV.setImageResource(R.drawable.arrow_down);
                    main_pt_info_topLL.setBackgroundResource(R.drawable.bg_round_dark_purple);
                } else {
                    main_pt_infoLL.setVisibility(View.VISIBLE);
                    main_pt_info_toggleIV.setImageResource(R.drawable.arrow_up);
                    main_pt_info_topLL.setBackgroundResource(R.drawable.bg_round_dark_purple_top);
                }
            }
        });

        main_service_listTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("title", "서비스 현황");
                intent.putExtra("type", "service_list");
                intent.putExtra("value1", companyData);
                startActivity(intent);
            }
        });

        mainSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, and the progress bar shows the reload instead.
                mainSRL.setRefreshing(false);
                mainPB.setVisibility(View.VISIBLE);
                int key = -1;
                // Finds the selected tab. Tab 0 maps to the first real branch at index 1, and any
                // other tab maps to its own entry.
                for (int i = 0; i < companyItems.size(); i++) {
                    if (companyItems.get(i).isSelected()) {
                        key = i;
                        break;
                    }
                }
                if (key == 0) {
                    is_tap_first_item = true;
                    if (ioTProdRecyclerAdapter != null) {
                        ioTProdRecyclerAdapter.clearItem();
                    }
                    companyData = companyItems.get(1);
                } else {
                    is_tap_first_item = false;
                    if (contentAdapter != null) {
                        contentAdapter.clearItem();
                    }
                    companyData = companyItems.get(key);
                }
                // Listeners and all polling stop before the reload, so no thread writes into lists
                // that are about to be replaced.
                main_tap_contentRV.clearOnScrollListeners();
                if (thread != null) {
                    thread.stopForever();
                    thread = null;
                }

                if (MyApplication.serviceThreads.size() > 0) {
                    for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {
                        MyApplication.serviceThreads.get(i).stopForever();
                    }
                    MyApplication.serviceThreads = new ArrayList<>();
                }
                Get_Company();
            }
        });

        main_alarmLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("title", "기계 알림 내역");
                intent.putExtra("type", "machine_management");
                intent.putExtra("value1", companyData.getAgIdx());
                intent.putExtra("value2", companyData.getPtIdx());
                startActivity(intent);
            }
        });

        main_serviceLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("title", "서비스 현황");
                intent.putExtra("type", "service_list");
                intent.putExtra("value1", companyData);
                startActivity(intent);
            }
        });

        main_slide_modeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips orientation, stops all polling and rebuilds the cards. Set_Machine then
                // starts card 0 again when it has a MAC.
                is_horizontal = !is_horizontal;
                if (thread != null) {
                    thread.stopForever();
                    thread = null;
                }
                if (MyApplication.serviceThreads.size() > 0) {
                    for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {
                        MyApplication.serviceThreads.get(i).stopForever();
                    }
                    MyApplication.serviceThreads = new ArrayList<>();
                }
                Set_Machine();
            }
        });
    }

    /**
     * Tab tap. The selection is set on exactly the tapped index, the strip redraws, polling stops
     * and the chosen branch loads. item_position must be integer text.
     */
    @Override
    public void onClick(Bundle bundle) {
        mainPB.setVisibility(View.VISIBLE);
        tap_list_adapter.clearItem();
        int index = Integer.parseInt(bundle.getString("item_position"));
        for (int i = 0; i < companyItems.size(); i++) {
            if (i == index) {
                companyItems.getArrayitem().get(i).setSelected(true);
            } else {
                companyItems.getArrayitem().get(i).setSelected(false);
            }
        }
        tap_list_adapter.addItems(companyItems.getArrayitem());
        main_tap_contentRV.clearOnScrollListeners();
        if (index == 0) {
            is_tap_first_item = true;
            // Only tab 0 resets the window memory here; Get_Company resets it too.
            before_i = before_k = -1;
            if (ioTProdRecyclerAdapter != null) {
                ioTProdRecyclerAdapter.clearItem();
            }
            companyData = companyItems.get(1);
        } else {
            is_tap_first_item = false;
            if (contentAdapter != null) {
                contentAdapter.clearItem();
            }
            companyData = companyItems.get(index);
        }
        if (thread != null) {
            thread.stopForever();
            thread = null;
        }

        if (MyApplication.serviceThreads.size() > 0) {
            for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {
                MyApplication.serviceThreads.get(i).stopForever();
            }
            MyApplication.serviceThreads = new ArrayList<>();
        }
        Get_Company();
    }

    /**
     * Converts a thread's tick into a proc_monitoring request answered on hdr. The tick text holds
     * the MAC before the first "i", then i, and optionally k. For "ABi3k5" the map gets mac "AB",
     * i "3", k "5" and type "A"; for "ABi3" only mac and i.
     */
    class MonitoringServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String msg_data = msg.obj.toString();
            String mac_address = msg_data.substring(0, msg_data.indexOf("i"));
            String data = "";
            HashMap<String, String> map = new HashMap<>();
            map.put("mac", mac_address);
            if (!msg_data.contains("k")) {    //멤버 변수의 스레드 일때는 i값만 넣어주면 된다~
                data = msg_data.substring(msg_data.indexOf("i") + 1);
            } else {    // 팀원 변수의 스레드 일때는 i,k값을 넣어주어야 한다~
                data = msg_data.substring(msg_data.indexOf("i") + 1, msg_data.indexOf("k"));
                map.put("k", msg_data.substring(msg_data.indexOf("k") + 1));
                map.put("type", "A");
            }
            map.put("i", data);
            new ApiClient(map, "proc_monitoring", hdr);
        }

    }

    @Override
    public void onResume() {
        // Each return to the screen re-registers it for push and application use, clears any
        // half-finished relay or option command, reconnects MQTT and reloads data.
        super.onResume();
        Log.d("메인@@@@", "onResume!!!!");
        mainPB.setVisibility(View.VISIBLE);
        MyApplication.myActivity = this;
        MyFirebaseMessagingService.activity = this;
        air_line_position = -1;
        relay_setting = false;
        relay = -1;
        pressed_emergency = false;
        mc_idx = "";
        pressed_option = false;
        mqtt_connect();

        // companyItems is null on first start or after branch management or a place edit, and
        // then the partner list is fetched. Otherwise the selected tab is reloaded.
        if (companyItems != null) {
            // With tabs already loaded, the selected tab reloads the same way as a refresh,
            // mapping tab 0 to index 1.
            mainPB.setVisibility(View.VISIBLE);
            int key = -1;
            for (int i = 0; i < companyItems.size(); i++) {
                if (companyItems.get(i).isSelected()) {
                    key = i;
                    break;
                }
            }
            main_tap_contentRV.clearOnScrollListeners();
            if (key == 0) {
                is_tap_first_item = true;
                if (ioTProdRecyclerAdapter != null) {
                    ioTProdRecyclerAdapter.clearItem();
                }
                companyData = companyItems.get(1);
                before_i = -1;
                before_k = -1;
            } else {
                is_tap_first_item = false;
                if (contentAdapter != null) {
                    contentAdapter.clearItem();
                }
                companyData = companyItems.get(key);
            }
            if (thread != null) {
                thread.stopForever();
                thread = null;
            }
            Get_Company();
        } else {
            is_tap_first_item = true;
            main_tap_contentRV.clearOnScrollListeners();
            if (thread != null) {
                thread.stopForever();
                thread = null;
            }
            Get_Partner();
        }

        Intent intent = getIntent();
        String report_type = intent.getStringExtra("report_type");
        // A report_type extra from the starting intent opens the report flow.
        if (report_type != null) {
            get_report_publish(report_type);
        }
    }

    /**
     * "week" and "month" open that report screen at once and store false under its flag. An empty
     * value asks about an unseen monthly report first and then a weekly one, showing at most one
     * prompt.
     */
    void get_report_publish(String report_type) {

        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("type", "report_publish");
        switch (report_type) {
            case "week":
                intent.putExtra("title", "소비전력 주간레포트");
                intent.putExtra("value1", "week");
                Common.getInstance().setPref(context, "week_report", false);
                startActivity(intent);
                break;
            case "month":
                intent.putExtra("title", "소비전력 월간레포트");
                intent.putExtra("value1", "month");
                Common.getInstance().setPref(context, "month_report", false);
                startActivity(intent);
                break;
            case "":
                if (Common.getInstance().getPref(context, "month_report", true)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("예시앱 작업자");
                    builder.setMessage("확인하지 않은 월간 레포트가 있습니다.\n" + "확인하시겠습니까?");
                    builder.setPositiveButton("확인", (dialog, which) -> {
                        intent.putExtra("title", "소비전력 월간레포트");
                        intent.putExtra("value1", "month");
                        Common.getInstance().delPref(context, "month_report");
                        startActivity(intent);
                        dialog.dismiss();
                    });
                    builder.setNegativeButton("확인 안함", (dialog, which) -> {
                        Common.getInstance().delPref(context, "month_report");
                        dialog.dismiss();
                    });
                    builder.show();
                } else if (Common.getInstance().getPref(context, "week_report", true)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("예시앱 작업자");
                    builder.setMessage("확인하지 않은 주간레포트가 있습니다.\n" + "확인하시겠습니까?");
                    builder.setPositiveButton("확인", (dialog, which) -> {
                        intent.putExtra("title", "소비전력 주간레포트");
                        intent.putExtra("value1", "week");
                        Common.getInstance().delPref(context, "week_report");
                        startActivity(intent);
                        dialog.dismiss();
                    });
                    builder.setNegativeButton("확인 안함", (dialog, which) -> {
                        Common.getInstance().delPref(context, "week_report");
                        dialog.dismiss();
                    });
                    builder.show();
                }
                break;
        }
        // The extra is set to an empty string, so later onResume calls reach only the prompt case,
        // which depends on the stored flags.
        getIntent().putExtra("report_type", "");
    }

    /**
     * Leaving the screen stops push delivery to it, all polling threads and the MQTT connection.
     * onResume starts them again.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("메인@@@@", "onStop!!!!");
        MyFirebaseMessagingService.activity = null;
        if (thread != null) {
            thread.stopForever();
            thread = null;
        }

        if (MyApplication.serviceThreads.size() > 0) {
            for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {
                MyApplication.serviceThreads.get(i).stopForever();
            }
            MyApplication.serviceThreads = new ArrayList<>();
        }
        if (mqttAndroidClient != null) {
            // The field keeps whatever mqtt_disconnect returns. mqtt_connect creates a new client
            // only when that value is null.
            mqttAndroidClient = Common.getInstance().mqtt_disconnect(mqttAndroidClient);
        }
    }

    @Override
    protected void init_Handler() {
        super.init_Handler();
    }

    @Override
    public void onBackPressed() {
        backPressCloseHandler.onBackPressed();
    }

    /**
     * Success path of a relay command, called from the MQTT callback after its echo. It clears the
     * lock and pending flag, resumes polling at finalPosition, closes the dialog and reports the
     * new state to the server.
     */
    void delay_thread(String mc_iot_mac, String value) {
        Common.getInstance().toastShow(context, "원격제어에 성공했습니다.");
        MyApplication.stop_ui_change = false;
        relay_setting = false;
        start_thread(finalPosition);
        relay_dialog.dismiss();
        // relay 0 is reported as "STOP" and any other value as "MM", matching the del_flag that
        // started the command.
        String del_flag = relay == 0 ? "STOP" : "MM";
        HashMap<String, String> map = new HashMap<>();
        map.put("mac", mc_iot_mac);
        // The machine reported is the one at finalPosition, so the user's current card decides
        // which machine is recorded.
        map.put("mc_idx", machineItems.get(finalPosition).getMcIdx());
        map.put("del_flag", del_flag);
        map.put("pt_idx", machineItems.get(finalPosition).getPtIdx());
        map.put("cp_idx", machineItems.get(finalPosition).getCpIdx());
        map.put("mb_idx", userItem.getArrayitem().getMbIdx());
        new ApiClient(map, "proc_mqtt_machine_onoff", handler);
    }

    /**
     * Creates the client only if none exists, and sets the callback every time, so the replies
     * below always reach this activity's state.
     */
    void mqtt_connect() {
        if (mqttAndroidClient == null) {
            mqttAndroidClient = Common.getInstance().mqtt_connect(context, mqttAndroidClient);
        }
        mqttAndroidClient.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                Log.d("mesasge@@@", "메인 connectionLost");
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                // Every payload is parsed as a JSON object into MonitoringData, whatever the
                // topic.
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(new String(message.getPayload()));
                MonitoringData data = new Gson().fromJson(jsonObject, new TypeToken<MonitoringData>() {
                }.getType());
                Log.d("mesasge@@@", message.toString());
                // Check-topic replies unsubscribe first. An emergency stop closes the dialog. A
                // relay value equal to the commanded state, while a command is pending, stops the
                // watchdog and completes the command.
                if (topic.contains("check")) {
                    Common.getInstance().unSubscribeTopic(topic, mqttAndroidClient);
                    if (pressed_emergency) {
                        MyApplication.stop_ui_change = false;
                        relay_setting = false;
                        pressed_emergency = false;
                        Common.getInstance().toastShow(context, "비상정지 버튼이 눌렸습니다.");
                        relay_dialog.dismiss();
                    }
                    if (relay == Integer.parseInt(data.getRelay1Val()) && relay_setting == true) {
                        if (timer_thread != null) {
                            timer_thread.interrupt();
                            timer_thread = null;
                        }
                        // The MAC is the text after the first slash; "check/AB" gives "AB".
                        String mc_iot_mac = topic.substring(topic.indexOf("/") + 1);
                        delay_thread(mc_iot_mac, "" + relay);
                    }
                } else if (topic.contains("sensors") && pressed_option) {
                    Common.getInstance().unSubscribeTopic(topic, mqttAndroidClient);
                    if (timer_thread != null) {
                        timer_thread.interrupt();
                        timer_thread = null;
                    }
                    pressed_option = false;
                    if (data == null) {
                        Toast.makeText(getApplicationContext(), "IoT의 인터넷 연결상태를 확인해주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, FragmentActivity.class);
                        intent.putExtra("title", "기계 옵션설정");
                        intent.putExtra("type", "machine_option");
                        intent.putExtra("value1", mc_idx);
                        intent.putExtra("value2", (ArrayList) machineData.getArrayitem().getCpAirlineArr());
                        startActivity(intent);
                    }
                } else if (topic.contains("get_val")) {
                    if (data != null) {
                        if (timer_thread != null) {
                            timer_thread.interrupt();
                            timer_thread = null;
                        }
                        Common.getInstance().unSubscribeTopic(topic, mqttAndroidClient);
                        String mc_iot_mac = topic.substring(8);
                        machine_initial(mc_iot_mac, data);
                    }
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
    }

    /**
     * Handles the QR scanner's result. Non-empty content opens AddIotDialog with the identifiers
     * saved in iot_bundle and the scanned code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = FragmentIntentIntegrator.parseActivityResult(requestCode, resultCode,
                data);
        if (result.getContents() != null && !result.getContents().equals("")) {

            String pt_idx = iot_bundle.getString("pt_idx");
            String cp_idx = iot_bundle.getString("cp_idx");
            String mc_idx = iot_bundle.getString("mc_idx");
            String mc_airline = iot_bundle.getString("mc_airline");
            String qr_code = result.getContents();
            String ag_idx = companyData.getAgIdx();
            AddIotDialog dlg = new AddIotDialog(context, hdr, ag_idx, pt_idx, cp_idx, mc_idx, mc_airline, qr_code, new AddIotDialog.clickListener() {
                @Override
                public void clickBtn(String mac) {
                    if (mqttAndroidClient == null) {
                        Common.getInstance().toastShow(context, "MQTT 서버가 연결되어 있지 않습니다. 잠시 후 다시 시도해주세요.");
                        mqtt_connect();
                        return;
                    }
                    // After lenient parsing this is {"opt":9,"qr_value":5}. It is published to
                    // check/<mac> for the MAC the dialog returns.
                    String payload = "{'opt' : 9, 'qr_value' :5}";
                    JsonParser parser = new JsonParser();
                    JsonElement json = parser.parse(payload);
                    Common.getInstance().publishMessage("check/" + mac, json.toString(), mqttAndroidClient);

                }
            });
            // On dismissal all polling stops, the dialog flag clears and the branch reloads, so
            // the registered device appears.
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (thread != null) {
                        thread.stopForever();
                        thread = null;
                    }
                    if (MyApplication.serviceThreads.size() > 0) {
                        for (int i = 0; i < MyApplication.serviceThreads.size(); i++) {
                            MyApplication.serviceThreads.get(i).stopForever();
                        }
                        MyApplication.serviceThreads = new ArrayList<>();
                    }
                    MyApplication.my_thread.clear();
                    is_show_dlg = false;
                    Get_Company();
                }
            });
            dlg.show();

        }
    }

    /**
     * Saves the device's reported readings as the machine's limits. stop_ui_change stays set until
     * the proc_ble_machine_option_save answer clears it in getMessage.
     */
    void machine_initial(String mc_iot_mac, MonitoringData data) {
        MyApplication.stop_ui_change = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("mc_iot_mac", mc_iot_mac);
        // Missing readings are sent as zero through the isNullToZero helpers, with the float
        // variant for the pressure fields.
        map.put("mc_current1_up", Common.getInstance().isNullToZero(data.getMcCurrent1Up()));
        map.put("mc_current2_up", Common.getInstance().isNullToZero(data.getMcCurrent2Up()));
        map.put("mc_current3_up", Common.getInstance().isNullToZero(data.getMcCurrent3Up()));
        map.put("mc_current1_max", Common.getInstance().isNullToZero(data.getCurrent1Max()));
        map.put("mc_current2_max", Common.getInstance().isNullToZero(data.getCurrent2Max()));
        map.put("mc_current3_max", Common.getInstance().isNullToZero(data.getCurrent3Max()));
        map.put("mc_pressure1_up", Common.getInstance().isNullToZeroFloat(data.getMcPressure1Up()));
        map.put("mc_pressure2_up", Common.getInstance().isNullToZeroFloat(data.getMcPressure2Up()));
        map.put("mc_pressure3_up", Common.getInstance().isNullToZeroFloat(data.getMcPressure3Up()));
        map.put("mc_pressure1_max", Common.getInstance().isNullToZeroFloat(data.getPressure1Max()));
        map.put("mc_pressure2_max", Common.getInstance().isNullToZeroFloat(data.getPressure2Max()));
        map.put("mc_pressure3_max", Common.getInstance().isNullToZeroFloat(data.getPressure3Max()));
        map.put("mc_temp_ntc_down", Common.getInstance().isNullToZero(data.getMcTempNtcDown()));
        map.put("mc_temp_ntc_up", Common.getInstance().isNullToZero(data.getMcTempNtcUp()));
        map.put("mc_temp_ntc_2_down", Common.getInstance().isNullToZero(data.getMcTempNtc2Down()));
        map.put("mc_temp_ntc_2_up", Common.getInstance().isNullToZero(data.getMcTempNtc2Up()));
        map.put("mc_temp_pt_down", Common.getInstance().isNullToZero(data.getMcTempPtDown()));
        map.put("mc_temp_pt_up", Common.getInstance().isNullToZero(data.getMcTempPtUp()));
        map.put("mc_temp_ntc_max", Common.getInstance().isNullToZero(data.getTempNtcMax()));
        map.put("mc_temp_ntc_2_max", Common.getInstance().isNullToZero(data.getTempNtc2Max()));
        map.put("mc_temp_pt_max", Common.getInstance().isNullToZero(data.getTempPt100Max()));

        new ApiClient(map, "proc_ble_machine_option_save", handler);
    }
}
