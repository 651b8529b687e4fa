/*
 * Declares the single entry point through which app layers reach the library. It exposes stored
 * startup and values-call results, download-folder and registration-id storage, and Firebase and
 * Play-services checks. It also covers toasts, dialogs, analytics, purchase requests and one
 * shared OkHttpClient. The getters in the first section return whatever state an implementation
 * has kept between calls, so their content depends on which calls, such as doStartupCall, have
 * already run. Dialogs can be built at three levels: from a raw JSON string, from a parsed Dialog,
 * or from plain strings and action types for one or two buttons.
 */
package drarelia.at.cablibrary.interfaces;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.analytics.Tracker;

import drarelia.at.cablibrary.objects.AppLinksList;
import drarelia.at.cablibrary.objects.Dialog;
import drarelia.at.cablibrary.objects.PurchaseTicket;
import drarelia.at.cablibrary.objects.UserStatusCRB;
import drarelia.at.cablibrary.statics.Statics;

import java.util.ArrayList;
import java.util.HashMap;

import net.rdrei.android.dirchooser.DirectoryChooserFragment;

import okhttp3.OkHttpClient;

/**
 * will be the facade class which provides lib functionality for all app usage layers
 */
public interface ICABLibraryFacade
{
	// ##########################################################################
	// Statics list storage
	// ##########################################################################

	/**
	 * @return the response-text of the startup-call, needed for statics processing
	 */
	public String getStartupCallResponseJSON();

	/**
	 * Static-values-call response is stored here
	 *
	 * @return the startup-values from the static-values call
	 */
	public HashMap<String, String> getOewaLinksFromStartUpCall_getValuesCall();

	/**
	 * app-links-list is stored here
	 *
	 * @return the app-links list from the static-values call
	 */
	public AppLinksList getLinkListFromStartUpCall_getValuesCall();

	// ##########################################################################
	// functionality
	// ##########################################################################

	public void storeDownloadsDir(Context applicationContext, String downloadFolder);

	/**
	 * Pairs with storeDownloadsDir; callers pass an application Context to both, so the value
	 * written by one is the value read back by the other.
	 */
	public String getDownloadsDir(Context applicationContext);

	/**
	 * Returns the DirectoryChooserFragment it shows, so the caller keeps a handle on it;
	 * startpoint names the folder the chooser opens at.
	 */
	public DirectoryChooserFragment showDialogChooser(String startpoint, FragmentManager fragmentManager, Context applicationContext);

	/**
	 * Takes no Context, so it can be asked before a folder is handed to storeDownloadsDir.
	 */
	public boolean isExternalStorageWritable();

	/**
	 * getRegistrationId, storeRegistrationId and removeRegistrationId form a read, write and
	 * delete set over one stored value, all reached through the application Context.
	 */
	public String getRegistrationId(Context applicationContext);

	public void storeRegistrationId(Context applicationContext, String regid);

	public void removeRegistrationId(Context applicationContext);

	/**
	 * Takes the id as a parameter rather than reading the stored one, so registering and storing
	 * are separate steps that the caller orders.
	 */
	public void registerInCABBackend(Context applicationContext, String regId);

	// ##########################################################################
	// utils
	// ##########################################################################

	public boolean checkPlayServices(Context context);

	/**
	 * Takes the application Context, like the other setup calls, so the app state it creates is
	 * tied to the application and not to one screen.
	 */
	public void initFirebaseApp(Context applicationContext);

	/**
	 * The int type is passed through unchanged; its allowed values are not fixed by this
	 * interface.
	 */
	public void showToast(Context applicationContext, String message, int type);

	// ##########################################################################
	// Startup-call-facade
	// ##########################################################################

	public void doStartupCall(Context applicationContext);

	/**
	 * Returns UserStatusCRB, a different type from the UserStatus carried by the startup and
	 * values response objects.
	 */
	public UserStatusCRB getUserStatus();

	// ##########################################################################
	// Dialog-facade
	// ##########################################################################

	public DialogFragment showDialog(String json_response, Context context, FragmentManager fragmentManager);

	/**
	 * Same result as the JSON overload, for callers that already hold a parsed Dialog, for example
	 * one taken from a DialogButtonAction.
	 */
	public DialogFragment showDialog(Dialog dialog, Context context, FragmentManager fragmentManager);

	/**
	 * One-button form: value, action type and action string describe the single button.
	 */
	public DialogFragment showDialog(String title, String content, String button1_value, Dialog.ENUM_action_types button1_action_type, String button1_action, Context context, FragmentManager fragmentManager);

	/**
	 * Two-button form; the second button's value, action type and action follow the first's in the
	 * same order.
	 */
	public DialogFragment showDialog(String title, String content, String button1_value, Dialog.ENUM_action_types button1_action_type, String button1_action,
												String button2_value, Dialog.ENUM_action_types button2_action_type, String button2_action,Context context, FragmentManager fragmentManager);


	// ##########################################################################
	// GAnalytics-facade
	// ##########################################################################

	public void doGAButtonAction(String actionCategory, String actionLabel, Context context);

	/**
	 * Screen views carry only a name, while button actions above carry a category and a label.
	 */
	public void doGAScreenView(String viewName, Context context);

	// ##########################################################################
	// Purchase/Streaming-facade
	// ##########################################################################

	public void doPurchaseRequest(String secondCallUrl, Statics.TICKET_TYPE ticketType, Statics.PURCHASE_TYPE purchaseType);

	/**
	 * Takes the tickets to offer as a list, the same PurchaseTicket type found in
	 * StreamRequestResponse.PurchaseData.
	 */
	public void showPurchaseDialog(FragmentManager fragmentManager, ArrayList<PurchaseTicket> purchaseActivePassiveTickets);

	// OkHttp-shared-instance
	OkHttpClient getOkHttpClient();

	/**
	 * The client is shared, so replacing it here changes the client every later getOkHttpClient
	 * caller receives.
	 */
	void setOkHttpClient(OkHttpClient okHttpClient);

	// ##########################################################################
	// Google Analytics facade
	// ##########################################################################

	public Tracker getGATracker(Context context);
}
