/*
 * Collects the details needed to register one machine at a partner's site and sends them to the
 * server as a proc_machine_insert request. onCreateView binds the views, sets up the three-column
 * photo grid, installs the listeners, replaces the handler and then requests the partner's sites.
 * Every server reply arrives in the Handler built by init_Handler, which routes on the "url"
 * stored in the message: the site list fills the spinners, a product search opens a picker dialog,
 * a MAC lookup fills the IoT section, and a successful insert closes the activity. Selections are
 * kept in shared fields (select_position, airline, pd_idx, mc_ttype, mac, qr_code, add_iot, arr),
 * and the save button reads all of them.
 */
package kr.co.cyvaren.Fragment.Main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentResult;

import gun0912.tedimagepicker.builder.TedImagePicker;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.QRCodeActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.Data.Product.ProductData;
import kr.co.cyvaren.Fragment.FragmentIntentIntegrator;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.ReportImageAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.CustomView.AddAirLineDialog;
import kr.co.cyvaren.Util.CustomView.AddPlaceDialog;
import kr.co.cyvaren.Util.CustomView.AddProductDialog;
import kr.co.cyvaren.Util.CustomView.SearchMachineDialog;

public class Add_Machine_Fragment extends Fragment {
    Handler handler;
    FragmentActivity fa;
    String ag_idx,pt_idx;
    TextView add_machine_pt_nameTV,add_machine_pt_ceoTV,add_machine_pt_codeTV,add_machine_add_companyTV,add_machine_cp_addrTV,add_machine_cp_addr_subTV;
    TextView add_machine_add_lineTV,add_machine_add_productTV,add_machine_make_dateTV,add_machine_qrTV,add_machine_product_typeTV;
    TextView add_machine_product_codeTV,add_machine_product_nameTV,add_machine_product_specTV,add_machine_saveTV;
    EditText add_machine_search_productET,add_machine_product_serialET,add_machine_running_totalET,add_machine_remain_timeET;
    RadioButton add_machine_qr_yBtn,add_machine_qr_nBtn;
    Spinner add_machine_select_companySN,add_machine_select_lineSN,add_machine_product_typeSN,add_machine_macSN;
    ImageView add_machine_search_productIV;
    RecyclerView add_machine_photoRV;
    ReportImageAdapter photo_adapter;
    LinearLayout add_machine_add_photoLL,add_machine_iotLL,add_machine_add_iotLL;
    ArrayAdapter<String> place_adapter, product_adapter, air_line_adapter, mac_adapter;
    private DatePickerDialog.OnDateSetListener callbackMethod;
    /**
     * mc_ttype holds the server's type code (COMP, TANK, SUCTION, MIST, COOLER, DRYER, TRAP,
     * FILTER), not the label shown on screen; it is set by the product dialogs or the type spinner
     * and sent as mc_ttype on save.
     */
    String place_str, air_line_str, product_str, qr_code, product,pd_idx, airline, mc_ttype, mac;
    String[] air_line_array, product_array;
    ArrayItem<CompanyData> companyItems;
    ArrayItem<ProductData> product_items;
    ArrayItem<MonitoringData> mac_items;
    ProductData productData;
    /**
     * Index of the chosen site in companyItems. It survives reloads, so when Get_partner runs
     * again after a dialog, Set_Content selects the same site instead of returning to the first.
     */
    int select_position = 0;
    /**
     * Air line index to select after the site list reloads; AddAirLineDialog's callback sets it so
     * that the new line is selected.
     */
    int air_position = 0;
    /**
     * True once the user has chosen either QR or no-QR IoT setup and the MAC lookup has not
     * failed; it makes save demand a MAC, running time and cycle and send the IoT fields.
     */
    boolean add_iot = false;
    boolean mac_is_correct = true;
    /**
     * Picked photo URIs as strings, kept in the same order as the adapter's items so a removal by
     * position affects both the same way; it is capped at three entries and parsed back into Uri
     * objects on save.
     */
    private ArrayList<String> arr = new ArrayList<>();


