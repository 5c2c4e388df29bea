/*
 * Loads one service record by wo_idx and shows it in a read-only dialog. It shows the company,
 * memo, call time, before-photos and invoices and, for status M, the completion date, worker,
 * report and after-photos. onCreate binds the views, builds two five-column image grids and the
 * invoice list, installs its handler and then requests proc_admin_get_service. The reply is parsed
 * with Gson into ArrayItem_<ServiceData>; the handler fills the photo and invoice adapters,
 * toggles each section's empty label, and then calls Set_Contents to write the text fields. The
 * close label only dismisses the dialog.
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
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.Company.AfterImageData;
import kr.co.cyvaren.Data.Company.ServiceData;
import kr.co.cyvaren.Data.Company.WorkerData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.ServiceInvoiceAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

public class ServiceDetailDialog extends Dialog {

    private TextView dlg_service_companyTV;
    private TextView dlg_service_memoTV;
    ServiceImageGridAdapter photo_adapter;
    private RecyclerView dlg_service_photoRV;
    private TextView dlg_service_workerTV;
    private TextView dlg_service_dateTV;
    private TextView dlg_service_reportTV;
    ServiceImageGridAdapter report_photo_adapter;
    private RecyclerView dlg_service_report_photoRV;
    private TextView dlg_service_closeTV;
    private TextView dlg_service_call_dateTV;
    LinearLayout dlg_service_reportLL;
    private TextView dlg_service_photo_noneTV;
    private TextView dlg_service_report_photo_noneTV;
    private RecyclerView dlg_service_invoice_listRV;
    /**
     * Latest parsed reply; set by the handler before Set_Contents reads it.
     */
    private ArrayItem_<ServiceData> service_data;
    LinearLayout dlg_service_invoice_existLL;
    private TextView dlg_service_invoice_noneTV;

    /**
     * Replaced by init_Handler in onCreate, so the handler given to the constructor never receives
     * this dialog's reply.
     */
    private Handler hdr;
    /**
     * Identifies the service record to request.
     */
    private String wo_idx;

    ServiceInvoiceAdapter invoiceAdapter;

    public ServiceDetailDialog(@NonNull Context context, Handler hdr, String wo_idx) {
        super(context);
        this.hdr = hdr;
        this.wo_idx = wo_idx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_service_detail);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        // The dialog takes 95% of the display width and 90% of its height.
        getWindow().setLayout((int) (width * 0.95f), (int) (height * 0.9f));

        dlg_service_companyTV = (TextView) findViewById(R.id.dlg_service_companyTV);
        dlg_service_memoTV = (TextView) findViewById(R.id.dlg_service_memoTV);
        dlg_service_photoRV = (RecyclerView) findViewById(R.id.dlg_service_photoRV);
        dlg_service_workerTV = (TextView) findViewById(R.id.dlg_service_workerTV);
        dlg_service_dateTV = (TextView) findViewById(R.id.dlg_service_dateTV);
        dlg_service_reportTV = (TextView) findViewById(R.id.dlg_service_reportTV);
        dlg_service_report_photoRV = (RecyclerView) findViewById(R.id.dlg_service_report_photoRV);
        dlg_service_closeTV = (TextView) findViewById(R.id.dlg_service_closeTV);
        dlg_service_call_dateTV = (TextView) findViewById(R.id.dlg_service_call_dateTV);
        dlg_service_reportLL = (LinearLayout) findViewById(R.id.dlg_service_reportLL);
        dlg_service_photo_noneTV = (TextView) findViewById(R.id.dlg_service_photo_noneTV);
        dlg_service_report_photo_noneTV = (TextView) findViewById(R.id.dlg_service_report_photo_noneTV);

        dlg_service_invoice_listRV = (RecyclerView) findViewById(R.id.dlg_service_invoice_listRV);
        dlg_service_invoice_existLL = (LinearLayout) findViewById(R.id.dlg_service_invoice_existLL);
        dlg_service_invoice_noneTV = (TextView) findViewById(R.id.dlg_service_invoice_noneTV);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics());			// 6 dp값이 픽셀값으로 반환되어 계산의 값으로 활용
        // Cell size in pixels passed to both grid adapters: the 95% dialog width minus one fifth
        // of (horizontal padding minus four 6dp gaps). E.g. width 1080 at density 3 with no
        // RecyclerView padding: 1026 - ((0 - 72) / 5) = 1026 - (-14) = 1040, since integer
        // division truncates toward zero.
        int imageSize = (int) (width * 0.95f) - ((dlg_service_photoRV.getPaddingLeft() + dlg_service_photoRV.getPaddingRight() - (padding * 4)) / 5);
        // Five columns per row; the report grid below uses the same column count and cell size.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        dlg_service_photoRV.setLayoutManager(manager);

        photo_adapter = new ServiceImageGridAdapter(getContext(), imageSize);

        dlg_service_photoRV.setAdapter(photo_adapter);

        manager = new GridLayoutManager(getContext(), 5);
        dlg_service_report_photoRV.setLayoutManager(manager);

        report_photo_adapter = new ServiceImageGridAdapter(getContext(), imageSize);

        dlg_service_report_photoRV.setAdapter(report_photo_adapter);

        invoiceAdapter = new ServiceInvoiceAdapter();

        dlg_service_invoice_listRV.setAdapter(invoiceAdapter);

        // The handler must be installed before Get_Service_Data passes hdr to ApiClient, otherwise
        // the reply would go to the constructor's handler.
        init_Handler();

        init_Listener();

        Get_Service_Data();

    }

    /**
     * Sends only wo_idx; the reply is tagged with the proc_admin_get_service url that the handler
     * checks.
     */
    void Get_Service_Data() {
        HashMap<String, String> map = new HashMap<>();
        map.put("wo_idx", wo_idx);
        new ApiClient(map, "proc_admin_get_service", hdr);
    }

    /**
     * Must run only after a successful reply, because every line dereferences service_data's item.
     */
    void Set_Contents() {
        dlg_service_companyTV.setText(service_data.getArrayitem().getCpName());
        dlg_service_memoTV.setText(service_data.getArrayitem().getWoMemo());
        // The call time is shown as day and time joined by one space.
        dlg_service_call_dateTV.setText(service_data.getArrayitem().getWoCalldtDay() + " " + service_data.getArrayitem().getWoCalldtTime());
        // Status M shows the report section; any other status hides it and leaves the date, worker
        // and report text unset. getWoStatus must be non-null here.
        if (service_data.getArrayitem().getWoStatus().equals("M")) {
            dlg_service_reportLL.setVisibility(View.VISIBLE);
            // The completion date and report come from the first worker entry only, so status M
            // requires at least one entry.
            dlg_service_dateTV.setText(service_data.getArrayitem().getWorkerData().get(0).getWrEnddtDay() + " " + service_data.getArrayitem().getWorkerData().get(0).getWrEnddtTime());
            // The second worker name is used unless it is null or the string "0"; otherwise the
            // order's worker name is used, and if that is also null the worker text keeps its
            // layout value.
            if (service_data.getArrayitem().getWorkerData().get(0).getWrWorkerName2() != null && !service_data.getArrayitem().getWorkerData().get(0).getWrWorkerName2().equals("0"))
                dlg_service_workerTV.setText(service_data.getArrayitem().getWorkerData().get(0).getWrWorkerName2());
            else if (service_data.getArrayitem().getWoWorkerName() != null)
                dlg_service_workerTV.setText(service_data.getArrayitem().getWoWorkerName());

            String report_main = service_data.getArrayitem().getWorkerData().get(0).getWrMemoReport();
            String report_sub = service_data.getArrayitem().getWorkerData().get(0).getWrMemoReportSub();

            // Report text: only sub gives sub, only main gives main, both give "main sub", and
            // neither gives a fixed fallback text. E.g. main "A" with an empty sub shows "A".
            if (TextUtils.isEmpty(report_main) && !TextUtils.isEmpty(report_sub))
                dlg_service_reportTV.setText(report_sub);
            else if (!TextUtils.isEmpty(report_main) && TextUtils.isEmpty(report_sub))
                dlg_service_reportTV.setText(report_main);
            else if (!TextUtils.isEmpty(report_main) && !TextUtils.isEmpty(report_sub))
                dlg_service_reportTV.setText(report_main + " " + report_sub);
            else
                dlg_service_reportTV.setText("조치완료");
        } else {
            dlg_service_reportLL.setVisibility(View.GONE);
        }
    }

    void init_Listener() {
        dlg_service_closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                String url = msg.getData().getString("url");

                // what == 1 marks a reply to process; any other value shows msg.obj's text as a
                // toast.
                if (msg.what == 1) {
                    if (url.equals("proc_admin_get_service")) {
                        JsonParser parser = new JsonParser();
                        JsonObject json = parser.parse(msg.obj.toString()).getAsJsonObject();

                        // Logs the full reply JSON at debug level.
                        Log.d("가져왔다@@@@", json.toString());

                        service_data = new Gson().fromJson(json, new TypeToken<ArrayItem_<ServiceData>>() {
                        }.getType());

                        // On failure a fixed toast is shown and no view is filled.
                        if (service_data.isSuccess()) {
                            // Before-photos: a null or empty list hides the grid and shows its
                            // empty label instead.
                            if(service_data.getArrayitem().getFileDataBefore() != null && service_data.getArrayitem().getFileDataBefore().size() > 0) {
                                photo_adapter.addItem(service_data.getArrayitem().getFileDataBefore());
                                dlg_service_photoRV.setVisibility(View.VISIBLE);
                                dlg_service_photo_noneTV.setVisibility(View.GONE);
                            } else {
                                dlg_service_photoRV.setVisibility(View.GONE);
                                dlg_service_photo_noneTV.setVisibility(View.VISIBLE);
                            }
                            if(service_data.getArrayitem().getFileDataAfter() != null && service_data.getArrayitem().getFileDataAfter().size() > 0) {
                                // Only the items of the first after-photo group are shown; any
                                // further groups are not displayed.
                                report_photo_adapter.addItem(service_data.getArrayitem().getFileDataAfter().get(0).getItems());
                                dlg_service_report_photoRV.setVisibility(View.VISIBLE);
                                dlg_service_report_photo_noneTV.setVisibility(View.GONE);
                            } else {
                                dlg_service_report_photoRV.setVisibility(View.GONE);
                                dlg_service_report_photo_noneTV.setVisibility(View.VISIBLE);
                            }
                            // Invoices toggle their container and empty label the same way the
                            // photo sections do.
                            if(service_data.getArrayitem().getInvoiceList() != null && service_data.getArrayitem().getInvoiceList().size() > 0) {
                                invoiceAdapter.addItem(service_data.getArrayitem().getInvoiceList());
                                dlg_service_invoice_existLL.setVisibility(View.VISIBLE);
                                dlg_service_invoice_noneTV.setVisibility(View.GONE);
                            } else{
                                dlg_service_invoice_existLL.setVisibility(View.GONE);
                                dlg_service_invoice_noneTV.setVisibility(View.VISIBLE);
                            }
                            // Text fields are written after the lists, and only when the reply
                            // succeeded.
                            Set_Contents();
                        } else
                            Common.getInstance().toastShow(getContext(), "서비스 정보 가져오기를 실패했습니다.");
                    }
                } else {
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
