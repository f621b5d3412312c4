/*
 * List adapter that shows Bluetooth LE devices by name, one row each, using the view-holder
 * pattern: a recycled row keeps its looked-up views in its tag, so getView only has to set the
 * text. The adapter and its devices field refer to the same list passed to the constructor.
 * Callers that change that list and then call notifyDataSetChanged see the rows update.
 */
package com.nordeno.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prestigio.multikey.control.R;
import com.quanolin.vtble.BleDevice;

import java.util.List;

public class EquipmentAdapter extends ArrayAdapter<BleDevice> {

    class ViewHolder {
        TextView nameView ;
        View cutLineView;
    }
    private LayoutInflater inflater;
    private List<BleDevice> devices;
    /**
     * The holder of the row being filled: a new one for an inflated view, else the recycled view's tag.
     */
    ViewHolder holder = null;
    public EquipmentAdapter(Context context, int resource,
            List<BleDevice> objects) {
        super(context, resource, objects);
        devices = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated without attaching it to the parent, since the list attaches it
        // itself; its views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.equipment_list_item,
                    parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.equipment_name );
            holder.cutLineView = convertView.findViewById(R.id.equipment_cut_line_list );
            convertView.setTag(holder);
            
           
        } else {
            holder = (ViewHolder) convertView.getTag();
        }        
        // The cut-line view is cached but not changed here; only the name is bound, read from the
        // shared list by position.
        holder.nameView.setText( devices.get(position).getName());
        return convertView;
    }
}
