/*
 * Runs the app's main screen, a four-page pager driven by bottom tabs, and links the Linphone SIP
 * core to the rest of the UI. onCreate tints the status bar, builds the fragments, starts the
 * Linphone service (polling on a thread until it is ready), wires tabs to the pager and reports
 * network state to the dialer page. Linphone call callbacks open OutCallZBActivity for outgoing
 * audio calls; when a call ends they toast, broadcast ACTION_SOCHANGE, which wipes the core's call
 * logs, and reopen the call screen if a call remains. mHandler relays numeric codes between this
 * activity and the dialer fragment's own handler.
 */
package com.talsalia.taohuatong.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsalia.taohuatong.R;
import com.talsalia.taohuatong.adapter.FragmentAdapter;
import com.talsalia.taohuatong.entity.UserConfig;
import com.talsalia.taohuatong.fragment.ContactFragment;
import com.talsalia.taohuatong.fragment.DialerFragment;
import com.talsalia.taohuatong.fragment.FoundFragment;
import com.talsalia.taohuatong.fragment.MoreFragment;
import com.talsalia.taohuatong.listener.MainFragmentChangeListener;
import com.talsalia.taohuatong.net.PreLoading;
import com.talsalia.taohuatong.service.ContacterSyncService;
import com.talsalia.taohuatong.tools.CallsLogDB;
import com.talsalia.taohuatong.tools.LoadPhone2;
import com.talsalia.taohuatong.tools.NetWorkUtils;
import com.talsalia.taohuatong.tools.SystemBarTintManager;
import com.talsalia.taohuatong.ui.CustomViewPager;
import com.talsalia.taohuatong.ui.UpdateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallLog;
import org.linphone.core.LinphoneChatMessage;
import org.linphone.core.LinphoneCore;
import org.linphone.core.OnlineStatus;
import org.linphone.mediastream.LinphoneManager;
import org.linphone.mediastream.LinphoneUtils;
import org.linphone.service.LinphoneService;
import org.linphone.service.LinphoneSimpleListener;

