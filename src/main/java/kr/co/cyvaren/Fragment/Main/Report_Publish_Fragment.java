/*
 * Shows the server's weekly or monthly report as pages that snap horizontally; the type string
 * passed in picks the period, and any value other than "week" is treated as monthly. onCreateView
 * binds the views and cancels this type's notification. It then installs the reply handler and
 * requests the report at once, for a date range built from today. The handler fills a
 * ReportPublishAdapter on success or shows the empty view. After any reply that reaches an
 * attached screen, it deletes this type's stored preference entry and hides the progress bar.
 */
package kr.co.cyvaren.Fragment.Main;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.ReportPublishAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

public class Report_Publish_Fragment extends Fragment {

    private FragmentActivity fa;
    private Handler handler;

    private RecyclerView publish_reportRV;
    private RelativeLayout no_dataRL;
    private String type;
    private ProgressBar publish_reportPB;
    private TextView publish_report_closeTV;


    public Report_Publish_Fragment(Handler handler, String type) {
        this.handler = handler;
        this.type = type;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be this app's FragmentActivity, or the cast throws ClassCastException; the
        // close button and the handler's attach check both use fa.
        fa = (FragmentActivity) getActivity(); //액티비티의 Context를 얻어옵니다.
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_report_publish, container, false);

        publish_report_closeTV = v.findViewById(R.id.publish_report_closeTV);
        publish_reportPB = v.findViewById(R.id.publish_reportPB);
        publish_reportRV = v.findViewById(R.id.publish_reportRV);
        // PagerSnapHelper makes each swipe settle on a single report page instead of scrolling
        // freely.
        new PagerSnapHelper().attachToRecyclerView(publish_reportRV);

        no_dataRL = v.findViewById(R.id.no_dataRL);

        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the notification id that matches this screen's type is cancelled.
        if(type.equals("week")){
            notificationManager.cancel(11117);
        }else{
            notificationManager.cancel(11131);
        }

        // The order matters: init_Handler replaces the constructor's handler before
        // Get_publish_report_data passes the field to ApiClient, so the reply reaches this
        // fragment's handler.
        init_Handler();
        init_Listener();

        try {
            Get_publish_report_data();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return v;
    }

    void Get_publish_report_data() throws ParseException {
        publish_reportPB.setVisibility(View.VISIBLE);

        HashMap<String, String> body = new HashMap<>();
        // mb_idx is read from the static FragmentActivity.userItem, which must already be loaded
        // when this screen opens.
        body.put("mb_idx", FragmentActivity.userItem.getArrayitem().getMbIdx());
        body.put("type", type);

        String start_date = "";
        String end_date = "";

        Date date = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        if(type.equals("week")){
            // Calendar.MONTH is zero-based, hence the +1, and the week index is the current
            // WEEK_OF_MONTH minus one; for example, a day in the 3rd week of month index 4 asks
            // for week 2 of month 5.
            start_date = Common.getInstance().getDateOfWeek(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1 , cal.get(Calendar.WEEK_OF_MONTH)-1,"first", false);
            end_date = Common.getInstance().getDateOfWeek(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1 , cal.get(Calendar.WEEK_OF_MONTH)-1,"last",false);
        }else{
            // Unlike the weekly branch, the month goes in as Calendar's zero-based value, without
            // +1.
            start_date = Common.getInstance().getDateOfMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),"first");
            end_date = Common.getInstance().getDateOfMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),"last");
        }
        body.put("start_date", start_date);
        body.put("end_date", end_date);

        // The reply returns to handler tagged with this request name, which handleMessage checks
        // before parsing.
        ApiClient apiClient = new ApiClient(body, "proc_report_publish2", handler);
    }

    void init_Listener(){
        publish_report_closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fa.finish();
            }
        });
    }

    void init_Handler() {

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply after the screen is left has nothing to show, and its report entry stays.
                if (fa == null) return;

                String url = msg.getData().getString("url");

                // A what of 1 takes the parsing path; any other value hides the pages, shows the
                // empty view and displays msg.obj as text.
                if (msg.what == 1) {
                    if (url.equals("proc_report_publish2")) {

                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(msg.obj.toString()).getAsJsonObject();

                        Gson gson = new Gson();
                        ArrayItem<MachineItem> arrayItem = gson.fromJson(object, new TypeToken<ArrayItem<MachineItem>>() {
                        }.getType());

                        Calendar cal = Calendar.getInstance();

                        // isSuccess decides between filling the pages and showing the empty view;
                        // with more than one item, a hint tells the user to swipe.
                        if (arrayItem.isSuccess()) {

                            if(arrayItem.size() > 1){
                                Common.getInstance().customToastShow_short(getContext(), "좌우로 슬라이드해서 다른 레포트도 확인해보세요", fa);
                            }
                            no_dataRL.setVisibility(View.GONE);

                            // The adapter is labelled with the previous period. For week it uses
                            // today minus one week, so the 3rd week of month index 4 gives month
                            // 5, week 2. For month it uses today minus one month, and cal.add
                            // carries January back to month 12 of the year before.
                            ReportPublishAdapter reportPublishAdapter = null;
                            if(type.equals("week")){
                                cal.add(Calendar.WEEK_OF_MONTH, -1);
                                reportPublishAdapter = new ReportPublishAdapter(getContext(), "week", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.WEEK_OF_MONTH));
                            }else{
                                cal.add(Calendar.MONTH, -1);
                                reportPublishAdapter = new ReportPublishAdapter(getContext(), "month", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.WEEK_OF_MONTH));
                            }

                            publish_reportRV.setAdapter(reportPublishAdapter);

                            reportPublishAdapter.addItem(arrayItem.getArrayitem());

                        }else{
                            // An unsuccessful result swaps the pages for the empty view without
                            // showing a message.
                            publish_reportRV.setVisibility(View.GONE);
                            no_dataRL.setVisibility(View.VISIBLE);
                        }

                    }
                }else{
                    publish_reportRV.setVisibility(View.GONE);
                    no_dataRL.setVisibility(View.VISIBLE);

                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }

                // Runs for every reply to the open screen, success or not, so this type's stored
                // report entry is removed once the server has answered.
                if(type.equals("week")){
                    Common.getInstance().delPref(getContext(),"week_report");
                }else{
                    Common.getInstance().delPref(getContext(),"month_report");
                }

                // The progress bar is hidden on every path that passes the attach check, including
                // replies for other request names.
                publish_reportPB.setVisibility(View.GONE);
            }
        };
    }

}
