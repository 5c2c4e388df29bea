/*
 * Shows the partner details passed in the bundle. The next button opens the second signup step in
 * a new FragmentActivity and closes the current one. onCreateView fills the views through
 * Set_Contents and keeps ag_idx and pt_idx, which the click handler forwards as value1 and value2.
 * Because the listener reads those ids at click time, the order of init_Listener and Set_Contents
 * does not matter.
 */
package kr.co.cyvaren.Fragment.Join;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.R;

public class Join_Step_First_Fragment extends Fragment {


    FragmentActivity fa;
    private Handler hdr;

    Bundle bundle;
    String ag_idx;
    String pt_idx;

    String pt_name;
    String pt_ceo;

    String pt_code;

    String pt_tel;
    String pt_condition;
    String pt_addr;
    String pt_addr_sub;

    TextView join_pt_nameTV;
    TextView join_pt_ceoTV;

    TextView join_pt_codeTV;

    TextView join_pt_telTV;
    TextView join_pt_conditionTV;
    TextView join_pt_addressTV;
    TextView join_nextTV;

    private Handler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fa = (FragmentActivity)getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }

    /**
     * The bundle must be non-null, because Set_Contents reads every value from it when the view is
     * created.
     */
    public Join_Step_First_Fragment(Handler handler, Bundle bundle) {
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mview = inflater.inflate(R.layout.frag_join_step_first, container, false);

        join_pt_nameTV = mview.findViewById(R.id.join_pt_nameTV);
        join_pt_ceoTV = mview.findViewById(R.id.join_pt_ceoTV);
        join_pt_codeTV = mview.findViewById(R.id.join_pt_codeTV);
        join_pt_telTV = mview.findViewById(R.id.join_pt_telTV);
        join_pt_conditionTV = mview.findViewById(R.id.join_pt_conditionTV);
        join_pt_addressTV = mview.findViewById(R.id.join_pt_addressTV);
        join_nextTV = mview.findViewById(R.id.join_nextTV);

        init_Listener();
        Set_Contents();

        return mview;
    }

    /**
     * A missing single key shows as empty text. The address joins pt_addr and pt_addr_sub with one
     * space, and string concatenation turns a missing part into the text "null".
     */
    void Set_Contents() {

        ag_idx = bundle.getString("ag_idx");
        pt_idx = bundle.getString("pt_idx");

        join_pt_nameTV.setText(bundle.getString("pt_name"));
        join_pt_ceoTV.setText(bundle.getString("pt_ceo"));
        join_pt_codeTV.setText(bundle.getString("pt_code"));
        join_pt_telTV.setText(bundle.getString("pt_tel"));
        join_pt_conditionTV.setText(bundle.getString("pt_condition"));
        join_pt_addressTV.setText(bundle.getString("pt_addr") + " " +bundle.getString("pt_addr_sub"));
    }

    void init_Listener() {

        join_nextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the two ids are carried on, as value1 and value2, with "type" naming the
                // next screen.
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                intent.putExtra("title", "회원가입");
                intent.putExtra("type", "join_step_second");
                intent.putExtra("value1", ag_idx);
                intent.putExtra("value2", pt_idx);

                startActivity(intent);
                // Finishing this activity removes the first step, so going back from the second
                // step does not return here.
                getActivity().finish();
            }
        });
    }
}
