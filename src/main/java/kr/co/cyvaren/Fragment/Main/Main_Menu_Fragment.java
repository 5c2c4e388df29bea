/*
 * Builds the settings menu screen: rows open other screens or web pages, logout removes the device
 * token on the server, and two switches plus a per-company list control which alarms are kept.
 * onCreateView binds the views, reads companyData from the activity intent, replaces handler with
 * a local one, attaches listeners, requests the app version and applies the saved switch states,
 * in that order. All three ApiClient calls post to handler, and handleMessage branches on the
 * "url" key to process the version check, the partner list or token removal. Switch and list
 * changes are written to preferences through Common and stop MyApplication.alarm_thread when its
 * alarm kind is turned off.
 */
package kr.co.cyvaren.Fragment.Main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.HashMap;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.WebviewAct;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.MyApplication;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.MenuAlarmAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.MyOnItemClick;

/**
 * 메뉴 관리 Fragment
 * 1. 회원정보수정, 로그아웃, 1:1 문의, 공지사항, 버전정보, 멤버관리 메뉴 제공
 * 2. 알림 수신 On/Off 기능 제공
 * 3. 최신버전 확인 및 업데이트 페이지 연결 기능 제공
 * **/

public class Main_Menu_Fragment extends Fragment implements MyOnItemClick {

    TextView menu1, menu2, menu3, menu4, menu5, menu6, menu7;
    Switch noti, alarm_notifySW;
    LinearLayout notiFrame, versionLL, alarm_notifyLL;
    TextView updateTV;
    RecyclerView alarm_notifyRV;
    MenuAlarmAdapter adapter;
    /**
     * Holds the last partner list parsed from proc_admin_partner_view; Set_AlarmList hands its
     * array to the adapter.
     */
    ArrayItem<CompanyData> items = new ArrayItem<>();
    FragmentActivity fa;

    /**
     * Starts as the constructor argument, but init_Handler replaces it in onCreateView before any
     * request is sent, so every reply reaches this fragment's handleMessage.
     */
    private Handler handler;
    private Handler hdr;
    String type;
    /**
     * The three-argument constructor sets this, but onCreateView overwrites it with the "value2"
     * intent extra; Get_Partner reads its agIdx and ptIdx.
     */
    CompanyData companyData;
    public Main_Menu_Fragment(Handler handler, String type) {
        this.handler = handler;
        this.type = type;
    }
    public Main_Menu_Fragment(Handler handler, String type, CompanyData companyData) {
        this.handler = handler;
        this.type = type;
        this.companyData = companyData;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
        Log.d("메뉴@@@@", "종료!!!!");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_main_menu, container, false);

        // widget initialize
        menu1 = view.findViewById(R.id.menu1);
        menu2 = view.findViewById(R.id.menu2);
        menu3 = view.findViewById(R.id.menu3);
        menu4 = view.findViewById(R.id.menu4);
        menu5 = view.findViewById(R.id.menu5);
        menu6 = view.findViewById(R.id.menu6);
        menu7 = view.findViewById(R.id.menu7);

        notiFrame = view.findViewById(R.id.notiFrame);
        noti = view.findViewById(R.id.noti);

        versionLL = view.findViewById(R.id.versionLL);
        updateTV = view.findViewById(R.id.updateTV);

