/*
 * Feeds a list view with one row per configured module, showing its name and an icon decoded from
 * the assets under tabbar_images. The module list is copied once at construction in the map's
 * order, so later changes to the configuration only appear in a new adapter. Rows are recycled
 * through a ViewHolder stored as the view's tag, which saves repeating the findViewById lookups.
 */
package com.cyvotia.app468311.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.config.AppModule;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List sections;

    public SectionAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // Copies the map values in iteration order, which is the order of the modules array;
        // SectionItemClickListener builds the same list, so positions line up between the two.
        this.sections = new ArrayList(SystemManager.getInstance().getConfig().getConfig().getModules().values());
    }

    public final int getCount() {
        return sections.size();
    }

    public final Object getItem(int position) {
        return sections.get(position);
    }

    /**
     * The position doubles as the id, which stays meaningful only because the snapshot never
     * changes.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.section_entry, null);
            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.sectionIcon);
            holder.title = (TextView) convertView.findViewById(R.id.sectionName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppModule content = (AppModule) sections.get(position);

        holder.title.setText(content.getName());

        // The icon is opened and decoded on every bind, on the calling thread; an IOException is
        // reported and the image view is not updated.
        if (content.getIcon() != null) {
            String filePath;
            // For example, an icon named home.png is read from tabbar_images/home.png.
            filePath = "tabbar_images" + "/" + content.getIcon();

            InputStream in = null;
            try {
                in = activity.getAssets().open(filePath);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                holder.icon.setImageBitmap(bitmap);
            } catch (IOException ex) {
                ErrorReporter.report(ex);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        } else {
            // a recycled row may still show another section's icon
            holder.icon.setImageDrawable(null);
        }

        convertView.setTag(holder);

        return convertView;
    }

}
