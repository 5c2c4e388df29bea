/*
 * Shows and edits a device's weekly relay schedule and keeps a database copy in step with the
 * device over MQTT. Stored entries come back through ApiClient into the handler built by
 * init_Handler and fill relay_array. During editing they are copied into relay_list, which tracks
 * new entries (no rs_idx) and the rs_idx values of removed ones. Saving packs relay_list into 35
 * integer slots and publishes them to control/<mac>, then waits on check/<mac>; turning the
 * schedule on or off sends a mode command the same way. A matching check reply lets messageArrived
 * call the database API, while a 2-second timer thread reports failure if no reply comes;
 * on_active and on_save tell the callback which request a reply answers.
 */
package kr.co.cyvaren.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import info.mqtt.android.service.MqttAndroidClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import kr.co.cyvaren.Activity.ActivityBasic;
import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.Data.Product.RelayData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.RelayScheduleAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.CustomView.AddScheduleDialog2;
import kr.co.cyvaren.Util.CustomView.MachinePasswordDialog;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT로 스케쥴 등록을 시행하는 클래스입니다.
 */
public class Relay_Schedule2_Fragment extends Fragment {

    // 일정 추가 레이아웃
    private LinearLayout schedule_addLL;
    // 스케쥴 뷰 리사이클러 뷰 객체
    private RecyclerView relay_scheduleRV;
    // 리사이클러 뷰 어댑터 객체
    private RelayScheduleAdapter adapter;
    // 수정 / 보기 모드 글씨에 대한 TextView 객체
    private TextView schedule_mainTV, schedule_modeTV, schedule_editTV, schedule_activeTV, schedule_saveTV;
    // 수정 / 보기 모드 체인지 레이아웃, 스케쥴 등록 및 해제 버튼 레이아웃, 수정 레이아웃, 수정 닫기 레이아웃 객체
    private LinearLayout schedule_modeLL, schedule_activeLL, schedule_editLL, schedule_edit_closeLL;
    // 스케쥴 등록 및 해제 버튼 아이콘 ImageView 객체
    private ImageView schedule_activeIV;
    // 스레드 관련 변수입니다.
    private Handler handler;
    /**
     * Holds the current 2-second timeout thread. When a check reply comes, messageArrived
     * interrupts and clears it, so its failure branch only runs when the device does not answer in
     * time.
     */
    private Thread timer_thread;
    // 프로그레스 다이얼로그 객체.
    private ProgressDialog progressDialog;
    /**
     * Host activity, set in onAttach and cleared in onDetach. The timeout threads check it for
     * null before posting to the UI thread, and the save and reply code reads userItem through it.
     */
    private FragmentActivity fa;
    // 선택한 장비의 pk, MAC 주소 , 현재 스케쥴 등록 여부를 받기 위한 변수
    private String mc_idx, mc_iot_mac, mc_schedule_yn;

    // 수정 / 보기 모드 여부 true일 경우 수정 모드.
    private boolean edit_mode = false;
    // 스케쥴 등록 여부
    private boolean schedule_active = false;

    // 처음에 디비로부터 불러온 스케쥴 리스트.
    private ArrayItem<RelayData> relay_array = new ArrayItem<>();
    // 디비에 추가할 스케쥴 리스트를 담기 위한 변수
    private ArrayList<RelayData> add_list = new ArrayList<>();
    // 디비에 삭제할 스케쥴 리스트를 담기 위한 변수
    private ArrayList<String> del_list = new ArrayList<>();
    // 수정 중인 스케쥴 리스트를 담기 위한 변수
    private ArrayList<RelayData> relay_list = new ArrayList<>();

    // MQTT 클라이언트 객체
    private MqttAndroidClient schedule_mqttAndroidClient;
    // 스케쥴 활성화 / 비활성화 요청 후 MQTT 응답 대기 여부
    private boolean on_active = false;
    // 스케쥴 저장 요청 후 MQTT 응답 대기 여부
    private boolean on_save = false;
    // 스케쥴 등록 진행 여부
    private boolean on_schedule_save = false;
    // 디비에 저장할 데이터를 맵에 담기 위한 변수
    private HashMap<String, String> save_schedule_data;

    /**
     * The handler given here is used only until onCreateView, where init_Handler replaces it.
     * mc_schedule_yn is the starting on/off state ("Y" means running) and is flipped later by the
     * on/off toggle.
     */
    public Relay_Schedule2_Fragment(Handler handler, String mc_idx, String mc_iot_mac, String mc_schedule_yn)
    {
        this.handler = handler;
        this.mc_idx = mc_idx;
        this.mc_iot_mac = mc_iot_mac;
        this.mc_schedule_yn = mc_schedule_yn;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // getActivity is cast to FragmentActivity, so this fragment must be hosted by that
        // activity or the cast throws ClassCastException.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing fa makes a pending timeout thread skip its UI work once the fragment is
        // detached.
        fa = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_relay_schedule2, container, false);
        schedule_addLL = view.findViewById(R.id.schedule_addLL);
        relay_scheduleRV = view.findViewById(R.id.relay_scheduleRV);
        schedule_mainTV = view.findViewById(R.id.schedule_mainTV);
        schedule_modeLL = view.findViewById(R.id.schedule_modeLL);
        schedule_editLL = view.findViewById(R.id.schedule_editLL);
        schedule_saveTV = view.findViewById(R.id.schedule_saveTV);
        schedule_modeTV = view.findViewById(R.id.schedule_modeTV);
        schedule_activeLL = view.findViewById(R.id.schedule_activeLL);
        schedule_activeTV = view.findViewById(R.id.schedule_activeTV);
        schedule_activeIV = view.findViewById(R.id.schedule_activeIV);

