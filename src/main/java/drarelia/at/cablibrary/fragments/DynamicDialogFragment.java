/*
 * Shows a non-cancellable dialog built from a Dialog object: an optional title, text, and up to
 * three buttons, each bound to an action such as closing, opening a URL, calling a service or
 * chaining to another dialog. The static showDynamicDialog methods build the fragment with
 * DynamicDialogFragment_'s builder and add it under a tag, returning null when that tag is taken.
 * initUI puts a Dataholder into each bound button's tag, and the click handlers pass the button to
 * checkActionType. Outcomes are posted as DialogEvents on the default EventBus, which also
 * delivers ProgressUpdateEvents to the fragment while it is attached.
 */
package drarelia.at.cablibrary.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.events.DialogEvent;
import drarelia.at.cablibrary.events.ProgressUpdateEvent;
import drarelia.at.cablibrary.objects.Dialog;
import drarelia.at.cablibrary.objects.Dialog.Button;
import drarelia.at.cablibrary.objects.Dialog.DialogButtonAction;
import drarelia.at.cablibrary.objects.Dialog.ENUM_action_types;
import drarelia.at.cablibrary.objects.DynamicDialogFragmentCallbackReturnObject;
import drarelia.at.cablibrary.statics.Statics;
import drarelia.at.cablibrary.utils.BaseUtils;
import drarelia.at.cablibrary.utils.HLog;
import drarelia.at.cablibrary.utils.HashUtils;
import drarelia.at.cablibrary.utils.UrlUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment
public class DynamicDialogFragment extends DialogFragment {

	/**
	 * Per-button payload kept in the view tag. The two-argument form carries a chained Dialog for
	 * NEXT_DIALOG, and the three-argument form carries value and url for every other action.
	 * Fields the chosen constructor does not set stay null.
	 */
	protected class Dataholder {
		private ENUM_action_types action = null;
		private String value = null;
		private String url = null;
		private Dialog dialog = null;

		public Dataholder(ENUM_action_types action, Dialog dialog) {
			this.action = action;
			this.dialog = dialog;
		}

		public Dataholder(ENUM_action_types action, String value, String url) {
			this.action = action;
			this.value = value;
			this.url = url;
		}

		public ENUM_action_types getAction() {
			return action;
		}

		public String getValue() {
			return value;
		}

		public String getUrl() {
			return url;
		}
		
		public Dialog getDialog() {
			return dialog;			
		}

	}

	/**
	 * Set through the builder and saved with the instance state, so it survives recreation. initUI
	 * dereferences it without a null check, so every path that creates this fragment must supply
	 * it.
	 */
	@FragmentArg
	@InstanceState
	protected Dialog dialog = null;

	/**
	 * When true, initUI shows the progress area instead of the text area. None of the
	 * showDynamicDialog methods here set it, so they always show text.
	 */
	@FragmentArg
	@InstanceState
	protected Boolean showProgress = false;

	@ViewById
	protected TextView dynamic_dialog_header_text;
	@ViewById
	protected TextView dynamic_dialog_main_text;
	@ViewById
	protected RelativeLayout dynamic_dialog_main_text_maintext_layout;
	@ViewById
	protected RelativeLayout dynamic_dialog_main_text_progressbar_layout;
	@ViewById
	protected ProgressBar downloadProgressBar;
	@ViewById
	protected TextView dynamic_dialog_button_1, dynamic_dialog_button_2, dynamic_dialog_button_3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registration is tied to attachment, so onEvent receives progress updates only while the
		// fragment belongs to an activity. onDetach removes the registration again.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dynamic_dialog_fragment, container, false);
		// Window.requestFeature must run before the window receives its content, which is still
		// the case in onCreateView; calling it later throws.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Together with setCancelable(false) and the key listener below, this means the dialog can
		// be left only through one of its buttons or through onPause.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);
		
