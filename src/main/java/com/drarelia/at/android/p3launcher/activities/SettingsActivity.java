/*
 * Shows and changes the downloads folder through the facade inherited from EventbusBaseActivity.
 * AndroidAnnotations generates SettingsActivity_, which inflates the layout, injects the three
 * views and calls initUI once they exist. The button opens the facade's directory chooser, and the
 * chooser's selection event stores the path and refreshes the label.
 */
package com.drarelia.at.android.p3launcher.activities;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.drarelia.at.android.p3launcher.R;

import drarelia.at.cablibrary.activities.EventbusBaseActivity;
import drarelia.at.cablibrary.events.DirectoryChooser_selectDirectoryEvent;
import drarelia.at.cablibrary.statics.Statics;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings: shows the downloads folder and lets the user choose another one with the facade's
 * directory chooser. A chosen folder is stored; cancel keeps the old one.
 */
@EActivity(R.layout.settings)
public class SettingsActivity extends EventbusBaseActivity {

	@ViewById
	Button dlFolderButton;

	@ViewById
	TextView dlFolderTextview;

	@ViewById
	Toolbar toolbar;

	@AfterViews
	void initUI() {
		setSupportActionBar(toolbar);
		setTitle(R.string.action_settings);
		dlFolderTextview.setText(mFacade.getDownloadsDir(this));
	}

	@Click(R.id.dlFolderButton)
	void onClickFolderButton() {
		mFacade.showDialogChooser(Statics.DOWNLOAD_DIR_PRODUCT_DIR, getSupportFragmentManager(), this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DirectoryChooser_selectDirectoryEvent event) {
		mFacade.storeDownloadsDir(this, event.getPath());
		// Reads the folder back from the facade instead of showing event.getPath(), so the label
		// always matches what getDownloadsDir returns.
		dlFolderTextview.setText(mFacade.getDownloadsDir(this));
	}
}
