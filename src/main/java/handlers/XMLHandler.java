/*
 * SAX callbacks that turn an RSS feed into a list of RssModel items. Each element's text is
 * gathered across characters() calls into a buffer that startElement resets. endElement copies
 * that buffer into the matching field of the item being built. Each closing item tag appends the
 * item to the list and starts a fresh one. The first title met is kept as the source and stamped
 * on each item as it closes.
 */
package handlers;

import java.util.ArrayList;
import java.util.List;

import models.RssModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler extends DefaultHandler{

    private Boolean elementOn = false;
    private static final int ARTICLES_LIMIT = 15;
    private String elementValue=null;
    private String source = null;
    private RssModel currentRSS = new RssModel();
    private List<RssModel> rssItemList = new ArrayList<RssModel>();
    private int articlesAdded = 0;
    private int pass = 0;
    /**
     * Reset on every element start, so at endElement it holds only the text gathered since the
     * most recent start tag.
     */
    StringBuffer chars = new StringBuffer();
    /**
     * Returns the field itself, which grows as parsing proceeds, so it is complete only after the
     * parse ends.
     */
    public List<RssModel> getGoalRSSList(){
        return rssItemList;
    }

    public XMLHandler() {
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) {
            chars = new StringBuffer();
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
            chars.toString();

            // Names compare case-insensitively, so a tag written PUBDATE still sets the date.
            // category is the only field that is added to rather than replaced.
            if (localName.equalsIgnoreCase("guid")){
                currentRSS.setGuid(chars.toString());
            }else if (localName.equalsIgnoreCase("title")){
                currentRSS.setTitle(chars.toString());
            }else if (localName.equalsIgnoreCase("pubDate")){
                currentRSS.setPubDate(chars.toString());
            }else if (localName.equalsIgnoreCase("enclosure")){
                currentRSS.setEnclosure(chars.toString());
            }else if (localName.equalsIgnoreCase("description")){
                currentRSS.setDescription(chars.toString());
            }else if (localName.equalsIgnoreCase("link")){
                currentRSS.setLink(chars.toString());
            }else if (localName.equalsIgnoreCase("category")){
                currentRSS.addCategories(chars.toString());
            }else if (localName.equalsIgnoreCase("comments")){
                currentRSS.setComments(chars.toString());
            }

            // The first title in the feed is the channel title, used as the source
            if (localName.equalsIgnoreCase("title")&&pass == 0) {
                // pass only goes from 0 to 1, so this runs once per handler. The same title has
                // also just been stored as the current item's title by the branch above.
                this.source = chars.toString();
                currentRSS.setSource(source);
                pass++;
            }
            // Source is set at close time, so each item gets the first title even if it was parsed
            // earlier. An item closed before any title would get null.
            if (localName.equalsIgnoreCase("item")) {
                currentRSS.setSource(source);
                rssItemList.add(currentRSS);
                currentRSS = new RssModel();
                articlesAdded++;
            }
    }

    public void characters(char[] ch, int start, int length) {
            // A parser may deliver one element's text in several chunks, so each chunk is appended
            // rather than replacing the buffer.
            chars.append(new String(ch, start, length));
    }

}
