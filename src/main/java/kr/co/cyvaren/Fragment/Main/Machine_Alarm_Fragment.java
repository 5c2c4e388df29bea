/*
 * Shows an alarm list for the user's pt_idx in three tabs: outstanding alarms (report_yn "N"),
 * completed alarms (report_yn "Y") and a machine on/off log. Every server call goes through
 * ApiClient with the fragment's handler. The handler built in init_Hdr routes each reply by its
 * "url" key: it parses the JSON with Gson, fills the alarm or log adapter on the one shared
 * RecyclerView, and sometimes sends follow-up calls. The fields report_yn and is_show_log are set
 * before each request and read again when the reply arrives, so they decide how the reply is
 * handled. The progress bar's visibility acts as a busy flag that the click handlers check before
 * starting another load.
 */
package kr.co.cyvaren.Fragment.Main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Company.MachineLogData;
import kr.co.cyvaren.Data.Product.AlarmData;
import kr.co.cyvaren.MyApplication;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.MachineAlarmAdapter;
import kr.co.cyvaren.Util.Adapter.MachineLogAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.CustomView.ReportModifyDialog;
import kr.co.cyvaren.Util.MyOnItemClick;

/**
 * The fragment gets the host's user data through the fa field, so it only works while attached to
 * a FragmentActivity.
 */
public class Machine_Alarm_Fragment extends Fragment {
    /**
     * Replaced in init_Hdr during onCreateView, so requests sent after that deliver their replies
     * to the handler defined there, not to the one given to the constructor.
     */
    Handler handler;
    /**
     * Host activity, set in onAttach and cleared in onDetach. The handler ignores replies while it
     * is null, and its userItem supplies pt_idx, ag_idx and mb_id for requests.
     */
    FragmentActivity fa;

    RecyclerView machine_alarmRV;
    MachineAlarmAdapter alarmAdapter;
    /**
     * Last parsed alarm list reply. Its items carry the checked flags that the report button and
     * the report listener read and write.
     */
    ArrayItem<AlarmData> alarmArray;
    /**
     * Unread alarms (readYn "N") from the last outstanding-tab load. The remove-all button needs
     * it to be non-empty, and the remove-all reply walks it to stop each machine's push.
     */
    ArrayList<AlarmData> alarmList;
    /**
     * Alarms that are passed to iot_alarm_move whenever Set_Contents runs with this list
     * non-empty.
     */
    ArrayList<AlarmData> iot_alarmList;
    TextView all_alarm_removeTV;

    SwipeRefreshLayout alarmSRL;

    TextView reportTV;
    TextView outstanding_reportTV;
    TextView complete_reportTV;
    TextView iot_logTV;
    MachineLogAdapter logAdapter;
    ArrayItem<MachineLogData> logArray;
    ProgressBar machine_alarmPB;

    LinearLayout all_alarm_removeLL;
    LinearLayout reportLL;

    /**
     * Re-alarm delay in seconds, found as the chosen minute count times 60.
     */
    int time;
    /**
     * Delay of the last remove-all request as a string. It is kept so the reply can send the same
     * delay with each per-machine push stop.
     */
    String all_time;

    /**
     * True while the on/off log tab is showing. The refresh gesture then reloads the log instead
     * of the alarm list.
     */
    boolean is_show_log = false;

    /**
     * "N" on the outstanding tab and "Y" on the completed tab. It is sent with the list request
     * and read again when the reply is handled.
     */
    String report_yn;

    /**
     * Reused buffer of mcl_idx values for the checked alarms, cleared on each click of the report
     * button.
     */
    List<String> report_list = new ArrayList<>();

