package items;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Period;

/**
 * A news feed entry. Ordering uses the publish time; equality uses the title only.
 */
public class RssItem implements Comparable{

	private long rssId;
	private String source;
	private String title;
	private String description;
	private String imgLink;
	private String sPubDate;
	private long lPubDate;
	private int[] timeSincePub = new int[3];
	private String url;
	
	
	public RssItem(){}
	
	public RssItem(String title, String source, String pubDate, String url, String imgLink){
		this.title=title;
		this.source=source;
		this.sPubDate=pubDate;
		this.lPubDate = stringDateToLong(pubDate);
		this.url = url;
		this.imgLink = imgLink;
		// Time since publication is worked out once, here or in setPubDate, and is not refreshed
		// afterwards.
		setTimeSincePub(lPubDate);
	}

	public long getRssId() {
		return rssId;
	}

	public void setRssId(long articleId) {
		this.rssId = articleId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImgLink() {
		return imgLink;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}

	public String getPubDateString() {
		return sPubDate;
	}
	
	public long getPubDateLong(){
		return lPubDate;
	}

	public void setPubDate(String pubDate) {
		this.sPubDate = pubDate;
		this.lPubDate = stringDateToLong(pubDate);
		setTimeSincePub(lPubDate);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	
	private long stringDateToLong(String date){
		// This matches the RSS pubDate style, with an explicit zone offset such as +0000, and its
		// English day and month names whatever the device's language. A date that does not parse
		// gives 0, as for an item without a date.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);	
		Date dDate = null;
		
		try {
			dDate = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return dDate == null ? 0 : dDate.getTime();
	}
	
	private void setTimeSincePub(long time){
		// An item without a date keeps 0 days, hours and minutes.
		if(time == 0)
			return;
		
		DateTime rssDate = new DateTime(time);
		DateTime now = new DateTime();
		
		Period period = new Period(rssDate, now);
		
		// Period splits the gap into fields, so these are parts, not totals. For example, 26 hours
		// ago gives 1 day and 2 hours, and whole weeks or months go to fields not kept here.
		timeSincePub[0] = period.getDays();
		timeSincePub[1] = period.getHours();
		timeSincePub[2] = period.getMinutes();
	}
	
	/**
	 * This returns the array itself, so a caller that changes it changes this item.
	 */
	public int[] getTimeSincePub(){	
		return timeSincePub;
	}

	@Override
	public boolean equals(Object item){{
	    // Titles are compared ignoring case. An argument that is not an RssItem throws
	    // ClassCastException.
	    return this.title.equalsIgnoreCase(((RssItem) item).getTitle());
		}

	}

	// Equal items, whose titles differ only in case, get the same hash.
	@Override
	public int hashCode(){
		return title.toLowerCase(Locale.ENGLISH).hashCode();
	}
	
	
	// Newest items sort first
	@Override
	public int compareTo(Object compare) {

		long compareDate = ((RssItem)compare).getPubDateLong(); 
 		
		return Long.compare(compareDate, this.lPubDate);
	}
	
}
