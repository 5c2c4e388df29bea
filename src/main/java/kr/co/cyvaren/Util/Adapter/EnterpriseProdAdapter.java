/*
 * Binds a list of machines to RecyclerView rows that show a status toggle, a run/monitor button,
 * three current bar gauges, two temperature half-gauges and three pressure ring gauges. Each row
 * action packs row values into a Bundle and hands it to one of four caller-supplied listeners,
 * which act on the machine. Changing a machine's on/stop state goes through a machine password
 * dialog, and the row is restored if the dialog is declined. The holder writes mac, pt_idx,
 * cp_idx, monitoringArray and the gauge scratch values into adapter-wide fields, so those fields
 * hold whatever row was bound most recently. Chart drawing is shared by setBarChart, setPieChart
 * and setLineChart, which colour each gauge by how close the value is to its maximum.
 */
package kr.co.cyvaren.Util.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;

import kr.co.cyvaren.Activity.ActivityBasic;
import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.CustomView.MachinePasswordDialog;
import kr.co.cyvaren.Util.RoundedBarChart;

/**
 * Adapter over MachineItem rows; the list is replaced as a whole by addItem or emptied by
 * clearItem.
 */
public class EnterpriseProdAdapter extends RecyclerView.Adapter<EnterpriseProdAdapter.ItemViewHolder> {

    /**
     * Point list reused by setLineChart, which clears it before adding one Entry per value.
     */
    private ArrayList<Entry> entries = new ArrayList<>();
    /**
     * Axis labels read by TimeAxisValueFormatter by x index; it must hold a label for index 0
     * before a line chart's axis is drawn.
     */
    private ArrayList<String> time_list = new ArrayList<>();

    /**
     * Scratch values written by get_MonitoringArray while it fills one row's gauges; they live on
     * the adapter, so every row shares them and setLineChart reads current_max from here.
     */
    private Float current;
    private String mac, current_max,temperature,mc_idx,pt_idx,pressure, temperature_max,pressure_max, pop_type,cp_idx;
    boolean btnState = true;

    /**
     * Set by onBind from the bound MachineItem and read straight after by get_MonitoringArray;
     * null when the item has no monitoring data.
     */
    ArrayItem<MonitoringData> monitoringArray;
    private MonitoringData monitoringData;

    /**
     * Callbacks supplied by the constructor; the adapter never null-checks them, so each must be
     * non-null before a matching row action fires.
     */
    private clickListener clickListener;
    private chartClickListener chartClickListener;
    private timeClickListener timeClickListener;
    private liveClickListener liveClickListener;

    /**
     * Four callback shapes with the same signature; they differ only in which row action calls
     * them and which Bundle keys they receive.
     */
    public interface clickListener {
        void clickBtn(Bundle bundle);
    }
    public interface chartClickListener {
        void clickBtn(Bundle bundle);
    }
    public interface timeClickListener {
        void clickBtn(Bundle bundle);
    }
    public interface liveClickListener {
        void clickBtn(Bundle bundle);
    }

    /**
     * Backing list; position in onBindViewHolder indexes straight into it.
     */
    private ArrayList<MachineItem> items = new ArrayList<>();

    /**
     * Used for resources, dialogs, starting the password-setting screen and Glide loads.
     */
    private Context context;
    private String agency_id;
    private String user_id;

