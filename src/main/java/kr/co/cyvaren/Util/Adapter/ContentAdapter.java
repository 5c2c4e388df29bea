/*
 * Fills a RecyclerView with one card per machine, showing its identity, IoT status, consumable
 * runtime, and live current, power, temperature and pressure gauges drawn with MPAndroidChart.
 * addItem replaces the list. onBindViewHolder has the holder's onBind lay out the card, then
 * adjusts the background for horizontal mode or the first row and wires every tap target. onBind
 * stores the machine's monitoring list in the adapter-level monitoringArray field, which
 * get_MonitoringArray and the status logic then read in the same bind, so the field must be set
 * before either runs. Most taps only build a Bundle, or pass the item, to the matching
 * clickListener method; the power button first checks the partner's machine password, and the
 * air-leak panel opens its own dialog.
 */
package kr.co.cyvaren.Util.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import kr.co.cyvaren.Activity.ActivityBasic;
import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.FileDatum;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.CustomSeekBar.CustomSeekBar;
import kr.co.cyvaren.Util.CustomSeekBar.ProgressItem;
import kr.co.cyvaren.Util.CustomView.AirLeakDialog;
import kr.co.cyvaren.Util.CustomView.MachinePasswordDialog;
import kr.co.cyvaren.Util.RoundedBarChart;

