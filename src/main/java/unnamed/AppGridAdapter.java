/*
 * Supplies one cell per AppItem, showing its name and loading its icon string through Picasso into
 * the cell's image. Item and id are both the position, so a click's id is the index into items.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import dol.anniversaryphotocard.R;

/**
 * One grid cell per app: its icon and name. Serves the home screen's and the exit screen's grids.
 */
public class AppGridAdapter extends BaseAdapter
{
	Context context;
	/**
	 * Count and views read this list on every call, so changes show once the grid rebuilds.
	 */
	public ArrayList<AppItem> items;
	LayoutInflater inflater;
	public AppGridAdapter(Context context, ArrayList<AppItem> items)
	{
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the AppItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if(convertView==null)
		{
			holder = new ViewHolder();
			// Inflated with no parent, so the layout root's own layout params are not applied
			// here.
			convertView = inflater.inflate(R.layout.item_layout, null);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Looked up again on every call, recycled view or not.
		holder.thumbnail=(ImageView)convertView.findViewById(R.id.list_imageView);
		holder.title=(TextView)convertView.findViewById(R.id.list_textView);
		holder.title.setText(items.get(position).getAppName());
		// Picasso loads asynchronously, so the icon may appear after the cell is shown.
		Picasso.with(context).load(items.get(position).getAppIcon()).into(holder.thumbnail);
		return convertView;
	}
	
	class ViewHolder
	{
		TextView title;
		ImageView thumbnail;

		private ViewHolder() {
		}
	}

}