		//disable(!) BackKey
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener(){
		    @Override
		    public boolean onKey(android.content.DialogInterface arg0, int keycode, KeyEvent arg2) {
		        // Returning true consumes both the down and the up event of the back key. All
		        // other keys fall through to the default handling.
		        if (keycode == KeyEvent.KEYCODE_BACK)
		            return true;
		        return false;
		    }
		});		
		return view;
	}

	/**
	 * UI aufbauen, wenn die Views initialisiert sind.
	 */
	@AfterViews
	public void initUI() {
		
		// A null or empty title hides the header with GONE, which frees its space instead of
		// leaving a blank line.
		if(dialog.getTitle()!=null && dialog.getTitle().length()>0) {
			dynamic_dialog_header_text.setText(dialog.getTitle());	
		} else {
			dynamic_dialog_header_text.setVisibility(TextView.GONE);
		}
		dynamic_dialog_main_text.setText(dialog.getContent());

		// Only lists of exactly one, two or three entries are bound. With zero or more than three
		// entries, this block makes no button visible and sets no tag.
		if (dialog.getButton_area().size()==1) {
			DialogButtonAction btn_1_action = dialog.getButton_area().get(0).getAction();
			dynamic_dialog_button_1.setVisibility(TextView.VISIBLE);
			dynamic_dialog_button_1.setText(dialog.getButton_area().get(0).getText());
			// A NEXT_DIALOG action keeps its nested dialog only when that dialog is non-null.
			// Otherwise it falls through to the value/url holder, and a later click still takes
			// the NEXT_DIALOG branch but posts a null dialog.
			if (btn_1_action.getActionType()!=null && btn_1_action.getDialog()!=null && btn_1_action.getActionType() == ENUM_action_types.NEXT_DIALOG) {
				dynamic_dialog_button_1.setTag(new Dataholder(btn_1_action.getActionType(), btn_1_action.getDialog()));
			}
			else {
				dynamic_dialog_button_1.setTag(new Dataholder(btn_1_action.getActionType(), btn_1_action.getValue(), btn_1_action.getUrl()));
			}
		
		} else if (dialog.getButton_area().size()==2) {
			// Same binding as the single-button case, applied to the first two entries. For
			// example, [NEXT_DIALOG with dialog D, OPEN_URL_EXTERNAL] tags button 1 with
			// (NEXT_DIALOG, D) and button 2 with (OPEN_URL_EXTERNAL, value, url).
			DialogButtonAction btn_1_action = dialog.getButton_area().get(0).getAction();
			dynamic_dialog_button_1.setVisibility(TextView.VISIBLE);
			dynamic_dialog_button_1.setText(dialog.getButton_area().get(0).getText());
			if (btn_1_action.getActionType()!=null && btn_1_action.getDialog()!=null && btn_1_action.getActionType() == ENUM_action_types.NEXT_DIALOG) {
				dynamic_dialog_button_1.setTag(new Dataholder(btn_1_action.getActionType(), btn_1_action.getDialog()));
			}
			else {
				dynamic_dialog_button_1.setTag(new Dataholder(btn_1_action.getActionType(), btn_1_action.getValue(), btn_1_action.getUrl()));
			}			
		
			DialogButtonAction btn_2_action = dialog.getButton_area().get(1).getAction();
			dynamic_dialog_button_2.setVisibility(TextView.VISIBLE);
			dynamic_dialog_button_2.setText(dialog.getButton_area().get(1).getText());
			if (btn_2_action.getActionType()!=null && btn_2_action.getDialog()!=null && btn_2_action.getActionType() == ENUM_action_types.NEXT_DIALOG) {
				dynamic_dialog_button_2.setTag(new Dataholder(btn_2_action.getActionType(), btn_2_action.getDialog()));
			}
			else {
				dynamic_dialog_button_2.setTag(new Dataholder(btn_2_action.getActionType(), btn_2_action.getValue(), btn_2_action.getUrl()));
			}							
		} else if (dialog.getButton_area().size()==3) {
			// Three entries bind all three buttons in list order.
			DialogButtonAction btn_1_action = dialog.getButton_area().get(0).getAction();
			dynamic_dialog_button_1.setVisibility(TextView.VISIBLE);
			dynamic_dialog_button_1.setText(dialog.getButton_area().get(0).getText());
			if (btn_1_action.getActionType()!=null && btn_1_action.getDialog()!=null && btn_1_action.getActionType() == ENUM_action_types.NEXT_DIALOG) {
				dynamic_dialog_button_1.setTag(new Dataholder(btn_1_action.getActionType(), btn_1_action.getDialog()));
			}
			else {
				dynamic_dialog_button_1.setTag(new Dataholder(btn_1_action.getActionType(), btn_1_action.getValue(), btn_1_action.getUrl()));
			}			
		
			DialogButtonAction btn_2_action = dialog.getButton_area().get(1).getAction();
			dynamic_dialog_button_2.setVisibility(TextView.VISIBLE);
			dynamic_dialog_button_2.setText(dialog.getButton_area().get(1).getText());
			if (btn_2_action.getActionType()!=null && btn_2_action.getDialog()!=null && btn_2_action.getActionType() == ENUM_action_types.NEXT_DIALOG) {
				dynamic_dialog_button_2.setTag(new Dataholder(btn_2_action.getActionType(), btn_2_action.getDialog()));
			}
			else {
				dynamic_dialog_button_2.setTag(new Dataholder(btn_2_action.getActionType(), btn_2_action.getValue(), btn_2_action.getUrl()));
			}		
						
			DialogButtonAction btn_3_action = dialog.getButton_area().get(2).getAction();
			dynamic_dialog_button_3.setVisibility(TextView.VISIBLE);
			dynamic_dialog_button_3.setText(dialog.getButton_area().get(2).getText());
			if (btn_3_action.getActionType()!=null && btn_3_action.getDialog()!=null && btn_3_action.getActionType() == ENUM_action_types.NEXT_DIALOG) {
				dynamic_dialog_button_3.setTag(new Dataholder(btn_3_action.getActionType(), btn_3_action.getDialog()));
			}
			else {
				dynamic_dialog_button_3.setTag(new Dataholder(btn_3_action.getActionType(), btn_3_action.getValue(), btn_3_action.getUrl()));
			}							
		}
		
		// INVISIBLE rather than GONE keeps the space of both layouts, so switching between text
		// and progress does not resize the dialog.
		if (showProgress) {
			dynamic_dialog_main_text_progressbar_layout.setVisibility(RelativeLayout.VISIBLE);
			dynamic_dialog_main_text_maintext_layout.setVisibility(RelativeLayout.INVISIBLE);
		} else {
			dynamic_dialog_main_text_progressbar_layout.setVisibility(RelativeLayout.INVISIBLE);
			dynamic_dialog_main_text_maintext_layout.setVisibility(RelativeLayout.VISIBLE);
		}
		
		// With a maximum of 100, the percent from ProgressUpdateEvent is used as the progress
		// value directly.
		downloadProgressBar.setMax(100);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The dialog is dismissed whenever the host pauses, and no DialogEvent is posted, so
		// listeners receive no result in that case.
		dismiss();
	}

	@Click
	public void dynamic_dialog_button_1() {
		checkActionType(dynamic_dialog_button_1);
	}

	@Click
	public void dynamic_dialog_button_2() {
		checkActionType(dynamic_dialog_button_2);
	}
	
	@Click
	public void dynamic_dialog_button_3() {
		checkActionType(dynamic_dialog_button_3);
	}
		
	/**
	 * Reads the Dataholder from the clicked button's tag and runs the matching action. Most
	 * branches post a DialogEvent with the action type and the relevant string, then dismiss. An
	 * action type that matches no branch, such as null, does nothing and leaves the dialog open.
	 * Any exception, including a missing tag or startActivity finding no handler, becomes a
	 * CLOSE_DIALOG event with a null value followed by dismiss.
	 */
	protected void checkActionType(TextView btn_X) {
		try	{
			if (((Dataholder) btn_X.getTag()).getAction() == ENUM_action_types.CLOSE_DIALOG) {			
				DialogEvent<DynamicDialogFragmentCallbackReturnObject> event = new DialogEvent<DynamicDialogFragmentCallbackReturnObject>(new DynamicDialogFragmentCallbackReturnObject(ENUM_action_types.CLOSE_DIALOG, ((Dataholder) btn_X.getTag()).getValue()));
				EventBus.getDefault().post(event);	                            
				dismiss();
	
			} else if (((Dataholder) btn_X.getTag()).getAction() == ENUM_action_types.CLOSE_APPLICATION) {			
				DialogEvent<DynamicDialogFragmentCallbackReturnObject> event = new DialogEvent<DynamicDialogFragmentCallbackReturnObject>(new DynamicDialogFragmentCallbackReturnObject(ENUM_action_types.CLOSE_APPLICATION, ((Dataholder) btn_X.getTag()).getValue()));
				EventBus.getDefault().post(event);	                            
				dismiss();
							
			} else if (((Dataholder) btn_X.getTag()).getAction() == ENUM_action_types.DO_NOT_SHOW_MESSAGE_AGAIN) {			
				DialogEvent<DynamicDialogFragmentCallbackReturnObject> event = new DialogEvent<DynamicDialogFragmentCallbackReturnObject>(new DynamicDialogFragmentCallbackReturnObject(ENUM_action_types.DO_NOT_SHOW_MESSAGE_AGAIN, ((Dataholder) btn_X.getTag()).getValue()));
				EventBus.getDefault().post(event);
				// The content is saved after the event is posted, so subscribers run before the
				// save. BaseUtils gets the same content text that showDynamicDialog hashes for its
				// shown-before check.
				BaseUtils.save_md5_from_user_message(dialog.getContent(), getActivity());
				dismiss();				
									
			} else if (((Dataholder) btn_X.getTag()).getAction() == ENUM_action_types.NEXT_DIALOG) {			
				// Dismissing and then flushing the transaction removes this fragment from the
				// manager before subscribers react. A handler that shows the chained dialog right
				// away therefore does not find this one still present. Unlike the other branches,
				// this one does not dismiss after posting.
				dismiss();
				getActivity().getSupportFragmentManager().executePendingTransactions();
				DialogEvent<DynamicDialogFragmentCallbackReturnObject> event = new DialogEvent<DynamicDialogFragmentCallbackReturnObject>(new DynamicDialogFragmentCallbackReturnObject(ENUM_action_types.NEXT_DIALOG, ((Dataholder) btn_X.getTag()).getDialog()));
				EventBus.getDefault().post(event);
			} else if (((Dataholder) btn_X.getTag()).getAction() == ENUM_action_types.OPEN_MARKET) {
				// The market link comes from value, not url, unlike the URL actions below.
				Intent share=new Intent(Intent.ACTION_VIEW);
		        share.setData (Uri.parse(((Dataholder) btn_X.getTag()).getValue()));
		        startActivity(share);
		        
				DialogEvent<DynamicDialogFragmentCallbackReturnObject> event = new DialogEvent<DynamicDialogFragmentCallbackReturnObject>(new DynamicDialogFragmentCallbackReturnObject(ENUM_action_types.OPEN_MARKET, ((Dataholder) btn_X.getTag()).getValue()));
				EventBus.getDefault().post(event);	                            
				dismiss();
			} else if (((Dataholder) btn_X.getTag()).getAction() == ENUM_action_types.OPEN_URL_EXTERNAL) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(((Dataholder) btn_X.getTag()).getUrl()));
				// FLAG_ACTIVITY_NEW_TASK opens the browser in its own task.
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(browserIntent);            
	
				DialogEvent<DynamicDialogFragmentCallbackReturnObject> event = new DialogEvent<DynamicDialogFragmentCallbackReturnObject>(new DynamicDialogFragmentCallbackReturnObject(ENUM_action_types.OPEN_URL_EXTERNAL, ((Dataholder) btn_X.getTag()).getUrl()));
				EventBus.getDefault().post(event);
				dismiss();
			} else if (((Dataholder) btn_X.getTag()).getAction() == ENUM_action_types.OPEN_URL_INTERNAL) {
				// An already open web dialog is kept rather than replaced, so at most one exists
				// under the WEB_DLG tag. The event is posted in either case.
				WebDialogFragment hdlg = (WebDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag("WEB_DLG");
				if (hdlg==null) {
					hdlg = WebDialogFragment_.builder().url(((Dataholder) btn_X.getTag()).getUrl()).build();
					// commitAllowingStateLoss lets the add go through even after the activity has
					// saved its state. executePendingTransactions then applies it at once.
					getActivity().getSupportFragmentManager().beginTransaction().add(hdlg, "WEB_DLG").commitAllowingStateLoss();
					getActivity().getSupportFragmentManager().executePendingTransactions();
				} else {
					HLog.d(Statics.TAG, "#C#C WEB_DLG offen!");
				}
	
				DialogEvent<DynamicDialogFragmentCallbackReturnObject> event = new DialogEvent<DynamicDialogFragmentCallbackReturnObject>(new DynamicDialogFragmentCallbackReturnObject(ENUM_action_types.OPEN_URL_INTERNAL, ((Dataholder) btn_X.getTag()).getUrl()));
				EventBus.getDefault().post(event);
				dismiss();
			} else if (((Dataholder) btn_X.getTag()).getAction() == ENUM_action_types.OPEN_URL_SERVICE) {
				// sendURL runs on a background thread, so the event below is posted without
				// waiting for the request or knowing whether it succeeded.
				sendURL(((Dataholder) btn_X.getTag()).getUrl());
	
				DialogEvent<DynamicDialogFragmentCallbackReturnObject> event = new DialogEvent<DynamicDialogFragmentCallbackReturnObject>(new DynamicDialogFragmentCallbackReturnObject(ENUM_action_types.OPEN_URL_SERVICE, ((Dataholder) btn_X.getTag()).getUrl()));
				EventBus.getDefault().post(event);
				dismiss();
			} else if (((Dataholder) btn_X.getTag()).getAction() == ENUM_action_types.POST_URL_SERVICE) {
				// The value is sent as the JSON body to the url. Like sendURL this runs in the
				// background, and the event carries only the url.
				sendPOST(((Dataholder) btn_X.getTag()).getUrl(), ((Dataholder) btn_X.getTag()).getValue());
	
				DialogEvent<DynamicDialogFragmentCallbackReturnObject> event = new DialogEvent<DynamicDialogFragmentCallbackReturnObject>(new DynamicDialogFragmentCallbackReturnObject(ENUM_action_types.POST_URL_SERVICE, ((Dataholder) btn_X.getTag()).getUrl()));
				EventBus.getDefault().post(event);
				dismiss();
			}
		}catch (Exception e) {
			// Fallback for any failure above: listeners get a plain close with no value.
			DialogEvent<DynamicDialogFragmentCallbackReturnObject> event = new DialogEvent<DynamicDialogFragmentCallbackReturnObject>(new DynamicDialogFragmentCallbackReturnObject(ENUM_action_types.CLOSE_DIALOG, null));
			EventBus.getDefault().post(event);				
			dismiss();
		}		
	}

	/**
	 * Runs off the main thread and drops every error, so the caller learns nothing of the outcome.
	 */
	@Background
	protected void sendURL(String url) {
		try {
			UrlUtils.getUrlData(url, -1);
		} catch (Exception e) {
			// nothing if error
		}
	}

	@Background
	protected void sendPOST(String url, String value) {
		try {
			UrlUtils.sendApplicationJSON(url, value, 10);
		} catch (Exception e) {
			// nothing if error
		}
	}

	/**
	 * Tag prefix for fragments added here. The Dialog overload appends the MD5 hash of the
	 * content, so dialogs with different text can be open together. The string overloads use the
	 * bare key, so only one of them can be open at a time.
	 */
	private static String FRAGMENT_KEY = "DYNAMIC_DLG";

	/**
	 * Delivered on the main thread so the progress bar can be touched. It makes the bar visible
	 * even while its surrounding layout is hidden.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ProgressUpdateEvent event) {
		downloadProgressBar.setVisibility(TextView.VISIBLE);
		downloadProgressBar.setProgress(event.getPercent());
	}
	
	
	/**
	 * Shows the given Dialog unless a fragment with the same content is already added or BaseUtils
	 * reports the message as shown before. Returns the new fragment, or null when it was already
	 * open, skipped as shown before (a DO_NOT_SHOW_MESSAGE_AGAIN event with a null value is then
	 * posted), or an IllegalStateException occurred.
	 */
	public static DialogFragment showDynamicDialog(Dialog dialog, Context context, FragmentManager fragmentManager) {

		try {

			String md5hash = HashUtils.getMd5Hash(dialog.getContent());

			// Flushing pending transactions first makes a fragment committed moments ago visible
			// to findFragmentByTag, so two quick calls do not add the same dialog twice.
			fragmentManager.executePendingTransactions();

			DynamicDialogFragment hdlg = (DynamicDialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_KEY + md5hash);
			if (hdlg == null) {
				if (!BaseUtils.userMessageShownBefore(dialog.getContent(), md5hash, context)) {
					hdlg = DynamicDialogFragment_.builder().dialog(dialog).build();
					fragmentManager.beginTransaction().add(hdlg, FRAGMENT_KEY + md5hash).commitAllowingStateLoss();
					fragmentManager.executePendingTransactions();
				} else {
					DialogEvent<DynamicDialogFragmentCallbackReturnObject> event = new DialogEvent<DynamicDialogFragmentCallbackReturnObject>(
							new DynamicDialogFragmentCallbackReturnObject(ENUM_action_types.DO_NOT_SHOW_MESSAGE_AGAIN, null));
					EventBus.getDefault().post(event);
				}
				// hdlg is still null on the shown-before path, so null is returned there.
				return hdlg;
			} else {
				HLog.d(Statics.TAG, "#C#C DYNAMIC_DLG offen!");
				return null;
			}

		} catch (IllegalStateException e) {
			HLog.d(Statics.TAG, "Activity in background, cannot show dialog.");
			return null;
		}
	}	

	
	/**
	 * Builds a one-button Dialog from plain strings, setting only the value and action type of the
	 * button's DialogButtonAction. Unlike the Dialog overload, it skips the shown-before check and
	 * uses the bare FRAGMENT_KEY tag. Returns the new fragment, or null when one is already open
	 * under that tag or an IllegalStateException occurs.
	 */
	public static DialogFragment showDynamicDialog(String dialogtitle, String content, 
			String btn_1_text, ENUM_action_types btn_1_action, String btn_1_value, Context context,	FragmentManager fragmentManager) {

		try {
			fragmentManager.executePendingTransactions();

			DynamicDialogFragment hdlg = (DynamicDialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_KEY);

			if (hdlg == null) {
				Dialog dlg = new Dialog();
				ArrayList<drarelia.at.cablibrary.objects.Dialog.Button> button_area = new ArrayList<Button>();

				dlg.setTitle(dialogtitle);
				dlg.setContent(content);

				Button btn_1 = new Button();
				btn_1.setAction(new DialogButtonAction(btn_1_value, null, null, btn_1_action));
				btn_1.setText(btn_1_text);
				button_area.add(btn_1);

				dlg.setButton_area(button_area);

				hdlg = DynamicDialogFragment_.builder().dialog(dlg).build();
				fragmentManager.beginTransaction().add(hdlg, FRAGMENT_KEY).commitAllowingStateLoss();
				fragmentManager.executePendingTransactions();
				return hdlg;
			} else {
				HLog.d(Statics.TAG, "#C#C DYNAMIC_DLG offen!");
				return null;
			}
		} catch (IllegalStateException e) {
			HLog.d(Statics.TAG, "Activity in background, cannot show dialog.");
			return null;
		}
	}
	
	
	/**
	 * Same as the one-button overload but adds a second button after the first, so the buttons
	 * appear in argument order.
	 */
	public static DialogFragment showDynamicDialog(String dialogtitle, String content, 
			String btn_1_text, ENUM_action_types btn_1_action, String btn_1_value, 
			String btn_2_text, ENUM_action_types btn_2_action, String btn_2_value, Context context, FragmentManager fragmentManager) {

		try {
			fragmentManager.executePendingTransactions();

			DynamicDialogFragment hdlg = (DynamicDialogFragment)fragmentManager.findFragmentByTag(FRAGMENT_KEY);
			if (hdlg == null) {
				Dialog dlg = new Dialog();
				ArrayList<drarelia.at.cablibrary.objects.Dialog.Button> button_area = new ArrayList<Button>();

				dlg.setTitle(dialogtitle);
				dlg.setContent(content);

				Button btn_1 = new Button();
				btn_1.setAction(new DialogButtonAction(btn_1_value, null, null, btn_1_action));
				btn_1.setText(btn_1_text);
				button_area.add(btn_1);

				Button btn_2 = new Button();
				btn_2.setAction(new DialogButtonAction(btn_2_value, null, null, btn_2_action));
				btn_2.setText(btn_2_text);
				button_area.add(btn_2);

				dlg.setButton_area(button_area);

				hdlg = DynamicDialogFragment_.builder().dialog(dlg).build();
				fragmentManager.beginTransaction().add(hdlg, FRAGMENT_KEY).commitAllowingStateLoss();
				fragmentManager.executePendingTransactions();
				return hdlg;
			} else {
				HLog.d(Statics.TAG, "#C#C DYNAMIC_DLG offen!");
				return null;
			}
		} catch (IllegalStateException e) {
			HLog.d(Statics.TAG, "Activity in background, cannot show dialog.");
			return null;
		}
	}	
	
}
