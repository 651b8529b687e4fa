/*
 * Binds a list of FileObject entries to rows that show the file name and a delete button. Tapping
 * delete registers this adapter on the default EventBus and opens a confirmation dialog through
 * the library facade, passing the row position as text in the dialog data. When a DialogEvent
 * arrives on the main thread, the adapter unregisters, parses the position back and posts a
 * DeleteFileEvent for that file. The context must be a FragmentActivity, since it is cast to
 * Activity and FragmentActivity.
 */
package com.drarelia.at.android.p3launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarelia.at.android.p3launcher.R;
import com.drarelia.at.android.p3launcher.events.DeleteFileEvent;
import com.drarelia.at.android.p3launcher.interfaces.IFileFinder;
import com.drarelia.at.android.p3launcher.objects.FileObject;

import drarelia.at.cablibrary.events.DialogEvent;
import drarelia.at.cablibrary.objects.Dialog;
import drarelia.at.cablibrary.objects.DynamicDialogFragmentCallbackReturnObject;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// ArrayAdapter can be used by simple lists.
public class FileAdapter extends ArrayAdapter<FileObject>
{
	/**
	 * Cast to Activity when inflating rows and to FragmentActivity for the dialog's fragment
	 * manager.
	 */
	private Context mContext = null;
	private int layoutResourceId;
	private List<FileObject> files;
	
	private IFileFinder fileFinder;

	public FileAdapter(Context context, int layoutResourceId, List<FileObject> files)
	{
		// Call the mother constructor
		super(context, layoutResourceId, files);
		
		this.files = files;
		this.mContext = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused as is, and its text and listener are overwritten below.
		if(convertView == null)
		{
			//Inflate the layout according to the view type
			convertView = ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId, parent, false);
		}

		FileObject object = getItem(position);
				
		TextView fileNameTextView =((TextView) convertView.findViewById(R.id.fileName));
		fileNameTextView.setText(object.getFileName());
		fileNameTextView.setTag(position);
		
		((ImageView) convertView.findViewById(R.id.deleteButton)).setOnClickListener( new View.OnClickListener(){
			
			// Each row gets its own listener, which captures that row's position.
			@Override
			public void onClick(View v)
			{
				// DialogEvents empfangen
				EventBus.getDefault().register(FileAdapter.this);
				
				// Die Position wird als Dialog-Daten mitgegeben und beim Schließen wieder ausgelesen
				CABLibrarySingleton.getInstance().getFacade().showDialog(
				"",
				mContext.getResources().getString(R.string.file_loeschen_text),
				mContext.getResources().getString(R.string.file_loeschen_button_text_ok),
				Dialog.ENUM_action_types.CLOSE_DIALOG,
				position + "",
				mContext.getResources().getString(R.string.file_loeschen_button_text_cancel),
				Dialog.ENUM_action_types.CLOSE_DIALOG,
				null,
				mContext, 
				((FragmentActivity)mContext).getSupportFragmentManager());
			}
		});

		return convertView;
	}

	@Override
	public int getCount()
	{
		// Count and items come from the list given to the constructor, so changes to it show on
		// the next refresh.
		return files.size();
	}

	@Override
	public FileObject getItem(int position)
	{
		return files.get(position);
	}

	@SuppressWarnings("unchecked")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DialogEvent<DynamicDialogFragmentCallbackReturnObject> closeDialogEvent)
	{
		// DialogEvents nicht mehr empfangen
		EventBus.getDefault().unregister(this);
		
		// Only a result with non-null data leads to a delete; the cancel choice was given null
		// data.
		if (closeDialogEvent != null && closeDialogEvent.getReturnObject() != null && closeDialogEvent.getReturnObject().getData() != null)
		{
			switch (closeDialogEvent.getReturnObject().getType())
			{
				case CLOSE_DIALOG:
					if (closeDialogEvent.getReturnObject().getData() != null)
					{
						// For example, row 3 sends "3", which parses back to 3 and selects
						// files.get(3).
						int position = Integer.parseInt(closeDialogEvent.getReturnObject().getData().toString());
						EventBus.getDefault().post(new DeleteFileEvent(files.get(position)));
					}
					break;
				default: break;
			}
		}
	}

	@Override
	public long getItemId(int position)
	{
		// The row position is the id, so ids are not stable if the list changes.
		return position;
	}
}
