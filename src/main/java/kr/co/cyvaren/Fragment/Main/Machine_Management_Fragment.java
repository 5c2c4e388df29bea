/*
 * Drives a three-tab screen for machine alarms, filtered service reports and IoT on/off logs, all
 * backed by server procedures called through ApiClient. Every request posts its reply to the
 * Handler built in init_Hdr, which branches on the procedure name in the message's "url" extra and
 * then updates adapters, spinners, the progress bar or opens dialogs. The strings report_yn and
 * log_yn pick the active tab: both "N" for alarms, report_yn "Y" for reports, log_yn "Y" for logs.
 * Report requests page by offset and size and carry company, line, product and year-month filters
 * that spinner and date-picker callbacks set. Loading alarms also counts unread alarms and either
 * silences the app's alarm sound and notifications or offers to release them all.
 */
package kr.co.cyvaren.Fragment.Main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArraySet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.Data.Company.MachineLogData;
import kr.co.cyvaren.Data.Product.AlarmData;
import kr.co.cyvaren.Data.Product.AlarmDatum;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Data.Product.ProductData;
import kr.co.cyvaren.Data.Product.ReportData;
import kr.co.cyvaren.MyApplication;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.MachineLogAdapter;
import kr.co.cyvaren.Util.Adapter.MachineManagementReportAdapter2;
import kr.co.cyvaren.Util.Adapter.MachineManagementReportTitleAdapter;
import kr.co.cyvaren.Util.Adapter.MachineManagementTitleAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.CustomView.AlarmRemoveListDialog;
import kr.co.cyvaren.Util.CustomView.MonitoringDialog;
import kr.co.cyvaren.Util.CustomView.NoticeDialog;
import kr.co.cyvaren.Util.CustomView.ReportDialog;
import kr.co.cyvaren.Util.CustomView.YearMonthPickerDialog;
import kr.co.cyvaren.Util.Firebase.MyFirebaseMessagingService;

/**
 * Handles an attached host's Firebase pushes through a static reference, and rebuilds its list
 * contents from each server reply rather than keeping a local cache.
 */
public class Machine_Management_Fragment extends Fragment {
    /**
     * Host activity, set in onAttach and nulled in onDetach; its userItem supplies the logged-in
     * member's indexes for most requests.
     */
    private FragmentActivity fa;
    /**
     * Starts as the constructor's handler and is replaced in init_Hdr; anonymous listeners read
     * this field when they fire, so their requests reply to the replacement.
     */
    private Handler handler;
    private Spinner cp_name_listSN, cp_airlineSN, mc_nameSN;
    private RecyclerView alarm_listRV, report_listRV;
    private TextView alarm_tapTV, report_tapTV, iot_tapTV, report_dateTV;
    private LinearLayout alarm_all_removeLL, reportLL, report_dateLL, mc_nameLL;
    private ImageView alarm_all_removeIV;
    private ProgressBar managementPB;
    private MachineManagementTitleAdapter managementAdapter;
    private MachineManagementReportTitleAdapter reportAdapter2;
    private MachineLogAdapter logAdapter;
    private ArrayItem<AlarmDatum> alarmList;
    private ArrayItem<ReportData> reportList;
    private ArrayItem<CompanyData> company_items, reportList2;
    private ArrayItem<MachineLogData> logArray;

    /**
     * report_yn and log_yn hold "Y" or "N" as tab flags; type and time are stashed by the detail
     * click and read when the machine reply arrives, since ApiClient returns asynchronously.
     */
    private String ag_idx, pt_idx, report_yn, log_yn, type, time, mc_name;
    private String cp_idx, mc_airline;
    /**
     * Report paging: lastIndex is the server offset, limitCount the page size, and count the size
     * of the last page received, which decides whether another page is requested.
     */
    private int lastIndex=0, limitCount=10;
    private int count=0;

    /**
     * -1 in both means no year-month filter; Set_Reports only sends them when select_year is
     * positive.
     */
    private int select_year = -1;
    private int select_month = -1;

    private ArrayAdapter<String> cp_name_adapter, air_line_adapter;
    /**
     * Each flag swallows the first onItemSelected call for its spinner, so the initial selection
     * Android reports does not fire a request; later selections act.
     */
    boolean cp_name_selected = false;
    boolean cp_airline_selected = false;
    boolean mc_name_selected = false;

    /**
     * Year-month listener created in init_Listener and handed to YearMonthPickerDialog each time
     * the date row is tapped.
     */
    private DatePickerDialog.OnDateSetListener callback;


