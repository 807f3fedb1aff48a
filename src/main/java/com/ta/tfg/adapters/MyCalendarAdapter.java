/*
 * Fills a month grid for a GridView. Cells before mDayConstantCode are blank, and later cells are
 * numbered from 1. The current day is drawn blue. Each day whose date matches a
 * ChallengeReportBean's finish date is drawn green and, when tapped, opens
 * WorkoutTrackerDetailActivity with that bean's date and challenge id. mCounter, date and date2
 * are fields rewritten on each getView call, so they hold only the values of the cell bound last.
 */
package com.ta.tfg.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.fragments.WorkoutTrackerFragment;
import com.ta.tfg.main.WorkoutTrackerDetailActivity;
import com.ta.tfg.modle.ChallengeReportBean;
import com.ta.tfg.utils.FontUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyCalendarAdapter extends BaseAdapter
{
    Context mActivity;
    private LayoutInflater mLayoutInflater;
    /**
     * Total number of grid cells returned by getCount, including the blank leading cells.
     */
    public int mTotalDaysToDisplay = 0;
    /**
     * Grid position that shows day 1; every position before it is left blank.
     */
    public int mDayConstantCode = 0;
    public int mCounter = 0;
    /**
     * mMonth is zero-based: it is compared with Calendar.MONTH and has 1 added before parsing.
     */
    int mMonth,mYear,mDay;
    Calendar mCalendarInstanceNew = Calendar.getInstance();
    /**
     * Pattern used both for building a cell's date and for parsing each bean's finish date, so the
     * two can be compared with compareTo.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    WorkoutTrackerFragment workoutTrackerFragment;
    public MyCalendarAdapter(Context activity, int totalDaysToDisplay, int mDayConstant,
						  LayoutInflater layoutInflater, int month, int year, int day, WorkoutTrackerFragment
								  workoutTrackerFragment,ArrayList<ChallengeReportBean> arrayList)
    {
    	this.workoutTrackerFragment = workoutTrackerFragment;
    	    mActivity = activity;
        mDayConstantCode = mDayConstant;
        mTotalDaysToDisplay = totalDaysToDisplay;
        mLayoutInflater = layoutInflater;
        mMonth = month;
        mYear = year;
        mDay = day;
        this.arrayList = arrayList;
        Log.e("date", "is"+mDay);
    }

    @Override
    public int getCount()
    {
        return mTotalDaysToDisplay;
    }

    ChallengeReportBean list;
	ArrayList<ChallengeReportBean> arrayList;
	Date date, date2;

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    TextView mSelectedTextView;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    		ViewHolder holder = null;

        
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.calendar_gridview_column_layout, null);
            holder.dayTextView = (TextView) convertView.findViewById(R.id.day_column_textview);
            holder.defaultBackground = holder.dayTextView.getBackground();
	       FontUtils.setFontRegular(mActivity, holder.dayTextView);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        // Restores the inflation-time background and clears the listener, because a recycled cell
        // may still be blue or green and still open another day's challenge.
        holder.dayTextView.setBackgroundDrawable(holder.defaultBackground);
        holder.dayTextView.setOnClickListener(null);

        Log.e("day constant", "is"+mDayConstantCode);

        // mCounter holds this cell's day number: 1 at the first day cell and counted from the
        // position for each later cell.
        if (position == mDayConstantCode)
        {
            mCounter = 1;

            holder.dayTextView.setText(String.valueOf(mCounter));

          
            // Blue is used only when the cell's number equals mDay and the shown month and year
            // are the device's current ones.
            if(mCounter==mDay && mMonth == mCalendarInstanceNew.get(Calendar.MONTH) && mYear == mCalendarInstanceNew.get(Calendar.YEAR))
            {
            	
            	holder.dayTextView.setBackgroundResource(R.drawable.blue_btn_calender);
            }
            
            
        }
        else if (position > mDayConstantCode)
        {
        	// For example, with mDayConstantCode 3, position 5 gives 5 - 3 + 1 = 3.
        	mCounter = position - mDayConstantCode + 1;
            holder.dayTextView.setText(String.valueOf(mCounter));

            if(mCounter==mDay && mMonth == mCalendarInstanceNew.get(Calendar.MONTH) && mYear == mCalendarInstanceNew.get(Calendar.YEAR))
            {
            	
            	holder.dayTextView.setBackgroundResource(R.drawable.blue_btn_calender);
            }
        }
        else
        {
            // A blank leading cell returns early, so it never gets a date match, a green
            // background or a click listener.
            holder.dayTextView.setText("");
            return convertView;
        }
        
        
        try {
        	
            // For example, mCounter 7 with mMonth 2 builds "7-3-" followed by mYear, which
            // dd-MM-yyyy reads as the seventh day of the third month.
            date = sdf.parse(mCounter + "-" + (mMonth + 1) + "-" + mYear);

            
            Log.e("new date", ""+date);

        } catch (ParseException e1) {
            e1.printStackTrace();


        }
        
        // This loop runs after the blue check, so a finished challenge on the current day shows
        // green. If several beans share the date, each one sets a listener and the last one stays.
        for(int i=0;i<arrayList.size();i++)
        {
        	// A final copy of the index so that the anonymous listener opens this bean's
        	// challenge.
        	final int pos = i;
        	list = arrayList.get(i);
        	
        	try {
				date2 = sdf.parse(arrayList.get(i).getmDateFinish());

				// Days with a finished challenge are highlighted and open the detail screen
				if(date.compareTo(date2)==0)
				{

					holder.dayTextView.setBackgroundResource(R.drawable.green_btn_calender);
					
					holder.dayTextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {

							
							Intent challengeDtIntent= new Intent(mActivity, WorkoutTrackerDetailActivity.class);

							challengeDtIntent.putExtra("date", arrayList.get(pos).getmDateFinish());
							challengeDtIntent.putExtra("challengeId", arrayList.get(pos).getmChallegeId());

							mActivity.startActivity(challengeDtIntent);

							
						}
					});
					
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
        	
        }

        return convertView;
    }


	/**
	 * defaultBackground is captured when the cell is inflated, so getView can put it back before
	 * applying any highlight.
	 */
	public class ViewHolder{
		public TextView dayTextView;
		public Drawable defaultBackground;

	}
}