    /**
     * The handler passed in here is replaced by init_Handler during onCreateView before any
     * request goes out, so every ApiClient call in this class reports to that replacement.
     */
    public Add_Machine_Fragment(Handler handler, String ag_idx, String pt_idx) {
        this.handler = handler;
        this.ag_idx = ag_idx;
        this.pt_idx = pt_idx;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the hosting activity to be the app's own FragmentActivity; any other
        // host throws ClassCastException while the fragment attaches.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_add_machine, container, false);
        add_machine_pt_nameTV = (TextView) view.findViewById(R.id.add_machine_pt_nameTV);
        add_machine_pt_ceoTV = (TextView) view.findViewById(R.id.add_machine_pt_ceoTV);
        add_machine_pt_codeTV = (TextView) view.findViewById(R.id.add_machine_pt_codeTV);
        add_machine_add_companyTV = (TextView) view.findViewById(R.id.add_machine_add_companyTV);
        add_machine_select_companySN = (Spinner) view.findViewById(R.id.add_machine_select_companySN);
        add_machine_cp_addrTV = (TextView) view.findViewById(R.id.add_machine_cp_addrTV);
        add_machine_cp_addr_subTV = (TextView) view.findViewById(R.id.add_machine_cp_addr_subTV);
        add_machine_add_lineTV = (TextView) view.findViewById(R.id.add_machine_add_lineTV);
        add_machine_select_lineSN = (Spinner) view.findViewById(R.id.add_machine_select_lineSN);
        add_machine_add_productTV = (TextView) view.findViewById(R.id.add_machine_add_productTV);
        add_machine_search_productET = (EditText) view.findViewById(R.id.add_machine_search_productET);
        add_machine_search_productIV = (ImageView) view.findViewById(R.id.add_machine_search_productIV);
        add_machine_product_typeSN = (Spinner) view.findViewById(R.id.add_machine_product_typeSN);
        add_machine_product_codeTV = (TextView) view.findViewById(R.id.add_machine_product_codeTV);
        add_machine_product_nameTV = (TextView) view.findViewById(R.id.add_machine_product_nameTV);
        add_machine_product_specTV = (TextView) view.findViewById(R.id.add_machine_product_specTV);
        add_machine_running_totalET = (EditText) view.findViewById(R.id.add_machine_running_totalET);
        add_machine_remain_timeET = (EditText) view.findViewById(R.id.add_machine_remain_timeET);
        add_machine_add_photoLL = (LinearLayout) view.findViewById(R.id.add_machine_add_photoLL);
        add_machine_photoRV = (RecyclerView) view.findViewById(R.id.add_machine_photoRV);
        add_machine_iotLL = (LinearLayout) view.findViewById(R.id.add_machine_iotLL);
        add_machine_qrTV = (TextView) view.findViewById(R.id.add_machine_qrTV);
        add_machine_macSN = (Spinner) view.findViewById(R.id.add_machine_macSN);
        add_machine_saveTV = (TextView) view.findViewById(R.id.add_machine_saveTV);
        add_machine_product_typeTV = (TextView) view.findViewById(R.id.add_machine_product_typeTV);
        add_machine_add_iotLL = (LinearLayout) view.findViewById(R.id.add_machine_add_iotLL);
        add_machine_qr_yBtn = (RadioButton) view.findViewById(R.id.add_machine_qr_yBtn);
        add_machine_qr_nBtn = (RadioButton) view.findViewById(R.id.add_machine_qr_nBtn);

        qr_code = "NO QR CODE";
        add_machine_qrTV.setText(qr_code);

        // Converts a 6dp margin to pixels for this screen's density, so at a density of 2.0
        // px_margin is 12.
        int px_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics());
        // width of one cell in the 3-column photo grid
        int width = (Common.getInstance().getWidth(getActivity()) - (add_machine_photoRV.getPaddingLeft() +
                add_machine_photoRV.getPaddingRight() - 2 * px_margin)) / 3;
        add_machine_photoRV.setLayoutManager(new GridLayoutManager(getContext(), 3));
        photo_adapter = new ReportImageAdapter(getContext(), width);
        add_machine_photoRV.setAdapter(photo_adapter);
        // Order matters here: init_Handler must replace the handler before Get_partner sends its
        // request, or the site list reply would go to the handler passed to the constructor.
        init_Listener();
        init_Handler();
        Get_partner();


