/*
 * Loads one saved work report and its related alarm list from the server, shows them in an
 * editable dialog, and sends the edited report back. onCreate sizes the window, binds views and
 * adapters, then calls init_Handler, init_Listener and Get_Alarms in that order. hdr must be the
 * dialog's own Handler before Get_Alarms hands it to ApiClient, because every server reply arrives
 * there and is routed by its "url" key. The arr list is shared by the report loader, the photo
 * picker, photo deletion and save, and holds server URLs and picked image URIs in the same order
 * as photo_adapter. Saving uploads only the locally picked images and closes the dialog when the
 * server reports success.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import gun0912.tedimagepicker.builder.TedImagePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.FileDatum;
import kr.co.cyvaren.Data.Product.AlarmData;
import kr.co.cyvaren.Data.Product.AlarmReportData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.ReportAdapter;
import kr.co.cyvaren.Util.Adapter.ReportImageAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

public class ReportModifyDialog extends Dialog {

    private TextView dlg_workerTV, dlg_work_dateTV, dlg_saveTV, dlg_closeTV;
    private EditText dlg_contentET, dlg_workerET;
    private LinearLayout dlg_photo_addLL;
    private RecyclerView dlg_photoRV;
    private RecyclerView dlg_reportRV;
    private ReportImageAdapter photo_adapter;
    private ReportAdapter report_adapter;
    /**
     * Photo list kept index-aligned with photo_adapter and capped at 4 by the picker. Server
     * photos are stored as full http URLs and picked ones as URI strings.
     */
    private ArrayList<String> arr = new ArrayList<>();
    private RadioGroup reportRG;
    private RadioButton reportRB1, reportRB2, reportRB3, reportRB4;
    private ProgressBar dlg_alarm_reportPB;
    /**
     * Assigned at the end of init_Listener and read only when the date text is clicked, so it is
     * set before any picker opens.
     */
    private DatePickerDialog.OnDateSetListener callbackMethod;

    private ArrayItem_<AlarmReportData> alarm_report;
    private ArrayItem<AlarmData> alarmArray;
    private FragmentActivity frag;
    private ArrayItem<FileDatum> alarm_photo;
    Context context;
    /**
     * Reassigned by init_Handler before any request is sent, so replies for this dialog are
     * handled by that Handler.
     */
    private Handler hdr;
    /**
     * ar_idx and pt_idx select the report to load; all four values are sent with the modify
     * request, with mem_id sent as ar_modify_id.
     */
    private String pt_idx, ar_idx, ag_idx, mem_id;


    public ReportModifyDialog(Context context, Handler handler, String ar_idx, String pt_idx, String ag_idx, String mem_id,
                              FragmentActivity frag) {
        super(context);
        this.context = context;
        this.hdr = handler;
        this.ar_idx = ar_idx;
        this.pt_idx = pt_idx;
        this.ag_idx = ag_idx;
        this.mem_id = mem_id;
        this.frag = frag;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_alarm_report_new);

        //디바이스 사이즈 구하기
        Display display = getWindow().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int x = size.x;
        int y = size.y;

        //dialog 사이즈
        int dlg_width = (int) ((float) x * 0.95f);
        // The window takes 95% of the display width and 90% of its height, truncated to whole
        // pixels; a 1080x2340 display gives 1026x2106.
        int dlg_height = (int) ((float) y * 0.9f);
        getWindow().setLayout(dlg_width, dlg_height);


        dlg_workerTV = (TextView) findViewById(R.id.dlg_workerTV);
        dlg_workerET = (EditText) findViewById(R.id.dlg_workerET);
        dlg_work_dateTV = (TextView) findViewById(R.id.dlg_work_dateTV);
        dlg_contentET = (EditText) findViewById(R.id.dlg_contentET);
        dlg_photo_addLL = (LinearLayout) findViewById(R.id.dlg_photo_addLL);
        dlg_photoRV = (RecyclerView) findViewById(R.id.dlg_photoRV);
        dlg_saveTV = (TextView) findViewById(R.id.dlg_saveTV);

        dlg_closeTV = (TextView) findViewById(R.id.dlg_closeTV);
        dlg_reportRV = (RecyclerView) findViewById(R.id.dlg_reportRV);
        reportRG = (RadioGroup) findViewById(R.id.reportRG);
        reportRB1 = (RadioButton) findViewById(R.id.reportRB1);
        reportRB2 = (RadioButton) findViewById(R.id.reportRB2);
        reportRB3 = (RadioButton) findViewById(R.id.reportRB3);
        reportRB4 = (RadioButton) findViewById(R.id.reportRB4);
        dlg_alarm_reportPB = (ProgressBar) findViewById(R.id.dlg_alarm_reportPB);

        //이미지 어댑터 사진 크기 구하기
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.f, getContext().getResources().getDisplayMetrics());
        // Cell width for the 4-column photo grid, derived from the dialog width, the grid's
        // horizontal padding and three 6dp gaps converted to pixels, then divided four ways.
        int item_width = (dlg_width - (dlg_photoRV.getPaddingLeft() + dlg_photoRV.getPaddingRight() - width * 3)) / 4;

        dlg_photoRV.setLayoutManager(new GridLayoutManager(getContext(), 4));
        photo_adapter = new ReportImageAdapter(getContext(), item_width);
        dlg_photoRV.setAdapter(photo_adapter);

        //작업일지 RecyclerView
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        // With reverse layout, later adapter items are drawn above earlier ones.
        layout.setReverseLayout(true);
        layout.setStackFromEnd(true);

        dlg_reportRV.setLayoutManager(layout);
        report_adapter = new ReportAdapter(getContext());
        dlg_reportRV.setAdapter(report_adapter);

        dlg_contentET.requestFocus();
        // init_Handler must run before Get_Alarms, which passes hdr to ApiClient for both load
        // requests.
        init_Handler();
        init_Listener();
        Get_Alarms();
    }

    /**
     * Shows the progress bar and requests the report and its alarms. The replies are handled under
     * "proc_get_alarm_inform2" and "proc_get_dlg_alarm_list2" in hdr, which hides the bar again.
     */
    void Get_Alarms(){
        dlg_alarm_reportPB.setVisibility(View.VISIBLE);
        HashMap<String, String> map=new HashMap<>();
        map.put("ar_idx",ar_idx);
        map.put("pt_idx",pt_idx);
        new ApiClient(map,"proc_get_alarm_inform2",hdr);
        new ApiClient(map,"proc_get_dlg_alarm_list2",hdr);
    }

    /**
     * Copies the loaded report into the views, so call it only after the proc_get_alarm_inform2
     * reply has filled alarm_report. The worker is shown as read-only text and its EditText is
     * hidden, which is why the save handler reads the name from dlg_workerTV.
     */
    void Set_Contents(){
        dlg_workerTV.setText(alarm_report.getArrayitem().getArWorker());
        dlg_workerTV.setVisibility(View.VISIBLE);
        dlg_workerET.setVisibility(View.GONE);
        dlg_work_dateTV.setText(alarm_report.getArrayitem().getArWorkDate());
        dlg_contentET.setText(alarm_report.getArrayitem().getArContent());

        // The quick-status text is matched by substring in this order, and the first match checks
        // its radio button; text that matches none leaves the group as it was.
        if(alarm_report.getArrayitem().getArContentQuick().contains("(점검완료)")){
            reportRB1.setChecked(true);
        }else if(alarm_report.getArrayitem().getArContentQuick().contains("(사후조치)")){
            reportRB2.setChecked(true);
        }else if(alarm_report.getArrayitem().getArContentQuick().contains("(A/S 요청)")){
            reportRB3.setChecked(true);
        }else if(alarm_report.getArrayitem().getArContentQuick().contains("(기타)")){
            reportRB4.setChecked(true);
        }

    }

    void init_Listener() {
        //사진추가 버튼 클릭 시
        dlg_photo_addLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // The count check uses the adapter, and the loop below also stops once arr holds
                // 4. With 2 photos already present and 3 picked, only the first 2 picked are kept.
                if (photo_adapter.getItemCount() < 4) {
                    TedImagePicker.with(context)
                            .startMultiImage(list -> {
                                for (int i = 0; i < list.size() && arr.size() < 4; i++) {
                                    arr.add(list.get(i).toString());
                                }
                                // Passes the whole arr to the adapter, not just the new picks.
                                photo_adapter.addItem(arr);
                            });
                } else {
                    AlertDialog.Builder alertdialog = new AlertDialog.Builder(getContext());
                    alertdialog.setTitle("예시회사 작업자");
                    alertdialog.setMessage("사진은 최대 4장까지 등록가능합니다.");
                    alertdialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertdialog.show();
                }
            }
        });

        //사진 삭제버튼 클릭시
        photo_adapter.setOnItemClickListener(new ReportImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Removing the same position from the adapter and from arr keeps the two lists
                // aligned; save reads arr, so a photo removed only from the adapter would still be
                // uploaded.
                photo_adapter.removeItem(position);
                arr.remove(position);
            }
        });

        //취소 버튼 클릭시
        dlg_closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                dismiss();
            }
        });

        //수정하기 버튼시
        dlg_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {

                // The worker name comes from the TextView because Set_Contents hides the EditText.
                String ar_worker = dlg_workerTV.getText().toString();
                String work_date = dlg_work_dateTV.getText().toString();
                String ar_content = dlg_contentET.getText().toString();

                String ar_content_quick = "";
                // The radio buttons share reportRG, so at most one branch applies; with none
                // checked the quick value stays empty.
                if(reportRB1.isChecked()){ar_content_quick = "(점검완료)";}
                if(reportRB2.isChecked()){ar_content_quick = "(사후조치)";}
                if(reportRB3.isChecked()){ar_content_quick = "(A/S 요청)";}
                if(reportRB4.isChecked()){ar_content_quick = "(기타)";}


                if (TextUtils.isEmpty(ar_worker)) {
                    Common.getInstance().toastShow(getContext(), "작업자 이름을 입력해주세요.");
                    return;
                }
                // Either free text or a quick status is enough; the request is sent only when at
                // least one is present.
                if (TextUtils.isEmpty(ar_content) && TextUtils.isEmpty(ar_content_quick)) {
                    Common.getInstance().toastShow(getContext(), "작업 내용을 입력하거나 선택하세요.");
                    return;
                }


                HashMap<String, String> param = new HashMap<>();
                param.put("ar_worker", ar_worker);
                param.put("ar_content", ar_content);
                param.put("ar_content_quick", ar_content_quick);
                param.put("ar_work_date", work_date);
                param.put("ar_idx", ar_idx);
                param.put("ar_modify_id", mem_id);

                param.put("ag_idx", ag_idx);
                param.put("pt_idx", pt_idx);

                ArrayList<Uri> list = new ArrayList<>();

                // Entries starting with "http" are server photos added when the report loaded. Only
                // locally picked images are sent as upload files.
                for (int i = 0; i < arr.size(); i++) {
                    if (!arr.get(i).startsWith("http")) {
                        list.add(Uri.parse(arr.get(i)));
                    }
                }

                if (list.size() > 0) {
                    // Example: arr holding one server URL and one picked content URI gives a list
                    // of one URI, so the file-upload form of ApiClient is used.
                    new ApiClient(param, "proc_alarm_report_modify", list, hdr);
                } else {
                    new ApiClient(param, "proc_alarm_report_modify", hdr);
                }

                // Shown after dispatch; hdr hides it again when the reply arrives.
                dlg_alarm_reportPB.setVisibility(View.VISIBLE);
            }
        });

        //날짜 클릭시
        dlg_work_dateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();

                // The picker opens on today's date, not on the date currently shown, and the max
                // date blocks future days.
                DatePickerDialog dpd = new DatePickerDialog(getContext(), callbackMethod, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dpd.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                dpd.show();
            }
        });

        callbackMethod = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear counts from 0, so 1 is added. Month and day below 10 are
                // zero-padded: month index 2 and day 5 become "03" and "05", giving year.MM.dd
                // with dots.
                int months = monthOfYear + 1;
                String m = months + "";
                if (months < 10) {
                    m = "0" + m;
                }

                String d = dayOfMonth + "";
                if (dayOfMonth < 10) {
                    d = "0" + d;
                }

                dlg_work_dateTV.setText(year + "." + m + "." + d);
            }
        };
    }

    /**
     * Builds the Handler that receives every ApiClient reply. A what of 1 marks a normal reply
     * whose Bundle "url" names the request and whose obj holds the JSON text; any other what shows
     * obj as a toast. The no-argument Handler binds to the calling thread's looper, here the main
     * thread running onCreate, so views can be updated directly.
     */
    void init_Handler(){
        hdr = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                Bundle bd = msg.getData();
                String url = bd.getString("url");

                switch (msg.what) {
                    case 1: //정상코드
                        if(url.equals("proc_get_alarm_inform2")){
                            JsonObject jsonObject = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                            // A TypeToken keeps the generic AlarmReportData type, which Gson would
                            // otherwise lose to erasure.
                            alarm_report = new Gson().fromJson(jsonObject, new TypeToken<ArrayItem_<AlarmReportData>>() {
                            }.getType());

                            if(alarm_report.isSuccess()){
                                ArrayList<String> urls = new ArrayList<>();

                                for(int i=0 ; i<alarm_report.getArrayitem().getFileDatum().size() ; i++){
                                    // Each server file becomes a full URL from the files.base_url
                                    // system property (or the default host), the upload path and
                                    // the file name. Adding it to arr as well keeps arr aligned
                                    // with the adapter, and its http prefix makes save skip it.
                                    urls.add(System.getProperty("files.base_url", "https://www.service.example") + "/uploads/alarm_report/" +
                                            alarm_report.getArrayitem().getFileDatum().get(i).getPfiFilename());
                                    arr.add(urls.get(i));
                                }
                                photo_adapter.addItem(urls);

                                Set_Contents();
                            }else{
                                Common.getInstance().toastShow(getContext(), "작업일지 가져오기를 실패했습니다.");
                            }

                        }else if(url.equals("proc_get_dlg_alarm_list2")){
                            alarmArray = new Gson().fromJson(msg.obj.toString(), new TypeToken<ArrayItem<AlarmData>>() {
                            }.getType());
                            // Feeds the related alarm entries into the report list.
                            report_adapter.addItem(alarmArray.getArrayitem());
                        }else if(url.equals("proc_alarm_report_modify")){
                            JsonObject jsonObject = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                            // Parsed without a type argument because only the success flag and
                            // message are read.
                            ArrayItem_ result = new Gson().fromJson(jsonObject, ArrayItem_.class);
                            if (result.isSuccess()) {
                                Common.getInstance().toastShow(getContext(), "작업일지를 수정했습니다.");

                                // The dialog closes only on success; on failure it stays open with
                                // the user's edits so the save can be tried again.
                                dismiss();
                            } else {
                                Common.getInstance().toastShow(getContext(), result.getMessage());
                            }
                        }

                        break;
                    default: //예외처리
                        Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
                // Runs after every reply, so during loading the bar is hidden as soon as the first
                // of the two load replies is handled.
                dlg_alarm_reportPB.setVisibility(View.GONE);
            }
        };
    }
}
