/*
 * Renders navigation drawer rows from a list of DrawerItem objects, inflating either a
 * section-header layout or a list-item layout for each position and filling it through AQuery.
 * List items take their icon from a drawable resource, a remote URL, or both, and the URL load is
 * applied last. When the app-wide offline flag is set, rows not marked offline-visible are dimmed
 * and their click listener is cleared.
 */
package drarelia.at.cablibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.objects.DrawerItem;
import drarelia.at.cablibrary.statics.Statics;

import java.util.List;

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

    Context mContext;
    List<DrawerItem> mDrawerItemList;
    int mLayoutResID_listItem;
    int mLayoutResID_sectionHeader;
    private AQuery mAquery = null;

    public CustomDrawerAdapter(Context context, int layoutResID_listItem, int layoutResID_sectionHeader, List<DrawerItem> listItems)
    {
        super(context, layoutResID_listItem, listItems);

        mContext = context;
        mDrawerItemList = listItems;
        mLayoutResID_listItem = layoutResID_listItem;
        mLayoutResID_sectionHeader = layoutResID_sectionHeader;

        mAquery = new AQuery(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DrawerItem drawerItem = mDrawerItemList.get(position);
        View view;
        // The context must be an Activity, because its inflater is taken through a cast; any other
        // Context throws ClassCastException here.
        LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();

        if (drawerItem.isSectionHeader())
        {
            // A new row is inflated on every call, for headers and items alike, so convertView is
            // never reused.
            view = inflater.inflate(mLayoutResID_sectionHeader, parent, false);

            AQuery aq = mAquery.recycle(view);

            aq.id(R.id.drawer_itemName).text(drawerItem.getItemName());
        }
        else
        {
            view = inflater.inflate(mLayoutResID_listItem, parent, false);

            AQuery aq = mAquery.recycle(view);

            // -1 marks an item without a drawable icon; any other value is set directly as the
            // icon resource.
            if (drawerItem.getImgResID() != -1)
            {
                aq.id(R.id.drawer_icon).image(drawerItem.getImgResID());

            }

            if (drawerItem.getImgUrl() != null)
            {
                // zuerst default bild als platzhalter setzen
                aq = mAquery.recycle(view);
                Bitmap placeHolder = mAquery.getCachedImage(R.drawable.ic_label_white_24dp);
                // The URL request uses memory and file caching, no target width, the same drawable
                // as fallback and the cached bitmap as the preset shown while loading, so it
                // replaces any icon set above from the resource id.
                aq.id(R.id.drawer_icon).image(drawerItem.getImgUrl(), true, true, 0, R.drawable.ic_label_white_24dp, placeHolder, 0);
            }

            aq.id(R.id.drawer_itemName).text(drawerItem.getItemName());

        }

        // This check runs after inflation for both kinds of row, so a header that is not
        // offline-visible is dimmed as well.
        if (Statics.appOffLineModus)
        {
            if (!drawerItem.isOfflineVisible())
            {
                // ausgrauen + ausschalten
                view.setAlpha(0.2f);
                view.setOnClickListener(null);
            }
        }

        return view;
    }
}
