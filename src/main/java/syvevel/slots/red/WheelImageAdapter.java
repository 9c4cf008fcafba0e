package syvevel.slots.red;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public final class WheelImageAdapter extends AbstractWheelAdapter {

    private ArrayList<Integer> items;

    private int count;

    private Context context;

    private LayoutInflater inflater;

    public WheelImageAdapter(Context context, ArrayList<Integer> items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.count = items.size();
    }

    // number of items on the wheel
    @Override
    public int getItemsCount() {
        return count;
    }

    // builds the image view for the item at the given index
    @Override
    public View getItem(int index, ViewGroup parent) {

        View view = inflater.inflate(R.layout.item_list, parent, false);
        ImageView image = view.findViewById(R.id.image);
        image.setImageDrawable(ContextCompat.getDrawable(this.context, items.get(index)));

        return view;
    }
}
