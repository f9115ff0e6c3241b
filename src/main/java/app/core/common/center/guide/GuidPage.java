/*
 * Builds one page of the first-run guide from its page number alone. newInstance stores the number
 * in the fragment's arguments, and onCreateView reads it back to pick the picture and the matching
 * line from the guid_text array.
 */
package app.core.common.center.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import obdelor.info.ioslauncher.R;

/**
 * One guide page: a picture and its line of text.
 */
public class GuidPage extends Fragment {
    /**
     * Passing the position through arguments rather than a field keeps it when the system
     * recreates the fragment.
     */
    public static GuidPage newInstance(int position) {
        GuidPage page = new GuidPage();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        page.setArguments(arguments);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires a fragment made by newInstance; with no arguments getArguments() is null.
        int position = getArguments().getInt("position");
        View view = inflater.inflate(R.layout.fragment_guid, container, false);
        ((ImageView) view.findViewById(R.id.iv_guid)).setImageResource(position == 0 ? R.drawable.guid_1 : R.drawable.guid_2);
        ((TextView) view.findViewById(R.id.tv_guid)).setText(getResources().getStringArray(R.array.guid_text)[position]);
        // Position 0 shows guid_1 and every other position guid_2; guid_text needs an entry for
        // each position the pager asks for.
        return view;
    }
}