    /**
     * ag_idx and pt_idx given here are used by Set_Alarms, Set_Reports and the removed-list
     * request, while other requests take the indexes from fa.userItem.
     */
    public Machine_Management_Fragment(Handler _handler, String _ag_idx, String _pt_idx) {
        handler = _handler;
        ag_idx = _ag_idx;
        pt_idx = _pt_idx;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cast assumes the host is the app's FragmentActivity; fa stays null until attach, so
        // requests reading fa.userItem need an attached fragment.
        fa = (FragmentActivity) getActivity();
        // Registers this instance in a static slot of the messaging service so push handling can
        // reach it, for example through refresh.
        MyFirebaseMessagingService.fragment = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both references on detach keeps the static slot from holding a detached
        // fragment.
        fa = null;
        MyFirebaseMessagingService.fragment = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view before init_Listener runs, because the listeners and Set_Alarms use
        // these fields directly.
        View v = inflater.inflate(R.layout.frag_machine_management, container, false);
        alarm_tapTV = v.findViewById(R.id.alarm_tapTV);
        report_tapTV = v.findViewById(R.id.report_tapTV);
        iot_tapTV = v.findViewById(R.id.iot_tapTV);
        alarm_all_removeIV = v.findViewById(R.id.alarm_all_removeIV);
        alarm_listRV = v.findViewById(R.id.alarm_listRV);
        managementPB = v.findViewById(R.id.managementPB);
        alarm_all_removeLL = v.findViewById(R.id.alarm_all_removeLL);
        reportLL = v.findViewById(R.id.reportLL);
        cp_name_listSN = v.findViewById(R.id.cp_name_listSN);
        cp_airlineSN = v.findViewById(R.id.cp_airlineSN);
        report_listRV = v.findViewById(R.id.report_listRV);
        mc_nameSN = v.findViewById(R.id.mc_nameSN);
        mc_nameLL = v.findViewById(R.id.mc_nameLL);
        report_dateLL = v.findViewById(R.id.report_dateLL);
        report_dateTV = v.findViewById(R.id.report_dateTV);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        alarm_listRV.setLayoutManager(linearLayoutManager);

        // The adapter gets the handler value current at this moment, which is the constructor's
        // handler because init_Hdr only runs further down; it also takes five click callbacks for
        // release, report, return, detail and removed-list actions.
        managementAdapter = new MachineManagementTitleAdapter(getContext(), handler, fa, new MachineManagementTitleAdapter.alarmClickListener() {
            @Override
            public void clickBtn(Bundle bd) {
                ArrayList<String> mac_lists = bd.getStringArrayList("mac_list");
                // Nothing to release gives a toast ("no alarms to release") and no dialog.
                if(mac_lists.size() < 1){
                    Common.getInstance().toastShow(getContext(), "해제 할 알람이 없습니다.");
                    return;
                }

                // Re-alarm choices in minutes; the chosen one becomes the delay sent to the
                // server.
                final String[] items = {"30", "60"};

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("재알람 시간 선택(분)");
                builder.setItems(items, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Minutes to seconds: picking "30" sends 1800 and "60" sends 3600.
                        int delay_time = Integer.parseInt(items[which]) * 60;

                        // ArrayList.toString gives "[a, b]", so stripping the brackets leaves the
                        // comma-space list "a, b" that the server receives; msg_list is built the
                        // same way and stays aligned with mac_list by position.
                        String mac_list = bd.getStringArrayList("mac_list").toString().replace("[", "").replace("]", "");
                        String msg_list = bd.getStringArrayList("msg_list").toString().replace("[", "").replace("]", "");

                        HashMap<String, String> lhm = new HashMap<>();
                        lhm.put("pt_idx", fa.userItem.getArrayitem().getPtIdx());
                        lhm.put("mb_idx", fa.userItem.getArrayitem().getMbIdx());
                        lhm.put("mac_list", mac_list);
                        lhm.put("msg_list", msg_list);
                        lhm.put("delay_time", "" + delay_time);
                        // The reply comes back to handleMessage under "proc_admin_alarm_remove2",
                        // which reloads the alarm list on success.
                        new ApiClient(lhm, "proc_admin_alarm_remove2", handler);
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        }, new MachineManagementTitleAdapter.reportClickListener() {
            @Override
            public void clickBtn(Bundle bd) {
                // Opens the report dialog for one machine line with that card's alarms passed from
                // the bundle as a serializable list.
                ReportDialog dig = new ReportDialog(getContext(), handler, fa.userItem.getArrayitem().getAgIdx(), fa.userItem.getArrayitem().getPtIdx(), fa.userItem.getArrayitem().getMbId(), bd.getString("mc_airline"), bd.getString("cp_idx"), fa, (ArrayList<AlarmData>) bd.getSerializable("alarms"));
                // Reloading after dismissal shows any alarm state changed through the dialog.
                dig.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Set_Alarms();
                    }
                });
                dig.show();
            }
        }, new MachineManagementTitleAdapter.returnClickListener() {
            @Override
            public void clickBtn() {
                // Only shows a toast asking to release the remaining alarms first and retry; no
                // request is made.
                Common.getInstance().toastShow(getContext(), "해제되지 않은 알람이 있습니다.\n알람을 해제 후 재시도 해주세요.");
            }
        }, new MachineManagementTitleAdapter.detailClickListener() {
            @Override
            public void clickBtn(Bundle bd) {
                // Progress bar is hidden again by the "proc_admin_get_machine_with_mac" branch of
                // the handler.
                managementPB.setVisibility(View.VISIBLE);

                // Stored in fields because the monitoring dialog is built later, in the reply
                // handler, from these values and the fetched machine.
                type = bd.getString("type");
                time = bd.getString("time");

                HashMap<String, String> lhm = new HashMap<>();
                lhm.put("mc_iot_mac", bd.getString("mc_iot_mac"));

                ApiClient getMachine = new ApiClient(lhm, "proc_admin_get_machine_with_mac", handler);
            }
        }, new MachineManagementTitleAdapter.remove_list_ClickListener() {
            @Override
            public void clickBtn(Bundle bd) {
                // Sets type and time as the detail click does, though the removed-list reply
                // branch does not read them.
                type = bd.getString("type");
                time = bd.getString("time");

                HashMap<String, String> lhm = new HashMap<>();
                // Uses the constructor's ag_idx rather than the logged-in user's; the reply opens
                // AlarmRemoveListDialog.
                lhm.put("ag_idx", ag_idx);
                lhm.put("cp_idx", bd.getString("cp_idx"));
                lhm.put("mc_airline", bd.getString("mc_airline"));

                ApiClient getAlarm_removed_list = new ApiClient(lhm, "proc_admin_alarm_remove_list", handler);
            }
        });
        // Alarms are the default tab, so both flags start at "N" below before the first load.
        alarm_listRV.setAdapter(managementAdapter);
        report_yn = "N";
        log_yn = "N";