/**
 * Binds one item_content card per MachineItem. Its inner holder shares the adapter's context,
 * monitoringArray and mac fields, so those fields reflect whichever item was bound last.
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ItemViewHolder> {
    /**
     * Receives every button action from the cards; the adapter passes identifiers out and leaves
     * the screen changes to the receiver.
     */
    private clickListener clickListener;
    /**
     * Backing list. addItem replaces it wholesale and clearItem empties it. The click handlers
     * index into it with the position captured at bind time.
     */
    private ArrayList<MachineItem> items = new ArrayList<>();
    /**
     * Monitoring readings of the machine being bound. onBind sets it to the item's list or to
     * null, and only element 0 is ever read from it.
     */
    private ArrayItem<MonitoringData> monitoringArray;
    /**
     * Used for colors, dialogs, starting activities and Picasso loads, so it must be an
     * Activity-capable context for the dialogs to show.
     */
    Context context;
    /**
     * IoT MAC of the last bound machine that had one. get_MonitoringArray puts it into the
     * zero-valued placeholder reading built when no monitoring data exists.
     */
    private String mac;
    /**
     * When true, every card gets the fully rounded background and shows its air line label,
     * overriding the grouping look that onBind chose.
     */
    private boolean is_horizontal;

    // 생성자에서 컨텍스트, 가로 표시 여부, 클릭 리스너를 전달받음.
    public ContentAdapter(Context context, boolean is_horizontal, clickListener clickListener ) {
        // With stable ids enabled, RecyclerView keys views by getItemId, which here returns the
        // position, so ids simply follow the list order.
        setHasStableIds(true);
        this.context = context;
        this.is_horizontal = is_horizontal;
        this.clickListener = clickListener;
    }

    // onCreateViewHolder() - 아이템 뷰를 위한 뷰홀더 객체 생성하여 리턴.
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; passing parent
        // still gives the layout params their parent type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content, parent, false) ;
        return new ItemViewHolder(view) ;
    }

    // onBindViewHolder() - position에 해당하는 데이터를 뷰홀더의 아이템뷰에 표시.
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // onBind runs first so that the background and line-label choices below can override what
        // it set.
        holder.onBind(items.get(position));

        // In horizontal mode each card stands alone, so it is fully rounded and always labels its
        // air line.
        if (is_horizontal) {
            holder.content_air_lineTV.setVisibility(View.VISIBLE);
            holder.contentLL.setBackgroundResource(R.drawable.bg_round_white_20);
        } else {

            // In the vertical list only position 0 is restyled: top-rounded when more rows follow
            // in its group, fully rounded when it is also the last of its group. Other positions
            // keep what onBind chose.
            if (position == 0 && !items.get(position).isLast_position()) {
                holder.contentLL.setBackgroundResource(R.drawable.bg_round_white_top_20);
            } else if (position == 0 && items.get(position).isLast_position()) {
                holder.contentLL.setBackgroundResource(R.drawable.bg_round_white_20);
            }
        }

        // Add-IoT button, shown by onBind only when the machine has no QR code. It hands the
        // machine, partner, company and air line identifiers to the receiver.
        holder.content_mc_add_iotTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("mc_idx", items.get(position).getMcIdx());
                bundle.putString("pt_idx", items.get(position).getPtIdx());
                bundle.putString("cp_idx", items.get(position).getCpIdx());
                bundle.putString("mc_airline", items.get(position).getMcAirline());

                clickListener.iot_clickBtn(bundle);
            }
        });

        // Options button. "return" is "true" when the machine has no monitoring data, letting the
        // receiver tell a machine that is not reporting apart from one that is.
        holder.content_optionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("mc_idx", items.get(position).getMcIdx());
                bundle.putString("pt_idx", items.get(position).getPtIdx());
                bundle.putString("cp_idx", items.get(position).getCpIdx());
                bundle.putString("mac", items.get(position).getMcIotMac());
                if (items.get(position).getMonitoring() == null) {
                    bundle.putString("return", "true");
                } else {
                    bundle.putString("return", "false");
                }

                clickListener.option_clickBtn(bundle);
            }
        });

        // Power button. With no monitoring data the tap only reports "return"="true". Otherwise
        // the partner's machine password decides the flow: a non-empty one is checked by
        // MachinePasswordDialog, and a null or empty one leads to an alert offering the password
        // setup screen.
        holder.content_mc_powerIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.get(position).getMonitoring() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("return", "true");

                    clickListener.power_clickBtn(bundle);
                } else {

                    if (ActivityBasic.userItem.getArrayitem().getPartner().getPtMachinePw() != null && !ActivityBasic.userItem.getArrayitem().getPartner().getPtMachinePw().equals("")) {
                        MachinePasswordDialog passwordDialog =
                                new MachinePasswordDialog(context, ActivityBasic.userItem.getArrayitem().getPartner().getPtMachinePw(), new MachinePasswordDialog.MachinePasswordDialogListener() {
                                    @Override
                                    public void clickBtn(boolean matched_pw) {
                                        // Nothing is sent when the dialog reports a mismatch.
                                        if(matched_pw) {
                                            // A command needs the machine's IoT MAC; the empty
                                            // check also covers null, because TextUtils.isEmpty
                                            // treats null as empty.
                                            if (!TextUtils.isEmpty(items.get(position).getMcIotMac()) && items.get(position).getMcIotMac() != null) {

                                                String del_flag;
                                                // Toggle: a current delFlag of "MM" (set by onBind
                                                // when remote1 is "1") requests "STOP" and deselects
                                                // the item; any other flag requests "MM" and selects
                                                // it. The item's delFlag itself is left as is here,
                                                // and onBind recomputes it from the next reading.
                                                if(items.get(position).getDelFlag().equals("MM")) {
                                                    items.get(position).setSelected(false);
                                                    holder.content_chartLL.setVisibility(View.VISIBLE);
                                                    del_flag = "STOP";
                                                } else {
                                                    items.get(position).setSelected(true);
                                                    holder.content_chartLL.setVisibility(View.VISIBLE);
                                                    del_flag = "MM";
                                                }

                                                Bundle bundle = new Bundle();
                                                bundle.putString("pt_idx", items.get(position).getPtIdx());
                                                bundle.putString("cp_idx", items.get(position).getCpIdx());
                                                bundle.putString("mc_idx", items.get(position).getMcIdx());
                                                bundle.putString("mac", items.get(position).getMcIotMac());
                                                bundle.putString("del_flag", del_flag);
                                                // The position goes along as text so the receiver
                                                // can refresh just this row after the command.
                                                bundle.putString("position", position+"");

                                                clickListener.power_clickBtn(bundle);
                                            }
                                        }
                                    }
                                } );
                        passwordDialog.show();
                    } else {
                        // Reached when the partner has no machine password. Confirming opens
                        // FragmentActivity on its password setting screen, and cancelling only
                        // closes the alert.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        //Setting Dialog Title
                        alertDialog.setTitle("예제회사 작업자");

                        //Setting Dialog Message
                        alertDialog.setMessage("설정된 기계보안 비밀번호가 없습니다.\n바로 설정하시겠습니까?");

                        //On Pressing Setting button
                        alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // FragmentActivity picks its screen from the "type" extra. value1
                                // carries the current password, which in this branch is null or
                                // empty.
                                Intent intent = new Intent(context, FragmentActivity.class);
                                intent.putExtra("title", "기계보안");
                                intent.putExtra("type", "password_setting");
                                intent.putExtra("value1", ActivityBasic.userItem.getArrayitem().getPartner().getPtMachinePw());
                                context.startActivity(intent);
                                dialog.dismiss();
                            }
                        });

                        //On pressing cancel button
                        alertDialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        alertDialog.show();
                    }
                }
            }
        });


        // Schedule button, visible only for remote-capable machines. It passes the MAC and the
        // current schedule flag, plus the same "return" marker used by the options button.
        holder.machine_scheduleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("mc_idx", items.get(position).getMcIdx());
                bundle.putString("mc_iot_mac", items.get(position).getMcIotMac());
                bundle.putString("mc_schedule_yn", items.get(position).getMcScheduleYn());

                if (items.get(position).getMonitoring() == null) {
                    bundle.putString("return", "true");
                } else {
                    bundle.putString("return", "false");
                }

                clickListener.schedule_clickBtn(bundle);
            }
        });

        // Shared by all six gauge pie charts. Only ACTION_UP is acted on: the touched view picks
        // chart_type and the event is consumed by returning true. Every other action returns
        // false, so the chart still sees the down and move events.
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == android.view.MotionEvent.ACTION_UP)
                {
                    String chart_type = "";
                    // temperature2PC shows the PT100 reading and temperature3PC shows the second
                    // NTC reading, matching how get_MonitoringArray fills them, so the type names
                    // here follow the data and not the view numbers.
                    if (v == holder.temperature1PC) {
                        chart_type = "temperatureNtc";
                    } else if (v == holder.temperature3PC) {
                        chart_type = "temperatureNtc2";
                    } else if (v == holder.temperature2PC) {
                        chart_type = "temperaturePt";
                    } else if (v == holder.pressure1PC) {
                        chart_type = "pressure1";
                    } else if (v == holder.pressure2PC) {
                        chart_type = "pressure2";
                    } else if (v == holder.pressure3PC) {
                        chart_type = "pressure3";
                    }


                    // chart_type stays empty if the view matched none of the charts; the receiver
                    // gets the same identifiers as the other handlers, plus the MAC.
                    Bundle bundle = new Bundle();
                    bundle.putString("mc_idx", items.get(position).getMcIdx());
                    bundle.putString("pt_idx", items.get(position).getPtIdx());
                    bundle.putString("cp_idx", items.get(position).getCpIdx());
                    bundle.putString("mac", items.get(position).getMcIotMac());
                    bundle.putString("chart_type", chart_type);

                    clickListener.chart_clickBtn(bundle);
                    return true;
                }

                return false;
            }
        };

        // Click handler for the three current panels and the power consumption panel; the clicked
        // panel's identity picks chart_type.
        View.OnClickListener chart_listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String chart_type = "";
                if (v == holder.current1LL) {
                    chart_type = "current1";
                } else if (v == holder.current2LL) {
                    chart_type = "current2";
                } else if (v == holder.current3LL) {
                    chart_type = "current3";
                } else if (v == holder.power_consumptionLL) {
                    chart_type = "power_consumption";
                }

                Bundle bundle = new Bundle();
                bundle.putString("mc_idx", items.get(position).getMcIdx());
                bundle.putString("pt_idx", items.get(position).getPtIdx());
                bundle.putString("cp_idx", items.get(position).getCpIdx());
                bundle.putString("mac", items.get(position).getMcIotMac());
                bundle.putString("chart_type", chart_type);

                clickListener.chart_clickBtn(bundle);
            }
        };


        // Air-leak panel opens AirLeakDialog directly with the company and machine ids instead of
        // going through clickListener.
        holder.air_leakLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AirLeakDialog airLeakDialog = new AirLeakDialog(context, items.get(position).getCpIdx(), items.get(position).getMcIdx());
                airLeakDialog.show();
            }
        });


        // The photo button passes the whole photo list; onBind makes this button visible only when
        // the photo count is set and not "0".
        holder.content_mc_photoIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.image_clickBtn(items.get(position).getMachinePhoto());
            }
        });

        // Report button, visible only when the machine has an IoT MAC, hands over the whole item.
        holder.monitor_reportLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.report_clickBtn(items.get(position));
            }
        });

        // Initialization prompt, shown when the machine's initialization flag is "N"; it sends
        // only the MAC.
        holder.main_chart_InitializationLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.initial_clickBtn(items.get(position).getMcIotMac());
            }
        });

        // Runtime panel tap passes the item so the receiver can show or reset consumable usage.
        holder.content_mc_runningLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.running_time_clickBtn(items.get(position));
            }
        });

        // Listeners are set on every bind, replacing those from an earlier bind of a recycled
        // holder, so each one refers to the current position.
        holder.current1LL.setOnClickListener(chart_listener);
        holder.current2LL.setOnClickListener(chart_listener);
        holder.current3LL.setOnClickListener(chart_listener);
        holder.power_consumptionLL.setOnClickListener(chart_listener);

        // The pie charts get the touch listener while the current and power panels, which are
        // LinearLayouts, get the click listener.
        holder.pressure1PC.setOnTouchListener(listener);
        holder.pressure2PC.setOnTouchListener(listener);
        holder.pressure3PC.setOnTouchListener(listener);

        holder.temperature1PC.setOnTouchListener(listener);
        holder.temperature2PC.setOnTouchListener(listener);
        holder.temperature3PC.setOnTouchListener(listener);

    }

    // getItemCount() - 전체 데이터 갯수 리턴.
    @Override
    public int getItemCount() {
        // One card per machine; there are no header or footer rows.
        return items.size() ;
    }

    /**
     * Replaces the contents despite the name: old items are cleared, the given list's elements are
     * copied in, and the whole list is redrawn.
     */
    public void addItem(ArrayList<MachineItem> uriList) {
        items.clear();
        items.addAll(uriList);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws, leaving an empty RecyclerView.
     */
    public void clearItem() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever the list is reordered or
        // replaced.
        return position;
    }


    // 아이템 뷰를 저장하는 뷰홀더 클래스.
    class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds every view of one card, looked up once in the constructor so each bind only sets
         * values.
         */
        CustomSeekBar content_air_leakSB;
        TextView content_chart_liveTV, content_exchange_dtTV, content_mc_lotTV;
        private float greenSpan;
        private ProgressItem mProgressItem;
        TextView machine_offTV, machine_onTV;
        private ArrayList<ProgressItem> progressItemList;
        private float redSpan;
        private float totalSpan;

        LinearLayout content_mcLL, content_mc_qrLL, content_chart_liveLL, content_mc_runningLL, content_chartLL, current1LL, current2LL, current3LL, content_optionLL;
        TextView content_none_iotTV, content_air_lineTV, content_none_lineTV, content_mc_indexTV, content_mc_typeTV,
                content_mc_qrTV, content_mc_nameTV, content_mc_stateTV, content_mc_running_minTV, content_mc_running_maxTV,
                current1_valueTV, current2_valueTV, current3_valueTV, current1_nameTV, current2_nameTV, current3_nameTV,
                pressure1_nameTV, pressure2_nameTV, pressure3_nameTV,
                temperature1_maxTV, temperature2_maxTV, temperature3_maxTV;

        ImageView content_chart_liveIV, content_optionIV;
        TextView content_mc_add_iotTV;

        BarChart current1BC, current2BC, current3BC;
        PieChart pressure1PC, pressure2PC, pressure3PC;
        PieChart temperature1PC, temperature2PC, temperature3PC;
        /**
         * Kept so the holder can refer to the row root by name.
         */
        View itemView;

        ProgressBar content_mc_runningPB, content_chartPB;
        /**
         * Original tint of the runtime bar. onBind restores it when the runtime is back within the
         * cycle, undoing the red tint a recycled holder may carry.
         */
        ColorStateList default_runningTint;
        LinearLayout contentLL;
        TextView content_kwTV, remain_timeTV;
        ImageView content_liveIV;
        TextView machine_scheduleTV;
        LinearLayout machine_scheduleLL;
        ImageView machine_scheduleIV;

        ImageView content_mc_powerIV;
        TextView content_mc_powerTV;
        LinearLayout content_lotLL;
        ImageView content_mc_photoIV;
        TextView content_mc_inverter_modeTV, power_consumption_valueTV;
        BarChart power_consumptionBC;
        LinearLayout power_consumptionLL;
        LinearLayout monitor_reportLL;
        LinearLayout main_chart_InitializationLL;

        ProgressBar air_leakPB;
        LinearLayout air_leakLL;

        TextView air_leak_valueTV, cross_timeTV;

        /**
         * All lookups rely on the ids in item_content; a missing id leaves its field null and the
         * first bind that touches it would fail.
         */
        ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            content_mcLL = itemView.findViewById(R.id.content_mcLL);
            content_mc_qrLL = itemView.findViewById(R.id.content_mc_qrLL);

            content_chart_liveLL = itemView.findViewById(R.id.content_chart_liveLL);
            content_mc_runningLL = itemView.findViewById(R.id.content_mc_runningLL);
            content_chartLL = itemView.findViewById(R.id.content_chartLL);
            current1LL = itemView.findViewById(R.id.current1LL);
            current2LL = itemView.findViewById(R.id.current2LL);
            current3LL = itemView.findViewById(R.id.current3LL);
            content_optionLL = itemView.findViewById(R.id.content_optionLL);

            content_none_iotTV = itemView.findViewById(R.id.content_none_iotTV);
            content_air_lineTV = itemView.findViewById(R.id.content_air_lineTV);
            content_none_lineTV = itemView.findViewById(R.id.content_none_lineTV);
            content_mc_indexTV = itemView.findViewById(R.id.content_mc_indexTV);
            content_mc_typeTV = itemView.findViewById(R.id.content_mc_typeTV);
            content_mc_qrTV = itemView.findViewById(R.id.content_mc_qrTV);
            content_mc_nameTV = itemView.findViewById(R.id.content_mc_nameTV);

            content_mc_stateTV = itemView.findViewById(R.id.content_mc_stateTV);
            content_mc_running_minTV = itemView.findViewById(R.id.content_mc_running_minTV);
            content_mc_running_maxTV = itemView.findViewById(R.id.content_mc_running_maxTV);
            current1_valueTV = itemView.findViewById(R.id.current1_valueTV);
            current2_valueTV = itemView.findViewById(R.id.current2_valueTV);
            current3_valueTV = itemView.findViewById(R.id.current3_valueTV);

            current1_nameTV = itemView.findViewById(R.id.current1_nameTV);
            current2_nameTV = itemView.findViewById(R.id.current2_nameTV);
            current3_nameTV = itemView.findViewById(R.id.current3_nameTV);

            pressure1_nameTV = itemView.findViewById(R.id.pressure1_nameTV);
            pressure2_nameTV = itemView.findViewById(R.id.pressure2_nameTV);
            pressure3_nameTV = itemView.findViewById(R.id.pressure3_nameTV);

            temperature1_maxTV = itemView.findViewById(R.id.temperature1_maxTV);
            temperature2_maxTV = itemView.findViewById(R.id.temperature2_maxTV);
            temperature3_maxTV = itemView.findViewById(R.id.temperature3_maxTV);
            content_chart_liveIV = itemView.findViewById(R.id.content_chart_liveIV);
            content_optionIV = itemView.findViewById(R.id.content_optionIV);

            content_mc_add_iotTV = itemView.findViewById(R.id.content_mc_add_iotTV);

            current1BC = itemView.findViewById(R.id.current1BC);
            current2BC = itemView.findViewById(R.id.current2BC);
            current3BC = itemView.findViewById(R.id.current3BC);

            pressure1PC = itemView.findViewById(R.id.pressure1PC);
            pressure2PC = itemView.findViewById(R.id.pressure2PC);
            pressure3PC = itemView.findViewById(R.id.pressure3PC);

            temperature1PC = itemView.findViewById(R.id.temperature1PC);
            temperature2PC = itemView.findViewById(R.id.temperature2PC);
            temperature3PC = itemView.findViewById(R.id.temperature3PC);

            content_mc_runningPB = itemView.findViewById(R.id.content_mc_runningPB);
            // Read before any bind changes it, so this is the layout's own tint.
            default_runningTint = content_mc_runningPB.getProgressTintList();
            content_chartPB = itemView.findViewById(R.id.content_chartPB);

            contentLL = itemView.findViewById(R.id.contentLL);
            content_kwTV = itemView.findViewById(R.id.content_kwTV);
            remain_timeTV = itemView.findViewById(R.id.remain_timeTV);

            content_liveIV = itemView.findViewById(R.id.content_liveIV);
            machine_scheduleTV = itemView.findViewById(R.id.machine_scheduleTV);
            machine_scheduleLL = itemView.findViewById(R.id.machine_scheduleLL);
            machine_scheduleIV = itemView.findViewById(R.id.machine_scheduleIV);

            content_mc_powerIV = itemView.findViewById(R.id.content_mc_powerIV);
            content_mc_powerTV = itemView.findViewById(R.id.content_mc_powerTV);
            content_lotLL = itemView.findViewById(R.id.content_lotLL);
            content_mc_photoIV = itemView.findViewById(R.id.content_mc_photoIV);

            content_mc_inverter_modeTV = itemView.findViewById(R.id.content_mc_inverter_modeTV);

            power_consumption_valueTV = itemView.findViewById(R.id.power_consumption_valueTV);
            power_consumptionBC = itemView.findViewById(R.id.power_consumptionBC);
            power_consumptionLL = itemView.findViewById(R.id.power_consumptionLL);

            monitor_reportLL = itemView.findViewById(R.id.monitor_reportLL);

            main_chart_InitializationLL = itemView.findViewById(R.id.main_chart_InitializationLL);

            air_leakPB = itemView.findViewById(R.id.air_leakPB);
            air_leakLL = itemView.findViewById(R.id.air_leakLL);
            air_leak_valueTV = itemView.findViewById(R.id.air_leak_valueTV);
            cross_timeTV = itemView.findViewById(R.id.cross_timeTV);

        }


        /* 한개의 RecyclerView 셀에 대한 Layout 수정 */
        void onBind(final MachineItem data) {

            // The numbering label is written before the air-line check so that even cards without
            // a line keep their index.
            content_mc_indexTV.setText(data.getIndex() + ". ");


            // No air line: only the "no line" label is shown and the method returns, skipping the
            // gauges, status and the background block at its end.
            if(data.getMcAirline() == null) {
                content_none_lineTV.setVisibility(View.VISIBLE);
                content_air_lineTV.setVisibility(View.GONE);
                return;
            } else {
                content_air_lineTV.setText("# "+data.getMcAirline());

                // The choice made here decides the live icon and, through the monitoringArray
                // field, every later step that reads readings.
                if (data.getMonitoring() != null) {
                    monitoringArray = data.getMonitoring();

                    content_liveIV.setImageResource(R.drawable.icon_iot);
                } else {
                    monitoringArray = null;

                    content_liveIV.setImageResource(R.drawable.icon_iot_stop);
                }

                // Blink effect: alpha fades from 1 to 0 over 1.5 s with linear timing, restarting
                // forever until it is cleared.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1500); //You can manage the blinking time with this parameter
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.RESTART);

                // A schedule flag of "Y" makes the green icon blink; any other value shows the red
                // icon and clears the animation so a recycled view stops blinking.
                if(data.getMcScheduleYn().equals("Y")) {
                    machine_scheduleIV.setImageResource(R.drawable.icon_power_green);
                    machine_scheduleIV.startAnimation(anim);
                } else {
                    machine_scheduleIV.setImageResource(R.drawable.icon_power_red);
                    machine_scheduleIV.clearAnimation();
                }

                // Gauges are drawn here, after monitoringArray is set for this item, so they show
                // this machine's readings or the placeholder zeros.
                get_MonitoringArray(data);

                // Only a non-null count other than "0" shows the photo; the first entry of the
                // photo list supplies the file name.
                if(data.getMachinePhotoCnt() != null && !data.getMachinePhotoCnt().equals("0")) {
                    content_mc_photoIV.setVisibility(View.VISIBLE);
                    content_mc_photoIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    content_mc_photoIV.setEnabled(true);

                    // Base address comes from the "files.base_url" system property when it is set,
                    // otherwise from the built-in default, then the machine uploads path and the
                    // file name are appended.
                    String url = System.getProperty("files.base_url", "https://www.sample-vendor.example") + "/uploads/machine/"+ data.getMachinePhoto().get(0).getPfiFilename();

                    try {
                        // Picasso shows no_img when the download fails; the catch covers
                        // exceptions thrown while the request is being set up.
                        Picasso.with(context).load(url).error(R.drawable.no_img).into(content_mc_photoIV);
                    } catch (Exception e) {
                        content_mc_photoIV.setImageResource(R.drawable.no_img);
                    }
                }

                // A machine with an IoT MAC shows the live, runtime and report sections; the else
                // branch hides them all.
                if(data.getMcIotMac() != null) {
                    mac = data.getMcIotMac();

                    content_none_iotTV.setVisibility(View.GONE);
                    content_chart_liveLL.setVisibility(View.VISIBLE);
                    content_mc_runningLL.setVisibility(View.VISIBLE);
                    monitor_reportLL.setVisibility(View.VISIBLE);

                    // Initialization flag "N" shows the initialization prompt in place of the
                    // charts and options; any other value shows charts and options.
                    if(data.getMcInitializationYn().equals("N")) {
                        main_chart_InitializationLL.setVisibility(View.VISIBLE);
                        content_chartLL.setVisibility(View.GONE);
                        content_optionLL.setVisibility(View.GONE);
                    } else {
                        content_chartLL.setVisibility(View.VISIBLE);
                        main_chart_InitializationLL.setVisibility(View.GONE);
                        content_optionLL.setVisibility(View.VISIBLE);
                    }


                    // Remote control needs the remote flag "Y"; otherwise both the power button
                    // and the schedule control are hidden.
                    if (data.getMcRemoteYn() != null && data.getMcRemoteYn().equals("Y")) {
                        content_mc_powerIV.setVisibility(View.VISIBLE);
                        machine_scheduleLL.setVisibility(View.VISIBLE);
                    } else {
                        content_mc_powerIV.setVisibility(View.GONE);
                        machine_scheduleLL.setVisibility(View.GONE);
                    }

                    // Inverter flag "N" labels the drive "Y-D"; any other value labels it
                    // "INVERTER".
                    if(data.getMcInverterYn().equals("N"))
                        content_mc_inverter_modeTV.setText("Y-D");
                    else
                        content_mc_inverter_modeTV.setText("INVERTER");

                } else {
                    // Without IoT only the notice stays visible, including the power button and
                    // schedule control, whatever the remote flag says.
                    content_none_iotTV.setVisibility(View.VISIBLE);
                    content_none_iotTV.setText("IoT가 설치되지 않았습니다");
                    content_chartLL.setVisibility(View.GONE);
                    content_chart_liveLL.setVisibility(View.GONE);
                    content_mc_runningLL.setVisibility(View.GONE);
                    content_mc_powerIV.setVisibility(View.GONE);
                    machine_scheduleLL.setVisibility(View.GONE);
                    monitor_reportLL.setVisibility(View.GONE);
                }
                // The power button's word shows only with the button.
                content_mc_powerTV.setVisibility(content_mc_powerIV.getVisibility());

                // The type text prefers the descriptive string and falls back to the raw type
                // field when that string is null or empty.
                if(data.getProductData().getPdTtypeStr() != null && !data.getProductData().getPdTtypeStr().isEmpty())
                    content_mc_typeTV.setText(data.getProductData().getPdTtypeStr());
                else
                    content_mc_typeTV.setText(data.getProductData().getPdTtype());

                content_mc_nameTV.setText(data.getProductData().getPdName());

                // A QR code means the machine is already registered, so the add-IoT button is
                // hidden; without one it is offered instead.
                if(data.getQrCode() != null) {
                    content_mc_qrTV.setText(data.getQrCode().toString());
                    content_mc_qrTV.setVisibility(View.VISIBLE);
                    content_mc_add_iotTV.setVisibility(View.GONE);
                } else {
                    content_mc_qrTV.setText("NO QR CODE");
                    content_mc_add_iotTV.setVisibility(View.VISIBLE);
                }

                // Runtime hours feed both the usage label and the progress bar below; the status
                // branches append them to their label text.
                int running_min = Integer.parseInt(Common.getInstance().isNullToZero(data.getMcRunningtime()));

                // Status priority, checked on element 0 only: inverter error above 0, then power
                // error above 0, then running "1", then running "0", then the stopped fallback.
                // Error fields must be integer text for Integer.parseInt.
                if(monitoringArray != null && monitoringArray.get(0).getInverterError() != null && Integer.parseInt(monitoringArray.get(0).getInverterError()) > 0) {
                    content_mc_stateTV.setText("[인버터 이상감지]");
                    content_mc_stateTV.setTextColor(Color.parseColor("#D71010"));

                    remain_timeTV.setText(running_min + "시간 사용함");
                    remain_timeTV.setTextColor(context.getResources().getColor(R.color.gray));
                    content_chart_liveIV.setImageResource(R.drawable.icon_play_red);
                    content_kwTV.setTextColor(context.getResources().getColor(R.color.gray));
                    content_mc_inverter_modeTV.setTextColor(Color.parseColor("#D71010"));      // Red Color
                } else if(monitoringArray != null && monitoringArray.get(0).getPowerError() != null && Integer.parseInt(monitoringArray.get(0).getPowerError()) > 0) {
                    content_mc_stateTV.setText("기계 비상정지 권장("+monitoringArray.get(0).getPowerError()+"Lv)");
                    content_mc_stateTV.setTextColor(Color.parseColor("#D71010"));

                    remain_timeTV.setText(running_min + "시간 사용함");
                    remain_timeTV.setTextColor(context.getResources().getColor(R.color.gray));
                    content_chart_liveIV.setImageResource(R.drawable.icon_play_red);
                    content_kwTV.setTextColor(context.getResources().getColor(R.color.gray));
                    content_mc_inverter_modeTV.setTextColor(Color.parseColor("#D71010"));      // Red Color
                } else if(monitoringArray != null && monitoringArray.get(0).getRunning() != null && monitoringArray.get(0).getRunning().equals("1")) {
                    if(monitoringArray.get(0).getRemote1() != null && monitoringArray.get(0).getRemote1().equals("1")) {
                        content_mc_stateTV.setText("[원격 기동중]");
                    } else
                        content_mc_stateTV.setText("[로컬 기동중]");

                    remain_timeTV.setText(running_min +"시간 사용중");
                    content_mc_stateTV.setTextColor(context.getResources().getColor(R.color.light_blue));      // Blue Color
                    remain_timeTV.setTextColor(context.getResources().getColor(R.color.light_blue));      // Blue Color
                    content_chart_liveIV.setImageResource(R.drawable.icon_play_blue);
                    content_kwTV.setTextColor(context.getResources().getColor(R.color.light_blue));      // Blue Color
                    content_mc_stateTV.setTextColor(context.getResources().getColor(R.color.light_blue));      // Blue Color
                    content_mc_inverter_modeTV.setTextColor(context.getResources().getColor(R.color.light_blue));      // Blue Color
                } else if(monitoringArray != null && monitoringArray.get(0).getRunning() != null && monitoringArray.get(0).getRunning().equals("0")) {

                    // Stopped: eco-stop "1" shows the power-saving state in green, otherwise the
                    // stopped state in gray.
                    if(monitoringArray.get(0).getEcoStop() != null && monitoringArray.get(0).getEcoStop().equals("1")) {
                        content_mc_stateTV.setText("[절전모드]");
                        content_chart_liveIV.setImageResource(R.drawable.icon_play_green);
                        content_mc_stateTV.setTextColor(Color.parseColor("#32ae0d"));     //Green Color
                    } else {
                        content_mc_stateTV.setText("[기동중지]");
                        content_mc_stateTV.setTextColor(context.getResources().getColor(R.color.gray));      //Gray Color
                        content_chart_liveIV.setImageResource(R.drawable.icon_play_gray);
                    }

                    remain_timeTV.setText(running_min + "시간 사용함");
                    remain_timeTV.setTextColor(context.getResources().getColor(R.color.gray));
                    content_kwTV.setTextColor(context.getResources().getColor(R.color.gray));
                    content_mc_inverter_modeTV.setTextColor(context.getResources().getColor(R.color.gray));      //Gray Color
                } else {
                    // Also used when there is no monitoring data or the running field is null or
                    // another value.
                    content_mc_stateTV.setText("[기동중지]");
                    remain_timeTV.setText(running_min + "시간 사용함");
                    remain_timeTV.setTextColor(context.getResources().getColor(R.color.gray));
                    content_mc_stateTV.setTextColor(context.getResources().getColor(R.color.gray));
                    content_chart_liveIV.setImageResource(R.drawable.icon_play_gray);
                    content_kwTV.setTextColor(context.getResources().getColor(R.color.gray));
                    content_mc_stateTV.setTextColor(context.getResources().getColor(R.color.gray));
                    content_mc_inverter_modeTV.setTextColor(context.getResources().getColor(R.color.gray));      //Gray Color
                }

                // Cross-run info needs readings and the cross flag "Y". The remaining minutes are
                // the configured cross time minus the elapsed time in the reading, e.g. 60 − 15 =
                // 45.
                if(monitoringArray != null && data.getMcYeonYn() != null && data.getMcYeonYn().equals("Y")) {
                    int crossTimeT = Integer.parseInt(Common.getInstance().isNullToZero(monitoringArray.get(0).getCrossTimeT()));
                    int crossTime = Integer.parseInt(Common.getInstance().isNullToZero(data.getMcYeonCrossTime())) - crossTimeT;

                    cross_timeTV.setVisibility(View.VISIBLE);

                    // Type "7" marks a master, which also shows the remaining minutes when its
                    // cross flag is "Y"; type "8" marks a slave, which shows only its number.
                    if (monitoringArray != null && monitoringArray.get(0).getMqttYeonType() != null && monitoringArray.get(0).getMqttYeonType().equals("7")) {
                        cross_timeTV.setTextColor(Color.BLUE);
                        if (data.getMcCrossYn().equals("Y"))
                            cross_timeTV.setText("MASTER ( " + data.getMcCrossNum() + " ) " + crossTime + "분 남음");
                        else
                            cross_timeTV.setText("MASTER ( " + data.getMcCrossNum() + " ) ");
                    } else if (monitoringArray != null && monitoringArray.get(0).getMqttYeonType() != null && monitoringArray.get(0).getMqttYeonType().equals("8")) {
                        cross_timeTV.setTextColor(Color.BLUE);
                        cross_timeTV.setText("SLAVE ( " + data.getMcCrossNum() + " )");
                    }
                }

                // Power icon state from remote1. "1" means on, with delFlag "MM" and selected set;
                // null, "0" or no readings mean off, with "STOP". The flag written back to the
                // item is what the power button's toggle reads.
                if (monitoringArray ==null ) {
                    data.setDelFlag("STOP");
                    content_mc_powerIV.setImageResource(R.drawable.icon_power_off_big);
                    data.setSelected(false);
                } else if(monitoringArray.get(0).getRemote1() == null) {
                    data.setDelFlag("STOP");
                    content_mc_powerIV.setImageResource(R.drawable.icon_power_off_big);
                    data.setSelected(false);
                } else if(monitoringArray.get(0).getRemote1().equals("1")) {
                    content_mc_powerIV.setImageResource(R.drawable.icon_power_on_big);
                    data.setDelFlag("MM");
                    data.setSelected(true);
                } else if(monitoringArray.get(0).getRemote1().equals("0")){
                    data.setDelFlag("STOP");
                    content_mc_powerIV.setImageResource(R.drawable.icon_power_off_big);
                    data.setSelected(false);
                }

                // Consumable cycle in hours. When the runtime is past the cycle, the bar turns
                // red, the label reports expiry and the number shows the true runtime, e.g. 1200
                // against 1000.
                int mc_cycle = Integer.parseInt(Common.getInstance().isNullToZero(data.getMcCycle()));
                if(running_min > mc_cycle) {
                    content_mc_runningPB.setProgressTintList(ColorStateList.valueOf(context.getColor(R.color.red)));

                    remain_timeTV.setText("소모품 만료");
                    remain_timeTV.setTextColor(context.getResources().getColor(R.color.red));
                    content_mc_running_minTV.setText(running_min + "");

                    // Clamped after the label is written so that the bar fills completely, e.g.
                    // 1200 becomes 1000 and gives 1000 of 1000.
                    running_min = mc_cycle;
                } else {
                    content_mc_runningPB.setProgressTintList(default_runningTint);
                    content_mc_running_minTV.setText(running_min + "");
                }

                // Progress uses a 0–1000 scale for finer steps than percent, e.g. 300 of 1000
                // hours gives 300. With both values 0 the division is NaN, which the int cast
                // turns into 0.
                double running_progress = 0;
                if(mc_cycle == 0 && running_min != 0)
                    running_progress = 1000;
                else
                    running_progress = ((double)running_min / (double)mc_cycle)*1000;

                // The max is set before the progress so that the value is not clamped against the
                // bar's previous max.
                content_mc_runningPB.setMax(1000);
                content_mc_runningPB.setProgress((int)(running_progress));
                // The label shows the cycle; the bar's own max stays at 1000.
                content_mc_running_maxTV.setText("MAX : " + mc_cycle);
            }

            //라인 표시 여부와 목록 내 위치에 따라 라인 표시와 배경 지정
            if(data.isShow_position() && !data.isLast_position()) {
                // Cards of one air line form a single rounded block: the first shown card carries
                // the line label and a rounded top, the last card has a rounded bottom, one card
                // that is both is fully rounded, and middle cards are plain white.
                content_air_lineTV.setVisibility(View.VISIBLE);
                contentLL.setBackgroundResource(R.drawable.bg_round_white_top_20);
            } else if(data.isShow_position() && data.isLast_position()) {
                content_air_lineTV.setVisibility(View.VISIBLE);
                contentLL.setBackgroundResource(R.drawable.bg_round_white_20);
            } else if(data.isLast_position()) {
                content_air_lineTV.setVisibility(View.GONE);
                contentLL.setBackgroundResource(R.drawable.bg_round_white_bottom_20);
            } else {
                content_air_lineTV.setVisibility(View.GONE);
                contentLL.setBackgroundResource(R.color.white);
            }
        }


        /**
         * Draws the power, three current, three temperature and three pressure gauges from element
         * 0 of monitoringArray, or from a placeholder when there is none. Each value is 0 when
         * missing or "0", and each gauge max falls back to a default when blank or below 1.
         */
        void get_MonitoringArray(MachineItem data) {
            MonitoringData array;

            if(monitoringArray == null) {
                // Placeholder reading whose fields are all zero, so every gauge draws empty
                // instead of failing on null data.
                array = new MonitoringData("0","0","0","0","0","0",
                        "0","0.0","0.0","0.0", mac);
            } else
                array = monitoringArray.get(0);

            float power_consumption;
            // Raw consumption is divided by 1000 for the kW label, e.g. "2500" becomes 2.5. The
            // "100000" up and down limits are passed but never compared, because setBarChart
            // colors this chart green regardless.
            if(array.getPowerConsumption() == null || array.getPowerConsumption().equals("0")) {
                power_consumption = 0;
            } else {
                power_consumption = Float.parseFloat(array.getPowerConsumption())/1000;
            }
            setBarChart(power_consumptionBC, power_consumption, data.getMcPowerConsumptionMax(), power_consumption_valueTV, "100000", "100000");

            //current1
            float current1 = 0;
            if(array.getCurrent1() == null || array.getCurrent1().equals("0")) {
                current1 = 0;
            } else {
                current1 = Float.parseFloat(array.getCurrent1());
            }
            String current1_max = "75";
            String maxValue = data.getMcCurrent1Max();
            // Maximum for the current bar: an empty value or anything below 1 falls back to 75,
            // e.g. "0.5" becomes 75. A non-numeric value would make Float.parseFloat throw.
            if(TextUtils.isEmpty(maxValue) || Float.parseFloat(maxValue) < 1)
                maxValue = "75";
            current1_max = maxValue;

            // The machine's up and down limits decide whether the bar turns yellow in setBarChart.
            setBarChart(current1BC, current1, current1_max, current1_valueTV, data.getMcCurrent1Up(),data.getMcCurrent1Down());


            //current2
            float current2;
            if(array.getCurrent2() == null || array.getCurrent2().equals("0")) {
                current2 = 0;
            } else {
                current2 = Float.parseFloat(array.getCurrent2());
            }

            String current2_max = "75";
            maxValue = data.getMcCurrent2Max();
            if(TextUtils.isEmpty(maxValue) || Float.parseFloat(maxValue) < 1)
                maxValue = "75";
            current2_max = maxValue;

            // Same rules as current 1, against the second phase's limits.
            setBarChart(current2BC, current2, current2_max, current2_valueTV, data.getMcCurrent2Up(),data.getMcCurrent2Down());


            //current3
            float current3;
            if(array.getCurrent3() == null || array.getCurrent3().equals("0")) {
                current3 = 0;
            } else {
                current3 = Float.parseFloat(array.getCurrent3());
            }

            String current3_max = "75";
            maxValue = data.getMcCurrent3Max();
            if(TextUtils.isEmpty(maxValue) || Float.parseFloat(maxValue) < 1)
                maxValue = "75";
            current3_max = maxValue;

            // Same rules as current 1, against the third phase's limits.
            setBarChart(current3BC, current3, current3_max, current3_valueTV, data.getMcCurrent3Up(),data.getMcCurrent3Down());


            //temperature1
            String value;
            // First NTC reading, passed through valueConvert; setPieChart later parses it as an
            // integer.
            if(array.getTempNtc() == null || array.getTempNtc().equals("0")) {
                value = "0";
            } else{
                value = Common.getInstance().valueConvert(array.getTempNtc());
            }

            // The temperature max defaults to 120 when the converted value is empty or below 1,
            // and it is also shown as text beside the chart.
            String maxValue2 = Common.getInstance().valueConvert(data.getMcTempNtcMax());
            if(TextUtils.isEmpty(maxValue2) || Float.parseFloat(maxValue2) < 1)
                maxValue2 = "120";

            temperature1_maxTV.setText(maxValue2);

            setPieChart(value, Float.parseFloat(maxValue2), temperature1PC, data.getMcTempNtcUp(), data.getMcTempNtcDown());

            //temperature2
            value = "";

            // Second NTC reading goes to temperature3PC and temperature3_maxTV, not to the views
            // numbered 2.
            if(array.getTempNtc2() == null || array.getTempNtc2().equals("0")) {
                value = "0";
            } else{
                value = Common.getInstance().valueConvert(array.getTempNtc2());
            }
            String maxValue3 = Common.getInstance().valueConvert(data.getMcTempNtc2Max());
            if(TextUtils.isEmpty(maxValue3) || Float.parseFloat(maxValue3) < 1)
                maxValue3 = "120";

            temperature3_maxTV.setText(maxValue3);
            setPieChart(value, Float.parseFloat(maxValue3), temperature3PC, data.getMcTempNtc2Up(), data.getMcTempNtc2Down());

            //temperature3
            if(array.getTempPt100() == null || array.getTempPt100().equals("0")) {
                // PT100 reading goes to temperature2PC and temperature2_maxTV.
                value = "0";
            } else{
                value = Common.getInstance().valueConvert(array.getTempPt100());
            }

            maxValue = Common.getInstance().valueConvert(data.getMcTempPtMax());
            if(TextUtils.isEmpty(maxValue) || Float.parseFloat(maxValue) < 1)
                maxValue = "120";

            temperature2_maxTV.setText(maxValue);
            setPieChart(value, Float.parseFloat(maxValue), temperature2PC, data.getMcTempPtUp(), data.getMcTempPtDown());


            //pressure1
            if(array.getPressure1() == null || array.getPressure1().equals("0")) {
                // Pressure defaults to "0.0" text and otherwise uses valueConvert1, keeping a
                // decimal form for the Bar label.
                value = "0.0";
            } else{
                value = Common.getInstance().valueConvert1(array.getPressure1());
            }

            // The pressure max defaults to 10.0 when the machine's value is empty or below 1;
            // maxValue4 ends holding whichever applies.
            String maxValue4 = "10.0";
            String maxValue5 = data.getMcPressure1Max();
            if(TextUtils.isEmpty(maxValue5) || Float.parseFloat(maxValue5) < 1)
                maxValue5 = maxValue4;
            maxValue4 = maxValue5;

            setPieChart(value, Float.parseFloat(maxValue4), pressure1PC, data.getMcPressure1Up(), data.getMcPressure1Down());

            //pressure2
            if(array.getPressure2() == null || array.getPressure2().equals("0")) {
                value = "0.0";
            } else{
                value = Common.getInstance().valueConvert1(array.getPressure2());
            }

            maxValue4 = "10.0";
            maxValue5 = data.getMcPressure2Max();
            if(TextUtils.isEmpty(maxValue5) || Float.parseFloat(maxValue5) < 1)
                maxValue5 = maxValue4;
            maxValue4 = maxValue5;

            // Same rules as pressure 1, with the second sensor's limits.
            setPieChart(value, Float.parseFloat(maxValue4), pressure2PC, data.getMcPressure2Up(), data.getMcPressure2Down());

            //pressure3
            if(array.getPressure3() == null || array.getPressure3().equals("0")) {
                value = "0.0";
            } else{
                value = Common.getInstance().valueConvert1(array.getPressure3());
            }

            maxValue4 = "10.0";
            maxValue5 = data.getMcPressure3Max();
            if(TextUtils.isEmpty(maxValue5) || Float.parseFloat(maxValue5) < 1)
                maxValue5 = maxValue4;
            maxValue4 = maxValue5;

            // Same rules as pressure 1, with the third sensor's limits.
            setPieChart(value, Float.parseFloat(maxValue4), pressure3PC, data.getMcPressure3Up(), data.getMcPressure3Down());
        }

        /**
         * Draws one vertical bar for a single reading and writes the reading with its unit into
         * value_tv. The power consumption chart, recognized by its view id, gets kW, a fixed green
         * color and a wider bar; current charts get A and a color from max, up and down. up, down
         * and max must be numeric text.
         */
        private void setBarChart(BarChart mainChartBC, Float values, String max, TextView value_tv, String up, String down) {

            if(mainChartBC.getId() == R.id.power_consumptionBC) {
                // The unit suffix is located by indexOf so that only it gets the black, bold,
                // 0.8-size span while the number keeps the TextView's style.
                String value = Common.getInstance().valueConvert(values+"")+"kW";
                SpannableString spannableString = new SpannableString(value);
                int startIndex = value.indexOf("kW");
                int endIndex = startIndex + "kW".length();

                // 글씨 색 지정
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 글씨체 지정 (Bold)
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 글씨 크기 조정 (비율 지정)
                spannableString.setSpan(new RelativeSizeSpan(0.8f), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 적용
                value_tv.setText(spannableString);
            } else {
                String value = Common.getInstance().valueConvert(values +"")+"A";
                SpannableString spannableString = new SpannableString(value);
                // indexOf finds the first "A", which is the appended unit as long as the converted
                // number contains no letter A.
                int startIndex = value.indexOf("A");
                int endIndex = startIndex + "A".length();

                // 글씨 색 지정
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 글씨체 지정 (Bold)
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 글씨 크기 조정 (비율 지정)
                spannableString.setSpan(new RelativeSizeSpan(0.8f), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 적용
                value_tv.setText(spannableString);
            }

            // The bar is capped at max so it never overflows the axis; the label above already
            // shows the unclamped reading.
            if(values >= Float.parseFloat(max)){
                values = Float.parseFloat(max);
            }

            ArrayList<BarEntry> yValueList = new ArrayList<>();
            // Single entry at x = 0; the chart only ever holds this one bar.
            yValueList.add(new BarEntry(0, values));

            BarDataSet barDataSet = new BarDataSet(yValueList, "");
            barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

            if(mainChartBC.getId() == R.id.power_consumptionBC) {
                barDataSet.setColor(ContextCompat.getColor(context, R.color.bar_chart_green));
                mainChartBC.setRenderer(new RoundedBarChart(mainChartBC, mainChartBC.getAnimator(), mainChartBC.getViewPortHandler()));
            } else {
                // Current color: at or above max is red, above up or below down is yellow, and
                // anything else is green, e.g. max 75, up 50, down 5 and a reading of 60 gives
                // yellow.
                if(values >= Float.parseFloat(max)){
                    barDataSet.setColor(ContextCompat.getColor(context, R.color.red));
                } else if(values > Float.parseFloat(up) || values < Float.parseFloat(down)) {
                    barDataSet.setColor(ContextCompat.getColor(context, R.color.dark_yellow));
                    mainChartBC.setRenderer(new RoundedBarChart(mainChartBC, mainChartBC.getAnimator(), mainChartBC.getViewPortHandler()));
                } else {
                    barDataSet.setColor(ContextCompat.getColor(context, R.color.bar_chart_green));
                    mainChartBC.setRenderer(new RoundedBarChart(mainChartBC, mainChartBC.getAnimator(), mainChartBC.getViewPortHandler()));
                }
            }

            // The gray shadow fills the bar's empty part up to the axis max, so the bar reads as a
            // gauge.
            barDataSet.setBarShadowColor(Color.parseColor("#EAEAEA"));

            barDataSet.setDrawValues(false);
            mainChartBC.setDrawBarShadow(true);
            mainChartBC.setTouchEnabled(false);
            mainChartBC.setDrawValueAboveBar(true);
            mainChartBC.setPinchZoom(false);
            mainChartBC.setDrawGridBackground(false);

            mainChartBC.setDescription(null);
            mainChartBC.getLegend().setEnabled(false);
            // Negative top and bottom offsets pull the bar into the chart's default padding so it
            // fills the short view.
            mainChartBC.setExtraOffsets(5f, -50f, 0f, -50f);

            mainChartBC.setNoDataText("데이터 없음");

            XAxis xAxis = mainChartBC.getXAxis();
            xAxis.setEnabled(false);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            YAxis yaxis_Left = mainChartBC.getAxisLeft();
            YAxis yaxis_Right = mainChartBC.getAxisRight();

            yaxis_Left.setDrawAxisLine(false);
            yaxis_Left.setDrawLabels(false);
            yaxis_Left.setDrawGridLines(false);

            yaxis_Right.setDrawGridLines(false);
            yaxis_Right.setDrawAxisLine(false);
            yaxis_Right.setDrawLabels(true);
            // Two forced labels put ticks only at the axis ends, 0 and max.
            yaxis_Right.setLabelCount(2, true);

            BarData data = new BarData(barDataSet);

            // The axis runs from 0 to max, matching the clamp above, so a full bar means the limit
            // is reached.
            if(mainChartBC.getId() == R.id.power_consumptionBC) {
                yaxis_Right.setXOffset(-5f);
                data.setBarWidth(0.65f);
                yaxis_Right.setAxisMaximum(Float.parseFloat(max));
                yaxis_Right.setAxisMinimum(0f);
            } else {
                yaxis_Right.setAxisMaximum(Float.parseFloat(max));
                yaxis_Right.setXOffset(-9f);
                yaxis_Right.setAxisMinimum(0f);

                data.setBarWidth(0.45f);
            }

            mainChartBC.setData(data);
            // invalidate redraws with the new data, since setData alone does not repaint a view
            // that was already drawn.
            mainChartBC.invalidate();
        }

        /**
         * Draws one gauge as two slices, the reading and the rest up to max, and sets the center
         * text. Temperature charts, recognized by their ids, are half circles labeled ℃; pressure
         * charts are full rings labeled Bar with the max. Both color the first slice red at max,
         * yellow outside up or down, and blue otherwise.
         */
        private void setPieChart(String value, float max, PieChart pieChart, String up, String down) {
            ArrayList<PieEntry> yValues = new ArrayList<>();
            PieDataSet dataSet;

            // Half-gauge setup: the 180° max angle with a 180° rotation puts the arc on top, and
            // the offsets and text shift fit it into the view.
            if (pieChart.getId() == R.id.temperature1PC || pieChart.getId() == R.id.temperature2PC || pieChart.getId() == R.id.temperature3PC) {
                pieChart.setMaxAngle(180f); // HALF CHART
                pieChart.setRotationAngle(180f); // Rotate to make the half on the upper side
                pieChart.setHoleRadius(65f); // Set the Pie chart Hole radius to make it look like a semi circle
                pieChart.setExtraOffsets(5, -55, 5, -95);
                pieChart.setCenterTextOffset(0, -10); // Set the text more toward top, just for looks
                pieChart.setCenterTextSize(20f);

                int this_value;
                // The temperature text must be integer text here, since Integer.parseInt rejects
                // decimals; 0 or below draws an empty gauge.
                if(Integer.parseInt(value) > 0) {
                    this_value = Integer.parseInt(Common.getInstance().valueConvert(value));
                } else {
                    this_value = 0;
                }

                // Clamped so the remaining slice is never negative.
                if(this_value >= max){
                    this_value = (int)max;
                }

                // e.g. a reading of 45 with max 120 gives slices of 45 and 75, so the colored arc
                // covers 45/120 of the half circle.
                yValues.add(new PieEntry(this_value, (Drawable) null));
                yValues.add(new PieEntry(max-this_value, (Drawable) null));

                dataSet = new PieDataSet(yValues, "");

                // The comparison runs after the clamp, so a reading above max still counts as
                // reaching max and turns red.
                if(this_value >= max){
                    dataSet.setColors(new int[] {Color.parseColor("#CC2828"), Color.parseColor("#EAEAEA")});
                } else if(this_value > Float.parseFloat(up) || this_value < Float.parseFloat(down)) {
                    dataSet.setColors(new int[] {Color.parseColor("#FFC300"), Color.parseColor("#EAEAEA")});
                } else {
                    dataSet.setColors(new int[] {Color.parseColor("#0075BF"), Color.parseColor("#EAEAEA")});
                }

                // The center shows the unconverted text plus ℃, and only the symbol gets the bold,
                // black, 0.7-size span.
                String center_text = value + "℃";

                SpannableString spannableString = new SpannableString(center_text);
                int startIndex = center_text.indexOf("℃");
                int endIndex = startIndex + "℃".length();

                // 글씨 색 지정
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 글씨체 지정 (Bold)
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 글씨 크기 조정 (비율 지정)
                spannableString.setSpan(new RelativeSizeSpan(0.7f), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 적용
                pieChart.setCenterText(spannableString);

            } else {
                // Pressure charts keep a full circle with a larger hole and larger center text
                // than the temperature gauges.
                pieChart.setHoleRadius(80);
                pieChart.setCenterTextSize(27);

                // Parsed as a float so that decimal pressures such as 6.5 keep their fraction.
                float this_value = Float.parseFloat(Common.getInstance().valueConvert1(value));

                if(this_value >= max)
                    this_value = max;

                // e.g. 6.5 with max 10.0 gives slices of 6.5 and 3.5.
                yValues.add(new PieEntry(this_value, (Drawable) null));
                yValues.add(new PieEntry(max-this_value, (Drawable) null));
                dataSet = new PieDataSet(yValues, "");

                if(this_value >= max){
                    dataSet.setColors(new int[] {Color.parseColor("#CC2828"), Color.parseColor("#EAEAEA")});
                } else if(this_value > Float.parseFloat(up) || this_value < Float.parseFloat(down)) {
                    dataSet.setColors(new int[] {Color.parseColor("#FFC300"), Color.parseColor("#EAEAEA")});
                } else {
                    dataSet.setColors(new int[] {Color.parseColor("#0075BF"), Color.parseColor("#EAEAEA")});
                }

                // e.g. "6.5Bar\nMAX 10.0": the span starts at "Bar" and runs to the end, shrinking
                // the unit and the max line to 0.3 size in bold.
                String center_text = value + "Bar\n"+"MAX "+max;
                SpannableString spannableString = new SpannableString(center_text);
                int startIndex = center_text.indexOf("Bar");
                int endIndex = center_text.length();

                // 글씨체 지정 (Bold)
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 글씨 크기 조정 (비율 지정)
                spannableString.setSpan(new RelativeSizeSpan(0.3f), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 적용
                pieChart.setCenterText(spannableString);
            }

            // A thin gap separates the slices, and a selection shift of 0 keeps a touched slice
            // from popping out.
            dataSet.setSliceSpace(1);
            dataSet.setSelectionShift(0f);

            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColor(Color.WHITE);
            // Percent mode and the formatter only affect drawn values, which the PieData below
            // turns off, so no numbers appear on the slices.
            pieChart.setUsePercentValues(true);
            pieChart.getDescription().setEnabled(false);
            pieChart.setRotationEnabled(false);
            pieChart.setDrawCenterText(true);
            pieChart.setNoDataText("데이터 없음");
            pieChart.setCenterTextColor(Color.BLACK);  //중앙 글씨 색
            pieChart.setEntryLabelColor(Color.WHITE);
            pieChart.getLegend().setEnabled(false);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setDrawValues(false);

            pieChart.setData(data);
            // Redraws with the new data and center text.
            pieChart.invalidate();
        }
    }

    /**
     * Implemented by the screen hosting the list; each method receives the identifiers for one
     * kind of card action.
     */
    public interface clickListener {
        /**
         * Bundle holds "return"="true" when the machine has no readings; otherwise it holds the
         * ids, MAC, requested del_flag and the row position.
         */
        void power_clickBtn(Bundle bundle);

        /**
         * Bundle holds the machine id, MAC, schedule flag and the "return" marker.
         */
        void schedule_clickBtn(Bundle mIotMac);

        /**
         * Bundle holds the machine, partner and company ids, the MAC and the "return" marker.
         */
        void option_clickBtn(Bundle bundle);

        /**
         * Bundle holds the machine, partner and company ids and the air line.
         */
        void iot_clickBtn(Bundle bundle);

        /**
         * Bundle holds the ids, MAC and a chart_type naming the gauge, or an empty string.
         */
        void chart_clickBtn(Bundle bundle);

        /**
         * Receives the whole machine item, not only its MAC.
         */
        void report_clickBtn(MachineItem mac);

        /**
         * Receives the machine's photo list as given by the item.
         */
        void image_clickBtn(ArrayList<FileDatum> imgList);

        /**
         * Receives the MAC of a machine whose initialization flag is "N".
         */
        void initial_clickBtn(String mac);

        /**
         * Receives the machine item from the runtime panel.
         */
        void running_time_clickBtn(MachineItem data);
    }

}
