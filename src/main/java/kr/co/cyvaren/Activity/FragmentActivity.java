/*
 * Hosts one fragment per launch: init() reads the "type" extra, builds the matching fragment from
 * the extras that fragment's constructor needs, and places it into R.id.frame. The extras are
 * plain strings, a Bundle, a string list or Serializable models such as CompanyData, and each
 * fragment also receives the activity's handler. The activity sets up no listeners and adds no
 * message handling of its own, so the screen's work lives in the hosted fragment.
 */
package kr.co.cyvaren.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.Data.Product.RelayData;
import kr.co.cyvaren.Fragment.Join.Find_Password_Fragment;
import kr.co.cyvaren.Fragment.Join.Join_Step_First_Fragment;
import kr.co.cyvaren.Fragment.Join.Join_Step_Second_Fragment;
import kr.co.cyvaren.Fragment.Main.Add_Machine_Fragment;
import kr.co.cyvaren.Fragment.Main.Alarm_Report_Fragment;
import kr.co.cyvaren.Fragment.Main.Company_Management_Fragment;
import kr.co.cyvaren.Fragment.Main.Help_Service_Fragment;
import kr.co.cyvaren.Fragment.Main.Machine_Alarm_Fragment;
import kr.co.cyvaren.Fragment.Main.Machine_Management_Fragment;
import kr.co.cyvaren.Fragment.Main.Main_Menu_Fragment;
import kr.co.cyvaren.Fragment.Main.Member_Info_Fragment;
import kr.co.cyvaren.Fragment.Main.Member_Management_Fragment;
import kr.co.cyvaren.Fragment.Main.Monitoring_Compare_Fragment;
import kr.co.cyvaren.Fragment.Main.Monitoring_Report_Fragment;
import kr.co.cyvaren.Fragment.Main.Option_Interlock_Fragment;
import kr.co.cyvaren.Fragment.Main.Option_IoT_Fragment;
import kr.co.cyvaren.Fragment.Main.Option_Machine_Fragment;
import kr.co.cyvaren.Fragment.Main.Password_Setting_Fragment;
import kr.co.cyvaren.Fragment.Main.Place_Modify_Fragment;
import kr.co.cyvaren.Fragment.Main.Report_Publish_Fragment;
import kr.co.cyvaren.Fragment.Main.Report_Publish_Setting_Fragment;
import kr.co.cyvaren.Fragment.Main.Service_List_Fragment;
import kr.co.cyvaren.Fragment.Menu.Service_registration_Fragment;
import kr.co.cyvaren.Fragment.Relay_Schedule2_Fragment;
import kr.co.cyvaren.Fragment.Relay_Schedule_Fragment;
import kr.co.cyvaren.R;

/**
 * Hosts every sub screen: the "type" extra picks the fragment, the "title" extra is shown in the
 * title bar, and value1..value3 carry the fragment's data the way its sender put them.
 */
