package drarelia.at.cablibrary.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Special DrawerLayout which supports horizontal swipe-events beneath the drawer if the drawer is opened
 */
public class DrawerLayoutHorizontalSupport extends DrawerLayout
{
	// the root-linear-layout containing all DrawerItems
	private LinearLayout mLinearLayout = null;

	public DrawerLayoutHorizontalSupport (Context context)
	{
		super(context);
	}

	public DrawerLayoutHorizontalSupport (Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DrawerLayoutHorizontalSupport (Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}


	/**
	 * While the start drawer is open, touches inside the registered layout are not intercepted, so
	 * they reach the child views (e.g. horizontal swipes) instead of the drawer's drag handling.
	 */
	@Override
	public boolean onInterceptTouchEvent (MotionEvent ev)
	{
		if (this.isInside(ev) && this.isDrawerOpen(Gravity.START))
		{
			return false;
		}

		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Returns if the MotionEvent is inside the Drawer or not.
	 *
	 * @param ev
	 * 		the MotionEvent
	 *
	 * @return true if the event lies within the root-linear-layout, otherwise false
	 */
	private boolean isInside (MotionEvent ev)
	{
		// Until set() is called, no event counts as inside, so interception stays default.
		if (mLinearLayout != null)
		{
			// Bounds are inclusive. Event coordinates are relative to this view while
			// getLeft/getTop are relative to the layout's parent, so they agree only when the
			// layout is a direct child.
			return (ev.getX() >= mLinearLayout.getLeft() && ev.getX() <= mLinearLayout.getRight()
				&& ev.getY() >= mLinearLayout.getTop() && ev.getY() <= mLinearLayout.getBottom());
		}
		else
		{
			return false;
		}
	}

	/**
	 * set the root-linear-layout which contains all DrawerItems and which
	 * needs to be handled specially within this class
	 * @param linearLayout
	 * 		the root-linear-layout of the drawer
	 */
	public void set(LinearLayout linearLayout)
	{
		mLinearLayout = linearLayout;
	}


}