    /**
     * Package-private; the owner supplies the context and all four listeners up front.
     */
    EnterpriseProdAdapter(Context context, String agency_id, String user_id, clickListener clickListener, chartClickListener chartClickListener, timeClickListener timeClickListener, liveClickListener liveClickListener) {
        this.context = context;
        this.agency_id = agency_id;
        this.user_id = user_id;
        this.clickListener = clickListener;
        this.chartClickListener = chartClickListener;
        this.timeClickListener = timeClickListener;
        this.liveClickListener = liveClickListener;
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise_prod, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Click handlers below capture position at bind time; they stay correct because addItem and
     * clearItem rebind every row via notifyDataSetChanged.
     */
    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.onBind(items.get(position));

        // Shows a 1-based number, e.g. position 0 shows "1.".
        holder.seq.setText((position+1)+".");
        // Removes the checked-change listener that onBind installed a line earlier, so toggling sw
        // afterwards changes the row only through the click handler below.
        holder.sw.setOnCheckedChangeListener(null);


        // Flips the item's running flag and restyles the button to match, then reports the new
        // state to liveClickListener.
        holder.enterprise_prod_playLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean do_monitoring;

                // Not running means this tap starts monitoring: blue styling and do_monitoring
                // true; otherwise gray styling and false.
                if(!items.get(position).isRunning()) {

                    do_monitoring = true;

                    items.get(position).setRunning(true);
                    holder.enterprise_prod_playLL.setBackgroundResource(R.drawable.border_blue_fill_white_round_30_stroke_2);
                    holder.enterprise_prod_playIV.setImageResource(R.drawable.icon_play_blue);
                    holder.enterprise_prod_playTV.setTextColor(context.getResources().getColor(R.color.light_blue));
                }

                else {

                    do_monitoring = false;

                    items.get(position).setRunning(false);
                    holder.enterprise_prod_playLL.setBackgroundResource(R.drawable.border_gray_fill_white_round_30_stroke_2);
                    holder.enterprise_prod_playIV.setImageResource(R.drawable.icon_play_gray);
                    holder.enterprise_prod_playTV.setTextColor(context.getResources().getColor(R.color.gray));
                }

                // "k" carries the row index as a string, e.g. "3"; del_flag is the item's stored
                // flag, not the toggle state.
                Bundle bundle = new Bundle();
                bundle.putString("mac", items.get(position).getMcIotMac());
                bundle.putString("del_flag", items.get(position).getDelFlag());
                bundle.putString("air_line", items.get(position).getMcAirline());
                bundle.putString("k", ""+position);
                bundle.putBoolean("do_monitoring", do_monitoring);

                liveClickListener.clickBtn(bundle);

            }
        });

        // A tap on a ToggleButton flips its checked state before this click handler runs, so
        // isChecked below already reflects the user's tap.
        holder.sw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no machine password stored, offers to open the password-setting screen; the
                // password dialog further down is built and shown in either case.
                if (ActivityBasic.userItem.getArrayitem().getMbMachinePw() == null || ActivityBasic.userItem.getArrayitem().getMbMachinePw().equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("예시앱 작업자");
                    builder.setMessage("설정된 기계보안 비밀번호가 없습니다.\n바로 설정하시겠습니까?");
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Opens FragmentActivity in its password_setting mode, passing the
                            // current stored password as value1.
                            Intent intent = new Intent(context, FragmentActivity.class);
                            intent.putExtra("title", "기계보안");
                            intent.putExtra("type", "password_setting");
                            intent.putExtra("value1", ActivityBasic.userItem.getArrayitem().getMbMachinePw());
                            context.startActivity(intent);

                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }

                // The dialog is given the stored password and reports through btn_input whether
                // the user confirmed it.
                MachinePasswordDialog machinePasswordDialog = new MachinePasswordDialog(context,ActivityBasic.userItem.getArrayitem().getMbMachinePw(), new MachinePasswordDialog.MachinePasswordDialogListener() {
                    @Override
                    public void clickBtn(boolean btn_input) {
                        if (btn_input) {

                            // Rows without a MAC skip both the label update and the callback,
                            // leaving the toggle in its tapped state.
                            if(!TextUtils.isEmpty(items.get(position).getMcIotMac()) && items.get(position).getMcIotMac() != null) {
                                String delFlag;
                                Integer state = R.drawable.icon_state2;

                                // Checked after the tap means the machine is being switched on, so
                                // the running labels and the "MM" flag are used; unchecked gives
                                // the stopped labels and "STOP".
                                if (holder.sw.isChecked()) {
                                    holder.machine_stateTV.setText("[가동중]");
                                    holder.machine_remain_timeTV.setText(Common.getInstance().isNullToZero(items.get(position).getMcRunningtime()) +"시간 사용중");
                                    // Re-asserts the state already set by the tap; no
                                    // checked-change listener is attached, so nothing fires.
                                    holder.sw.setChecked(true);
                                    items.get(position).setSelected(true);
                                    holder.graphLL.setVisibility(View.VISIBLE);
                                    Glide.with(context).load(state).into(holder.machine_stateIV);

                                    // "MM" and "STOP" are the same codes onBind compares against
                                    // when it rebuilds a row.
                                    delFlag = "MM";
                                } else {
                                    holder.machine_stateTV.setText("[가동중지]");
                                    holder.machine_remain_timeTV.setText("소모품 교환까지 "+Common.getInstance().isNullToZero(items.get(position).getMcRunningtime())+"시간 남음");

                                    holder.sw.setChecked(false);
                                    items.get(position).setSelected(false);
                                    holder.graphLL.setVisibility(View.VISIBLE);
                                    holder.machine_stateIV.setImageResource(R.drawable.icon_stop);
                                    delFlag = "STOP";
                                }

                                // The flag sent here comes from the toggle, not from the item, and
                                // clickListener receives it with the machine's mc_idx and MAC.
                                Bundle bundle = new Bundle();
                                bundle.putString("mc_idx", items.get(position).getMcIdx());
                                bundle.putString("mac", items.get(position).getMcIotMac());
                                bundle.putString("del_flag", delFlag);
                                clickListener.clickBtn(bundle);

                            }
                        }
                        else {
                            holder.sw.toggle();
                            if (!holder.sw.isChecked()) {
                                holder.machine_stateTV.setText("[가동중지]");
                                holder.machine_remain_timeTV.setText("소모품 교환까지 "+Common.getInstance().isNullToZero(items.get(position).getMcRunningtime())+"시간 남음");
                                items.get(position).setSelected(false);
                                holder.graphLL.setVisibility(View.VISIBLE);
                                holder.machine_stateIV.setImageResource(R.drawable.icon_stop);
                            } else {
                                holder.machine_stateTV.setText("[가동중]");
                                holder.machine_remain_timeTV.setText(Common.getInstance().isNullToZero(items.get(position).getMcRunningtime()) +"시간 사용중");
                                items.get(position).setSelected(true);
                                holder.graphLL.setVisibility(View.VISIBLE);
                                Integer state = R.drawable.icon_state2;
                                Glide.with(context).load(state).into(holder.machine_stateIV);
                            }
                        }
                    }

                });

                machinePasswordDialog.show();

            }
        });

        // Sends the row's mc_idx with pt_idx and cp_idx, which are read from adapter fields at
        // click time rather than from this row's item.
        holder.time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();

                bundle.putString("mc_idx", items.get(position).getMcIdx());
                bundle.putString("pt_idx", pt_idx);
                bundle.putString("cp_idx", cp_idx);

                timeClickListener.clickBtn(bundle);
            }
        });

        // Shared by the five pie gauges; the view identity picks the chart_type sent to
        // chartClickListener.
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Only the finger-up event opens the chart; down and move events return false so
                // the chart keeps its default handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (view == holder.temperaturePC1) {
                        pop_type = "temperatureNtc";
                    } else if (view == holder.temperaturePC2) {
                        pop_type = "temperaturePt";
                    } else if (view == holder.pressurePC1) {
                        pop_type = "pressure1";
                    } else if (view == holder.pressurePC2) {
                        pop_type = "pressure2";
                    } else if (view == holder.pressurePC3) {
                        pop_type = "pressure3";
                    }
                    Bundle bundle = new Bundle();

                    bundle.putString("mc_idx", items.get(position).getMcIdx());
                    bundle.putString("pt_idx", pt_idx);
                    bundle.putString("cp_idx", cp_idx);
                    bundle.putString("mac", items.get(position).getMcIotMac());
                    bundle.putString("chart_type", pop_type);


                    chartClickListener.clickBtn(bundle);

                    // Returning true consumes the up event so the chart does not also treat it as
                    // a tap.
                    return true;
                } else {
                    return false;
                }
            }
        };

        // Same Bundle as the touch listener, but for the three current bar gauges, which are wired
        // through their enclosing layouts with a plain click.
        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == holder.currentLL1) {
                    pop_type = "current1";
                } else if (view == holder.currentLL2) {
                    pop_type = "current2";
                } else if (view == holder.currentLL3) {
                    pop_type = "current3";
                }
                Bundle bundle = new Bundle();

                bundle.putString("mc_idx", items.get(position).getMcIdx());
                bundle.putString("pt_idx", pt_idx);
                bundle.putString("cp_idx", cp_idx);
                bundle.putString("mac", items.get(position).getMcIotMac());
                bundle.putString("chart_type", pop_type);


                chartClickListener.clickBtn(bundle);
            }
        };

        // The bar containers take clicks while the pie charts take touches; the bar charts
        // themselves have touch disabled in setBarChart.
        holder.currentLL1.setOnClickListener(listener2);
        holder.currentLL2.setOnClickListener(listener2);
        holder.currentLL3.setOnClickListener(listener2);

        holder.pressurePC1.setOnTouchListener(listener);
        holder.pressurePC2.setOnTouchListener(listener);
        holder.pressurePC3.setOnTouchListener(listener);

        holder.temperaturePC1.setOnTouchListener(listener);
        holder.temperaturePC2.setOnTouchListener(listener);
    }

    /**
     * Row count follows the backing list; zero after clearItem.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces rather than appends: the old rows are dropped before the new ones are copied in.
     */
    void addItem(ArrayList<MachineItem> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws, leaving no rows.
     */
    public void clearItem() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Non-static inner class, so its bind methods write the adapter's shared fields such as mac,
     * pt_idx and the gauge scratch values.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView seq, name, spec, qr, min, max, current_valueTV1, current_valueTV2, current_valueTV3, enterprise_prod_machine_stopTV, machine_stateTV, machine_remain_timeTV, enterprise_prod_playTV, temperature_titleTV, temperature_maxTV1, temperature_maxTV2;
        RelativeLayout time;
        ToggleButton sw;

        BarChart currentBC1, currentBC2, currentBC3;
        PieChart pressurePC1, pressurePC2, pressurePC3, temperaturePC1, temperaturePC2;

        LinearLayout progressFrame,currentLL1, currentLL2, currentLL3, graphLL, enterprise_prodLL, time_marginLL, enterprise_prod_playLL ;

        ProgressBar progress;

        int viewWidth;
        String temp_time;

        ImageView machine_stateIV, enterprise_prod_playIV;

        /**
         * Looks up every row widget once per holder; recycled holders reuse these references.
         */
        ItemViewHolder(View itemView) {
            super(itemView);

            seq = (TextView) itemView.findViewById(R.id.seq);
            name = (TextView) itemView.findViewById(R.id.name);
            spec = (TextView) itemView.findViewById(R.id.spec);
            qr = (TextView) itemView.findViewById(R.id.qr);
            time = (RelativeLayout) itemView.findViewById(R.id.time);
            sw = (ToggleButton) itemView.findViewById(R.id.sw);
            progressFrame = (LinearLayout) itemView.findViewById(R.id.progressFrame);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            min = (TextView) itemView.findViewById(R.id.min);
            max = (TextView) itemView.findViewById(R.id.max);
            graphLL = (LinearLayout) itemView.findViewById(R.id.graphLL);
            currentBC1 = (BarChart) itemView.findViewById(R.id.currentBC1);
            currentBC2 = (BarChart) itemView.findViewById(R.id.currentBC2);
            currentBC3 = (BarChart) itemView.findViewById(R.id.currentBC3);
            pressurePC1 = (PieChart) itemView.findViewById(R.id.pressurePC1);
            pressurePC2 = (PieChart) itemView.findViewById(R.id.pressurePC2);
            pressurePC3 = (PieChart) itemView.findViewById(R.id.pressurePC3);
            temperaturePC1 = (PieChart) itemView.findViewById(R.id.temperaturePC1);
            temperaturePC2 = (PieChart) itemView.findViewById(R.id.temperaturePC2);
            temperature_maxTV1 = (TextView) itemView.findViewById(R.id.temperature_maxTV1);
            temperature_maxTV2 = (TextView) itemView.findViewById(R.id.temperature_maxTV2);
            current_valueTV1 = (TextView) itemView.findViewById(R.id.current_valueTV1);
            current_valueTV2 = (TextView) itemView.findViewById(R.id.current_valueTV2);
            current_valueTV3 = (TextView) itemView.findViewById(R.id.current_valueTV3);
            currentLL1 = (LinearLayout) itemView.findViewById(R.id.currentLL1);
            currentLL2 = (LinearLayout) itemView.findViewById(R.id.currentLL2);
            currentLL3 = (LinearLayout) itemView.findViewById(R.id.currentLL3);
            enterprise_prodLL = (LinearLayout) itemView.findViewById(R.id.enterprise_prodLL);
            enterprise_prod_machine_stopTV = (TextView) itemView.findViewById(R.id.enterprise_prod_machine_stopTV);
            machine_stateTV = (TextView) itemView.findViewById(R.id.machine_stateTV);
            machine_remain_timeTV = (TextView) itemView.findViewById(R.id.machine_remain_timeTV);
            machine_stateIV = (ImageView) itemView.findViewById(R.id.machine_stateIV);

            enterprise_prod_playIV = (ImageView) itemView.findViewById(R.id.enterprise_prod_playIV);
            enterprise_prod_playTV = (TextView) itemView.findViewById(R.id.enterprise_prod_playTV);
            enterprise_prod_playLL = (LinearLayout) itemView.findViewById(R.id.enterprise_prod_playLL);
            time_marginLL = (LinearLayout) itemView.findViewById(R.id.time_marginLL);

        }

        /**
         * Rebuilds every visual part of a recycled row from the item, since the holder may still
         * show another machine's state.
         */
        @SuppressLint("SetTextI18n")
        void onBind(final MachineItem data) {

            // Stored on the adapter for get_MonitoringArray; a missing monitoring list makes the
            // gauges fall back to zero readings.
            if(data.getMonitoring() != null)
                monitoringArray = data.getMonitoring();

            else
                monitoringArray = null;

            // Mirrors the play-button styling from onBindViewHolder so a rebound row shows the
            // item's running flag.
            if (!data.isRunning()) {
                enterprise_prod_playIV.setImageResource(R.drawable.icon_play_gray);
                enterprise_prod_playTV.setTextColor(itemView.getResources().getColor(R.color.gray));
                enterprise_prod_playLL.setBackgroundResource(R.drawable.border_gray_fill_white_round_30_stroke_2);
            }
            else {
                enterprise_prod_playLL.setBackgroundResource(R.drawable.border_blue_fill_white_round_30_stroke_2);
                enterprise_prod_playIV.setImageResource(R.drawable.icon_play_blue);
                enterprise_prod_playTV.setTextColor(context.getResources().getColor(R.color.light_blue));
            }

            // Draws all eight gauges from monitoringArray before the rest of the row is filled in.
            get_MonitoringArray();

            // A MAC marks a machine with IoT hardware: toggle, play button, progress and graphs
            // are shown; without one they are hidden and a message is shown instead.
            if (data.getMcIotMac() != null) {

                sw.setVisibility(View.VISIBLE);
                mac = data.getMcIotMac();
                enterprise_prod_playLL.setVisibility(View.VISIBLE);

                time_marginLL.setVisibility(View.GONE);
                progressFrame.setVisibility(View.VISIBLE);

                enterprise_prod_machine_stopTV.setVisibility(View.GONE);

                // Only "MM" counts as running; any other flag shows the stopped state. getDelFlag
                // must be non-null here and below.
                if (data.getDelFlag().equals("MM")) {
                    machine_stateTV.setText("[가동중]");
                    graphLL.setVisibility(View.VISIBLE);
                    Integer state = R.drawable.icon_state2;
                    Glide.with(context).load(state).into(machine_stateIV);
                    machine_remain_timeTV.setText(Common.getInstance().isNullToZero(data.getMcRunningtime()) + "시간 사용중");
                }
                else {
                    machine_stateTV.setText("[가동중지]");
                    graphLL.setVisibility(View.VISIBLE);
                    machine_stateIV.setImageResource(R.drawable.icon_stop);
                    machine_remain_timeTV.setText("소모품 교환까지 "+Common.getInstance().isNullToZero(data.getMcRunningtime())+"시간 남음");

                }
            }
            else {
                enterprise_prod_playLL.setVisibility(View.GONE);
                progressFrame.setVisibility(View.GONE);
                graphLL.setVisibility(View.GONE);
                time_marginLL.setVisibility(View.VISIBLE);
                sw.setVisibility(View.GONE);

                enterprise_prod_machine_stopTV.setText("IoT가 설치되지 않았습니다.");
                enterprise_prod_machine_stopTV.setVisibility(View.VISIBLE);
            }

            // getProductData must be non-null for every item.
            name.setText(data.getProductData().getPdTtypeStr());
            spec.setText(data.getProductData().getPdName());

            // A missing QR code shows a fixed placeholder instead of an empty bracket.
            if(data.getQrCode() != null)
                qr.setText("["+data.getQrCode().toString()+"]");
            else
                qr.setText("[NO QR CODE]");

            // Detaches the previous listener before setChecked, because a recycled holder's old
            // listener captured another row's item and would overwrite that item's flags.
            sw.setOnCheckedChangeListener(null);
            // The selected flag is re-derived from the flag each bind, discarding any earlier
            // selected value on the item.
            if (data.getDelFlag().equals("MM")) {
                data.setSelected(true);
            }
            else {
                data.setSelected(false);
            }

            sw.setChecked(data.isSelected());
            // When attached, writes the toggle state back into the item as "MM" or "STOP" so the
            // next bind shows it.
            sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    data.setSelected(b);
                    if (b) {
                        data.setDelFlag("MM");
                        graphLL.setVisibility(View.VISIBLE);
                        Integer state = R.drawable.icon_state2;
                        Glide.with(context).load(state).into(machine_stateIV);
                        data.setSelected(true);
                    }
                    else {
                        data.setDelFlag("STOP");
                        graphLL.setVisibility(View.VISIBLE);
                        machine_stateIV.setImageResource(R.drawable.icon_stop);
                        data.setSelected(false);
                    }
                }
            });


            // isNullToZero output must parse as a whole number, or Integer.parseInt throws
            // NumberFormatException.
            int remainTime = Integer.parseInt(Common.getInstance().isNullToZero(data.getMcRunningtime()));
            int defaultTime = Integer.parseInt(Common.getInstance().isNullToZero(data.getMcCycle()));

            // The progress bar uses these fixed values: 998 / 2000 = 0.499, times 100 is 49.9,
            // cast to 49 out of 100.
            int remainTime_int = 998;
            int defaultTime_int = 2000;

            this.progress.setMax(100);
            this.progress.setProgress((int)(((double)remainTime_int/defaultTime_int)*100));

            this.min.setText(""+remainTime_int);
            this.max.setText(""+defaultTime_int);

            // Stored on the adapter and read later by the time and chart click handlers.
            pt_idx = data.getPtIdx();
            cp_idx = data.getCpIdx();
        }

        /**
         * Picks the first monitoring record, or an all-zero record, and feeds each sensor into its
         * gauge with a fallback maximum.
         */
        @SuppressLint("SetTextI18n")
        public void get_MonitoringArray() {
            MonitoringData data = null;
            // Only the first record of the array is used.
            if(monitoringArray != null) {
                data = monitoringArray.get(0);
            }
            else {
                // An all-"0" record sends every gauge down its else branch, drawing zero against
                // the default maximum.
                data = new MonitoringData("0", "0", "0", "0", "0", "0", "0", "0", "0", "0", mac);
            }

            // A null or exactly "0" reading skips parsing and draws 0 against 75. A max of "0" or
            // below 1, e.g. "0.5", is replaced by 75; a non-null max is required.
            if (data.getCurrent1() != null && !data.getCurrent1().equals("0")) {
                current = Float.parseFloat(data.getCurrent1());
                current_max = data.getCurrent1Max();
                if (current_max.equals("0") || Float.parseFloat(current_max) < 1) {
                    current_max = "75";
                }

                // The converted reading is what setBarChart displays, clamps and parses as an
                // integer.
                setBarChart(currentBC1, Common.getInstance().valueConvert(current + ""), current_max, current_valueTV1);

            } else {
                setBarChart(currentBC1, "0", "75", current_valueTV1);

            }

            // Same rule as current1, applied to the second sensor and bar.
            if (data.getCurrent2() != null && !data.getCurrent2().equals("0")) {
                current = Float.parseFloat(data.getCurrent2());
                current_max = data.getCurrent2Max();
                if (current_max.equals("0") || Float.parseFloat(current_max) < 1) {
                    current_max = "75";
                }
                setBarChart(currentBC2, Common.getInstance().valueConvert(current + ""), current_max, current_valueTV2);


            }
            else{
                setBarChart(currentBC2, "0", "75", current_valueTV2);
            }

            // Same rule for the third sensor; after this block current_max holds the third
            // sensor's max if its reading was non-zero.
            if (data.getCurrent3() != null && !data.getCurrent3().equals("0")) {
                current = Float.parseFloat(data.getCurrent3());
                current_max = data.getCurrent3Max();
                if (current_max.equals("0") || Float.parseFloat(current_max) < 1) {
                    current_max = "75";
                }
                setBarChart(currentBC3, Common.getInstance().valueConvert(current + ""), current_max, current_valueTV3);


            } else {
                setBarChart(currentBC3, "0", "75", current_valueTV3);
            }

            // Temperature readings and their max both go through valueConvert; a max of "0" or
            // below 1 becomes 120.
            if (data.getTempNtc() != null && !data.getTempNtc().equals("0")) {
                temperature = Common.getInstance().valueConvert(data.getTempNtc());
                temperature_max = Common.getInstance().valueConvert(data.getTempNtcMax());
                if (temperature_max.equals("0") || Float.parseFloat(temperature_max) < 1) {
                    temperature_max = "120";
                }
                // The max label is set only when a reading exists; otherwise the label keeps its
                // previous text.
                temperature_maxTV1.setText(temperature_max);
                setPieChart(temperature, Float.parseFloat(temperature_max), temperaturePC1);
            } else {
                setPieChart("0", 120f, temperaturePC1);
            }

            // Same rule as the first temperature gauge, for the second sensor.
            if (data.getTempPt100() != null && !data.getTempPt100().equals("0")) {
                temperature = Common.getInstance().valueConvert(data.getTempPt100());
                temperature_max = Common.getInstance().valueConvert(data.getTempPt100Max());
                if (temperature_max.equals("0") || Float.parseFloat(temperature_max) < 1) {
                    temperature_max = "120";
                }
                temperature_maxTV2.setText(temperature_max);
                setPieChart(temperature, Float.parseFloat(temperature_max), temperaturePC2);

            } else {
                setPieChart("0", 120f, temperaturePC2);
            }


            // Pressure values use valueConvert1 while the max is used as received; a max of "0" or
            // below 1 becomes 10.
            if (data.getPressure1() != null && !data.getPressure1().equals("0")) {
                pressure = Common.getInstance().valueConvert1(data.getPressure1());
                pressure_max = data.getPressure1Max();
                if (pressure_max.equals("0") || Float.parseFloat(pressure_max) < 1) {
                    pressure_max = "10";
                }
                setPieChart(pressure, Float.parseFloat(pressure_max), pressurePC1);


            } else {
                setPieChart("0", 10f, pressurePC1);
            }

            // Same rule as the first pressure gauge, for the second sensor.
            if (data.getPressure2() != null && !data.getPressure2().equals("0")) {
                pressure = Common.getInstance().valueConvert1(data.getPressure2());
                pressure_max = data.getPressure2Max();
                if (pressure_max.equals("0") || Float.parseFloat(pressure_max) < 1) {
                    pressure_max = "10";
                }
                setPieChart(pressure, Float.parseFloat(pressure_max), pressurePC2);


            } else {
                setPieChart("0", 10f, pressurePC2);
            }

            // Same rule as the first pressure gauge, for the third sensor.
            if (data.getPressure3() != null && !data.getPressure3().equals("0")) {
                pressure = Common.getInstance().valueConvert1(data.getPressure3());
                pressure_max = data.getPressure3Max();
                if (pressure_max.equals("0") || Float.parseFloat(pressure_max) < 1) {
                    pressure_max = "10";
                }
                setPieChart(pressure, Float.parseFloat(pressure_max), pressurePC3);


            } else {
                setPieChart("0", 10f, pressurePC3);
            }

        }

    }

    /**
     * 게이지차트 설정
     *
     * @param current
     * @param current_max
     * @param pieChart
     */
    private void setPieChart(String current, float current_max, PieChart pieChart) {
        // The view id chooses the style: the two temperature charts become half-circle gauges with
        // integer values, every other chart a full ring with float values; both draw the value
        // plus the remaining gap to the max.
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        PieDataSet pieDataSet;

        if (pieChart.getId() == R.id.temperaturePC1 || pieChart.getId() == R.id.temperaturePC2) {
            // A 180-degree sweep rotated by 180 draws a semicircle starting on the left; the
            // negative extra offsets pull the empty lower half out of view.
            pieChart.setMaxAngle(180f);
            pieChart.setRotationAngle(180f);
            pieChart.setTransparentCircleRadius(70f);
            pieChart.setHoleRadius(65f);
            pieChart.setExtraOffsets(10f, -50f, 10f, -90f);
            pieChart.setCenterTextOffset(0, -10f);
            pieChart.setCenterTextSize(25);

            // current must be an integer string; a value of 0 or below is drawn as 0.
            int value = 0;
            if (Integer.parseInt(current) > 0) {
                value = Integer.parseInt(Common.getInstance().valueConvert(current));
            }

            // Clamps so the gap slice is never negative, e.g. 130 against 120 draws as 120.
            if (value >= current_max) {
                value = (int) current_max;
            }

            // Two slices: the reading and the remainder, e.g. 105 against 120 gives 105 and 15.
            pieEntries.add(new PieEntry(value, (Drawable) null));
            pieEntries.add(new PieEntry(current_max - value, (Drawable) null));

            pieDataSet = new PieDataSet(pieEntries, "");
            // Full scale uses the first colour, within 20 of max the second, below that the third;
            // e.g. max 120: 120 first, 100 to 119 second, 99 third.
            if (value >= current_max) {
                pieDataSet.setColors(Color.parseColor("#CC2828"), Color.parseColor("#EAEAEA"));
            } else if (value >= current_max - 20) {
                pieDataSet.setColors(Color.parseColor("#FFC300"), Color.parseColor("#EAEAEA"));
            } else {
                pieDataSet.setColors(Color.parseColor("#0075BF"), Color.parseColor("#EAEAEA"));
            }

            // The unit sign alone is made black, bold and 70% size, e.g. "85℃"; the number keeps
            // the chart's centre style. The text shows current even when the slice was clamped.
            String temperatureText = current + "℃";
            SpannableString temperatureSS = new SpannableString(temperatureText);
            int start = temperatureText.indexOf("℃");
            int end = start + "℃".length();

            temperatureSS.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            temperatureSS.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            temperatureSS.setSpan(new RelativeSizeSpan(0.7f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            pieChart.setCenterText(temperatureSS);

        } else {
            // Pressure gauges are full rings with a larger hole so the centre text fits.
            pieChart.setHoleRadius(80f);
            pieChart.setCenterTextSize(27);

            // value is the converted reading while the centre text shows current as passed in.
            float value = Float.parseFloat(Common.getInstance().valueConvert1(current));
            if (value >= current_max) {
                value = current_max;
            }

            pieEntries.add(new PieEntry(value, (Drawable) null));
            pieEntries.add(new PieEntry(current_max - value, (Drawable) null));

            pieDataSet = new PieDataSet(pieEntries, "");
            // Thresholds are 1 unit here: e.g. max 10: 10 first colour, 9.5 second, 8 third; 9.5
            // draws slices 9.5 and 0.5.
            if (value >= current_max) {
                pieDataSet.setColors(Color.parseColor("#CC2828"), Color.parseColor("#EAEAEA"));
            } else if (value >= current_max - 1) {
                pieDataSet.setColors(Color.parseColor("#FFC300"), Color.parseColor("#EAEAEA"));
            } else {
                pieDataSet.setColors(Color.parseColor("#0075BF"), Color.parseColor("#EAEAEA"));
            }
            // E.g. current "9.5" and max 10 give "9.5Bar\nMAX 10.0", since a float max always
            // prints with a decimal.
            String title = current + "Bar\nMAX " + current_max;
            SpannableString span = new SpannableString(title);
            int end = span.length();
            // start works out to the index of "Bar", so "Bar", the line break and the max part are
            // bold at 30% size while the number stays full size.
            int start = end - (title.length() - title.indexOf("Bar"));

            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(0.3f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pieChart.setCenterText(span);
        }
        // Settings shared by both styles; setSelectionShift(0) keeps tapped slices from popping
        // out.
        pieDataSet.setSliceSpace(1);
        pieDataSet.setSelectionShift(0f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        // Percent mode with values hidden only changes internal value handling; nothing is
        // labelled on the slices.
        pieChart.setUsePercentValues(true);
        Description description = pieChart.getDescription();
        description.setEnabled(false);
        pieChart.setRotationEnabled(false);
        pieChart.setDrawCenterText(true);
        pieChart.setNoDataText("데이터 없음"); //데이터가 없을 때 보여지는 텍스트
        pieChart.setCenterTextColor(Color.BLACK);
        pieChart.setEntryLabelColor(Color.WHITE);

        pieChart.getLegend().setEnabled(false);

        // PercentFormatter has no visible effect because drawing values is turned off just after.
        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setDrawValues(false);

        pieChart.setData(pieData);
        pieChart.invalidate();
    }

    /**
     * 막대형차트 설정
     *
     * @param barChart
     * @param current
     * @param current_max
     * @param textView
     */
    private void setBarChart(BarChart barChart, String current, String current_max, TextView textView) {

        // The label always shows the reading before clamping, with the "A" unit in black, bold and
        // 80% size, e.g. "40A".
        String barString = current + "A";
        SpannableString barText = new SpannableString(barString);
        int start = barString.indexOf("A");
        int end = start + "A".length();
        barText.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        barText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        barText.setSpan(new RelativeSizeSpan(0.8f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(barText);

        // the bar never exceeds the axis maximum
        if (Float.parseFloat(current) >= Float.parseFloat(current_max)) {
            // After clamping, current equals the max, so the colour check below takes the
            // full-scale branch; e.g. "80" against "75" draws a full bar.
            current = current_max;
        }

        ArrayList<BarEntry> entries = new ArrayList<>();
        // An empty current leaves entries empty and shows the no-data text.
        if (TextUtils.isEmpty(current)) {
            barChart.setNoDataText("데이터 없음");
            barChart.invalidate();
        } else {
            // current must be an integer string here, e.g. "40" or a clamped "75"; a decimal
            // string throws NumberFormatException.
            entries.add(new BarEntry(0, Integer.parseInt(current)));
        }

        BarDataSet dataSet = new BarDataSet(entries, "");
        // Tied to the right axis because only that axis gets the 0-to-max scale below.
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        // Full scale is red, 85% or more of max dark yellow, below that green; e.g. max 75: 63.75
        // is the cut, so 70 is yellow and 40 is green.
        if (Float.parseFloat(current) >= Float.parseFloat(current_max)) {
            dataSet.setColor(ContextCompat.getColor(context, R.color.red));
        } else if (Float.parseFloat(current) >= (Float.parseFloat(current_max) * 0.85)) {
            dataSet.setColor(ContextCompat.getColor(context, R.color.dark_yellow));
            // The rounded renderer is set only in the yellow and green branches, so a red bar
            // keeps whichever renderer the reused chart already had.
            barChart.setRenderer(new RoundedBarChart(barChart, barChart.getAnimator(), barChart.getViewPortHandler()));
        } else {
            dataSet.setColor(ContextCompat.getColor(context, R.color.bar_chart_green));
            barChart.setRenderer(new RoundedBarChart(barChart, barChart.getAnimator(), barChart.getViewPortHandler()));
        }
        dataSet.setBarShadowColor(Color.parseColor("#EAEAEA"));
        dataSet.setDrawValues(false);

        BarData barData = new BarData(dataSet);
        // Fraction of the x unit the single bar fills.
        barData.setBarWidth(0.55f); // set custom bar width


        barChart.setDrawBarShadow(true);
        // Touch is off here, so row clicks reach the enclosing currentLL layouts instead.
        barChart.setTouchEnabled(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setDescription(null);
        barChart.getLegend().setEnabled(false);
        // Negative top and bottom offsets enlarge the bar area beyond the view's padding.
        barChart.setExtraOffsets(5, -50, 0, -50);
        barChart.setNoDataText("데이터 없음");

        XAxis xAxis = barChart.getXAxis();
        xAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Left axis is fully hidden; the right axis shows exactly two labels, which with forced
        // count land on 0 and the max.
        YAxis yAxis = barChart.getAxisLeft();
        YAxis yAxis1 = barChart.getAxisRight();
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawLabels(false);
        yAxis.setDrawGridLines(false);

        yAxis1.setDrawGridLines(false);
        yAxis1.setDrawAxisLine(false);
        yAxis1.setDrawLabels(true);
        yAxis1.setLabelCount(2, true);
        yAxis1.setXOffset(-10);

        // The scale runs 0 to max, so the shadow fills the full track and the bar shows the
        // reading's share of it.
        yAxis1.setAxisMaximum(Float.parseFloat(current_max));
        yAxis1.setAxisMinimum(0f);
        barChart.setData(barData);
        barChart.invalidate();


    }

    /**
     * 라인형차트 설정
     *
     * @param lineChart
     * @param current_arrayList
     */
    private void setLineChart(LineChart lineChart, ArrayList<String> current_arrayList) {

        // Builds a smoothed filled line from string readings, colours it by the first reading
        // against the shared current_max field, and scales the y axis to the data; the list must
        // be non-empty.
        lineChart.clear();
        entries.clear();

        // A parallel integer copy that is later sorted to find the y range without disturbing
        // entries order.
        Integer[] current_array = new Integer[current_arrayList.size()];
        String value;

        for (int i = 0; i < current_arrayList.size(); i++) {
            value = Common.getInstance().valueConvert(current_arrayList.get(i));
            entries.add(new Entry(i, Integer.parseInt(value)));
            current_array[i] = Integer.parseInt(value);
        }

        // Cubic Bezier with intensity 0.2 smooths the line between points while keeping it near
        // the data.
        LineDataSet dataSet = new LineDataSet(entries, null);
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(1f);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setCubicIntensity(0.2f);
        dataSet.setDrawFilled(true);

        String fill_color, circle_color;

        // line and fill colour follow the first value against the maximum
        if (current_arrayList.size() > 0) {
            // Compares the first reading with current_max: above it gives a red fill and line,
            // above 85% a yellow fill, otherwise a light fill; e.g. max 75 and first 70: 70 >
            // 63.75, yellow fill with the green line. fill_color sets the line colour, not the
            // fill.
            if (Integer.parseInt(Common.getInstance().valueConvert(current_arrayList.get(0))) > Float.parseFloat(current_max)) {
                fill_color = "#CC2828";
                dataSet.setFillColor(Color.parseColor("#CC2828"));
            } else {
                if (Integer.parseInt(Common.getInstance().valueConvert(current_arrayList.get(0))) > Float.parseFloat(current_max) * 0.85) {
                    dataSet.setFillColor(Color.parseColor("#FFC300"));
                } else {
                    dataSet.setFillColor(Color.parseColor("#e9ffe0"));
                }
                fill_color = "#82bb6b";
            }
        } else {
            // An empty list keeps the default line colour and fill.
            fill_color = "#82bb6b";
        }
        // Circle colour is set but circles are turned off below.
        circle_color = "#368dd2";

        dataSet.setCircleColor(Color.parseColor(circle_color));
        dataSet.setColor(Color.parseColor(fill_color));

        dataSet.setDrawCircleHole(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setDrawValues(false);

        LineData chartData = new LineData(dataSet);
        lineChart.setData(chartData);

        XAxis xAxis = lineChart.getXAxis();

        // The formatter labels x positions from time_list, which must line up with the entry
        // indices.
        ValueFormatter formatter = new TimeAxisValueFormatter(lineChart);

        xAxis.setGranularityEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{3, 3}, 0f));

        // Forcing 3 labels places them at the first, middle and last x, matching what the
        // formatter names.
        xAxis.setLabelCount(3, true);
        xAxis.setValueFormatter(formatter);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setGranularity(0f);


        // Sorting puts the smallest value first and largest last for the axis limits.
        Arrays.sort(current_array);

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setTextColor(Color.BLACK);
        // Pads 5 units each side, e.g. values 12, 30 and 18 give an axis from 7 to 35; an empty
        // list throws ArrayIndexOutOfBoundsException here.
        yAxis.setAxisMaximum(current_array[current_array.length - 1] + 5);
        yAxis.setAxisMinimum(current_array[0] - 5);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        yAxis.setAxisLineColor(Color.BLACK);
        yAxis.setLabelCount(5, true);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);

        // set x scale
        lineChart.setVisibleXRange(305, 305);
        // Right axis disabled along with its labels, legend and zoom; touch stays on for
        // highlighting.
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setDescription(null);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.invalidate();
    }

    /**
     * Maps x positions to time labels from the adapter's time_list, naming only the ends and the
     * middle.
     */
    public class TimeAxisValueFormatter extends ValueFormatter {

        /**
         * The chart argument is accepted but not stored.
         */
        TimeAxisValueFormatter(BarLineChartBase<?> chart) {
        }

        // labels only the first, middle and last time entries
        @Override
        public String getFormattedValue(float value) {
            // E.g. 7 labels: limit 3, limit1 6; x 0 gives label 0, x 2, 3 or 4 give label 3, x 6
            // gives label 6, others blank. An empty list makes get(0) throw.
            int limit = time_list.size() / 2;
            int limit1 = time_list.size() - 1;
            int value1 = (int) value;
            if (value1 == 0) {
                return time_list.get(0);
            } else if (value1 == limit - 1 || value1 == limit || value1 == limit + 1) {
                return time_list.get(limit);
            } else if (value1 == limit1) {
                return time_list.get(limit1);
            } else {
                return "";
            }
        }
    }
}
