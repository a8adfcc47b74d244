/*
 * Shows a plain list of folder path strings that setFolders stores in the fragment's arguments
 * under the "folders" key.
 */
package moe.selrilio.lrcjaeger;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class FolderSettingsFragment extends ListFragment {
    // Arguments outlive recreation
    public void setFolders(ArrayList<String> folders) {
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("folders", folders);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the list back from the arguments, so setFolders must run before the fragment is
        // created.
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getArguments().getStringArrayList("folders")));
    }
}
