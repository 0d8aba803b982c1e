/*
 * Date utilities built around "dd-MM-yyyy" text. getRelativeDay turns such a date into a localized
 * label relative to today, and convertToDate parses it by fixed character positions into local
 * midnight. The other methods list consecutive days between two dates and test whether two
 * instants fall on the same calendar day.
 */
package com.solronor.CORE.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.solronor.SALABBK.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper {

	public static final long ONE_HOUR_MS = 3600000L; // Una hora en milisegundos
	public static final long ONE_DAY_MS = 86400000L; // Un día en milisegundos

	/**
	 * Returns "" when parsing or any later step throws, so callers get an empty label instead of
	 * an exception.
	 */
	public static String getRelativeDay(Context pCtx, String pFhTxt){

		String Texto;

		try{

			Resources Res = pCtx.getResources();
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
			Date Fh = formatter.parse(pFhTxt);
			Fh.setHours(0);
			Fh.setMinutes(0);
			Fh.setSeconds(0);


			Calendar eventDay = Calendar.getInstance();
			eventDay.setTime(Fh);
			eventDay.set(eventDay.get(Calendar.YEAR), eventDay.get(Calendar.MONTH), eventDay.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			Log.e("***** EVENT_DAY", eventDay.get(Calendar.DAY_OF_MONTH)+"/"+eventDay.get(Calendar.MONTH)+"/"+eventDay.get(Calendar.YEAR)+" "+eventDay.get(Calendar.HOUR_OF_DAY)+":"+eventDay.get(Calendar.MINUTE));

			Calendar today = Calendar.getInstance();
			// This set call leaves MILLISECOND unchanged, so today keeps its current millisecond
			// while eventDay keeps the parsed value of zero; diff is therefore usually a whole
			// number of days minus less than one second.
			today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			Log.e("***** TODAY", today.get(Calendar.DAY_OF_MONTH)+"/"+today.get(Calendar.MONTH)+"/"+today.get(Calendar.YEAR)+" "+today.get(Calendar.HOUR_OF_DAY)+":"+today.get(Calendar.MINUTE));

			// Con los desfases de zona y de horario de verano sumados, un cambio de hora entre los
			// dos días no cuenta como parte de un día.
			long diff = eventDay.getTimeInMillis() + eventDay.get(Calendar.ZONE_OFFSET) + eventDay.get(Calendar.DST_OFFSET)
					- today.getTimeInMillis() - today.get(Calendar.ZONE_OFFSET) - today.get(Calendar.DST_OFFSET);
			// Rounds up. For an event tomorrow, with today's millisecond at 500, diff is
			// 86,399,500 and diasDecimales is about 0.99999, so floor gives 0 and the increment
			// gives 1. For yesterday, diff is -86,400,500, so floor gives -2 and the increment
			// gives -1.
			double diasDecimales = (double) diff / ONE_DAY_MS;
			long days=(long) Math.floor(diasDecimales);
			if(diasDecimales>days){
				days++;
			}


			Log.e("***** diff", ""+diff);
			Log.e("***** days", ""+days);

			String YESTERDAY = Res.getString(R.string.yesterday);
			String TODAY = Res.getString(R.string.today);
			String TOMORROW = Res.getString(R.string.tomorrow);
			String AFTER_TOMORROW = Res.getString(R.string.after_tomorrow);
			String DAYS_AGO = Res.getString(R.string.days_ago);
			String IN_DAYS = Res.getString(R.string.in_days);

			Texto = YESTERDAY;

			// DAYS_AGO and IN_DAYS use "XXX" as the placeholder for the count; days of -4 puts "4"
			// into DAYS_AGO, and 5 puts "5" into IN_DAYS.
			if (days<-1)
				Texto = DAYS_AGO.replace("XXX", ""+(-1*days));
			else
				if (days==-1)
					Texto = YESTERDAY;
				else
					if (days==0)
						Texto = TODAY;
					else
						if (days==1)
							Texto = TOMORROW;
						else if (days==2)
							Texto = AFTER_TOMORROW;
						else if (days>2)
							Texto = IN_DAYS.replace("XXX", ""+days);
						else
							Texto = "";

		}
		catch(Exception e){
			e.printStackTrace();
			Texto = ""; 
		}

		return Texto;
	}

    static public  Date convertToDate( String date){
        
        // Reads the day from characters 0 to 1, the month from 3 to 4 and the year from 6 to 9;
        // the separators are not checked, and a shorter string throws
        // StringIndexOutOfBoundsException.
        String yearstr=date.substring(6,10);
        String monthstr = date.substring(3,5);

        String daystr = date.substring(0,2);
        // Calendar months count from zero, so "03" becomes 2.
        int monthnum = Integer.parseInt(monthstr)-1;
        int daynum = Integer.parseInt(daystr) ;
            int yearnum = Integer.parseInt(yearstr);

        // Starts from the current instant; the date and all time fields are overwritten below,
        // which gives local midnight of the parsed day.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.set(Calendar.MONTH, monthnum);
        cal.set(Calendar.DAY_OF_MONTH, daynum);
        cal.set(Calendar.YEAR, yearnum);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    static public ArrayList<Date> getDaysBetweenDates(Date startDate, Date endDate) 
    {
        ArrayList<Date> dates = new ArrayList<Date>();
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.setTime(startDate);
        end.setTime(endDate);

        // startDate is the first entry, so the list is never empty; when endDate is not after
        // startDate, the list holds only startDate.
        dates.add(startDate);

        // Steps one day at a time until start reaches or passes end, adding at most 366 further
        // dates; if end is not a whole number of days after start, the last entry is the first
        // step past end.
        for(int i=0; start.before(end)&&i<=365; i++)
        {
            start.add(Calendar.DAY_OF_MONTH, 1);
            Date current = start.getTime();
            dates.add(current);
        }
        return dates;
    }

    public static  boolean  compareDayCalendar(Calendar cal1, Calendar cal2){

        boolean sameYear=cal1.get(Calendar.YEAR)==cal2.get(Calendar.YEAR);
        // Each field is read in its Calendar's own time zone, so one instant seen from two zones
        // can compare as different days.
        boolean sameDay=cal1.get(Calendar.DAY_OF_YEAR)==cal2.get(Calendar.DAY_OF_YEAR);
        return (sameYear && sameDay);

    }


    public static boolean compareDayDates (Date date1, Date  date2){
        Calendar cal1=Calendar.getInstance();
        Calendar cal2=Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        return compareDayCalendar(cal1,cal2);
    }
}
