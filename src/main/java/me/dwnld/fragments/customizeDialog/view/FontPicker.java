/*
 * A font list picker built in code. newInstance puts the current font name in the arguments.
 * onCreateView lists every name in TypefaceHelper's typeface map, draws each row in its own
 * typeface, and checks and scrolls to the current one. A tap hands the typeface and name to the
 * listener and then calls close, which either tells the owner or dismisses.
 */
package me.dwnld.fragments.customizeDialog.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.fragments.customizeDialog.OnFontPickedListener;
import me.dwnld.utils.TypefaceHelper;

/**
 * Lists the loaded fonts, each name in its own typeface, with the starting font checked. A tap
 * hands the font to the listener and closes the picker.
 */
public class FontPicker extends PickerDialog {

    private static final String FONT = "font";
    /**
     * Optional; without it, a tap only closes the picker.
     */
    private OnFontPickedListener mOnFontPickedListener;

    public static FontPicker newInstance(String fontName) {
        FontPicker fontPicker = new FontPicker();
        Bundle args = new Bundle();
        args.putString(FONT, fontName);
        fontPicker.setArguments(args);
        return fontPicker;
    }

    public void setOnFontPickedListener(OnFontPickedListener onFontPickedListener) {
        mOnFontPickedListener = onFontPickedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The names are copied into a list so that the adapter, the check and the tap all use the
        // same positions. Their order follows the map's key set.
        final List<String> names = new ArrayList<>(TypefaceHelper.getTypefaces().keySet());
        ListView listView = new ListView(getActivity());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates the single-choice row, which is a TextView, so the
                // cast holds and only the typeface is changed.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTypeface(TypefaceHelper.getFontByName(names.get(position)));
                return view;
            }
        });
        // The position of the starting font in names. For example, names [Serif, Sans] and "Sans"
        // give 1, which is checked and scrolled to.
        int current = names.indexOf(getArguments().getString(FONT));
        listView.setItemChecked(current, true);
        listView.setSelection(current);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnFontPickedListener != null) {
                    String name = names.get(position);
                    mOnFontPickedListener.onFontPicked(TypefaceHelper.getFontByName(name), name);
                }
                // close runs whether or not a listener is set, so the picker always closes after a
                // tap.
                close();
            }
        });
        return listView;
    }
}
