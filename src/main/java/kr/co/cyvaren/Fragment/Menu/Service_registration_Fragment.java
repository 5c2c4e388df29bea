/*
 * Builds a service-request form for one company and sends it to the server. On view creation it
 * wires the layout, creates an empty horizontal radio group for engineers, sets listeners and
 * requests the agency's engineer list. The shared handler hdr receives that reply, adds one radio
 * button per engineer, and then calls Set_Contents, which prefills the form and attaches the
 * register and picture handlers. Pressing register validates symptoms, memo and engineer, builds
 * the request map and posts it with the picked image URIs. hdr handles that reply too and closes
 * the activity on success, while arr and the image adapter must stay index-aligned throughout.
 */
package kr.co.cyvaren.Fragment.Menu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import gun0912.tedimagepicker.builder.TedImagePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.Data.Company.EngineerData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.ServiceImageAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

public class Service_registration_Fragment extends Fragment {


    public ArrayList<Uri> imageUriArray;
    /**
     * Picked image URIs as strings, in the same order as the adapter's items so a removal at one
     * index can be mirrored in both; filled up to 15 entries and turned back into Uri objects on
     * register.
     */
    ArrayList<String> arr = new ArrayList<>();
    ServiceImageAdapter service_img_adapter;
    Handler handler;

    EditText service_nameEV,service_telEV,service_memoET;
    TextView service_dateTV,service_date_pickerTV, cp_nameTV,service_pt_nameTV;
    RadioGroup serviceRG;
    RadioButton serviceRB_01,serviceRB_02,serviceRB_03,serviceRB_04;
    RadioButton serviceRB_05,serviceRB_06,serviceRB_07,serviceRB_08;
    RadioButton serviceRB_09,serviceRB_10,serviceRB_11,serviceRB_12;
    RadioButton serviceRB_13,serviceRB_14,serviceRB_15,serviceRB_16;
    RadioButton serviceRB_17,serviceRB_18,serviceRB_19,serviceRB_20;
    RadioButton serviceRB_21,serviceRB_22,serviceRB_23,serviceRB_24;
    HorizontalScrollView service_timeHSV;

    LinearLayout service_add_pictureLL;
    RecyclerView service_pictureRV;
    CheckBox check_01,check_02,check_03,check_04,check_05;
    CheckBox check_06,check_07,check_08,check_09,check_10;
    CheckBox check_11,check_12;
    RelativeLayout service_registerRL;
    FragmentActivity fa;

    LinearLayout engineerLL;
    RadioGroup engineerRG;
    HorizontalScrollView scrollView;
    ArrayItem<EngineerData> engineer_array;
    EngineerData engineer_data;
    /**
     * Engineer ids indexed by position in the server list; each engineer radio button gets that
     * position as its view id, so a checked id indexes straight into this array.
     */
    String[] engineer_id;
    String engineer_name;
    String select_engineer_id;
    /**
     * Set together with wr_worker_name by engineerRG's checked-change listener and sent with the
     * registration; register refuses to proceed while the name is null or empty.
     */
    String wr_worker_id;
    String wr_worker_name;

    /**
     * Receives every ApiClient reply this fragment requests; the "url" value in each message's
     * bundle tells which request the message answers.
     */
    Handler hdr;
    CompanyData companyData;