public class FragmentActivity extends ActivityBasic {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and title are set before super.onCreate, the same order WebviewAct uses.
        super.setContentView(R.layout.activity_fragment, getIntent().getStringExtra("title"));
        // A re-created screen builds its fragment anew in init(); the fragments take their data
        // through constructors, so the system is not asked to restore them.
        super.onCreate(null);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        Fragment fragment = null;
        // type must be present, because switching on a null String throws NullPointerException. An
        // unknown type matches no case, leaves fragment null, and the frame stays empty.
        switch (type) {
            case "join_step_first":
                // Here value1 is read as a Bundle, not as a String.
                fragment = new Join_Step_First_Fragment(handler, intent.getBundleExtra("value1"));
                break;
            case "join_step_second":
                fragment = new Join_Step_Second_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"));
                break;
            case "find_password":
                fragment = new Find_Password_Fragment(handler);
                break;
            case "main_menu":
                // value2 is optional. With no CompanyData the two-argument constructor is used,
                // and with one the three-argument form.
                CompanyData companyData = (CompanyData) intent.getSerializableExtra("value2");
                fragment = companyData == null ? new Main_Menu_Fragment(handler, intent.getStringExtra("value1"))
                        : new Main_Menu_Fragment(handler, intent.getStringExtra("value1"), companyData);
                break;
            case "password_setting":
                fragment = new Password_Setting_Fragment(handler, intent.getStringExtra("value1"));
                break;
            case "add_machine":
                fragment = new Add_Machine_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"));
                break;
            case "company_management":
                fragment = new Company_Management_Fragment(handler);
                break;
            case "machine_management":
                fragment = new Machine_Management_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"));
                break;
            case "machine_alarm":
                fragment = new Machine_Alarm_Fragment(handler);
                break;
            case "service_list":
                // A missing extra casts to null and is passed on as is.
                fragment = new Service_List_Fragment(handler, (CompanyData) intent.getSerializableExtra("value1"));
                break;
            case "service_registration":
                fragment = new Service_registration_Fragment(handler, (CompanyData) intent.getSerializableExtra("value1"));
                break;
            case "report_publish":
                fragment = new Report_Publish_Fragment(handler, intent.getStringExtra("value1"));
                break;
            case "report_publish_setting":
                fragment = new Report_Publish_Setting_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"));
                break;
            case "relay_schedule":
                // The key relay_schedule builds Relay_Schedule2_Fragment from three strings, while
                // relay_schedule2 below builds Relay_Schedule_Fragment from a relay list, so a
                // sender must pick the key that matches the data it put.
                fragment = new Relay_Schedule2_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"), intent.getStringExtra("value3"));
                break;
            case "relay_schedule2":
                // Unchecked cast: the extra must be an ArrayList. Element types are not checked
                // here, so a wrong row type fails only when a row is read.
                fragment = new Relay_Schedule_Fragment(handler, (ArrayList<RelayData>) intent.getSerializableExtra("value1"));
                break;
            case "member_info":
                fragment = new Member_Info_Fragment(handler);
                break;
            case "member_management":
                fragment = new Member_Management_Fragment(handler);
                break;
            case "help_service":
                fragment = new Help_Service_Fragment(handler);
                break;
            case "alarm_report":
                // value1 is read as a String list, not as a single string.
                fragment = new Alarm_Report_Fragment(handler, intent.getStringArrayListExtra("value1"), intent.getStringExtra("value2"));
                break;
            case "monitoring_report":
                // monitoring_report reads year, month and week, while monitoring_report2 reads
                // start_date and end_date instead. Both pass value1, select_type and cp_name to
                // two different Monitoring_Report_Fragment constructors.
                fragment = new Monitoring_Report_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("select_type"),
                        intent.getStringExtra("year"), intent.getStringExtra("month"), intent.getStringExtra("week"), intent.getStringExtra("cp_name"));
                break;
            case "monitoring_report2":
                fragment = new Monitoring_Report_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("select_type"),
                        intent.getStringExtra("start_date"), intent.getStringExtra("end_date"), intent.getStringExtra("cp_name"));
                break;
            case "monitoring_compare":
                // value2 and value3 must be present, because toString() on a missing CharSequence
                // extra throws NullPointerException.
                fragment = new Monitoring_Compare_Fragment(handler, (ArrayList<String>) intent.getSerializableExtra("value1"),
                        intent.getCharSequenceExtra("value2").toString(), intent.getCharSequenceExtra("value3").toString());
                break;
            case "option_iot":
                // This case reads four values, value1 to value4.
                fragment = new Option_IoT_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"),
                        intent.getStringExtra("value3"), intent.getStringExtra("value4"));
                break;
            case "option_machine":
                fragment = new Option_Machine_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"));
                break;
            case "option_interlock":
                fragment = new Option_Interlock_Fragment(handler, intent.getStringExtra("value1"), intent.getStringExtra("value2"),
                        intent.getStringExtra("value3"));
                break;
            case "place_adjust":
                fragment = new Place_Modify_Fragment(handler, (CompanyData) intent.getSerializableExtra("value1"));
                break;
        }
        // replace() drops any fragment already in R.id.frame before adding the new one. commit()
        // schedules the change rather than running it at once.
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }

    /**
     * Empty because the activity binds no views of its own; only R.id.frame is used, in init().
     */
    @Override
    protected void init_Listener() {
    }

    /**
     * This activity adds no message handling of its own.
     */
    @Override
    protected void getMessage(Message msg) {
    }
}
