/*
 * Backs an ExpandableListView with group headers and their child strings. The header at index i in
 * _listDataHeader is the key for its children in _listDataChild and is paired with the icon
 * resource at index i in _list_icon. The header and icon lists must therefore line up by index,
 * and the icon list must be at least as long as the header list. Row views are inflated only when
 * the list passes no convertView, and are reused otherwise. IDs are simply positions, and
 * hasStableIds reports false.
 */
package school.management.nepa.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import school.management.nepa.R;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private final List<Integer> _list_icon;
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    /**
     * The lists and the map are kept by reference, so later changes to them appear once the list
     * is refreshed.
     */
    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData, List<Integer> list_icon) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this._list_icon = list_icon;
    }

    /**
     * Children are found by header title, so headers with equal titles share one child list. A
     * header with no map entry makes this throw NullPointerException, while getChildrenCount
     * returns 0 for it.
     */
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so the layout's own root layout params are dropped and
            // the list view applies its defaults.
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        txtListChild.setText(childText);
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        Log.e("groupPosition--", String.valueOf(groupPosition));
        // A header without a map entry counts as an empty group instead of failing. For example,
        // with headers ["A","B"] and only "A" mapped, getChildrenCount(1) returns 0.
        if (this._listDataChild.get(this._listDataHeader.get(groupPosition)) != null)
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size();
        else
            return 0;
    }

    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        ImageView img_icon = (ImageView) convertView
                .findViewById(R.id.img_icon);

        // Icons are indexed by group position; with fewer icons than headers, this throws
        // IndexOutOfBoundsException for the extra groups.
        img_icon.setImageResource(_list_icon.get(groupPosition));

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        // A null typeface with BOLD keeps the default font family in bold style.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        return convertView;
    }

    /**
     * false tells the list that an ID need not identify the same item after the data changes.
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * true lets child rows receive clicks.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
