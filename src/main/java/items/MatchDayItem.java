package items;

import java.io.Serializable;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A match day is encoded in periodId: chars 0 to 3 are the year, 4 and 5 the month, 6 and 7 the
 * start day, and 8 and 9 the days to the end date. For example, "2014061203" gives Jun 12, 2014 to
 * Jun 15, 2014.
 */
public class MatchDayItem implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String periodId;
	private String startDate;
	private String endDate;
	private int matchDayCount;
	private int circleDrawableId;
	
	public MatchDayItem(int matchDayCount, String periodId)
	{
		super();
		// Stored one-based, so an index of 0 becomes match day 1.
		this.matchDayCount = (matchDayCount + 1);
		this.periodId = periodId;
		this.startDate = setStartDate(this.periodId);
		this.endDate = setEndDate(periodId);
	}
	
	/**
	 * Produces "MMM dd, yyyy" with month names from the default locale. The is*Date methods parse
	 * this same text back.
	 */
	private String setStartDate(String periodId)
	{
		String year = "";
		String month = "";
		String day = "";
		
		// First strip and save start date. 1st four chars year, 5th 6th month, 7th 8th day
		for(int i = 0; i < periodId.length(); ++i)
		{
			char c = periodId.charAt(i);
			
			if(i < 4)
			{
				year += c;
			}
			else if(i >= 4 && i < 6)
			{
				month += c;
			}
			else if(i >= 6 && i < 8)
			{
				day += c;
			}	
		}
		
		// Format to a string as date
	    String sDate = year + "-" + month + "-" + day;

        // Parse the date string
	    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
	    java.util.Date d = null;
	    try {
			d = f.parse(sDate);
		} 
	    catch (ParseException e) 
	    {
			e.printStackTrace();
		}

	    long milliseconds = d.getTime();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(milliseconds);
        
        // Get date
        java.util.Date dDate = cal.getTime();
        
        // Date format
        java.text.Format format = new SimpleDateFormat("MMM dd, yyyy");
        
        // Convert and return
        return format.format(dDate);
	}
	
	private String setEndDate(String periodId)
	{
		String year = "";
		String month = "";
		String day = "";
		String daySpan = "";
		
		// Strip start date and day span. 1st four chars year, 5th 6th month, 7th 8th day, 9th 10th day span
		for(int i = 0; i < periodId.length(); ++i)
		{
			char c = periodId.charAt(i);
			
			if(i < 4)
			{
				year += c;
			}
			else if(i >= 4 && i < 6)
			{
				month += c;
			}
			else if(i >= 6 && i < 8)
			{
				day += c;
			}
			else if(i >= 8 && i < 10)
			{
				daySpan += c;
			}
		}
		// Number of days in span
		int iDay = Integer.valueOf(daySpan);
		
		// Format to a string as date
	    String sDate = year + "-" + month + "-" + day;

        // Parse the date string
	    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
	    java.util.Date d = null;
	    try {
			d = f.parse(sDate);
		} 
	    catch (ParseException e) 
	    {
			e.printStackTrace();
		}

	    long milliseconds = d.getTime();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(milliseconds);
        cal.add(Calendar.DAY_OF_MONTH, iDay);
        
        // Get date
        java.util.Date dDate = cal.getTime();
        
        // Date format
        java.text.Format format = new SimpleDateFormat("MMM dd, yyyy");
        
        // Convert and return
        return format.format(dDate);
	}
	
	public String getPeriodId() 
	{
		return periodId;
	}
	
	public String getStartDate() 
	{
		return startDate;
	}
	
	public String getEndDate()
	{
		return endDate;
	}
	
	public int getMatchDayCount() 
	{
		return matchDayCount;
	}
	
	public String getDateSpan()
	{
		return getStartDate() + " - " + getEndDate();
	}
	
	/**
	 * Until this is called, getCircleDrawable returns 0.
	 */
	public void setCircleDrawable(int drawableId)
	{
		this.circleDrawableId = drawableId;
	}
	
	public int getCircleDrawable()
	{
		return circleDrawableId;
	}
	
	/**
	 * True when the start date falls on today's year and day-of-year in the default zone.
	 */
	public boolean isCurrentDate()
	{
		// Parse the start date
	    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
	    java.util.Date dDate = null;
	    try {
			dDate = sdf.parse(this.getStartDate());
		} 
	    catch (ParseException e) 
	    {
			e.printStackTrace();
		}

	    Calendar cal1 = Calendar.getInstance();
	    Calendar cal2 = Calendar.getInstance();
        cal1.setTime(new java.util.Date());
        cal2.setTime(dDate);
        
        // If yearDay and year are same.
        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR))
            return true;
		return false;
	}
	
	/**
	 * The end date parses as midnight, so this is already true during the end day itself.
	 */
	public boolean isPastDate()
	{
		// Parse the end date
	    SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy");
	    java.util.Date dDate = null;
	    try {
			dDate = sdf.parse(this.getEndDate());
		} 
	    catch (ParseException e) 
	    {
			e.printStackTrace();
		}

        Calendar cal = Calendar.getInstance();
        Date date = new Date();

        return dDate.before(date);
	}
	
	/**
	 * The start date parses as midnight, so this turns false as soon as the start day begins.
	 */
	public boolean isFutureDate()
	{
		// Parse the start date
	    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
	    java.util.Date dDate = null;
	    try {
			dDate = sdf.parse(this.getStartDate());
		} 
	    catch (ParseException e) 
	    {
			e.printStackTrace();
		}

        Calendar cal = Calendar.getInstance();
        Date date = new Date();

        return dDate.after(date);
	}
}
