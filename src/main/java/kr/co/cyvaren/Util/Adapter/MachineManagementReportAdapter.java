package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.Product.ReportData;
import kr.co.cyvaren.Util.CustomView.ReportModifyDialog;
import kr.co.cyvaren.Util.CustomView.ServiceDetailDialog;

/**
 * The report rows of one machine section (ct/pr/temp/service reports), shown as in
 * MachineManagementReportAdapter2 without paging. Tapping a consumables report opens it in
 * ReportModifyDialog with the given user ids; tapping a repair row opens its service order.
 */
public class MachineManagementReportAdapter extends MachineManagementReportAdapter2 {
    private final ArrayList<ReportData> rows = new ArrayList<>();
    private final Context context;
    private final Handler handler;
    private final String ag_idx, pt_idx, mb_id;
    private final FragmentActivity fa;

    public MachineManagementReportAdapter(Context context, Handler handler, String ag_idx, String pt_idx, String mb_id, FragmentActivity fa) {
        super(context, handler, null);
        this.context = context;
        this.handler = handler;
        this.ag_idx = ag_idx;
        this.pt_idx = pt_idx;
        this.mb_id = mb_id;
        this.fa = fa;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        ReportData item = rows.get(position);
        viewholder.reportLL.setOnClickListener(v ->
                new ReportModifyDialog(context, handler, item.getArIdx(), pt_idx, ag_idx, mb_id, fa).show());
        viewholder.serviceLL.setOnClickListener(v ->
                new ServiceDetailDialog(context, handler, item.getWo_idx()).show());
    }

    /**
     * Replaces the list, as MachineManagementReportAdapter2 does, keeping a copy for the taps.
     */
    @Override
    public void addItem(ArrayList<ReportData> data) {
        rows.clear();
        rows.addAll(data);
        super.addItem(data);
    }
}
