/*
 * Fetches several RSS feeds on the AsyncTask background thread, turns every item element into an
 * RssItem and returns them all as one list. Feeds are read in a fixed order, and any feed that
 * fails is skipped. Every item from a feed takes as its source the text of that document's first
 * title element. The child elements of each item fill in the title, date, image link, description
 * and link. The combined list is sorted by RssItem's natural order and then stripped of equal
 * items.
 */
package handlers;

import android.os.AsyncTask;

import items.RssItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Task that downloads and parses the news items of several football RSS feeds.
 */
public class RssService extends AsyncTask<Void, Void, List<RssItem>> {
    /**
     * These are the feed addresses; doInBackground reads them in the order listed in urlArray, not
     * the order declared here.
     */
    private static final String YAHOO_URL = "http://sports.yahoo.com/soccer/rss.xml";
    private static final String GOAL_URL = "http://www.goal.com/en/feeds/news?fmt=rss&ICID=HP";
    private static final String GOAL_UK_URL = "http://www.goal.com/en-gb/feeds/news?fmt=rss&ICID=HP";
    private static final String BBC_URL = "http://feeds.bbci.co.uk/sport/0/football/rss.xml?edition=uk";

    @Override
    protected List<RssItem> doInBackground(Void... params) {

        String[] urlArray = new String[]{GOAL_URL, GOAL_UK_URL, BBC_URL, YAHOO_URL};

        List<RssItem> returnList = new LinkedList<>();
        // One factory, configured once, serves the builders created for every feed.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Keep remote feeds from pulling in external entities
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // If the parser rejects a feature, the stack trace is printed and parsing continues
            // with the factory's default for that feature.
            e.printStackTrace();
        }
        dbf.setExpandEntityReferences(false);
        Document doc = null;
        for (int i = 0; i < urlArray.length; i++) {
            // A feed that fails leaves no document, not the previous feed's.
            doc = null;
            try {
                DocumentBuilder db = dbf.newDocumentBuilder();
                // parse(String) treats the string as a URI and downloads it itself, so network
                // errors and parse errors both land in the catches below.
                doc = db.parse(urlArray[i]);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed feed adds nothing, and the loop moves on to the next URL.
            if (doc == null) {
                continue;
            }
            NodeList items = doc.getElementsByTagName("item");
            NodeList sources = doc.getElementsByTagName("title");
            // The source name is the text of the first title element in document order, and it is
            // applied to every item from this feed.
            String source = sources.item(0).getFirstChild().getNodeValue();
            for (int j = 0; j < items.getLength(); j++) {
                Node node = items.item(j);
                NodeList properties = node.getChildNodes();
                RssItem myRssItem = new RssItem();
                myRssItem.setSource(source);
                // Later matching children overwrite earlier ones, so an item with both an
                // enclosure and a media:thumbnail keeps the URL of whichever comes last.
                for (int k = 0; k < properties.getLength(); k++) {
                    Node property = properties.item(k);
                    String propName = property.getNodeName();
                    if (propName.equalsIgnoreCase("title")) {
                        if (property.hasChildNodes()) {
                            String title = property.getFirstChild().getNodeValue();
                            myRssItem.setTitle(title);
                        }
                    } else if (propName.equalsIgnoreCase("pubDate")) {
                        if (property.hasChildNodes()) {
                            String pubDate = property.getFirstChild().getNodeValue();
                            myRssItem.setPubDate(pubDate);
                        }
                    } else if (propName.equalsIgnoreCase("enclosure") || propName.equals("media:thumbnail")) {
                        // Only elements that have attributes are read, and the url attribute is
                        // the one taken.
                        if (property.hasAttributes()) {
                            String imgURL = property.getAttributes().getNamedItem("url").getNodeValue();
                            myRssItem.setImgLink(imgURL);
                        }
                    } else if (propName.equalsIgnoreCase("description")) {
                        if (property.hasChildNodes()) {
                            String desc = property.getFirstChild().getNodeValue();
                            myRssItem.setDescription(desc);
                        }
                    } else if (propName.equalsIgnoreCase("link")) {
                        if (property.hasChildNodes()) {
                            String link = property.getFirstChild().getNodeValue();
                            myRssItem.setUrl(link);
                        }
                    }
                }
                // The item is added even if none of its children matched, so it may lack a title,
                // a date or a link.
                returnList.add(myRssItem);
            }
        }
        // Sorting uses RssItem's Comparable order across all feeds together, so items from
        // different sources interleave.
        Collections.sort(returnList);
        return removeDuplicates(returnList); //iterates through list and adds element to a new list
        //if it isnt already in there
    }

    /**
     * Keeps the first of each group of items that RssItem.equals treats as the same, so the sorted
     * order is preserved. Because contains scans the growing list, the cost grows with the square
     * of the item count.
     */
    private List<RssItem> removeDuplicates(List<RssItem> list) {
        List<RssItem> returnList = new ArrayList<>();
        for (RssItem item : list) {
            if (!(returnList.contains(item))) {
                returnList.add(item);
            }
        }
        return returnList;
    }

}
