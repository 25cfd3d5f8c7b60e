/*
 * A demo activity that fixes portrait orientation and starts K1O1Run on the default channel before
 * calling super.onCreate. It then wires buttons to sample role-submit, charge, user-center and
 * logout calls. The registered listener writes each result into the User_text field, and onDestroy
 * releases the SDK before the activity itself.
 */
package com.zalribex;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telrivik.listener.sdkListener;
import com.evnenix.wudao.uc.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	public static String userId=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before ngamerun so that screenDirection is already "H" when UserCenter later copies
		// it into the config.
		K1O1Run.setScreenOrientation(this, false);
		// Index 0 keeps the channel string passed to ngamerun.
		K1O1Run.setChannel(0);
		K1O1Run.ngamerun(this,"3377414777-3083751288");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		// Stored statically in K1O1Run; each result replaces the text of User_text.
		K1O1Run.setCenterListener(new sdkListener()
		{

			@Override
			public void CenterResult(String myResult)
			{
				Log.i("myResult", myResult);
				EditText UserText = MainActivity.this.findViewById(R.id.User_text);
				UserText.setText(myResult);
			}});
		// The test1, test2 and Quick Login buttons have empty handlers.
		Button test1= findViewById(R.id.test1);
		test1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});
		Button test2= findViewById(R.id.test2);
		test2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});
		Button test3= findViewById(R.id.test3);
		test3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				JSONObject json=new JSONObject();
				// If a put fails, the error is only printed and whatever was built so far is still
				// submitted.
				try {
					json.put("roleid", "R0010");
					json.put("rolename", "令狐一冲");
					json.put("rolelevel", "99");
					json.put("zoneid", "192825");
					json.put("zonename", "游戏一区-逍遥谷");

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				K1O1Run.SdkSubmitExtendData(json.toString());
			}
		});
		Button Logoutbutton=findViewById(R.id.Logout_Button);
		
        Logoutbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                K1O1Run.UserLogout(MainActivity.this);
            }});
		
		Button Chargebutton = findViewById(R.id.Charge_Click_Button);
		Chargebutton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
                JSONObject json=new JSONObject();
                // A sample order sent as a JSON string; K1O1Run.charge also records this activity
                // as the current charge activity.
                try {
                    json.put("userid", "123456");
                    json.put("price","1");
                    json.put("currency","CNY");
                    json.put("iapname","com.pop1");
                    json.put("reserved","DB$$$0$$$roleIde");
                    json.put("amount","100");
                    json.put("rolename","令狐一冲");
                    json.put("zonename","游戏一区-逍遥谷");
                    json.put("rolelevel","99");
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                K1O1Run.charge(MainActivity.this,json.toString());//充值方法
			}});
		
		Button Ubutton = findViewById(R.id.user_Click_Button);
		Ubutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The "yes"/"no" result is ignored; before the config has arrived this click does
				// nothing visible.
				K1O1Run.UserCenter(MainActivity.this);
			}});
		Button QLbutton = findViewById(R.id.Quick_Login_Button);
		QLbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}});

	}

	@Override
	protected void onDestroy() {
		Log.i("Destroy", "my activity");
		K1O1Run.SDKDestroy(this);
		super.onDestroy();
	}
}