    public Machine_Alarm_Fragment(Handler handler) {
        this.handler = handler;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity is cast right after super.onAttach, so the host must be a FragmentActivity
        // or this throws ClassCastException.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_machine_alarm, container, false);

        machine_alarmRV = v.findViewById(R.id.machine_alarmRV);
        all_alarm_removeTV = v.findViewById(R.id.all_alarm_removeTV);
        alarmSRL = v.findViewById(R.id.alarmSRL);
        reportTV = v.findViewById(R.id.reportTV);
        outstanding_reportTV = v.findViewById(R.id.outstanding_reportTV);
        complete_reportTV = v.findViewById(R.id.complete_reportTV);
        iot_logTV = v.findViewById(R.id.iot_logTV);
        machine_alarmPB = v.findViewById(R.id.machine_alarmPB);
        all_alarm_removeLL = v.findViewById(R.id.all_alarm_removeLL);
        reportLL = v.findViewById(R.id.reportLL);

        // A new view always starts on the outstanding tab.
        report_yn = "N";

        // init_Hdr runs first so that the handler field already holds this fragment's own handler
        // when the first Set_Alarms passes it to ApiClient.
        init_Hdr();
        init_Listener();

        Set_Alarms();

        return v;
    }

    /**
     * Requests the alarm list for the current tab. The reply comes back through the handler as
     * "proc_get_alarm_list", and it is parsed there according to report_yn and is_show_log as they
     * stand at that moment.
     */
    void Set_Alarms(){
        HashMap<String, String> params = new HashMap<>();
        params.put("pt_idx", fa.userItem.getArrayitem().getPtIdx());
        params.put("report_yn", report_yn);
        new ApiClient(params, "proc_get_alarm_list", handler);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets the tab styling and state to the outstanding tab on every resume. Because
        // onCreateView also calls Set_Alarms, the first display sends two list requests.
        outstanding_reportTV.setTextColor(getContext().getResources().getColor(R.color.white));
        outstanding_reportTV.setBackgroundResource(R.drawable.bg_round_purple_except_right);

        complete_reportTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
        complete_reportTV.setBackgroundResource(R.color.white);

        iot_logTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
        iot_logTV.setBackgroundResource(R.drawable.bg_round_white_except_left);

        reportTV.setVisibility(View.VISIBLE);
        reportLL.setVisibility(View.VISIBLE);
        all_alarm_removeLL.setVisibility(View.VISIBLE);
        report_yn = "N";
        is_show_log = false;

        Set_Alarms();
    }

