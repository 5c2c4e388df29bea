/*
 * Shows a list of machines with their IoT readings, one card per MachineItem, and opens a
 * MonitoringDialog for a sensor when its button is tapped. Callers fill the shared items list
 * through addAll, addItem or clearItem, and each of these redraws the whole list. RecyclerView
 * inflates a card in onCreateViewHolder and fills it in onBindViewHolder. The holder's onBind
 * writes names, link role, dates, run state and sensor buttons; the adapter then sets the
 * consumable-time bar and wires the buttons. The order of the holder's buttons array ties onBind's
 * indices to the sensor keys in the click switch.
 */
package kr.co.cyvaren.Util.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.CustomView.MonitoringDialog;

public class IoTProdDetailRecyclerAdapter extends RecyclerView.Adapter<IoTProdDetailRecyclerAdapter.ItemViewHolder> {

    /**
     * Backing list read by getItemCount, binding and the click handlers; only addAll, addItem and
     * clearItem change it, and each follows the change with notifyDataSetChanged.
     */
    private ArrayList<MachineItem> items = new ArrayList<>();
    /**
     * Context for MonitoringDialog and for the colour lookups made both here and inside the
     * holder's onBind.
     */
    private Activity activity;

    Handler handler;

    public IoTProdDetailRecyclerAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @NonNull
    @Override
    public IoTProdDetailRecyclerAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_iot_list_detail_chart, parent, false);
        return new IoTProdDetailRecyclerAdapter.ItemViewHolder(view);

    }

    /**
     * Fills a card in two steps, holder.onBind first and then the consumable-time bar and click
     * listeners; the text this method writes to iot_detail_running_timeTV comes after onBind's, so
     * this one is what the card shows.
     */
    @Override
    public void onBindViewHolder(@NonNull IoTProdDetailRecyclerAdapter.ItemViewHolder holder, final int position) {

        // A ParseException can only come from the manufacture-date parse in onBind; it is printed
        // and the rest of onBind is skipped for this row, so run state and sensor buttons are not
        // written, while the time bar and listeners below are still set.
        try {
            holder.onBind(items.get(position));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both strings must be present; otherwise the row shows the no-input text and the progress
        // bar is left as it was.
        if (items.get(position).getMcRunningtime() != null && items.get(position).getMcCycle() != null) {

            int cycle = Integer.parseInt(Common.getInstance().isNullToZero(items.get(position).getMcCycle()));
            int runtime = Integer.parseInt(Common.getInstance().isNullToZero(items.get(position).getMcRunningtime()));

            // Caps runtime at cycle so the bar never goes past full, and paints bar and text red
            // in that case; e.g. runtime 1300 with cycle 1200 becomes 1200 and gives a full red
            // bar.
            if (runtime > cycle) {
                runtime = cycle;

                // 색 지정
                holder.mc_runningPB.setProgressTintList(activity.getApplicationContext().getColorStateList(R.color.red));
                holder.iot_detail_running_timeTV.setTextColor(activity.getApplicationContext().getColorStateList(R.color.red));
            } else {
                holder.iot_detail_running_timeTV.setText(runtime + "");
            }

            // Shows the raw strings from the item, not the capped runtime, so 1300 / 1200 still
            // reads as 1300.
            holder.iot_detail_running_timeTV.setText("소모품 시간 : " + items.get(position).getMcRunningtime() + " / " + items.get(position).getMcCycle());

            double per;

            if (cycle == 0 && runtime != 0) {
                per = 1000;
            } else {
                // Scales to a 0 to 1000 range, finer than a percentage; e.g. runtime 300 and cycle
                // 1200 give 1000 * 0.25 = 250, a quarter-full bar. With runtime and cycle both 0
                // the quotient is NaN, and the int cast below turns it into 0.
                per = 1000 * ((double) runtime / cycle);
            }

            // Max is set before progress so the value is measured against 1000 rather than the
            // bar's previous max.
            holder.mc_runningPB.setMax(1000);
            holder.mc_runningPB.setProgress((int) per);

        } else {
            holder.iot_detail_running_timeTV.setText("소모품 시간 : 입력 없음 ");
        }

        // Each button index picks a sensor key for MonitoringDialog: 0 to 2 give current1 to
        // current3, 3 to 5 give pressure1 to pressure3, 6 temperatureNtc, 7 temperatureNtc2 and 8
        // temperaturePt. Listeners are replaced on every bind, so a card never keeps an earlier
        // row's listener.
        for (int i = 0; i < holder.buttons.length; i++) {
            // Copy of the loop index, since the anonymous listener can only capture effectively
            // final locals.
            final int finalI = i;
            holder.buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (finalI) {
                        case 0:
                            // position is captured at bind time but items.get(position) is read on
                            // click, so the dialog gets whatever item sits at that index when the
                            // button is pressed.
                            new MonitoringDialog(activity, items.get(position).getAgIdx(), items.get(position).getPtIdx(), items.get(position).getCpIdx(), items.get(position).getMcIdx(), "current1", items.get(position).getMcIotMac(), items.get(position)).show();
                            break;
                        case 1:
                            new MonitoringDialog(activity, items.get(position).getAgIdx(), items.get(position).getPtIdx(), items.get(position).getCpIdx(), items.get(position).getMcIdx(), "current2", items.get(position).getMcIotMac(), items.get(position)).show();
                            break;
                        case 2:
                            new MonitoringDialog(activity, items.get(position).getAgIdx(), items.get(position).getPtIdx(), items.get(position).getCpIdx(), items.get(position).getMcIdx(), "current3", items.get(position).getMcIotMac(), items.get(position)).show();
                            break;
                        case 3:
                            new MonitoringDialog(activity, items.get(position).getAgIdx(), items.get(position).getPtIdx(), items.get(position).getCpIdx(), items.get(position).getMcIdx(), "pressure1", items.get(position).getMcIotMac(), items.get(position)).show();
                            break;
                        case 4:
                            new MonitoringDialog(activity, items.get(position).getAgIdx(), items.get(position).getPtIdx(), items.get(position).getCpIdx(), items.get(position).getMcIdx(), "pressure2", items.get(position).getMcIotMac(), items.get(position)).show();
                            break;
                        case 5:
                            new MonitoringDialog(activity, items.get(position).getAgIdx(), items.get(position).getPtIdx(), items.get(position).getCpIdx(), items.get(position).getMcIdx(), "pressure3", items.get(position).getMcIotMac(), items.get(position)).show();
                            break;
                        case 6:
                            new MonitoringDialog(activity, items.get(position).getAgIdx(), items.get(position).getPtIdx(), items.get(position).getCpIdx(), items.get(position).getMcIdx(), "temperatureNtc", items.get(position).getMcIotMac(), items.get(position)).show();
                            break;
                        case 7:
                            new MonitoringDialog(activity, items.get(position).getAgIdx(), items.get(position).getPtIdx(), items.get(position).getCpIdx(), items.get(position).getMcIdx(), "temperatureNtc2", items.get(position).getMcIotMac(), items.get(position)).show();
                            break;
                        case 8:
                            new MonitoringDialog(activity, items.get(position).getAgIdx(), items.get(position).getPtIdx(), items.get(position).getCpIdx(), items.get(position).getMcIdx(), "temperaturePt", items.get(position).getMcIotMac(), items.get(position)).show();
                            break;
                    }

                }
            });
        }

    }


    /**
     * Replaces rather than appends: the list is cleared first and then lst is copied in, so
     * holding 5 items and passing 3 leaves 3.
     */
    public void addAll(ArrayList<MachineItem> lst) {
        items.clear();
        items.addAll(lst);
        notifyDataSetChanged();
    }

    /**
     * Appends one item; notifyDataSetChanged rebinds every card, not only the new one.
     */
    public void addItem(MachineItem data) {
        items.add(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the list, so getItemCount returns 0 and no cards are bound.
     */
    public void clearItem() {
        items.clear();
        notifyDataSetChanged();

    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Returning the position gives each row its own view type, so RecyclerView only reuses a
     * holder for the same position and onCreateViewHolder runs once for each row shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the card's views once in the constructor so onBind does not search the view tree on
     * each bind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView iot_detail_cp_nameTV, iot_detail_mc_nameTV, iot_detail_airlineTV;
        Button ct1Btn, ct2Btn, ct3Btn, pr1Btn, pr2Btn, pr3Btn, ntc1Btn, ntc2Btn, pt100Btn;
        TextView iot_detail_running_timeTV, iot_detail_running_timeTV1, iot_detail_stateTV, iot_detail_macTV, iot_detail_make_dateTV, iot_detail_qrTV;
        ProgressBar mc_runningPB;

        /**
         * Fixed order of the nine sensor buttons; indices 0 to 8 here are the button numbers used
         * in onBind and the keys chosen in the click switch.
         */
        Button[] buttons;


        ItemViewHolder(View itemView) {

            super(itemView);

            iot_detail_cp_nameTV = itemView.findViewById(R.id.iot_detail_cp_nameTV);
            iot_detail_mc_nameTV = itemView.findViewById(R.id.iot_detail_mc_nameTV);
            iot_detail_airlineTV = itemView.findViewById(R.id.iot_detail_airlineTV);

            ct1Btn = (Button) itemView.findViewById(R.id.ct1Btn);
            ct2Btn = (Button) itemView.findViewById(R.id.ct2Btn);
            ct3Btn = (Button) itemView.findViewById(R.id.ct3Btn);

            pr1Btn = (Button) itemView.findViewById(R.id.pr1Btn);
            pr2Btn = (Button) itemView.findViewById(R.id.pr2Btn);
            pr3Btn = (Button) itemView.findViewById(R.id.pr3Btn);

            ntc1Btn = (Button) itemView.findViewById(R.id.ntc1Btn);
            ntc2Btn = (Button) itemView.findViewById(R.id.ntc2Btn);
            pt100Btn = (Button) itemView.findViewById(R.id.pt100Btn);

            iot_detail_running_timeTV = itemView.findViewById(R.id.iot_detail_running_timeTV);
            iot_detail_running_timeTV1 = itemView.findViewById(R.id.iot_detail_running_timeTV1);
            iot_detail_stateTV = itemView.findViewById(R.id.iot_detail_stateTV);
            iot_detail_macTV = itemView.findViewById(R.id.iot_detail_macTV);

            iot_detail_make_dateTV = itemView.findViewById(R.id.iot_detail_make_dateTV);
            iot_detail_qrTV = itemView.findViewById(R.id.iot_detail_qrTV);

            mc_runningPB = itemView.findViewById(R.id.mc_runningPB);

            buttons = new Button[]{ct1Btn, ct2Btn, ct3Btn, pr1Btn, pr2Btn, pr3Btn, ntc1Btn, ntc2Btn, pt100Btn};

        }

        /**
         * Fills the card from one item; throws ParseException when mcMakedt is present but not in
         * yyyy-MM-dd form, and returns early when there is no MonitoringData.
         */
        void onBind(MachineItem data) throws ParseException {

            iot_detail_cp_nameTV.setText("[ " + data.getCpName() + " - ");
            iot_detail_airlineTV.setText(data.getMcAirline() + " ]");
            iot_detail_mc_nameTV.setText(data.getPdName());
            iot_detail_macTV.setText("MAC : " + data.getMcIotMac());

            /** 소모품 시간 **/
            if (data.getMcRunningtime() != null && data.getMcCycle() != null) {
                iot_detail_running_timeTV.setText("소모품 시간 : " + data.getMcRunningtime() + " / " + data.getMcCycle());

                // Red once the used time reaches the cycle, e.g. 500 / 500 is red and 499 / 500 is
                // black; black is set in the other case so a rebound view does not stay red.
                boolean bl = Integer.parseInt(data.getMcRunningtime()) >= Integer.parseInt(data.getMcCycle());
                if (bl) {
                    iot_detail_running_timeTV.setTextColor(Color.RED);
                } else {
                    iot_detail_running_timeTV.setTextColor(Color.BLACK);
                }

            } else {
                iot_detail_running_timeTV.setText("( 소모품 시간 : 입력 없음 )");
            }


            /** 연동타입 **/
            ArrayItem<MonitoringData> monitoringList = data.getMonitoring();
            MonitoringData monitoringData;

            // Takes the first monitoring entry when a list exists; with no list it builds a
            // MonitoringData carrying only the MAC, so the link-role and sensor code below has an
            // object to read.
            monitoringData = monitoringList != null ? data.getMonitoring().get(0)
                    : new MonitoringData(null, null, null, null, null, null, null, null, null, null, data.getMcIotMac());

            // The link role is shown in blue only when mcYeonYn is "Y" and the MQTT link type is
            // "7" for MASTER or "8" for SLAVE, followed by the cross number; every other case
            // writes a single space.
            if (monitoringData != null && data.getMcYeonYn().equals("Y") && monitoringData.getMqttYeonType() != null && monitoringData.getMqttYeonType().equals("7")) {
                iot_detail_running_timeTV1.setTextColor(Color.BLUE);
                iot_detail_running_timeTV1.setText(data.getMcAirline() + "->" + "연동제어 : MASTER ( " + data.getMcCrossNum() + " )");
            } else if (monitoringData != null && data.getMcYeonYn().equals("Y") && monitoringData.getMqttYeonType() != null && monitoringData.getMqttYeonType().equals("8")) {
                iot_detail_running_timeTV1.setTextColor(Color.BLUE);
                iot_detail_running_timeTV1.setText(data.getMcAirline() + "->" + "연동제어 : SLAVE ( " + data.getMcCrossNum() + " )");
            } else {
                iot_detail_running_timeTV1.setText(" ");
            }


            /** QR 코드 **/
            if (data.getQrCode() != null) {
                // With no QR code this text view is not written and keeps whatever it already
                // showed.
                iot_detail_qrTV.setText("QR 코드 : " + data.getQrCode());
            }

            /** 기계 제조일자 **/
            if (data.getMcMakedt() != null) {
                // Reads the stored date as four-digit year, month and day and writes it as
                // two-digit year, month and day joined by dots.
                Date mNow = new SimpleDateFormat("yyyy-MM-dd").parse(data.getMcMakedt());
                SimpleDateFormat mFormat = new SimpleDateFormat("yy.MM.dd");
                String makeDate = mFormat.format(mNow);
                iot_detail_make_dateTV.setText("기계 제조일자 : " + makeDate);
            } else {
                iot_detail_make_dateTV.setText("기계 제조일자 : 입력 없음");
            }

            /** 데이터 확인 **/
            if (monitoringData == null) {
                // With no monitoring data every button is greyed and labelled OFF, and the method
                // returns before run state and readings. Labels come from the index: 0 to 2 give
                // 전류1 to 전류3 from i + 1, 3 to 5 give 압력1 to 압력3 from i % 3 + 1 (3 gives 1, 5 gives
                // 3), 6 and 7 give NTC1 and NTC2 (6 % 3 + 1 = 1, 7 % 3 + 1 = 2), and 8 gives
                // PT100.
                for (int i = 0; i < buttons.length; i++) {
                    buttons[i].setBackgroundResource(R.drawable.border_gray_fill_lgray_round);
                    if (i < 3) {
                        buttons[i].setText("전류" + (i + 1) + "\nOFF");
                    } else if (i < 6) {
                        buttons[i].setText("압력" + ((i % 3) + 1) + "\nOFF");
                    } else if (i < 8) {
                        buttons[i].setText("NTC" + ((i % 3) + 1) + "\nOFF");
                    } else {
                        buttons[i].setText("PT100" + "\nOFF");
                    }
                }
                return;
            }

            /** 운전 상태 **/
            if (monitoringData.getRunning() != null && monitoringData.getRunning().equals("1")) {
                // Running "1" wins over any error flag; the trip branch needs inverterError and
                // powerError both non-null with either equal to "1", and every other case shows
                // stopped in dark grey.
                iot_detail_stateTV.setText("[ 기동중 ]");
                iot_detail_stateTV.setTextColor(activity.getColor(R.color.light_blue));
            } else if (monitoringData != null && monitoringData.getInverterError() != null && monitoringData.getPowerError() != null
                    && (monitoringData.getInverterError().equals("1") || monitoringData.getPowerError().equals("1"))) {
                iot_detail_stateTV.setText("[ 트립 ]");
                iot_detail_stateTV.setTextColor(activity.getColor(R.color.red));
            } else {
                iot_detail_stateTV.setText("[ 기동정지 ]");
                iot_detail_stateTV.setTextColor(activity.getColor(R.color.dark_gray));
            }

            /** value number **/
            if (monitoringData.getCurrent1() != null) {
                // Each sensor follows the same pattern: a non-null reading shows its converted
                // value and passes the button, the reading, the item's max and its up and down
                // values to condition_status_iot; a null reading shows OFF on a grey background.
                buttons[0].setText("전류1" + "\n" + Common.getInstance().valueConvert(monitoringData.getCurrent1()));
                if (data.getMcCurrent1Max() != null) {
                    Common.getInstance().condition_status_iot(buttons[0], monitoringData.getCurrent1(), data.getMcCurrent1Max(), data.getMcCurrent1Up(), data.getMcCurrent1Down());
                } else {
                    // With no stored max the call gets a default instead, "15" for each current;
                    // pressures use "10" and the NTC and PT100 sensors use "110".
                    Common.getInstance().condition_status_iot(buttons[0], monitoringData.getCurrent1(), "15", data.getMcCurrent1Up(), data.getMcCurrent1Down());
                }

            } else {
                buttons[0].setText("전류1" + "\n" + "OFF");
                buttons[0].setBackgroundResource(R.drawable.border_gray_fill_lgray_round);
            }

            if (monitoringData.getCurrent2() != null) {
                buttons[1].setText("전류2" + "\n" + Common.getInstance().valueConvert(monitoringData.getCurrent2()));
                if (data.getMcCurrent2Max() != null) {
                    Common.getInstance().condition_status_iot(buttons[1], monitoringData.getCurrent2(), data.getMcCurrent2Max(), data.getMcCurrent2Up(), data.getMcCurrent2Down());
                } else {
                    Common.getInstance().condition_status_iot(buttons[1], monitoringData.getCurrent2(), "15", data.getMcCurrent2Up(), data.getMcCurrent2Down());
                }

            } else {
                buttons[1].setText("전류2" + "\n" + "OFF");
                buttons[1].setBackgroundResource(R.drawable.border_gray_fill_lgray_round);
            }

            if (monitoringData.getCurrent3() != null) {
                buttons[2].setText("전류3" + "\n" + Common.getInstance().valueConvert(monitoringData.getCurrent3()));
                if (data.getMcCurrent3Max() != null) {
                    Common.getInstance().condition_status_iot(buttons[2], monitoringData.getCurrent3(), data.getMcCurrent3Max(), data.getMcCurrent3Up(), data.getMcCurrent3Down());
                } else {
                    Common.getInstance().condition_status_iot(buttons[2], monitoringData.getCurrent3(), "15", data.getMcCurrent3Up(), data.getMcCurrent3Down());
                }

            } else {
                buttons[2].setText("전류3" + "\n" + "OFF");
                buttons[2].setBackgroundResource(R.drawable.border_gray_fill_lgray_round);
            }

            if (monitoringData.getPressure1() != null) {
                // Pressures go through valueConvert1 rather than valueConvert, which the currents
                // and temperatures use.
                buttons[3].setText("압력1" + "\n" + Common.getInstance().valueConvert1(monitoringData.getPressure1()));
                if (data.getMcPressure1Max() != null) {
                    Common.getInstance().condition_status_iot(buttons[3], monitoringData.getPressure1(), data.getMcPressure1Max(), data.getMcPressure1Up(), data.getMcPressure1Down());
                } else {
                    Common.getInstance().condition_status_iot(buttons[3], monitoringData.getPressure1(), "10", data.getMcPressure1Up(), data.getMcPressure1Down());
                }

            } else {
                buttons[3].setText("압력1" + "\n" + "OFF");
                buttons[3].setBackgroundResource(R.drawable.border_gray_fill_lgray_round);
            }

            if (monitoringData.getPressure2() != null) {
                buttons[4].setText("압력2" + "\n" + Common.getInstance().valueConvert1(monitoringData.getPressure2()));
                if (data.getMcPressure2Max() != null) {
                    Common.getInstance().condition_status_iot(buttons[4], monitoringData.getPressure2(), data.getMcPressure2Max(), data.getMcPressure2Up(), data.getMcPressure2Down());
                } else {
                    Common.getInstance().condition_status_iot(buttons[4], monitoringData.getPressure2(), "10", data.getMcPressure2Up(), data.getMcPressure2Down());
                }

            } else {
                buttons[4].setText("압력2" + "\n" + "OFF");
                buttons[4].setBackgroundResource(R.drawable.border_gray_fill_lgray_round);
            }

            if (monitoringData.getPressure3() != null) {
                buttons[5].setText("압력3" + "\n" + Common.getInstance().valueConvert1(monitoringData.getPressure3()));
                if (data.getMcPressure3Max() != null) {
                    Common.getInstance().condition_status_iot(buttons[5], monitoringData.getPressure3(), data.getMcPressure3Max(), data.getMcPressure3Up(), data.getMcPressure3Down());
                } else {
                    Common.getInstance().condition_status_iot(buttons[5], monitoringData.getPressure3(), "10", data.getMcPressure3Up(), data.getMcPressure3Down());
                }

            } else {
                buttons[5].setText("압력3" + "\n" + "OFF");
                buttons[5].setBackgroundResource(R.drawable.border_gray_fill_lgray_round);
            }

            if (monitoringData.getTempNtc() != null) {
                buttons[6].setText("NTC1" + "\n" + Common.getInstance().valueConvert(monitoringData.getTempNtc()));
                if (data.getMcTempNtcMax() != null) {
                    Common.getInstance().condition_status_iot(buttons[6], monitoringData.getTempNtc(), data.getMcTempNtcMax(), data.getMcTempNtcUp(), data.getMcTempNtcDown());
                } else {
                    // Temperature sensors fall back to "110" when no max is stored for them.
                    Common.getInstance().condition_status_iot(buttons[6], monitoringData.getTempNtc(), "110", data.getMcTempNtcUp(), data.getMcTempNtcDown());
                }

            } else {
                buttons[6].setText("NTC1" + "\n" + "OFF");
                buttons[6].setBackgroundResource(R.drawable.border_gray_fill_lgray_round);
            }

            if (monitoringData.getTempNtc2() != null) {
                buttons[7].setText("NTC2" + "\n" + Common.getInstance().valueConvert(monitoringData.getTempNtc2()));
                if (data.getMcTempNtc2Max() != null) {
                    Common.getInstance().condition_status_iot(buttons[7], monitoringData.getTempNtc2(), data.getMcTempNtc2Max(), data.getMcTempNtc2Up(), data.getMcTempNtc2Down());
                } else {
                    Common.getInstance().condition_status_iot(buttons[7], monitoringData.getTempNtc2(), "110", data.getMcTempNtc2Up(), data.getMcTempNtc2Down());
                }

            } else {
                buttons[7].setText("NTC2" + "\n" + "OFF");
                buttons[7].setBackgroundResource(R.drawable.border_gray_fill_lgray_round);
            }

            if (monitoringData.getTempPt100() != null) {
                buttons[8].setText("PT100" + "\n" + Common.getInstance().valueConvert(monitoringData.getTempPt100()));
                if (data.getMcTempPtMax() != null) {
                    // PT100 takes its limits from the mcTempPt fields and is the last button,
                    // index 8.
                    Common.getInstance().condition_status_iot(buttons[8], monitoringData.getTempPt100(), data.getMcTempPtMax(), data.getMcTempPtUp(), data.getMcTempPtDown());
                } else {
                    Common.getInstance().condition_status_iot(buttons[8], monitoringData.getTempPt100(), "110", data.getMcTempPtUp(), data.getMcTempPtDown());
                }

            } else {
                // A missing reading resets both text and background, so a rebound card does not
                // keep the colours from an earlier reading.
                buttons[8].setText("PT100" + "\n" + "OFF");
                buttons[8].setBackgroundResource(R.drawable.border_gray_fill_lgray_round);
            }

        }

    }

}