        return view;
    }


    /**
     * Asks for the partner's sites of type COMPANY; the reply comes back to the handler as
     * proc_admin_partner_view and, if it succeeds, leads to Set_Content.
     */
    void Get_partner() {
        HashMap<String, String> data = new HashMap<>();
        data.put("ag_idx", ag_idx);
        data.put("pt_idx", pt_idx);
        data.put("type", "COMPANY");
        new ApiClient(data, "proc_admin_partner_view", handler);
    }

    /**
     * Rebuilds the header, site, air line and product type spinners from companyItems. It reads
     * index 0 for the partner's name, CEO and code, so it must only run on a non-empty, successful
     * reply.
     */
    void Set_Content() {
        add_machine_pt_nameTV.setText(companyItems.get(0).getPtName());
        add_machine_pt_ceoTV.setText(companyItems.get(0).getPtCeo());
        add_machine_pt_codeTV.setText(companyItems.get(0).getPtCode());

        place_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
        for (int i = 0; i < companyItems.size(); i++) {
            place_adapter.add(companyItems.get(i).getCpName());
        }
        add_machine_select_companySN.setAdapter(place_adapter);

        // Selecting a site here fires the site spinner's listener later, and that listener
        // rebuilds the air line list again from the same entry.
        add_machine_select_companySN.setSelection(select_position);
        add_machine_cp_addrTV.setText(companyItems.get(select_position).getCpAddr());
        add_machine_cp_addr_subTV.setText(companyItems.get(select_position).getCpAddrSub());

        air_line_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
        // A site with no air line value gets the single entry "기본값", so the line spinner always
        // has at least one item to select.
        if(companyItems.getArrayitem().get(select_position).getCpAirline() == null){
            air_line_str = "기본값";
        }else {
            air_line_str = companyItems.get(select_position).getCpAirline().toString();
        }
        // The site's air lines are stored as one comma-separated string; for example "A,임시 에어라인,B"
        // gives the entries A and B, because "임시 에어라인" is always left out of the list.
        air_line_array = air_line_str.split(",");
        for (String air_line : air_line_array) {
            if (!air_line.equals("임시 에어라인")) {
                air_line_adapter.add(air_line);
            }
        }
        add_machine_select_lineSN.setAdapter(air_line_adapter);

        // If air_position is at or past the end of the rebuilt list, Spinner.setSelection leaves
        // the current selection as it is.
        add_machine_select_lineSN.setSelection(air_position);

        product_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
        // The labels must match the cases in the type spinner's listener exactly, because that
        // listener maps each label back to a server code.
        String[] arr = {"Compressor", "Tank", "After Cooler", "Dryer","Filter","흡착식", "OIL MIST SEPERATOR", "AUTO TRAP"};
        product_array = arr;
        for (String products : product_array) {
            product_adapter.add(products);
        }
        add_machine_product_typeSN.setAdapter(product_adapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A tap on a photo removes it from the grid and from arr at the same position, which keeps
        // the upload list built on save the same as what is shown.
        photo_adapter.setOnItemClickListener(new ReportImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                photo_adapter.removeItem(pos);
                arr.remove(pos);
            }
        });

    }

    void init_Listener() {

        // Each time a site is chosen, its address is shown and the air line spinner is refilled
        // from that site's comma-separated list, using the same fallback and filter as
        // Set_Content.
        add_machine_select_companySN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                add_machine_cp_addrTV.setText(companyItems.get(position).getCpAddr());
                add_machine_cp_addr_subTV.setText(companyItems.get(position).getCpAddrSub());
                // The adapter is cleared and refilled in place rather than replaced, so the line
                // spinner keeps the same adapter object and simply shows the new entries.
                air_line_adapter.clear();
                air_line_array = null;
                air_line_str = null;
                if(companyItems.getArrayitem().get(position).getCpAirline() == null){
                    air_line_str = "기본값";
                }else {
                    air_line_str = companyItems.get(position).getCpAirline().toString();
                }
                air_line_array = air_line_str.split(",");
                for (String air_line : air_line_array) {
                    if (!air_line.equals("임시 에어라인")) {
                        air_line_adapter.add(air_line);
                    }
                }
                // The line index is reset only when the site has really changed; when the same
                // site is selected again after a reload, the air line that Set_Content selected
                // stays in place.
                if (position != select_position) {
                    add_machine_select_lineSN.setSelection(0);
                }
                // airline is first set to the site's first air line; when the line spinner then
                // reports a selection, its listener overwrites airline with the chosen entry.
                airline = add_machine_select_lineSN.getItemAtPosition(0).toString();
                select_position = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        add_machine_select_lineSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                airline = add_machine_select_lineSN.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        add_machine_add_companyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the add-site dialog always reloads the site list, whether or not a
                // site was added, so the spinner shows any new entry.
                AddPlaceDialog dialog = new AddPlaceDialog(getContext(), handler,
                        ag_idx, pt_idx);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Get_partner();
                    }
                });
                dialog.show();
            }
        });

        add_machine_add_lineTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the current site's index and its existing air lines, and its
                // callback returns the position to select once the list has reloaded.
                AddAirLineDialog dialog = new AddAirLineDialog(
                        getContext(), handler,companyItems.get(select_position).getCpIdx(),air_line_array, new AddAirLineDialog.clickListener() {
                    @Override
                    public void clickBtn(HashMap<String, String> data) {
                        // Integer.parseInt throws if the callback's map has no "air_position"
                        // value or it is not numeric.
                        air_position = Integer.parseInt(data.get("air_position"));
                        Get_partner();
                    }
                });
                dialog.show();
            }
        });

        add_machine_search_productIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text is also kept in the product field, because the search reply
                // passes it on to SearchMachineDialog.
                product = add_machine_search_productET.getText().toString();
                if (TextUtils.isEmpty(product)){
                    Common.getInstance().toastShow(getContext(),"찾는 기종명을 입력해주세요.");
                }else {

                    HashMap<String, String> data = new HashMap<>();
                    data.put("ag_idx", ag_idx);
                    data.put("pd_name",product);
                    data.put("type","COMPANY");
                    new ApiClient(data, "proc_admin_search_machine", handler);
                }
            }
        });


        callbackMethod = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                String strMonth = "" + (monthOfYear + 1);
                if ((monthOfYear + 1) < 10) {
                    strMonth = "0" + strMonth;
                }

                String strDay = "" + (dayOfMonth);

                if (dayOfMonth < 10) {
                    strDay = "0" + strDay;
                }
                add_machine_make_dateTV.setText(year + "-" + strMonth + "-" + strDay);
            }
        };

        add_machine_add_productTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddProductDialog dialog = new AddProductDialog(getContext(), handler, ag_idx, pt_idx, new AddProductDialog.clickListener() {
                    @Override
                    public void clickBtn(HashMap<String, ProductData> data) {
                        // The server type code decides both mc_ttype and the fixed label; any code
                        // without a case clears mc_ttype and shows the type spinner again so the
                        // user can choose one.
                        ProductData productData = data.get("product_data");
                        add_machine_product_typeSN.setVisibility(View.GONE);
                        add_machine_product_typeTV.setVisibility(View.VISIBLE);
                        switch (productData.getPdTtype()){
                            case "COMP":
                                mc_ttype = "COMP";
                                add_machine_product_typeTV.setText("Compressor");
                                break;
                            case "TANK":
                                mc_ttype = "TANK";
                                add_machine_product_typeTV.setText("Tank");
                                break;
                            case "SUCTION":
                                mc_ttype = "SUCTION";
                                add_machine_product_typeTV.setText("흡착식");
                                break;
                            case "MIST":
                                mc_ttype = "MIST";
                                add_machine_product_typeTV.setText("OIL MIST SEPERATOR");
                                break;
                            case "COOLER":
                                mc_ttype = "COOLER";
                                add_machine_product_typeTV.setText("After Cooler");
                                break;
                            case "DRYER":
                                mc_ttype = "DRYER";
                                add_machine_product_typeTV.setText("Dryer");
                                break;
                            case "TRAP":
                                mc_ttype = "TRAP";
                                add_machine_product_typeTV.setText("AUTO TRAP");
                                break;
                            case "FILTER":
                                mc_ttype = "FILTER";
                                add_machine_product_typeTV.setText("Filter");
                                break;
                            default:
                                mc_ttype = null;
                                add_machine_product_typeSN.setVisibility(View.VISIBLE);
                                add_machine_product_typeTV.setVisibility(View.GONE);
                                break;
                        }
                        // pd_idx identifies the chosen product in the insert request, and the
                        // product name label set below is what save checks to decide that a
                        // product has been chosen.
                        pd_idx = productData.getPdIdx();
                        add_machine_product_codeTV.setText(productData.getPdCode());
                        add_machine_product_nameTV.setText(productData.getPdShortName());
                        add_machine_product_specTV.setText(productData.getPdSpec());
                    }
                });
                dialog.show();

            }
        });


        add_machine_add_photoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker only opens while fewer than three photos are held; at three, a dialog
                // explains the limit instead.
                if (photo_adapter.getItemCount() < 3) {
                    TedImagePicker.with(requireContext())
                            .startMultiImage(uriList -> {
                                // The loop stops at whichever comes first, the end of the picked
                                // list or three stored photos; for example, with two already held
                                // and four picked, only the first new one is kept.
                                for (int i = 0; i < uriList.size() && arr.size() < 3; i++) {
                                    arr.add(uriList.get(i).toString());

                                }
                                // Picked URIs are appended to arr up to three in total, and then
                                // arr is passed to the adapter as the full list.
                                photo_adapter.addItem(arr);



                            });

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("예시앱 작업자");
                    builder.setMessage("사진은 최대 3장까지 등록가능합니다.");
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });


        // Maps the chosen label back to its server code; the labels are the ones Set_Content put
        // in this spinner, so every entry has a case.
        add_machine_product_typeSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String type = add_machine_product_typeSN.getSelectedItem().toString();
                switch (type){
                    case "Compressor":
                        mc_ttype = "COMP";
                        break;
                    case "Tank":
                        mc_ttype = "TANK";
                        break;
                    case "흡착식":
                        mc_ttype = "SUCTION";
                        break;
                    case "OIL MIST SEPERATOR":
                        mc_ttype = "MIST";
                        break;
                    case "After Cooler":
                        mc_ttype = "COOLER";
                        break;
                    case "Dryer":
                        mc_ttype = "DRYER";
                        break;
                    case "AUTO TRAP":
                        mc_ttype = "TRAP";
                        break;
                    case "Filter":
                        mc_ttype = "FILTER";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        add_machine_add_iotLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                // Choosing IoT without a QR code resets the QR label to its sentinel text and asks
                // for the free MAC list with no parameters.
                qr_code = "NO QR CODE";
                add_machine_qrTV.setText(qr_code);
                add_iot = true;
                new ApiClient(data, "proc_influx_mac_get", handler);
            }
        });

        add_machine_qr_nBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked transition acts; the false event that the other radio's
                // listener causes by unchecking this one is ignored.
                if(isChecked){
                    qr_code = "NO QR CODE";
                    add_machine_qrTV.setText(qr_code);
                    add_iot = true;
                    // The two radio buttons are kept exclusive by hand: each one unchecks the
                    // other when it becomes checked.
                    add_machine_qr_yBtn.setChecked(false);
                    HashMap<String, String> data = new HashMap<>();
                    new ApiClient(data, "proc_influx_mac_get", handler);

                }

            }
        });

        add_machine_qr_yBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Starts the QR scanner in QRCodeActivity; the scan result comes back through
                    // onActivityResult below.
                    FragmentIntentIntegrator integrator = new FragmentIntentIntegrator(Add_Machine_Fragment.this);
                    integrator.setCaptureActivity(QRCodeActivity.class);
                    integrator.setBarcodeImageEnabled(true);
                    integrator.setOrientationLocked(false);
                    integrator.initiateScan();
                    add_machine_qr_nBtn.setChecked(false);

                }
            }
        });



        add_machine_macSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mac = add_machine_macSN.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        add_machine_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String running, cycle;
                running = add_machine_running_totalET.getText().toString();
                cycle = add_machine_remain_timeET.getText().toString();
                // A product counts as chosen only when its name label is non-empty; both product
                // dialogs fill that label.
                if(TextUtils.isEmpty(add_machine_product_nameTV.getText().toString())){
                    Common.getInstance().toastShow(getContext(),"등록할 기종을 검색 또는 추가해주세요.");
                }else {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("ag_idx", ag_idx);
                    data.put("pt_idx", pt_idx);
                    data.put("cp_idx", companyItems.get(select_position).getCpIdx());
                    data.put("pd_idx", pd_idx);
                    data.put("mc_airline", airline);
                    data.put("mc_ttype", mc_ttype);
                    data.put("mb_id",FragmentActivity.userItem.getArrayitem().getMbId());
                    data.put("mb_token", Common.getInstance().getPref(getContext(),"token"));


                    // The IoT checks run only when add_iot is set; otherwise qr_code, MAC, running
                    // time and cycle are left out of the request.
                    if (add_iot) {
                        if (!mac_is_correct || TextUtils.isEmpty(mac)) {
                            Common.getInstance().toastShow(getContext(), "MAC 주소를 확인 해주세요.");
                            return;
                        }
                        // Running time and cycle are sent exactly as typed, with no check that
                        // they are numbers.
                        if (TextUtils.isEmpty(running) || TextUtils.isEmpty(cycle)) {
                            Common.getInstance().toastShow(getContext(), "IoT정보 전체 항목을 입력해주세요.");
                            return;
                        }
                        data.put("qr_code", qr_code);
                        data.put("mc_iot_mac", mac);
                        data.put("mc_runningtime_total", running);
                        data.put("mc_cycle", cycle);
                    }
                    // The photo strings in arr are parsed back into Uri objects; any photos make
                    // the request use the ApiClient overload that takes a Uri list, and none use
                    // the plain form.
                    ArrayList<Uri> arrayList = new ArrayList<>();

                    for (int i = 0; i < arr.size(); i++) {
                        Uri uri = Uri.parse(arr.get(i));
                        arrayList.add(uri);
                    }
                    if (arrayList.size() > 0) {
                        new ApiClient(data, "proc_machine_insert", arrayList, handler);
                    } else {
                        new ApiClient(data, "proc_machine_insert", handler);
                    }
                }



            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan has null contents and an empty one has "", and both send control to the
        // else branch.
        IntentResult result = FragmentIntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result.getContents() != null && !result.getContents().equals("")) {
            qr_code = result.getContents();
            add_machine_qrTV.setText(qr_code);
            add_iot = true;
            HashMap<String, String> data_qr = new HashMap<>();
            // Every "Q" character is removed from the scanned code before the MAC lookup; for
            // example, "Q123" is sent as "123". The label and save still use the unchanged code.
            data_qr.put("qr_code", qr_code.replace("Q",""));
            Log.d("qr@@@", data_qr.toString());
            new ApiClient(data_qr, "proc_influx_mac_get", handler);
        } else {
            // Without a scan result the screen falls back to the no-QR choice; checking the no-QR
            // button fires its listener, which asks for the MAC list without a QR code.
            add_machine_qr_nBtn.setChecked(true);
            add_machine_qr_yBtn.setChecked(false);
        }
    }

    void init_Handler() {
        // Handles every server reply for this screen; msg.what 1 marks a reply to read, routed by
        // the "url" the request used, and any other value shows msg.obj as a toast.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Replies can arrive after the fragment has been detached; with no context there
                // is nothing to show a toast or build an adapter with, so the reply is dropped.
                if (getContext() == null) return;
                if (msg.what == 1) {
                    String url = msg.getData().getString("url");
                    if (url.equals("proc_admin_partner_view")) {
                        JsonObject json = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        companyItems = new Gson().fromJson(json, new TypeToken<ArrayItem<CompanyData>>() {
                        }.getType());
                        // On failure the raw reply is shown with its quote characters removed, and
                        // the spinners keep whatever they held before.
                        if (companyItems.isSuccess()) {
                            Set_Content();
                        } else {
                            Toast.makeText(getContext(), msg.obj.toString().replace("\"", ""), Toast.LENGTH_SHORT).show();
                        }
                    } else if (url.equals("proc_influx_mac_get")) {
                        JsonObject json = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        mac_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
                        // On "Y" the add-IoT button is hidden and the MAC spinner is refilled; on
                        // any other result the IoT section is hidden and add_iot is cleared, so
                        // save no longer asks for IoT fields.
                        if (json.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                            add_machine_add_iotLL.setVisibility(View.GONE);
                            // message "1" means a single MAC object instead of a list
                            if(json.get("resultItem").getAsJsonObject().get("message").getAsString().equals("1")){
                                // ArrayItem_ holds its arrayitem as one object, while ArrayItem
                                // holds a list; the reply is parsed into the type that matches its
                                // shape.
                                ArrayItem_<MonitoringData> item = new Gson().fromJson(json, new TypeToken<ArrayItem_<MonitoringData>>(){}.getType());
                                mac_adapter.add(item.getArrayitem().getMAC());
                            }else {
                                mac_items = new Gson().fromJson(json, new TypeToken<ArrayItem<MonitoringData>>() {
                                }.getType());
                                String str = "";
                                for (int i = 0; i < mac_items.size(); i++) {
                                    str = mac_items.getArrayitem().get(i).getMAC();
                                    mac_adapter.add(str);
                                }
                            }
                            add_machine_macSN.setAdapter(mac_adapter);
                            add_machine_iotLL.setVisibility(View.VISIBLE);
                        }else{
                            add_machine_add_iotLL.setVisibility(View.VISIBLE);
                            add_machine_iotLL.setVisibility(View.GONE);
                            Toast.makeText(getContext(), "등록 가능한 MAC이 없습니다.", Toast.LENGTH_SHORT).show();
                            // Clearing add_iot here means that after a failed lookup, save sends
                            // the machine without a QR code or MAC.
                            add_iot = false;
                        }
                    } else if (url.equals("proc_machine_insert")) {
                        JsonObject json = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        if(json.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                            Toast.makeText(getContext(),json.get("resultItem").getAsJsonObject().get("message").getAsString(),Toast.LENGTH_SHORT).show();
                            // After a successful insert the hosting activity is closed; any other
                            // result only shows the server's message and keeps the form so the
                            // user can change it and try again.
                            getActivity().finish();
                        }else {
                            Toast.makeText(getContext(),json.get("resultItem").getAsJsonObject().get("message").getAsString(),Toast.LENGTH_SHORT).show();
                        }
                    } else if(url.equals("proc_admin_search_machine")){
                        JsonObject json = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        product_items = new Gson().fromJson(json, new TypeToken<ArrayItem<ProductData>>(){}.getType());
                        if(product_items.isSuccess()){
                            // A successful search opens a picker over the results; choosing one
                            // fills the product labels, copies its short name into the search
                            // field and sets pd_idx and mc_ttype.
                            SearchMachineDialog dialog = new SearchMachineDialog(getContext(), handler, ag_idx,
                                    product, product_items, new SearchMachineDialog.clickListener() {
                                @Override
                                public void clickBtn(HashMap<String, ProductData> data) {
                                    productData = data.get("productData");
                                    add_machine_product_codeTV.setText(productData.getPdCode());
                                    add_machine_product_nameTV.setText(productData.getPdShortName());
                                    add_machine_product_specTV.setText(productData.getPdSpec());

                                    add_machine_search_productET.setText(productData.getPdShortName());

                                    pd_idx = productData.getPdIdx();
                                    // The null check comes before the switch because switching on
                                    // a null String throws NullPointerException; a product with no
                                    // type shows the spinner so the user can choose one.
                                    if(productData.getPdTtype() == null){
                                        add_machine_product_typeSN.setVisibility(View.VISIBLE);
                                        add_machine_product_typeTV.setVisibility(View.GONE);
                                    }else {
                                        add_machine_product_typeSN.setVisibility(View.GONE);
                                        add_machine_product_typeTV.setVisibility(View.VISIBLE);
                                        switch (productData.getPdTtype()){
                                            case "COMP":
                                                mc_ttype = "COMP";
                                                add_machine_product_typeTV.setText("Compressor");
                                                break;
                                            case "TANK":
                                                mc_ttype = "TANK";
                                                add_machine_product_typeTV.setText("Tank");
                                                break;
                                            case "SUCTION":
                                                mc_ttype = "SUCTION";
                                                add_machine_product_typeTV.setText("흡착식");
                                                break;
                                            case "MIST":
                                                mc_ttype = "MIST";
                                                add_machine_product_typeTV.setText("OIL MIST SEPERATOR");
                                                break;
                                            case "COOLER":
                                                mc_ttype = "COOLER";
                                                add_machine_product_typeTV.setText("After Cooler");
                                                break;
                                            case "DRYER":
                                                mc_ttype = "DRYER";
                                                add_machine_product_typeTV.setText("Dryer");
                                                break;
                                            case "TRAP":
                                                mc_ttype = "TRAP";
                                                add_machine_product_typeTV.setText("AUTO TRAP");
                                                break;
                                            case "FILTER":
                                                mc_ttype = "FILTER";
                                                add_machine_product_typeTV.setText("Filter");
                                                break;
                                            default:
                                                mc_ttype = null;
                                                add_machine_product_typeSN.setVisibility(View.VISIBLE);
                                                add_machine_product_typeTV.setVisibility(View.GONE);
                                                break;
                                        }
                                    }

                                }
                            });
                            dialog.show();

                        }else {
                            Common.getInstance().toastShow(getContext(),"일치하는 기종이 없습니다.");
                        }


                    }
                } else {
                    // Any reply whose what is not 1 is shown to the user as the raw text of
                    // msg.obj.
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        };
    }


}