public class MainActivity extends FragmentActivity implements LinphoneSimpleListener.LinphoneOnRegistrationStateChangedListener,
LinphoneSimpleListener.LinphoneOnCallStateChangedListener, LinphoneSimpleListener.LinphoneOnMessageReceivedListener, LinphoneManager.EcCalibrationListener {
	/**
	 * Set in initVariables. instance() and isInstanciated() expose it to other classes, and
	 * startsip and flush use it as their Context.
	 */
	private static MainActivity instance;
	private RelativeLayout menu_bottom_1,menu_bottom_2,menu_bottom_3,menu_bottom_4;
	/**
	 * Static so showbottom and dismissbottom can be static; both need onCreate to have found the
	 * view first.
	 */
	private static LinearLayout menu_bottom;
	private CustomViewPager main_fragment;
	/**
	 * Order is fixed: 0 dialer, 1 contacts, 2 found, 3 more. ChangeFragment and mHandler cast by
	 * index, so the order must match the pager positions. onDestroy clears and nulls it.
	 */
	private List<Fragment> list_fragment = new ArrayList<Fragment>();
	private FragmentAdapter fadapter;
	private ImageView image_1;
	private CallsLogDB db;
	private OrientationEventListener mOrientationHelper;
	/**
	 * Last snapped angle (0, 90, 180 or 270) seen by the orientation listener; -1 means no reading
	 * yet, so the first real reading is always applied.
	 */
	private int mAlwaysChangingPhoneAngle = -1;
	private static final int callActivity = 19;
	/**
	 * Message code that clears the back-press flag 2000 ms after the first press.
	 */
	public static final int EXIT_INFO=1010;   
	/**
	 * phone and name are read only when startIncallActivity builds its intent, so they must be set
	 * before a call starts.
	 */
	public static String phone ="";
	public static String name ="";
	private SharedPreferences sp;
	
	public static MainActivity instance() {
		return instance;
	}

	public static final boolean isInstanciated() {
		return instance != null;
	}
	
	/**
	 * On KitKat and later, makes the status bar translucent and paints a tinted view behind it in
	 * the app color. Older versions keep the default bar.
	 */
	private void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_app_color);//通知栏所需颜色
        }

    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    
	/**
	 * Must run before loadData, which hands list_fragment to the pager adapter. The receiver
	 * registered here is released in onDestroy.
	 */
	public void initVariables(){
		
		instance = this;
		try {
			// Clearing first keeps a repeated call from appending a second set of pages.
			list_fragment.clear();
			Fragment f1 = new DialerFragment();
			Fragment f2 = new ContactFragment();
			Fragment f3 = new FoundFragment();
			Fragment f4 = new MoreFragment();
			
			list_fragment.add(f1);
			list_fragment.add(f2);
			list_fragment.add(f3);
			list_fragment.add(f4);
			


		} catch (Exception e) {
			e.printStackTrace();
		}

		db = new CallsLogDB(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_SOCHANGE");
		// Unregistered in onDestroy.
		registerReceiver(myBrocast, intentFilter);
		
		startsip();
		
		
	}
	
	private MyBrocast myBrocast = new MyBrocast();
	/**
	 * Receives ACTION_SOCHANGE, which onCallStateChanged sends when a call ends, fails or is
	 * released.
	 */
	public class MyBrocast extends BroadcastReceiver{  

        @Override  
        public void onReceive(Context context, Intent intent) {  
            if(intent.getAction().equals("ACTION_SOCHANGE")){  
                setCallsLogs();
            }
        }  
          
    }  
	
	/**
	 * Posts to the main thread. Once there, the work ends in initLogsLists, which removes every
	 * call log the core holds. It does nothing if LinphoneManager does not exist yet.
	 */
	public void setCallsLogs() {
		mHandler.post(new Runnable() {
			public void run() {
				if (LinphoneManager.isInstanciated()) {
					initLogsLists(Arrays.asList(LinphoneManager.getLc().getCallLogs()));
				}
			}

		});
	}

	/**
	 * Removes each given log from the core. With the full list from setCallsLogs this empties the
	 * call history; an empty list changes nothing.
	 */
	protected void initLogsLists(List<LinphoneCallLog> logs) {
		for (LinphoneCallLog i : logs) {
			LinphoneManager.getLc().removeCallLog(i);
		}

	}
	
	/**
	 * If the service is already up it is configured at once; otherwise the service is started and
	 * ServiceWaitThread waits for it.
	 */
	private void startsip() {

		if (LinphoneService.isReady()) {
			onServiceReady();
		} else {
			// start linphone as background  
			startService(new Intent(Intent.ACTION_MAIN).setClass(instance, LinphoneService.class));
			mThread = new ServiceWaitThread();
			mThread.start();
		}
	}
	private ServiceWaitThread mThread;

	/**
	 * Registers this activity class as the one LinphoneService launches when an incoming call is
	 * received.
	 */
	private void onServiceReady() {
		final Class<? extends Activity> classToStart = MainActivity.class;
		LinphoneService.instance().setActivityToLaunchOnIncomingReceived(classToStart);
	}
	
	/**
	 * Checks readiness every 200 ms off the main thread, then posts onServiceReady back through
	 * mHandler so the service is configured on the UI thread. An interrupt ends the wait by
	 * throwing.
	 */
	private class ServiceWaitThread extends Thread {
		public void run() {
			while (!LinphoneService.isReady()) {
				try {
					sleep(200);
				} catch (InterruptedException e) {
					throw new RuntimeException("开启服务失败");
				}
			}
			mHandler.post(new Runnable() {
				public void run() {
					onServiceReady();
				}
			});
			mThread = null;
		}
	}
    /**
     * Back is handled as a double press. The first press sets isExit, shows a toast and schedules
     * EXIT_INFO after 2000 ms. A second press before that message arrives finishes the activity
     * and ends the process. Other keys go to the default handling, and back returns false.
     */
    @Override    
    public boolean onKeyDown(int keyCode, KeyEvent event) {    
        boolean result = false;  
        if(keyCode == KeyEvent.KEYCODE_BACK){    
            if(isExit == false ) {    
                isExit = true;    
                Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();    
                Message msg = new Message();    
                msg.what = EXIT_INFO;    
                mHandler.sendMessageDelayed(msg, 2000);   


            } else {    
                finish();  
                System.exit(0);  
            }  
        } else {    
            result = super.onKeyDown(keyCode, event);    
        }   
        return result;   
    }
  
    private boolean isExit = false;   
    @SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler(){
  	  
        public void handleMessage (Message msg) {   
        	DialerFragment DialerF = null;
            switch (msg.what) {    
	            case EXIT_INFO: 
	                isExit = false;
	                break;
	            case 901:
	            	try {
						DialerF = (DialerFragment) list_fragment.get(0);
						DialerF.handler.sendEmptyMessage(901);
					} catch (Exception e) {
					}
	            	break;
	            case 902:     
	            	try {
						DialerF = (DialerFragment) list_fragment.get(0);
						DialerF.handler.sendEmptyMessage(902);
					} catch (Exception e) {
					}
	            	break;
	            case 1://呼叫失败     
	                Toast.makeText(MainActivity.this, "呼叫失败", Toast.LENGTH_SHORT).show();
	                break;
	            case 2://通话结束    
	                Toast.makeText(MainActivity.this, "通话结束", Toast.LENGTH_SHORT).show();
	                break;
	            default:   
	                break;  
            }   
        }
    };
    
    /**
     * Undoes what setup registered: the Linphone listener from onResume, both broadcast receivers
     * and the orientation sensor. super.onDestroy runs after all of that.
     */
    @Override
    protected void onDestroy() {
        
        LinphoneManager.removeListener(this);
        unregisterReceiver(myBrocast);
        unregisterReceiver(mReceiver);
        if (mOrientationHelper != null) {
        	mOrientationHelper.disable();
        }
        try{
        	if(list_fragment !=null){
        		list_fragment.clear();
        		list_fragment = null;
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }
        super.onDestroy();
        System.gc();
    }
    
	@SuppressLint("CommitPrefEdits")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initSystemBar();
		initVariables();
		sp = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            LinphoneManager.getInstance().initFromConf();
        } catch (Throwable e) {
            Log.e("error","Error while initializing from config in first login activity");
        }

		menu_bottom_1 = (RelativeLayout) this.findViewById(R.id.menu_bottom_1);
		menu_bottom_2 = (RelativeLayout) this.findViewById(R.id.menu_bottom_2);
		menu_bottom_3 = (RelativeLayout) this.findViewById(R.id.menu_bottom_3);
		menu_bottom_4 = (RelativeLayout) this.findViewById(R.id.menu_bottom_4);
		main_fragment = (CustomViewPager) findViewById(R.id.main_fragment);
		image_1 = (ImageView) this.findViewById(R.id.image_1);
		menu_bottom = (LinearLayout) this.findViewById(R.id.menu_bottom);
		
		initListener();
		loadData();
		flush();
		
		// Posting defers PreLoading until after onCreate returns, still on the main thread.
		mHandler.post(new Runnable() {			
			@Override
			public void run() {
				new PreLoading(MainActivity.this);
				
			}
		});		
		
		new LoadPhone2(instance);
		Intent contacter = new Intent(MainActivity.this,ContacterSyncService.class);
		startService(contacter);
	
		registerBoardCast();
	}
	/**
	 * mReceiver is registered only here and unregistered in onDestroy.
	 */
	private void registerBoardCast() {  
        IntentFilter filter = new IntentFilter();  
        filter.addAction("action_xiaoxi");
        registerReceiver(mReceiver, filter);  
    } 
	/**
	 * On action_xiaoxi, shows the stored message dialog first and then broadcasts Mes_Title.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
        
        public void onReceive(Context context, Intent intent) { 
            if(intent != null){              
               String action = intent.getAction();
                if(action.equals("action_xiaoxi")){
                    showXiaoXi();
                    sendBroCastTo();
                }
            }
        }
	};
	
	protected void sendBroCastTo() {
		 Intent intent = new Intent();  
         intent.setAction("Mes_Title");
         sendBroadcast(intent); 
		
	}

	/**
	 * Reads title and msg from the default preferences. The dialog appears only when at least one
	 * of them is non-empty; for example, title "" with msg "x" still shows it. The 查看 button opens
	 * MyMessageActivity and closes the dialog.
	 */
	protected void showXiaoXi() {
		String title = sp.getString("title", "");
		String msg = sp.getString("msg", "");
		if(!title.equals("") || !msg.equals("")){
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.act_dialog, null);
			final Dialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setContentView(layout);
			Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
			Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);		
			dialog_cancel.setText("关闭");
			dialog_ok.setText("查看");
			dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		            Intent intent=new Intent(MainActivity.this,MyMessageActivity.class);
		            MainActivity.this.startActivity(intent);
		            dialog.dismiss();					
				}
			});
			TextView dialog_text_about = (TextView) layout.findViewById(R.id.dialog_text_about);
			TextView dialog_text = (TextView) layout.findViewById(R.id.dialog_text);
			dialog_text.setText(title);
			dialog_text_about.setText(msg);				

		}		
	}

	/**
	 * Static access to the bottom bar; calling it before onCreate has set menu_bottom would fail.
	 */
	public static void showbottom(){
		menu_bottom.setVisibility(View.VISIBLE);
	}
	
	public static void dismissbottom(){
		menu_bottom.setVisibility(View.GONE);
	}
	
	/**
	 * Removing before adding keeps repeated resumes from registering this listener twice. Presence
	 * is set online on each resume, and any exception is only logged.
	 */
	@Override
	protected void onResume() {
		
		try {
			LinphoneManager.removeListener(this);
			LinphoneManager.addListener(this);
			refreshStatus(OnlineStatus.Online);
		} catch (Exception ex) {
			Log.e("MainActivity", "Linphon管理出错： " + ex.getMessage());
		}
		super.onResume();
	}
	
	/**
	 * Only acts when LinphoneManager exists. If the core lookup returns null, the resulting
	 * exception is caught in onResume.
	 */
	private void refreshStatus(OnlineStatus online){
		if(LinphoneManager.isInstanciated() ){
			LinphoneManager.getLcIfManagerNotDestroyedOrNull().setPresenceInfo(0, "", online);
		}
	}

	/**
	 * Each tab goes through ChangeFragment. Swipes are reported to MainFragmentChangeListener
	 * instead.
	 */
	public void initListener(){
		menu_bottom_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeFragment(FragmentsAvailable.BOTTOM_1);
			}
		});
		
		menu_bottom_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeFragment(FragmentsAvailable.BOTTOM_2);
			}
		});
		
		menu_bottom_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeFragment(FragmentsAvailable.BOTTOM_3);
			}
		});
		
		menu_bottom_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeFragment(FragmentsAvailable.BOTTOM_4);
			}
		});
		main_fragment.setOnPageChangeListener(new MainFragmentChangeListener(this));	
		
	}
	
	/**
	 * Shows page 0 with tab 1 highlighted. An update check runs only when the config asks for one
	 * and gives a non-empty URL. If the package lookup fails, an empty version name is passed.
	 */
	public void loadData(){		
		fadapter = new FragmentAdapter(getSupportFragmentManager(), list_fragment);
		main_fragment.setAdapter(fadapter);
		main_fragment.setOffscreenPageLimit(0);
		main_fragment.setCurrentItem(0);
		selectMenu(FragmentsAvailable.BOTTOM_1);
		
		UserConfig config=UserConfig.instance();
		if(config.isupdate && config.update_url.length()>0){
			String vString="";
			try {
				vString=getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			UpdateManager updateManager=new UpdateManager(this,config.update_url,vString);
			updateManager.checkUpdate();
		}
	}
	
	/**
	 * Highlights the tab, switches pages without animation and messages the dialer. Tab 1 from
	 * another page sends 999. Tapping tab 1 again toggles the keypad: if it is visible, 998 is
	 * sent and the arrow-up icon shown; otherwise 999 is sent. Every other tab sends 909 to the
	 * dialer.
	 */
	public void ChangeFragment(FragmentsAvailable menuToSelect){
		selectMenu(menuToSelect);
		DialerFragment DialerF=(DialerFragment) list_fragment.get(0);
		switch(menuToSelect){
		case BOTTOM_1: 
			if (main_fragment.getCurrentItem()!=0) {	
				main_fragment.setCurrentItem(0, false);	
				DialerF.handler.sendEmptyMessage(999);
				image_1.setBackgroundResource(R.drawable.bottom_bg_1);	
			}else {
				if(DialerF!=null && DialerF.dialer_num!=null){
					if(DialerF.dialer_num.getVisibility() == View.VISIBLE){
						DialerF.handler.sendEmptyMessage(998);	
						image_1.setBackgroundResource(R.drawable.bottom_over_up);	
					}else {
						DialerF.handler.sendEmptyMessage(999);
						image_1.setBackgroundResource(R.drawable.bottom_bg_1);
						menu_bottom_1.setSelected(true);
					}
				}
			}
			break;
		case BOTTOM_2: 
			ContactFragment contactF=(ContactFragment) list_fragment.get(1);
			// The contact page gets FRESH only when arriving from another page, not on a
			// re-tap.
			if(main_fragment.getCurrentItem()!=1 && contactF!=null){
				contactF.handler.sendEmptyMessage(ContactFragment.FRESH);
			}
			main_fragment.setCurrentItem(1, false);			
			if(DialerF!= null && DialerF.dialer_num != null){
				DialerF.handler.sendEmptyMessage(909);
			}
			break;
		case BOTTOM_3: 
			main_fragment.setCurrentItem(2, false);
			if(DialerF!= null && DialerF.dialer_num != null){
				DialerF.handler.sendEmptyMessage(909);
			}
			break;
		case BOTTOM_4:
			main_fragment.setCurrentItem(3, false);
			if(DialerF!= null && DialerF.dialer_num != null){
				DialerF.handler.sendEmptyMessage(909);
			}			
			break;
		default:
			break;
		}			
	}
	
	/**
	 * Clears all four tabs before selecting one, so exactly one ends up selected.
	 */
	public void selectMenu(FragmentsAvailable menuToSelect){
		resetSelection();
		switch (menuToSelect) {
		case BOTTOM_1:
			menu_bottom_1.setSelected(true);
			break;
		case BOTTOM_2:
			menu_bottom_2.setSelected(true);
			break;
		case BOTTOM_3:
			menu_bottom_3.setSelected(true);
			break;
		case BOTTOM_4:
			menu_bottom_4.setSelected(true);
			break;
		default:
			break;
		}
	}
	/**
	 * Also restores image_1's default background, which ChangeFragment may then replace.
	 */
	private void resetSelection(){
		menu_bottom_1.setSelected(false);
		menu_bottom_2.setSelected(false);
		menu_bottom_3.setSelected(false);
		menu_bottom_4.setSelected(false);
		image_1.setBackgroundResource(R.drawable.bottom_bg_1);
	}
	
	/**
	 * Reports connectivity to the dialer page through mHandler: 901 for no network, 902 when a
	 * network is available. Queuing the message means it is handled after onCreate returns.
	 */
	private void flush(){
		if(!NetWorkUtils.isNetWorkAvailable(instance)){
			instance().mHandler.sendEmptyMessage(901);
		}else{		
			instance().mHandler.sendEmptyMessage(902);
		}
	}

	@Override
	public void onEcCalibrationStatus(LinphoneCore.EcCalibratorStatus status, int delayMs) {		
	}

	@Override
	public void onMessageReceived(LinphoneAddress from, LinphoneChatMessage message) {
	}

	@Override
	public void onCallStateChanged(LinphoneCall call,LinphoneCall.State state, String message) {
		Log.i("xxxxx", state.toString());
		// Incoming calls are left to onNewIntent; outgoing audio calls open OutCallZBActivity; end,
		// error and release toast, clear logs and return to any remaining call.
		if(state == LinphoneCall.State.IncomingReceived) {
		
		} else if(state == LinphoneCall.State.OutgoingInit){
			if (call.getCurrentParamsCopy().getVideoEnabled()) {
			} else {
				startIncallActivity(call);
			}
		}else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error || state == LinphoneCall.State.CallReleased) {
			// Error shows 呼叫失败 via code 1 and CallEnd shows 通话结束 via code 2. CallReleased adds no
			// toast, but all three states broadcast.
			if(state == LinphoneCall.State.Error){
				mHandler.sendEmptyMessage(1);
			}else if(state == LinphoneCall.State.CallEnd){
				mHandler.sendEmptyMessage(2);
			}
			Intent intent = new Intent("ACTION_SOCHANGE");		
			sendBroadcast(intent);
			resetClassicMenuLayoutAndGoBackToCallIfStillRunning();
		}
	
	}

	private void resetClassicMenuLayoutAndGoBackToCallIfStillRunning(){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!LinphoneManager.isInstanciated()) return;
				// Only the first call is considered; video calls are left alone and no second
				// OutCallZBActivity is started. With no call left the orientation sensor stops.
				if (LinphoneManager.getLc().getCallsNb() > 0) {
					LinphoneCall call = LinphoneManager.getLc().getCalls()[0];
					if (call.getCurrentParamsCopy().getVideoEnabled()) {
						return;
					}
					if(!OutCallZBActivity.isInstanciated()){
						startIncallActivity(call);
					}
				} else if (mOrientationHelper != null) {
					mOrientationHelper.disable();
				}
			}
		});
	}
	
	
	@Override
	public void onRegistrationStateChanged(LinphoneCore.RegistrationState state) {

	}
	
	
	/**
	 * currentCall is not used. The screen receives the static phone and name, and the orientation
	 * sensor is started before the launch.
	 */
	public void startIncallActivity(LinphoneCall currentCall) {
		Intent intent = new Intent(this, OutCallZBActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("name", name);

		startOrientationSensor();
		startActivity(intent);
	}
	
	/**
	 * The listener is created once and enabled on every call. It is disabled when no calls remain
	 * and in onDestroy.
	 */
	private void startOrientationSensor() {
		if (mOrientationHelper == null) {
			mOrientationHelper = new LocalOrientationEventListener(this);
		}
		mOrientationHelper.enable();
	}
	
	
	/**
	 * Does nothing before initVariables has set instance. If the first call is past
	 * IncomingReceived and is audio-only, the call screen opens unless it is already open. Any
	 * call still ringing is then routed to OutCallZBActivity when that exists, otherwise to
	 * InCallZBActivity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (instance == null) {
			return;
		}
		if (LinphoneManager.getLc().getCalls().length > 0) {
			LinphoneCall[] calls = LinphoneManager.getLc().getCalls();
			if (calls.length > 0) {
				LinphoneCall call = calls[0];	
				if (call != null && call.getState() != LinphoneCall.State.IncomingReceived) {
					if (!call.getCurrentParamsCopy().getVideoEnabled() && !OutCallZBActivity.isInstanciated()) {
						startIncallActivity(call);
					}
				}
			}
			Collection<LinphoneCall.State> incoming = new ArrayList<LinphoneCall.State>();
			incoming.add(LinphoneCall.State.IncomingReceived);
			if (LinphoneUtils.getCallsInState(LinphoneManager.getLc(),incoming).size() > 0) {
				if (OutCallZBActivity.isInstanciated()) {
					OutCallZBActivity.instance().startIncomingCallActivity();
				} else {
					startActivity(new Intent(this,InCallZBActivity.class));
				}
			}
		}
		super.onNewIntent(intent);
	}
	
	/**
	 * 当前手机方向检测事件监听器.
	 */
	private class LocalOrientationEventListener extends OrientationEventListener {
		public LocalOrientationEventListener(Context context) {
			super(context);
		}

		/**
		 * Snaps the raw angle to a quadrant. For example, 20 and 330 give 0, 45 and 100 give 90,
		 * 135 gives 180, and 225 and 315 give 270. Repeats of the last quadrant are ignored.
		 */
		@Override
		public void onOrientationChanged(final int o) {
			if (o == OrientationEventListener.ORIENTATION_UNKNOWN) {
				return;
			}
			int degrees = 270;
			if (o < 45 || o > 315)
				degrees = 0;
			else if (o < 135)
				degrees = 90;
			else if (o < 225)
				degrees = 180;

			if (mAlwaysChangingPhoneAngle == degrees) {
				return;
			}
			mAlwaysChangingPhoneAngle = degrees;
			// Turns the phone angle into the opposite rotation, so 90 becomes 270, 270 becomes 90,
			// and 0 stays 0 because of the modulo.
			degrees = (360 - degrees) % 360;
			LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
			if (lc != null) {
				lc.setDeviceRotation(degrees);
				LinphoneCall currentCall = lc.getCurrentCall();
				if (currentCall != null) {
					// Only a current call with both camera and video enabled gets updateCall;
					// other calls just keep the new device rotation.
					if (currentCall.cameraEnabled() && currentCall.getCurrentParamsCopy().getVideoEnabled()) {
						lc.updateCall(currentCall, null);
					}
				}
			}
		}
	}
}
