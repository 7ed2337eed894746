/*
 * Login screen that sends the phone number and password to the server and, on success, saves the
 * account and opens the main screen. initViews looks up the input fields, initListener wires
 * login, forgot-password and register, and loadData starts an update check. login checks the phone
 * length, shows a progress dialog and sends the request. Both the success and the error callbacks
 * dismiss that dialog and report the result in a short toast.
 */
package com.talsalia.taohuatong.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.entity.UserConfig;
import com.talsalia.taohuatong.net.AppAction;
import com.talsalia.taohuatong.net.AppActionImpl;
import com.talsalia.taohuatong.tools.IcallUtils;
import com.talsalia.taohuatong.tools.NetWorkUtils;
import com.talsalia.taohuatong.tools.TUtils;
import com.talsalia.taohuatong.tools.ViewUtils;
import com.talsalia.taohuatong.ui.UpdateManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private EditText edit_phone,edit_password;
	private String phone,password;
	/**
	 * Shared user configuration; it supplies the update settings and receives the account after a
	 * successful login.
	 */
	private UserConfig config;
	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.login);
		config=UserConfig.instance();
		edit_phone=(EditText) getView(R.id.edit_phone);
		edit_password=(EditText) getView(R.id.edit_password);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		ViewUtils.getViewUtils(this).setOnclick(R.id.login_commit,new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
			  login();
			}
		});
		
		ViewUtils.getViewUtils(this).setOnclick(R.id.login_miss,new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().startActivity(LoginActivity.this,ForgetActivity.class);
			}
		});
		
		ViewUtils.getViewUtils(this).setOnclick(R.id.login_register,new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().startActivity(LoginActivity.this,RegisterActivity.class);
			}
		});
	}
	@Override
	public void loadData() {
	 // An update check runs only when the update flag is set and an update URL is present.
	 if(config.isupdate && config.update_url.length()>0){
		 String vString="";
			try {
				// If the package lookup fails, vString stays empty and the check is still made
				// with an empty version.
				vString=getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
		 UpdateManager updateManager = new UpdateManager(this, config.update_url,vString);
	     updateManager.checkUpdate();
	 }
	}
	private ProgressDialog dialog;
	public void login(){
		IcallUtils.hideSoftInput(this);
		phone=edit_phone.getText().toString();
		password=edit_password.getText().toString();
		// The only input check is that the phone number has exactly 11 characters; the password is
		// sent as typed.
		if(phone.length()!=11){
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		
		dialog = ProgressDialog.show(this, "提示", "正在登录");
		AppAction app = new AppActionImpl(this);
		app.Login(phone,password,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// code starts at -1, so a reply without a readable code falls into the default
				// case and only msg is shown, which may be empty.
				int code = -1;
				String msg = "";
				String uid="";
				try {
					code = response.getInt("code");
					msg = response.getString("msg");
					// A missing data object or uid leaves uid as the empty string, which is still
					// saved when code is 1.
					if(response.has("data")){
						JSONObject json=response.getJSONObject("data");
						if(json.has("uid")){
							uid= json.getString("uid");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(dialog!=null){
					dialog.dismiss();
				}
				
				switch (code) {
				// Code 1 is the only success value; any other code just shows the server's
				// message.
				case 1:
					msg="登录成功！";
					config.phone=phone;
					config.password=password;
					config.uid=uid;
					config.isLogin=true;
					// The account is saved before navigating, so it persists even if starting
					// MainActivity fails.
					config.saveUserConfig(LoginActivity.this);
					if(MainActivity.isInstanciated()){
						// An existing main screen is closed first, so the one started next is
						// fresh and picks up the new account.
						MainActivity.instance().finish();
					}
					AppManager.getAppManager().startActivity(LoginActivity.this,MainActivity.class,true);
					break;

				default:
					break;
				}
				
				TUtils.showShort(getApplicationContext(), msg);	
			}
			},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(dialog!=null){
					dialog.dismiss();
				}
				// The toast tells the user whether to try again later or to check the network,
				// depending on whether any network is currently available.
				if(NetWorkUtils.isNetWorkAvailable(LoginActivity.this)){
					TUtils.showShort(LoginActivity.this,"请求失败，请稍后再试");
				}else{
					TUtils.showShort(LoginActivity.this,"请求失败，请检查网络");
				}
			}
			});
	}
}