    void init_Listener(){
        // Minute choices shared by the single-alarm and remove-all dialogs. Each one is parsed to
        // an int when it is picked.
        final String[] items = new String[]{"2", "5", "10", "30", "60"};
        alarmAdapter = new MachineAlarmAdapter(getContext(), new MyOnItemClick() {
            @Override
            public void onClick(Bundle value) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("재알람 시간 선택(분)");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int index) {
                        // Picking "5" gives time = 5 * 60 = 300, which is sent as delay_time
                        // "300".
                        time = Integer.parseInt(items[index]) * 60;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("mac", value.getString("mac"));
                        params.put("msg", value.getString("msg"));
                        params.put("mcl_idx", value.getString("mcl_idx"));
                        params.put("delay_time", time + "");
                        // The same params map goes to two endpoints. No handler branch matches
                        // "proc_mqtt_care_push_stop", so only the remove reply reloads the list.
                        new ApiClient(params, "proc_mqtt_care_push_stop", handler);

                        new ApiClient(params, "proc_machine_alarm_remove", handler);
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }, new MachineAlarmAdapter.reportListener() {
            @Override
            public void clickBtn(Bundle bundle) {
                // Sensor "0" alarms that are not yet reported are only marked as checked for a
                // later report. Every other alarm opens the report edit dialog for its ar_idx.
                if(bundle.getString("sensor").equals("0") && bundle.get("report_yn").equals("N")){
                    for(int i=0;i<alarmArray.size();i++){
                        // The loop stops at the first item whose mcl_idx matches. If no item
                        // matches, nothing changes.
                        if(alarmArray.getArrayitem().get(i).getMclIdx().equals(bundle.getString("mcl_idx"))){
                            alarmArray.getArrayitem().get(i).setChecked(true);
                            return;
                        }
                    }
                    return;
                }

                new ReportModifyDialog(getContext(), handler, bundle.getString("ar_idx"),fa.userItem.getArrayitem().getPtIdx() , fa.userItem.getArrayitem().getAgIdx(),fa.userItem.getArrayitem().getMbId(), fa).show();
            }
        });

        // The log adapter is built once here, and Set_log swaps it onto the shared RecyclerView
        // when the log tab loads.
        logAdapter = new MachineLogAdapter(getContext());

        all_alarm_removeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // 기계 재알람 전체 해제.
                // A visible progress bar means a load is still running, so the click is refused
                // instead of starting a second request.
                if(machine_alarmPB.getVisibility() == View.VISIBLE){
                    Common.getInstance().toastShow(getContext() , "데이터를 가져오는 중입니다.");
                    return;
                }
                // alarmList holds only unread alarms from the last outstanding load. Null (nothing
                // loaded yet) and empty are both treated as everything already removed.
                if(alarmList == null || alarmList.size() == 0){
                    Common.getInstance().toastShow(getContext() , "이미 알람이 전부 해제되었습니다.");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("재알람 시간 선택(분)");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int index) {
                        time = Integer.parseInt(items[index]) * 60;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("pt_idx", fa.userItem.getArrayitem().getPtIdx());
                        params.put("delay_time", time+"");
                        // The delay is saved in all_time because the remove-all reply needs it for
                        // the per-machine push stops, and the dialog's local time is gone by then.
                        all_time = time+"";
                        new ApiClient(params, "proc_machine_alarm_all_remove", handler);
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        alarmSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The log or the alarm list is reloaded to match the visible tab.
                if(is_show_log){
                    HashMap<String, String> params = new HashMap<>();
                    params.put("pt_idx", fa.userItem.getArrayitem().getPtIdx());
                    new ApiClient(params, "proc_get_machine_onoff_log2", handler);
                }else {
                    Set_Alarms();
                }
                // The toast and the end of the spinner happen as soon as the request is sent,
                // before the reply arrives.
                Common.getInstance().toastShow(getContext(), "새로고침 완료");
                alarmSRL.setRefreshing(false);
            }
        });

        reportLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(machine_alarmPB.getVisibility() == View.VISIBLE){
                    Common.getInstance().toastShow(getContext() , "데이터를 가져오는 중입니다.");
                    return;
                }
                // alarmArray stays null until the first successful list reply.
                if(alarmArray == null){
                    Common.getInstance().toastShow(getContext(), "작성할 업무가 없습니다.");
                    return;
                }
                // Each click rebuilds the selection from the checked flags on alarmArray's items.
                report_list.clear();
                for(int i=0;i<alarmArray.size();i++){
                    if(alarmArray.getArrayitem().get(i).isChecked()){
                        // One checked alarm that is still unread stops the whole report. For
                        // example, with two checked alarms where the second has readYn "N",
                        // nothing opens even though the first was added.
                        if(alarmArray.getArrayitem().get(i).getReadYn().equals("N")){
                            Common.getInstance().toastShow(getContext(), "알람을 먼저 해제 한 후 일지를 작성해야 합니다.");
                            return;
                        }else{
                            report_list.add(alarmArray.getArrayitem().get(i).getMclIdx());
                        }
                    }
                }
                // An empty selection only shows a hint. Otherwise the write screen opens with the
                // selected mcl_idx values.
                if(report_list.size() == 0){
                    Common.getInstance().toastShow(getContext(), "일지를 작성할 알람을 선택해주세요.");
                }else{
                    // The write screen files one report for the checked alarms.
                    Intent intent = new Intent(getContext(), FragmentActivity.class);
                    intent.putExtra("title", "작업일지");
                    intent.putExtra("type", "alarm_report");
                    // report_list is declared as a List, and putStringArrayListExtra needs an
                    // ArrayList, so it is copied into one.
                    intent.putStringArrayListExtra("value1", new ArrayList<>(report_list));
                    intent.putExtra("value2", "write");
                    startActivity(intent);
                }
            }
        });

        outstanding_reportTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(machine_alarmPB.getVisibility() == View.VISIBLE){
                    Common.getInstance().toastShow(getContext() , "데이터를 가져오는 중입니다.");
                    return;
                }
                // The progress bar is shown before the request so that the busy check blocks
                // further tab clicks until a reply hides it.
                machine_alarmPB.setVisibility(View.VISIBLE);
                alarmAdapter.clearItem();

                outstanding_reportTV.setTextColor(getContext().getResources().getColor(R.color.white));
                outstanding_reportTV.setBackgroundResource(R.drawable.bg_round_purple_except_right);

                complete_reportTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
                complete_reportTV.setBackgroundResource(R.color.white);

                iot_logTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
                iot_logTV.setBackgroundResource(R.drawable.bg_round_white_except_left);

                reportTV.setVisibility(View.VISIBLE);
                reportLL.setVisibility(View.VISIBLE);
                all_alarm_removeLL.setVisibility(View.VISIBLE);
                // report_yn is set before Set_Alarms because the reply handler reads it to choose
                // between full classification and plain display.
                report_yn = "N";
                is_show_log = false;

                Set_Alarms();
            }
        });

        complete_reportTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(machine_alarmPB.getVisibility() == View.VISIBLE){
                    Common.getInstance().toastShow(getContext() , "데이터를 가져오는 중입니다.");
                    return;
                }
                machine_alarmPB.setVisibility(View.VISIBLE);
                alarmAdapter.clearItem();

                complete_reportTV.setTextColor(getContext().getResources().getColor(R.color.white));
                complete_reportTV.setBackgroundResource(R.color.color_bg_purple);

                outstanding_reportTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
                outstanding_reportTV.setBackgroundResource(R.drawable.bg_round_white_except_right);

                iot_logTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
                iot_logTV.setBackgroundResource(R.drawable.bg_round_white_except_left);

                reportTV.setVisibility(View.GONE);
                reportLL.setVisibility(View.GONE);
                all_alarm_removeLL.setVisibility(View.GONE);
                // With "Y", the list reply skips the unread and IoT sorting and goes straight to
                // Set_Contents.
                report_yn = "Y";
                is_show_log = false;

                 Set_Alarms();
            }
        });

        iot_logTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(machine_alarmPB.getVisibility() == View.VISIBLE){
                    Common.getInstance().toastShow(getContext() , "데이터를 가져오는 중입니다.");
                    return;
                }
                machine_alarmPB.setVisibility(View.VISIBLE);
                alarmAdapter.clearItem();

                outstanding_reportTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
                outstanding_reportTV.setBackgroundResource(R.drawable.bg_round_white_except_right);

                complete_reportTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
                complete_reportTV.setBackgroundResource(R.color.white);

                iot_logTV.setTextColor(getContext().getResources().getColor(R.color.white));
                iot_logTV.setBackgroundResource(R.drawable.bg_round_purple_except_left);

                reportTV.setVisibility(View.GONE);
                reportLL.setVisibility(View.GONE);
                all_alarm_removeLL.setVisibility(View.GONE);
                // report_yn is not changed here, so it keeps the last alarm tab's value while the
                // log is shown.
                is_show_log = true;

                HashMap<String, String> params = new HashMap<>();
                params.put("pt_idx", fa.userItem.getArrayitem().getPtIdx());
                // The log reply arrives as "proc_get_machine_onoff_log2" and is sorted by insDt
                // before Set_log shows it.
                new ApiClient(params, "proc_get_machine_onoff_log2", handler);

            }
        });
    }

    /**
     * Puts the alarm adapter back on the shared RecyclerView, because the log tab may have swapped
     * in the log adapter. The layout manager is rebuilt each time.
     */
    void Set_Contents(){
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // The reverse layout draws the adapter's last item at the top.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        machine_alarmRV.setLayoutManager(manager);
        machine_alarmRV.setAdapter(alarmAdapter);
        // Items are added to whatever the adapter already holds. The tab handlers clear it before
        // loading.
        alarmAdapter.addItem(alarmArray.getArrayitem());
        // Whenever iot_alarmList has entries, the server is asked to clear their restart alarms.
        // This happens before the spinner is hidden.
        if(iot_alarmList != null && iot_alarmList.size() > 0){
            iot_alarm_move();
        }
        machine_alarmPB.setVisibility(View.GONE);
    }

    /**
     * Shows logArray on the shared RecyclerView with the same reversed layout. It ends the load by
     * hiding the progress bar.
     */
    void Set_log(){
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        machine_alarmRV.setLayoutManager(manager);
        machine_alarmRV.setAdapter(logAdapter);
        logAdapter.addItem(logArray.getArrayitem());
        machine_alarmPB.setVisibility(View.GONE);
    }

    /**
     * Joins the mcl_idx values with ", " into one parameter. For example, items 7, 9 and 12 give
     * "7, 9, 12". No handler branch matches this call's url.
     */
    void iot_alarm_move(){
        String mcl_list = "";
        for(int i=0;i<iot_alarmList.size();i++){
            // The first item is assigned without a separator, so the joined string has no leading
            // ", ".
            if(i > 0){
                mcl_list += ", "+iot_alarmList.get(i).getMclIdx();
            }else{
                mcl_list = iot_alarmList.get(i).getMclIdx();
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pt_idx" , fa.userItem.getArrayitem().getPtIdx());
        params.put("mcl_idx_list" , mcl_list);
        new ApiClient(params, "proc_admin_restart_alarm_remove", handler);
    }


    /**
     * Stops the app-wide alarm thread and clears every notification from MyApplication's
     * notify_manager. The thread field is set to null so later calls skip the stop.
     */
    public void stop_Alarm(){
        if(MyApplication.alarm_thread != null){
            MyApplication.alarm_thread.stopForever();
            MyApplication.alarm_thread = null;
        }
        if(MyApplication.notify_manager != null){
            MyApplication.notify_manager.cancelAll();
        }
    }


    public void init_Hdr(){
        // Replaces the handler field, so every request built after this reports here. msg.what 1
        // carries a reply body in msg.obj and the endpoint name under "url".
        handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Replies that arrive after onDetach are dropped, because most branches read fa's
                // user data or the fragment's context.
                if(fa == null) return;

                switch (msg.what){
                    case 1:
                        String url = msg.getData().getString("url");
                        if(url.equals("proc_get_alarm_list")){
                            JsonParser parser = new JsonParser();
                            // A reply whose result is not "Y" is expected to include
                            // resultItem.message, which is shown as a toast.
                            JsonObject obj = parser.parse(msg.obj.toString()).getAsJsonObject();
                            JsonElement rst = obj.get("resultItem").getAsJsonObject().get("result");
                            if(rst.getAsString().equals("Y")){
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayItem<AlarmData>>(){}.getType();
                                alarmArray = gson.fromJson(obj , type);

                                // The completed tab (report_yn "Y") is shown as returned, with no
                                // unread counting and no stop_Alarm.
                                if(!report_yn.equals("N") || is_show_log){
                                    Set_Contents();
                                    return;
                                }

                                // Both lists are rebuilt on each outstanding load, so removed
                                // alarms drop out of them.
                                alarmList = new ArrayList<>();
                                iot_alarmList = new ArrayList<>();
                                int cnt = 0;

                                for(int i=0;i<alarmArray.size();i++){
                                    // readYn is null-checked here, so an item without readYn
                                    // simply counts as read.
                                    if(alarmArray.getArrayitem().get(i).getReadYn() != null && alarmArray.getArrayitem().get(i).getReadYn().equals("N")){
                                        alarmList.add(alarmArray.getArrayitem().get(i));
                                        cnt++;
                                    }
                                    // An unreported sensor "0" alarm, or any alarm whose sensor is
                                    // one of "100" to "600" in steps of 100, goes to
                                    // iot_alarmList. For example, sensor "300" is added whatever
                                    // its reportYn is.
                                    if(alarmArray.getArrayitem().get(i).getSensor().equals("0") && alarmArray.getArrayitem().get(i).getReportYn().equals("N")){
                                        iot_alarmList.add(alarmArray.getArrayitem().get(i));
                                    }
                                    else if(alarmArray.getArrayitem().get(i).getSensor().equals("100") || alarmArray.getArrayitem().get(i).getSensor().equals("200") || alarmArray.getArrayitem().get(i).getSensor().equals("300")
                                    || alarmArray.getArrayitem().get(i).getSensor().equals("400") || alarmArray.getArrayitem().get(i).getSensor().equals("500") || alarmArray.getArrayitem().get(i).getSensor().equals("600")){
                                        iot_alarmList.add(alarmArray.getArrayitem().get(i));
                                    }

                                }
                                // cnt equals alarmList's size. Zero unread alarms means nothing is
                                // left ringing, so the app-wide alarm and its notifications are
                                // stopped.
                                if(cnt == 0){
                                    stop_Alarm();
                                }
                                Set_Contents();
                            }
                            else if(!rst.getAsString().equals("Y")) {
                                // An empty or failed outstanding list also stops the app alarm.
                                // The completed tab leaves it running.
                                if(report_yn.equals("N") && !is_show_log){
                                    stop_Alarm();
                                }
                                Toast.makeText(getContext(), obj.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                // The stale data is cleared from both adapters so that neither tab
                                // keeps showing old rows.
                                if(alarmArray != null){
                                    alarmArray.clear();
                                }
                                alarmAdapter.clearItem();
                                logAdapter.clearItem();
                                machine_alarmPB.setVisibility(View.GONE);
                            }
                        }
                        else if (url.equals("proc_machine_alarm_remove")){
                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(msg.obj.toString()).getAsJsonObject();
                            JsonElement rst = obj.get("resultItem").getAsJsonObject().get("result");
                            if(rst.getAsString().equals("Y")){
                                Toast.makeText(getContext(), "성공했습니다.", Toast.LENGTH_SHORT).show();
                                // A successful single removal reloads the current tab so that the
                                // removed alarm's read state is refreshed.
                                Set_Alarms();
                            }
                            else if(!rst.getAsString().equals("Y")){
                                Toast.makeText(getContext(), obj.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if (url.equals("proc_machine_alarm_all_remove")){
                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(msg.obj.toString()).getAsJsonObject();
                            JsonElement rst = obj.get("resultItem").getAsJsonObject().get("result");
                            if(rst.getAsString().equals("Y")){
                                Toast.makeText(getContext(), "성공했습니다.", Toast.LENGTH_SHORT).show();
                                // Each unread alarm from the last outstanding load gets its own
                                // push stop. It uses the alarm's MAC and sends its sensor value as
                                // msg, with the saved all_time delay.
                                for(int i=0;i<alarmList.size();i++){
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("mac", alarmList.get(i).getMcIotMac());
                                    params.put("msg", alarmList.get(i).getSensor());
                                    params.put("delay_time", all_time);
                                    new ApiClient(params, "proc_mqtt_care_push_stop", handler);
                                }
                                // After everything is removed, the local alarm and its
                                // notifications are stopped without waiting for the reload.
                                stop_Alarm();
                                Set_Alarms();
                            }
                            else if(!rst.getAsString().equals("Y")){
                                Toast.makeText(getContext(), obj.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if (url.equals("proc_get_machine_onoff_log")){
                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(msg.obj.toString()).getAsJsonObject();
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayItem<MachineLogData>>(){}.getType();
                            // Parsing goes through ArrayItem, whose isSuccess decides between
                            // showing the log and showing resultItem.message.
                            logArray = gson.fromJson(obj , type);
                            if(logArray.isSuccess()){
                                Set_log();
                            }else{
                                Toast.makeText(getContext(), obj.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                machine_alarmPB.setVisibility(View.GONE);
                                alarmAdapter.clearItem();
                                logAdapter.clearItem();
                            }
                        }
                        else if (url.equals("proc_get_machine_onoff_log2")){
                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(msg.obj.toString()).getAsJsonObject();
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayItem<MachineLogData>>(){}.getType();
                            logArray = gson.fromJson(obj , type);
                            if(logArray.isSuccess()){
                                // Sorts by insDt in ascending order, so with Set_log's reversed
                                // layout the greatest insDt shows at the top. A list of one or
                                // zero entries is left as it is.
                                if(logArray.getArrayitem().size() > 1){
                                    Collections.sort(logArray.getArrayitem(), (o1, o2) -> o1.getInsDt().compareTo(o2.getInsDt()));
                                }
                                Set_log();
                            }else{
                                Toast.makeText(getContext(), obj.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                machine_alarmPB.setVisibility(View.GONE);
                                alarmAdapter.clearItem();
                                logAdapter.clearItem();
                            }
                        }
                        break;
                    // Any other what value is treated as an error: its msg.obj text is shown, and
                    // the spinner is hidden so that clicks work again.
                    default:
                        Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        machine_alarmPB.setVisibility(View.GONE);
                        break;
                }
            }
        };
    }
}
