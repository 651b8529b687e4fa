/*
 * Builds the drawer footer as a RecyclerView of app links. At construction it reads the link list
 * from the facade's start-up values and turns each entry into a DrawerFooterItem holding an icon
 * URL chosen for the screen density, a name and a target link, all kept in mData. Binding loads
 * the icon and text through AQuery and wires a tap on the icon to openApp, which launches the
 * installed app or opens the link. mData is filled only once, in the constructor.
 */
package drarelia.at.cablibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import drarelia.at.cablibrary.R;
import drarelia.at.cablibrary.objects.AppLinks;
import drarelia.at.cablibrary.objects.DrawerFooterItem;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;

import java.util.ArrayList;
import java.util.List;

public class DrawerListFooterAdapter extends RecyclerView.Adapter<DrawerListFooterAdapter.ViewHolder>

{
    private List<DrawerFooterItem> mData = null;
    private Context mContext = null;
    private AQuery mAquery = null;

    /**
     * Holds the inflated footer row and looks up its text and image views once per row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout mLayout = null;
        private TextView mTextView = null;
        private ImageView mImgageView = null;

        public ViewHolder(LinearLayout v)
        {
            super(v);
            mLayout = v;
            mTextView = (TextView) mLayout.findViewById(R.id.footerTextView);
            mImgageView = (ImageView) mLayout.findViewById(R.id.footerImageView);
        }
    }

    public DrawerListFooterAdapter(Context context)
    {
        mContext = context;
        mData = new ArrayList<DrawerFooterItem>();
        // This must run before getItemCount is queried, since it is the only place that fills
        // mData.
        getAdaptedAppLinks();
        mAquery = new AQuery(context);
    }

    /**
     * Leaves mData empty when the facade has no start-up values or their link list is null;
     * getValuesCall is read twice, once for the null check and once for the list.
     */
    private void getAdaptedAppLinks()
    {
        List<AppLinks> linkList = null;
        if (CABLibrarySingleton.getInstance().getFacade().getLinkListFromStartUpCall_getValuesCall() != null)
        {
            linkList = CABLibrarySingleton.getInstance().getFacade().getLinkListFromStartUpCall_getValuesCall().getAppLinks();
        }

        if (linkList != null)
        {
            for (AppLinks item : linkList)
            {
                DrawerFooterItem addItem = new DrawerFooterItem();
                // This URL may be null when the link has no icons.
                addItem.setImageURL(getIconUrlForActualDisplayMetrics(item.getIcons()));
                addItem.setText(item.getAppName());
                addItem.setClickURL(item.getUrl());
                mData.add(addItem);
            }
        }
    }

    /**
     * Picks one icon URL for the screen density. A single icon is used whatever its key. Otherwise
     * the first entry whose key matches the density name, ignoring case, wins, and with no match
     * the last entry is used. A null or empty list gives a null URL.
     */
    private String getIconUrlForActualDisplayMetrics(List<AppLinks.Icons> iconList)
    {
        // The key is computed before the list checks. For example, a 480 dpi screen gives
        // "xxhdpi", which matches an entry keyed "XXHDPI".
        String systemMetricsKey = getSystemMetricsString();

        if (iconList != null && !iconList.isEmpty())
        {
            if (iconList.size() == 1)
            {
                return iconList.get(0).getUrl();
            }
            else
            {
                for (AppLinks.Icons iconUnit : iconList)
                {
                    if (systemMetricsKey.equalsIgnoreCase(iconUnit.getKey()))
                    {
                        return iconUnit.getUrl();
                    }
                }
            }

            // Notlösung
            return iconList.get(iconList.size() - 1).getUrl();

        }

        return null;
    }

    /**
     * Maps densityDpi to the name used as an icon key; any density without its own case here falls
     * to "hdpi".
     */
    private String getSystemMetricsString()
    {
        switch (mContext.getResources().getDisplayMetrics().densityDpi)
        {
            case DisplayMetrics.DENSITY_LOW:
                return "hdpi";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "xxxhdpi";
            default:
                return "hdpi";
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drawer_list_item_footer, parent, false);
        ViewHolder vh = new ViewHolder(layout);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position)
    {
        // recycle points the shared AQuery at this row, so the id lookups below search only inside
        // it.
        final AQuery aq = mAquery.recycle(vh.mLayout);

        // Loads the icon URL with memory and file caching; a null URL from a link without icons is
        // passed on unchanged.
        aq.id(R.id.footerImageView).image(mData.get(position).getImageURL(), true, true);
        aq.id(R.id.footerTextView).text(mData.get(position).getText());

        aq.id(R.id.footerImageView).clicked(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // position is the value captured at bind time, so the listener reads whichever
                // item is at that index in mData when the tap happens.
                openApp(mContext, mData.get(position).getClickURL());
            }
        });

        // Gives press feedback: alpha is 0.5 while the finger is down and returns to 1 on up or
        // cancel.
        aq.id(R.id.footerImageView).getImageView().setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_UP:
                    {
                        view.setAlpha(1f);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_DOWN:
                    {
                        view.setAlpha(0.5f);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    {
                        view.setAlpha(1f);
                        view.invalidate();
                        break;
                    }
                }

                // Returning false leaves the event unconsumed, so the click listener set above
                // still fires.
                return false;
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mData.size();
    }

    public void openApp(Context context, String packageName)
    {
        PackageManager manager = context.getPackageManager();
        // Any exception from the lookup or from starting an activity is caught and dropped,
        // including a null argument or a link nothing can handle, so a failed tap does nothing.
        try
        {
            Intent i = manager.getLaunchIntentForPackage(packageName.replace("market://details?id=", ""));
            // No launchable app with that id is installed, so the unchanged link is opened with
            // ACTION_VIEW instead.
            if (i == null)
            {
                 i = new Intent(Intent.ACTION_VIEW);
                 i.setData(Uri.parse(packageName));
                 context.startActivity(i);
                 return;
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
        }
        catch (Exception e) {}
    }
}
