/*
 * Shows a form for writing or editing a work report (worker name, content and up to 15 photos) and
 * sends it to the server through ApiClient. Every request replies to the fragment's own Handler,
 * which branches on the "url" string in the message data. In "modify" mode the screen loads as a
 * chain: first the report request, then on success the photo request, and only after that reply
 * are the text fields filled. The arr list matches the photo adapter position for position.
 * Picking photos adds to both, tapping a photo removes from both, and saving uploads only the arr
 * entries that are not http URLs.
 */
package kr.co.cyvaren.Fragment.Main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import gun0912.tedimagepicker.builder.TedImagePicker;
import gun0912.tedimagepicker.builder.listener.OnMultiSelectedListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.FileDatum;
import kr.co.cyvaren.Data.Product.AlarmReportData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.ReportImageAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

public class Alarm_Report_Fragment extends Fragment {
    EditText report_man_nameET, report_contentET;
    RecyclerView report_photoRV;
    LinearLayout photo_addLL;
    TextView report_saveTV;
    /**
     * Replaced by init_Handler in onCreateView, so the handler passed to the constructor receives
     * none of the requests this class sends.
     */
    Handler handler;
    ReportImageAdapter photo_adapter;
    FragmentActivity fa;
    /**
     * Modify mode reads only the first index, while a new report sends all of them joined; every
     * get(0) here needs the list to be non-empty.
     */
    List<String> idx_list;
    /**
     * Holds the report's server photo URLs and the image URIs picked in this session, as strings,
     * in the adapter's order. Only the picked ones are uploaded on save.
     */
    ArrayList<String> arr = new ArrayList<>();
    /**
     * The value "modify" switches both loading and saving to the edit path; any other value writes
     * a new report. It is compared with equals, so it must not be null.
     */
    String type;
    ArrayItem<AlarmReportData> alarm_report;
    ArrayItem<FileDatum> alarm_photo;