        // The handler must exist before any request is sent, so init_Hdr precedes Set_Alarms.
        init_Hdr();
        init_Listener();

        // First load of the alarm tab; results arrive in the "proc_get_management_list" branch.
        Set_Alarms();
        return v;
    }

    /**
     * Requests the alarm cards for pt_idx; the handler replaces the adapter contents with the
     * reply.
     */
    void Set_Alarms(){
        managementPB.setVisibility(View.VISIBLE);

        HashMap<String, String> lhm = new HashMap<>();
        // report_yn is always "N" when this runs from the alarm tab, refresh or the pull gesture,
        // but is sent as stored.
        lhm.put("pt_idx", pt_idx);
        lhm.put("report_yn", report_yn);
        ApiClient getManagement_List = new ApiClient(lhm, "proc_get_management_list", handler);
    }

    /**
     * Fetches the company list that fills the branch spinner; on success the handler calls
     * Set_Reports for the first page.
     */
    void Get_Company(){
        managementPB.setVisibility(View.VISIBLE);

        HashMap<String, String> lhm = new HashMap<>();
        lhm.put("pt_idx", fa.userItem.getArrayitem().getPtIdx());
        ApiClient getCompany = new ApiClient(lhm, "proc_admin_company_info", handler);
    }

    /**
     * Builds one report page request from the current offset and filters; the handler appends or
     * replaces depending on lastIndex.
     */
    void Set_Reports(){
        managementPB.setVisibility(View.VISIBLE);

        HashMap<String, String> lhm = new HashMap();
        lhm.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
        lhm.put("pt_idx", pt_idx);
        // With limitCount 10, the first page sends off_set 0 and the third sends off_set 20.
        lhm.put("off_set", "" + lastIndex);
        lhm.put("limit", "" + limitCount);
        // Each filter is sent only when set, so an empty value means all branches, lines or
        // products.
        if(!TextUtils.isEmpty(cp_idx))
            lhm.put("cp_idx", cp_idx);

        // The line spinner's first entry contains "전체" ("all"), so that label is never sent as a
        // line filter.
        if(!TextUtils.isEmpty(mc_airline) && !mc_airline.contains("전체"))
            lhm.put("mc_airline", mc_airline);

        if(!TextUtils.isEmpty(mc_name))
            lhm.put("pd_name", mc_name);

        // Year and month travel together; select_month is only meaningful when select_year was set
        // by the date callback.
        if(select_year > 0){
            lhm.put("year", "" + select_year);
            lhm.put("month", "" + select_month);
        }


        ApiClient set_Reports = new ApiClient(lhm, "proc_get_report_and_service_list2", handler);
    }

    /**
     * Loads the on/off log for the logged-in user's pt index; the handler sorts it newest first
     * and shows it in alarm_listRV.
     */
    void Set_Logs(){
        managementPB.setVisibility(View.VISIBLE);

        HashMap<String, String> lhm = new HashMap<>();
        lhm.put("pt_idx", fa.userItem.getArrayitem().getPtIdx());
        ApiClient set_Logs = new ApiClient(lhm, "proc_get_machine_onoff_log2", handler);
    }

    /**
     * Wires the pull-to-reload gesture, the tab switches, the release-all button, the three filter
     * spinners and the year-month picker.
     */
    void init_Listener(){
        // Reload gesture for whichever tab is active.
        alarm_listRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // canScrollVertically(-1) is false only when the list is already at its top.
                if (!alarm_listRV.canScrollVertically(-1)){
                    // newState above 1 is SCROLL_STATE_SETTLING, so a fling at the top triggers a
                    // reload, while touch scrolling alone does not.
                    if(newState > 1){
                        if(report_yn.equals("N") && log_yn.equals("N")){
                            Set_Alarms();
                        }else if(report_yn.equals("Y") && log_yn.equals("N")){
                            // Reloading the report tab drops the paging and company and line
                            // filters and starts again from the company list.
                            lastIndex = 0;
                            count = 0;
                            cp_idx = "";
                            mc_airline = "";
                            Get_Company();
                        }else if(report_yn.equals("N") && log_yn.equals("Y")){
                            Set_Logs();
                        }
                    }
                }
            }
        });
        // Alarm tab: restyles the three tab labels, shows the release-all row and hides the report
        // filters.
        alarm_tapTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report_yn = "N";
                log_yn = "N";
                alarm_tapTV.setBackgroundResource(R.drawable.bg_round_purple_except_right);
                alarm_tapTV.setTextColor(Color.WHITE);
                report_tapTV.setBackgroundResource(R.color.white);
                report_tapTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
                iot_tapTV.setBackgroundResource(R.drawable.bg_round_white_except_left);
                iot_tapTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));

                alarm_all_removeLL.setVisibility(View.VISIBLE);
                reportLL.setVisibility(View.GONE);
                report_dateLL.setVisibility(View.GONE);
                alarm_listRV.setVisibility(View.VISIBLE);
                // Detaching the adapter clears the view until the management reply reattaches
                // managementAdapter with fresh data.
                alarm_listRV.setAdapter(null);

                Set_Alarms();
            }
        });
        // Report tab: resets paging and company and line filters, then fetches companies, which
        // chains into the first report page.
        report_tapTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report_yn = "Y";
                log_yn = "N";
                lastIndex = 0;
                count = 0;
                cp_idx = "";
                mc_airline = "";

                alarm_tapTV.setBackgroundResource(R.drawable.bg_round_white_except_right);
                alarm_tapTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
                report_tapTV.setBackgroundResource(R.color.color_bg_purple);
                report_tapTV.setTextColor(Color.WHITE);
                iot_tapTV.setBackgroundResource(R.drawable.bg_round_white_except_left);
                iot_tapTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));

                alarm_all_removeLL.setVisibility(View.GONE);
                report_dateLL.setVisibility(View.VISIBLE);
                reportLL.setVisibility(View.VISIBLE);
                // A new adapter per visit drops rows from any earlier report session; its
                // load-more callback is OnLoadMoreListener2.
                reportAdapter2 = new MachineManagementReportTitleAdapter(getContext(), handler, OnLoadMoreListener2, fa);
                report_listRV.setAdapter(reportAdapter2);

                Get_Company();
            }
        });
        // Log tab: hides report controls and reuses alarm_listRV with a log adapter created by the
        // reply handler.
        iot_tapTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report_yn = "N";
                log_yn = "Y";
                alarm_tapTV.setBackgroundResource(R.drawable.bg_round_white_except_right);
                alarm_tapTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
                report_tapTV.setBackgroundResource(R.color.white);
                report_tapTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
                iot_tapTV.setBackgroundResource(R.drawable.bg_round_purple_except_left);
                iot_tapTV.setTextColor(Color.WHITE);

                alarm_all_removeLL.setVisibility(View.GONE);
                report_dateLL.setVisibility(View.GONE);
                reportLL.setVisibility(View.GONE);
                alarm_listRV.setVisibility(View.VISIBLE);
                // Clears the list until the log reply arrives.
                alarm_listRV.setAdapter(null);

                Set_Logs();
            }
        });
        alarm_all_removeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alarm_all_stop();
            }
        });
        // Branch filter; position 0 is the "all branches" entry added by the company reply, so
        // company i sits at list index i - 1.
        cp_name_listSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any branch change rebuilds the line list and drops the line and product filters
                // and paging.
                if(cp_name_selected){
                    air_line_adapter.clear();
                    air_line_adapter.add("라인 전체");
                    mc_airline = "";
                    mc_name = "";
                    lastIndex = 0;
                    count = 0;

                    // Choosing position 2 uses company_items entry 1 and loads its lines.
                    if(i > 0) {
                        cp_idx = company_items.getArrayitem().get(i - 1).getCpIdx();
                        if(company_items.getArrayitem().get(i - 1).getCpAirline() != null){
                            // A company's lines arrive as one comma-separated value, split here
                            // into spinner entries after "라인 전체".
                            String[] sp = company_items.getArrayitem().get(i - 1).getCpAirline().toString().split(",");
                            air_line_adapter.addAll(sp);

                        }
                    }else{
                        cp_idx = "";
                    }
                    // Product filter is hidden because it only applies after a specific line has
                    // been chosen.
                    mc_nameLL.setVisibility(View.GONE);
                    mc_name_selected = false;
                    // Resets the line spinner to "all"; the report request for the new branch is
                    // sent just below.
                    cp_airlineSN.setSelection(0);
                    mc_name_selected = false;
                    Set_Reports();
                } else cp_name_selected = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Line filter; position 0 means all lines, any other position loads that line's product
        // names.
        cp_airlineSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(cp_airline_selected) {
                    if (i > 0) {

                        // A specific line first fetches product names; the "proc_get_product_name"
                        // reply fills the product spinner and then reloads reports.
                        mc_airline = cp_airlineSN.getSelectedItem().toString();
                        lastIndex = 0;
                        count = 0;

                        HashMap<String, String> lhm = new HashMap<>();
                        lhm.put("cp_idx", cp_idx);
                        lhm.put("mc_airline", mc_airline);
                        ApiClient get_pd_name = new ApiClient(lhm, "proc_get_product_name", handler);
                    } else {
                        // Back to all lines clears the product filter as well and reloads
                        // directly.
                        mc_airline = "";
                        lastIndex = 0;
                        count = 0;
                        mc_name = "";

                        mc_nameLL.setVisibility(View.GONE);
                        Set_Reports();
                    }
                } else cp_airline_selected = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Product filter; position 0 ("기기 전체", all devices) clears the name, and either choice
        // restarts paging from the first page.
        mc_nameSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(mc_name_selected) {
                    if (i > 0) {

                        mc_name = mc_nameSN.getSelectedItem().toString();
                    } else {
                        mc_name = "";
                    }
                    lastIndex = 0;
                    count = 0;
                    Set_Reports();
                } else mc_name_selected = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Opens the year-month picker with the shared callback; callback is assigned further down,
        // but it is read only when the row is tapped.
        report_dateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //연월 선택 다이얼로그에 callback 리스너를 넣어준다.
                YearMonthPickerDialog pd = new YearMonthPickerDialog();
                pd.setListener(callback);
                pd.show(fa.getSupportFragmentManager(), "YearMonthPickerTest");
            }
        });
        // The picker reports a negative year for "all dates"; otherwise the chosen year and month
        // become filters and the reports reload.
        callback = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Negative year clears both filter fields and shows "날짜 전체" (all dates).
                if(year < 0){
                    select_year = -1;
                    select_month = -1;
                    report_dateTV.setText("날짜 전체");
                }else {
                    // Months below 10 gain a leading zero in the label, so month 3 shows as "03";
                    // the value is shown and sent without adjusting its base.
                    if(monthOfYear < 10)
                        report_dateTV.setText(year + "년 0" + monthOfYear + " 월");
                    else
                        report_dateTV.setText(year + "년 " + monthOfYear + " 월");
                    // Paging is not reset here, so Set_Reports runs with the current lastIndex.
                    select_year = year;
                    select_month = monthOfYear;
                }
                Set_Reports();
            }
        };
    }

    /**
     * Same paging rule as OnLoadMoreListener2, written for MachineManagementReportAdapter2's
     * interface.
     */
    MachineManagementReportAdapter2.OnLoadMoreListener OnLoadMoreListener = new MachineManagementReportAdapter2.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int current_page) {

            if (count == limitCount) {
                lastIndex += limitCount;
                Set_Reports();
            }

        }
    };
    /**
     * Passed to the report adapter created when the report tab opens; fetches the next page only
     * when the last page was full.
     */
    MachineManagementReportTitleAdapter.OnLoadMoreListener OnLoadMoreListener2 = new MachineManagementReportTitleAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int current_page) {

            // A full page (count 10 with limitCount 10) moves the offset by 10 and fetches again;
            // a short page such as 7 rows means the end, so nothing is sent.
            if (count == limitCount) {
                lastIndex += limitCount;
                Set_Reports();
            }

        }
    };
    /**
     * Gathers every unread alarm across cards, machines and four alarm kinds, asks for
     * confirmation, and on dismissal releases them with a one-hour delay.
     */
    void alarm_all_stop(){
        String mac_list = "";
        String msg_list = "";
        // Outer loop walks cards, inner loop the machines of a card; each of the four kinds below
        // is skipped when its list is null.
        for(int i = 0; i < alarmList.size(); i++){//홈 카드 갯수
            for(int k = 0; k < alarmList.getArrayitem().get(i).getAlarmList().size(); k++){//머신 갯수
                if(alarmList.getArrayitem().get(i).getAlarmList().get(k).getCtAlarms() != null){
                    for(int g = 0; g < alarmList.getArrayitem().get(i).getAlarmList().get(k).getCtAlarms().size(); g++){
                        // Only alarms with readYn "N" are collected; the MAC and sensor are
                        // appended in the same step, so both lists keep matching positions.
                        if(alarmList.getArrayitem().get(i).getAlarmList().get(k).getCtAlarms().get(g).getReadYn().equals("N")){
                            // The first entry is written bare and later ones prefixed with ", ",
                            // giving "mac1, mac2" without a leading separator.
                            if(mac_list.equals(""))
                                mac_list = alarmList.getArrayitem().get(i).getAlarmList().get(k).getCtAlarms().get(g).getMcIotMac();
                            else
                                mac_list += ", " + alarmList.getArrayitem().get(i).getAlarmList().get(k).getCtAlarms().get(g).getMcIotMac();

                            if(msg_list.equals(""))
                                msg_list = alarmList.getArrayitem().get(i).getAlarmList().get(k).getCtAlarms().get(g).getSensor();
                            else
                                msg_list += ", " + alarmList.getArrayitem().get(i).getAlarmList().get(k).getCtAlarms().get(g).getSensor();
                        }
                    }
                }
                // Same collection for the pressure, minimum-pressure and temperature kinds that
                // follow, in that order.
                if(alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrAlarms() != null){
                    for(int g = 0; g < alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrAlarms().size(); g++){
                        if(alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrAlarms().get(g).getReadYn().equals("N")){
                            if(mac_list.equals(""))
                                mac_list = alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrAlarms().get(g).getMcIotMac();
                            else
                                mac_list += ", " + alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrAlarms().get(g).getMcIotMac();

                            if(msg_list.equals(""))
                                msg_list = alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrAlarms().get(g).getSensor();
                            else
                                msg_list += ", " + alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrAlarms().get(g).getSensor();
                        }
                    }
                }
                if(alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrMinAlarms() != null){
                    for(int g = 0; g < alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrMinAlarms().size(); g++){
                        if(alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrMinAlarms().get(g).getReadYn().equals("N")){
                            if(mac_list.equals(""))
                                mac_list = alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrMinAlarms().get(g).getMcIotMac();
                            else
                                mac_list += ", " + alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrMinAlarms().get(g).getMcIotMac();

                            if(msg_list.equals(""))
                                msg_list = alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrMinAlarms().get(g).getSensor();
                            else
                                msg_list += ", " + alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrMinAlarms().get(g).getSensor();
                        }
                    }
                }
                if(alarmList.getArrayitem().get(i).getAlarmList().get(k).getTempAlarms() != null){
                    for(int g = 0; g < alarmList.getArrayitem().get(i).getAlarmList().get(k).getTempAlarms().size(); g++){
                        if(alarmList.getArrayitem().get(i).getAlarmList().get(k).getTempAlarms().get(g).getReadYn().equals("N")){
                            if(mac_list.equals(""))
                                mac_list = alarmList.getArrayitem().get(i).getAlarmList().get(k).getTempAlarms().get(g).getMcIotMac();
                            else
                                mac_list += ", " + alarmList.getArrayitem().get(i).getAlarmList().get(k).getTempAlarms().get(g).getMcIotMac();

                            if(msg_list.equals(""))
                                msg_list = alarmList.getArrayitem().get(i).getAlarmList().get(k).getTempAlarms().get(g).getSensor();
                            else
                                msg_list += ", " + alarmList.getArrayitem().get(i).getAlarmList().get(k).getTempAlarms().get(g).getSensor();
                        }
                    }
                }
            }
        }

        // No unread alarm found means a toast and no request.
        if(TextUtils.isEmpty(mac_list)){
            Common.getInstance().toastShow(getContext(), "해제 할 알람이 없습니다.");
            return;
        }

        // Copies into effectively final locals so the dismiss listener can capture them.
        NoticeDialog nd = new NoticeDialog(getContext());
        String finalMac_list = mac_list;
        String finalMsg_list = msg_list;
        // The release request is sent on dismissal, however the dialog is closed.
        nd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                HashMap<String, String> lhm = new HashMap<>();
                lhm.put("pt_idx", fa.userItem.getArrayitem().getPtIdx());
                lhm.put("mb_idx", fa.userItem.getArrayitem().getMbIdx());
                lhm.put("mac_list", finalMac_list);
                lhm.put("msg_list", finalMsg_list);
                // 3600 seconds, matching the 60-minute choice of the per-card release dialog.
                lhm.put("delay_time", "3600");
                new ApiClient(lhm, "proc_admin_alarm_remove2", handler);
            }
        });
        nd.show();

    }

    /**
     * Silences locally: stops the application's alarm thread and removes all notifications, each
     * only if it exists.
     */
    public void stop_Alarm() {
        //알람 OFF , 알람 해제 소리가 멈추고 알람 메세지 푸시도 리스트에서 지워짐
        if (MyApplication.alarm_thread != null){
            MyApplication.alarm_thread.stopForever();//타이머 멈춤
        }
        if (MyApplication.notify_manager != null){
            MyApplication.notify_manager.cancelAll();
        }
    }

    /**
     * Reloads only while the alarm tab is showing; posted to the UI thread because it may be
     * called off it, and it uses fa, so it needs an attached fragment.
     */
    public void refresh(){
        fa.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (report_yn.equals("N") && log_yn.equals("N")) {
                    Set_Alarms();
                }
            }
        });
    }

    /**
     * Creates the handler that receives every ApiClient reply; msg.what 1 carries a JSON body in
     * msg.obj and the procedure name under "url", anything else is shown as an error toast.
     */
    public void init_Hdr() {
        // Built with the no-argument constructor, so it binds to the looper of the thread calling
        // init_Hdr, here the UI thread from onCreateView.
        handler = new Handler() {


            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    String url = msg.getData().getString("url");
                    // Alarm list reply: shows the cards, counts unread alarms and re-arms service
                    // alarms.
                    if (url.equals("proc_get_management_list")) {
                        JsonObject object = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        Type listType = new TypeToken<ArrayItem<AlarmDatum>>() {
                        }.getType();
                        alarmList = new Gson().fromJson(object, listType);
                        // Gson maps the whole reply onto ArrayItem, whose isSuccess decides
                        // between showing rows and showing the server message.
                        if (alarmList.isSuccess()) {
                            // Reattaching covers the tab switch and the log tab, which replace or
                            // clear this list's adapter.
                            alarm_listRV.setAdapter(managementAdapter);
                            managementAdapter.addItem(alarmList.getArrayitem());
                            // mcl_idx_list collects unread service-alarm ids; alarm_cnt counts
                            // unread alarms of the other four kinds.
                            String mcl_idx_list = "";
                            int alarm_cnt = 0;
                            for (int i = 0; i < alarmList.size(); i++) {
                                for (int k = 0; k < alarmList.getArrayitem().get(i).getAlarmList().size(); k++) {
                                    // Each kind's count arrives as a string and is parsed; its
                                    // alarm list is walked only when that count is above zero.
                                    if (Integer.parseInt(alarmList.getArrayitem().get(i).getAlarmList().get(k).getCtCnt()) > 0) {
                                        for (int g = 0; g < alarmList.getArrayitem().get(i).getAlarmList().get(k).getCtAlarms().size(); g++) {
                                            if (alarmList.getArrayitem().get(i).getAlarmList().get(k).getCtAlarms().get(g).getReadYn().equals("N")) {
                                                alarm_cnt++;
                                            }
                                        }
                                    }
                                    if (Integer.parseInt(alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrCnt()) > 0) {
                                        for (int g = 0; g < alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrAlarms().size(); g++) {
                                            if (alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrAlarms().get(g).getReadYn().equals("N")) {
                                                alarm_cnt++;
                                            }
                                        }
                                    }
                                    if (Integer.parseInt(alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrMinCnt()) > 0) {
                                        for (int g = 0; g < alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrMinAlarms().size(); g++) {
                                            if (alarmList.getArrayitem().get(i).getAlarmList().get(k).getPrMinAlarms().get(g).getReadYn().equals("N")) {
                                                alarm_cnt++;
                                            }
                                        }
                                    }
                                    if (Integer.parseInt(alarmList.getArrayitem().get(i).getAlarmList().get(k).getTempCnt()) > 0) {
                                        for (int g = 0; g < alarmList.getArrayitem().get(i).getAlarmList().get(k).getTempAlarms().size(); g++) {
                                            if (alarmList.getArrayitem().get(i).getAlarmList().get(k).getTempAlarms().get(g).getReadYn().equals("N")) {
                                                alarm_cnt++;
                                            }
                                        }
                                    }
                                    // Unread service alarms are not counted in alarm_cnt; their
                                    // ids are joined with ", " for a separate restart-remove
                                    // request.
                                    if (Integer.parseInt(alarmList.getArrayitem().get(i).getAlarmList().get(k).getServiceCnt()) > 0) {
                                        for (int g = 0; g < alarmList.getArrayitem().get(i).getAlarmList().get(k).getServiceAlarms().size(); g++) {
                                            if (alarmList.getArrayitem().get(i).getAlarmList().get(k).getServiceAlarms().get(g).getReadYn().equals("N")) {
                                                if (mcl_idx_list.equals(""))
                                                    mcl_idx_list = alarmList.getArrayitem().get(i).getAlarmList().get(k).getServiceAlarms().get(g).getMclIdx();
                                                else
                                                    mcl_idx_list += ", " + alarmList.getArrayitem().get(i).getAlarmList().get(k).getServiceAlarms().get(g).getMclIdx();
                                            }
                                        }
                                    }
                                }
                            }

                            // Sent only when at least one unread service alarm was found.
                            if (!mcl_idx_list.equals("")) {
                                HashMap<String, String> lhm = new HashMap<>();
                                lhm.put("pt_idx", fa.userItem.getArrayitem().getPtIdx());
                                lhm.put("mcl_idx_list", mcl_idx_list);
                                new ApiClient(lhm, "proc_admin_restart_alarm_remove", handler);
                            }

                            // No unread sensor alarms silences the local alarm; otherwise the
                            // release-all confirmation opens straight away.
                            if (alarm_cnt == 0) {
                                stop_Alarm();
                            } else
                                alarm_all_stop();

                        } else {
                            // Failure still attaches and empties the adapter so stale cards are
                            // not left on screen.
                            alarm_listRV.setAdapter(managementAdapter);
                            managementAdapter.clearItem();
                            Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                        managementPB.setVisibility(View.GONE);
                    } else if (url.equals("proc_admin_alarm_remove2")) {
                        JsonObject object = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        if (object.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                            Set_Alarms();
                        } else {
                            Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                        managementPB.setVisibility(View.GONE);
                    } else if (url.equals("proc_get_machine_onoff_log2")) {
                        JsonObject object = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        Type listType = new TypeToken<ArrayItem<MachineLogData>>() {
                        }.getType();
                        logArray = new Gson().fromJson(object, listType);
                        if (logArray.isSuccess()) {
                            // Sorts by insDt string in descending order, so newest first when the
                            // server's format sorts as text.
                            if (logArray.getArrayitem().size() > 1)
                                Collections.sort(logArray.getArrayitem(), (data, t1) -> t1.getInsDt().compareTo(data.getInsDt()));

                            // A new adapter each time replaces whatever alarm_listRV showed
                            // before.
                            logAdapter = new MachineLogAdapter(getContext());
                            alarm_listRV.setAdapter(logAdapter);
                            logAdapter.addItem(logArray.getArrayitem());
                        } else {
                            logAdapter = new MachineLogAdapter(getContext());
                            alarm_listRV.setAdapter(logAdapter);
                            logAdapter.clearItem();
                            Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                        managementPB.setVisibility(View.GONE);
                    } else if (url.equals("proc_admin_get_machine_with_mac")) {
                        JsonObject object = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        Type listType = new TypeToken<ArrayItem<MachineItem>>() {
                        }.getType();
                        ArrayItem<MachineItem> list = new Gson().fromJson(object, listType);
                        // Success is checked on the raw resultItem flag, not through isSuccess.
                        if (object.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                            MonitoringDialog mdig = new MonitoringDialog(getContext(), type, list.get(0), time);
                            mdig.show();
                        } else {
                            Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                        managementPB.setVisibility(View.GONE);
                    } else if (url.equals("proc_admin_alarm_remove_list")) {
                        JsonObject object = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        Type listType = new TypeToken<ArrayItem<AlarmData>>() {
                        }.getType();
                        ArrayItem<AlarmData> list = new Gson().fromJson(object, listType);
                        if (list.isSuccess()) {
                            AlarmRemoveListDialog adig = new AlarmRemoveListDialog(getContext(), list);
                            adig.show();
                        } else {
                            Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                        managementPB.setVisibility(View.GONE);
                    } else if (url.equals("proc_admin_company_info")) {
                        JsonObject object = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        Type listType = new TypeToken<ArrayItem<CompanyData>>() {
                        }.getType();
                        company_items = new Gson().fromJson(object, listType);
                        if (company_items.isSuccess()) {
                            // The report tab shows its filters and report list instead of
                            // alarm_listRV.
                            alarm_listRV.setVisibility(View.GONE);
                            reportLL.setVisibility(View.VISIBLE);
                            cp_name_adapter = new ArrayAdapter<>(getContext(), R.layout.custom_spinner_item_black_txt_15);
                            cp_name_listSN.setAdapter(cp_name_adapter);
                            // Entry 0 is the "all branches" label, which is why the branch
                            // listener subtracts one from the position.
                            cp_name_adapter.add("지점 전체");
                            air_line_adapter = new ArrayAdapter<>(getContext(), R.layout.custom_spinner_item_black_txt_15);
                            cp_airlineSN.setAdapter(air_line_adapter);
                            air_line_adapter.add("라인 전체");
                            // Branch names are added in server order, keeping spinner position i +
                            // 1 aligned with company i.
                            for (int i = 0; i < company_items.getArrayitem().size(); i++) {
                                cp_name_adapter.addAll(new String[]{company_items.getArrayitem().get(i).getCpName()});
                            }

                            // Filters and paging were reset by the caller, so this loads the first
                            // unfiltered page.
                            Set_Reports();

                        } else {
                            Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                        managementPB.setVisibility(View.GONE);
                    } else if (url.equals("proc_get_report_and_service_list")) {
                        JsonObject object = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        Type listType = new TypeToken<ArrayItem<ReportData>>() {
                        }.getType();
                        reportList = new Gson().fromJson(object, listType);
                        managementPB.setVisibility(View.GONE);
                    } else if (url.equals("proc_get_report_and_service_list2")) {
                        JsonObject object = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        Type listType = new TypeToken<ArrayItem<CompanyData>>() {
                        }.getType();
                        reportList2 = new Gson().fromJson(object, listType);
                        if (reportList2.isSuccess()) {
                            count = reportList2.size();
                            // A non-zero offset means a later page, so rows are appended; offset 0
                            // replaces the list.
                            if (lastIndex != 0) {
                                reportAdapter2.addItemMore(reportList2.getArrayitem());
                            } else {
                                reportAdapter2.addItem(reportList2.getArrayitem());
                            }
                        } else {
                            // Failure empties the report list and shows the server message.
                            reportAdapter2.clearItem();
                            Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                        managementPB.setVisibility(View.GONE);
                    } else if (url.equals("proc_get_product_name")) {
                        JsonObject object = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        Type listType = new TypeToken<ArrayItem<ProductData>>() {
                        }.getType();
                        ArrayItem<ProductData> pd_items = new Gson().fromJson(object, listType);
                        if (pd_items.isSuccess()) {
                            ArrayAdapter<String> mc_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
                            mc_nameSN.setAdapter(mc_adapter);
                            mc_adapter.add("기기 전체");
                            mc_nameSN.setVisibility(View.VISIBLE);
                            // ArraySet drops repeated product names; its iteration order is not
                            // the server's order.
                            ArraySet<String> nameList = new ArraySet<>();
                            for(int i = 0; i < pd_items.size(); i++){
                                nameList.add(pd_items.getArrayitem().get(i).getPdName());
                            }
                            // Names follow "기기 전체", keeping position 0 as all devices for the
                            // product listener.
                            mc_adapter.addAll(nameList);
                            mc_nameLL.setVisibility(View.VISIBLE);
                            // Reloads reports for the new line with any earlier product filter
                            // cleared.
                            Set_Reports();
                        } else {
                            Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            mc_nameLL.setVisibility(View.GONE);
                        }
                        managementPB.setVisibility(View.GONE);
                    }
                } else {
                    // Non-success messages carry their error text in msg.obj, which is shown as a
                    // toast before the progress bar is hidden.
                    Toast.makeText(getContext(), "" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    managementPB.setVisibility(View.GONE);
                }

            }
        };
    }
}