    /**
     * Takes the company whose pt and cp names are shown and whose indexes are sent; the passed
     * handler is stored in a field separate from hdr.
     */
    public Service_registration_Fragment(Handler handler , CompanyData companyData)  {
        this.handler = handler;
        this.companyData = companyData;
    }

    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must be kr.co.cyvaren's FragmentActivity, or this cast throws.
        fa = (FragmentActivity) getActivity();

    }

    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        fa = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_service_registration,container,false);

        service_nameEV  = view.findViewById(R.id.service_nameEV);
        service_telEV  = view.findViewById(R.id.service_telEV);

        service_memoET  = view.findViewById(R.id.service_memoET);
        service_dateTV  = view.findViewById(R.id.service_dateTV);
        service_date_pickerTV  = view.findViewById(R.id.service_date_pickerTV);

        service_timeHSV = view.findViewById(R.id.service_timeHSV);

        cp_nameTV  = view.findViewById(R.id.cp_nameTV);
        service_pt_nameTV  = view.findViewById(R.id.service_pt_nameTV);

        serviceRG  = view.findViewById(R.id.serviceRG);
        serviceRB_01 = view.findViewById(R.id.serviceRB_01);
        serviceRB_02 = view.findViewById(R.id.serviceRB_02);
        serviceRB_03 = view.findViewById(R.id.serviceRB_03);
        serviceRB_04 = view.findViewById(R.id.serviceRB_04);
        serviceRB_05 = view.findViewById(R.id.serviceRB_05);
        serviceRB_06 = view.findViewById(R.id.serviceRB_06);
        serviceRB_07 = view.findViewById(R.id.serviceRB_07);
        serviceRB_08 = view.findViewById(R.id.serviceRB_08);
        serviceRB_09 = view.findViewById(R.id.serviceRB_09);
        serviceRB_10 = view.findViewById(R.id.serviceRB_10);
        serviceRB_11 = view.findViewById(R.id.serviceRB_11);
        serviceRB_12 = view.findViewById(R.id.serviceRB_12);
        serviceRB_13 = view.findViewById(R.id.serviceRB_13);
        serviceRB_14 = view.findViewById(R.id.serviceRB_14);
        serviceRB_15 = view.findViewById(R.id.serviceRB_15);
        serviceRB_16 = view.findViewById(R.id.serviceRB_16);
        serviceRB_17 = view.findViewById(R.id.serviceRB_17);
        serviceRB_18 = view.findViewById(R.id.serviceRB_18);
        serviceRB_19 = view.findViewById(R.id.serviceRB_19);
        serviceRB_20 = view.findViewById(R.id.serviceRB_20);
        serviceRB_21 = view.findViewById(R.id.serviceRB_21);
        serviceRB_22 = view.findViewById(R.id.serviceRB_22);
        serviceRB_23 = view.findViewById(R.id.serviceRB_23);
        serviceRB_24 = view.findViewById(R.id.serviceRB_24);

        service_add_pictureLL = view.findViewById(R.id.service_add_pictureLL);
        service_pictureRV = view.findViewById(R.id.service_pictureRV);

        check_01 = view.findViewById(R.id.check_01);
        check_02 = view.findViewById(R.id.check_02);
        check_03 = view.findViewById(R.id.check_03);
        check_04 = view.findViewById(R.id.check_04);
        check_05 = view.findViewById(R.id.check_05);
        check_06 = view.findViewById(R.id.check_06);
        check_07 = view.findViewById(R.id.check_07);
        check_08 = view.findViewById(R.id.check_08);
        check_09 = view.findViewById(R.id.check_09);
        check_10 = view.findViewById(R.id.check_10);
        check_11 = view.findViewById(R.id.check_11);
        check_12 = view.findViewById(R.id.check_12);

        service_registerRL = view.findViewById(R.id.service_registerRL);

        // Half of the width returned by Common is handed to the image adapter, e.g. 1080 gives
        // 540.
        int width = Common.getInstance().getWidth(getActivity()) / 2;
        service_img_adapter = new ServiceImageAdapter(getActivity(),width);
        service_pictureRV.setAdapter(service_img_adapter);
        imageUriArray = new ArrayList<>();

        engineerLL = view.findViewById(R.id.engineerLL);
        // engineerRG is created in code rather than inflated and sits inside a
        // HorizontalScrollView with its scrollbar hidden, so a long engineer list scrolls
        // sideways.
        engineerRG = new RadioGroup(getContext());
        engineerRG.setOrientation(RadioGroup.HORIZONTAL);
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        engineerLL.addView(scrollView);
        scrollView.addView(engineerRG);
        // Order matters: hdr must exist before Get_Engineer passes it to ApiClient, and
        // engineerRG's listener is set before the reply adds and pre-checks any button.
        init_Handler();
        init_Listener();
        Get_Engineer();

        return view;
    }

    public void Get_Engineer()
    {
        // Asks for members of type ENGINEER in the logged-in user's agency; the reply comes back
        // to hdr tagged "proc_engineer_view".
        HashMap param = new HashMap();
        param.put("mb_type", "ENGINEER");
        param.put("ag_idx", FragmentActivity.userItem.getArrayitem().getAgIdx());
        new ApiClient(param, "proc_engineer_view", hdr);
    }

    @SuppressLint("SetTextI18n")
    void Set_Contents()
    {
        // Called from hdr after a successful engineer reply, so the register and picture click
        // handlers below are attached only once that reply has been handled.
        service_pt_nameTV.setText(companyData.getPtName());
        cp_nameTV.setText(companyData.getCpName());
        service_nameEV.setText(FragmentActivity.userItem.getArrayitem().getMbName());
        service_telEV.setText(FragmentActivity.userItem.getArrayitem().getMbPhone());

        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat time = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.getDefault());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH", Locale.getDefault());

        String getTime = time.format(currentTime);
        service_dateTV.setText(getTime);

        // Preselects the next full hour: the two-digit current hour plus one, with 24 wrapping to
        // 0; at 14:xx this gives 15, i.e. serviceRB_16, and at 23:xx it gives 0, i.e.
        // serviceRB_01.
        int getHour = 1+Integer.parseInt(simpleDateFormat.format(currentTime));
        if (getHour == 24) getHour = 0;

        RadioButton[] radioButtons = {
                serviceRB_01, serviceRB_02, serviceRB_03, serviceRB_04,
                serviceRB_05, serviceRB_06, serviceRB_07, serviceRB_08,
                serviceRB_09, serviceRB_10, serviceRB_11, serviceRB_12,
                serviceRB_13, serviceRB_14, serviceRB_15, serviceRB_16,
                serviceRB_17, serviceRB_18, serviceRB_19, serviceRB_20,
                serviceRB_21, serviceRB_22, serviceRB_23, serviceRB_24};
        // The array holds the buttons in RB number order, so index n checks serviceRB_(n+1); the
        // same order is rebuilt in the register handler.
        radioButtons[getHour].setChecked(true);


        // Each time slot is counted as 100dp wide with a 15dp gap, converted to pixels for the
        // scroll offset below.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                100, getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, getResources().getDisplayMetrics());

        int finalHour = getHour;
        // The scroll is posted to run 100 ms later rather than at once; its offset is hour ×
        // (width + margin), e.g. at density 2.0 and hour 15: 15 × (200 + 30) = 3450 px.
        service_timeHSV.postDelayed(new Runnable()
        {
            public void run()
            {
                service_timeHSV.scrollTo((width*finalHour)+(margin*finalHour), 0);
            }
        }, 100L);

        service_registerRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckBox[] checkBoxes = {
                        check_01, check_02, check_03, check_04,
                        check_05, check_06, check_07, check_08,
                        check_09, check_10, check_11, check_12};

                // Checked symptom labels are joined in box order as "(label)" pieces, e.g. boxes
                // one and three labelled A and C give "(A)(C)"; with none checked the string stays
                // empty and registration stops with a toast.
                String mapCheck = "";
                for (int i = 0; i < checkBoxes.length; i++) {
                    if (checkBoxes[i].isChecked()) {
                        mapCheck += "("+checkBoxes[i].getText().toString()+")";
                    }
                }
                if(TextUtils.isEmpty(mapCheck) || mapCheck.equals("")) {
                    Toast.makeText(getContext(),"상세증상을 선택하세요.", Toast.LENGTH_SHORT).show();
                    return;
                }

                RadioButton[] radioButtons = {
                        serviceRB_01, serviceRB_02, serviceRB_03, serviceRB_04,
                        serviceRB_05, serviceRB_06, serviceRB_07, serviceRB_08,
                        serviceRB_09, serviceRB_10, serviceRB_11, serviceRB_12,
                        serviceRB_13, serviceRB_14, serviceRB_15, serviceRB_16,
                        serviceRB_17, serviceRB_18, serviceRB_19, serviceRB_20,
                        serviceRB_21, serviceRB_22, serviceRB_23, serviceRB_24};

                // Keeps the text of the last checked slot; if none is checked the time becomes
                // just ":00".
                String wpdt_time = "";
                for (int i = 0; i < radioButtons.length; i++) {
                    if (radioButtons[i].isChecked()) {
                        wpdt_time = radioButtons[i].getText().toString();
                    }
                }
                String time = wpdt_time+":00";
                String date = service_dateTV.getText().toString();

                // "yyyy년 MM월 dd일" + "오전/오후 HH:00" -> "yyyy-MM-dd HH:00"
                String orders = time.replace("오전 ", "");
                // The date steps turn "년 " and "월 " into "-" and "일" into a trailing space, so
                // date and time join with one space; a date chosen in the picker has unpadded
                // month and day, so it yields single-digit fields where the initial text has two.
                String orders_time = orders.replace("오후 ", "");
                String orders_date = date.replace("년 ", "-");
                String orders_month = orders_date.replace("월 ", "-");
                String orders_day = orders_month.replace("일", " ");

                String orders_total_dicts = orders_day+orders_time;


                String getMemo = service_memoET.getText().toString();
                // Checks run in order symptoms, memo, engineer; each shows its own message and
                // returns before any request is built.
                if(TextUtils.isEmpty(getMemo))
                {
                    Common.getInstance().toastShow(getContext(), "접수 내용을 입력하세요.");
                    return;
                }
                if(TextUtils.isEmpty(wr_worker_name))
                {
                    Common.getInstance().toastShow(getContext(), "방문을 원하는 기사를 선택하세요.");
                    return;
                }

                HashMap param = new HashMap();
                param.put("ag_idx", companyData.getAgIdx());
                param.put("mb_id", FragmentActivity.userItem.getArrayitem().getMbId());
                param.put("pt_idx", companyData.getPtIdx());
                param.put("cp_idx", companyData.getCpIdx());

                // A null airline is replaced by the literal fallback, so the cp_airline key is
                // sent in every request.
                if(companyData.getCpAirline() != null){
                    param.put("cp_airline", companyData.getCpAirline()+"");
                }else{
                    param.put("cp_airline", "기본값");
                }


                param.put("wr_startdt", orders_total_dicts);
                // wo_memo carries the symptom string built above, while the typed memo goes in
                // wo_memo_orders.
                param.put("wo_memo", mapCheck);

                param.put("wo_man", service_nameEV.getText().toString());
                param.put("wo_tel", service_telEV.getText().toString());

                param.put("wr_worker_name", wr_worker_name);
                param.put("wr_worker_id", wr_worker_id);

                param.put("wo_memo_orders", getMemo);

                // A fresh Uri list is built from arr, so the upload matches what the adapter
                // currently shows, removals included.
                ArrayList<Uri> imageUri = new ArrayList<>();
                for (int i = 0; i < arr.size(); i++) {
                    imageUri.add(Uri.parse(arr.get(i)));
                }
                Log.d("데이터 확인@@@",param.toString());
                // The reply arrives at hdr tagged "proc_admin_service_registration".
                new ApiClient(param, "proc_admin_service_registration", imageUri, hdr);
            }
        });


        service_add_pictureLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The 15-image limit is checked against the adapter's count before the picker
                // opens, and the images chosen are taken only up to it.
                if(service_img_adapter.getItemCount()<15) {
                    TedImagePicker.with(requireContext())
                            .startMultiImage(uriList -> {
                                // imageUriArray is replaced by the latest picker result, while arr
                                // accumulates across picks until it holds 15; e.g. 12 held plus 5
                                // picked adds only 3 more.
                                imageUriArray.clear();
                                imageUriArray.addAll(uriList);
                                for (int i = 0; i < uriList.size() && arr.size() < 15; i++) {
                                    arr.add(uriList.get(i).toString());
                                }
                                // Passes the whole accumulated arr to the adapter after each pick,
                                // not just the newly picked images.
                                service_img_adapter.addItem(arr);
                            });

                }else{
                    // Shown instead of the picker when the adapter already holds 15 or more items.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("샘플앱 작업자");
                    builder.setMessage("사진은 최대 15개까지 등록가능합니다.");
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            di.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        service_img_adapter.setOnItemClickListener(new ServiceImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Removing from adapter and arr at the same position keeps the two lists aligned
                // for later removals and for the upload.
                service_img_adapter.removeItem(pos);
                arr.remove(pos);
            }
        });
    }

    private void init_Listener() {
        service_date_pickerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The fixed year, month and day arguments are the dialog's starting values;
                // setMinDate to the current time keeps past days from being chosen.
                DatePickerDialog datePickerDialog  = new DatePickerDialog(getContext(), callbackMethod, 1, 2, 5);
                datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                datePickerDialog.show();
            }
        });

        // The click listener above reads callbackMethod when the dialog is opened, not when the
        // listener is created, so assigning it here afterwards still reaches the dialog.
        callbackMethod = new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so 2 for March becomes 3 before display; the
                // text mirrors the year/month/day markers that register later converts.
                ++month;
                service_dateTV.setText(year+"년 "+month+"월 "+dayOfMonth+"일");
                Log.e("DatePicker ===", year+"년"+month+"월"+dayOfMonth+"일");
            }
        };

        // Formats the phone field as the user types, using the platform's phone-number formatting
        // rules.
        service_telEV.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        engineerRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is the engineer's list index set in hdr, so it indexes
                // engineer_id directly; the listener also fires when hdr pre-checks a button,
                // filling the worker fields without a tap.
                RadioButton rb = radioGroup.findViewById(i);
                wr_worker_name = rb.getText().toString();
                wr_worker_id = engineer_id[i];
            }
        });
    }

    @SuppressLint("HandlerLeak")
    void init_Handler()
    {

        hdr = new Handler(){
            @SuppressLint("SetTextI18n")
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                // Drops replies that arrive after the fragment has left its activity, since the
                // code below needs the context and the activity.
                if(getActivity() == null) return;

                Bundle bundle = msg.getData();
                String url = bundle.getString("url");

                // For what 1 the url selects the branch; any other what value shows msg.obj's text
                // as a toast.
                switch (msg.what) {
                    case 1:
                        if(url.equals("proc_engineer_view"))
                        {
                            JsonObject jsonObject = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                            engineer_array = new Gson().fromJson(jsonObject,new TypeToken<ArrayItem<EngineerData>>() {}.getType());

                            // On failure the server message is shown and the hosting activity
                            // closes; on success Set_Contents runs even when the list is empty,
                            // leaving no engineer to pick, so register then stops at the engineer
                            // check.
                            if(engineer_array.isSuccess()) {

                                if(engineer_array.size()> 0) {
                                    engineer_id = new String[engineer_array.getArrayitem().size()];
                                    for (int i = 0; i < engineer_array.getArrayitem().size(); i++) {
                                        engineer_data = engineer_array.getArrayitem().get(i);
                                        engineer_id[i] = engineer_data.getEngineerId();
                                        RadioButton radio = new RadioButton(getContext());
                                        // The view id is the list index i, the link both the group
                                        // listener and the click listener below use to index
                                        // engineer_id.
                                        radio.setId(i);
                                        radio.setGravity(Gravity.CENTER);
                                        radio.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.radio_selector));
                                        radio.setText(engineer_data.getMbName());
                                        radio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                        radio.setButtonDrawable(null);
                                        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                100, getResources().getDisplayMetrics());
                                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                50, getResources().getDisplayMetrics());
                                        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                15, getResources().getDisplayMetrics());

                                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(width, height);
                                        params.setMargins(0, 0, margin, 0);
                                        radio.setLayoutParams(params);
                                        int[][] state = new int[][]{
                                                new int[]{-android.R.attr.state_checked},    // unchecked
                                                new int[]{android.R.attr.state_pressed}  // pressed
                                        };

                                        int[] color = new int[]{
                                                Color.GRAY,
                                                Color.YELLOW
                                        };
                                        radio.setButtonTintList(new ColorStateList(state , color));
                                        engineerRG.addView(radio, params);
                                        String engineerName = engineer_data.getMbName();
                                        // The engineer whose name equals the logged-in member's
                                        // name starts checked; names, not ids, are compared, so if
                                        // several match each is checked in turn and the group
                                        // keeps the last.
                                        if(engineerName.equals(FragmentActivity.userItem.getArrayitem().getMbName())){
                                            radio.setChecked(true);
                                            select_engineer_id = engineer_id[i];
                                            engineer_name = engineerName;
                                        }
                                        // The tap keeps engineer_name and select_engineer_id in
                                        // step with the tapped button, while the request sends
                                        // wr_worker_name and wr_worker_id from the group listener.
                                        radio.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                engineer_name = radio.getText().toString();
                                                select_engineer_id = engineer_id[radio.getId()];
                                            }
                                        });
                                    }
                                }
                                Set_Contents();

                            } else {
                                Toast.makeText(getContext(),engineer_array.getMessage(),Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            }
                        } else if(url.equals("proc_admin_service_registration")) {

                                JsonObject jsonObject = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                                JsonObject resultItem = jsonObject.get("resultItem").getAsJsonObject();

                                // A result of "Y" shows the server message and closes the
                                // activity; any other value shows the message and leaves the form
                                // open for another try.
                                if(resultItem.get("result").getAsString().equals("Y")){

                                    Toast.makeText(getContext(),resultItem.get("message").getAsString(),Toast.LENGTH_SHORT).show();
                                    getActivity().finish();

                                }else{
                                    Toast.makeText(getContext(),resultItem.get("message").getAsString(),Toast.LENGTH_SHORT).show();
                                }
                        }
                        break;

                    default:
                        Toast.makeText(getContext(),msg.obj.toString(),Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }
    /**
     * Assigned in init_Listener and handed to the date dialog opened from service_date_pickerTV.
     */
    private DatePickerDialog.OnDateSetListener callbackMethod;
}
