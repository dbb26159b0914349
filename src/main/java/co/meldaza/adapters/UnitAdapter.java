/*
 * Adapter that shows an array of unit names as list rows, each inflated fresh with the name and
 * its 1-based number. getItemId returns the array index, which UnitsActivity passes on as the
 * selected unit.
 */
package co.meldaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.meldaza.R;

public class UnitAdapter extends BaseAdapter {
    private Context context;
    String[] mUnits;

    public UnitAdapter(Context context, String[] units) {
        this.context = context;
        this.mUnits = units;
    }

    @Override
    public int getCount() {
        // The row count is the array length, so an empty array gives an empty list.
        return mUnits.length;
    }

    @Override
    public Object getItem(int position) {
        return mUnits[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.units, null);

        final TextView unitTitleView = view.findViewById(R.id.unitTitle);
        final TextView unitIndexView = view.findViewById(R.id.unitIndex);

        unitTitleView.setText(mUnits[position]);
        // Position 0 is labelled "1" and position 4 is labelled "5".
        unitIndexView.setText(String.valueOf(position + 1));

        return view;
    }
}