    public Alarm_Report_Fragment(Handler handler, List<String> idx_list, String type) {
        this.handler = handler;
        this.idx_list = idx_list;
        this.type = type;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cleared again in onDetach, which is how the handler tells that the fragment has left its
        // activity.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_alarm_report, container, false);

        report_man_nameET = view.findViewById(R.id.report_man_nameET);
        report_contentET = view.findViewById(R.id.report_contentET);
        report_photoRV = view.findViewById(R.id.report_photoRV);
        report_saveTV = view.findViewById(R.id.report_saveTV);
        photo_addLL = view.findViewById(R.id.photo_addLL);

        // Three dp converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // Worked example: with a 1080 px screen, 30 px padding on each side and 9 px for padding,
        // this is (1080 - (60 - 54)) / 5 = 1074 / 5 = 214 px, since integer division drops the
        // remainder.
        int width = (Common.getInstance().getWidth(getActivity()) - (report_photoRV.getPaddingLeft() + report_photoRV.getPaddingRight() - (padding * 6))) / 5;
        // Five columns, matching the division by 5 used for width.
        report_photoRV.setLayoutManager(new GridLayoutManager(getContext(), 5));
        photo_adapter = new ReportImageAdapter(getContext(), width);
        report_photoRV.setAdapter(photo_adapter);

        init_Listener();
        // Must run before Get_Report, so that the report request already carries the new handler
        // and its reply reaches the branches below.
        init_Handler();

        if (type.equals("modify")) {
            Get_Report();//작업내용 가져오는 로직 사용
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        photo_adapter.setOnItemClickListener(new ReportImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Removes the same index from the adapter and from arr, so that save still uploads
                // the photos the grid shows. A tap deletes without asking.
                photo_adapter.removeItem(position);
                arr.remove(position);
            }
        });
    }

    //작업내용 가져오기
    void Get_Report() {
        HashMap<String, String> data = new HashMap<>();
        // Throws IndexOutOfBoundsException if idx_list is empty.
        data.put("ar_idx", idx_list.get(0));
        new ApiClient(data, "proc_get_alarm_report", handler);
    }

    //사진 가져오기
    void Get_photo() {
        HashMap<String, String> data = new HashMap<>();
        // Reads the static userItem held on FragmentActivity.
        data.put("pt_idx", FragmentActivity.userItem.getArrayitem().getPtIdx());
        data.put("ar_idx", idx_list.get(0));
        new ApiClient(data, "proc_get_alarm_image", handler);
    }

    //데이터 화면에 표시하는 로직
    void Set_Contents() {
        // Needs at least one item in alarm_report; only the first report is shown.
        report_man_nameET.setText(alarm_report.getArrayitem().get(0).getArWorker());
        report_contentET.setText(alarm_report.getArrayitem().get(0).getArContent());
    }


    void init_Listener() {
        photo_addLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked against the adapter count before the picker opens, and the
                // images chosen are taken only up to it.
                if (photo_adapter.getItemCount() >= 15) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("예시앱 작업자");
                    builder.setMessage("사진은 최대 15장까지 등록가능합니다.");
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    TedImagePicker.with(requireContext())
                            .startMultiImage(new OnMultiSelectedListener() {
                                @Override
                                public void onSelected(@NotNull List<? extends Uri> list) {
                                    // The loop stops once arr holds 15 items, whatever was picked.
                                    // For example, with 13 in arr and 4 picked, only the first 2
                                    // are added.
                                    for (int i = 0; i < list.size() && arr.size() < 15; i++) {
                                        arr.add(list.get(i).toString());
                                    }
                                    // The whole arr is passed to the adapter, not just the new
                                    // picks.
                                    photo_adapter.addItem(arr);
                                    report_photoRV.setAdapter(photo_adapter);
                                }
                            });
                }
            }
        });

        report_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String worker_name = report_man_nameET.getText().toString();
                String contents = report_contentET.getText().toString();
                // TextUtils.isEmpty is true only for null or zero length, so a name made of spaces
                // passes. The name is checked before the content, so only one message shows at a
                // time.
                if (TextUtils.isEmpty(worker_name)) {
                    Common.getInstance().toastShow(getContext(), "작업자 이름을 입력해주세요.");
                } else if (TextUtils.isEmpty(contents)) {
                    Common.getInstance().toastShow(getContext(), "작업 내용을 입력해주세요.");
                } else {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("ar_worker", worker_name);
                    data.put("ar_content", contents);
                    // userItem is static, so reading it through fa gives the same object that
                    // Get_photo reads through the class.
                    data.put("ag_idx", fa.userItem.getArrayitem().getAgIdx());
                    data.put("pt_idx", fa.userItem.getArrayitem().getPtIdx());

                    // Only photos picked in this session are uploaded; the server's photos in arr
                    // (http URLs) are skipped.
                    ArrayList<Uri> uri_list = new ArrayList<>();
                    for (int i = 0; i < arr.size(); i++) {
                        if (!arr.get(i).startsWith("http")) {
                            uri_list.add(Uri.parse(arr.get(i)));
                        }
                    }

                    if (type.equals("modify")) {
                        // The report opened here, as Get_Report asks for it, so a save before
                        // the report has loaded still names it.
                        data.put("ar_idx",idx_list.get(0));
                        data.put("ar_modify_id",fa.userItem.getArrayitem().getMbId());
                        new ApiClient(data,"proc_alarm_report_modify",uri_list,handler);
                    } else {
                        // Joins every index by trimming the brackets off the list's toString. For
                        // example, ["3", "7"] becomes "[3, 7]" and then "3, 7"; an empty list
                        // gives "".
                        String str = idx_list.toString();
                        str = str.substring(str.indexOf("[") + 1, str.indexOf("]"));
                        data.put("mcl_idx", str);
                        data.put("mem_id", fa.userItem.getArrayitem().getMbId());
                        Log.d("데이터확인@@@@", data.toString());
                        new ApiClient(data, "proc_alarm_report_write", uri_list, handler);
                    }
                }
            }
        });
    }

    void init_Handler() {
        // The no-argument Handler binds to the looper of the thread running onCreateView, the main
        // thread, so replies can touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // A reply after the screen is left has nothing to show or close.
                if (fa == null) return;
                // Each ApiClient reply carries its request name under "url", and that name picks
                // the branch below.
                String url = msg.getData().getString("url");
                // A value of 1 is the success path; any other value toasts msg.obj as text.
                if (msg.what == 1) {
                    if (url.equals("proc_alarm_report_write")) {
                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(msg.obj.toString()).getAsJsonObject();
                        // Shows the server's message from resultItem, then closes the host
                        // activity.
                        Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else if (url.equals("proc_get_alarm_report")) {
                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(msg.obj.toString()).getAsJsonObject();
                        Gson gson = new Gson();
                        // A TypeToken keeps the generic parameter, which Gson needs to build
                        // AlarmReportData items instead of plain maps.
                        Type arrType = new TypeToken<ArrayItem<AlarmReportData>>() {
                        }.getType();
                        alarm_report = gson.fromJson(object, arrType);
                        if (alarm_report.isSuccess()) {
                            // The text is not filled here; Set_Contents waits for the photo reply.
                            Get_photo();//사진 가져오기 로직
                        } else {
                            Common.getInstance().toastShow(getContext(), "작업일지 가져오기를 실패했습니다.");
                        }
                    } else if (url.equals("proc_get_alarm_image")) {
                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(msg.obj.toString()).getAsJsonObject();
                        Gson gson = new Gson();
                        Type arrType = new TypeToken<ArrayItem<FileDatum>>() {
                        }.getType();
                        alarm_photo = gson.fromJson(object, arrType);
                        // Success is read from the raw JSON's resultItem.result rather than from
                        // the parsed item.
                        if (object.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                            ArrayList<String> temp = new ArrayList<>();
                            for (int i = 0; i < alarm_photo.size(); i++) {
                                // Example: a file named a.jpg becomes
                                // <base>/uploads/alarm_report/a.jpg, with the base taken from the
                                // files.base_url system property when it is set. Because these
                                // start with "http", save leaves them out of the upload.
                                temp.add(System.getProperty("files.base_url", "https://www.service.example") + "/uploads/alarm_report/" + alarm_photo.get(i).getPfiFilename());
                            }
                            // Server photos go to arr too, so arr and the adapter stay aligned;
                            // save does not send them again.
                            arr.addAll(temp);
                            photo_adapter.addItem(arr);
                        }
                        // Runs whether or not result was "Y", so the text still shows when there
                        // are no photos. A non-1 reply to the photo request skips it.
                        Set_Contents();//데이터 화면에 표시하는 로직 사용
                    } else if(url.equals("proc_alarm_report_modify")){
                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(msg.obj.toString()).getAsJsonObject();
                        Common.getInstance().toastShow(getContext(),"작업일지를 수정했습니다.");
                        // Shows a fixed success text, then closes the host activity.
                        getActivity().finish();
                    }
                } else {
                    // The failure text in msg.obj is shown whatever request it answers.
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
