/*
 * Supplies rows for a ListView of names: each row is inflated from the listemiz layout, and its
 * item text comes from the name array at the row's position.
 */
package com.belnoria.aleynasarkilar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomListAdapter extends ArrayAdapter<String> {
    private Activity context;
    private String[] itemname;
    private Integer[] imgid;
    private Integer[] imgid2;

    /**
     * The name array is also passed to ArrayAdapter, so its length sets the row count; the two
     * Integer arrays are only kept in fields.
     */
    public CustomListAdapter(Activity context, String[] itemname, Integer[] imgid ,Integer[] imgid2)
    {
        super(context, R.layout.listemiz, itemname);
        this.context=context;
        this.itemname=itemname;
        this.imgid=imgid;
        this.imgid2=imgid2;

    }

    public CustomListAdapter(Activity context, String[] isimleri) {
    super(context,R.layout.listemiz,isimleri);
    this.context=context;
    this.itemname=isimleri;
    this.imgid=imgid;
    }

    /**
     * Inflates a new row on each call. The position ranges over the ArrayAdapter count, which
     * equals itemname's length, so itemname[position] stays in bounds.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.listemiz, null, true);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.item);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
        ImageView imageView2 = (ImageView) rowView.findViewById(R.id.icon1);

        txtTitle.setText(itemname[position]);

       return rowView;
    }
}
