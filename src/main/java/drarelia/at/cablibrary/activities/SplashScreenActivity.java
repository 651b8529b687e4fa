package drarelia.at.cablibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.events.StartMainActivityEvent;
import drarelia.at.cablibrary.events.StartupCallFinishedEvent;
import drarelia.at.cablibrary.objects.Dialog;
import drarelia.at.cablibrary.objects.DynamicDialogFragmentCallbackReturnObject;
import drarelia.at.cablibrary.statics.Statics;
import drarelia.at.cablibrary.utils.BaseUtils;
import drarelia.at.cablibrary.utils.HLog;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * activities / Splashscreen that is shown at the start of the application
 * shows the application version name and version number
 * when the dialogFragment is closed callback is triggered that starts the official application
 *
 */
public class SplashScreenActivity extends EventbusBaseActivity {

	/**
	 * stores the time of create SplashScreenActivity in milliseconds
	 */
	private long mStartTime = -1;

	/**
	 * the dialogs of the startup call that are still to be shown
	 */
	private Stack<Dialog> mDialogs = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash_screen);
		
		Statics.app_versionName = SplashScreenActivity.this.getString(R.string.splash_screen_version_prefix) + BaseUtils.getVersionName(SplashScreenActivity.this);
		Statics.app_versionNumber = BaseUtils.getVersionCodeName(SplashScreenActivity.this);
		
		Statics.generateUserAgent();
		
		if(getSupportActionBar() != null) {
			HLog.d(Statics.TAG, "HIDE action bar SplashScreen");
			getSupportActionBar().hide();
		}
		
		TextView versionTextView = (TextView)findViewById(R.id.splash_version);
		// The label is built as additional text + "V" + version name + "_CV" + version code.
		versionTextView.setText(Statics.splashScreenAdditionalText + "V" +
				Statics.app_versionName + "_CV" + Statics.app_versionNumber
				);
				
		if(BaseUtils.isOnline(this) == false) {
			// The offline flag is set before choosing the dialog, whether or not the app may run
			// offline.
			Statics.appOffLineModus = true;
			if(Statics.OFFLINE_APP) {
				
				mFacade.showDialog(getResources().getString(R.string.app_startupcall_fehler_title),
						getResources().getString(R.string.app_startupcall_fehler_text_offline),
						getResources().getString(R.string.app_startupcall_fehler_btn_text),
						Dialog.ENUM_action_types.CLOSE_DIALOG,
						null, this, getSupportFragmentManager());
				
			} else {
				
				mFacade.showDialog(getResources().getString(R.string.app_startupcall_fehler_title),
						getResources().getString(R.string.app_startupcall_fehler_text_online),
						getResources().getString(R.string.app_startupcall_fehler_btn_text),
						Dialog.ENUM_action_types.CLOSE_APPLICATION,
						null, this, getSupportFragmentManager());
				
			}
			
		} else {
			// The startup call runs only on a fresh start, not when the activity is recreated from
			// saved state. mStartTime is still reset on every creation.
			if(savedInstanceState == null) {
				mFacade.doStartupCall(SplashScreenActivity.this);
			}
			// Set only on the online path. Offline it stays -1, so timeDiff becomes the current
			// time plus 1 and the minimum splash time is always already over.
			mStartTime = System.currentTimeMillis();
			mFacade.doGAScreenView("Splash screen", SplashScreenActivity.this);
		}
		
	}
	
	/**
	 * handles the onStop event of this activity
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// This runs on every stop, including when the started next activity covers the splash
		// screen.
		finishApp();
	}

	/**
	 * callback for the DynamicDialogFragment. results from the dialogFragements are being handled here
	 * requestCode is the code for the passed Dialog
	 */
	@Override
	protected void handleDialogCallback(int requestCode,
			DynamicDialogFragmentCallbackReturnObject returnObject) {
		// Only request code 0 is handled. Each action type is checked on its own. The dialog-close
		// and service types continue into the app. Closing, URL and market types end this
		// activity.
		if(requestCode == 0) {
			
			if(returnObject.getType() == Dialog.ENUM_action_types.CLOSE_DIALOG) {
				startApplication(mDialogs);
			}
			
			if(returnObject.getType() == Dialog.ENUM_action_types.CLOSE_APPLICATION) {
				finish();
			}
			
			if(returnObject.getType() == Dialog.ENUM_action_types.DO_NOT_SHOW_MESSAGE_AGAIN) {
				startApplication(mDialogs);
			}
			
			if(returnObject.getType() == Dialog.ENUM_action_types.OPEN_URL_INTERNAL) {
				finish();
			}
			
			if(returnObject.getType() == Dialog.ENUM_action_types.OPEN_URL_EXTERNAL) {
				finish();
			}
			
			if(returnObject.getType() == Dialog.ENUM_action_types.OPEN_MARKET) {
				finish();
			}
			
			if(returnObject.getType() == Dialog.ENUM_action_types.NEXT_DIALOG) {
				// NEXT_DIALOG with data that is not a Dialog does nothing, and the splash screen
				// stays open.
				if(returnObject.getData() instanceof Dialog) {
					Dialog d = (Dialog) returnObject.getData();
					mFacade.showDialog(d, SplashScreenActivity.this, getSupportFragmentManager());
				}				
			}
			
			if(returnObject.getType() == Dialog.ENUM_action_types.OPEN_URL_SERVICE) {
				startApplication(mDialogs);
			}
			
			if(returnObject.getType() == Dialog.ENUM_action_types.POST_URL_SERVICE) {
				startApplication(mDialogs);
			}			
		}
	}
	
	/**
	 * starts the application
	 * @param dialogs A Stack of Dialogs that are opened from the splashscreen activity
	 */
	private void startApplication(Stack<Dialog> dialogs) {
		long currentTimeMs = System.currentTimeMillis();
		
		long timeDiff = currentTimeMs - mStartTime; 
		
		// Only the top dialog is popped and shown; the rest stay on the stack. When a dialog is
		// closed, its callback calls startApplication(mDialogs) and the next one is shown.
		if(dialogs != null && !dialogs.empty()) {
			Dialog dialog = dialogs.pop();
			showDialog(dialog);
		} else if(timeDiff < Statics.splashScreenMinVisibleTimeMs) {
			// The Handler binds to the calling thread's looper. Every caller here runs on the main
			// thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					EventBus.getDefault().post(new StartMainActivityEvent());
				}
			}, (Statics.splashScreenMinVisibleTimeMs - timeDiff));
		} else {
			EventBus.getDefault().post(new StartMainActivityEvent());
		}
	}
	
	/**
	 * StartupCallFinishedEvent MainThread EventBus
	 * after finishing the startupcall the after login screen will be called
	 * @param event StartupCallFinishedEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)   
	public void onEvent(StartupCallFinishedEvent event) {
		
		// A non-zero return code counts as a failed startup call. OFFLINE_APP decides whether the
		// dialog lets the user continue (CLOSE_DIALOG) or closes the app.
		if(event.getReturnCode() != 0) {
			if(Statics.OFFLINE_APP) {
				mFacade.showDialog(getResources().getString(R.string.app_startupcall_fehler_title),
						getResources().getString(R.string.app_startupcall_fehler_text_error_code_not_null_offline),
						getResources().getString(R.string.app_startupcall_fehler_btn_text),
						Dialog.ENUM_action_types.CLOSE_DIALOG,
						null, this, getSupportFragmentManager());
			} else {
				mFacade.showDialog(getResources().getString(R.string.app_startupcall_fehler_title),
						getResources().getString(R.string.app_startupcall_fehler_text_error_code_not_null_online),
						getResources().getString(R.string.app_startupcall_fehler_btn_text),
						Dialog.ENUM_action_types.CLOSE_APPLICATION,
						null, this, getSupportFragmentManager());
			}
		} else {
			mDialogs = event.getDialogs();
			startApplication(mDialogs);
		}
	}
	
	/**
	 * StartMainActivityEvent MainThread EventBus
	 * StartMainActivityEvent is posted from startApplication
	 * this action will create a new official application activity
	 * the startActivity action creates the next activity 
	 * @param event StartMainActivityEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)   
	public void onEvent(StartMainActivityEvent event) {
		// Unregister first, so a second StartMainActivityEvent can no longer reach this activity
		// and start the next activity again.
		EventBus.getDefault().unregister(this);
		
		try {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName(Statics.INTENT_name_next_activity);
			startActivity(new Intent(this, c));
		} catch (Exception e) {
			HLog.d(Statics.TAG, "Error", e);
		}
		
		finishApp();
	}
}
