/*
 * Shows report rows in a RecyclerView. Each row is either an alarm report (ArIdx set) or a work
 * record (ArIdx null), and that branch chooses the memo text, the photo folder and the dialogs the
 * row opens. addItem replaces the list, addItemMore appends to it, and binding the last row asks
 * the load-more listener for more. Each bind fills the text through ItemViewHolder.onBind, builds
 * a new ReportImageAdapter2 for the row's photo URLs, and wires two icons to dialogs that receive
 * the shared Handler and the item's indexes.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.Product.ReportData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.CustomView.AlarmListDialog;
import kr.co.cyvaren.Util.CustomView.ReportModifyDialog;
import kr.co.cyvaren.Util.CustomView.ServiceDetailDialog;

public class MachineManagementReportContentAdapter extends RecyclerView.Adapter<MachineManagementReportContentAdapter.ItemViewHolder> {
    /**
     * Backing list. addItem replaces it, addItemMore extends it, and bind code and click callbacks
     * read it by position.
     */
    private ArrayList<ReportData> items = new ArrayList<>();
    private Context context;
    private Handler handler;
    private OnLoadMoreListener OnLoadMoreListener;
    private OnReportListener OnReportListener;
    private OnAlarmListener OnAlarmListener;
    /**
     * Reassigned on every bind, so it only refers to the photo adapter of the most recently bound
     * row.
     */
    private ReportImageAdapter2 photo_adapter;
    private FragmentActivity fa;

    /**
     * Stores the collaborators. The load-more listener may be null, because it is null-checked
     * before it is called.
     */
    public MachineManagementReportContentAdapter(Context context, Handler handler, OnLoadMoreListener onLoadMoreListener, OnReportListener onReportListener, OnAlarmListener onAlarmListener, FragmentActivity fa) {
        this.context = context;
        this.handler = handler;
        this.OnLoadMoreListener = onLoadMoreListener;
        this.OnReportListener = onReportListener;
        this.OnAlarmListener = onAlarmListener;
        this.fa = fa;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alarm_report_content, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // onBind throws ParseException only when WrEnddt fails to parse. The exception is printed,
        // the rest of onBind is skipped, and photos and click handlers are still set up below.
        try {
            holder.onBind(items.get(position));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Binding the last row triggers paging. With 20 items, binding position 19 calls
        // onLoadMore(19), and it fires again whenever that row is rebound.
        if(position == getItemCount() - 1){
            if(OnLoadMoreListener != null){
                OnLoadMoreListener.onLoadMore(position);
            }
        }

        // Converts 6dp to pixels. At density 2.0 this gives 12 px, so the photo adapter below
        // receives 360.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());;

        photo_adapter = new ReportImageAdapter2(context, (margin * 30));

        // Report rows list every photo from the alarm_report folder. Work rows use the work folder
        // and show at most four photos.
        if(items.get(position).getArIdx() != null) {
            if (items.get(position).getPhotoList() != null && items.get(position).getPhotoList().size() > 0) {
                holder.report_photoLL.setVisibility(View.VISIBLE);
                holder.report_photoRV.setAdapter(photo_adapter);
                ArrayList<String> alist1 = new ArrayList<>();
                for (int i = 0; i < items.get(position).getPhotoList().size(); i++) {
                    // The base URL comes from the files.base_url system property, and the given
                    // default is used when the property is unset.
                    alist1.add(System.getProperty("files.base_url", "https://files.example") + "/uploads/alarm_report/" + items.get(position).getPhotoList().get(i).getPfiFilename());
                }
                photo_adapter.addItem(alist1);
            } else {
                holder.report_photoLL.setVisibility(View.GONE);
            }
        }else{
            if (items.get(position).getPhotoList() != null && items.get(position).getPhotoList().size() > 0) {
                holder.report_photoLL.setVisibility(View.VISIBLE);
                holder.report_photoRV.setAdapter(photo_adapter);
                ArrayList<String> alist1 = new ArrayList<>();
                int photoCnt = items.get(position).getPhotoList().size();
                // Caps the count at four. With six photos, only indexes 0 to 3 become URLs.
                if(items.get(position).getPhotoList().size() > 4){
                    photoCnt = 4;
                }
                for (int i = 0; i < photoCnt; i++) {
                    alist1.add(System.getProperty("files.base_url", "https://files.example") + "/uploads/work/" + items.get(position).getPhotoList().get(i).getPfiFilename());
                }
                photo_adapter.addItem(alist1);
            } else {
                holder.report_photoLL.setVisibility(View.GONE);
            }
        }

        // The listener captures the bind-time position and looks up the item again when clicked,
        // so the list must still hold that index.
        holder.alarm_listIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Report rows pass ArIdx with a null work index and the "report" tag. Work rows
                // pass null with Wo_idx and the "work" tag.
                if(items.get(position).getArIdx() != null) {
                    new AlarmListDialog(context,handler, items.get(position).getArIdx(),null, items.get(position).getCpIdx(), items.get(position).getMcIotMac(), "report").show();
                }else{
                    new AlarmListDialog(context,handler, null,items.get(position).getWo_idx(), items.get(position).getCpIdx(), items.get(position).getMcIotMac(), "work").show();
                }
            }
        });

        holder.reportIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(items.get(position).getArIdx() != null){
                    // The user's indexes and id come from the static FragmentActivity.userItem,
                    // which must already be populated, or this click throws.
                    new ReportModifyDialog(context, handler,items.get(position).getArIdx(),FragmentActivity.userItem.getArrayitem().getPtIdx(),
                            FragmentActivity.userItem.getArrayitem().getAgIdx(),FragmentActivity.userItem.getArrayitem().getMbId(),fa).show();
                }else {
                    new ServiceDetailDialog(context, handler, items.get(position).getWo_idx()).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears the list before adding, so the given list becomes the whole content, and then redraws
     * every row.
     */
    public void addItem(ArrayList<ReportData> item) {
        items.clear();
        items.addAll(item);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, then marks the whole list as changed, from index 0 to the new
     * size.
     */
    public void addItemMore(ArrayList<ReportData> item) {
        items.addAll(item);

        notifyItemRangeChanged(0, items.size());
    }

    public void clearItem() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Ids equal positions, so an item's id changes when its position does.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so holders are pooled per position and
     * onCreateViewHolder runs for each position not yet seen.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Holds the row's views. report_memoTV is declared but not looked up here.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView pd_nameTV, mc_lotTV, work_dateTV, work_memoTV, report_memoTV;
        ImageView alarm_listIV,reportIV;
        RecyclerView report_photoRV;
        LinearLayout report_photoLL;

        ItemViewHolder(View itemView) {
            super(itemView);

            pd_nameTV = itemView.findViewById(R.id.pd_nameTV);
            mc_lotTV = itemView.findViewById(R.id.mc_lotTV);
            work_dateTV = itemView.findViewById(R.id.work_dateTV);
            work_memoTV = itemView.findViewById(R.id.work_memoTV);
            reportIV = itemView.findViewById(R.id.reportIV);
            alarm_listIV = itemView.findViewById(R.id.alarm_listIV);
            report_photoRV = itemView.findViewById(R.id.report_photoRV);
            report_photoLL = itemView.findViewById(R.id.report_photoLL);
        }

        /**
         * Report rows show the work date and a caution memo built from the sensor list. Work rows
         * show a reformatted end date and a fault message chosen by the sensor code.
         */
        void onBind(ReportData item) throws ParseException {

            pd_nameTV.setText(item.getPdName());
            // A null lot leaves the TextView's current text unchanged.
            if(item.getMcLot() != null) {
                mc_lotTV.setText(item.getMcLot());
            }
            if(item.getArIdx() != null) {
                work_dateTV.setText(item.getArWorkDate());
                // The memo starts with a fixed prefix. If no sensor code matches, the row shows
                // only this prefix.
                String memo1 = "(주의) ";
                // getSensorArr must be non-null here, since calling size on null throws
                // NullPointerException.
                for(int i =0; i < item.getSensorArr().size(); i++){
                    switch (item.getSensorArr().get(i).getSensor()){
                        case "1":
                            memo1 = memo1 + "전류 1 : "+item.getSensorArr().get(i).getMaxSensorValue()+"A 초과";
                            break;
                        case "2":
                            // A separator is added only once something has been appended after the
                            // prefix. For codes "2" then "4", the result is prefix, the code-2
                            // entry, "/ ", then the code-4 entry.
                            if(!memo1.equals("(주의) ")){
                                memo1 = memo1+"/ ";
                            }
                            memo1 = memo1 + "전류 2 : "+item.getSensorArr().get(i).getMaxSensorValue()+"A 초과";
                            break;
                        case "3":
                            if(!memo1.equals("(주의) ")){
                                memo1 = memo1+"/ ";
                            }
                            memo1 = memo1 + "전류 3 : "+item.getSensorArr().get(i).getMaxSensorValue()+"A 초과";
                            break;
                        case "4":
                            if(!memo1.equals("(주의) ")){
                                memo1 = memo1+"/ ";
                            }
                            // Pressure codes 4 to 6 and 10 to 12 pass the value through
                            // Common.valueConvert1 before the Bar unit. Current and temperature
                            // codes use the raw value.
                            memo1 = memo1 + "압력 1 : "+ Common.getInstance().valueConvert1(item.getSensorArr().get(i).getMaxSensorValue())+"Bar 초과";
                            break;
                        case "5":
                            if(!memo1.equals("(주의) ")){
                                memo1 = memo1+"/ ";
                            }
                            memo1 = memo1 + "압력 2 : "+Common.getInstance().valueConvert1(item.getSensorArr().get(i).getMaxSensorValue())+"Bar 초과";
                            break;
                        case "6":
                            if(!memo1.equals("(주의) ")){
                                memo1 = memo1+"/ ";
                            }
                            memo1 = memo1 + "압력 3 : "+Common.getInstance().valueConvert1(item.getSensorArr().get(i).getMaxSensorValue())+"Bar 초과";
                            break;
                        case "7":
                            if(!memo1.equals("(주의) ")){
                                memo1 = memo1+"/ ";
                            }
                            memo1 = memo1 + "온도 NTC 1 : "+item.getSensorArr().get(i).getMaxSensorValue()+"℃ 초과";
                            break;
                        case "8":
                            if(!memo1.equals("(주의) ")){
                                memo1 = memo1+"/ ";
                            }
                            memo1 = memo1 + "온도 PT100 : "+item.getSensorArr().get(i).getMaxSensorValue()+"℃ 초과";
                            break;
                        case "9":
                            if(!memo1.equals("(주의) ")){
                                memo1 = memo1+"/ ";
                            }
                            memo1 = memo1 + "온도 NTC 2 : "+item.getSensorArr().get(i).getMaxSensorValue()+"℃ 초과";
                            break;
                        // Codes 10 to 12 reuse the labels of codes 4 to 6 but end with a different
                        // suffix word.
                        case "10":
                            if(!memo1.equals("(주의) ")){
                                memo1 = memo1+"/ ";
                            }
                            memo1 = memo1 + "압력 1 : "+Common.getInstance().valueConvert1(item.getSensorArr().get(i).getMaxSensorValue())+"Bar 미만";
                            break;
                        case "11":
                            if(!memo1.equals("(주의) ")){
                                memo1 = memo1+"/ ";
                            }
                            memo1 = memo1 + "압력 2 : "+Common.getInstance().valueConvert1(item.getSensorArr().get(i).getMaxSensorValue())+"Bar 미만";
                            break;
                        case "12":
                            if(!memo1.equals("(주의) ")){
                                memo1 = memo1+"/ ";
                            }
                            memo1 = memo1 + "압력 3 : "+Common.getInstance().valueConvert1(item.getSensorArr().get(i).getMaxSensorValue())+"Bar 미만";
                            break;
                    }
                }
                work_memoTV.setText(memo1);
            }else{
                // Parses the end time as "yyyy-MM-dd HH:mm:ss" and shows only the date as
                // "yyyy.MM.dd". A null end time leaves the date text as it was.
                if(item.getWrEnddt() != null){
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date to = simpleDateFormat1.parse(item.getWrEnddt());
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy.MM.dd");
                    String wrEnddt = simpleDateFormat2.format(to);
                    work_dateTV.setText(wrEnddt);
                }
                String memo1 = "";
                // getSensor must not be null, since a switch on a null String throws
                // NullPointerException. Codes other than the five listed leave the memo empty.
                switch (item.getSensor()){
                    case "100":
                        memo1 = "(기계 고장) 기계 한계값 초과";
                        break;
                    case "300":
                        memo1 = "(기계 고장) 인버터 전류 과부하 발생";
                        break;
                    case "400":
                        memo1 = "(기계 고장) 기계 전원 정전 발생";
                        break;
                    case "500":
                        memo1 = "(기계 고장) 메인모터 오버로드";
                        break;
                    case "600":
                        memo1 = "(기계 고장) 팬모터 오버로드";
                        break;
                }
                work_memoTV.setText(memo1);
            }
        }
    }

    /**
     * Called with the position of the last bound row when that row is bound.
     */
    public interface OnLoadMoreListener{
        void onLoadMore(int pos);
    }

    public interface OnReportListener{
        void onClick(int pos);
    }

    public interface OnAlarmListener{
        void onClick(int pos);
    }
}
