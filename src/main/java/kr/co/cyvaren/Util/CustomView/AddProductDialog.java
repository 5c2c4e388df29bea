/*
 * A dialog for registering a new machine product: the user picks a facility category and fills in
 * category-specific fields, and the dialog posts the result to a product-add API call. Spinner and
 * radio selections are turned into short codes and stored in the pd_* fields as the user changes
 * them; the save button reads the text boxes, checks the fields that the current category needs,
 * and sends a request. Replies from both API calls come back through the handler made in
 * init_Handler, which fills the name spinner or hands the created product to the caller's
 * clickListener. onCreate must run init_Handler before Get_Product so the first list request
 * already uses this dialog's handler.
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
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.Product.ProductData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

public class AddProductDialog extends Dialog {
	/**
	 * Callback for the caller; it receives one map whose only key is "product_data", holding the
	 * product the server created.
	 */
	public interface clickListener {
	    void clickBtn(HashMap<String, ProductData> map);
	}
	
	//변수 모음
	private Context context;
	/**
	 * The handler passed to the constructor is replaced in onCreate by init_Handler, so every
	 * request this dialog sends is answered on the dialog's own handler.
	 */
	private Handler hdr;
	
	/**
	 * Request values built from the selections. ag_idx and pt_idx come from the constructor, and
	 * only ag_idx is sent. pd_type is never reassigned from "MAIN".
	 */
	private String ag_idx, pt_idx, pd_ttype, pd_type, pd_gu, pd_oil_type, pd_pressure, pd_cold, pd_play, pd_voltage, pd_frequency, pd_size; 
	private String pd_weight, pd_inout, pd_memo, pd_short_name;
	
	/**
	 * Result of the product list call, used to fill the name spinner.
	 */
	private ArrayItem<ProductData> model_items;
	/**
	 * Result of the product add call; its single item is passed to the callback.
	 */
	private ArrayItem_<ProductData> product_data;
	
	/**
	 * Field groups shown or hidden by category: type 1 shows a and d, type 2 shows b and c, type 3
	 * shows c and d.
	 */
	private LinearLayout show_type_aLL, show_type_bLL, show_type_cLL, show_type_dLL;
	
	//레이아웃 모음
	private TextView dlg_product_saveTV;	//저장 버튼
	private Spinner dlg_product_typeSN, dlg_product_nameSN, dlg_product_pressureSN, dlg_product_voltageSN, dlg_product_frequencySN, dlg_product_coldSN;	//시설물 구분/제조사/압력/상전/주파수/냉각 방식 선택
	private EditText dlg_product_nameET, dlg_product_memoET, dlg_product_sizeET, dlg_product_weightET, dlg_product_inoutET;	//시설물 직접 입력/ 비고 입력 / 사이즈 입력 / 중량 입력 / 입/출구 규격 입력
	private RadioButton dlg_product_oil_typeRB1, dlg_product_oil_typeRB2, dlg_product_guRB1, dlg_product_guRB2, dlg_product_guRB3;	//오일 인젝션/ 오일 프리 선택 / 피스톤/스크롤/스크류 선택
	private Spinner dlg_product_playSN;	//기동 방식 선택

	private String [] type_array, name_array, pressure_array, voltage_array, frequency_array, cold_array, play_array;
	private RadioGroup dlg_product_guRG, dlg_product_oil_typeRG;	//피스톤, 스크롤, 스크류  / 오일 인젝션 및 프리 선택 라디오컨텐츠

	private ArrayAdapter<String> type_adapter, name_adapter, pressure_adapter, voltage_adapter, frequency_adapter, cold_adapter, play_adapter;

	/**
	 * Category group chosen by the type spinner: 1 for compressor, 2 for tank, filter, mist
	 * separator and trap, 3 for cooler, dryer and suction. It stays 0 until a selection callback
	 * runs, and then save checks and sends only the common fields.
	 */
	private int type = 0;
	
	private clickListener clickListener;

	public AddProductDialog(Context context, Handler hdr, String ag_idx, String pt_idx, clickListener clickListener) {
		super(context);
		this.context = context;
		this.hdr = hdr;
		this.ag_idx = ag_idx;
		this.pt_idx = pt_idx;
		this.clickListener = clickListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setContentView(R.layout.dlg_add_product);

		//화면 사이즈 셋팅 코드
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		Point screen_size = new Point();
		display.getSize( screen_size );
		// Sizes the window as a share of the display, for example 1080x1920 gives 1026x1728.
		getWindow().setLayout((int)(screen_size.x * 0.95f), (int)(screen_size.y * 0.90f));	// 전체 화면에 대한 %

		dlg_product_typeSN = findViewById(R.id.dlg_product_typeSN);
		dlg_product_nameSN = findViewById(R.id.dlg_product_nameSN);
		dlg_product_nameET = findViewById(R.id.dlg_product_nameET);
		dlg_product_pressureSN = findViewById(R.id.dlg_product_pressureSN);
		dlg_product_voltageSN = findViewById(R.id.dlg_product_voltageSN);
		dlg_product_frequencySN = findViewById(R.id.dlg_product_frequencySN);
		dlg_product_coldSN = findViewById(R.id.dlg_product_coldSN);
		dlg_product_oil_typeRB1 = findViewById(R.id.dlg_product_oil_typeRB1);
		dlg_product_oil_typeRB2 = findViewById(R.id.dlg_product_oil_typeRB2);
		dlg_product_playSN = findViewById(R.id.dlg_product_playSN);
		dlg_product_memoET = findViewById(R.id.dlg_product_memoET);
		dlg_product_saveTV = findViewById(R.id.dlg_product_saveTV);
		dlg_product_sizeET = findViewById(R.id.dlg_product_sizeET);
		dlg_product_weightET = findViewById(R.id.dlg_product_weightET);
		dlg_product_inoutET = findViewById(R.id.dlg_product_inoutET);
		dlg_product_guRB1 = findViewById(R.id.dlg_product_guRB1);
		dlg_product_guRB2 = findViewById(R.id.dlg_product_guRB2);
		dlg_product_guRB3 = findViewById(R.id.dlg_product_guRB3);
		show_type_aLL = findViewById(R.id.show_type_aLL);
		show_type_bLL = findViewById(R.id.show_type_bLL);
		show_type_cLL = findViewById(R.id.show_type_cLL);
		show_type_dLL = findViewById(R.id.show_type_dLL);

		dlg_product_guRG = findViewById(R.id.dlg_product_guRG);
		dlg_product_oil_typeRG = findViewById(R.id.dlg_product_oil_typeRG);

		// Default codes that match the first radio button or spinner item of each group, so that a
		// type 1 save can pass without the user touching them. pd_pressure has no default and
		// stays null until the pressure spinner reports a selection.
		pd_gu = "PSOI";
		pd_cold = "A";
		pd_play = "A";
		pd_voltage = "A";
		pd_frequency = "A";
		pd_type = "MAIN";
		pd_ttype = "COMP";
        pd_oil_type = "INJEC";

		// Starts with the compressor layout, which matches the defaults above and the first type
		// item.
		show_type_aLL.setVisibility(View.VISIBLE);
		show_type_bLL.setVisibility(View.GONE);
		show_type_cLL.setVisibility(View.GONE);
		show_type_dLL.setVisibility(View.VISIBLE);

		// The handler must exist before Get_Product sends its first request, and the listeners are
		// attached before the adapters are set.
		init_Handler();
		init_Listener();
		init_Spinners();
		Get_Product();
	}
	
	/**
	 * Asks the server for the names already registered for the current pd_ttype. The reply arrives
	 * on hdr under the url "proc_admin_product_list" and rebuilds the name spinner.
	 */
	void Get_Product() {
	    // 제조사 정보 조회
		HashMap<String, String> map = new HashMap<>();
		map.put("ag_idx", ag_idx);
		map.put("pd_ttype", pd_ttype);
		new ApiClient(map, "proc_admin_product_list", hdr);
    }
	
	/**
	 * Fills the fixed spinners. The order of each array must match the position switches in
	 * init_Listener, since codes are chosen by position, not by label.
	 */
	void init_Spinners() {

		type_array = new String[]{"Compressor", "Tank", "After Cooler", "Dryer", "Filter", "흡착식", "OIL MIST SEPERATOR", "AUTO TRAP"};
		type_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
		for(String str : type_array) {
			type_adapter.add(str);
		}
		dlg_product_typeSN.setAdapter(type_adapter);

		pressure_array = new String[]{"7k", "7.5k", "8k", "8.5k", "9k", "9.5k", "9.9k", "10k", "10.2k", "13k"};
		pressure_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
		for(String str : pressure_array) {
			pressure_adapter.add(str);
		}
		dlg_product_pressureSN.setAdapter(pressure_adapter);

		voltage_array = new String[]{"220V(단상)", "220V(삼상)", "380V(삼상)", "440V(삼상)", "2400V(삼상)", "3300V(삼상)", "6600V(삼상)"};
		voltage_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
		for(String str : voltage_array) {
			voltage_adapter.add(str);
		}
		dlg_product_voltageSN.setAdapter(voltage_adapter);

		frequency_array = new String[]{"50HZ", "60HZ"};
		frequency_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
		for(String str : frequency_array) {
			frequency_adapter.add(str);
		}
		dlg_product_frequencySN.setAdapter(frequency_adapter);

		cold_array = new String[]{"공냉식", "수냉식"};
		cold_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
		for(String str : cold_array) {
			cold_adapter.add(str);
		}
		dlg_product_coldSN.setAdapter(cold_adapter);

		play_array = new String[]{"직입", "Y-D", "인버터", "Y-D&인버터"};
		play_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
		for(String str : play_array) {
			play_adapter.add(str);
		}
		dlg_product_playSN.setAdapter(play_adapter);
	}
	
	void init_Listener() {
		type_array = new String[8];
		type_array[0] = "Compressor";
		type_array[1] = "Tank";
        type_array[2] = "After Cooler";
        type_array[3] = "Dryer";
		type_array[4] = "Filter";
        type_array[5] = "흡착식";
		type_array[6] = "OIL MIST SEPERATOR";
		type_array[7] = "AUTO TRAP";

		// Changing category resets the layout, clears the typed name and reloads the name list for
		// the new pd_ttype.
		dlg_product_typeSN.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Maps the position to a group and a server code. For example, position 3
				// ("Dryer") gives type 3 and "DRYER", which shows the c and d groups.
				switch (position) {
					case 0:
						type = 1;
						pd_ttype = "COMP";
						break;

					case 1:
						type = 2;
						pd_ttype = "TANK";
						break;

					case 2:
						type = 3;
						pd_ttype = "COOLER";
						break;

					case 3:
						type = 3;
						pd_ttype = "DRYER";
						break;

					case 4:
						type = 2;
						pd_ttype = "FILTER";
						break;

					case 5:
						type = 3;
						pd_ttype = "SUCTION";
						break;

					case 6:
						type = 2;
						pd_ttype = "MIST";
						break;

					case 7:
						type = 2;
						pd_ttype = "TRAP";
						break;
				}

				if(type == 1) {
					show_type_aLL.setVisibility(View.VISIBLE);
					show_type_bLL.setVisibility(View.GONE);
					show_type_cLL.setVisibility(View.GONE);
					show_type_dLL.setVisibility(View.VISIBLE);
				}else if(type == 2) {
					show_type_aLL.setVisibility(View.GONE);
					show_type_bLL.setVisibility(View.VISIBLE);
					show_type_cLL.setVisibility(View.VISIBLE);
					show_type_dLL.setVisibility(View.GONE);
				}else if(type == 3) {
					show_type_aLL.setVisibility(View.GONE);
					show_type_bLL.setVisibility(View.GONE);
					show_type_cLL.setVisibility(View.VISIBLE);
					show_type_dLL.setVisibility(View.VISIBLE);
				}

				// The old name may belong to another category, so it is cleared before the new
				// list arrives.
				dlg_product_nameET.getText().clear();

                Get_Product();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Position to pressure code. The codes are not in alphabetical order, for example position
		// 8 ("10.2k") gives "I2" and position 6 ("9.9k") gives "D".
		dlg_product_pressureSN.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						pd_pressure  = "A";
						break;

					case 1:
						pd_pressure  = "E";
						break;

					case 2:
					    pd_pressure  = "F";
						break;

					case 3:
						pd_pressure  = "B";
						break;

					case 4:
						pd_pressure  = "C";
						break;

					case 5:
					    pd_pressure  = "G";
						break;

					case 6:
						pd_pressure  = "D";
						break;

					case 7:
					    pd_pressure  = "H";
						break;

					case 8:
					    pd_pressure  = "I2";
						break;

					case 9:
					    pd_pressure  = "I3";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		dlg_product_guRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The button is found through its id and matched on its visible text, so the
				// labels in the layout must be exactly "PISTON", "SCROLL" and "SCREW". Any other
				// label leaves pd_gu unchanged.
				RadioButton radioButton = findViewById(checkedId);
				switch (radioButton.getText().toString()) {
					case "PISTON" :
					    pd_gu = "PSOI";
						break;
					case "SCROLL" :
					    pd_gu = "SCOI";
						break;
					case "SCREW" :
					    pd_gu = "SWOI";
						break;
				}
			}
		});

		dlg_product_oil_typeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioButton = findViewById(checkedId);
				// As above, the labels must read "INJECTION" or "FREE".
				switch (radioButton.getText().toString()) {
					case "INJECTION" :
					    pd_oil_type = "INJEC";
						break;
					case "FREE" :
					    pd_oil_type = "FREE";
						break;
				}
			}
		});

		dlg_product_coldSN.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
					    pd_cold = "A";
						break;
					case 1:
					    pd_cold = "B";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		dlg_product_playSN.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
					    pd_play = "A";
						break;
					case 1:
					    pd_play = "B";
						break;
					case 2:
					    pd_play = "C";
						break;
					case 3:
					    pd_play = "D";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		dlg_product_voltageSN.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 4 ("2400V(삼상)") maps to "A3", not "E", so the codes do not follow the
				// list order.
				switch (position) {
					case 0:
					    pd_voltage = "A";
						break;
					case 1:
					    pd_voltage = "B";
						break;
					case 2:
					    pd_voltage = "C";
						break;
					case 3:
					    pd_voltage = "D";
						break;
					case 4:
					    pd_voltage = "A3";
						break;
					case 5:
					    pd_voltage = "F";
						break;
					case 6:
					    pd_voltage = "G";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		dlg_product_frequencySN.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
					    pd_frequency = "A";
						break;

					case 1:
					    pd_frequency = "B";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		// Position 0 is the "(직접입력)" entry that the handler always adds first. Choosing it clears
		// pd_short_name so save falls back to the typed name. Any other entry is copied into the
		// text box and into pd_short_name.
		dlg_product_nameSN.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(position == 0) {
					pd_short_name  = "";
				}
				else {
					dlg_product_nameET.setText(dlg_product_nameSN.getSelectedItem().toString());
					pd_short_name  = dlg_product_nameSN.getSelectedItem().toString();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		dlg_product_saveTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text fields are read only at save time, while spinner and radio codes were
				// stored as they changed.
				pd_weight = dlg_product_weightET.getText().toString();
				pd_inout = dlg_product_inoutET.getText().toString();
				pd_memo = dlg_product_memoET.getText().toString();
				pd_size = dlg_product_sizeET.getText().toString();
                
				// A name picked from the list wins over typed text. When pd_short_name is empty or
				// null, the text box is used.
				String short_name = pd_short_name;
				if (TextUtils.isEmpty(short_name)) {
					short_name = dlg_product_nameET.getText().toString();
				}
				if (TextUtils.isEmpty(short_name)) {
					Common.getInstance().toastShow(getContext(), "비고란을 제외한 전체 항목을 입력해주세요.");
					return;
				}

				// Common fields sent for every category. The category-specific ones are added
				// below.
				HashMap<String, String> map = new HashMap<>();
				map.put("ag_idx", ag_idx);
				map.put("pd_ttype", pd_ttype);
				map.put("pd_type", pd_type);

				map.put("pd_short_name", short_name);

				if (type == 1) {
					// All of these have defaults except pd_pressure, so in practice this rejects a
					// compressor only when no pressure has been reported yet.
					if (TextUtils.isEmpty(pd_gu)
							|| TextUtils.isEmpty(pd_oil_type)
							|| TextUtils.isEmpty(pd_pressure)
							|| TextUtils.isEmpty(pd_cold)
							|| TextUtils.isEmpty(pd_play)
							|| TextUtils.isEmpty(pd_voltage)
							|| TextUtils.isEmpty(pd_frequency)) {
						Common.getInstance().toastShow(getContext(), "비고란을 제외한 전체 항목을 입력해주세요.");
						return;
					}

					map.put("pd_gu", pd_gu);
					map.put("pd_oil_type", pd_oil_type);
					map.put("pd_pressure", pd_pressure);
					map.put("pd_cold", pd_cold);
					map.put("pd_play", pd_play);
					map.put("pd_voltage", pd_voltage);
					map.put("pd_frequency", pd_frequency);

				} else if (type == 2) {
					// Tank-like items need size, weight and the inlet/outlet spec typed in.
					if (TextUtils.isEmpty(pd_size) || TextUtils.isEmpty(pd_weight) || TextUtils.isEmpty(pd_inout)) {
						Common.getInstance().toastShow(getContext(), "비고란을 제외한 전체 항목을 입력해주세요.");
						return;
					}
					
					map.put("pd_size", pd_size);
					map.put("pd_weight", pd_weight);
					map.put("pd_inout", pd_inout);
				}
				else if (type == 3) {
					// pd_voltage and pd_frequency start as "A" and are only set to non-empty
					// codes, so this rejects only an empty weight or inlet/outlet field.
					if (TextUtils.isEmpty(pd_weight)
							|| TextUtils.isEmpty(pd_inout)
							|| TextUtils.isEmpty(pd_voltage)
							|| TextUtils.isEmpty(pd_frequency)) {
						Common.getInstance().toastShow(getContext(), "비고란을 제외한 전체 항목을 입력해주세요.");
						return;
					}

					map.put("pd_weight", pd_weight);
					map.put("pd_inout", pd_inout);
					map.put("pd_voltage", pd_voltage);
					map.put("pd_frequency", pd_frequency);
				}

				// The memo is optional and is sent only when something was typed.
				if(!TextUtils.isEmpty(pd_memo)) {
					map.put("pd_memo", pd_memo);
				}

				Log.d("데이터 확인@@@", map.toString());

				// The reply comes back on hdr under the url "proc_machine_product_add".
				new ApiClient(map, "proc_machine_product_add", hdr);
			}
		});
	}
	
	void init_Handler() {
        // Handles replies for both calls. Each message is expected to carry the call name under
        // "url" in its data bundle and the response body in obj.
        hdr = new Handler() {
        	@Override
        	public void handleMessage(Message msg) {
        		super.handleMessage(msg);

				String url = msg.getData().getString("url");

				// what == 1 is handled as a server reply routed by url. Any other value shows obj
				// as a toast.
				switch(msg.what) {
					case 1:
						if(url.equals("proc_admin_product_list")) {
							JsonParser jsonParser = new JsonParser();
							JsonObject jsonObject = jsonParser.parse(msg.obj.toString()).getAsJsonObject();
							
							Gson gson = new Gson();
							// Parses the list reply as ArrayItem<ProductData> and reads its
							// success flag.
							model_items = gson.fromJson(jsonObject, new TypeToken<ArrayItem<ProductData>>(){}.getType());
							
							if(model_items.isSuccess()) {
	        					name_adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item);
	        					// The manual-entry item is always position 0, which the name
	        					// listener depends on. When the list call fails, the spinner still
	        					// gets this single entry so the user can type a name.
	        					name_adapter.add("(직접입력)");		
	                            for(int i = 0; i < model_items.size(); i ++) {
	                                ProductData item = model_items.get(i);
	                                name_adapter.add(item.getPdShortName());
	                            }
	                            dlg_product_nameSN.setAdapter(name_adapter);
	        				}else{
	        					name_adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item);
	        					name_adapter.add("(직접입력)");
								dlg_product_nameSN.setAdapter(name_adapter);
	        					// On failure the server message is read from resultItem.message,
	        					// so the reply must contain that object.
	        					Toast.makeText(getContext(), jsonObject.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
	        				}
						} 
						else if(url.equals("proc_machine_product_add")) {
							JsonParser jsonParser = new JsonParser();
							JsonObject jsonObject = jsonParser.parse(msg.obj.toString()).getAsJsonObject();
							
							Gson gson = new Gson();
							product_data = gson.fromJson(jsonObject, new TypeToken<ArrayItem_<ProductData>>(){}.getType());
							
							if(product_data.isSuccess()) {
								Toast.makeText(getContext(), jsonObject.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
								
								// Wraps the created product under "product_data" for the caller
								// before the dialog closes.
								HashMap<String, ProductData> product_map = new HashMap<>();
								ProductData product_data2 = product_data.getArrayitem();
								product_map.put("product_data", product_data2);
								
								clickListener.clickBtn(product_map);

								dismiss();
	        				}else{
	        					Toast.makeText(getContext(), jsonObject.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();

	        					// The dialog closes after a failed save too, so the user has to
	        					// reopen it to try again.
	        					dismiss();
	        				}
						}
						break;

					// Shows obj as text, so obj must not be null for any message that reaches this
					// branch.
					default:
						Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
						break;
				}
        	}
        };
	}
}