        alarm_notifyLL = view.findViewById(R.id.alarm_notifyLL);
        alarm_notifySW = view.findViewById(R.id.alarm_notifySW);
        alarm_notifyRV = view.findViewById(R.id.alarm_notifyRV);
        // 액티비티로부터 companyData 받기
        companyData = (CompanyData) getActivity().getIntent().getSerializableExtra("value2");
        // 핸들러 넣기
        init_Handler();
        // 리스너 작성하기
        init_Listener();
        // 버전 가져오고 설정하기
        Get_version();
        // 푸시 알림 설정값 가져오기
        Set_Contents();
        return view;
    }

    // 푸시 알림 설정값 가져와서 스위치 올리기
    void Set_Contents(){
        // With false as the default, the push switch shows on unless noti_x was saved as true.
        // Listeners are already attached, so a state change made here also runs the noti listener.
        if(Common.getInstance().getPref(getContext(), "noti_x", false)){
            noti.setChecked(false);
        }
        else{
            noti.setChecked(true);
        }

        // alarm_noti_x defaults to true, so the alarm switch stays off until the user turns it on;
        // when it is on, Get_Partner fetches the company list for the alarm list.
        if(Common.getInstance().getPref(getContext(), "alarm_noti_x", true)){
            alarm_notifySW.setChecked(false);
        }
        else{
            // If this call changes the switch from off to on, its listener also runs, deleting
            // alarm_noti_x, calling Get_Partner and showing the list.
            alarm_notifySW.setChecked(true);
            Get_Partner();
        }
    }
    void Set_AlarmList(){
        // A new adapter is built each time a partner list arrives, so the list matches the latest
        // response; this fragment's onClick(Bundle) is the item callback for each company toggle.
        adapter = new MenuAlarmAdapter(getContext(), this::onClick);
        alarm_notifyRV.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        alarm_notifyRV.setAdapter(adapter);
        adapter.addItem(items.getArrayitem());
    }
    // 버전 정보 가져오기
    void Get_version(){
        HashMap<String, String> params = new HashMap<>();
        params.put("app_name", "COMPANY");
        // The reply is handled in the proc_get_app_version branch, which compares the server
        // version with the installed one.
        new ApiClient(params, "proc_get_app_version", handler);
    }

    void Get_Partner() {
        HashMap<String, String> params = new HashMap<>();
        // companyData must be non-null here, so the "value2" extra has to be present in the host
        // activity's intent.
        params.put("ag_idx", companyData.getAgIdx());
        params.put("pt_idx", companyData.getPtIdx());
        params.put("type", "COMPANY");
        new ApiClient(params, "proc_admin_partner_view", handler);
    }

    void init_Handler(){
        // The no-argument Handler binds to the looper of the thread that creates it; onCreateView
        // runs on the main thread, so replies are processed there and may touch views.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Returns early once the fragment is detached, because every branch needs
                // getActivity or getContext.
                if (getActivity() == null) return;
                String url = msg.getData().getString("url");
                if(url.equals("proc_admin_partner_view")){
                    JsonObject jo = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                    Gson gson2 = new Gson();
                    // The TypeToken keeps the generic type, so the whole response maps to
                    // ArrayItem<CompanyData>, whose isSuccess and getMessage choose the branch
                    // below.
                    items = gson2.fromJson(jo, new TypeToken<ArrayItem<CompanyData>>(){}.getType());
                    if(items.isSuccess()){
                        Set_AlarmList();
                    }
                    else{
                        Toast.makeText(getContext(), items.getMessage(), Toast.LENGTH_LONG).show();
                        // A failed partner request shows the server message and closes the host
                        // activity.
                        getActivity().finish();
                    }
                }
                else if(url.equals("proc_remove_token")){
                    JsonObject jo = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                    // Only a result of "Y" deletes the saved id and pw and relaunches the app; the
                    // server message is shown as a toast in both cases.
                    if(jo.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                        // 로그인 정보 제거하고 재시작
                        Common.getInstance().delPref(Main_Menu_Fragment.this.getContext(), "id");
                        Common.getInstance().delPref(Main_Menu_Fragment.this.getContext(), "pw");

                        // The app's own launch intent with CLEAR_TASK and NEW_TASK removes every
                        // current activity and starts the app fresh, now with no stored login.
                        Intent i = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                    Common.getInstance().toastShow(getContext(), jo.get("resultItem").getAsJsonObject().get("message").getAsString());
                }
                else if(url.equals("proc_get_app_version")){
                    JsonObject jo = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                    if(jo.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                        // toString on the JsonElement keeps the JSON quotes, so they are stripped;
                        // for example "1.2.3" becomes 1.2.3 before it is compared with
                        // versionName.
                        String data = jo.get("resultItem").getAsJsonObject().get("message").toString().replace("\"", "");
                        String version = getAppVersion();
                        // 현재 버전과 서버에서 가져온 버전의 일치 여부에 따라 업데이트 하는 메시지 출력
                        if(data.equals(version)){
                            // 버전이 일치한다면 업데이트 표시 안보이게 하기
                            menu5.setText("버전정보 ( 최신버전 " + data + " 사용중 )");
                            // The match is exact string equality: 1.2.3 against 1.2.4 shows the
                            // update button, and any mismatch counts as old. Either way,
                            // Set_Contents then re-applies the saved switch states.
                            updateTV.setVisibility(View.GONE);
                        }
                        else{
                            // 버전이 일치하지 않는다면 업데이트 버튼 보여주기
                            menu5.setText("버전정보 ( 구버전" + version + " 사용중 )");
                            updateTV.setVisibility(View.VISIBLE);
                        }
                        // 알림 설정값 반영하기
                        Set_Contents();
                    }
                    else{
                        Common.getInstance().toastShow(getContext(), "앱 버전 체크에 실패했습니다. 잠시 후 다시 시도해주세요.");
                        // A failed version check shows a retry message and closes the host
                        // activity.
                        getActivity().finish();
                    }
                }
            }
        };
    }

    // 현재 버전정보 가져오기
    private String getAppVersion(){
        String version = null;

        // Reads versionName for this app's own package from PackageManager; that string is what
        // the server version is compared against.
        PackageManager packageManager = getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try{
            packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        version = packageInfo.versionName;

        return version;
    }

    private void init_Listener(){
        menu1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Opens FragmentActivity with a title and a type extra; menu6 and menu7 do the
                // same with their own values.
                Intent i = new Intent(getContext(), FragmentActivity.class);
                i.putExtra("title", "프로필 수정");
                i.putExtra("type", "member_info");
                startActivity(i);
            }
        });
        menu2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("예시서비스 작업자");
                builder.setMessage("로그아웃 하시겠습니까?");


                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 로그아웃 기능 시작
                        // 푸시 알림 받은것 지우고 시작
                        if (MyApplication.alarm_thread != null) {
                            // The shared alarm thread is stopped and cleared, and shown
                            // notifications are cancelled, before the token request, so no alarm
                            // keeps running after logout.
                            MyApplication.alarm_thread.stopForever();
                            MyApplication.alarm_thread = null;
                        }
                        if (MyApplication.notify_manager != null)
                            MyApplication.notify_manager.cancelAll();

                        // DB에서 토큰값 제거
                        HashMap<String, String> params = new HashMap<>();
                        // fa must still be attached; the member and agency indexes from the
                        // logged-in user data go with the request, and the reply is handled in the
                        // proc_remove_token branch.
                        params.put("mb_idx", fa.userItem.getArrayitem().getMbIdx());
                        params.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
                        new ApiClient(params, "proc_remove_token", handler);

                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });

        menu3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // 웹뷰로 열어버리기
                String getIdx = URLEncoder.encode("https://" + fa.userItem.getArrayitem().getAgency().getMbId() + ".service-portal.example/board/lists/faq");

                Intent i = new Intent(getContext(), WebviewAct.class);
                i.putExtra("title", "1:1 문의");
                i.putExtra("url", "https://" + fa.userItem.getArrayitem().getAgency().getMbId() + ".service-portal.example/api/web/" + fa.userItem.getArrayitem().getMbId() + "/?url=" + getIdx);
                startActivity(i);
            }
        });
        menu4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // 웹뷰로 열어버리기
                String getIdx = URLEncoder.encode("https://" + fa.userItem.getArrayitem().getAgency().getMbId() + ".service-portal.example/board/lists/notice");

                Intent i = new Intent(getContext(), WebviewAct.class);
                i.putExtra("title", "공지사항");
                i.putExtra("url", "https://" + fa.userItem.getArrayitem().getAgency().getMbId() + ".service-portal.example/api/web/" + fa.userItem.getArrayitem().getMbId() + "/?url=" + getIdx);
                startActivity(i);
            }
        });
        menu6.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), FragmentActivity.class);
                i.putExtra("title", "멤버 관리");
                i.putExtra("type", "member_management");
                startActivity(i);
            }
        });

        menu7.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), FragmentActivity.class);
                i.putExtra("title", "도움말");
                i.putExtra("type", "help_service");
                startActivity(i);
            }
        });

        // 새 어플 업데이트 시작
        updateTV.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext())
                        .setMessage("최신버전이 있습니다.\n업데이트를 하시겠습니까?")
                        .setPositiveButton("업데이트",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The host activity is finished first, then the store
                                        // listing for this package name is opened in whatever app
                                        // handles the link.
                                        getActivity().finish();

                                        String packageName = getContext().getPackageName();
                                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                }
                        )
                        .setNegativeButton("닫기",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }
                        )
                        .setCancelable(false)
                        .show();
            }
        });
        // 새 어플 업데이트 끝

        // 푸시 알림 허용 설정 시작
        noti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch on deletes noti_x, which reads back as false, meaning on.
                // Turning it off saves true and stops the alarm thread only when its title
                // contains "서비스 접수", so other alarm kinds keep running.
                if (b) Common.getInstance().delPref(getContext(), "noti_x");
                else {
                    Common.getInstance().setPref(getContext(), "noti_x", true);
                    // 서비스 접수 알림 스레드가 돌고 있으면 중지하기
                    if (MyApplication.alarm_thread != null && MyApplication.alarm_thread.get_alarmThread_title().contains("서비스 접수")) {
                        MyApplication.alarm_thread.stopForever();
                        MyApplication.alarm_thread = null;
                        if (MyApplication.notify_manager != null)
                            MyApplication.notify_manager.cancelAll();
                    }
                }
            }
        });
        // 푸시 알림 허용 설정 종료

        alarm_notifySW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Mirror of the push switch: turning it on deletes alarm_noti_x, refetches the
                // partner list and shows it. Turning it off saves true, hides the list and stops
                // the alarm thread only when its title does not contain "서비스 접수".
                if (b){
                    Common.getInstance().delPref(getContext(), "alarm_noti_x");
                    Get_Partner();
                    alarm_notifyRV.setVisibility(View.VISIBLE);
                }
                else {
                    Common.getInstance().setPref(getContext(), "alarm_noti_x", true);
                    // 서비스 접수 외의 알림 스레드가 돌고 있으면 중지하기
                    if (MyApplication.alarm_thread != null && !MyApplication.alarm_thread.get_alarmThread_title().contains("서비스 접수")) {
                        MyApplication.alarm_thread.stopForever();
                        MyApplication.alarm_thread = null;
                        if (MyApplication.notify_manager != null)
                            MyApplication.notify_manager.cancelAll();
                    }
                    alarm_notifyRV.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(Bundle value) {
        // The adapter's Bundle carries cp_idx and state. Enabling stores true under the company
        // index as the key. Disabling removes that key and stops the alarm thread only if it is
        // not a "서비스 접수" alarm and its cp_idx equals this one.
        if (value.getBoolean("state")) {
            Common.getInstance().setPref(getContext(), value.getString("cp_idx"), value.getBoolean("state"));
        }
        else {
            Common.getInstance().delPref(getContext(), value.getString("cp_idx"));
            if (MyApplication.alarm_thread != null && !MyApplication.alarm_thread.get_alarmThread_title().contains("서비스 접수") && MyApplication.alarm_thread.get_alarmThread_cpIdx().equals(value.getString("cp_idx") )) {
                MyApplication.alarm_thread.stopForever();
                MyApplication.alarm_thread = null;
                if (MyApplication.notify_manager != null)
                    MyApplication.notify_manager.cancelAll();
            }
        }
        // saved_alarm_setting is set to true after every toggle, whether the company was enabled
        // or disabled.
        Common.getInstance().setPref(getContext(), "saved_alarm_setting", true);
    }
}
