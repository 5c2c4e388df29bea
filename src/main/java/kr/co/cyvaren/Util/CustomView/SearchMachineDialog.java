/*
 * Shows a product-model search dialog pre-filled with an initial product name and result list, and
 * returns the tapped result to the caller. Tapping the search icon reads the EditText and, if it
 * is not empty, sends proc_admin_search_machine through ApiClient. The reply arrives at the
 * dialog's own handler, which either adds the rows to SearchMachineAdapter or shows a toast and
 * the empty-result label. A row tap passes the adapter's map to clickListener and dismisses the
 * dialog.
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
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Product.ProductData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.SearchMachineAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

public class SearchMachineDialog extends Dialog {

    Context context;
    /**
     * The handler passed to the constructor is replaced by init_Handler in onCreate, so search
     * replies come to this dialog's own handler.
     */
    private Handler hdr;
    private String ag_idx;
    /**
     * Search term sent as pd_name; starts as the constructor value and is overwritten from the
     * EditText on each icon tap.
     */
    private String product;
    private ArrayItem<ProductData> product_array;
    /**
     * Initial results shown on open; must be non-null because onCreate reads its array directly.
     */
    ArrayItem<ProductData> product_items;
    private clickListener clickListener;

    private EditText dlg_machine_search_productET;
    private ImageView dlg_machine_search_productIV;
    private RecyclerView dlg_search_machineRV;
    private TextView dlg_machine_search_noneTV;

    private SearchMachineAdapter machineAdapter;


    public SearchMachineDialog(@NonNull Context context, Handler hdr, String ag_idx,
                               String product, ArrayItem<ProductData> product_items, clickListener clickListener) {
        super(context);
        this.context = context;
        this.hdr = hdr;
        this.ag_idx = ag_idx;
        this.product = product;
        this.product_items = product_items;
        this.clickListener = clickListener;
    }

    public interface clickListener {
        void clickBtn(HashMap<String, ProductData> item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_search_machine);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        // The dialog takes 95% of the display width and 90% of its height, e.g. a 1080x1920
        // display gives 1026x1728.
        getWindow().setLayout((int) (width * 0.95f), (int) (height * 0.9f));

        dlg_machine_search_productET = (EditText) findViewById(R.id.dlg_machine_search_productET);
        dlg_machine_search_productIV = (ImageView) findViewById(R.id.dlg_machine_search_productIV);
        dlg_search_machineRV = (RecyclerView) findViewById(R.id.dlg_search_machineRV);
        dlg_machine_search_noneTV = (TextView) findViewById(R.id.dlg_machine_search_noneTV);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // reverseLayout draws adapter position 0 at the bottom of the vertical list rather than
        // the top.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        dlg_search_machineRV.setLayoutManager(manager);

        // Each tap forwards the adapter's map and closes the dialog, so one product is returned
        // per opening.
        machineAdapter = new SearchMachineAdapter(getContext(), map -> {
            clickListener.clickBtn(map);
            dismiss();
        });

        dlg_machine_search_productET.setText(product);

        dlg_search_machineRV.setAdapter(machineAdapter);
        machineAdapter.addItem(product_items.getArrayitem());
        // The empty-result label is hidden on open regardless of how many initial rows were given.
        dlg_machine_search_noneTV.setVisibility(View.GONE);

        // The handler is replaced before init_Listener wires the search icon, so every Get_Machine
        // request posts to this dialog's handler.
        init_Handler();

        init_Listener();

    }

    /**
     * Sends ag_idx, the current product term and a fixed type value; the reply comes back to hdr
     * tagged with the proc_admin_search_machine url.
     */
    void Get_Machine() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ag_idx", ag_idx);
        hashMap.put("pd_name", product);
        hashMap.put("type", "COMPANY");
        new ApiClient(hashMap, "proc_admin_search_machine", hdr);
    }

    void init_Listener() {
        dlg_machine_search_productIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                product = dlg_machine_search_productET.getText().toString();
                // An empty term shows a prompt toast and sends no request.
                if (TextUtils.isEmpty(product))
                    Common.getInstance().toastShow(getContext(), "찾는 기종명을 입력해주세요.");
                else
                    Get_Machine();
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
                    if (url.equals("proc_admin_search_machine")) {
                        JsonParser parser = new JsonParser();
                        JsonObject json = parser.parse(msg.obj.toString()).getAsJsonObject();

                        product_array = new Gson().fromJson(json, new TypeToken<ArrayItem<ProductData>>() {
                        }.getType());

                        // On failure the server's message is read from resultItem.message in the
                        // raw JSON, so that object must be present in a failed reply.
                        if (product_array.isSuccess()) {
                            machineAdapter.addItem(product_array.getArrayitem());
                            dlg_machine_search_noneTV.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(context, json.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            dlg_machine_search_noneTV.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
