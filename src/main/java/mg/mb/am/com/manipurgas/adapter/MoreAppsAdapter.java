/*
 * Builds list rows from MoreAppsItem entries, each showing a trimmed title, a description and an
 * icon that Picasso loads from the item's URL. getView reuses a row it is handed and inflates
 * app_item_list_row otherwise, taking the inflater from the activity the first time it is needed.
 */
package mg.mb.am.com.manipurgas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mg.mb.am.com.manipurgas.R;
import mg.mb.am.com.manipurgas.models.MoreAppsItem;

public class MoreAppsAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<MoreAppsItem> moreAppsItems;

    /**
     * The list is kept as given; the inflater stays null until the first getView.
     */
    public MoreAppsAdapter(Activity activity, List<MoreAppsItem> moreAppsItems) {
        this.activity = activity;
        this.moreAppsItems = moreAppsItems;
    }

    @Override
    public int getCount() {
        return moreAppsItems.size();
    }

    @Override
    public Object getItem(int location) {
        return moreAppsItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different app once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.app_item_list_row, null);


        // Views are looked up again on every call, whether the row is reused or new.
        TextView title = convertView.findViewById(R.id.app_title);
        TextView description = convertView.findViewById(R.id.app_description);
        // Picasso fills this view below, showing ic_star while loading and if loading fails, so a
        // reused row does not keep the previous app's icon meanwhile.
        ImageView iconUrl = convertView.findViewById(R.id.app_icon);

        // getting app data for the row
        MoreAppsItem m = moreAppsItems.get(position);

        // title
        title.setText(m.getTitle().trim());

        // description
        description.setText(m.getDescription());

        // icon image
        Picasso.with(activity)
                .load(m.getIconUrl())
                .placeholder(R.drawable.ic_star)
                .error(R.drawable.ic_star)
                .into(iconUrl);
        return convertView;
    }
}
