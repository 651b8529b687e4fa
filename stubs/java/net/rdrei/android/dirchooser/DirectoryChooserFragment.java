// Replacement for the dirchooser library, written from CABLibraryFacade's calls (the served versions'
// fragment is a framework DialogFragment, which the facade's androidx FragmentManager cannot add):
// a small folder chooser. It starts in the configured folder and lists its sub-folders; a tap goes
// into one, "Ordner anlegen" creates the named folder and goes into it, "Auswählen" hands the current
// folder to the listener's onSelectDirectory and "Abbrechen" calls its onCancelChooser.
package net.rdrei.android.dirchooser;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectoryChooserFragment extends DialogFragment {

    public interface OnFragmentInteractionListener {
        void onSelectDirectory(String path);

        void onCancelChooser();
    }

    private static final String ARG_CONFIG = "CONFIG";

    private OnFragmentInteractionListener mListener;
    private File mCurrentDirectory;
    private TextView mPathView;
    private ArrayAdapter<String> mFolders;

    public static DirectoryChooserFragment newInstance(DirectoryChooserConfig config) {
        DirectoryChooserFragment fragment = new DirectoryChooserFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDirectoryChooserListener(OnFragmentInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DirectoryChooserConfig config = (DirectoryChooserConfig) getArguments().getSerializable(ARG_CONFIG);
        // Only a null initialDirectory falls back to external storage here. The library also falls
        // back when the path is empty or not a usable directory, but here such a path becomes the
        // current folder and lists no sub-folders.
        mCurrentDirectory = config.initialDirectory != null
                ? new File(config.initialDirectory) : Environment.getExternalStorageDirectory();

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mPathView = new TextView(getContext());
        root.addView(mPathView);

        mFolders = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView folderList = new ListView(getContext());
        folderList.setAdapter(mFolders);
        folderList.setOnItemClickListener((parent, view, position, id) ->
                changeDirectory(new File(mCurrentDirectory, mFolders.getItem(position))));
        root.addView(folderList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (300 * getResources().getDisplayMetrics().density)));

        final EditText newFolderName = new EditText(getContext());
        newFolderName.setText(config.newDirectoryName);
        newFolderName.setEnabled(config.allowNewDirectoryNameModification);
        root.addView(newFolderName);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(button("Ordner anlegen", v -> {
            File folder = new File(mCurrentDirectory, newFolderName.getText().toString());
            if (folder.mkdir() || folder.isDirectory()) {
                changeDirectory(folder);
            }
        }));
        buttons.addView(button("Abbrechen", v -> mListener.onCancelChooser()));
        // Any current folder is handed over here, while the library enables its select button only
        // for a readable directory that is also writable, unless read-only folders are allowed.
        buttons.addView(button("Auswählen", v -> mListener.onSelectDirectory(mCurrentDirectory.getAbsolutePath())));
        root.addView(buttons);

        changeDirectory(mCurrentDirectory);
        return root;
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void changeDirectory(File directory) {
        mCurrentDirectory = directory;
        mPathView.setText(directory.getAbsolutePath());
        List<String> names = new ArrayList<>();
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    names.add(child.getName());
                }
            }
        }
        Collections.sort(names);
        mFolders.clear();
        mFolders.addAll(names);
    }
}