        // A blue main label marks view mode. Wherever view mode is restored, the mode label is set
        // back to black alongside it.
        schedule_mainTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_blue));

        // The running state shows a green icon that fades from full to zero alpha over 1500 ms and
        // restarts forever; the stopped state shows red with no animation. The resulting flag is
        // passed into every adapter built later.
        if(mc_schedule_yn.equals("Y")){
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(1500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            schedule_activeIV.startAnimation(animation);
            schedule_activeIV.setImageResource(R.drawable.icon_power_green);
            schedule_activeTV.setText("스케쥴 운전");
            schedule_active = true;
        }else{
            schedule_activeIV.setImageResource(R.drawable.icon_power_red);
            schedule_activeIV.clearAnimation();
            schedule_activeTV.setText("스케쥴 정지");
            schedule_active = false;
        }

        // The adapter takes edit mode and the running flag as constructor arguments. Because of
        // that, each later mode or state change builds a new adapter rather than updating this
        // one.
        adapter = new RelayScheduleAdapter(getContext(), edit_mode, schedule_active);
        relay_scheduleRV.setAdapter(adapter);

        // Must run before get_relay_schedule, because that call reads the handler field at call
        // time. Otherwise the first result would reach the constructor's handler instead of the
        // parser below.
        init_Handler();

        init_Listener();

        get_relay_schedule();

        // Creates or reuses the MQTT client and installs the reply callback that both the save and
        // the on/off paths depend on.
        mqtt_connect();

        return view;
    }

    /**
     * 디비에 등록된 장비의 스케쥴을 불러오기 위한 메소드
     */
    void get_relay_schedule(){
        HashMap<String, String> param = new HashMap<>();

        // ag_idx and pt_idx come from FragmentActivity's static userItem, mc_idx from the
        // constructor. The reply returns to handler tagged proc_get_relay_schedule.
        param.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
        param.put("pt_idx", FragmentActivity.userItem.getArrayitem().getPtIdx());
        param.put("mc_idx", mc_idx);

        new ApiClient(param, "proc_get_relay_schedule", handler);
    }

    /**
     * 화면의 보기 / 수정 / 스케쥴 운전 / 저장 / 추가 버튼의 리스너를 등록하는 메소드
     */
    public void init_Listener(){
        // Returns to view mode with the loaded list and drops all pending edits. It then opens
        // FragmentActivity with type relay_schedule2, passing the loaded list as value1.
        schedule_modeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_mode = false;
                adapter = new RelayScheduleAdapter(getContext(), edit_mode, schedule_active);
                adapter.addItems(relay_array.getArrayitem());
                relay_scheduleRV.setAdapter(adapter);
                relay_list.clear();
                add_list.clear();
                del_list.clear();

                Intent new_intent = new Intent(getContext(), FragmentActivity.class);
                new_intent.putExtra("title", "원격운전 스케쥴 표");
                new_intent.putExtra("type", "relay_schedule2");
                new_intent.putExtra("value1", relay_array.getArrayitem());
                startActivity(new_intent);
            }
        });

        // Enters edit mode on a working copy. relay_list gets the same RelayData references as
        // relay_array, but removals only touch relay_list, so cancelling can show relay_array
        // unchanged.
        schedule_editLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schedule_editLL.setVisibility(View.GONE);
                edit_mode = true;
                relay_list.clear();
                relay_list.addAll(relay_array.getArrayitem());
                adapter = new RelayScheduleAdapter(getContext(), edit_mode, schedule_active, new RelayScheduleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(HashMap<String, String> item) {
                        // Only stored entries carry an rs_idx, so only those need a database
                        // delete. An entry added in this session is simply dropped from the list.
                        if(item.get("rs_idx") != null)
                        {
                            del_list.add(item.get("rs_idx"));
                        }
                        // position is the adapter row index. It lines up with relay_list because
                        // the adapter was filled from relay_list; for example, position "2"
                        // removes the third entry, and the list is then fed back to the adapter.
                        relay_list.remove(
                                Integer.parseInt(item.get("position")));
                        adapter.addItems(relay_list);
                    }
                });
                relay_scheduleRV.setAdapter(adapter);
                adapter.addItems(relay_list);
                // Edit mode shows save and add and hides the on/off control, so the schedule
                // cannot be toggled in the middle of an edit.
                schedule_saveTV.setVisibility(View.VISIBLE);
                schedule_addLL.setVisibility(View.VISIBLE);
                schedule_activeLL.setVisibility(View.GONE);
            }
        });

        // Acts as cancel: returns to view mode with the loaded list and discards relay_list,
        // add_list and del_list. It also restores the view-mode controls and re-enables the on/off
        // control.
        schedule_mainTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schedule_mainTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_blue));
                schedule_modeTV.setTextColor(Color.BLACK);

                edit_mode = false;
                adapter = new RelayScheduleAdapter(getContext(), edit_mode, schedule_active);
                adapter.addItems(relay_array.getArrayitem());
                relay_scheduleRV.setAdapter(adapter);
                relay_list.clear();
                add_list.clear();
                del_list.clear();
                schedule_saveTV.setVisibility(View.GONE);
                schedule_addLL.setVisibility(View.GONE);
                schedule_activeLL.setVisibility(View.VISIBLE);
                schedule_activeLL.setEnabled(true);
                schedule_editLL.setVisibility(View.VISIBLE);
            }
        });

        schedule_activeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty machine password means none is set. In that case the user is
                // offered the password settings screen instead of the toggle.
                if(ActivityBasic.userItem.getArrayitem().getPartner().getPtMachinePw() == null || ActivityBasic.userItem.getArrayitem().getPartner().getPtMachinePw().equals("")){
                    AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                    alert.setTitle("예시앱 작업자");
                    alert.setMessage("설정된 기계보안 비밀번호가 없습니다.\n바로 설정하시겠습니까?");
                    alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getContext(), FragmentActivity.class);
                            intent.putExtra("title", "기계보안");
                            intent.putExtra("type", "password_setting");
                            // value1 carries the current null or empty password to the settings
                            // screen.
                            intent.putExtra("value1", ActivityBasic.userItem.getArrayitem().getPartner().getPtMachinePw());

                            startActivity(intent);
                            dialog.dismiss();


                        }
                    });
                    alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                }

                else new MachinePasswordDialog(getContext(), ActivityBasic.userItem.getArrayitem().getPartner().getPtMachinePw(), new MachinePasswordDialog.MachinePasswordDialogListener() {
                    @Override
                    public void clickBtn(boolean is_matched) {
                        if (is_matched) {
                            // Without a client nothing is sent. mqtt_connect is started so that a
                            // later press can go through.
                            if (schedule_mqttAndroidClient == null) {
                                Common.getInstance().toastShow(getContext(), "MQTT 서버가 연결되어 있지 않습니다. 잠시 후 다시 시도해주세요.");
                                mqtt_connect();
                            } else {
                                progressDialog = new ProgressDialog(getContext());

                                // 메세지 전송 후 클릭 해제
                                schedule_activeLL.setEnabled(false);

                                progressDialog.setIndeterminate(true);

                                String mode = "";

                                // mc_schedule_yn is flipped before sending, so the value later
                                // sent to the database is the requested state. From running ("Y")
                                // it sends mode "3" and becomes "N"; from stopped it sends mode
                                // "2" and becomes "Y".
                                if (mc_schedule_yn.equals("Y")) {
                                    mc_schedule_yn = "N";
                                    progressDialog.setMessage("스케쥴 비활성화 중입니다...");
                                    mode = "3";
                                } else {
                                    mc_schedule_yn = "Y";
                                    progressDialog.setMessage("스케쥴 활성화 중입니다...");
                                    mode = "2";
                                }

                                // Gson's JsonParser reads this single-quoted text leniently, and
                                // toString writes it back with double quotes, e.g.
                                // {"MAC":"<mac>","opt":6,"mode":"2"}.
                                String control_data = "{'MAC' : '" + mc_iot_mac + "', 'opt' : 6, 'mode' : '" + mode + "'}";
                                JsonParser jsonParser = new JsonParser();
                                JsonElement json_control_data = jsonParser.parse(control_data);

                                // The command goes to control/<mac>, and the answer is expected on
                                // check/<mac>. messageArrived recognises that answer by the word
                                // check in the topic.
                                Common.getInstance().publishMessage("control/" + mc_iot_mac, json_control_data.toString(), schedule_mqttAndroidClient);
                                Common.getInstance().subscribeTopic("check/" + mc_iot_mac, schedule_mqttAndroidClient);

                                // Marks the awaited reply as an on/off answer, so messageArrived
                                // calls proc_relay_schedule_onoff for it.
                                on_active = true;

                                progressDialog.show();

                                // Timeout: if no reply interrupts this thread within 2000 ms, the
                                // UI thread unsubscribes from check/<mac>, shows a failure toast,
                                // clears on_active and re-enables the control.
                                timer_thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(2000);


                                            if (fa != null) {
                                                fa.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Common.getInstance().unSubscribeTopic("check/" + mc_iot_mac, schedule_mqttAndroidClient);
                                                        Common.getInstance().toastShow(getContext(), "스케쥴 저장에 실패했습니다.\nIoT 기기의 인터넷 연결을 확인해주세요.");
                                                        progressDialog.dismiss();
                                                        // Unanswered: the state and the switch stay as before the press.
                                                        mc_schedule_yn = mc_schedule_yn.equals("Y") ? "N" : "Y";
                                                        on_active = false;
                                                        schedule_activeLL.setEnabled(true);
                                                    }
                                                });
                                            }

                                        } catch (InterruptedException e) {
                                            // An interrupt from messageArrived during the sleep
                                            // lands here, which skips the failure branch entirely.
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // 타임 쓰레드 실행.
                                timer_thread.start();

                            }
                        }
                    }
                }).show();
            }
        });

        schedule_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks the next opt-4 confirmation on check/<mac> as the answer to this save.
                on_save = true;

                // A fresh map is built for each save. Once the device confirms, messageArrived
                // sends exactly this map to proc_relay_schedule_save.
                save_schedule_data = new HashMap<>();
                save_schedule_data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
                save_schedule_data.put("pt_idx", fa.userItem.getArrayitem().getPtIdx());
                save_schedule_data.put("mc_idx", mc_idx);
                save_schedule_data.put("mac", mc_iot_mac);

                String schedule_data = "Z";

                // add_list is rebuilt from scratch on each save. Entries with a null rs_idx were
                // added in this edit session and are not yet in the database.
                add_list.clear();
                for(int i = 0; i < relay_list.size(); i++)
                {
                    if(relay_list.get(i).getRsIdx() == null)
                    {
                        add_list.add(relay_list.get(i));
                    }
                }

                // schedule_data tells the server how new entries are sent: "Y" means one entry in
                // plain fields, "N" means several as comma lists, and the default "Z" means none.
                if (add_list.size() == 1) {
                    schedule_data = "Y";

                    save_schedule_data.put("start_day_list", add_list.get(0).getRsStartDay());
                    save_schedule_data.put("start_time_list", add_list.get(0).getRsStartTime());
                    save_schedule_data.put("end_day_list", add_list.get(0).getRsEndDay());
                    save_schedule_data.put("end_time_list", add_list.get(0).getRsEndTime());
                } else if (add_list.size() > 1) {
                    schedule_data = "N";

                    String start_day_list = "";
                    String start_time_list = "";
                    String end_day_list = "";
                    String end_time_list = "";

                    // Builds parallel comma lists with no leading comma; for example, two entries
                    // on days 1 and 3 give start_day_list "1,3". Position i in every list belongs
                    // to the same entry.
                    for (int i = 0; i < add_list.size(); i++) {
                        if (i > 0) {
                            start_day_list += "," + add_list.get(i).getRsStartDay();
                            start_time_list += "," + add_list.get(i).getRsStartTime();
                            end_day_list += "," + add_list.get(i).getRsEndDay();
                            end_time_list += "," + add_list.get(i).getRsEndTime();
                        } else {
                            start_day_list += add_list.get(i).getRsStartDay();
                            start_time_list += add_list.get(i).getRsStartTime();
                            end_day_list += add_list.get(i).getRsEndDay();
                            end_time_list += add_list.get(i).getRsEndTime();
                        }
                    }

                    save_schedule_data.put("start_day_list", start_day_list);
                    save_schedule_data.put("start_time_list", start_time_list);
                    save_schedule_data.put("end_day_list", end_day_list);
                    save_schedule_data.put("end_time_list", end_time_list);
                }

                // A single deletion goes as del_idx and several go as del_list. ArrayList.toString
                // with the brackets stripped uses ", " separators, so [12, 15] becomes "12, 15".
                if (del_list.size() == 1) {
                    save_schedule_data.put("del_idx", del_list.get(0));
                }
                else if(del_list.size() > 1)
                {
                    String delList = del_list.toString().replace("[","").replace("]","");

                    save_schedule_data.put("del_list", delList);
                }

                // 요일별 5칸씩 (일요일 0 ~ 토요일 6) 총 35칸의 스케쥴 값
                Integer[] schedule_data2 = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

                // Cursor into the 35 slots, where day d owns slots 5d to 5d+4 (Sunday 0-4, Monday
                // 5-9, and so on).
                int k_cnt = 0;

                // Packs every entry in relay_list, saved and new alike, so the device always gets
                // the whole schedule while the database only gets the changes. For each entry the
                // cursor jumps forward to 5*day if it is behind, writes, then advances. For
                // example, two Monday entries and one Wednesday entry fill slots 5, 6 and 10. The
                // cursor never moves back and Sunday writes at the cursor without a jump, so this
                // layout relies on entries arriving in ascending day order, as cmpAsc leaves them.
                for (int i_cnt = 0; i_cnt < relay_list.size(); i_cnt++){

                    switch(relay_list.get(i_cnt).getRsStartDay())
                    {
                        case "0":{
                            schedule_data2[k_cnt] = convert_binary(relay_list.get(i_cnt).getRsStartDay(),
                                    relay_list.get(i_cnt).getRsStartTime(),
                                    relay_list.get(i_cnt).getRsEndDay(),
                                    relay_list.get(i_cnt).getRsEndTime());
                            break;
                        }
                        case "1":{
                            k_cnt = k_cnt >= 5 ? k_cnt : 5;
                            schedule_data2[k_cnt] = convert_binary(relay_list.get(i_cnt).getRsStartDay(),
                                    relay_list.get(i_cnt).getRsStartTime(),
                                    relay_list.get(i_cnt).getRsEndDay(),
                                    relay_list.get(i_cnt).getRsEndTime());
                            break;
                        }
                        case "2":{
                            k_cnt = k_cnt >= 10 ? k_cnt : 10;
                            schedule_data2[k_cnt] = convert_binary(relay_list.get(i_cnt).getRsStartDay(),
                                    relay_list.get(i_cnt).getRsStartTime(),
                                    relay_list.get(i_cnt).getRsEndDay(),
                                    relay_list.get(i_cnt).getRsEndTime());
                            break;
                        }
                        case "3":{
                            k_cnt = k_cnt >= 15 ? k_cnt : 15;
                            schedule_data2[k_cnt] = convert_binary(relay_list.get(i_cnt).getRsStartDay(),
                                    relay_list.get(i_cnt).getRsStartTime(),
                                    relay_list.get(i_cnt).getRsEndDay(),
                                    relay_list.get(i_cnt).getRsEndTime());
                            break;
                        }
                        case "4":{
                            k_cnt = k_cnt >= 20 ? k_cnt : 20;
                            schedule_data2[k_cnt] = convert_binary(relay_list.get(i_cnt).getRsStartDay(),
                                    relay_list.get(i_cnt).getRsStartTime(),
                                    relay_list.get(i_cnt).getRsEndDay(),
                                    relay_list.get(i_cnt).getRsEndTime());
                            break;
                        }
                        case "5":{
                            k_cnt = k_cnt >= 25 ? k_cnt : 25;
                            schedule_data2[k_cnt] = convert_binary(relay_list.get(i_cnt).getRsStartDay(),
                                    relay_list.get(i_cnt).getRsStartTime(),
                                    relay_list.get(i_cnt).getRsEndDay(),
                                    relay_list.get(i_cnt).getRsEndTime());
                            break;
                        }
                        case "6":{
                            k_cnt = k_cnt >= 30 ? k_cnt : 30;
                            schedule_data2[k_cnt] = convert_binary(relay_list.get(i_cnt).getRsStartDay(),
                                    relay_list.get(i_cnt).getRsStartTime(),
                                    relay_list.get(i_cnt).getRsEndDay(),
                                    relay_list.get(i_cnt).getRsEndTime());
                            break;
                        }
                    }

                    // Advances even when the day string matched no case, which leaves that slot at
                    // -1.
                    k_cnt++;

                }

                // Unfilled slots stay -1. The joined text follows slot order from Sunday through
                // Saturday, separated by ", ".
                String schedule_list = Arrays.toString(schedule_data2).replace("[","").replace("]","");

                save_schedule_data.put("schedule_list", schedule_list);
                save_schedule_data.put("schedule_data" , schedule_data);

                // The device message lists Monday through Saturday first (slots 5-34) and Sunday
                // (slots 0-4) last. convert_mqtt_value_int pairs each slot with a day label and a
                // position from 1 to 5.
                String temp_data = Common.getInstance().convert_mqtt_value_int("mon_1", schedule_data2[5]) + ", " + Common.getInstance().convert_mqtt_value_int("mon_2", schedule_data2[6]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("mon_3", schedule_data2[7]) + ", " +Common.getInstance().convert_mqtt_value_int("mon_4", schedule_data2[8]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("mon_5", schedule_data2[9]) + ", " +Common.getInstance().convert_mqtt_value_int("tue_1", schedule_data2[10]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("tue_2", schedule_data2[11]) + ", " + Common.getInstance().convert_mqtt_value_int("tue_3", schedule_data2[12]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("tue_4", schedule_data2[13]) + ", " +Common.getInstance().convert_mqtt_value_int("tue_5", schedule_data2[14]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("wed_1", schedule_data2[15]) + ", " + Common.getInstance().convert_mqtt_value_int("wed_2", schedule_data2[16]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("wed_3", schedule_data2[17]) + ", " +Common.getInstance().convert_mqtt_value_int("wed_4", schedule_data2[18]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("wed_5", schedule_data2[19]) + ", " +Common.getInstance().convert_mqtt_value_int("thu_1", schedule_data2[20]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("thu_2", schedule_data2[21]) + ", " + Common.getInstance().convert_mqtt_value_int("thu_3", schedule_data2[22]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("thu_4", schedule_data2[23]) + ", " +Common.getInstance().convert_mqtt_value_int("thu_5", schedule_data2[24]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("fri_1", schedule_data2[25]) + ", " + Common.getInstance().convert_mqtt_value_int("fri_2", schedule_data2[26]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("fri_3", schedule_data2[27]) + ", " +Common.getInstance().convert_mqtt_value_int("fri_4", schedule_data2[28]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("fri_5", schedule_data2[29]) + ", " +Common.getInstance().convert_mqtt_value_int("sat_1", schedule_data2[30]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("sat_2", schedule_data2[31]) + ", " + Common.getInstance().convert_mqtt_value_int("sat_3", schedule_data2[32]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("sat_4", schedule_data2[33]) + ", " +Common.getInstance().convert_mqtt_value_int("sat_5", schedule_data2[34]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("sun_1", schedule_data2[0]) + ", " + Common.getInstance().convert_mqtt_value_int("sun_2", schedule_data2[1]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("sun_3", schedule_data2[2]) + ", " +Common.getInstance().convert_mqtt_value_int("sun_4", schedule_data2[3]) + ", "
                        + Common.getInstance().convert_mqtt_value_int("sun_5", schedule_data2[4]);

                // opt 4 marks the schedule command, and messageArrived checks its confirmation
                // through getOpt4Cnt.
                String control_data = "{'opt' : 4, " + temp_data + "}";

                JsonParser jsonParser = new JsonParser();
                JsonElement json_control_data = jsonParser.parse(control_data);

                // With no client, nothing is published and no timer starts; mqtt_connect prepares
                // a client for a retry.
                if (schedule_mqttAndroidClient == null) {
                    Common.getInstance().toastShow(getContext(), "MQTT 서버가 연결되어 있지 않습니다. 잠시 후 다시 시도해주세요.");
                    mqtt_connect();
                } else {
                    Common.getInstance().publishMessage("control/" + mc_iot_mac, json_control_data.toString(), schedule_mqttAndroidClient);
                    Common.getInstance().subscribeTopic("check/" + mc_iot_mac, schedule_mqttAndroidClient);

                    progressDialog = new ProgressDialog(getContext());

                    // 메세지 전송 후 클릭 해제
                    schedule_activeLL.setEnabled(false);

                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("스케쥴 등록 중입니다...");

                    progressDialog.show();

                    on_schedule_save = true;

                    // Same 2-second timeout as the toggle. On expiry it clears on_save, so a late
                    // opt-4 reply no longer triggers the database save.
                    timer_thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);

                                if (fa != null) {
                                    fa.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Common.getInstance().unSubscribeTopic("check/" + mc_iot_mac, schedule_mqttAndroidClient);
                                            Common.getInstance().toastShow(getContext(), "스케쥴 등록에 실패했습니다.\nIoT 기기의 인터넷 연결을 확인해주세요.");
                                            on_save = false;
                                            progressDialog.dismiss();
                                        }
                                    });
                                }

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // 타임 쓰레드 실행.
                    timer_thread.start();
                }
            }
        });

        schedule_addLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(relay_list.size() > 35){
                    Toast.makeText(getContext(),"하루에 최대 다섯개의 스케쥴 등록이 가능합니다.\n새로운 스케쥴을 추가하려면 기존 스케쥴을 삭제 후 진행해주세요.",Toast.LENGTH_SHORT).show();
                }
                // The dialog receives relay_list and the handler. On confirm, the entry is built
                // with "hour:min" times and no rs_idx, so the next save counts it as new.
                AddScheduleDialog2 scheduleDialog = new AddScheduleDialog2(getContext(), handler,relay_list, new AddScheduleDialog2.clickListener() {
                    @Override
                    public void clickBtn(HashMap<String, String> tmp) {
                        RelayData relayData = new RelayData();
                        relayData.setRsStartDay(tmp.get("rs_start_day"));
                        relayData.setRsStartTime(tmp.get("rs_start_hour") + ":" + tmp.get("rs_start_min"));
                        relayData.setRsEndDay(tmp.get("rs_end_day"));
                        relayData.setRsEndTime(tmp.get("rs_end_hour") + ":" + tmp.get("rs_end_min"));
                        relayData.setRsMemo(tmp.get("rs_memo"));
                        relay_list.add(relayData);
                        // Re-sorting by day, then start time, after each add keeps relay_list in
                        // the order the slot packing in save expects.
                        Collections.sort(relay_list, cmpAsc);
                        adapter.addItems(relay_list);
                    }
                });
                scheduleDialog.show();
            }
        });
    }

    /**
     * 스케쥴의 요일과 시간을 하나의 정수로 변환하는 메서드
     */
    private int convert_binary(String start_day, String start_time, String end_day, String end_time){
        // Packs six fields into one int: start minute from bit 24, start day at bits 21-23, start
        // hour at bits 16-20, end minute from bit 8, end day at bits 5-7, end hour at bits 0-4.
        // Times must be "HH:MM" with two-digit parts, since substring(0,2) and substring(3,5) are
        // parsed. Days are "0" to "6"; other text throws NumberFormatException.
        int binary= 0;

        binary |= (Integer.parseInt(start_time.substring(3,5)) << 24);

        binary |=(Integer.parseInt(start_day) << 21);

        binary |=(Integer.parseInt(start_time.substring(0,2)) << 16);

        binary |=(Integer.parseInt(end_time.substring(3,5)) << 8);

        binary |=(Integer.parseInt(end_day) << 5);

        binary |=Integer.parseInt(end_time.substring(0,2));

        // Example: day "1", 09:30 to day "1", 18:00 gives 30<<24 + 1<<21 + 9<<16 + 0<<8 + 1<<5 +
        // 18 = 503316480 + 2097152 + 589824 + 0 + 32 + 18 = 506003506.
        return binary;
    }

    /**
     * 디비 API 응답을 받아 UI를 갱신하는 핸들러를 생성하는 메소드
     */
    private void init_Handler() {
        // Replaces the handler field, so each ApiClient started afterwards reports here. The "url"
        // string in the message bundle tells which request answered.
        handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                Bundle bundle = msg.getData();
                String tag = bundle.getString("url");

                // what == 1 is handled as success, with the JSON reply in obj. Any other value
                // shows obj as an error toast and brings back the on/off control.
                if(msg.what == 1)
                {
                    if (tag.equals("proc_relay_schedule_save")) {

                        JsonParser jsonParser = new JsonParser();
                        JsonObject relay_info = jsonParser.parse(msg.obj.toString()).getAsJsonObject();

                        Gson gson = new Gson();

                        // relay_array is replaced by the reply list, which becomes the base for
                        // view mode and for the next edit.
                        relay_array = gson.fromJson(relay_info, new TypeToken<ArrayItem<RelayData>>() {
                        }.getType());

                        edit_mode = false;
                        adapter = new RelayScheduleAdapter(getContext(), edit_mode, schedule_active);
                        relay_scheduleRV.setAdapter(adapter);

                        // On failure, the list is reloaded from the database so the screen matches
                        // what is actually stored.
                        if(relay_array.isSuccess()){
                            adapter.addItems(relay_array.getArrayitem());
                            relay_list.clear();
                            add_list.clear();
                            del_list.clear();
                            schedule_saveTV.setVisibility(View.GONE);
                            schedule_addLL.setVisibility(View.GONE);
                        } else {
                            get_relay_schedule();
                            schedule_activeLL.setVisibility(View.VISIBLE);
                            relay_list.clear();
                            add_list.clear();
                            del_list.clear();
                        }

                        // Dismisses the dialog opened by the save click. Both branches end in view
                        // mode with the on/off control shown and enabled again.
                        progressDialog.dismiss();

                        schedule_mainTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_blue));
                        schedule_modeTV.setTextColor(Color.BLACK);
                        schedule_activeLL.setVisibility(View.VISIBLE);
                        schedule_activeLL.setEnabled(true);
                        schedule_editLL.setVisibility(View.VISIBLE);

                    }
                    else if(tag.equals("proc_get_relay_schedule"))
                    {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject relay_info = jsonParser.parse(msg.obj.toString()).getAsJsonObject();

                        Gson gson = new Gson();

                        // Loads or reloads relay_array. This is reached from onCreateView,
                        // onResume and after a failed save.
                        relay_array = gson.fromJson(relay_info, new TypeToken<ArrayItem<RelayData>>() {}.getType());

                        if(relay_array.isSuccess()){
                            adapter.addItems(relay_array.getArrayitem());
                        } else {
                            Common.getInstance().toastShow(getContext(), "등록된 스케쥴이 없습니다. 스케쥴을 등록해주세요.");
                        }

                        schedule_saveTV.setVisibility(View.GONE);
                        schedule_addLL.setVisibility(View.GONE);
                        schedule_mainTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_blue));
                        schedule_modeTV.setTextColor(Color.BLACK);
                        schedule_activeLL.setVisibility(View.VISIBLE);

                    }
                    else if (tag.equals("proc_relay_schedule_onoff"))
                    {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject on_info =  jsonParser.parse(msg.obj.toString()).getAsJsonObject();

                        // Result "Y" means the database accepted mc_schedule_yn, which was already
                        // flipped before the MQTT command, so the icon and text follow that value.
                        // Any other result shows the server's message instead.
                        if(on_info.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y"))
                        {
                            if(mc_schedule_yn.equals("Y")) {
                                schedule_activeIV.setImageResource(R.drawable.icon_power_green);
                                Animation animation = new AlphaAnimation(1, 0);
                                animation.setDuration(1500);
                                animation.setInterpolator(new LinearInterpolator());
                                animation.setRepeatCount(Animation.INFINITE);
                                animation.setRepeatMode(Animation.RESTART);
                                schedule_activeIV.startAnimation(animation);
                                schedule_activeTV.setText("스케쥴 운전");
                                schedule_active = true;
                            }
                            else {
                                schedule_activeIV.setImageResource(R.drawable.icon_power_red);
                                schedule_activeIV.clearAnimation();
                                schedule_activeTV.setText("스케쥴 정지");
                                schedule_active = false;
                            }

                            // The adapter is rebuilt because the running flag is fixed when it is
                            // constructed.
                            adapter = new RelayScheduleAdapter(getContext(), edit_mode, schedule_active);
                            relay_scheduleRV.setAdapter(adapter);
                            adapter.addItems(relay_array.getArrayitem());
                        }
                        else
                        {
                            Toast.makeText(getContext(), on_info.get("resultItem").getAsJsonObject().get("message").getAsString(),Toast.LENGTH_LONG).show();
                        }

                        progressDialog.dismiss();
                        schedule_activeLL.setVisibility(View.VISIBLE);
                        schedule_activeLL.setEnabled(true);
                    }
                }else{
                    schedule_activeLL.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects only a client that is connected, and keeps whatever mqtt_disconnect returns.
        // onResume reconnects only when this field is null.
        if (schedule_mqttAndroidClient != null) {

            if (schedule_mqttAndroidClient.isConnected()) {
                schedule_mqttAndroidClient = Common.getInstance().mqtt_disconnect(schedule_mqttAndroidClient);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen drops edits, clears on_active, reloads the list from the
        // database and shows the view-mode controls. Because on_active is cleared, a toggle reply
        // arriving afterwards no longer reaches the database.
        edit_mode = false;
        adapter = new RelayScheduleAdapter(getContext(), edit_mode, schedule_active);
        relay_scheduleRV.setAdapter(adapter);
        on_active = false;
        if (schedule_mqttAndroidClient == null)
            mqtt_connect();
        get_relay_schedule();
        schedule_activeLL.setVisibility(View.VISIBLE);
        schedule_activeLL.setEnabled(true);
        schedule_editLL.setVisibility(View.VISIBLE);
        relay_list.clear();
        add_list.clear();
        del_list.clear();
    }

    /**
     * MQTT 연결을 수행하고 메세지 수신 콜백을 등록하는 메소드
     */
    void mqtt_connect()
    {
        // A client is created only when none exists. The callback below is set on each call and
        // replaces the previous one.
        if(schedule_mqttAndroidClient == null)
            schedule_mqttAndroidClient = Common.getInstance().mqtt_connect(this.getContext(), schedule_mqttAndroidClient);

        schedule_mqttAndroidClient.setCallback(new MqttCallback() {
            /*
                연결이 끊어졌을 때 실행되는 메소드
             */
            @Override
            public void connectionLost(Throwable cause) {
                Log.i("@@@", "스케쥴 connectionLost");
            }

            /*
                MQTT 메세지를 받아와 데이터 파싱하고 제어하는 메소드
             */
            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                JsonParser jsonParser = new JsonParser();
                // The payload is parsed as a JSON object and mapped to MonitoringData, whose opt
                // counters tell which command the device confirmed.
                JsonObject mqttMessage = (JsonObject) jsonParser.parse(new String(message.getPayload()));

                Gson gson_mqtt = new Gson();

                MonitoringData monitoringData = gson_mqtt.fromJson(mqttMessage, new TypeToken<MonitoringData>() {
                }.getType());

                // Any topic containing "check" counts as a reply. The timeout thread is stopped
                // first so it cannot report failure after the answer has arrived.
                if (topic.contains("check")) {
                    if (timer_thread != null) {
                        // 쓰레드 죽이기.
                        timer_thread.interrupt();
                        timer_thread = null;
                    }

                    // An opt6 count of "1" while a toggle is pending sends the already flipped
                    // mc_schedule_yn to proc_relay_schedule_onoff. The result arrives in handler,
                    // which updates the icon and adapter.
                    if(monitoringData.getOpt6Cnt().equals("1") && on_active){

                        HashMap<String, String> param = new HashMap<>();
                        param.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
                        param.put("pt_idx", fa.userItem.getArrayitem().getPtIdx());
                        param.put("mc_idx", mc_idx);
                        param.put("mac", mc_iot_mac);
                        param.put("mb_id", fa.userItem.getArrayitem().getMbId());
                        param.put("mc_schedule_yn", mc_schedule_yn);

                        Log.d("데이터 확인@@@@",param.toString());

                        new ApiClient(param, "proc_relay_schedule_onoff", handler);

                        on_active = false;

                        Common.getInstance().unSubscribeTopic("check/" + mc_iot_mac, schedule_mqttAndroidClient);

                    }
                    else if(monitoringData.getOpt4Cnt().equals("1") && on_save){
                        // An opt4 count of "1" while a save is pending posts the map built on the
                        // save click. handler then handles the reply under the
                        // proc_relay_schedule_save tag.
                        new ApiClient(save_schedule_data, "proc_relay_schedule_save", handler);
                        on_schedule_save=false;
                        on_save=false;
                    }
                }
            }

            /*
                데이터 전송이 완료되었을 때 실행되는 메소드
             */
            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
    }

    /**
     * 스케쥴을 요일, 시작 시간 순으로 정렬하기 위한 비교자
     */

    private static Comparator<RelayData> cmpAsc = new Comparator<RelayData>() {
        @Override
        public int compare(RelayData ary1, RelayData ary2) {
            // Orders by start day string, then by start time string. Single-digit days "0" to "6"
            // compare as numbers, and "HH:MM" times compare correctly when zero-padded, e.g.
            // "09:30" sorts before "18:00".
            if (ary1.getRsStartDay().equals(ary2.getRsStartDay())) {
                return ary1.getRsStartTime().compareTo(ary2.getRsStartTime());
            } else {
                return ary1.getRsStartDay().compareTo(ary2.getRsStartDay());
            }
        }
    };


}
