/*
 * Lists maintenance records as RecyclerView rows, each either a consumables report (arIdx set) or
 * a repair record (arIdx null), with paging and photo strips. addItem replaces the list and
 * addItemMore appends a page. Binding the last row calls OnLoadMoreListener so the owner can fetch
 * and append the next page. onBindViewHolder passes text filling to the holder's onBind, then
 * wires the product-name expand toggle. It also builds a fresh ReportImageAdapter of photo URLs
 * for the section the row kind shows. The expand state lives on each ReportData, not in the view.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.cyvaren.Data.FileDatum;
import kr.co.cyvaren.Data.Product.ProductData;
import kr.co.cyvaren.Data.Product.ReportData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;

public class MachineManagementReportAdapter2 extends RecyclerView.Adapter<MachineManagementReportAdapter2.ItemViewHolder> {

    /**
     * Backing rows. addItem swaps the list whole, and addItemMore appends to its end.
     */
    private ArrayList<ReportData> items = new ArrayList<>();

    /**
     * Overwritten on every bind with a new adapter for that row, so it only points at the photo
     * adapter of the row bound most recently.
     */
    private ReportImageAdapter photo_adapter;

    private Context context;
    private Handler handler;
    /**
     * May be null, in which case reaching the end of the list loads nothing more.
     */
    private OnLoadMoreListener OnLoadMoreListener;

    public MachineManagementReportAdapter2(Context context, Handler handler, OnLoadMoreListener OnLoadMoreListener){
        this.context = context;
        this.handler = handler;
        this.OnLoadMoreListener = OnLoadMoreListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm_report_list, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewholder, int position) {
        // A date that fails to parse stops onBind partway but is only logged here, so the rest of
        // this method still wires the row.
        try {
            viewholder.onBind(items.get(position));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Fires each time the last row is bound, including rebinds after scrolling back. With 20
        // rows the listener gets position 19, possibly more than once.
        if(position == getItemCount()-1){
            if (OnLoadMoreListener != null) {
                OnLoadMoreListener.onLoadMore(position);
            }
        }

        viewholder.dlg_report_pd_name_moreIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between the collapsed summary and the full list and keeps the choice in
                // the item's show_name_all flag. With names A, B and C, collapsed reads "A 외 2"
                // and expanded reads A, B and C on separate lines. pdNameArr must be non-empty.
                if(items.get(position).isShow_name_all()) {
                    viewholder.dlg_report_pd_name_moreIV.setImageResource(R.drawable.arrow_down);
                    viewholder.dlg_report_pd_nameTV.setText(items.get(position).getPdNameArr().get(0).getPdName()+" 외 "+(items.get(position).getPdNameArr().size()-1));
                    items.get(position).setShow_name_all(false);
                } else {
                    viewholder.dlg_report_pd_name_moreIV.setImageResource(R.drawable.arrow_up);
                    String str_pd_name = "";
                    for(int j = 0; j < items.get(position).getPdNameArr().size(); j++){
                        if(j < items.get(position).getPdNameArr().size()-1) {
                            str_pd_name += items.get(position).getPdNameArr().get(j).getPdName() + "\n";
                        } else {
                            str_pd_name += items.get(position).getPdNameArr().get(j).getPdName();
                        }
                    }
                    viewholder.dlg_report_pd_nameTV.setText(str_pd_name);
                    items.get(position).setShow_name_all(true);
                }
            }
        });

        // 6 dp is converted to pixels for the screen density and multiplied by 30 to give
        // ReportImageAdapter's second argument; at density 2.0 that is 12 px and 360.
        int padding_in_dp = 6;
        int padding_in_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_in_dp, context.getResources().getDisplayMetrics());
        photo_adapter = new ReportImageAdapter(context, padding_in_px*30);

        // Consumable report photos come from the alarm_report upload folder and repair photos from
        // the work folder, both under the files.base_url system property or its default. A null or
        // empty photo list hides that section.
        if(items.get(position).getArIdx() != null) { // 소모품
            if(items.get(position).getPhotoList() != null && items.get(position).getPhotoList().size() > 0) {
                viewholder.dlg_report_photoLL.setVisibility(View.VISIBLE);
                viewholder.dlg_report_photoRV.setAdapter(photo_adapter);

                ArrayList<String> photoData = new ArrayList<>();
                for(int i = 0; i < items.get(position).getPhotoList().size(); i++) {
                    photoData.add(System.getProperty("files.base_url", "https://www.service.example") + "/uploads/alarm_report/"+items.get(position).getPhotoList().get(i).getPfiFilename());
                }
                photo_adapter.addItem(photoData);
            } else {
                viewholder.dlg_report_photoLL.setVisibility(View.GONE);
            }
        } else { // 수리
            if(items.get(position).getPhotoList() != null && items.get(position).getPhotoList().size() > 0) {
                viewholder.dlg_service_photoLL.setVisibility(View.VISIBLE);
                viewholder.dlg_service_photoRV.setAdapter(photo_adapter);

                ArrayList<String> photoData = new ArrayList<>();
                for(int i = 0; i < items.get(position).getPhotoList().size(); i++) {
                    photoData.add(System.getProperty("files.base_url", "https://www.service.example") + "/uploads/work/" + items.get(position).getPhotoList().get(i).getPfiFilename());
                }
                photo_adapter.addItem(photoData);
            } else {
                viewholder.dlg_service_photoLL.setVisibility(View.GONE);
            }
        }

        viewholder.dlg_report_alarm_listIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {return position;}

    @Override
    public long getItemId(int position) {return position;}

    @Override
    public int getItemCount() {return items.size();}

    /**
     * Replaces the whole list, for a first page or a refresh. Later pages go through addItemMore
     * so existing rows are not redrawn.
     */
    public void addItem(ArrayList<ReportData> alarmDataList){

        items.clear();
        items.addAll(alarmDataList);
        notifyDataSetChanged();
    }

    /**
     * Appends a page without clearing the list, then reports the new rows as inserted.
     */
    public void addItemMore(ArrayList<ReportData> lst) {
        // The old size is the first new position, e.g. 20 existing rows plus 10 new ones are
        // reported as inserted at positions 20 to 29.
        int start = items.size();
        items.addAll(lst);
        notifyItemRangeInserted(start, lst.size());
    }

    public void clearItem(){
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds both section layouts of item_alarm_report_list; onBind shows reportLL or serviceLL
     * according to the row kind.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView dlg_report_cp_nameTV; //거래처 이름
        TextView dlg_report_airlineTV; //기계 구분

        LinearLayout reportLL;
        TextView dlg_report_ar_workerTV; //담당자 성명
        TextView dlg_report_ar_work_dateTV; //작업 날짜
        TextView dlg_report_pd_nameTV; //품목 이름, 리스트
        ImageView dlg_report_pd_name_moreIV;
        TextView dlg_report_ar_contentTV; //내용
        ImageView dlg_report_alarm_listIV;
        TextView dlg_report_alarm_listTV;
        LinearLayout dlg_report_photoLL;
        RecyclerView dlg_report_photoRV; //사진_리스트

        LinearLayout serviceLL;
        TextView dlg_service_workerTV;
        TextView dlg_service_work_dateTV;
        TextView dlg_service_pd_nameTV;
        TextView dlg_service_ar_contentTV;
        LinearLayout dlg_service_photoLL;
        RecyclerView dlg_service_photoRV;
        TextView dlg_service_wo_memoTV;
        LinearLayout report_listLL;

        ItemViewHolder(View itemView) {
            super(itemView);
            report_listLL = itemView.findViewById(R.id.report_listLL);
            dlg_report_cp_nameTV = itemView.findViewById(R.id.dlg_report_cp_nameTV);
            dlg_report_airlineTV = itemView.findViewById(R.id.dlg_report_airlineTV);
            reportLL = itemView.findViewById(R.id.reportLL);
            dlg_report_ar_workerTV = itemView.findViewById(R.id.dlg_report_ar_workerTV);
            dlg_report_ar_work_dateTV = itemView.findViewById(R.id.dlg_report_ar_work_dateTV);
            dlg_report_pd_nameTV = itemView.findViewById(R.id.dlg_report_pd_nameTV);
            dlg_report_ar_contentTV = itemView.findViewById(R.id.dlg_report_ar_contentTV);
            dlg_report_alarm_listIV = itemView.findViewById(R.id.dlg_report_alarm_listIV);
            dlg_report_alarm_listTV = itemView.findViewById(R.id.dlg_report_alarm_listTV);
            dlg_report_pd_name_moreIV = itemView.findViewById(R.id.dlg_report_pd_name_moreIV);
            dlg_report_photoLL = itemView.findViewById(R.id.dlg_report_photoLL);
            dlg_report_photoRV = itemView.findViewById(R.id.dlg_report_photoRV);

            serviceLL = itemView.findViewById(R.id.serviceLL);
            dlg_service_workerTV = itemView.findViewById(R.id.dlg_service_workerTV);
            dlg_service_work_dateTV = itemView.findViewById(R.id.dlg_service_work_dateTV);
            dlg_service_pd_nameTV = itemView.findViewById(R.id.dlg_service_pd_nameTV);
            dlg_service_ar_contentTV = itemView.findViewById(R.id.dlg_service_ar_contentTV);
            dlg_service_photoLL = itemView.findViewById(R.id.dlg_service_photoLL);
            dlg_service_photoRV = itemView.findViewById(R.id.dlg_service_photoRV);
            dlg_service_wo_memoTV = itemView.findViewById(R.id.dlg_service_wo_memoTV);
        }

        /**
         * Fills the company and machine line for every row, then only the section that matches its
         * kind.
         */
        void onBind(ReportData item) throws ParseException {
            dlg_report_cp_nameTV.setText(item.getCpName());
            dlg_report_airlineTV.setText("[ "+item.getMcAirline()+" ]");

            if(item.getArIdx() != null) { // 소모품
                serviceLL.setVisibility(View.GONE);
                reportLL.setVisibility(View.VISIBLE);
                dlg_report_alarm_listIV.setVisibility(View.VISIBLE);
                dlg_report_alarm_listTV.setVisibility(View.VISIBLE);
                dlg_report_ar_workerTV.setText(item.getArWorker());
                dlg_report_ar_work_dateTV.setText(item.getArWorkDate()+" 작성");
                // This list text is replaced below by the first product name, or by the first name
                // plus a count of the rest when there are several. get(0) requires at least one
                // product.
                dlg_report_pd_nameTV.setText(item.getPdNameArr().toString());

                // The quick content type and the free text are joined with one space only when the
                // type is non-empty. For example, type X and text Y show "X Y", and an empty type
                // shows "Y".
                String arContentType = Common.getInstance().isNullText(item.getArContentQuick());
                String arContent = Common.getInstance().isNullText(item.getArContent());
                if(!TextUtils.isEmpty(arContentType)) {
                    arContent = " "+arContent;
                }
                dlg_report_ar_contentTV.setText(arContentType+arContent);

                if(item.getPdNameArr().size() > 1) {
                    dlg_report_pd_nameTV.setText(item.getPdNameArr().get(0).getPdName()+" 외 "+(item.getPdNameArr().size()-1));
                    dlg_report_pd_name_moreIV.setVisibility(View.VISIBLE);
                } else {
                    dlg_report_pd_nameTV.setText(item.getPdNameArr().get(0).getPdName());
                    dlg_report_pd_name_moreIV.setVisibility(View.GONE);
                }
            } else { //수리
                // Only repair rows set this background; consumable rows keep the one from the
                // layout.
                report_listLL.setBackgroundResource(R.drawable.border_red_fill_white_round_stroke2_opa);

                reportLL.setVisibility(View.GONE);
                serviceLL.setVisibility(View.VISIBLE);
                dlg_report_alarm_listIV.setVisibility(View.GONE);
                dlg_report_alarm_listTV.setVisibility(View.GONE);

                dlg_service_workerTV.setText(item.getWrWorkerName2()+" 기사");


                // The end time is reformatted from yyyy-MM-dd HH:mm:ss to yyyy.MM.dd. A parse
                // failure throws out of onBind and leaves the rest of this branch unset. A null
                // end time leaves the date text as it was.
                if(item.getWrEnddt() != null) {
                    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date temp = date.parse(item.getWrEnddt());
                    SimpleDateFormat date2 = new SimpleDateFormat("yyyy.MM.dd");
                    String strData2 = date2.format(temp);

                    dlg_service_work_dateTV.setText(strData2+" 조치");
                }

                dlg_service_pd_nameTV.setText(item.getPdName());
                dlg_service_wo_memoTV.setText(item.getWoMemo());
                dlg_service_ar_contentTV.setText(item.getWoMemo());

                // The content view's final text comes from here and replaces the work-order memo
                // set just above. The two report memos are joined with no separator, and when both
                // are empty the view reads (점검 완료).
                String reportSubChk = Common.getInstance().isNullText(item.getWrMemoReportSub());
                String reportChk = Common.getInstance().isNullText(item.getWrMemoReport());

                if(TextUtils.isEmpty(reportSubChk) && TextUtils.isEmpty(reportChk)) {
                    reportSubChk = "(점검 완료)";
                }

                dlg_service_ar_contentTV.setText(reportSubChk+reportChk);
            }
        }
    }

    /**
     * Receives the position of the last row each time that row is bound.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int position);
    }
}
